/*
 * Concrete activity_splash binding: mapBindings collects the root and three id-tagged views into
 * an array, and the array constructor casts them into the parent's fields. Because the layout
 * binds no data, the dirty flag only tracks whether a rebind is pending.
 */
package com.fast.ufovpn.proxy.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.fast.ufovpn.proxy.R;

public class ActivitySplashBindingImpl extends ActivitySplashBinding {
    @Nullable
    public static final IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewsWithIds;
    public long mDirtyFlags;
    @NonNull
    public final RelativeLayout mboundView0;

    static {
        // Slots 1 to 3 hold logo, progress and progressTextView; slot 0 is the root.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.logo, 1);
        viewsWithIds.put(R.id.progress, 2);
        viewsWithIds.put(R.id.progressTextView, 3);
    }

    public ActivitySplashBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // 4 is the array length: the root plus three id slots.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 4, includedLayouts, viewsWithIds));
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
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Marks a rebind as pending; executeBindings, run after requestRebind, sets the flag
            // back to 0.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public ActivitySplashBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // The casts fail if the layout's view types differ from ImageView, ProgressBar and
        // TextView.
        super(dataBindingComponent, view, 0, (ImageView) objArr[1], (ProgressBar) objArr[2], (TextView) objArr[3]);
        this.mDirtyFlags = -1;
        this.mboundView0 = (RelativeLayout) objArr[0];
        // Clears the mapping tag on the root; setRootTag then links the binding to the view.
        this.mboundView0.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
