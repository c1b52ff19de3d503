// Stand-in for the AppLovin MAX SDK (not available here): SDK start-up, only recorded; the
// initialization listener is called on the main looper.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppLovinSdk {
    private static AppLovinSdk instance;

    private String mediationProvider;
    public boolean initialized;

    private AppLovinSdk() {
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) instance = new AppLovinSdk();
        return instance;
    }

    public String getMediationProvider() {
        return mediationProvider;
    }

    public void setMediationProvider(String mediationProvider) {
        this.mediationProvider = mediationProvider;
    }

    public void initializeSdk(SdkInitializationListener listener) {
        initialized = true;
        if (listener != null) new Handler(Looper.getMainLooper()).post(listener::onSdkInitialized);
    }

    public interface SdkInitializationListener {
        void onSdkInitialized();
    }
}
