// Stand-in for the Google Mobile Ads SDK (not available here): a loaded native ad with plain test
// content. It keeps the loader's AdListener so its view can report the impression.
package com.google.android.gms.ads.formats;

import android.net.Uri;

import com.google.android.gms.ads.AdListener;

public class UnifiedNativeAd {
    private final String body;
    final AdListener listener;
    boolean impressionReported;

    public UnifiedNativeAd(String adUnitId, AdListener listener) {
        this.body = adUnitId;
        this.listener = listener;
    }

    public Image getIcon() {
        return null;
    }

    public String getHeadline() {
        return "Test Ad";
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return "Install";
    }

    public abstract static class Image {
        public abstract Uri getUri();
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
