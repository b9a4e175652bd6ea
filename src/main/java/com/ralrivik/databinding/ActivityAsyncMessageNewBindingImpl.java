/*
 * Connects the views of the new async message screen to the handler and view model, using a bit
 * mask of dirty flags so that only what changed is recomputed. Setters and LiveData change
 * callbacks set bits and request a rebind. executeBindings then takes and clears the mask,
 * re-reads the affected LiveData, re-registers observers in slots 0 to 2, and pushes the results
 * onto the views. The recipient flag drives the contacts button's visibility and whether the
 * recipient field is enabled, and the text flag enables the body field. The subject is two-way:
 * LiveData text fills the field, and edits flow back through an inverse listener. One click
 * listener object routes taps on the contacts button and the recipient field to the handler.
 */
package com.ralrivik.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dornevan.utils.BindingUtils;
import com.ralrivik.BR;
import com.ralrivik.R;

public class ActivityAsyncMessageNewBindingImpl extends ActivityAsyncMessageNewBinding  {

    /**
     * Null because the layout has no included layouts, so no nested bindings are set up.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no bound expression, mapped to their slot in the bindings
        // array. Slots 0 to 4 are the root and the four bound views; slots 5 to 10 are these six.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.app_bar_layout, 5);
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(R.id.message_to_layout, 7);
        sViewsWithIds.put(R.id.message_subject_layout, 8);
        sViewsWithIds.put(R.id.send_encrypted, 9);
        sViewsWithIds.put(R.id.message_body_layout, 10);
    }
    // listeners
    private OnClickListenerImpl handlerOnClickListener;
    /**
     * Installed as the subject field's text watcher on a full rebind. On every edit it copies the
     * current text into the subject LiveData, and does nothing when the view model or that
     * LiveData is null.
     */
    private androidx.databinding.InverseBindingListener messageSubjectAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the edited subject back into viewModel.getMessageSubjectLive()
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(messageSubject);
            // localize variables for thread safety
            // viewModel
            com.ralrivik.ui.async.viewmodel.AsyncMessagesNewActivityViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.getMessageSubjectLive()
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelMessageSubjectLive = null;
            // viewModel.getMessageSubjectLive() != null
            boolean viewModelMessageSubjectLiveJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelMessageSubjectLive = viewModel.getMessageSubjectLive();

