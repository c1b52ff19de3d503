// Stand-in for the Google Mobile Ads SDK (not available here): SDK start-up, only recorded.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }
}
