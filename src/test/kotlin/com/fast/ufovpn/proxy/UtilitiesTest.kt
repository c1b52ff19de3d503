/*
 * Checks the app's helpers, most of which use shared singletons and the default MMKV store. The
 * helpers covered are request signing, digests and number formats, ping parsing and bands, random
 * words, the local country, a one-time settings migration, the device id, the ad config source,
 * analytics events and the activity tracker. forget sets a private field by reflection, so a
 * singleton acts as on a new launch. It needs the field's exact declared name.
 */
package com.fast.ufovpn.proxy

import android.app.Activity
import android.os.Bundle
import android.provider.Settings
import androidx.activity.ComponentActivity
import com.cyrizo.superfree.utils.PingUtils
import com.fast.ufovpn.proxy.app.AppFrontBackHelper
import com.fast.ufovpn.proxy.app.UFOApplication
import com.fast.ufovpn.proxy.google.GoogleAdUtils
import com.fast.ufovpn.proxy.google.bean.GoogleAd
import com.fast.ufovpn.proxy.net.GetIpInfo
import com.fast.ufovpn.proxy.ui.MainActivity
import com.fast.ufovpn.proxy.utils.Constants
import com.fast.ufovpn.proxy.utils.DeviceUtils
import com.fast.ufovpn.proxy.utils.FireBaseUtils
import com.fast.ufovpn.proxy.utils.FormatTraffic
import com.fast.ufovpn.proxy.utils.MD5Helper
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import rxhttp.RxHttpPlugins
import rxhttp.wrapper.param.RxHttp
import java.util.Collections
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class UtilitiesTest {
    /**
     * A getter, so each use fetches MMKV's default instance again.
     */
    private val store get() = MMKV.defaultMMKV()

    /** What a new launch of the app starts with: the singleton's field unset. */
    private fun forget(owner: Any, field: String, value: Any?) =
        owner.javaClass.getDeclaredField(field).run { isAccessible = true; set(owner, value) }

    @Test
    fun requestsAreSignedWithTheCityCodeUnlessAssemblyIsOff() {
        // The host is built only for its setup and is not kept.
        AppHost()
        val sent = Collections.synchronizedList(ArrayList<Request>())
        // Every request sent from here on is recorded.
        RxHttpPlugins.init(RxHttpPlugins.getOkHttpClient().newBuilder().addInterceptor { sent += it.request(); it.proceed(it.request()) }.build())
        Constants.currentCityNo = "ZZ"
        // getIp replaces currentCityNo with the looked-up code, here changing ZZ to US.
        runBlocking { GetIpInfo.getIp() }
        assertEquals("US", Constants.currentCityNo)
        RxHttp.get("follow/").newCall().execute().close()
        RxHttp.get("follow/").setAssemblyEnabled(false).newCall().execute().close()
        // The ip lookup is the first recorded request, signed while the code was still ZZ. The two
        // follow/ calls come next: the first signed with US, the second with assembly off.
        val (asZz, asUs, plain) = sent
        val like = asZz.header("like")!!
        // The like header is two four-digit numbers around a fixed middle. Neither number starts
        // with 0, and the second never ends in 1.
        assertTrue(like, like.matches(Regex("[1-9]\\d{3}z4e0r5z[1-9]\\d{2}[02-9]")))
        // hike is the MD5 of the city code followed by 4.0.5.
        assertEquals(MD5Helper.stringToMD5("ZZ4.0.5"), asZz.url().queryParameter("hike"))
        // The same digits on every request of the process
        assertEquals(like.replace("z4e0r5z", "u4e0r5s"), asUs.header("like"))
        assertEquals(MD5Helper.stringToMD5("US4.0.5"), asUs.url().queryParameter("hike"))
        assertNull(plain.header("like"))
        assertNull(plain.url().queryParameter("hike"))
        val app = RuntimeEnvironment.getApplication() as UFOApplication
        // The draw is random, so 20 tries check that a trailing 1 is never left.
        repeat(20) { assertFalse(app.resetRandomNumber("1231").endsWith("1")) }
    }

    @Test
    fun digestsTrafficFiguresAndPingsAreFormatted() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5Helper.stringToMD5(""))
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Helper.stringToMD5("abc"))
        // formatProgress rounds to the nearest whole number: 42.96 gives 43 and 42.94 gives 42.
        assertEquals(43, FormatTraffic.formatProgress(42.96))
        assertEquals(42, FormatTraffic.formatProgress(42.94))
        // getDecimal rounds up to two places, so 1.231 gives 1.24.
        assertEquals(1.24, FormatTraffic.getDecimal(1.231), 0.0)
        // b2Mb divides by 1024 twice, so 3145728 bytes gives 3.0.
        assertEquals(3.0, FormatTraffic.b2Mb(3L * 1024 * 1024), 0.0)

        // Only the rtt summary line is parsed, taking its second slash field as the average. Other
        // formats and total loss give null.
        assertEquals("12.3", PingUtils.parseAvgRtt("4 received\nrtt min/avg/max/mdev = 10.1/12.3/15.0/1.2 ms"))
        assertNull(PingUtils.parseAvgRtt("round-trip min/avg/max = 1/2/3 ms"))
        assertNull(PingUtils.parseAvgRtt("100% packet loss"))
        // Bands include their upper bound, so 100 is band 1 and 100.2 is band 2. The exception is
        // 3000, which already falls in band 9.
        val bands = mapOf(0.0 to "1(1~100ms)", 100.0 to "1(1~100ms)", 100.2 to "2(100~200ms)", 200.0 to "2(100~200ms)",
            300.0 to "3(200~300ms)", 400.0 to "4(300~400ms)", 500.0 to "5(400~500ms)", 1000.0 to "6(500~1000ms)",
            1500.0 to "7(1000~1500)", 2999.1 to "8(1500~3000)", 3000.0 to "9(>3000)ms")
        assertEquals(bands, bands.mapValues { PingUtils.getPingLevel(it.key) })
        // Pinging loopback gives zero or more. An empty host gives null.
        assertTrue(runBlocking { PingUtils.getPingTime("127.0.0.1") }!! >= 0.0)
        assertNull(runBlocking { PingUtils.getPingTime("") })
    }

    @Test
    fun wordsAreRandomLettersTheLocalCountryIsKeptAndSettingsMigrateOnce() {
        assertEquals("", Constants.getRandomWords(0))
        // With 2600 letters, about 100 of each are expected, so all 26 should appear.
        val words = Constants.getRandomWords(2600)
        assertEquals(2600, words.length)
        assertEquals(('a'..'z').toSet(), words.toSet())

        val locale = Locale.getDefault()
        Locale.setDefault(Locale.JAPAN)
        // The first answer is kept: switching the locale to Germany still returns JP.
        assertEquals("JP", Constants.getUserLocalCountry())
        Locale.setDefault(Locale.GERMANY)
        assertEquals("JP", Constants.getUserLocalCountry())
        Locale.setDefault(locale)

        // A stored version of 404 triggers the migration, which clears the current country and
        // writes 405. A second run, now at 405, leaves the country alone.
        store.encode(Constants.versionNumberStr, 404)
        store.encode(Constants.currentCountry, "Japan")
        Constants.migrateVersionSettings()
        assertEquals("", store.decodeString(Constants.currentCountry))
        assertEquals(405, store.decodeInt(Constants.versionNumberStr, 0))
        store.encode(Constants.currentCountry, "Japan")
        Constants.migrateVersionSettings()
        assertEquals("Japan", store.decodeString(Constants.currentCountry))
    }

    @Test
    fun theDeviceIdIsKeptAcrossCallsAndLaunches() {
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        forget(DeviceUtils, "deviceId", "")
        // With the field cleared, the first call takes ANDROID_ID and keeps it.
        assertEquals("0123456789abcdef", DeviceUtils.getDeviceId())
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "fedcba9876543210")
        // Within the process, the kept id wins over a changed ANDROID_ID.
        assertEquals("0123456789abcdef", DeviceUtils.getDeviceId())
        forget(DeviceUtils, "deviceId", "")
        // After the field is cleared, the id comes back from storage, not from the new ANDROID_ID.
        assertEquals("0123456789abcdef", DeviceUtils.getDeviceId())

        // The ANDROID_ID that many devices share is replaced by a random id
        store.encode("device_id", "")
        // Both the stored and the in-memory id are cleared, so the id is worked out again.
        forget(DeviceUtils, "deviceId", "")
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "9774d56d682e549c")
        val random = DeviceUtils.getDeviceId()
        // The replacement id is 36 characters long, as a hyphenated UUID string is. It is then
        // kept and read back after the field is cleared.
        assertEquals(36, random.length)
        forget(DeviceUtils, "deviceId", "")
        assertEquals(random, DeviceUtils.getDeviceId())
    }

    @Test
    fun theAdConfigComesFromTheStoreThenTheAssetElseIsEmpty() {
        // load stores a config string and clears the parsed config so getGoogleAd parses it
        // afresh.
        fun load(stored: String): GoogleAd {
            store.encode("googleAdStr", stored)
            forget(GoogleAdUtils, "googleAd", null)
            return GoogleAdUtils.getGoogleAd()
        }
        assertEquals(7, load("""{"app_showTimes":7}""").app_showTimes)
        // An empty stored string falls back to the bundled asset, which has 30 shows and at least
        // two loading ads.
        val asset = load("")
        assertEquals(30, asset.app_showTimes)
        assertEquals("max-stand-in-loading-2", asset.loading.ads[1].id)
        // Json that is not an object yields a default GoogleAd.
        assertEquals(GoogleAd(), load("[1]"))
        // Read once: a config stored later waits for the next launch
        store.encode("googleAdStr", """{"app_showTimes":7}""")
        GoogleAdUtils.convertGoogleAdFromLocalJson()
        // The config held is still the default from the [1] case, so the count stays 0.
        assertEquals(0, GoogleAdUtils.getGoogleAd().app_showTimes)
    }

    @Test
    fun eventsReachAnalyticsWithTheirParameters() {
        FireBaseUtils.logEvent("vpn", Bundle().apply { putString("ufo", "US"); putInt("n", 3) })
        // The event name and each Bundle parameter appear in the logged analytics line.
        assertTrue(analytics().contains("logEvent vpn {n=3, ufo=US}"))
    }

    @Test
    fun theHelperFindsTheNewestActivityAndTheOldestOfAClass() {
        val first = Robolectric.buildActivity(Activity::class.java).create()
        val second = Robolectric.buildActivity(Activity::class.java).create().get()
        val newest = Robolectric.buildActivity(ComponentActivity::class.java).create().get()
        // currentActivity is the newest created activity, whatever its class.
        assertSame(newest, AppFrontBackHelper.instance.currentActivity())
        // getActivity returns the oldest live activity of the class. MainActivity was never
        // created here, so it gives null.
        assertSame(first.get(), AppFrontBackHelper.instance.getActivity(Activity::class.java))
        assertSame(newest, AppFrontBackHelper.instance.getActivity(ComponentActivity::class.java))
        assertNull(AppFrontBackHelper.instance.getActivity(MainActivity::class.java))
        first.destroy()
        // Destroying the first activity removes it from tracking, so the second becomes the
        // oldest.
        assertSame(second, AppFrontBackHelper.instance.getActivity(Activity::class.java))
    }
}