                viewModelMessageSubjectLiveJavaLangObjectNull = (viewModelMessageSubjectLive) != (null);
                if (viewModelMessageSubjectLiveJavaLangObjectNull) {




                    // LiveData.setValue must run on the main thread; this holds because
                    // text-change callbacks arrive there.
                    viewModelMessageSubjectLive.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /* Dirty flags
        flag 0 (0x1L): viewModel.canChangeTextLive()
        flag 1 (0x2L): viewModel.getMessageSubjectLive()
        flag 2 (0x4L): viewModel.canChangeRecipientsLive()
        flag 3 (0x8L): handler
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): full rebind
    */
    private  long mDirtyFlags = -1L;

    public ActivityAsyncMessageNewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Scans the view tree once into an array of 11 views, indexed as described at
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityAsyncMessageNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 3 as the count of observed LiveData slots, matching the ids 0, 1 and 2 that
        // onFieldChange switches on.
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
        // The bound views carry marker tags that are needed only to find them in mapBindings, so
        // the tags are cleared once the views are found.
        this.contacts.setTag(null);
        this.coordinatorLayout.setTag(null);
        this.messageBody.setTag(null);
        this.messageSubject.setTag(null);
        this.messageTo.setTag(null);
        setRootTag(root);
        // Starts with a full rebind, so the first pass sets every view from whatever variables
        // have been set by then.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x20 is needed, because every mask tested in executeBindings includes
                // it, so a full rebind recomputes every view.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A non-zero mask means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.handler == variableId) {
            setHandler((com.ralrivik.ui.async.QMessageAsyncNewActivity) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.ralrivik.ui.async.viewmodel.AsyncMessagesNewActivityViewModel) variable);
        }
        else {
            // An unknown id returns false, so the caller can tell the variable does not belong to
            // this layout. A value of the wrong type for a known id fails its cast.
            variableSet = false;
        }
            return variableSet;
    }

    public void setHandler(@Nullable com.ralrivik.ui.async.QMessageAsyncNewActivity Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Bit 0x8 is tested only by the click-listener blocks, which use mask 0x28.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.ralrivik.ui.async.viewmodel.AsyncMessagesNewActivityViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x10 is in masks 0x37, 0x31, 0x32 and 0x34, so a new view model re-reads all
            // three LiveData and re-registers their observers.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 for canChangeTextLive, 1
        // for the subject and 2 for canChangeRecipientsLive. A true result makes the base class
        // schedule a rebind.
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
        // LiveData changes report BR._all, which is the path that marks bit 0x1 here.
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
    @SuppressWarnings("unchecked")
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the mask under the lock means a change that arrives while the
            // views are being updated sets fresh bits and triggers another pass, rather than being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // handler
        com.ralrivik.ui.async.QMessageAsyncNewActivity handler = mHandler;
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // viewModel
        com.ralrivik.ui.async.viewmodel.AsyncMessagesNewActivityViewModel viewModel = mViewModel;
        // viewModel.getMessageSubjectLive().getValue()
        java.lang.String viewModelMessageSubjectLiveGetValue = null;
        // handler::onButtonClick
        OnClickListenerImpl handlerOnClickViewInternalAndroidViewViewHandlerOnButtonClickAndroidViewView = null;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel.canChangeTextLive()
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelCanChangeTextLive = null;
        // viewModel.getMessageSubjectLive()
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelMessageSubjectLive = null;
        // viewModel.canChangeTextLive().getValue()
        java.lang.Boolean viewModelCanChangeTextLiveGetValue1 = null;
        // viewModel.canChangeRecipientsLive().getValue()
        java.lang.Boolean viewModelCanChangeRecipientsLiveGetValue = null;
        // viewModel.getMessageSubjectLive() != null
        boolean viewModelMessageSubjectLiveJavaLangObjectNull = false;
        // unboxed viewModel.canChangeTextLive().getValue()
        boolean viewModelCanChangeTextLiveGetValueUnboxViewModelCanChangeTextLiveGetValue = false;
        // viewModel.canChangeRecipientsLive() != null
        boolean viewModelCanChangeRecipientsLiveJavaLangObjectNull = false;
        // viewModel.canChangeRecipientsLive()
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelCanChangeRecipientsLive1 = null;
        // viewModel.canChangeTextLive() != null
        boolean viewModelCanChangeTextLiveJavaLangObjectNull = false;
        // unboxed viewModel.canChangeRecipientsLive().getValue()
        boolean viewModelCanChangeRecipientsLiveGetValueUnboxViewModelCanChangeRecipientsLiveGetValue = false;

        // The handler block runs on bit 0x8 or on a full rebind. The single OnClickListenerImpl is
        // created lazily and reused, with only its target replaced; for a null handler, setValue
        // yields null and the views lose their listener.
        if ((dirtyFlags & 0x28L) != 0) {


            if ((dirtyFlags & 0x28L) != 0) {
                    // read handler != null
                    handlerJavaLangObjectNull = (handler) != (null);
            }
            if ((dirtyFlags & 0x28L) != 0) {
                if(handlerJavaLangObjectNull) {
                    {
                        // read handler::onButtonClick
                        handlerOnClickViewInternalAndroidViewViewHandlerOnButtonClickAndroidViewView = (((handlerOnClickListener == null) ? (handlerOnClickListener = new OnClickListenerImpl()) : handlerOnClickListener).setValue(handler));
                    }
                }
            }
        }
        // Worked example: a subject change sets 0x2. Masks 0x37 and 0x32 match it, but 0x31, 0x34
        // and 0x28 do not, so only the subject text is re-read and set.
        if ((dirtyFlags & 0x37L) != 0) {


            if ((dirtyFlags & 0x31L) != 0) {

                    // read viewModel != null
                    viewModelJavaLangObjectNull = (viewModel) != (null);
                if((dirtyFlags & 0x31L) != 0) {
                    if(viewModelJavaLangObjectNull) {
                        {
                                // read viewModel.canChangeTextLive()
                                viewModelCanChangeTextLive = viewModel.canChangeTextLive();
                        }
                    }
                }
                // Registering in slot 0 moves the observer to the current LiveData, or drops it
                // when null. Later changes arrive through onFieldChange with id 0 while the
                // binding has a lifecycle owner.
                updateLiveDataRegistration(0, viewModelCanChangeTextLive);

                    // read viewModel.canChangeTextLive() != null
                    viewModelCanChangeTextLiveJavaLangObjectNull = (viewModelCanChangeTextLive) != (null);
                // A null LiveData or a null value leaves the Boolean null, and safeUnbox turns
                // that into false, so the body field is passed false.
                if(viewModelCanChangeTextLiveJavaLangObjectNull) {
                    // read viewModel.canChangeTextLive().getValue()
                    viewModelCanChangeTextLiveGetValue1 = viewModelCanChangeTextLive.getValue();
                }
                    // read viewModel.canChangeTextLive().getValue()
                    viewModelCanChangeTextLiveGetValueUnboxViewModelCanChangeTextLiveGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelCanChangeTextLiveGetValue1);
            }
            if ((dirtyFlags & 0x32L) != 0) {


                if ((dirtyFlags & 0x32L) != 0) {

                        // read viewModel != null
                        viewModelJavaLangObjectNull = (viewModel) != (null);
                    if((dirtyFlags & 0x32L) != 0) {
                        if(viewModelJavaLangObjectNull) {
                            {
                                    // read viewModel.getMessageSubjectLive()
                                    viewModelMessageSubjectLive = viewModel.getMessageSubjectLive();
                            }
                        }
                    }
                    // Slot 1 observes the subject LiveData, so both view-model changes and the
                    // inverse listener's writes come back here as bit 0x2.
                    updateLiveDataRegistration(1, viewModelMessageSubjectLive);

                        // read viewModel.getMessageSubjectLive() != null
                        viewModelMessageSubjectLiveJavaLangObjectNull = (viewModelMessageSubjectLive) != (null);
                }


                if ((dirtyFlags & 0x32L) != 0) {
                    if(viewModelMessageSubjectLiveJavaLangObjectNull) {
                            // read viewModel.getMessageSubjectLive().getValue()
                            viewModelMessageSubjectLiveGetValue = viewModelMessageSubjectLive.getValue();
                    }
                }
            }
            if ((dirtyFlags & 0x34L) != 0) {


                if ((dirtyFlags & 0x34L) != 0) {

                        // read viewModel != null
                        viewModelJavaLangObjectNull = (viewModel) != (null);
                    if((dirtyFlags & 0x34L) != 0) {
                        if(viewModelJavaLangObjectNull) {
                            {
                                    // read viewModel.canChangeRecipientsLive()
                                    viewModelCanChangeRecipientsLive1 = viewModel.canChangeRecipientsLive();
                            }
                        }
                    }
                    // Slot 2 observes canChangeRecipientsLive, so its changes come back as bit 0x4
                    // and reach only the recipient views.
                    updateLiveDataRegistration(2, viewModelCanChangeRecipientsLive1);

                        // read viewModel.canChangeRecipientsLive() != null
                        viewModelCanChangeRecipientsLiveJavaLangObjectNull = (viewModelCanChangeRecipientsLive1) != (null);
                }


                if ((dirtyFlags & 0x34L) != 0) {
                    // The unboxed flag stays false unless this LiveData exists, so a missing view
                    // model passes false to both recipient views.
                    if(viewModelCanChangeRecipientsLiveJavaLangObjectNull) {
                            // read viewModel.canChangeRecipientsLive().getValue()
                            viewModelCanChangeRecipientsLiveGetValue = viewModelCanChangeRecipientsLive1.getValue();
                            // read viewModel.canChangeRecipientsLive().getValue()
                            viewModelCanChangeRecipientsLiveGetValueUnboxViewModelCanChangeRecipientsLiveGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelCanChangeRecipientsLiveGetValue);
                    }
                }
            }
        }
        // One recipient flag drives both the contacts button's visibility and whether the
        // recipient field can be edited.
        if ((dirtyFlags & 0x34L) != 0) {

            BindingUtils.setVisibility(this.contacts, viewModelCanChangeRecipientsLiveGetValueUnboxViewModelCanChangeRecipientsLiveGetValue);
            BindingUtils.setEnabled(this.messageTo, viewModelCanChangeRecipientsLiveGetValueUnboxViewModelCanChangeRecipientsLiveGetValue);
        }
        if ((dirtyFlags & 0x28L) != 0) {

            // Both views share one listener; the handler's onButtonClick receives the tapped view,
            // so it can tell the two apart.
            this.contacts.setOnClickListener(handlerOnClickViewInternalAndroidViewViewHandlerOnButtonClickAndroidViewView);
            this.messageTo.setOnClickListener(handlerOnClickViewInternalAndroidViewViewHandlerOnButtonClickAndroidViewView);
        }
        // Only the body field follows canChangeTextLive; the subject field's enabled state is not
        // bound here.
        if ((dirtyFlags & 0x31L) != 0) {

            BindingUtils.setEnabled(this.messageBody, viewModelCanChangeTextLiveGetValueUnboxViewModelCanChangeTextLiveGetValue);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // TextViewBindingAdapter.setText returns without touching the field when the text is
            // unchanged. This stops the inverse listener's write from coming back as a new edit
            // and moving the cursor.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageSubject, viewModelMessageSubjectLiveGetValue);
        }
        // Only a full rebind (0x20) installs the watcher, so it is attached once and not on every
        // pass. The three null callbacks mean only the inverse listener is notified.
        if ((dirtyFlags & 0x20L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.messageSubject, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, messageSubjectAttrChanged);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Holds the current handler, which is replaced through setValue on each handler rebind.
         */
        private com.ralrivik.ui.async.QMessageAsyncNewActivity value;
        public OnClickListenerImpl setValue(com.ralrivik.ui.async.QMessageAsyncNewActivity value) {
            this.value = value;
            // Returning null for a null handler lets the caller clear the click listeners, instead
            // of installing one whose onClick would call through a null handler.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the tapped view on unchanged, so the handler sees which of the two views was
            // clicked.
            this.value.onButtonClick(arg0); 
        }
    }
}
