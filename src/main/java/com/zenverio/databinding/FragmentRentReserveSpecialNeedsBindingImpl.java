/*
 * Binds a screen with a progress bar, a warning block (text and button), a toolbar, a list and a
 * next button to one view model. Setting the view model, or a change in either of its two observed
 * LiveData values, sets a bit in mDirtyFlags and asks for a rebind. executeBindings then takes and
 * clears those bits and updates only the views the bits cover. The error text feeds the warning
 * text and the wrapper's visibility, the loading flag feeds the progress bar, and a click on the
 * warning button goes through mCallback7 to the view model's loadVehicleSpecificationTypes.
 */
package com.zenverio.databinding;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.zenverio.BR;
import com.zenverio.R;

public class FragmentRentReserveSpecialNeedsBindingImpl extends FragmentRentReserveSpecialNeedsBinding implements com.zenverio.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Views that have ids but no binding expressions are found by id and placed in slots 5 to
        // 8 of the bindings array; slots 0 to 4 hold the root and the views found by tag.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.fragment_rent_reserve_toolbar_title, 6);
        sViewsWithIds.put(R.id.recycler_view, 7);
        sViewsWithIds.put(R.id.next_button, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback7;

    public FragmentRentReserveSpecialNeedsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and fills a 9-slot array, one slot for each
        // view the private constructor casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentRentReserveSpecialNeedsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of observed fields, matching local field ids 0 and 1 handled in
        // onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.ProgressBar) bindings[4]
            , (com.bravaren.view.MagicTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatButton) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (androidx.appcompat.widget.Toolbar) bindings[5]
            );
        // The tags were used only to find these views, so they are cleared once the views are held
        // in fields.
        this.fragmentRentReserveSpecialNeedsProgress.setTag(null);
        this.fragmentRentReserveSpecialNeedsWarn.setTag(null);
        this.fragmentRentReserveSpecialNeedsWarnButton.setTag(null);
        this.fragmentRentReserveSpecialNeedsWarnWrapper.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback7 = new com.zenverio.generated.callback.OnClickListener(this, 1);
        // Marks the binding dirty so the first executeBindings pass fills every view and attaches
        // the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the setup bit is set, yet the masks 0xd and 0xe in executeBindings both
                // include 0x8, so this one bit re-reads both LiveData values and reattaches the
                // listener.
                mDirtyFlags = 0x8L;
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
        // Any other id returns false, telling the caller this layout has no variable with that id.
        if (BR.actViewModel == variableId) {
            setActViewModel((com.talroro.professional.ui.renting.reserve.viewmodel.RentReserveMapActivityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActViewModel(@Nullable com.talroro.professional.ui.renting.reserve.viewmodel.RentReserveMapActivityViewModel ActViewModel) {
        this.mActViewModel = ActViewModel;
        synchronized(this) {
            // Bit 0x4 is part of both 0xd and 0xe, so a new view model makes both LiveData values
            // be fetched and registered again.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.actViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the error LiveData and 1 is the loading LiveData, matching the ids
        // given to updateLiveDataRegistration in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeActViewModelLoadVehiclesSpecificationsTypesErrorLive((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeActViewModelIsLoadingVehiclesSpecificationsTypesLive((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeActViewModelLoadVehiclesSpecificationsTypesErrorLive(androidx.lifecycle.LiveData<java.lang.String> ActViewModelLoadVehiclesSpecificationsTypesErrorLive, int fieldId) {
        // Only a whole-value change (BR._all) marks the error bit; any other field id returns
        // false and causes no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeActViewModelIsLoadingVehiclesSpecificationsTypesLive(androidx.lifecycle.LiveData<java.lang.Boolean> ActViewModelIsLoadingVehiclesSpecificationsTypesLive, int fieldId) {
        // Same rule as the error handler, but it marks the loading bit 0x2.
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
        // Copying and zeroing the flags under the lock means a change that arrives during this
        // pass sets fresh bits for the next pass and is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.String> ActViewModelLoadVehiclesSpecificationsTypesErrorLive = null;
        boolean ActViewModelLoadVehiclesSpecificationsTypesErrorLiveNotEmpty = false;
        java.lang.String ActViewModelLoadVehiclesSpecificationsTypesErrorLiveGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> ActViewModelIsLoadingVehiclesSpecificationsTypesLive = null;
        boolean ActViewModelIsLoadingVehiclesSpecificationsTypesLiveGetValue = false;
        com.talroro.professional.ui.renting.reserve.viewmodel.RentReserveMapActivityViewModel actViewModel = mActViewModel;

        if ((dirtyFlags & 0xfL) != 0) {

            // 0xd is the error bit 0x1 plus the view model bit 0x4 and the setup bit 0x8.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (actViewModel != null) {
                        ActViewModelLoadVehiclesSpecificationsTypesErrorLive = actViewModel.getLoadVehiclesSpecificationsTypesErrorLive();
                    }
                    // Registration runs even with a null LiveData, so the observer on the previous
                    // view model's LiveData is dropped.
                    updateLiveDataRegistration(0, ActViewModelLoadVehiclesSpecificationsTypesErrorLive);

                    if (ActViewModelLoadVehiclesSpecificationsTypesErrorLive != null) {
                        ActViewModelLoadVehiclesSpecificationsTypesErrorLiveGetValue = ActViewModelLoadVehiclesSpecificationsTypesErrorLive.getValue();
                    }
                    // the warning is shown only when there is an error text
                    ActViewModelLoadVehiclesSpecificationsTypesErrorLiveNotEmpty = !TextUtils.isEmpty(ActViewModelLoadVehiclesSpecificationsTypesErrorLiveGetValue);
            }

            // 0xe is the loading bit 0x2 plus 0x4 and 0x8.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (actViewModel != null) {
                        ActViewModelIsLoadingVehiclesSpecificationsTypesLive = actViewModel.isLoadingVehiclesSpecificationsTypesLive();
                    }
                    updateLiveDataRegistration(1, ActViewModelIsLoadingVehiclesSpecificationsTypesLive);

                    // safeUnbox turns a null Boolean into false, so with no view model, no
                    // LiveData or no value yet the progress bar receives false.
                    ActViewModelIsLoadingVehiclesSpecificationsTypesLiveGetValue = androidx.databinding.ViewDataBinding.safeUnbox((((ActViewModelIsLoadingVehiclesSpecificationsTypesLive) != null) ? (ActViewModelIsLoadingVehiclesSpecificationsTypesLive.getValue()) : (null)));
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            com.dornevan.utils.BindingUtils.setVisibility(this.fragmentRentReserveSpecialNeedsProgress, ActViewModelIsLoadingVehiclesSpecificationsTypesLiveGetValue);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Example: an error value of null or "" gives false for the wrapper, while "Timeout"
            // gives true and puts that text in the warn view.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fragmentRentReserveSpecialNeedsWarn, ActViewModelLoadVehiclesSpecificationsTypesErrorLiveGetValue);
            com.dornevan.utils.BindingUtils.setVisibility(this.fragmentRentReserveSpecialNeedsWarnWrapper, ActViewModelLoadVehiclesSpecificationsTypesErrorLiveNotEmpty);
        }
        // mCallback7 never changes after construction, so it is attached only on a full
        // invalidation.
        if ((dirtyFlags & 0x8L) != 0) {
            this.fragmentRentReserveSpecialNeedsWarnButton.setOnClickListener(mCallback7);
        }
    }

    @Override
    @UiThread
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // The view model is read at click time, so the click reaches whichever view model is
        // current; with none set, the click does nothing.
        com.talroro.professional.ui.renting.reserve.viewmodel.RentReserveMapActivityViewModel actViewModel = mActViewModel;
        boolean actViewModelJavaLangObjectNull = false;

        actViewModelJavaLangObjectNull = (actViewModel) != (null);
        if (actViewModelJavaLangObjectNull) {
            actViewModel.loadVehicleSpecificationTypes();
        }
    }
    // bits: 0x1 error text, 0x2 loading state, 0x4 actViewModel, 0x8 listener setup
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
