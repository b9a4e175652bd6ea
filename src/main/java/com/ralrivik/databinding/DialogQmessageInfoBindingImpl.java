/*
 * Implements the info dialog binding. It keeps the root ScrollView and the inner LinearLayout
 * privately and passes the unboxed isVoiceEnabled flag to the LinearLayout's visibility. A setter
 * sets bit 0x1 and invalidateAll sets 0x2. executeBindings takes and clears both under a lock and
 * updates the view when either was set. The constructor calls invalidateAll so the first pass runs
 * with null, which is treated as false.
 */
package com.ralrivik.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralrivik.BR;

public class DialogQmessageInfoBindingImpl extends DialogQmessageInfoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No id lookup is needed because both views the binding uses have binding tags.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public DialogQmessageInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: 0 for the ScrollView root and 1 for the LinearLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private DialogQmessageInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No views are passed up, since the parent declares no view fields.
        super(bindingComponent, root, 0
            );
        // Tags used by mapBindings to locate these views are cleared once the views are stored.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 alone matches the 0x3 mask in executeBindings, forcing the visibility
                // update.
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
        if (BR.isVoiceEnabled == variableId) {
            setIsVoiceEnabled((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setIsVoiceEnabled(@Nullable java.lang.Boolean IsVoiceEnabled) {
        // Sets bit 0x1, which the 0x3 mask picks up on the next executeBindings pass.
        this.mIsVoiceEnabled = IsVoiceEnabled;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.isVoiceEnabled);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock the setter uses, so a change made after the
        // copy schedules a further pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isVoiceEnabled = mIsVoiceEnabled;
        boolean isVoiceEnabledBoolean = false;

        // For example, an unset flag unboxes to false and false is passed for the LinearLayout;
        // setIsVoiceEnabled(true) sets 0x1 and the next pass passes true.
        if ((dirtyFlags & 0x3L) != 0) {


                // read androidx.databinding.ViewDataBinding.safeUnbox(isVoiceEnabled)
                isVoiceEnabledBoolean = androidx.databinding.ViewDataBinding.safeUnbox(isVoiceEnabled);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView1, isVoiceEnabledBoolean);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isVoiceEnabled
        flag 1 (0x2L): null
    flag mapping end*/
}
