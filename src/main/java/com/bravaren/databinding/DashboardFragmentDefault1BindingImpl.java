/*
 * Keeps a date text and a time text in step with two String LiveData read from the handler.
 * setHandler and invalidateAll set bits in mDirtyFlags and ask for a rebind. executeBindings later
 * takes and clears those bits under the lock, re-reads only the values the bits cover,
 * re-registers observers on the LiveData it finds and writes the texts. When an observed LiveData
 * emits, onFieldChange sets that value's bit, so the next pass refreshes just its text.
 */
package com.bravaren.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bravaren.BR;
import com.bravaren.dashboard.fragment.Default1DashboardFragment;

/**
 * Binding of the default dashboard_fragment_default1 layout. Dirty bits: 0x1 and 0x2 are the date
 * and time LiveData (local fields 0 and 1), 0x4 the handler, 0x8 a full rebind. binding_1 is the
 * time text, binding_2 the date text.
 */
public class DashboardFragmentDefault1BindingImpl extends DashboardFragmentDefault1Binding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public DashboardFragmentDefault1BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 3 views, the root and the two text views, into the array that the
        // private constructor reads by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private DashboardFragmentDefault1BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed fields: the handler's date and time LiveData.
        super(bindingComponent, root, 2
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Tags are cleared before setRootTag, so that the root carries this binding and the child
        // views carry no layout tag.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Sets the full-rebind bit, so the first pass reads both values from whatever handler is
        // set by then, or writes null texts if there is none.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because bit 0x8 on its own is picked up by both masks
                // 0xd and 0xe in executeBindings, so any pending partial update is still covered.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first pass runs, because the constructor leaves 0x8
            // set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the handler variable is accepted; any other id returns false, so the caller can
        // tell it was not applied. A value of another type fails the cast.
        if (BR.handler == variableId) {
            setHandler((Default1DashboardFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHandler(@Nullable Default1DashboardFragment Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Bit 0x4 falls in both read masks, so a new handler makes the next pass re-read and
            // re-register both LiveData.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }

    /**
     * localFieldId is the index given to updateLiveDataRegistration in executeBindings.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHandlerCurrentDateLive((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeHandlerCurrentTimeLive((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHandlerCurrentDateLive(androidx.lifecycle.LiveData<java.lang.String> HandlerCurrentDateLive, int fieldId) {
        // Only a whole-object change (BR._all) marks the date dirty; returning true lets the base
        // class schedule a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHandlerCurrentTimeLive(androidx.lifecycle.LiveData<java.lang.String> HandlerCurrentTimeLive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags in one locked step means that a change landing during this
        // pass sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.String> handlerCurrentDateLive = null;
        java.lang.String handlerCurrentDateLiveGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> handlerCurrentTimeLive = null;
        java.lang.String handlerCurrentTimeLiveGetValue = null;
        Default1DashboardFragment handler = mHandler;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd covers date, handler and full rebind. Example: only the time LiveData emitted,
            // so dirtyFlags is 0x2. Then 0x2 & 0xd is 0 and the date is skipped, while 0x2 & 0xe
            // is 2, so only the time is re-read.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (handler != null) {
                        // read handler.currentDateLive
                        handlerCurrentDateLive = handler.getCurrentDateLive();
                    }
                    // Registering null, as when no handler is set, drops any earlier observer for
                    // field 0. A non-null LiveData is observed, and its changes come back through
                    // onFieldChange with id 0.
                    updateLiveDataRegistration(0, handlerCurrentDateLive);


                    if (handlerCurrentDateLive != null) {
                        // read handler.currentDateLive.getValue()
                        handlerCurrentDateLiveGetValue = handlerCurrentDateLive.getValue();
                    }
            }
            // 0xe covers time, handler and full rebind, the mirror of the date mask.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (handler != null) {
                        // read handler.currentTimeLive
                        handlerCurrentTimeLive = handler.getCurrentTimeLive();
                    }
                    updateLiveDataRegistration(1, handlerCurrentTimeLive);


                    if (handlerCurrentTimeLive != null) {
                        // read handler.currentTimeLive.getValue()
                        handlerCurrentTimeLiveGetValue = handlerCurrentTimeLive.getValue();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xeL) != 0) {

            // Uses the same mask as the read above, so the text is written only when its value was
            // just read. A null value, from a missing handler or an unset LiveData, is passed to
            // the adapter as it is.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, handlerCurrentTimeLiveGetValue);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, handlerCurrentDateLiveGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): handler.currentDateLive
        flag 1 (0x2L): handler.currentTimeLive
        flag 2 (0x4L): handler
        flag 3 (0x8L): null
    flag mapping end*/
}
