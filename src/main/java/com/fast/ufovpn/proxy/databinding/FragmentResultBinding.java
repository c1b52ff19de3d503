/*
 * Gives typed access to the views of the fragment_result layout, the same set as the activity
 * result screen minus the ad frame. Static factories inflate the layout or attach to a view
 * already inflated from it. Every factory ends in ViewDataBinding, which builds the concrete
 * subclass returned here by cast, and the one-argument forms pass DataBindingUtil's default
 * component.
 */
package com.fast.ufovpn.proxy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fast.ufovpn.proxy.R;

/**
 * Abstract: only a subclass constructor fills the final fields, and all of them point into one
 * inflated tree.
 */
public abstract class FragmentResultBinding extends ViewDataBinding {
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
     * Views are stored as passed, and localFieldCount sizes ViewDataBinding's observed-field
     * table. A subclass must keep this parameter order, which starts at back rather than an ad
     * container.
     */
    public FragmentResultBinding(Object obj, View view, int localFieldCount, ImageView back, TextView connectedServerCity, ImageView connectedServerIcon, TextView connectedServerIp, TextView connectedServerName, TextView connectedTime, ImageView connectedTimeView, LinearLayout disConnectedResultLayout, ImageView ip, TextView moreServer, ImageView resultImageView, TextView rxTotal, ImageView rxTotalView, TextView title) {
        super(obj, view, localFieldCount);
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

    /**
     * Forwards with the default component to the two-argument bind below.
     */
    public static FragmentResultBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentResultBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentResultBinding bind(@NonNull View view, @Nullable Object obj) {
        // The binding comes from ViewDataBinding.bind for this view and R.layout.fragment_result;
        // the cast assumes the view was inflated from that layout.
        return (FragmentResultBinding) bind(obj, view, R.layout.fragment_result);
    }

    @Deprecated
    @NonNull
    public static FragmentResultBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent, @Nullable Object obj) {
        // Passing attachToParent false with a viewGroup returns a detached root that still takes
        // layout parameters from viewGroup.
        return (FragmentResultBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_result, viewGroup, attachToParent, obj);
    }

    @NonNull
    public static FragmentResultBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentResultBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        // Null parent and false: the root is returned detached, with no parent layout parameters.
        return (FragmentResultBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_result, null, false, obj);
    }
}
