// Stand-in for the APK modder's popup (not available here): does nothing.
package emon.leeapk;

import android.app.Activity;

public final class dlg {
    private dlg() {}

    public static void mods(Activity activity) {
    }
}
