// Stand-in for the Facebook Audience Network SDK (not available here): SDK start-up, only recorded.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }
}
