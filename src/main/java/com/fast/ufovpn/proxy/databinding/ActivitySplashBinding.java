/*
 * Gives typed access to the logo, progress bar and progress text of the activity_splash layout,
 * with static factories that inflate the layout or attach to an existing view. All factories end
 * in ViewDataBinding, and the one-argument ones pass DataBindingUtil's default component.
 */
package com.fast.ufovpn.proxy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fast.ufovpn.proxy.R;

public abstract class ActivitySplashBinding extends ViewDataBinding {
    @NonNull
    public final ImageView logo;
    @NonNull
    public final ProgressBar progress;
    @NonNull
    public final TextView progressTextView;

    /**
     * Fields are assigned once here; a subclass must pass the three views in this order.
     */
    public ActivitySplashBinding(Object obj, View view, int localFieldCount, ImageView logo, ProgressBar progress, TextView progressTextView) {
        super(obj, view, localFieldCount);
        this.logo = logo;
        this.progress = progress;
        this.progressTextView = progressTextView;
    }

    public static ActivitySplashBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivitySplashBinding bind(@NonNull View view, @Nullable Object obj) {
        // Returns the binding ViewDataBinding finds or creates for this view; the cast holds only
        // for a view inflated from R.layout.activity_splash.
        return (ActivitySplashBinding) bind(obj, view, R.layout.activity_splash);
    }

    @Deprecated
    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent, @Nullable Object obj) {
        // attachToParent true adds the root to viewGroup; false keeps it detached, with viewGroup
        // only lending layout parameters.
        return (ActivitySplashBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.activity_splash, viewGroup, attachToParent, obj);
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        // There is no parent, so the root comes back detached and without parent layout
        // parameters.
        return (ActivitySplashBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.activity_splash, null, false, obj);
    }
}
