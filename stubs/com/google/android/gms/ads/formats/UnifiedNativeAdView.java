// Stand-in for the Google Mobile Ads SDK (not available here): the root view of a native ad
// layout. It keeps the asset views; setting the ad reports its impression (once per ad).
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Asset views are only stored here, and none of them reports clicks as the SDK's asset views do.
 */
public class UnifiedNativeAdView extends FrameLayout {
    private MediaView mediaView;
    private View iconView;
    private View headlineView;
    private View callToActionView;
    private View bodyView;
    private UnifiedNativeAd nativeAd;

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnifiedNativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MediaView getMediaView() {
        return mediaView;
    }

    public void setMediaView(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    public View getIconView() {
        return iconView;
    }

    public void setIconView(View iconView) {
        this.iconView = iconView;
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setHeadlineView(View headlineView) {
        this.headlineView = headlineView;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setCallToActionView(View callToActionView) {
        this.callToActionView = callToActionView;
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setBodyView(View bodyView) {
        this.bodyView = bodyView;
    }

    public UnifiedNativeAd getNativeAd() {
        return nativeAd;
    }

    /**
     * The impression is reported as soon as the ad is set, unlike the SDK, which waits until the
     * view is visible on screen.
     */
    public void setNativeAd(UnifiedNativeAd ad) {
        nativeAd = ad;
        if (ad == null || ad.impressionReported) return;
        ad.impressionReported = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ad.listener != null) ad.listener.onAdImpression();
        });
    }
}
