#!/bin/bash
# Maven runs this at generate-sources, after dependency:copy-dependencies put every AAR in target/aar-files/<scope>/.
set -euo pipefail
T=target
for f in $T/aar-files/*/*.aar; do                     # unpack each AAR once into target/aars/<scope>/<name>/
  d=$T/aars/$(basename $(dirname $f))/$(basename $f .aar)
  [ -d $d ] && continue
  mkdir -p $d && unzip -qqo $f -d $d
  # AAPT2-era values that aapt v1 rejects: <id name=x/> ; format= on an android:* attr inside a declare-styleable
  [ -d $d/res ] && find $d/res -path '*/values*/*.xml' -exec sed -i -e 's#<id name=#<item type="id" name=#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
done
# AAR classes: compile/runtime scope -> target/classes, test scope -> target/aar-test-classes (surefire only)
mkdir -p $T/classes $T/aar-test-classes
for j in $T/aars/*/*/classes.jar $T/aars/*/*/libs/*.jar; do
  [ -f $j ] || continue
  case $j in $T/aars/test/*) o=$T/aar-test-classes;; *) o=$T/classes;; esac
  unzip -qqo $j -d $o
done
# Resources: app res first (wins), then every non-empty AAR res dir; an R class for every AAR package with a non-empty R.txt
S=(-S src/main/res); P=()
for a in $T/aars/compile/* $T/aars/runtime/*; do
  [ -n "$(ls -A $a/res 2>/dev/null)" ] && S+=(-S $a/res)
  [ -s $a/R.txt ] && P+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $a/AndroidManifest.xml))
done
mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${S[@]}" --extra-packages $(IFS=:; echo "${P[*]}") \
  -A src/main/assets -J $T/generated-sources/r -F $T/resources.apk
# Tell Robolectric where the binary resources are
mkdir -p $T/test-classes/com/android/tools
printf '%s\n' "android_merged_manifest=$PWD/src/main/AndroidManifest.xml" "android_resource_apk=$PWD/$T/resources.apk" \
  "android_custom_package=com.fast.ufovpn.proxy" > $T/test-classes/com/android/tools/test_config.properties
