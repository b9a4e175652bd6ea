/*
 * Binds the reserve-authorization screen's views to a RentReserveAuthorizeViewModel, a
 * RentReserveAuthorize handler and a selected-item count. Setters and LiveData change callbacks
 * set bits in mDirtyFlags and request a rebind. executeBindings later takes a snapshot of those
 * bits and re-reads only the LiveData and variables whose bits are set. It then derives visibility
 * booleans and pushes them into the views, carrying conditions such as an empty list or a positive
 * count as extra bits in the local snapshot. A second stage uses those bits to decide which
 * further LiveData to read. Authorize clicks reach the handler through _internalCallbackOnClick,
 * and pull-to-refresh reaches the view model through OnRefreshListenerImpl.
 */
package com.zenverio.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dornevan.utils.BindingUtils;
import com.talroro.professional.ui.renting.reserve.viewmodel.RentReserveAuthorizeViewModel;
import com.zenverio.BR;
import com.zenverio.R;
import com.zenverio.generated.callback.OnClickListener;

/**
 * Implements OnClickListener.Listener so the click listener created in the constructor with id 1
 * calls back into _internalCallbackOnClick.
 */
public class ActivityRentReserveAuthorizeBindingImpl extends ActivityRentReserveAuthorizeBinding implements OnClickListener.Listener {

    /**
     * No included layouts exist, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with an id but no binding expression take slots 8 to 10 of the bindings array,
        // after the eight tagged views at 0 to 7; the count 11 passed to mapBindings covers all of
        // them.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.activity_reserves_authorize_bar_container, 8);
        sViewsWithIds.put(R.id.search_bar, 9);
        sViewsWithIds.put(R.id.recycler_view, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.FrameLayout noSelectionContainer;
    @NonNull
    private final android.view.View selectionContainer;
    @NonNull
    private final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView loadErrorView;
    @NonNull
    private final android.widget.FrameLayout authorizingOverlay;
    /**
     * Created once in the constructor and attached only on the initial pass, because it reads
     * mHandler at click time rather than capturing a handler.
     */
    @Nullable
    private final android.view.View.OnClickListener authorizeButtonListener;
    // listeners
    private ActivityRentReserveAuthorizeBindingImpl.OnRefreshListenerImpl loadVehicleAssignmentsRefreshListener;

