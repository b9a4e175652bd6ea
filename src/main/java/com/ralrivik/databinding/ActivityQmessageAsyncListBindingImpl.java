/*
 * Drives the visibility of the two new-message buttons on the message list from the isVoiceEnabled
 * and hasLogin flags. Their setters set a bit in mDirtyFlags and request a rebind. executeBindings
 * then snapshots the bits and unboxes the flags, treating null as false. It shows the single
 * button only when voice is disabled and the user is logged in, and the floating menu only when
 * voice is enabled and the user is logged in. setViewModel only stores the view model for the
 * superclass getter.
 */
package com.ralrivik.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dornevan.utils.BindingUtils;
import com.ralrivik.BR;
import com.ralrivik.R;
import com.ralrivik.ui.async.viewmodel.QMessageAsyncListActivityViewModel;

public class ActivityQmessageAsyncListBindingImpl extends ActivityQmessageAsyncListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 3 to 8 are views with ids but no binding expressions; they are handed to the
        // superclass and never written here.
        sViewsWithIds.put(R.id.app_bar_layout, 3);
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.swipe_refresh_layout, 5);
        sViewsWithIds.put(R.id.recycler_view, 6);
        sViewsWithIds.put(R.id.floating_text_button, 7);
        sViewsWithIds.put(R.id.floating_voice_button, 8);
    }

    /**
     * All bits set at first, so bindings count as pending until the constructor's invalidateAll
     * replaces the value.
     */
    private long mDirtyFlags = -1L;

    public ActivityQmessageAsyncListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: 0 is the root coordinator, 1 and 2 are the two buttons whose visibility is
        // bound, and 3 to 8 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityQmessageAsyncListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[3]
            , (com.bravaren.widget.DraggableFloatingActionButton) bindings[1]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (com.bravaren.widget.floatingbutton.FloatingActionsMenu) bindings[2]
            , (com.bravaren.widget.floatingbutton.FloatingActionButton) bindings[7]
            , (com.bravaren.widget.floatingbutton.FloatingActionButton) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[5]
            , (androidx.appcompat.widget.Toolbar) bindings[4]
            );
        // Only the root and the two bound buttons carried tags to locate them, so only those tags
        // are cleared.
        this.buttonNewMessage.setTag(null);
        this.coordinatorLayout.setTag(null);
        this.floatingMenuButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is included in every mask that executeBindings tests, so this bit alone
                // forces a full pass.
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
        if (BR.hasLogin == variableId) {
            setHasLogin((Boolean) variable);
        }
        else if (BR.isVoiceEnabled == variableId) {
            setIsVoiceEnabled((Boolean) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.ralrivik.ui.async.viewmodel.QMessageAsyncListActivityViewModel) variable);
        }
        else {
            // Unknown ids are reported as not handled; a known id with a value of the wrong type
            // fails its cast with ClassCastException.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHasLogin(@Nullable Boolean HasLogin) {
        this.mHasLogin = HasLogin;
        synchronized(this) {
            // 0x1 is part of mask 0xb, so a new login state recomputes both visibilities.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.hasLogin);
        super.requestRebind();
    }
    @Override
    public void setIsVoiceEnabled(@Nullable Boolean IsVoiceEnabled) {
        this.mIsVoiceEnabled = IsVoiceEnabled;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.isVoiceEnabled);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable QMessageAsyncListActivityViewModel ViewModel) {
        // Stores only, with no dirty bit or rebind, so changing the view model alone leaves the
        // views as they are.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the bits in one locked step; a setter running after this sets fresh
            // bits and requests another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean hasLogin = mHasLogin;
        java.lang.Boolean isVoiceEnabled = mIsVoiceEnabled;
        boolean androidDatabindingViewDataBindingSafeUnboxIsVoiceEnabled = false;
        boolean androidDatabindingViewDataBindingSafeUnboxIsVoiceEnabledAndroidDatabindingViewDataBindingSafeUnboxHasLogin = false;
        boolean isVoiceDisabled = false;
        boolean isVoiceDisabledAndroidDatabindingViewDataBindingSafeUnboxHasLogin = false;
        boolean androidDatabindingViewDataBindingSafeUnboxHasLogin = false;

        // 0xb is hasLogin (0x1), isVoiceEnabled (0x2) or invalidateAll (0x8), everything the two
        // visibilities depend on.
        if ((dirtyFlags & 0xbL) != 0) {


                    // read androidx.databinding.ViewDataBinding.safeUnbox(isVoiceEnabled)
                    androidDatabindingViewDataBindingSafeUnboxIsVoiceEnabled = androidx.databinding.ViewDataBinding.safeUnbox(isVoiceEnabled);
            // Bits 0x10 to 0x80 exist only in this local copy and record which branch of each
            // conditional is taken, so a later mask can tell whether hasLogin is needed.
            if((dirtyFlags & 0xbL) != 0) {
                if(androidDatabindingViewDataBindingSafeUnboxIsVoiceEnabled) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read !androidx.databinding.ViewDataBinding.safeUnbox(isVoiceEnabled)
                isVoiceDisabled = !androidDatabindingViewDataBindingSafeUnboxIsVoiceEnabled;
            if((dirtyFlags & 0xbL) != 0) {
                if(isVoiceDisabled) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
        }
        // 0xa0 is voice enabled (0x20) or voice disabled (0x80). Whenever the block above ran, one
        // of them was set, so hasLogin is unboxed every time a visibility is recomputed. If that
        // block did not run, nothing below reads it.
        if ((dirtyFlags & 0xa0L) != 0) {

                // read androidx.databinding.ViewDataBinding.safeUnbox(hasLogin)
                androidDatabindingViewDataBindingSafeUnboxHasLogin = androidx.databinding.ViewDataBinding.safeUnbox(hasLogin);
        }
        // Example: isVoiceEnabled null and hasLogin true unbox to false and true, so the menu
        // value is false and the single-button value is true. If hasLogin is null or false, both
        // values are false, so the two are never true together.
        if ((dirtyFlags & 0xbL) != 0) {

                // read (androidx.databinding.ViewDataBinding.safeUnbox(isVoiceEnabled)) ? (androidx.databinding.ViewDataBinding.safeUnbox(hasLogin)) : (false)
                androidDatabindingViewDataBindingSafeUnboxIsVoiceEnabledAndroidDatabindingViewDataBindingSafeUnboxHasLogin = ((androidDatabindingViewDataBindingSafeUnboxIsVoiceEnabled) ? (androidDatabindingViewDataBindingSafeUnboxHasLogin) : (false));
                // read (!androidx.databinding.ViewDataBinding.safeUnbox(isVoiceEnabled)) ? (androidx.databinding.ViewDataBinding.safeUnbox(hasLogin)) : (false)
                isVoiceDisabledAndroidDatabindingViewDataBindingSafeUnboxHasLogin = ((isVoiceDisabled) ? (androidDatabindingViewDataBindingSafeUnboxHasLogin) : (false));
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // Both calls share the 0xb mask, so the two buttons are always updated together from
            // the same snapshot of the flags.
            BindingUtils.setVisibility(this.buttonNewMessage, isVoiceDisabledAndroidDatabindingViewDataBindingSafeUnboxHasLogin);
            BindingUtils.setVisibility(this.floatingMenuButton, androidDatabindingViewDataBindingSafeUnboxIsVoiceEnabledAndroidDatabindingViewDataBindingSafeUnboxHasLogin);
        }
    }
    /* dirty flags
        0x1L: hasLogin
        0x2L: isVoiceEnabled
        0x8L: set by invalidateAll
        0x10L / 0x20L: safeUnbox(isVoiceEnabled) is false / true
        0x40L / 0x80L: !safeUnbox(isVoiceEnabled) is false / true
    */
}
