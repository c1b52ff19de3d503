/*
 * Gives typed access to the views of the layout_admob_native layout, whose root is a
 * UnifiedNativeAdView from the Google Mobile Ads library. Static factories inflate the layout or
 * attach to an existing view. All factories end in ViewDataBinding, and the one-argument ones pass
 * DataBindingUtil's default component.
 */
package com.fast.ufovpn.proxy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fast.ufovpn.proxy.R;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public abstract class LayoutAdmobNativeBinding extends ViewDataBinding {
    @NonNull
    public final TextView adDes;
    @NonNull
    public final ImageView adIcon;
    @NonNull
    public final TextView adMark;
    @NonNull
    public final TextView adName;
    /**
     * This is the root of the layout itself, not a child; the other fields are views mapped from
     * inside it.
     */
    @NonNull
    public final UnifiedNativeAdView adView;
    @NonNull
    public final TextView installText;
    @NonNull
    public final MediaView mediaView;

    /**
     * Stores each view once; a subclass must supply the seven views in this parameter order.
     */
    public LayoutAdmobNativeBinding(Object obj, View view, int localFieldCount, TextView adDes, ImageView adIcon, TextView adMark, TextView adName, UnifiedNativeAdView adView, TextView installText, MediaView mediaView) {
        super(obj, view, localFieldCount);
        this.adDes = adDes;
        this.adIcon = adIcon;
        this.adMark = adMark;
        this.adName = adName;
        this.adView = adView;
        this.installText = installText;
        this.mediaView = mediaView;
    }

    public static LayoutAdmobNativeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutAdmobNativeBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutAdmobNativeBinding bind(@NonNull View view, @Nullable Object obj) {
        // ViewDataBinding.bind finds or creates the binding for this view and
        // R.layout.layout_admob_native; the cast expects a view inflated from that layout.
        return (LayoutAdmobNativeBinding) bind(obj, view, R.layout.layout_admob_native);
    }

    @Deprecated
    @NonNull
    public static LayoutAdmobNativeBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent, @Nullable Object obj) {
        // With attachToParent true the ad view is added to viewGroup; with false it stays
        // detached.
        return (LayoutAdmobNativeBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.layout_admob_native, viewGroup, attachToParent, obj);
    }

    @NonNull
    public static LayoutAdmobNativeBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LayoutAdmobNativeBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        // With no parent, the ad view comes back detached and has no parent layout parameters.
        return (LayoutAdmobNativeBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.layout_admob_native, null, false, obj);
    }
}
