/*
 * Concrete binding for the confirm success layout. A static map from view ids to slot indexes lets
 * mapBindings collect the views into an eight-slot array, whose slots feed the parent's fields and
 * the root frame. The layout has no variables or observed fields, so the dirty flags only record
 * that a rebind is pending, and executeBindings just clears them.
 */
package com.dornevan.userstate.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dornevan.userstate.R;

public class ActivityUserStatesConfirmSuccessBindingImpl extends ActivityUserStatesConfirmSuccessBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is kept for the root view, so the ids start at 1; the count 8 passed to
        // mapBindings is these seven slots plus the root.
        sViewsWithIds.put(R.id.main_wrapper, 1);
        sViewsWithIds.put(R.id.tv_nextState, 2);
        sViewsWithIds.put(R.id.user_image, 3);
        sViewsWithIds.put(R.id.user_time_info, 4);
        sViewsWithIds.put(R.id.user_time_info_worked, 5);
        sViewsWithIds.put(R.id.user_time_info_resting, 6);
        sViewsWithIds.put(R.id.user_time_info_total, 7);
    }
    private final FrameLayout mboundView0;

    public ActivityUserStatesConfirmSuccessBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityUserStatesConfirmSuccessBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in constructor parameter order, not index order: resting is slot 6,
        // total is 7 and worked is 5, matching the ids mapped above.
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[1]
            , (TextView) bindings[2]
            , (ImageView) bindings[3]
            , (RelativeLayout) bindings[4]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            , (TextView) bindings[5]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clearing the root's tag and then calling setRootTag(root) lets the binding be found
        // again from its root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, Object variable)  {
        // Accepts any variable id without storing it, since there are no variables to set.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with every bit set, and invalidateAll then narrows it to 1. Either way
     * hasPendingBindings stays true until executeBindings sets it to zero.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
