/*
 * Gives typed access to the views of the activity_result layout and offers static factories that
 * either inflate that layout or attach to an already inflated view. Every path ends in
 * ViewDataBinding, which creates the concrete subclass, and the caller receives it cast to this
 * type. The single-argument factories fetch DataBindingUtil's default component and forward to the
 * overloads that take it explicitly.
 */
package com.fast.ufovpn.proxy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fast.ufovpn.proxy.R;

/**
 * Abstract, so the fields are filled only by a subclass constructor. Once set they are final, and
 * each one points into the same inflated tree.
 */
public abstract class ActivityResultBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout adContainer;
    @NonNull
    public final ImageView back;
    @NonNull
    public final TextView connectedServerCity;
    @NonNull
    public final ImageView connectedServerIcon;
    @NonNull
    public final TextView connectedServerIp;
    @NonNull
    public final TextView connectedServerName;
    @NonNull
    public final TextView connectedTime;
    @NonNull
    public final ImageView connectedTimeView;
    @NonNull
    public final LinearLayout disConnectedResultLayout;
    @NonNull
    public final ImageView ip;
    @NonNull
    public final TextView moreServer;
    @NonNull
    public final ImageView resultImageView;
    @NonNull
    public final TextView rxTotal;
    @NonNull
    public final ImageView rxTotalView;
    @NonNull
    public final TextView title;

    /**
     * Stores each view exactly as passed. localFieldCount goes to ViewDataBinding to size its
     * table of observed fields, and a subclass must supply the views in this parameter order.
     */
    public ActivityResultBinding(Object obj, View view, int localFieldCount, FrameLayout adContainer, ImageView back, TextView connectedServerCity, ImageView connectedServerIcon, TextView connectedServerIp, TextView connectedServerName, TextView connectedTime, ImageView connectedTimeView, LinearLayout disConnectedResultLayout, ImageView ip, TextView moreServer, ImageView resultImageView, TextView rxTotal, ImageView rxTotalView, TextView title) {
        super(obj, view, localFieldCount);
        this.adContainer = adContainer;
        this.back = back;
        this.connectedServerCity = connectedServerCity;
        this.connectedServerIcon = connectedServerIcon;
        this.connectedServerIp = connectedServerIp;
        this.connectedServerName = connectedServerName;
        this.connectedTime = connectedTime;
        this.connectedTimeView = connectedTimeView;
        this.disConnectedResultLayout = disConnectedResultLayout;
        this.ip = ip;
        this.moreServer = moreServer;
        this.resultImageView = resultImageView;
        this.rxTotal = rxTotal;
        this.rxTotalView = rxTotalView;
        this.title = title;
    }

    public static ActivityResultBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityResultBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityResultBinding bind(@NonNull View view, @Nullable Object obj) {
        // ViewDataBinding.bind looks up or creates the binding for this view against
        // R.layout.activity_result; the cast assumes the view was inflated from that layout.
        return (ActivityResultBinding) bind(obj, view, R.layout.activity_result);
    }

    @Deprecated
    @NonNull
    public static ActivityResultBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent, @Nullable Object obj) {
        // With attachToParent true the inflated root is added to viewGroup; with false, a non-null
        // viewGroup only supplies layout parameters for the root.
        return (ActivityResultBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.activity_result, viewGroup, attachToParent, obj);
    }

    @NonNull
    public static ActivityResultBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityResultBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        // A null parent and false return a detached root that gets no layout parameters from any
        // parent.
        return (ActivityResultBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.activity_result, null, false, obj);
    }
}
