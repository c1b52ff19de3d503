// Stand-in for a Google Mobile Ads internal logger (not available here): logs errors to Logcat.
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class zzazk {
    private zzazk() {}

    public static void zzc(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
