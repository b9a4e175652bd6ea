/*
 * Connects the views of the new-async-message screen to a handler activity and a view model,
 * recording each pending change as a bit in mDirtyFlags. Setters and LiveData callbacks OR bits
 * into the flags under the object lock and request a rebind. executeBindings then takes and clears
 * the flags, reads only the values whose bits are set, and pushes them to the views. The subject
 * field is two-way: messageSubjectLive feeds the EditText, and edits flow back through an inverse
 * listener that is attached only on a full invalidation. Clicks on contacts and messageTo go to
 * the handler's onButtonClick through one reused listener object.
 */
package com.ralrivik.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dornevan.utils.BindingUtils;
import com.ralrivik.BR;
import com.ralrivik.R;

public class ActivityQmessageAsyncNewBindingImpl extends ActivityQmessageAsyncNewBinding  {

    /**
     * Null because the layout has no included sub-layouts to map.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array; slots 5–10 are found by id only, while
        // slots 0–4 are the views whose tags the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_bar_layout, 5);
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(R.id.message_to_layout, 7);
        sViewsWithIds.put(R.id.message_subject_layout, 8);
        sViewsWithIds.put(R.id.send_encrypted, 9);
        sViewsWithIds.put(R.id.message_body_layout, 10);
    }
    // OnClickListener
    private OnClickListenerImpl mHandlerOnButtonClickAndroidViewViewOnClickListener;
    // value field
    private long mDirtyFlags = -1;
    public ActivityQmessageAsyncNewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the size of the bindings array and must be one more than the highest slot used,
        // here 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityQmessageAsyncNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observed-field slots, ids 0 to 2, matching those used by
        // updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 3
            , (com.google.android.material.appbar.AppBarLayout) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[2]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.widget.EditText) bindings[4]
            , (com.google.android.material.textfield.TextInputLayout) bindings[10]
            , (android.widget.EditText) bindings[3]
            , (com.google.android.material.textfield.TextInputLayout) bindings[8]
            , (android.widget.EditText) bindings[1]
            , (com.google.android.material.textfield.TextInputLayout) bindings[7]
            , (androidx.appcompat.widget.SwitchCompat) bindings[9]
            , (androidx.appcompat.widget.Toolbar) bindings[6]
            );
        // The tags are cleared once the views have been mapped into the bindings array.
        this.contacts.setTag(null);
        this.coordinatorLayout.setTag(null);
        this.messageBody.setTag(null);
        this.messageSubject.setTag(null);
        this.messageTo.setTag(null);
        // Associates this binding with the root view so it can later be found from that view.
        setRootTag(root);
        // Forces the first executeBindings pass to bind every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs because 0x20 alone is enough: every mask tested in
                // executeBindings (0x28, 0x37, 0x31, 0x32, 0x34, 0x20) contains it, so every
                // branch runs.
                mDirtyFlags = 0x20L;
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
        // Returns false for any id other than handler or viewModel, so a caller can tell that the
        // variable is not part of this layout.
        if (BR.handler == variableId) {
            setHandler((com.ralrivik.ui.async.QMessageAsyncNewActivity) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.ralrivik.ui.async.viewmodel.QMessageAsyncNewActivityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandler(@Nullable com.ralrivik.ui.async.QMessageAsyncNewActivity Handler) {
        // The field is written before the flag is set, so the pass triggered by the flag reads the
        // new handler.
        this.mHandler = Handler;
        synchronized(this) {
            // Bit 0x8 matches only the 0x28 mask, so only the click listeners are rebuilt.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.ralrivik.ui.async.viewmodel.QMessageAsyncNewActivityViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x10 falls in 0x31, 0x32 and 0x34, so all three LiveData values are re-read and
            // their observers re-registered against the new view model.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 canChangeTextLive, 1
        // messageSubjectLive, 2 canChangeRecipientsLive. Returning true requests a rebind, and
        // unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCanChangeTextLive((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelMessageSubjectLive((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelCanChangeRecipientsLive((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCanChangeTextLive(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelCanChangeTextLive, int fieldId) {
        // Any fieldId other than BR._all is ignored and reports no change.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMessageSubjectLive(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelMessageSubjectLive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCanChangeRecipientsLive(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelCanChangeRecipientsLive, int fieldId) {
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
        synchronized(this) {
            // The flags are taken and cleared in one locked step, so a change that arrives during
            // this pass sets fresh bits and schedules another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelMessageSubjectLiveGet = null;
        boolean viewModelCanChangeTextLiveGet = false;
        com.ralrivik.ui.async.viewmodel.QMessageAsyncNewActivityViewModel viewModel = mViewModel;
        boolean viewModelCanChangeRecipientsLiveGet = false;
        com.ralrivik.ui.async.QMessageAsyncNewActivity handler = mHandler;
        OnClickListenerImpl handlerOnButtonClickAndroidViewViewOnClickListener = null;

        // 0x28 is the handler bit (0x8) or the full-invalidation bit (0x20).
        if ((dirtyFlags & 0x28L) != 0) {
            // With no handler, the listener stays null, and the views below get a null click
            // listener.
            if (handler != null) {
                // read handler::onButtonClick
                if (mHandlerOnButtonClickAndroidViewViewOnClickListener == null) {
                    mHandlerOnButtonClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                }
                // setValue returns the same listener object, now pointing at the current handler.
                handlerOnButtonClickAndroidViewViewOnClickListener = mHandlerOnButtonClickAndroidViewViewOnClickListener.setValue(handler);
            }
        }
        // 0x37 combines the three LiveData bits, the viewModel bit and full invalidation; the
        // inner masks pick out which values to re-read.
        if ((dirtyFlags & 0x37L) != 0) {
            // Example: setViewModel sets 0x10, and 0x10 & 0x31 is non-zero, so canChangeTextLive
            // is fetched again from the new view model.
            if ((dirtyFlags & 0x31L) != 0) {
                // read viewModel.canChangeTextLive()
                androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelCanChangeTextLive = null;
                if (viewModel != null) {
                    viewModelCanChangeTextLive = viewModel.canChangeTextLive();
                }
                // Moves the observer in slot 0 to the current LiveData, so a LiveData that has
                // been replaced stops triggering onFieldChange.
                updateLiveDataRegistration(0, viewModelCanChangeTextLive);
                // safeUnbox turns a null into false, so a missing view model or an empty LiveData
                // yields false.
                viewModelCanChangeTextLiveGet = ViewDataBinding.safeUnbox(viewModelCanChangeTextLive != null ? viewModelCanChangeTextLive.getValue() : null);
            }
            if ((dirtyFlags & 0x32L) != 0) {
                // read viewModel.messageSubjectLive
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelMessageSubjectLive = null;
                if (viewModel != null) {
                    viewModelMessageSubjectLive = viewModel.getMessageSubjectLive();
                }
                updateLiveDataRegistration(1, viewModelMessageSubjectLive);
                // A missing LiveData or value leaves the subject null, and that null is passed to
                // setText.
                if (viewModelMessageSubjectLive != null) {
                    // read viewModel.messageSubjectLive.getValue()
                    viewModelMessageSubjectLiveGet = viewModelMessageSubjectLive.getValue();
                }
            }
            if ((dirtyFlags & 0x34L) != 0) {
                // read viewModel.canChangeRecipientsLive()
                androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelCanChangeRecipientsLive = null;
                if (viewModel != null) {
                    viewModelCanChangeRecipientsLive = viewModel.canChangeRecipientsLive();
                }
                updateLiveDataRegistration(2, viewModelCanChangeRecipientsLive);
                viewModelCanChangeRecipientsLiveGet = ViewDataBinding.safeUnbox(viewModelCanChangeRecipientsLive != null ? viewModelCanChangeRecipientsLive.getValue() : null);
            }
        }
        if ((dirtyFlags & 0x34L) != 0) {
            // One boolean drives both the contacts button's visibility and whether messageTo is
            // enabled.
            BindingUtils.setVisibility(this.contacts, viewModelCanChangeRecipientsLiveGet);
            BindingUtils.setEnabled(this.messageTo, viewModelCanChangeRecipientsLiveGet);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            // Both views share one listener, so a click on either one reaches the same handler
            // method.
            this.contacts.setOnClickListener(handlerOnButtonClickAndroidViewViewOnClickListener);
            this.messageTo.setOnClickListener(handlerOnButtonClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            BindingUtils.setEnabled(this.messageBody, viewModelCanChangeTextLiveGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // TextViewBindingAdapter.setText skips the update when the text content is unchanged,
            // which stops the inverse listener's write-back from causing a loop.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageSubject, viewModelMessageSubjectLiveGet);
        }
        // Only the full-invalidation bit installs the watcher, so in practice it is attached by
        // the constructor's invalidateAll and not by later changes.
        if ((dirtyFlags & 0x20L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.messageSubject, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, messageSubjectandroidTextAttrChanged);
        }
    }
    // Inverse binding: writes the edited subject text back into viewModel.messageSubjectLive
    private androidx.databinding.InverseBindingListener messageSubjectandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Reads the current subject text and stores it in messageSubjectLive. That fires
        // onFieldChange slot 1, and the rebind that follows finds the text unchanged.
        @Override
        public void onChange() {
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(messageSubject);
            // localize variables for thread safety
            com.ralrivik.ui.async.viewmodel.QMessageAsyncNewActivityViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            viewModelJavaLangObjectNull = (viewModel) != (null);
            // If the view model or its subject LiveData is null, the edit is dropped and nothing
            // is stored.
            if (viewModelJavaLangObjectNull) {
                // read viewModel.messageSubjectLive
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelMessageSubjectLive = viewModel.getMessageSubjectLive();
                // viewModel.messageSubjectLive != null
                boolean viewModelMessageSubjectLiveJavaLangObjectNull = false;
                viewModelMessageSubjectLiveJavaLangObjectNull = (viewModelMessageSubjectLive) != (null);
                if (viewModelMessageSubjectLiveJavaLangObjectNull) {
                    viewModelMessageSubjectLive.setValue(((java.lang.String) callbackArg_0));
                }
            }
        }
    };
    /**
     * Holds the current handler for the click callback; setValue returns null for a null handler,
     * so callers get no listener instead of one that holds nothing.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.ralrivik.ui.async.QMessageAsyncNewActivity value;
        public OnClickListenerImpl setValue(com.ralrivik.ui.async.QMessageAsyncNewActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // value is non-null here because this object is installed only through setValue with a
            // non-null handler.
            this.value.onButtonClick(arg0); 
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): viewModel.canChangeTextLive()
        flag 1 (0x2L): viewModel.messageSubjectLive
        flag 2 (0x4L): viewModel.canChangeRecipientsLive()
        flag 3 (0x8L): handler
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): INVALIDATE ANY
    flag mapping end*/
}
