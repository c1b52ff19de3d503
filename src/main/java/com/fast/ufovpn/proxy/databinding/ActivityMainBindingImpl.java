/*
 * Builds the main screen's binding. mapBindings fills a ten-slot array, with the root in slot 0
 * and the nine id-carrying views at the indexes given in viewsWithIds. The array constructor then
 * casts each slot into the parent's fields. No variables or expressions are bound, so the only
 * state is the dirty flag, which invalidateAll sets and executeBindings clears under the same
 * lock.
 */
package com.fast.ufovpn.proxy.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.airbnb.lottie.LottieAnimationView;
import com.fast.ufovpn.proxy.R;
import com.fast.ufovpn.proxy.view.BottomConnectStatusView;

/**
 * Binding for activity_main. It has no variables or observed fields, so it only keeps a dirty flag.
 */
public class ActivityMainBindingImpl extends ActivityMainBinding {
    @Nullable
    public static final IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewsWithIds;
    public long mDirtyFlags;
    @NonNull
    public final RelativeLayout mboundView0;

    static {
        viewsWithIds = new SparseIntArray();
        // The layout's own lottieAnimationView comes before connectStatusView, whose inflated
        // children hold a view with the same id.
        viewsWithIds.put(R.id.lottieAnimationView, 1);
        viewsWithIds.put(R.id.statusDes, 2);
        viewsWithIds.put(R.id.connectTime, 3);
        viewsWithIds.put(R.id.upLoad, 4);
        viewsWithIds.put(R.id.download, 5);
        viewsWithIds.put(R.id.connectAndDis, 6);
        // connectStatusView takes slot 7, and the constructor casts objArr[7] to
        // BottomConnectStatusView, so this table and those casts must change together.
        viewsWithIds.put(R.id.connectStatusView, 7);
        viewsWithIds.put(R.id.ad_container, 8);
        viewsWithIds.put(R.id.fragmentContainer, 9);
    }

    public ActivityMainBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // 10 slots = the root plus the 9 ids in viewsWithIds.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 10, includedLayouts, viewsWithIds));
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        // The flag is set before requestRebind, so the pass that runs next sees pending work.
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public ActivityMainBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // The arguments follow the parent's parameter order, not slot order: adContainer comes
        // first but reads slot 8, and upLoad comes last but reads slot 4.
        super(dataBindingComponent, view, 0, (FrameLayout) objArr[8], (ImageView) objArr[6], (BottomConnectStatusView) objArr[7], (TextView) objArr[3], (TextView) objArr[5], (FrameLayout) objArr[9], (LottieAnimationView) objArr[1], (TextView) objArr[2], (TextView) objArr[4]);
        this.mDirtyFlags = -1;
        this.mboundView0 = (RelativeLayout) objArr[0];
        this.mboundView0.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any id and stores nothing, since the layout has no variables.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
