/*
 * Concrete binding for activity_analytics. It finds the layout's views and fills an indexed array,
 * then observes three Boolean LiveData of the view model: no-results, show-images and mobile-only.
 * Their values drive the noResults visibility and the checked state of the two switches. A
 * dirty-flag bitmask records what has changed, under a lock on this. executeBindings takes and
 * clears the flags, re-reads only the affected LiveData, and updates only the views whose values
 * were recomputed.
 */
package com.dornevan.analytics.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import com.dornevan.analytics.BR;
import com.dornevan.analytics.R;

@SuppressWarnings("unchecked")
public class ActivityAnalyticsBindingImpl extends ActivityAnalyticsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These views have ids but no binding expressions and fill array slots 4 to 7. Slots 0 to
        // 3 hold the views bound by expressions: swipe (the root), showImages, showMobileDashboard
        // and noResults.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.total, 4);
        sViewsWithIds.put(R.id.searchView, 5);
        sViewsWithIds.put(R.id.delete, 6);
        sViewsWithIds.put(R.id.analyticsRecyclerView, 7);
    }

    public ActivityAnalyticsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the size of the bindings array, covering slots 0 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityAnalyticsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observed LiveData slots, matching localFieldIds 0 to 2 in
        // onFieldChange.
        super(bindingComponent, root, 3
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.EditText) bindings[5]
            , (androidx.appcompat.widget.SwitchCompat) bindings[1]
            , (androidx.appcompat.widget.SwitchCompat) bindings[2]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
            , (androidx.cardview.widget.CardView) bindings[4]
            );
        // The expression-bound views carry layout tags that mapBindings uses to find them. These
        // are cleared once the views are in the array.
        this.noResults.setTag(null);
        this.showImages.setTag(null);
        this.showMobileDashboard.setTag(null);
        this.swipe.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only flag 4. Every view mask (0x19, 0x1a, 0x1c) includes 0x10, so the next
                // pass re-reads and rebinds all three values.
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
        // Only BR.viewModel is a variable of this layout. Any other id returns false and leaves
        // the binding unchanged.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.dornevan.analytics.viewmodel.AnalyticsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.dornevan.analytics.viewmodel.AnalyticsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 3 (0x8) is in all three masks, so a new view model makes all three LiveData
            // registrations be redone against it.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration. Returning true marks the
        // binding as needing a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelNoResultsLiveData((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelShowImageLiveData((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelShowOnlyMobileDashboardLiveData((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelNoResultsLiveData(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelNoResultsLiveData, int fieldId) {
        // Only a whole-object change (BR._all) sets the flag. Any other field id is ignored and
        // returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowImageLiveData(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelShowImageLiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowOnlyMobileDashboardLiveData(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelShowOnlyMobileDashboardLiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed under the lock, so changes that arrive during this pass
        // set flags for the next pass and are not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean viewModelNoResultsLiveDataGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelShowOnlyMobileDashboardLiveData = null;
        java.lang.Boolean viewModelShowImageLiveDataGetValue = null;
        java.lang.Boolean viewModelShowOnlyMobileDashboardLiveDataGetValue = null;
        boolean viewModelNoResultsLiveDataGetValueJavaLangBooleanFalse = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelShowImageLiveData = null;
        boolean viewModelShowOnlyMobileDashboardLiveDataGetValueJavaLangBooleanFalse = false;
        com.dornevan.analytics.viewmodel.AnalyticsViewModel viewModel = mViewModel;
        boolean viewModelShowImageLiveDataGetValueJavaLangBooleanFalse = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelNoResultsLiveData = null;

        // 0x1f covers all five flags.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 is flags 0, 3 and 4: the no-results LiveData changed, the view model was
            // replaced, or everything was invalidated. For example, a change to show-images alone
            // (0x2) skips this block.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.noResultsLiveData
                        viewModelNoResultsLiveData = viewModel.getNoResultsLiveData();
                    }
                    // With a null view model this passes null for slot 0, replacing whatever that
                    // slot observed before.
                    updateLiveDataRegistration(0, viewModelNoResultsLiveData);


                    if (viewModelNoResultsLiveData != null) {
                        // read viewModel.noResultsLiveData.getValue()
                        viewModelNoResultsLiveDataGetValue = viewModelNoResultsLiveData.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.noResultsLiveData.getValue())
                    viewModelNoResultsLiveDataGetValueJavaLangBooleanFalse = androidx.databinding.ViewDataBinding.safeUnbox(viewModelNoResultsLiveDataGetValue);
            }
            // 0x1a is flags 1, 3 and 4, for the show-images value.
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.showImageLiveData
                        viewModelShowImageLiveData = viewModel.getShowImageLiveData();
                    }
                    updateLiveDataRegistration(1, viewModelShowImageLiveData);


                    if (viewModelShowImageLiveData != null) {
                        // read viewModel.showImageLiveData.getValue()
                        viewModelShowImageLiveDataGetValue = viewModelShowImageLiveData.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showImageLiveData.getValue())
                    viewModelShowImageLiveDataGetValueJavaLangBooleanFalse = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowImageLiveDataGetValue);
            }
            // 0x1c is flags 2, 3 and 4, for the mobile-only value.
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.showOnlyMobileDashboardLiveData
                        viewModelShowOnlyMobileDashboardLiveData = viewModel.getShowOnlyMobileDashboardLiveData();
                    }
                    updateLiveDataRegistration(2, viewModelShowOnlyMobileDashboardLiveData);


                    if (viewModelShowOnlyMobileDashboardLiveData != null) {
                        // read viewModel.showOnlyMobileDashboardLiveData.getValue()
                        viewModelShowOnlyMobileDashboardLiveDataGetValue = viewModelShowOnlyMobileDashboardLiveData.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showOnlyMobileDashboardLiveData.getValue())
                    viewModelShowOnlyMobileDashboardLiveDataGetValueJavaLangBooleanFalse = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowOnlyMobileDashboardLiveDataGetValue);
            }
        }
        // The view updates use the same masks as the reads, so a view is touched only when its
        // value was recomputed in this pass.
        if ((dirtyFlags & 0x19L) != 0) {

            com.dornevan.utils.BindingUtils.setVisibility(this.noResults, viewModelNoResultsLiveDataGetValueJavaLangBooleanFalse);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.showImages, viewModelShowImageLiveDataGetValueJavaLangBooleanFalse);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.showMobileDashboard, viewModelShowOnlyMobileDashboardLiveDataGetValueJavaLangBooleanFalse);
        }
    }
    /**
     * Java initializes this to all ones after the superclass constructor returns. The
     * constructor's invalidateAll then replaces that with 0x10, so the first pass rebinds through
     * flag 4.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.noResultsLiveData
        flag 1 (0x2L): viewModel.showImageLiveData
        flag 2 (0x4L): viewModel.showOnlyMobileDashboardLiveData
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
