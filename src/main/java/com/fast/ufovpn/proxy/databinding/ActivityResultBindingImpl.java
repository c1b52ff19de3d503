/*
 * Concrete activity_result binding: the view-only constructor collects the tree into an array
 * through mapBindings, and the array constructor casts each entry into the parent's fields. The
 * layout has no variables or expressions, so the dirty flag only records whether a rebind is
 * pending and executeBindings just clears it.
 */
package com.fast.ufovpn.proxy.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.fast.ufovpn.proxy.R;

public class ActivityResultBindingImpl extends ActivityResultBinding {
    @Nullable
    public static final IncludedLayouts includedLayouts = null;
    /**
     * Maps each view id to its array slot; slot 0 is the root, so ids start at 1.
     */
    @Nullable
    public static final SparseIntArray viewsWithIds;
    public long mDirtyFlags;
    @NonNull
    public final RelativeLayout mboundView0;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.back, 1);
        viewsWithIds.put(R.id.title, 2);
        viewsWithIds.put(R.id.resultImageView, 3);
        viewsWithIds.put(R.id.connected_server_icon, 4);
        viewsWithIds.put(R.id.connected_server_name, 5);
        viewsWithIds.put(R.id.connected_server_city, 6);
        viewsWithIds.put(R.id.ip, 7);
        viewsWithIds.put(R.id.connected_server_Ip, 8);
        viewsWithIds.put(R.id.disConnectedResultLayout, 9);
        viewsWithIds.put(R.id.connected_time_view, 10);
        viewsWithIds.put(R.id.connected_time, 11);
        viewsWithIds.put(R.id.rxTotalView, 12);
        viewsWithIds.put(R.id.rxTotal, 13);
        viewsWithIds.put(R.id.moreServer, 14);
        viewsWithIds.put(R.id.ad_container, 15);
    }

    public ActivityResultBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // 16 is the array length: the root plus 15 id slots. Adding an id to viewsWithIds means
        // raising this count too.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 16, includedLayouts, viewsWithIds));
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
            // Nonzero means pending; requestRebind schedules executeBindings, which resets the
            // flag to 0.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public ActivityResultBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // Arguments follow the parent constructor's order, not slot order: slot 15,
        // R.id.ad_container, becomes adContainer, and slot 1, R.id.back, becomes back. A cast
        // fails if the layout's view type differs.
        super(dataBindingComponent, view, 0, (FrameLayout) objArr[15], (ImageView) objArr[1], (TextView) objArr[6], (ImageView) objArr[4], (TextView) objArr[8], (TextView) objArr[5], (TextView) objArr[11], (ImageView) objArr[10], (LinearLayout) objArr[9], (ImageView) objArr[7], (TextView) objArr[14], (ImageView) objArr[3], (TextView) objArr[13], (ImageView) objArr[12], (TextView) objArr[2]);
        // -1 sets every bit until invalidateAll below sets the flag to 1.
        this.mDirtyFlags = -1;
        this.mboundView0 = (RelativeLayout) objArr[0];
        // Clears the root tag used during mapping before setRootTag attaches this binding to the
        // view.
        this.mboundView0.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables, so the value is ignored and true is returned for every
        // id.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
