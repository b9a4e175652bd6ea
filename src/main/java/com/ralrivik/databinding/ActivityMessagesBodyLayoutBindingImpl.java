/*
 * Keeps the message detail screen in sync with its view model and click handler by tracking dirty
 * bits and updating only the affected views in executeBindings. Setters and LiveData callbacks set
 * bits under a lock and request a rebind. executeBindings takes and clears the bits, rereads the
 * isLoadingLive, message body and message header LiveData, re-registers observers on them in slots
 * 0 to 2, and pushes their values into the buttons, text views, image and progress bar. The bits
 * are 0x1 loading, 0x2 body, 0x4 header, 0x8 handler, 0x10 view model and 0x20 full refresh. One
 * cached OnClickListenerImpl forwards the clicks of all five buttons to the handler's
 * onButtonClick.
 */
package com.ralrivik.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dornevan.utils.BindingUtils;
import com.dornevan.utils.StringUtils;
import com.ralrivik.BR;
import com.ralrivik.R;
import com.ralrivik.ui.MessageDetailActivity;
import com.ralrivik.ui.viewmodel.MessagesDetailActivityViewModel;

public class ActivityMessagesBodyLayoutBindingImpl extends ActivityMessagesBodyLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the nested scroll view is located by id, at slot 14; the other slots are filled
        // from views marked for binding in the layout.
        sViewsWithIds.put(R.id.nested_scroll_view, 14);
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView10;
    @NonNull
    private final android.widget.TextView mboundView11;
    @NonNull
    private final android.widget.TextView mboundView12;
    @NonNull
    private final android.widget.TextView mboundView7;
    @NonNull
    private final android.widget.ImageView mboundView8;
    @NonNull
    private final android.widget.TextView mboundView9;
    /**
     * Kept between passes so a handler change reuses this one listener instance instead of
     * allocating a new one each time.
     */
    @Nullable
    private com.ralrivik.databinding.ActivityMessagesBodyLayoutBindingImpl.OnClickListenerImpl mHandlerOnButtonClickAndroidViewViewOnClickListener;

    public ActivityMessagesBodyLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 15-slot array, indices 0 to 14, which the private constructor casts
        // into typed views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityMessagesBodyLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 reserves the three LiveData observer slots handled in onFieldChange. In the array,
        // slot 0 is the root coordinator, slot 13 the progress bar and slot 14 the scroll view
        // found by id.
        super(bindingComponent, root, 3
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatButton) bindings[5]
            , (androidx.appcompat.widget.AppCompatButton) bindings[4]
            , (androidx.appcompat.widget.AppCompatButton) bindings[6]
            , (androidx.appcompat.widget.AppCompatButton) bindings[2]
            , (androidx.appcompat.widget.AppCompatButton) bindings[3]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (androidx.core.widget.NestedScrollView) bindings[14]
            , (android.widget.ProgressBar) bindings[13]
            );
        // Clearing the tags after the views are resolved frees each view's tag for other use.
        this.appBarLayout.setTag(null);
        this.btnMessageDelete.setTag(null);
        this.btnMessageForward.setTag(null);
        this.btnMessageInfo.setTag(null);
        this.btnMessageRead.setTag(null);
        this.btnMessageReply.setTag(null);
        this.coordinatorLayout.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.ImageView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.progressBar.setTag(null);
        setRootTag(root);
        // Sets the full-refresh bit, so the first pass binds every view group.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs the flags; before the first call the flags hold all ones. 0x20 is
     * part of every mask in executeBindings (0x28, 0x31, 0x32, 0x34 and 0x37), so one pass
     * refreshes every group.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    /**
     * True while any bit is set, including a single bit left by a setter or a LiveData change that
     * has not been bound yet.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a variable by id to its typed setter and returns false for any other id, so the
     * caller knows this layout does not declare it. An object of the wrong type fails the cast
     * with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.handler == variableId) {
            setHandler((com.ralrivik.ui.MessageDetailActivity) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.ralrivik.ui.viewmodel.MessagesDetailActivityViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * The bit is set before notifyPropertyChanged and requestRebind, so any pass they trigger
     * already sees 0x8. This bit reruns only the listener block, mask 0x28.
     */
    public void setHandler(@Nullable MessageDetailActivity Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }
    /**
     * 0x10 lies in masks 0x31, 0x32 and 0x34 but not in 0x28. For example, swapping the view model
     * rereads all three LiveData and re-registers their observers, while the click listeners stay
     * as they are.
     */
    public void setViewModel(@Nullable MessagesDetailActivityViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Called when a LiveData registered in slot 0, 1 or 2 changes, and the slot decides which bit
     * is set. Any other slot returns false and marks nothing.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsLoadingLive((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelMessageBody((androidx.lifecycle.LiveData<com.ralrivik.dal.QuatenusMessageBody>) object, fieldId);
            case 2 :
                return onChangeViewModelMessageHeader((androidx.lifecycle.LiveData<com.ralrivik.dal.QuatenusMessageHeader>) object, fieldId);
        }
        return false;
    }
    /**
     * Sets 0x1 and returns true only when fieldId equals BR._all; any other fieldId is ignored.
     * The body and header handlers below follow the same rule with 0x2 and 0x4.
     */
    private boolean onChangeViewModelIsLoadingLive(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsLoadingLive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMessageBody(androidx.lifecycle.LiveData<com.ralrivik.dal.QuatenusMessageBody> ViewModelMessageBody, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMessageHeader(androidx.lifecycle.LiveData<com.ralrivik.dal.QuatenusMessageHeader> ViewModelMessageHeader, int fieldId) {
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
        // Copying and zeroing the flags inside the lock means a change arriving during the pass
        // sets fresh bits and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults stand for missing data: with no header, the sender id stays 0, the
        // strings stay null and the system flag stays false.
        int viewModelMessageHeaderFromUserId = 0;
        java.lang.String viewModelMessageHeaderFromUserName = null;
        java.lang.Boolean viewModelIsLoadingLiveGetValue = null;
        boolean viewModelIsLoadingLiveValue = false;
        boolean bodyAvailable = false;
        androidx.lifecycle.LiveData<com.ralrivik.dal.QuatenusMessageHeader> viewModelMessageHeader = null;
        com.ralrivik.dal.QuatenusMessageHeader viewModelMessageHeaderGetValue = null;
        boolean viewModelMessageHeaderSystemQOSD = false;
        boolean notViewModelMessageHeaderSystemQOSD = false;
        com.ralrivik.dal.QuatenusMessageBody viewModelMessageBodyGetValue = null;
        androidx.lifecycle.LiveData<com.ralrivik.dal.QuatenusMessageBody> viewModelMessageBody = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsLoadingLive = null;
        java.lang.String viewModelMessageHeaderToUser = null;
        java.lang.String viewModelMessageHeaderGetServerDate = null;
        java.lang.String viewModelMessageHeaderServerDate = null;
        java.lang.String viewModelMessageBodyGetText = null;
        java.lang.String viewModelMessageHeaderSubject = null;
        // Both variables are read once into locals, so a setter running concurrently cannot change
        // them partway through the pass.
        com.ralrivik.ui.MessageDetailActivity Handler = mHandler;
        com.ralrivik.ui.viewmodel.MessagesDetailActivityViewModel ViewModel = mViewModel;
        com.ralrivik.databinding.ActivityMessagesBodyLayoutBindingImpl.OnClickListenerImpl handlerOnButtonClickAndroidViewViewOnClickListener = null;

        // Runs on a handler change or a full refresh. With a null handler the local stays null, so
        // the setOnClickListener calls below pass null.
        if ((dirtyFlags & 0x28L) != 0) {
                if (Handler != null) {
                    // read handler::onButtonClick
                    handlerOnButtonClickAndroidViewViewOnClickListener = mHandlerOnButtonClickAndroidViewViewOnClickListener;
                    if (handlerOnButtonClickAndroidViewViewOnClickListener == null) {
                        handlerOnButtonClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                        mHandlerOnButtonClickAndroidViewViewOnClickListener = handlerOnButtonClickAndroidViewViewOnClickListener;
                    }
                    // Handler is already known to be non-null here, so setValue returns the cached
                    // instance itself.
                    handlerOnButtonClickAndroidViewViewOnClickListener = handlerOnButtonClickAndroidViewViewOnClickListener.setValue(Handler);
                }
        }
        if ((dirtyFlags & 0x37L) != 0) {
                if ((dirtyFlags & 0x31L) != 0) {
                        if (ViewModel != null) {
                            // read viewModel.isLoadingLive()
                            viewModelIsLoadingLive = ViewModel.isLoadingLive();
                        }
                        // Called even when the view model is null; passing null drops any observer
                        // held in slot 0, so the old LiveData no longer triggers rebinds.
                        updateLiveDataRegistration(0, viewModelIsLoadingLive);

                        if (viewModelIsLoadingLive != null) {
                            // read viewModel.isLoadingLive().getValue()
                            viewModelIsLoadingLiveGetValue = viewModelIsLoadingLive.getValue();
                        }
                        // A null LiveData or a null value unboxes to false.
                        viewModelIsLoadingLiveValue = ViewDataBinding.safeUnbox(viewModelIsLoadingLiveGetValue);
                }
                if ((dirtyFlags & 0x32L) != 0) {
                        if (ViewModel != null) {
                            // read viewModel.getMessageBody()
                            viewModelMessageBody = ViewModel.getMessageBody();
                        }
                        updateLiveDataRegistration(1, viewModelMessageBody);

                        if (viewModelMessageBody != null) {
                            // read viewModel.getMessageBody().getValue()
                            viewModelMessageBodyGetValue = viewModelMessageBody.getValue();
                        }

                        // With no body, the text stays null and bodyAvailable stays false, so the
                        // body text view receives null.
                        if (viewModelMessageBodyGetValue != null) {
                            // read viewModel.getMessageBody().getValue().getText()
                            viewModelMessageBodyGetText = viewModelMessageBodyGetValue.getText();
                        }
                        // the action buttons are enabled once a body is present
                        bodyAvailable = viewModelMessageBodyGetValue != null;
                }
                if ((dirtyFlags & 0x34L) != 0) {
                        if (ViewModel != null) {
                            // read viewModel.getMessageHeader()
                            viewModelMessageHeader = ViewModel.getMessageHeader();
                        }
                        updateLiveDataRegistration(2, viewModelMessageHeader);

                        if (viewModelMessageHeader != null) {
                            // read viewModel.getMessageHeader().getValue()
                            viewModelMessageHeaderGetValue = viewModelMessageHeader.getValue();
                        }

                        // All six header fields come from one read of the header value, so they
                        // describe the same header.
                        if (viewModelMessageHeaderGetValue != null) {
                            viewModelMessageHeaderFromUserId = viewModelMessageHeaderGetValue.getFromUserId();
                            viewModelMessageHeaderFromUserName = viewModelMessageHeaderGetValue.getFromUserName();
                            viewModelMessageHeaderSubject = viewModelMessageHeaderGetValue.getSubject();
                            viewModelMessageHeaderToUser = viewModelMessageHeaderGetValue.getTo();
                            viewModelMessageHeaderSystemQOSD = viewModelMessageHeaderGetValue.isSystemQOSD();
                            viewModelMessageHeaderGetServerDate = viewModelMessageHeaderGetValue.getServerDate();
                        }
                        // With no header value the flag stays false, so this becomes true, and the
                        // delete and read buttons then receive true from the visibility helper.
                        notViewModelMessageHeaderSystemQOSD = !viewModelMessageHeaderSystemQOSD;

                        // read StringUtils.cleanQuatenusXMLDate(viewModel.getMessageHeader().getValue().getServerDate())
                        viewModelMessageHeaderServerDate = StringUtils.cleanQuatenusXMLDate(viewModelMessageHeaderGetServerDate);
                }
        }
        // One listener serves all five buttons; onButtonClick receives the clicked view as its
        // argument.
        if ((dirtyFlags & 0x28L) != 0) {
            this.btnMessageDelete.setOnClickListener(handlerOnButtonClickAndroidViewViewOnClickListener);
            this.btnMessageForward.setOnClickListener(handlerOnButtonClickAndroidViewViewOnClickListener);
            this.btnMessageInfo.setOnClickListener(handlerOnButtonClickAndroidViewViewOnClickListener);
            this.btnMessageRead.setOnClickListener(handlerOnButtonClickAndroidViewViewOnClickListener);
            this.btnMessageReply.setOnClickListener(handlerOnButtonClickAndroidViewViewOnClickListener);
        }
        // Body group, which runs on 0x2, 0x10 or 0x20.
        if ((dirtyFlags & 0x32L) != 0) {
            BindingUtils.setEnabled(this.btnMessageDelete, bodyAvailable);
            BindingUtils.setEnabled(this.btnMessageForward, bodyAvailable);
            BindingUtils.setEnabled(this.btnMessageInfo, bodyAvailable);
            BindingUtils.setEnabled(this.btnMessageRead, bodyAvailable);
            BindingUtils.setEnabled(this.btnMessageReply, bodyAvailable);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView12, viewModelMessageBodyGetText);
        }
        // Header group. The read button gets setMessageReadButton with the whole header value,
        // which may be null, and then a visibility update. loadUserImage gets id 0 when no header
        // is present.
        if ((dirtyFlags & 0x34L) != 0) {
            BindingUtils.setVisibility(this.btnMessageDelete, notViewModelMessageHeaderSystemQOSD);
            com.ralrivik.utils.BindingUtils.setMessageReadButton(this.btnMessageRead, viewModelMessageHeaderGetValue);
            BindingUtils.setVisibility(this.btnMessageRead, notViewModelMessageHeaderSystemQOSD);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, viewModelMessageHeaderToUser);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView11, viewModelMessageHeaderServerDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, viewModelMessageHeaderSubject);
            com.ralrivik.utils.BindingUtils.loadUserImage(this.mboundView8, viewModelMessageHeaderFromUserId, true);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, viewModelMessageHeaderFromUserName);
        }
        // The progress bar follows the loading flag, which is false when the view model, its
        // LiveData or its value is missing.
        if ((dirtyFlags & 0x31L) != 0) {
            BindingUtils.setVisibility(this.progressBar, viewModelIsLoadingLiveValue);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.ralrivik.ui.MessageDetailActivity value;
        /**
         * Returns null for a null handler, so the caller can pass the result straight to
         * setOnClickListener.
         */
        public OnClickListenerImpl setValue(com.ralrivik.ui.MessageDetailActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        /**
         * Delegates each click to the handler last stored by setValue.
         */
        @Override
        public void onClick(android.view.View arg0) 
        { this.value.onButtonClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
