/*
 * Declares typed references to the choose-city screen's close button, loading indicator and its
 * container, and the city list, so screen code can reach them without findViewById.
 * ActivityChooseCityBindingImpl passes in each view from the array it maps at inflation, and the
 * fields never change after that.
 */
package com.fast.ufovpn.proxy.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the id-carrying views of R.layout.activity_choose_city. Each is set once in the constructor.
 */
public abstract class ActivityChooseCityBinding extends ViewDataBinding {
    @NonNull
    public final ImageView close;
    @NonNull
    public final ImageView loadingImageView;
    @NonNull
    public final LinearLayout loadingLayout;
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * localFieldCount is the number of observable fields the binding tracks; the Impl passes 0.
     */
    public ActivityChooseCityBinding(Object obj, View view, int localFieldCount, ImageView close, ImageView loadingImageView, LinearLayout loadingLayout, RecyclerView recyclerView) {
        super(obj, view, localFieldCount);
        this.close = close;
        this.loadingImageView = loadingImageView;
        this.loadingLayout = loadingLayout;
        this.recyclerView = recyclerView;
    }
}
