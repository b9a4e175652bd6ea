/*
 * Implements the containers chooser binding by tracking one flag in a dirty bit mask and applying
 * it to the two bar containers. setFleetBar and invalidateAll set bits and request a rebind;
 * executeBindings later takes and clears the mask under the object lock, then sets the visibility
 * of both bars when either bit is set. No observable fields are watched, so a pass is started by
 * the setter or invalidateAll.
 */
package com.bravaren.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dornevan.utils.BindingUtils;
import com.bravaren.BR;
import com.bravaren.R;

/**
 * Dirty bits: 0x1 fleetBar, 0x2 full rebind. fleetBar switches between the toolbar (binding_1) and
 * the fleet bar header (binding_2).
 */
public class ActivityContainersFlatChooserBindingImpl extends ActivityContainersFlatChooserBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 and 2 are the two tagged bars; the id-only views follow from 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back_button, 3);
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.swipe_refresh_layout, 5);
        sViewsWithIds.put(R.id.recycler_view, 6);
    }
    // views
    @NonNull
    private final com.google.android.material.appbar.AppBarLayout mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView2;

    public ActivityContainersFlatChooserBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root at 0, the two tagged bars, and the four views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityContainersFlatChooserBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[5]
            , (androidx.appcompat.widget.Toolbar) bindings[4]
            );
        // Clearing the tags the layout put on the root and bars lets setRootTag store this binding
        // on the root.
        this.coordinatorLayout.setTag(null);
        this.mboundView1 = (com.google.android.material.appbar.AppBarLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the full-rebind bit; executeBindings tests the mask 0x3, so it applies
                // the flag either way.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.fleetBar == variableId) {
            // The cast unboxes a Boolean; a null variable fails here with a NullPointerException.
            setFleetBar((boolean) variable);
        }
        else {
            // Unknown ids return false so the caller can tell the variable is not in this layout.
            variableSet = false;
        }
            return variableSet;
    }

    public void setFleetBar(boolean FleetBar) {
        this.mFleetBar = FleetBar;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.fleetBar);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        // No observable fields are registered, so no field change triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the mask together means a set arriving during the pass leaves a
            // new bit and another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean fleetBar = mFleetBar;
        // !fleetBar
        boolean fleetBarNot = false;

        // Example: setFleetBar(true) leaves 0x1; 0x1 & 0x3 is 1, so fleetBarNot becomes false, and
        // mboundView1 receives false while mboundView2 receives true. With the flag at its default
        // false, the two values swap.
        if ((dirtyFlags & 0x3L) != 0) {

                fleetBarNot = !fleetBar;
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // The two bars never show together: the toolbar without the fleet bar, the header with
            // it.
            BindingUtils.setVisibility(this.mboundView1, fleetBarNot);
            BindingUtils.setVisibility(this.mboundView2, fleetBar);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fleetBar
        flag 1 (0x2L): null
    flag mapping end*/
}
