/*
 * Concrete layout_admob_native binding: mapBindings collects the ad view root and six id-tagged
 * children into an array, and the array constructor casts them into the parent's fields. Because
 * the layout binds no data, the dirty flag records only whether a rebind is pending.
 */
package com.fast.ufovpn.proxy.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.fast.ufovpn.proxy.R;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class LayoutAdmobNativeBindingImpl extends LayoutAdmobNativeBinding {
    @Nullable
    public static final IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewsWithIds;
    public long mDirtyFlags;

    static {
        // Slot 0 is the root, so the six child ids take slots 1 to 6.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.mediaView, 1);
        viewsWithIds.put(R.id.adIcon, 2);
        viewsWithIds.put(R.id.adName, 3);
        viewsWithIds.put(R.id.adDes, 4);
        viewsWithIds.put(R.id.adMark, 5);
        viewsWithIds.put(R.id.installText, 6);
    }

    public LayoutAdmobNativeBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // 7 slots: the root plus six ids.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 7, includedLayouts, viewsWithIds));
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
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public LayoutAdmobNativeBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // Slot 0 becomes adView, so the root is reached through the parent field rather than a
        // separate mboundView0. Slot 4 becomes adDes and slot 1 becomes mediaView.
        super(dataBindingComponent, view, 0, (TextView) objArr[4], (ImageView) objArr[2], (TextView) objArr[5], (TextView) objArr[3], (UnifiedNativeAdView) objArr[0], (TextView) objArr[6], (MediaView) objArr[1]);
        this.mDirtyFlags = -1;
        // Clears the root's mapping tag through adView, then setRootTag links this binding to the
        // view.
        this.adView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist; any id is accepted and its value is ignored.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
