/*
 * Binds the reserve-reason screen to a RentReserveMapActivityViewModel. A progress bar follows the
 * view model's loading LiveData, and an error text and its wrapper follow the error LiveData.
 * Clicks on the warning button call the view model's loadVehicleAssignmentRequestReason. Setters
 * and LiveData callbacks set bits in mDirtyFlags under the instance lock and request a rebind;
 * executeBindings takes and clears those bits, then refreshes only the views whose bits are set.
 * Bit 0x1 is the loading LiveData, 0x2 the error LiveData, 0x4 the view model and 0x8 a full
 * invalidation, which the constructor requests last so the first pass binds everything.
 */
package com.zenverio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenverio.BR;
import com.zenverio.R;

/**
 * Implements OnClickListener.Listener so the callback object built with source id 1 can call back
 * into _internalCallbackOnClick.
 */
public class FragmentRentReserveReasonBindingImpl extends FragmentRentReserveReasonBinding implements com.zenverio.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with no binding expression are located by id and placed in slots 5 to 9 of the
        // bindings array; slots 0 to 4 come from the tagged views that carry expressions or need
        // to be reached.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.fragment_rent_reserve_toolbar_title, 6);
        sViewsWithIds.put(R.id.reason_error, 7);
        sViewsWithIds.put(R.id.recycler_view, 8);
        sViewsWithIds.put(R.id.next_button, 9);
    }
    @Nullable
    private final android.view.View.OnClickListener mCallback10;

    public FragmentRentReserveReasonBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 10 is the size of the bindings array: five tagged views plus the five ids listed in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentRentReserveReasonBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable slots, matching slot 0 (loading LiveData) and slot 1
        // (error LiveData) used by updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ProgressBar) bindings[4]
            , (com.bravaren.view.MagicTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatButton) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (androidx.appcompat.widget.Toolbar) bindings[5]
            );
        // The tags only served to find these views while mapping, so they are reset to null once
        // the fields hold the views.
        this.container.setTag(null);
        this.fragmentRentReserveReasonProgress.setTag(null);
        this.fragmentRentReserveReasonWarn.setTag(null);
        this.fragmentRentReserveReasonWarnButton.setTag(null);
        this.fragmentRentReserveReasonWarnWrapper.setTag(null);
        setRootTag(root);
        // listeners
        mCallback10 = new com.zenverio.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, replacing any pending bits; 0x8 alone is enough because
                // both masks 0xd (0x8|0x4|0x1) and 0xe (0x8|0x4|0x2) contain it, so every branch
                // in executeBindings runs.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock the setters and change callbacks write them with, so
        // any set bit counts as a pending rebind.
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
        if (BR.actViewModel == variableId) {
            setActViewModel((com.talroro.professional.ui.renting.reserve.viewmodel.RentReserveMapActivityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setActViewModel(@Nullable com.talroro.professional.ui.renting.reserve.viewmodel.RentReserveMapActivityViewModel ActViewModel) {
        this.mActViewModel = ActViewModel;
        synchronized(this) {
            // Bit 0x4 is in both 0xd and 0xe, so a new view model reruns both LiveData branches
            // and moves both registrations to its LiveData.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.actViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration, so 0 routes to the loading
        // handler and 1 to the error handler; an unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeActViewModelIsLoadingVehicleAssignmentRequestReasonLive((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeActViewModelLoadVehicleAssignmentRequestReasonErrorLive((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeActViewModelIsLoadingVehicleAssignmentRequestReasonLive(androidx.lifecycle.LiveData<java.lang.Boolean> ActViewModelIsLoadingVehicleAssignmentRequestReasonLive, int fieldId) {
        // Only BR._all, a whole-value change, marks the loading bit and returns true; any other
        // fieldId is ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeActViewModelLoadVehicleAssignmentRequestReasonErrorLive(androidx.lifecycle.LiveData<java.lang.String> ActViewModelLoadVehicleAssignmentRequestReasonErrorLive, int fieldId) {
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
        // Copying and clearing under the lock means a change that arrives during this pass sets
        // fresh bits and triggers another rebind instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean androidXDatabindingViewDataBindingSafeUnboxIsLoadingVehicleAssignmentRequestReasonLive = false;
        java.lang.String actViewModelLoadVehicleAssignmentRequestReasonErrorLiveGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> actViewModelIsLoadingVehicleAssignmentRequestReasonLive = null;
        boolean actViewModelLoadVehicleAssignmentRequestReasonErrorLiveIsEmpty = false;
        androidx.lifecycle.LiveData<java.lang.String> actViewModelLoadVehicleAssignmentRequestReasonErrorLive = null;
        com.talroro.professional.ui.renting.reserve.viewmodel.RentReserveMapActivityViewModel actViewModel = mActViewModel;
        java.lang.Boolean actViewModelIsLoadingVehicleAssignmentRequestReasonLiveGetValue = null;

        // 0xf is the union of all four bits, so nothing is read when no bit is set.
        if ((dirtyFlags & 0xfL) != 0) {


                if ((dirtyFlags & 0xdL) != 0) {

                    if (actViewModel != null) {
                        // read ActViewModel.isLoadingVehicleAssignmentRequestReasonLive
                        actViewModelIsLoadingVehicleAssignmentRequestReasonLive = actViewModel.isLoadingVehicleAssignmentRequestReasonLive();
                    }
                    // Registering runs even when the LiveData is null, so slot 0 stops observing
                    // the previous view model's LiveData.
                    updateLiveDataRegistration(0, actViewModelIsLoadingVehicleAssignmentRequestReasonLive);

                    // A null view model, LiveData or value leaves the Boolean null, and safeUnbox
                    // turns that into false for the progress bar.
                    if (actViewModelIsLoadingVehicleAssignmentRequestReasonLive != null) {
                        // read ActViewModel.isLoadingVehicleAssignmentRequestReasonLive.getValue()
                        actViewModelIsLoadingVehicleAssignmentRequestReasonLiveGetValue = actViewModelIsLoadingVehicleAssignmentRequestReasonLive.getValue();
                    }


                    // read ViewDataBinding.safeUnbox(ActViewModel.isLoadingVehicleAssignmentRequestReasonLive.getValue())
                    androidXDatabindingViewDataBindingSafeUnboxIsLoadingVehicleAssignmentRequestReasonLive = androidx.databinding.ViewDataBinding.safeUnbox(actViewModelIsLoadingVehicleAssignmentRequestReasonLiveGetValue);
                }
                if ((dirtyFlags & 0xeL) != 0) {

                    if (actViewModel != null) {
                        // read ActViewModel.loadVehicleAssignmentRequestReasonErrorLive
                        actViewModelLoadVehicleAssignmentRequestReasonErrorLive = actViewModel.getLoadVehicleAssignmentRequestReasonErrorLive();
                    }
                    // Same re-registration for slot 1, so error updates come only from the current
                    // view model.
                    updateLiveDataRegistration(1, actViewModelLoadVehicleAssignmentRequestReasonErrorLive);

                    // The flag below is true only for a non-null, non-empty string: null or ""
                    // gives false, "Timeout" gives true.
                    if (actViewModelLoadVehicleAssignmentRequestReasonErrorLive != null) {
                        // read ActViewModel.loadVehicleAssignmentRequestReasonErrorLive.getValue()
                        actViewModelLoadVehicleAssignmentRequestReasonErrorLiveGetValue = actViewModelLoadVehicleAssignmentRequestReasonErrorLive.getValue();
                    }


                    // read !TextUtils.isEmpty(ActViewModel.loadVehicleAssignmentRequestReasonErrorLive.getValue())
                    actViewModelLoadVehicleAssignmentRequestReasonErrorLiveIsEmpty = !android.text.TextUtils.isEmpty(actViewModelLoadVehicleAssignmentRequestReasonErrorLiveGetValue);
                }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Runs when the loading LiveData, the view model or everything changed (0xd).
            com.dornevan.utils.BindingUtils.setVisibility(this.fragmentRentReserveReasonProgress, androidXDatabindingViewDataBindingSafeUnboxIsLoadingVehicleAssignmentRequestReasonLive);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // The text is set even when it is null or empty, while the wrapper gets the non-empty
            // flag, so "" clears the text and passes false for the wrapper.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fragmentRentReserveReasonWarn, actViewModelLoadVehicleAssignmentRequestReasonErrorLiveGetValue);
            com.dornevan.utils.BindingUtils.setVisibility(this.fragmentRentReserveReasonWarnWrapper, actViewModelLoadVehicleAssignmentRequestReasonErrorLiveIsEmpty);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // The listener never changes, so it is attached only on full invalidation.
            this.fragmentRentReserveReasonWarnButton.setOnClickListener(mCallback10);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // actViewModel
        com.talroro.professional.ui.renting.reserve.viewmodel.RentReserveMapActivityViewModel actViewModel = mActViewModel;
        // actViewModel != null
        boolean actViewModelJavaLangObjectNull = false;



        // Reads mActViewModel once into a local so a concurrent setActViewModel cannot swap it
        // between the check and the call; with no view model the click does nothing, and sourceId
        // is not consulted since this is the only callback.
        actViewModelJavaLangObjectNull = (actViewModel) != (null);
        if (actViewModelJavaLangObjectNull) {


            actViewModel.loadVehicleAssignmentRequestReason();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): actViewModel.isLoadingVehicleAssignmentRequestReasonLive
        flag 1 (0x2L): actViewModel.loadVehicleAssignmentRequestReasonErrorLive
        flag 2 (0x4L): actViewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