    /**
     * Collects the 11 views of the inflated layout into an array and hands it to the private
     * constructor.
     */
    public ActivityRentReserveAuthorizeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityRentReserveAuthorizeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observed local fields, one per LiveData id 0 to 3 used by
        // onFieldChange and updateLiveDataRegistration.
        super(bindingComponent, root, 4
            , (com.bravaren.view.MagicTextView) bindings[4]
            , (com.google.android.material.appbar.AppBarLayout) bindings[8]
            , (com.dd.processbutton.iml.ActionProcessButton) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (androidx.appcompat.widget.SearchView) bindings[9]
            );
        // The layout tags only serve to locate views during mapBindings, so they are cleared once
        // the views are held.
        this.activityReserveAuthorizeWarn.setTag(null);
        this.authorizeButton.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.noSelectionContainer = (android.widget.FrameLayout) bindings[1];
        this.noSelectionContainer.setTag(null);
        this.selectionContainer = (android.view.View) bindings[2];
        this.selectionContainer.setTag(null);
        this.swipeRefreshLayout = (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[3];
        this.swipeRefreshLayout.setTag(null);
        this.loadErrorView = (androidx.appcompat.widget.AppCompatTextView) bindings[5];
        this.loadErrorView.setTag(null);
        this.authorizingOverlay = (android.widget.FrameLayout) bindings[6];
        this.authorizingOverlay.setTag(null);
        // Links the root view to this binding so lookups on the root find it.
        setRootTag(root);
        // listeners
        authorizeButtonListener = new OnClickListener(this, 1);
        // Schedules the first pass so every view is filled from the current variables.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the initial-binding bit 0x80 is set, but every input mask tested in
                // executeBindings includes 0x80, so a full pass follows.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any change bit is waiting for executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // An unknown variable id leaves state untouched and returns false so the caller knows this
        // layout does not declare it; a value of the wrong type fails its cast with
        // ClassCastException.
        boolean variableSet = true;
        if (BR.handler == variableId) {
            setHandler((com.talroro.professional.ui.renting.reserve.RentReserveAuthorize) variable);
        }
        else if (BR.selectedItems == variableId) {
            setSelectedItems((java.lang.Integer) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.talroro.professional.ui.renting.reserve.viewmodel.RentReserveAuthorizeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHandler(@Nullable com.talroro.professional.ui.renting.reserve.RentReserveAuthorize Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Bit 0x10 appears in no mask in executeBindings, so a new handler repaints nothing;
            // it takes effect on the next click because _internalCallbackOnClick reads mHandler
            // then.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }
    public void setSelectedItems(@Nullable java.lang.Integer SelectedItems) {
        this.mSelectedItems = SelectedItems;
        synchronized(this) {
            // Bit 0x20 drives the two selection containers and, through mask 0xe8, the authorize
            // button.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.selectedItems);
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.talroro.professional.ui.renting.reserve.viewmodel.RentReserveAuthorizeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x40 is in every view-model mask, so a new view model re-reads all four
            // LiveData, re-registers their observers and swaps the refresh listener.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId matches the id given to updateLiveDataRegistration: 0 loading flag, 1 error
        // text, 2 assignment list, 3 authorizing flag; any other id returns false and schedules no
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsLoadingReservesLive((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelLoadReservesErrorLive((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelVehicleAssignmentsLive((androidx.lifecycle.LiveData<java.util.List<com.dornevan.mycarbase.web.dal.VehicleAssignment>>) object, fieldId);
            case 3 :
                return onChangeViewModelIsAuthorizingLive((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsLoadingReservesLive(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsLoadingReservesLive, int fieldId) {
        // LiveData changes arrive with BR._all; returning true tells the base class to rebind, and
        // only bit 0x1 is set so only loading-dependent views are recomputed.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLoadReservesErrorLive(androidx.lifecycle.LiveData<java.lang.String> ViewModelLoadReservesErrorLive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelVehicleAssignmentsLive(androidx.lifecycle.LiveData<java.util.List<com.dornevan.mycarbase.web.dal.VehicleAssignment>> ViewModelVehicleAssignmentsLive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsAuthorizingLive(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsAuthorizingLive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits under the lock means a change arriving mid-pass sets
            // fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Variables are copied to locals once so the whole pass works on one set even if a setter
        // runs meanwhile.
        com.talroro.professional.ui.renting.reserve.RentReserveAuthorize handler = mHandler;
        java.lang.Integer selectedItems = mSelectedItems;
        com.talroro.professional.ui.renting.reserve.viewmodel.RentReserveAuthorizeViewModel viewModel = mViewModel;
        boolean selectedItemsGreaterThanZero = false;
        boolean selectedItemsIsZero = false;
        java.lang.Boolean viewModelIsLoadingReservesLiveGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsLoadingReservesLive = null;
        ActivityRentReserveAuthorizeBindingImpl.OnRefreshListenerImpl viewModelLoadVehicleAssignmentsListener = null;
        java.lang.String viewModelLoadReservesErrorLiveGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelLoadReservesErrorLive = null;
        boolean viewModelLoadReservesErrorLiveGetValueNotNull = false;
        java.util.List<com.dornevan.mycarbase.web.dal.VehicleAssignment> viewModelVehicleAssignmentsLiveGetValue = null;
        androidx.lifecycle.LiveData<java.util.List<com.dornevan.mycarbase.web.dal.VehicleAssignment>> viewModelVehicleAssignmentsLive = null;
        boolean viewModelVehicleAssignmentsLiveListSizeInt0 = false;
        java.lang.Boolean viewModelIsAuthorizingLiveGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsAuthorizingLive = null;
        boolean viewModelIsAuthorizingLiveGetValueBoolean = false;
        boolean viewModelLoadReservesErrorLiveGetValueTextUtilsIsEmpty = false;
        boolean emptyListWithoutError = false;
        boolean authorizeButtonVisible = false;
        boolean notLoadingReserves = false;
        boolean warnVisible = false;

        // Mask 0xe8 covers selectedItems, isAuthorizing, viewModel and the initial bit; safeUnbox
        // turns a null count into 0.
        if ((dirtyFlags & 0xe8L) != 0) {

                // read androidx.databinding.ViewDataBinding.safeUnbox(selectedItems)
                int selectedItemsUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(selectedItems);
                selectedItemsGreaterThanZero = selectedItemsUnboxed > 0;
            // The result is stored as derived bit 0x800 or 0x400 in the local snapshot; 0x400
            // later forces a read of isAuthorizing, which the button needs when nothing is
            // selected. Example: a count of 3 gives true and 0x800, null gives 0 and 0x400.
            if (selectedItemsGreaterThanZero) {
                    dirtyFlags |= 0x800L;
            }
            else {
                    dirtyFlags |= 0x400L;
            }
                // Computed only when selectedItems or the initial bit is set, matching the 0xa0
                // block that uses it; a negative count makes both this and
                // selectedItemsGreaterThanZero false.
                selectedItemsIsZero = (dirtyFlags & 0xa0L) != 0 && selectedItemsUnboxed == 0;
        }
        if ((dirtyFlags & 0xcfL) != 0) {


            // Re-read when the LiveData itself changed or the view model was replaced; with a null
            // view model the registration receives null and the value stays null.
            if ((dirtyFlags & 0xc1L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isLoadingReservesLive
                        viewModelIsLoadingReservesLive = viewModel.isLoadingReservesLive();
                    }
                // Re-points observation id 0 at the current LiveData so its later changes come
                // back through onFieldChange.
                updateLiveDataRegistration(0, viewModelIsLoadingReservesLive);


                if (viewModelIsLoadingReservesLive != null) {
                    // read viewModel.isLoadingReservesLive.getValue()
                    viewModelIsLoadingReservesLiveGetValue = viewModelIsLoadingReservesLive.getValue();
                }
            }
            if ((dirtyFlags & 0xc0L) != 0 && viewModel != null) {
                // One listener instance is created lazily and reused; setValue returns null for a
                // null view model, which clears the refresh listener further down.
                if (loadVehicleAssignmentsRefreshListener == null) {
                    loadVehicleAssignmentsRefreshListener = new OnRefreshListenerImpl();
                }
                // read viewModel::loadVehicleAssignments
                viewModelLoadVehicleAssignmentsListener = loadVehicleAssignmentsRefreshListener.setValue(viewModel);
            }
            if ((dirtyFlags & 0xc2L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.loadReservesErrorLive
                        viewModelLoadReservesErrorLive = viewModel.getLoadReservesErrorLive();
                    }
                updateLiveDataRegistration(1, viewModelLoadReservesErrorLive);


                if (viewModelLoadReservesErrorLive != null) {
                    // read viewModel.loadReservesErrorLive.getValue()
                    viewModelLoadReservesErrorLiveGetValue = viewModelLoadReservesErrorLive.getValue();
                }


                // read viewModel.loadReservesErrorLive.getValue() != null
                viewModelLoadReservesErrorLiveGetValueNotNull = viewModelLoadReservesErrorLiveGetValue != null;
            }
            // Mask 0xc7 also includes the loading and error bits because the list-empty result
            // feeds emptyListWithoutError and the warning, which depend on all three.
            if ((dirtyFlags & 0xc7L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.vehicleAssignmentsLive
                        viewModelVehicleAssignmentsLive = viewModel.getVehicleAssignmentsLive();
                    }
                updateLiveDataRegistration(2, viewModelVehicleAssignmentsLive);


                if (viewModelVehicleAssignmentsLive != null) {
                    // read viewModel.vehicleAssignmentsLive.getValue()
                    viewModelVehicleAssignmentsLiveGetValue = viewModelVehicleAssignmentsLive.getValue();
                }


                // read (viewModel.vehicleAssignmentsLive.getValue()).size
                viewModelVehicleAssignmentsLiveListSizeInt0 = ((viewModelVehicleAssignmentsLiveGetValue != null ? viewModelVehicleAssignmentsLiveGetValue.size() : 0)) == (0);
            // A null list counts as size 0. An empty list adds bit 0x200, which later loads the
            // error text for the TextUtils.isEmpty test; 0x100 has no reader in this method.
            if (viewModelVehicleAssignmentsLiveListSizeInt0) {
                    dirtyFlags |= 0x200L;
            }
            else {
                    dirtyFlags |= 0x100L;
            }
            }
            if ((dirtyFlags & 0xc8L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isAuthorizingLive
                        viewModelIsAuthorizingLive = viewModel.isAuthorizingLive();
                    }
                updateLiveDataRegistration(3, viewModelIsAuthorizingLive);


                if (viewModelIsAuthorizingLive != null) {
                    // read viewModel.isAuthorizingLive.getValue()
                    viewModelIsAuthorizingLiveGetValue = viewModelIsAuthorizingLive.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isAuthorizingLive.getValue())
                viewModelIsAuthorizingLiveGetValueBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsAuthorizingLiveGetValue);
            }
        }
        // Second stage: these reads are chosen by derived bits from the first stage rather than by
        // changed inputs.
        if ((dirtyFlags & 0x600L) != 0) {

            // The error text is read here even when bit 0x2 is clear, because an empty list needs
            // it to decide emptyListWithoutError.
            if ((dirtyFlags & 0x200L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.loadReservesErrorLive
                        viewModelLoadReservesErrorLive = viewModel.getLoadReservesErrorLive();
                    }
                updateLiveDataRegistration(1, viewModelLoadReservesErrorLive);


                if (viewModelLoadReservesErrorLive != null) {
                    // read viewModel.loadReservesErrorLive.getValue()
                    viewModelLoadReservesErrorLiveGetValue = viewModelLoadReservesErrorLive.getValue();
                }


                // read TextUtils.isEmpty(viewModel.loadReservesErrorLive.getValue())
                viewModelLoadReservesErrorLiveGetValueTextUtilsIsEmpty = android.text.TextUtils.isEmpty(viewModelLoadReservesErrorLiveGetValue);
            }
            // Makes isAuthorizing known when selectedItems changed alone and the count is not
            // positive, since authorizeButtonVisible then depends on it.
            if ((dirtyFlags & 0x400L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isAuthorizingLive
                        viewModelIsAuthorizingLive = viewModel.isAuthorizingLive();
                    }
                updateLiveDataRegistration(3, viewModelIsAuthorizingLive);


                if (viewModelIsAuthorizingLive != null) {
                    // read viewModel.isAuthorizingLive.getValue()
                    viewModelIsAuthorizingLiveGetValue = viewModelIsAuthorizingLive.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isAuthorizingLive.getValue())
                viewModelIsAuthorizingLiveGetValueBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsAuthorizingLiveGetValue);
            }
        }
        // True only when the list is empty and the error text is null or empty. Example: an empty
        // list with a null error gives true and bit 0x2000; a non-empty list gives false and
        // 0x1000 without consulting the error.
        if ((dirtyFlags & 0xc7L) != 0) {

                // read ((viewModel.vehicleAssignmentsLive.getValue()).size == 0) && TextUtils.isEmpty(viewModel.loadReservesErrorLive.getValue())
                emptyListWithoutError = viewModelVehicleAssignmentsLiveListSizeInt0 ? viewModelLoadReservesErrorLiveGetValueTextUtilsIsEmpty : false;
            if (emptyListWithoutError) {
                    dirtyFlags |= 0x2000L;
            }
            else {
                    dirtyFlags |= 0x1000L;
            }
        }
        // Example: a count of 0 with authorizing true still shows the button; a count of 2 shows
        // it whatever authorizing holds.
        if ((dirtyFlags & 0xe8L) != 0) {

                // read (selectedItems > 0) || viewModel.isAuthorizingLive.getValue()
                authorizeButtonVisible = selectedItemsGreaterThanZero ? true : viewModelIsAuthorizingLiveGetValueBoolean;
        }
        // The loading flag is read here only when emptyListWithoutError holds, because the warning
        // ignores it otherwise; safeUnbox maps a null loading value to false, so
        // notLoadingReserves becomes true.
        if ((dirtyFlags & 0x2000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isLoadingReservesLive
                        viewModelIsLoadingReservesLive = viewModel.isLoadingReservesLive();
                    }
                updateLiveDataRegistration(0, viewModelIsLoadingReservesLive);


                if (viewModelIsLoadingReservesLive != null) {
                    // read viewModel.isLoadingReservesLive.getValue()
                    viewModelIsLoadingReservesLiveGetValue = viewModelIsLoadingReservesLive.getValue();
                }


                // read !(androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isLoadingReservesLive.getValue()))
                notLoadingReserves = !androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsLoadingReservesLiveGetValue);
        }
        // Example: an empty list, a null error and loading null give true; the same with loading
        // true gives false.
        if ((dirtyFlags & 0xc7L) != 0) {

                // the warning shows for an empty list without load error while nothing is loading
                warnVisible = emptyListWithoutError ? notLoadingReserves : false;
        }

        // View writes use the same masks as the reads, so a view is touched only when an input it
        // depends on changed.
        if ((dirtyFlags & 0xc7L) != 0) {
            BindingUtils.setVisibility(this.activityReserveAuthorizeWarn, warnVisible);

        }
        if ((dirtyFlags & 0xe8L) != 0) {
            BindingUtils.setVisibility(this.authorizeButton, authorizeButtonVisible);
        }
        // Only on the initial pass, since the click listener and the colour scheme from
        // R.array.swipe_refresh_layout_color_scheme depend on no variable.
        if ((dirtyFlags & 0x80L) != 0) {

            this.authorizeButton.setOnClickListener(authorizeButtonListener);
            BindingUtils.bindRefreshColor(this.swipeRefreshLayout, this.swipeRefreshLayout.getResources().getIntArray(R.array.swipe_refresh_layout_color_scheme));
        }
        // For a count of 0 or more exactly one container is visible; a null count shows the
        // no-selection container.
        if ((dirtyFlags & 0xa0L) != 0) {

            BindingUtils.setVisibility(this.noSelectionContainer, selectedItemsIsZero);
            BindingUtils.setVisibility(this.selectionContainer, selectedItemsGreaterThanZero);
        }
        if ((dirtyFlags & 0xc0L) != 0) {

            // A null listener here removes the refresh listener left by a previous view model.
            this.swipeRefreshLayout.setOnRefreshListener(viewModelLoadVehicleAssignmentsListener);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            // Passes the boxed loading value as read, which is null when there is no view model or
            // no value yet.
            com.talroro.professional.utils.BindingUtils.setSwipeRefreshLayoutRefreshing(this.swipeRefreshLayout, viewModelIsLoadingReservesLiveGetValue);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            // The error view takes the text and, through the com.talroro BindingUtils rather than
            // the imported one, is visible whenever the value is non-null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.loadErrorView, viewModelLoadReservesErrorLiveGetValue);
            com.talroro.professional.utils.BindingUtils.setVisibility(this.loadErrorView, viewModelLoadReservesErrorLiveGetValueNotNull);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            // The overlay follows isAuthorizing, with null treated as false through safeUnbox.
            BindingUtils.setVisibility(this.authorizingOverlay, viewModelIsAuthorizingLiveGetValueBoolean);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // handler
        com.talroro.professional.ui.renting.reserve.RentReserveAuthorize handler = mHandler;



        // sourceId is not checked because id 1 is the only click callback; a null handler makes
        // the click do nothing.
        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {



            handler.authorizeSelectedReserves();
        }
    }
    // Listener Impl Classes
    public static class OnRefreshListenerImpl implements androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener{
        /**
         * Holds the view model whose loadVehicleAssignments runs on each pull-to-refresh.
         */
        private RentReserveAuthorizeViewModel value;
        public OnRefreshListenerImpl setValue(RentReserveAuthorizeViewModel value) {
            this.value = value;
            // Returning null for a null value keeps executeBindings from attaching a listener
            // whose onRefresh would call a method on null.
            return (value == null) ? null : this;
        }
        @Override
        public void onRefresh() {
            // Relies on value being non-null; executeBindings attaches this instance only when
            // setValue returned it.
            this.value.loadVehicleAssignments();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isLoadingReservesLive
        flag 1 (0x2L): viewModel.loadReservesErrorLive
        flag 2 (0x4L): viewModel.vehicleAssignmentsLive
        flag 3 (0x8L): viewModel.isAuthorizingLive
        flag 4 (0x10L): handler
        flag 5 (0x20L): selectedItems
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): initial binding
        flag 8 (0x100L): vehicle assignment list not empty
        flag 9 (0x200L): vehicle assignment list empty
        flag 10 (0x400L): no items selected
        flag 11 (0x800L): items selected
        flag 12 (0x1000L): not (empty list without load error)
        flag 13 (0x2000L): empty list without load error
    flag mapping end*/
}
