/*
 * Builds the choose-city binding from an inflated root. mapBindings walks the hierarchy and puts
 * each view in an array slot: the root goes in slot 0 and the ids in viewsWithIds go in slots 1 to
 * 4. The second constructor then casts each slot into the parent's fields. The layout binds no
 * variables or expressions, so executeBindings only clears the dirty flag, and setVariable and
 * onFieldChange do nothing.
 */
package com.fast.ufovpn.proxy.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.fast.ufovpn.proxy.R;

/**
 * Binding for activity_choose_city. It has no variables or observed fields, so it only keeps a
 * dirty flag.
 */
public class ActivityChooseCityBindingImpl extends ActivityChooseCityBinding {
    @Nullable
    public static final IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewsWithIds;
    public long mDirtyFlags;
    @NonNull
    public final RelativeLayout mboundView0;

    static {
        viewsWithIds = new SparseIntArray();
        // These slot numbers must match the objArr indexes cast in the constructor below: close is
        // slot 1, so objArr[1] must be the ImageView.
        viewsWithIds.put(R.id.close, 1);
        viewsWithIds.put(R.id.recyclerView, 2);
        viewsWithIds.put(R.id.loadingLayout, 3);
        viewsWithIds.put(R.id.loadingImageView, 4);
    }

    public ActivityChooseCityBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // 5 slots = the root plus the 4 ids in viewsWithIds.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 5, includedLayouts, viewsWithIds));
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // There is nothing to apply; clearing the flag is what makes hasPendingBindings return
            // false afterward.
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
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public ActivityChooseCityBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        super(dataBindingComponent, view, 0, (ImageView) objArr[1], (ImageView) objArr[4], (LinearLayout) objArr[3], (RecyclerView) objArr[2]);
        // All bits set at first; invalidateAll just below narrows this to 1 and schedules the
        // first executeBindings.
        this.mDirtyFlags = -1;
        this.mboundView0 = (RelativeLayout) objArr[0];
        // Clears the "layout/..._0" marker that getDataBinder matched on; setRootTag then links
        // the root view to this binding.
        this.mboundView0.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id and stores nothing, since the layout declares no variables.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
