/*
 * Keeps the toolbar title in step with the view model's titleLive LiveData. Setting a view model,
 * or a change in the observed LiveData, sets a bit in mDirtyFlags and requests a rebind;
 * executeBindings then takes and clears the bits, re-reads the title and re-registers the LiveData
 * observer in slot 0. Every access to mDirtyFlags is inside synchronized(this), so a change that
 * arrives while a pass runs sets fresh bits and is handled by the next pass rather than lost.
 */
package com.dornevan.eventsqueuer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dornevan.eventsqueuer.BR;
import com.dornevan.eventsqueuer.R;

public class ActivityEqlogBindingImpl extends ActivityEqlogBinding {

    /**
     * There are no included layouts, so null is passed to mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to binding slots; slots 0 and 1, the root and the toolbar, have no entry
        // here and are found by mapBindings through their view tags instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.activity_main_docs_appbarlayout, 2);
        sViewsWithIds.put(R.id.activity_eqlog_top_card, 3);
        sViewsWithIds.put(R.id.activity_eqlog_events_count, 4);
        sViewsWithIds.put(R.id.activity_eqlog_events_color, 5);
        sViewsWithIds.put(R.id.activity_eqlog_events_label, 6);
        sViewsWithIds.put(R.id.activity_eqlog_events_progressBar, 7);
        sViewsWithIds.put(R.id.activity_eqlog_events_wrapper, 8);
        sViewsWithIds.put(R.id.tab_layout, 9);
        sViewsWithIds.put(R.id.view_pager, 10);
    }

    public ActivityEqlogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for 11 slots: 0 and 1 plus the nine mapped ids numbered 2 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityEqlogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: one observable, titleLive, tracked in slot 0.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ProgressBar) bindings[7]
            , (android.widget.FrameLayout) bindings[8]
            , (androidx.cardview.widget.CardView) bindings[3]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (com.google.android.material.appbar.AppBarLayout) bindings[2]
            , (com.google.android.material.tabs.TabLayout) bindings[9]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (androidx.viewpager.widget.ViewPager) bindings[10]
            );
        // Clears the binding tags once the root and the toolbar have been found.
        this.activityMainDocs.setTag(null);
        this.toolbar.setTag(null);
        // Stores this binding on the root view so a later lookup of the same view returns it.
        setRootTag(root);
        // Raises flag 2, so the first pass sets the title even before any view model is bound.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        if (BR.viewModel == variableId) {
            setViewModel((com.dornevan.eventsqueuer.ui.viewmodel.EQLogActivityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.dornevan.eventsqueuer.ui.viewmodel.EQLogActivityViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTitleLive((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTitleLive(androidx.lifecycle.LiveData<java.lang.String> ViewModelTitleLive, int fieldId) {
        // Only a BR._all notification raises flag 0; returning true tells the base class to
        // schedule a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshots and clears the flags in one locked step, so a change raised during this
            // pass stays set for the next.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.String> viewModelTitleLive = null;
        java.lang.String viewModelTitleLiveGetValue = null;
        com.dornevan.eventsqueuer.ui.viewmodel.EQLogActivityViewModel viewModel = mViewModel;

        // Every flag bit lies inside 0x7, so any pending change re-reads the title; e.g. after
        // setViewModel the flags are 0x2, and 0x2 & 0x7 is non-zero.
        if ((dirtyFlags & 0x7L) != 0) {


            if (viewModel != null) {
                // read viewModel.titleLive
                viewModelTitleLive = viewModel.getTitleLive();
            }
            // Runs even when the model is null: registering null drops the observer on the
            // previous model's LiveData, so that LiveData no longer marks this binding dirty.
            updateLiveDataRegistration(0, viewModelTitleLive);

            if (viewModelTitleLive != null) {
                // read viewModel.titleLive.getValue()
                viewModelTitleLiveGetValue = viewModelTitleLive.getValue();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // With no model, or no value posted yet, the title is set to null.
            this.toolbar.setTitle(viewModelTitleLiveGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.titleLive
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
