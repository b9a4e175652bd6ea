/*
 * Binds the driver-selection layout to two LiveData values from the view model. The loading flag
 * sets the progress bar's visibility. The error text fills the warning label, and the warning
 * wrapper is shown only when that text is non-empty. Setters and LiveData callbacks set bits in
 * mDirtyFlags and request a rebind; executeBindings later takes and clears those bits under the
 * object lock and updates only the views tied to them. A click on the warning button goes through
 * mCallback8 to _internalCallbackOnClick, which calls the view model's loadDrivers.
 */
package com.zenverio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenverio.BR;
import com.zenverio.R;

public class FragmentRentReserveDriverBindingImpl extends FragmentRentReserveDriverBinding implements com.zenverio.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps a view id to its slot in the bindings array for views found by id rather than by a
        // binding tag; for example the next_button view lands in bindings[11] and is passed to the
        // superclass as the AppCompatButton.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.fragment_rent_reserve_toolbar_title, 6);
        sViewsWithIds.put(R.id.driver_title, 7);
        sViewsWithIds.put(R.id.search_bar, 8);
        sViewsWithIds.put(R.id.driver_error, 9);
        sViewsWithIds.put(R.id.recycler_view, 10);
        sViewsWithIds.put(R.id.next_button, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;

    public FragmentRentReserveDriverBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Finds the 12 views, slots 0 to 11, in one pass over the hierarchy; the private
        // constructor then unpacks the resulting array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentRentReserveDriverBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of observed local fields, matching LiveData slots 0 and 1 in
        // onFieldChange and executeBindings; each cast relies on its slot holding the view type
        // listed.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ProgressBar) bindings[4]
            , (com.bravaren.view.MagicTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatButton) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (android.widget.SearchView) bindings[8]
            , (androidx.appcompat.widget.Toolbar) bindings[5]
            );
        // Clears the tags that mapBindings used to locate the tagged views in slots 1 to 4.
        this.fragmentRentReserveDriverProgress.setTag(null);
        this.fragmentRentReserveDriverWarn.setTag(null);
        this.fragmentRentReserveDriverWarnButton.setTag(null);
        this.fragmentRentReserveDriverWarnWrapper.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback8 = new com.zenverio.generated.callback.OnClickListener(this, 1);
        // Forces a full first pass: flag 0x8 lies inside both masks 0xd and 0xe, so every view is
        // set, and it is the only bit that attaches the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, since 0x8 alone already triggers every update in
                // executeBindings.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any change waits for a pass, including the initial 0x8.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any variable id other than actViewModel, so callers can tell the
        // variable was not taken.
        boolean variableSet = true;
        if (BR.actViewModel == variableId) {
            setActViewModel((com.talroro.professional.ui.renting.reserve.viewmodel.RentReserveMapActivityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the view model without observing it; its LiveData are registered during
     * executeBindings, so a new view model takes effect only after the rebind requested here.
     */
    public void setActViewModel(@Nullable com.talroro.professional.ui.renting.reserve.viewmodel.RentReserveMapActivityViewModel ActViewModel) {
        this.mActViewModel = ActViewModel;
        synchronized(this) {
            // 0x4 matches both 0xd and 0xe, so both LiveData are read again from the new view
            // model, while the listener bit 0x8 stays clear because mCallback8 never changes.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.actViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 for the loading
        // LiveData, 1 for the error LiveData; any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeActViewModelIsLoadingDriversLive((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeActViewModelLoadDriversErrorLive((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeActViewModelIsLoadingDriversLive(androidx.lifecycle.LiveData<java.lang.Boolean> ActViewModelIsLoadingDriversLive, int fieldId) {
        // Only the _all field id marks the loading bit; returning true asks for a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeActViewModelLoadDriversErrorLive(androidx.lifecycle.LiveData<java.lang.String> ActViewModelLoadDriversErrorLive, int fieldId) {
        // Same rule as for the loading LiveData, but sets bit 0x2, which reaches only the error
        // views.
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
        // Takes and clears the flags under the lock so a change arriving while views are being
        // updated sets fresh bits for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean androidxDatabindingViewDataBindingSafeUnboxActViewModelIsLoadingDriversLiveGetValue = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> actViewModelIsLoadingDriversLive = null;
        // Read once so every view in this pass uses the same view model instance.
        com.talroro.professional.ui.renting.reserve.viewmodel.RentReserveMapActivityViewModel actViewModel = mActViewModel;
        java.lang.String actViewModelLoadDriversErrorLiveGetValue = null;
        boolean androidTextTextUtilsIsEmptyActViewModelLoadDriversErrorLiveGetValueNot = false;
        java.lang.Boolean actViewModelIsLoadingDriversLiveGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> actViewModelLoadDriversErrorLive = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // Mask 0xd is the loading, view-model and full-pass bits; a loading change alone (0x1)
            // passes here but fails 0xe, so only the progress bar is touched.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (actViewModel != null) {
                        // read actViewModel.isLoadingDriversLive
                        actViewModelIsLoadingDriversLive = actViewModel.isLoadingDriversLive();
                    }
                    // Re-registers slot 0 on each such pass so that a swapped view model moves
                    // observation to its own LiveData; with a null view model the LiveData passed
                    // is null.
                    updateLiveDataRegistration(0, actViewModelIsLoadingDriversLive);


                    // A null LiveData or null value leaves the Boolean null, which safeUnbox turns
                    // into false, so the progress bar is set to hidden.
                    if (actViewModelIsLoadingDriversLive != null) {
                        // read actViewModel.isLoadingDriversLive.getValue()
                        actViewModelIsLoadingDriversLiveGetValue = actViewModelIsLoadingDriversLive.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(actViewModel.isLoadingDriversLive.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxActViewModelIsLoadingDriversLiveGetValue = androidx.databinding.ViewDataBinding.safeUnbox(actViewModelIsLoadingDriversLiveGetValue);
            }
            // Mask 0xe is the error, view-model and full-pass bits, so the label text and wrapper
            // visibility are always refreshed together.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (actViewModel != null) {
                        // read actViewModel.loadDriversErrorLive
                        actViewModelLoadDriversErrorLive = actViewModel.getLoadDriversErrorLive();
                    }
                    updateLiveDataRegistration(1, actViewModelLoadDriversErrorLive);


                    // Null or empty error text yields false for the wrapper, so the warning is
                    // hidden.
                    if (actViewModelLoadDriversErrorLive != null) {
                        // read actViewModel.loadDriversErrorLive.getValue()
                        actViewModelLoadDriversErrorLiveGetValue = actViewModelLoadDriversErrorLive.getValue();
                    }


                    // read !android.text.TextUtils.isEmpty(actViewModel.loadDriversErrorLive.getValue())
                    androidTextTextUtilsIsEmptyActViewModelLoadDriversErrorLiveGetValueNot = !android.text.TextUtils.isEmpty(actViewModelLoadDriversErrorLiveGetValue);
            }
        }
        // batch finished
        if ((dirtyFlags & 0xdL) != 0) {

            com.dornevan.utils.BindingUtils.setVisibility(this.fragmentRentReserveDriverProgress, androidxDatabindingViewDataBindingSafeUnboxActViewModelIsLoadingDriversLiveGetValue);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // The label always gets the current value, even null or empty, so it never keeps an
            // older message.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fragmentRentReserveDriverWarn, actViewModelLoadDriversErrorLiveGetValue);
            com.dornevan.utils.BindingUtils.setVisibility(this.fragmentRentReserveDriverWarnWrapper, androidTextTextUtilsIsEmptyActViewModelLoadDriversErrorLiveGetValueNot);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Only the full pass attaches the listener, because the callback object is the same
            // for the binding's whole life.
            this.fragmentRentReserveDriverWarnButton.setOnClickListener(mCallback8);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // actViewModel
        com.talroro.professional.ui.renting.reserve.viewmodel.RentReserveMapActivityViewModel actViewModel = mActViewModel;
        // actViewModel != null
        boolean actViewModelJavaLangObjectNull = false;



        // A click with no view model set does nothing.
        actViewModelJavaLangObjectNull = (actViewModel) != (null);
        if (actViewModelJavaLangObjectNull) {




            actViewModel.loadDrivers();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): actViewModel.isLoadingDriversLive
        flag 1 (0x2L): actViewModel.loadDriversErrorLive
        flag 2 (0x4L): actViewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
