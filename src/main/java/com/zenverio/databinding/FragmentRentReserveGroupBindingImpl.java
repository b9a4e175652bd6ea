/*
 * Binds the rent-reserve group screen to a handler fragment and an activity view model through one
 * shared dirty bitmask. Setters and LiveData change callbacks set bits in that mask: 0x1 for the
 * loading LiveData, 0x2 for the error LiveData, 0x4 for the handler, 0x8 for the view model and
 * 0x10 for a full invalidation. executeBindings takes a snapshot of the mask, clears it, and
 * updates only the views whose bits are set. Clicks on three views reach _internalCallbackOnClick
 * through OnClickListener objects tagged with source ids 1 to 3, and the handler or view model is
 * read only when a click arrives.
 */
package com.zenverio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenverio.BR;
import com.zenverio.R;
import com.zenverio.generated.callback.OnClickListener;

public class FragmentRentReserveGroupBindingImpl extends FragmentRentReserveGroupBinding implements com.zenverio.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts, so mapBindings receives null for this argument.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 7 to 13 of the bindings array; slots 0 to 6 are filled from view tags
     * instead.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // For example, the view with R.id.toolbar lands in bindings[7], which the private
        // constructor casts to Toolbar.
        sViewsWithIds.put(R.id.toolbar, 7);
        sViewsWithIds.put(R.id.fragment_rent_reserve_toolbar_title, 8);
        sViewsWithIds.put(R.id.passengers_number, 9);
        sViewsWithIds.put(R.id.vehicle_type_title, 10);
        sViewsWithIds.put(R.id.vehicle_type_error, 11);
        sViewsWithIds.put(R.id.recycler_view, 12);
        sViewsWithIds.put(R.id.next_button, 13);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback4;
    /**
     * Source ids are wired as follows: mCallback3 is id 1 (remove passenger), mCallback4 is id 2
     * (add passenger) and mCallback5 is id 3 (warning button).
     */
    private final android.view.View.OnClickListener mCallback5;
    private final android.view.View.OnClickListener mCallback3;

    /**
     * mapBindings walks the root view into a 14-slot array, indexes 0 to 13, which the private
     * constructor then unpacks.
     */
    public FragmentRentReserveGroupBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentRentReserveGroupBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable slots, matching LiveData slot 0 (loading) and slot 1
        // (error) used by updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.ProgressBar) bindings[6]
            , (com.bravaren.view.MagicTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatButton) bindings[13]
            , (android.widget.TextView) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (androidx.appcompat.widget.Toolbar) bindings[7]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            );
        // Tags used to locate views during mapping are cleared once the views have been resolved.
        this.fragmentRentReserveGroupProgress.setTag(null);
        this.fragmentRentReserveGroupWarn.setTag(null);
        this.fragmentRentReserveGroupWarnButton.setTag(null);
        this.fragmentRentReserveGroupWarnWrapper.setTag(null);
        this.fragmentRentReservePassengersAdd.setTag(null);
        this.fragmentRentReservePassengersRemove.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new OnClickListener(this, 2);
        mCallback5 = new OnClickListener(this, 3);
        mCallback3 = new OnClickListener(this, 1);
        // Replaces the initial all-ones mask with 0x10, so the first pass reads every value and
        // attaches the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 appears in every mask tested in executeBindings (0x1b, 0x19, 0x1a and
                // 0x10), so one full pass refreshes everything.
                mDirtyFlags = 0x10L;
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
        // Returns false for any variable id this layout does not declare, so callers can tell the
        // variable was ignored.
        if (BR.handler == variableId) {
            setHandler((com.talroro.professional.ui.renting.reserve.fragments.RentReserveGroupFragment) variable);
        }
        else if (BR.actViewModel == variableId) {
            setActViewModel((com.talroro.professional.ui.renting.reserve.viewmodel.RentReserveMapActivityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHandler(@Nullable com.talroro.professional.ui.renting.reserve.fragments.RentReserveGroupFragment Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Bit 0x4 is in none of the masks executeBindings checks, so a new handler changes no
            // view; it is only read at click time.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }
    public void setActViewModel(@Nullable com.talroro.professional.ui.renting.reserve.viewmodel.RentReserveMapActivityViewModel ActViewModel) {
        this.mActViewModel = ActViewModel;
        synchronized(this) {
            // 0x8 is in both 0x19 and 0x1a, so a new view model re-reads both LiveData values and
            // re-registers both observers.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.actViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration. Returning true tells the
        // base class the binding is dirty and must be rebound.
        switch (localFieldId) {
            case 0 :
                return onChangeActViewModelIsLoadingVehicleTypesLive((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeActViewModelLoadVehicleTypesErrorLive((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeActViewModelIsLoadingVehicleTypesLive(androidx.lifecycle.LiveData<java.lang.Boolean> ActViewModelIsLoadingVehicleTypesLive, int fieldId) {
        // LiveData changes arrive with fieldId BR._all, and any other id leaves the mask
        // unchanged.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeActViewModelLoadVehicleTypesErrorLive(androidx.lifecycle.LiveData<java.lang.String> ActViewModelLoadVehicleTypesErrorLive, int fieldId) {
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
        // The mask is read and cleared under the lock, so a change made during the pass sets fresh
        // bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String actViewModelLoadVehicleTypesErrorLiveGetValue = null;
        boolean actViewModelLoadVehicleTypesErrorLiveIsEmpty = false;
        java.lang.Boolean actViewModelIsLoadingVehicleTypesLiveGetValue = null;
        com.talroro.professional.ui.renting.reserve.fragments.RentReserveGroupFragment handler = mHandler;
        androidx.lifecycle.LiveData<java.lang.String> actViewModelLoadVehicleTypesErrorLive = null;
        boolean boolean0 = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> actViewModelIsLoadingVehicleTypesLive = null;
        com.talroro.professional.ui.renting.reserve.viewmodel.RentReserveMapActivityViewModel actViewModel = mActViewModel;

        // 0x1b is 0x1, 0x2, 0x8 and 0x10 combined, the bits that need a data read; the handler bit
        // 0x4 is left out.
        if ((dirtyFlags & 0x1bL) != 0) {


            // 0x19 covers the loading LiveData, the view model and full invalidation. For example,
            // if only the error LiveData fired (0x2), this block is skipped and the progress view
            // is left untouched.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (actViewModel != null) {
                        // read actViewModel.isLoadingVehicleTypesLive
                        actViewModelIsLoadingVehicleTypesLive = actViewModel.isLoadingVehicleTypesLive();
                    }
                    // Observes whatever LiveData is now in slot 0 and drops the previous one; with
                    // no view model, null is passed and slot 0 stops observing.
                    updateLiveDataRegistration(0, actViewModelIsLoadingVehicleTypesLive);


                    if (actViewModelIsLoadingVehicleTypesLive != null) {
                        // read actViewModel.isLoadingVehicleTypesLive.getValue()
                        actViewModelIsLoadingVehicleTypesLiveGetValue = actViewModelIsLoadingVehicleTypesLive.getValue();
                    }


                    // read safeUnbox(actViewModel.isLoadingVehicleTypesLive.getValue())
                    boolean0 = androidx.databinding.ViewDataBinding.safeUnbox(actViewModelIsLoadingVehicleTypesLiveGetValue);
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (actViewModel != null) {
                        // read actViewModel.loadVehicleTypesErrorLive
                        actViewModelLoadVehicleTypesErrorLive = actViewModel.getLoadVehicleTypesErrorLive();
                    }
                    // Slot 1 is the index onFieldChange maps to the error handler, which sets bit
                    // 0x2.
                    updateLiveDataRegistration(1, actViewModelLoadVehicleTypesErrorLive);


                    if (actViewModelLoadVehicleTypesErrorLive != null) {
                        // read actViewModel.loadVehicleTypesErrorLive.getValue()
                        actViewModelLoadVehicleTypesErrorLiveGetValue = actViewModelLoadVehicleTypesErrorLive.getValue();
                    }


                    // read TextUtils.isEmpty(actViewModel.loadVehicleTypesErrorLive.getValue())
                    actViewModelLoadVehicleTypesErrorLiveIsEmpty = android.text.TextUtils.isEmpty(actViewModelLoadVehicleTypesErrorLiveGetValue);
                    // read !TextUtils.isEmpty(actViewModel.loadVehicleTypesErrorLive.getValue())
                    actViewModelLoadVehicleTypesErrorLiveIsEmpty = !actViewModelLoadVehicleTypesErrorLiveIsEmpty;
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {

            com.dornevan.utils.BindingUtils.setVisibility(this.fragmentRentReserveGroupProgress, boolean0);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // Receives the raw message, which is null when there is no view model or no value has
            // been posted.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fragmentRentReserveGroupWarn, actViewModelLoadVehicleTypesErrorLiveGetValue);
            com.dornevan.utils.BindingUtils.setVisibility(this.fragmentRentReserveGroupWarnWrapper, actViewModelLoadVehicleTypesErrorLiveIsEmpty);
        }
        // The listener objects never change after construction, so they are attached only on a
        // full invalidation.
        if ((dirtyFlags & 0x10L) != 0) {

            this.fragmentRentReserveGroupWarnButton.setOnClickListener(mCallback5);
            this.fragmentRentReservePassengersAdd.setOnClickListener(mCallback4);
            this.fragmentRentReservePassengersRemove.setOnClickListener(mCallback3);
        }
    }

    /**
     * mHandler and mActViewModel are copied to locals once, so each branch works with a single
     * read even if a setter runs concurrently.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // handler
        com.talroro.professional.ui.renting.reserve.fragments.RentReserveGroupFragment handler = mHandler;
        // handler != null
        boolean handlerJavaLangObjectNull1 = false;
        // actViewModel != null
        boolean actViewModelJavaLangObjectNull = false;
        // actViewModel
        com.talroro.professional.ui.renting.reserve.viewmodel.RentReserveMapActivityViewModel actViewModel = mActViewModel;


        switch(sourceId) {
            case 2: {
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {




                    // Source id 2 is the add-passenger view, so it passes true.
                    handler.changeNumberOfPassengers(true);
                }
                break;
            }
            case 3: {
                actViewModelJavaLangObjectNull = (actViewModel) != (null);
                if (actViewModelJavaLangObjectNull) {




                    // Source id 3 is the warning button and retries the load with the argument -1;
                    // nothing happens when no view model is set.
                    actViewModel.loadVehicleTypes(-1);
                }
                break;
            }
            case 1: {
                handlerJavaLangObjectNull1 = (handler) != (null);
                if (handlerJavaLangObjectNull1) {




                    // Source id 1 is the remove-passenger view, so it passes false.
                    handler.changeNumberOfPassengers(false);
                }
                break;
            }
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
