// Stand-in for Firebase Analytics (not available here): writes each call to Logcat.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {}

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * This only writes to Logcat, with keys sorted, unlike Firebase, which records and uploads the
     * event.
     */
    public void logEvent(String name, Bundle params) {
        Map<String, Object> map = new TreeMap<>();
        if (params != null) {
            for (String key : params.keySet()) {
                map.put(key, params.get(key));
            }
        }
        Log.i(TAG, "logEvent " + name + " " + map);
    }

    public void setUserProperty(String name, String value) {
        Log.i(TAG, "setUserProperty " + name + "=" + value);
    }
}
