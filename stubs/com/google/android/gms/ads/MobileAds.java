// Stand-in for the Google Mobile Ads SDK (not available here): SDK start-up and request settings, only recorded.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static boolean initialized;
    private static RequestConfiguration requestConfiguration;

    public static void initialize(Context context) {
        initialized = true;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}
