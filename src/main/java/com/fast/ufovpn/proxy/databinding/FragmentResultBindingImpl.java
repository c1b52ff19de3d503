/*
 * Concrete fragment_result binding whose root is a LinearLayoutCompat. mapBindings turns the tree
 * into an array indexed by viewsWithIds, and the array constructor casts the entries into the
 * parent's fields. The dirty flag records only a pending rebind, because the layout has no data
 * expressions.
 */
package com.fast.ufovpn.proxy.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;

import com.fast.ufovpn.proxy.R;

public class FragmentResultBindingImpl extends FragmentResultBinding {
    @Nullable
    public static final IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewsWithIds;
    public long mDirtyFlags;
    @NonNull
    public final LinearLayoutCompat mboundView0;

    static {
        // Same ids and slots as the activity result binding but without ad_container, so the
        // highest slot is 14.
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
    }

    public FragmentResultBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // 15 slots: the root at 0 plus 14 ids.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 15, includedLayouts, viewsWithIds));
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // There are no bindings to evaluate, so clearing the flag is the whole work.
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
        // Sets the flag nonzero, so hasPendingBindings returns true until the scheduled
        // executeBindings clears it.
        requestRebind();
    }

    public FragmentResultBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // Order follows the parent constructor: slot 1 becomes back, slot 6 becomes
        // connectedServerCity, and slot 2 becomes title, last. A mismatched view type in the
        // layout makes a cast throw.
        super(dataBindingComponent, view, 0, (ImageView) objArr[1], (TextView) objArr[6], (ImageView) objArr[4], (TextView) objArr[8], (TextView) objArr[5], (TextView) objArr[11], (ImageView) objArr[10], (LinearLayout) objArr[9], (ImageView) objArr[7], (TextView) objArr[14], (ImageView) objArr[3], (TextView) objArr[13], (ImageView) objArr[12], (TextView) objArr[2]);
        this.mDirtyFlags = -1;
        // The root is cast to LinearLayoutCompat, so the layout's outermost element must be one.
        this.mboundView0 = (LinearLayoutCompat) objArr[0];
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
        // No observable fields are registered, so no change is ever handled.
        return false;
    }
}
