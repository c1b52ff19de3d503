// Stand-in for the AppLovin MAX SDK (not available here): an ad view (e.g. MREC). A non-empty unit
// id loads, an empty one fails with "no fill"; a loaded view shows "Ad" and its unit id, and reports
// displayed each time it is attached to a window.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private final MaxAdFormat format;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MaxAdViewAdListener listener;
    private MaxAd loadedAd;
    private boolean autoRefresh = true;

    public MaxAdView(String adUnitId, MaxAdFormat format, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // The answer comes after a network round trip's time.
        handler.postDelayed(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                if (listener != null) listener.onAdLoadFailed(adUnitId, new MaxError("no fill"));
                return;
            }
            loadedAd = new MaxAd(adUnitId, format);
            TextView text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            text.setText("Ad\n" + adUnitId);
            text.setTextColor(Color.DKGRAY);
            text.setBackgroundColor(Color.LTGRAY);
            addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (listener != null) listener.onAdLoaded(loadedAd);
            if (isAttachedToWindow()) reportDisplayed();
        }, 500);
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loadedAd != null) reportDisplayed();
    }

    private void reportDisplayed() {
        MaxAd ad = loadedAd;
        handler.post(() -> {
            if (listener != null) listener.onAdDisplayed(ad);
        });
    }
}
