// Stand-in for the Google Mobile Ads SDK (not available here): a full-screen ad. A non-empty unit
// id loads, an empty one fails with "no fill"; show() opens the stand-in AdActivity once per load.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class InterstitialAd {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        // The listener is read when the result arrives, so one set after loadAd still hears it.
        // The answer comes after a network round trip's time.
        handler.postDelayed(() -> {
            loaded = !TextUtils.isEmpty(adUnitId);
            if (adListener == null) return;
            if (loaded) {
                adListener.onAdLoaded();
            } else {
                adListener.onAdFailedToLoad(new LoadAdError("no fill"));
            }
        }, 500);
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        AdActivity.start(context, adUnitId, () -> {
            if (adListener != null) adListener.onAdOpened();
        }, () -> {
            if (adListener != null) adListener.onAdClicked();
        }, () -> {
            if (adListener != null) adListener.onAdClosed();
        });
    }
}
