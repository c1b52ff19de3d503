/*
 * Exposes typed references to the main screen's views: the connect button and its Lottie
 * animation, the status text and timer, the upload and download readouts, the bottom status view,
 * and the ad and fragment containers. ActivityMainBindingImpl supplies each one from the views it
 * maps at inflation. The fields stay final afterward, so screen code reads them without lookups.
 */
package com.fast.ufovpn.proxy.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.fast.ufovpn.proxy.view.BottomConnectStatusView;

/**
 * Holds the id-carrying views of R.layout.activity_main. Each is set once in the constructor.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout adContainer;
    @NonNull
    public final ImageView connectAndDis;
    @NonNull
    public final BottomConnectStatusView connectStatusView;
    @NonNull
    public final TextView connectTime;
    @NonNull
    public final TextView download;
    @NonNull
    public final FrameLayout fragmentContainer;
    @NonNull
    public final LottieAnimationView lottieAnimationView;
    @NonNull
    public final TextView statusDes;
    @NonNull
    public final TextView upLoad;

    /**
     * The parameter order here must line up with the casts in ActivityMainBindingImpl's
     * constructor; swapping two TextViews or two FrameLayouts there would still compile but bind
     * the wrong views.
     */
    public ActivityMainBinding(Object obj, View view, int localFieldCount, FrameLayout adContainer, ImageView connectAndDis, BottomConnectStatusView connectStatusView, TextView connectTime, TextView download, FrameLayout fragmentContainer, LottieAnimationView lottieAnimationView, TextView statusDes, TextView upLoad) {
        super(obj, view, localFieldCount);
        this.adContainer = adContainer;
        this.connectAndDis = connectAndDis;
        this.connectStatusView = connectStatusView;
        this.connectTime = connectTime;
        this.download = download;
        this.fragmentContainer = fragmentContainer;
        this.lottieAnimationView = lottieAnimationView;
        this.statusDes = statusDes;
        this.upLoad = upLoad;
    }
}
