/*
 * Implements the filter dialog binding. One bit tracks isVoiceEnabled and one marks full
 * invalidation, and executeBindings passes the unboxed flag to the visibility of the RadioGroup at
 * slot 1. The constructor locates views through mapBindings, gives the six radio buttons to the
 * parent and keeps the root LinearLayout and the RadioGroup itself. It calls invalidateAll last so
 * the first pass applies the flag.
 */
package com.ralrivik.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralrivik.BR;
import com.ralrivik.R;

public class DialogQmessageFiltersBindingImpl extends DialogQmessageFiltersBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The radio buttons have ids but no expressions, so they are found by id and placed in
        // slots 2 to 7; slots 0 and 1 hold the root and the RadioGroup.
        sViewsWithIds.put(R.id.radio_button_received, 2);
        sViewsWithIds.put(R.id.radio_button_sent, 3);
        sViewsWithIds.put(R.id.radio_button_sent_received, 4);
        sViewsWithIds.put(R.id.radio_button_text, 5);
        sViewsWithIds.put(R.id.radio_button_voice, 6);
        sViewsWithIds.put(R.id.radio_button_text_voice, 7);
    }
    // views
    @NonNull
    private final android.widget.RadioGroup mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public DialogQmessageFiltersBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots, one more than the highest slot, 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private DialogQmessageFiltersBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // radioButtonTextVoice comes from slot 7 and radioButtonVoice from slot 6, matching the id
        // table above; swapping them would mix up the two buttons.
        super(bindingComponent, root, 0
            , (android.widget.RadioButton) bindings[2]
            , (android.widget.RadioButton) bindings[3]
            , (android.widget.RadioButton) bindings[4]
            , (android.widget.RadioButton) bindings[5]
            , (android.widget.RadioButton) bindings[7]
            , (android.widget.RadioButton) bindings[6]
            );
        // The tags mapBindings used to find these two views are cleared once the views are stored.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RadioGroup) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 alone matches the 0x3 mask, so one pass after this refreshes the only
                // bound view.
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
        // Only isVoiceEnabled is accepted; any other id returns false, and a non-Boolean value
        // throws ClassCastException.
        if (BR.isVoiceEnabled == variableId) {
            setIsVoiceEnabled((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x1, which the 0x3 mask in executeBindings picks up on the next pass.
     */
    public void setIsVoiceEnabled(@Nullable java.lang.Boolean IsVoiceEnabled) {
        this.mIsVoiceEnabled = IsVoiceEnabled;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.isVoiceEnabled);
        super.requestRebind();
    }

    /**
     * No observable fields are tracked, so field changes are never reported.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the setter's lock, so a change made after the copy
        // sets its bit again and schedules another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isVoiceEnabled = mIsVoiceEnabled;
        boolean isVoiceEnabledBoolean = false;

        // safeUnbox maps null to false; for example, an unset flag passes false for the
        // RadioGroup, and setIsVoiceEnabled(true) later passes true.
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
