/*
 * Concrete binding for the new-message layout that pulls views out of the inflated hierarchy,
 * tracks what changed in a bit mask of dirty flags, and in executeBindings pushes view-model
 * LiveData values and the handler's click listener into the views. Setters and LiveData change
 * callbacks set bits under the instance lock and request a rebind. executeBindings takes and
 * clears the mask in one step, then recomputes only the values whose bits are set. Two
 * InverseBindingListeners carry edits from the body and subject fields back into the view model's
 * MutableLiveData, making those two fields two-way. The flag mapping comment at the end lists what
 * each bit means.
 */
package com.ralrivik.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dornevan.utils.BindingUtils;
import com.ralrivik.BR;
import com.ralrivik.R;
import com.ralrivik.ui.MessageNewActivity;
import com.ralrivik.ui.viewmodel.MessageNewActivityViewModel;

public class ActivityMessagesNewBindingImpl extends ActivityMessagesNewBinding {

    /**
     * sIncludes is null because no included layouts exist. Views listed in sViewsWithIds are found
     * by id and placed in the given slots of the bindings array; the constructor casts slots 7, 8
     * and 9 to sendEncrypted, messageToLayout and messageSubjectLayout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.send_encrypted, 7);
        sViewsWithIds.put(R.id.message_to_layout, 8);
        sViewsWithIds.put(R.id.message_subject_layout, 9);
    }
    // variables
    @Nullable
    private OnClickListenerImpl mHandlerOnButtonClickAndroidViewViewOnClickListener;
    // listeners
    private InverseBindingListener messageBodyandroidTextAttrChanged = new InverseBindingListener() {
        // Runs from the text watcher installed in executeBindings each time the body EditText
        // changes. It reads the current text and writes it into viewModel.messageBodyLive. If the
        // view model or its LiveData is null, the edit is dropped without error.
        @Override
        public void onChange() {
            // Inverse of viewModel.messageBodyLive.getValue()
            //         is viewModel.messageBodyLive.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(messageBody);
            // viewModel.messageBodyLive
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelMessageBodyLive = null;
            // viewModel
            MessageNewActivityViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.messageBodyLive != null
            boolean viewModelMessageBodyLiveJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelMessageBodyLive = viewModel.getMessageBodyLive();

                viewModelMessageBodyLiveJavaLangObjectNull = (viewModelMessageBodyLive) != (null);
                if (viewModelMessageBodyLiveJavaLangObjectNull) {




                    // The resulting LiveData change reaches onChangeViewModelMessageBodyLive and
                    // sets flag 0x4, so the next rebind writes the same text back through
                    // TextViewBindingAdapter.setText.
                    viewModelMessageBodyLive.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same two-way path as the body listener, for the subject EditText and
     * viewModel.messageSubjectLive (flag 0x2).
     */
    private InverseBindingListener messageSubjectandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.messageSubjectLive.getValue()
            //         is viewModel.messageSubjectLive.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(messageSubject);
            // viewModel.messageSubjectLive != null
            boolean viewModelMessageSubjectLiveJavaLangObjectNull = false;
            // viewModel
            MessageNewActivityViewModel viewModel = mViewModel;
            // viewModel.messageSubjectLive
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelMessageSubjectLive = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelMessageSubjectLive = viewModel.getMessageSubjectLive();

