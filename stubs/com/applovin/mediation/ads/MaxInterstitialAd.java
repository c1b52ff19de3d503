// Stand-in for the AppLovin MAX SDK (not available here): a full-screen ad. A non-empty unit id
// loads, an empty one fails with "no fill"; showAd() opens the stand-in AdActivity once per load.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.google.android.gms.ads.AdActivity;

public class MaxInterstitialAd {
    private final String adUnitId;
    private final Activity activity;
    private MaxAdListener listener;
    private MaxAd loadedAd;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
        this.activity = activity;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // The answer comes after a network round trip's time.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            loadedAd = TextUtils.isEmpty(adUnitId) ? null : new MaxAd(adUnitId, MaxAdFormat.INTERSTITIAL);
            if (listener == null) return;
            if (loadedAd != null) {
                listener.onAdLoaded(loadedAd);
            } else {
                listener.onAdLoadFailed(adUnitId, new MaxError("no fill"));
            }
        }, 500);
    }

    public void showAd() {
        MaxAd ad = loadedAd;
        if (ad == null) return;
        loadedAd = null;
        AdActivity.start(activity, adUnitId, () -> {
            if (listener != null) listener.onAdDisplayed(ad);
        }, () -> {
            if (listener != null) listener.onAdClicked(ad);
        }, () -> {
            if (listener != null) listener.onAdHidden(ad);
        });
    }
}