                viewModelMessageSubjectLiveJavaLangObjectNull = (viewModelMessageSubjectLive) != (null);
                if (viewModelMessageSubjectLiveJavaLangObjectNull) {




                    viewModelMessageSubjectLive.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Starts at -1 (all bits set) until the constructor's invalidateAll runs. Bits 0–4 track the
     * five observed LiveData fields, bit 5 the handler, bit 6 the view model and bit 7 a full
     * rebind. Every read and write happens inside synchronized(this).
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks root and fills a 10-slot array: tagged views go in slots 0–6 and the
     * sViewsWithIds views in slots 7–9.
     */
    public ActivityMessagesNewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityMessagesNewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of observed local fields, matching ids 0–4 used by
        // updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 5
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[4]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[9]
            , (android.widget.EditText) bindings[3]
            , (com.google.android.material.textfield.TextInputLayout) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[2]
            , (androidx.appcompat.widget.SwitchCompat) bindings[7]
            );
        // Clears the marker tags that mapBindings used to locate these views; setRootTag then
        // records this binding on the root view.
        this.appBarLayout.setTag(null);
        this.contacts.setTag(null);
        this.coordinatorLayout.setTag(null);
        this.messageBody.setTag(null);
        this.messageSubject.setTag(null);
        this.messageTo.setTag(null);
        this.send.setTag(null);
        setRootTag(root);
        // invalidateAll sets only bit 0x80, and every mask tested in executeBindings includes
        // 0x80, so the first pass computes every value and installs the text watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing: because 0x80 appears in every mask, any other pending
                // bits are already covered.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including one from a LiveData callback that
            // executeBindings has not processed yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Routes by BR id; an id that is neither handler nor viewModel stores nothing and returns
        // false.
        boolean variableSet = true;
        if (BR.handler == variableId) {
            setHandler((com.ralrivik.ui.MessageNewActivity) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.ralrivik.ui.viewmodel.MessageNewActivityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHandler(@Nullable com.ralrivik.ui.MessageNewActivity Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // 0x20 marks the handler; together with 0x80 it forms the mask 0xa0 that rebuilds the
            // click listener in executeBindings.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.handler);
        // notifyPropertyChanged tells observers of this binding's bindable properties;
        // requestRebind schedules executeBindings rather than running it right away.
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.ralrivik.ui.viewmodel.MessageNewActivityViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x40 is part of every view-model mask (0xc1, 0xc2, 0xc4, 0xc8, 0xd0), so replacing
            // the view model rereads all five LiveData fields and re-registers observers on the
            // new ones.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCanChangeTextLive((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelMessageSubjectLive((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelMessageBodyLive((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelChangeRecipientsLive((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeViewModelRecipientsLive((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCanChangeTextLive(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelCanChangeTextLive, int fieldId) {
        // LiveData changes arrive with fieldId BR._all, and only then is bit 0x1 set; the four
        // handlers below repeat this pattern with bits 0x2, 0x4, 0x8 and 0x10.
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
    private boolean onChangeViewModelMessageBodyLive(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelMessageBodyLive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelChangeRecipientsLive(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelChangeRecipientsLive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRecipientsLive(androidx.lifecycle.LiveData<java.lang.String> ViewModelRecipientsLive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear under the lock: a change that arrives during this pass sets fresh
        // bits and gets its own later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Handler
        MessageNewActivity handler = mHandler;
        // viewModel
        MessageNewActivityViewModel viewModel = mViewModel;
        // viewModel.canChangeTextLive.getValue()
        boolean viewModelCanChangeTextLiveGetValue = false;
        // viewModel.messageSubjectLive.getValue()
        String viewModelMessageSubjectLiveGetValue = null;
        // viewModel.messageBodyLive.getValue()
        String viewModelMessageBodyLiveGetValue = null;
        // viewModel.changeRecipientsLive.getValue()
        boolean viewModelChangeRecipientsLiveGetValue = false;
        // viewModel.recipientsLive.getValue()
        String viewModelRecipientsLiveGetValue = null;
        // handler::onButtonClick
        View.OnClickListener handlerOnButtonClickAndroidViewViewOnClickListener = null;

        // 0xa0 means the handler changed (0x20) or a full rebind (0x80). One OnClickListenerImpl
        // is created lazily and reused, with setValue swapping in the current handler. With a null
        // handler the local stays null and the views' click listeners are cleared below.
        if ((dirtyFlags & 0xa0L) != 0) {
                if (handler != null) {
                        // read Handler::onButtonClick
                        handlerOnButtonClickAndroidViewViewOnClickListener = (((mHandlerOnButtonClickAndroidViewViewOnClickListener == null) ? (mHandlerOnButtonClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHandlerOnButtonClickAndroidViewViewOnClickListener).setValue(handler));
                }
        }
        // 0xdf covers bits 0–4, 6 and 7, meaning some view-model value must be reread; a
        // handler-only change (0x20) skips this block.
        if ((dirtyFlags & 0xdfL) != 0) {
            // Each sub-block tests its own bit plus 0x40 and 0x80. For example, a messageBodyLive
            // change sets 0x4: 0x4 & 0xc4 is nonzero while 0x4 & 0xc1 is zero, so only the body is
            // reread.
            if ((dirtyFlags & 0xc1L) != 0) {
                MutableLiveData<Boolean> viewModelCanChangeTextLive = null;
                if (viewModel != null) {
                        // read viewModel.canChangeTextLive
                        viewModelCanChangeTextLive = viewModel.canChangeTextLive();
                }
                // Moves observation of local field 0 to the current LiveData, or just drops it
                // when null, so later value changes come back through onFieldChange with id 0.
                updateLiveDataRegistration(0, viewModelCanChangeTextLive);
                // safeUnbox turns a null Boolean into false, so a missing view model or an unset
                // LiveData yields false for the body's enabled state.
                viewModelCanChangeTextLiveGetValue = ViewDataBinding.safeUnbox(viewModelCanChangeTextLive != null ? viewModelCanChangeTextLive.getValue() : null);
            }
            if ((dirtyFlags & 0xc2L) != 0) {
                MutableLiveData<String> viewModelMessageSubjectLive = null;
                if (viewModel != null) {
                        // read viewModel.messageSubjectLive
                        viewModelMessageSubjectLive = viewModel.getMessageSubjectLive();
                }
                updateLiveDataRegistration(1, viewModelMessageSubjectLive);
                if (viewModelMessageSubjectLive != null) {
                    viewModelMessageSubjectLiveGetValue = viewModelMessageSubjectLive.getValue();
                }
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                MutableLiveData<String> viewModelMessageBodyLive = null;
                if (viewModel != null) {
                        // read viewModel.messageBodyLive
                        viewModelMessageBodyLive = viewModel.getMessageBodyLive();
                }
                updateLiveDataRegistration(2, viewModelMessageBodyLive);
                if (viewModelMessageBodyLive != null) {
                    viewModelMessageBodyLiveGetValue = viewModelMessageBodyLive.getValue();
                }
            }
            if ((dirtyFlags & 0xc8L) != 0) {
                MutableLiveData<Boolean> viewModelChangeRecipientsLive = null;
                if (viewModel != null) {
                        // read viewModel.changeRecipientsLive
                        viewModelChangeRecipientsLive = viewModel.changeRecipientsLive();
                }
                updateLiveDataRegistration(3, viewModelChangeRecipientsLive);
                viewModelChangeRecipientsLiveGetValue = ViewDataBinding.safeUnbox(viewModelChangeRecipientsLive != null ? viewModelChangeRecipientsLive.getValue() : null);
            }
            if ((dirtyFlags & 0xd0L) != 0) {
                LiveData<String> viewModelRecipientsLive = null;
                if (viewModel != null) {
                        // read viewModel.recipientsLive
                        viewModelRecipientsLive = viewModel.getRecipientsLive();
                }
                updateLiveDataRegistration(4, viewModelRecipientsLive);
                if (viewModelRecipientsLive != null) {
                    viewModelRecipientsLiveGetValue = viewModelRecipientsLive.getValue();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xc8L) != 0) {
            // Contacts visibility and messageTo's enabled state follow the same value, which is
            // false when null; how each view reacts is up to BindingUtils.
            BindingUtils.setVisibility(this.contacts, viewModelChangeRecipientsLiveGetValue);
            BindingUtils.setEnabled(this.messageTo, viewModelChangeRecipientsLiveGetValue);
        }
        if ((dirtyFlags & 0xa0L) != 0) {
            // All three views share one listener, so handler.onButtonClick receives the clicked
            // View as its argument.
            this.contacts.setOnClickListener(handlerOnButtonClickAndroidViewViewOnClickListener);
            this.messageTo.setOnClickListener(handlerOnButtonClickAndroidViewViewOnClickListener);
            this.send.setOnClickListener(handlerOnButtonClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            BindingUtils.setEnabled(this.messageBody, viewModelCanChangeTextLiveGetValue);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            TextViewBindingAdapter.setText(this.messageBody, viewModelMessageBodyLiveGetValue);
        }
        // The text watchers are installed only when bit 0x80 is set, as after invalidateAll;
        // passes driven by LiveData or setters leave them as they are.
        if ((dirtyFlags & 0x80L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.messageBody, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, messageBodyandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.messageSubject, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, messageSubjectandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            TextViewBindingAdapter.setText(this.messageSubject, viewModelMessageSubjectLiveGetValue);
        }
        // The recipient text is one-way: recipientsLive is read as plain LiveData and no inverse
        // listener is installed for messageTo.
        if ((dirtyFlags & 0xd0L) != 0) {
            TextViewBindingAdapter.setText(this.messageTo, viewModelRecipientsLiveGetValue);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.ralrivik.ui.MessageNewActivity value;
        /**
         * Returns null for a null handler, so the caller installs no listener at all rather than
         * one holding null.
         */
        public OnClickListenerImpl setValue(com.ralrivik.ui.MessageNewActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // value is non-null whenever this listener is installed, because setValue with null
            // returns null and that null is what the views receive.
            value.onButtonClick(arg0); 
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): viewModel.canChangeTextLive
        flag 1 (0x2L): viewModel.messageSubjectLive
        flag 2 (0x4L): viewModel.messageBodyLive
        flag 3 (0x8L): viewModel.changeRecipientsLive
        flag 4 (0x10L): viewModel.recipientsLive
        flag 5 (0x20L): handler
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): null
    flag mapping end*/
}
