/*
 * Implements the voice-message binding with a dirty-flag scheme of five bits. Setters and the
 * single observed LiveData OR bits into mDirtyFlags under the lock and request a rebind.
 * executeBindings takes and clears the flags, then applies only the affected parts. hasRecordVoice
 * switches visibility between two containers, canChangeRecipientsLive controls the contacts button
 * and the recipient field, and the handler receives clicks through one reused listener.
 */
package com.ralrivik.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dornevan.utils.BindingUtils;
import com.ralrivik.BR;
import com.ralrivik.R;

public class ActivityQmessageAsyncNewVoiceBindingImpl extends ActivityQmessageAsyncNewVoiceBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Maps view ids to slots 5–13; slots 0–4 are the views whose tags the constructor clears.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.app_bar_layout, 5);
    sViewsWithIds.put(R.id.toolbar, 6);
    sViewsWithIds.put(R.id.voice_ripple_view, 7);
    sViewsWithIds.put(R.id.voice_text_message, 8);
    sViewsWithIds.put(R.id.message_to_layout, 9);
    sViewsWithIds.put(R.id.play_sound_image, 10);
    sViewsWithIds.put(R.id.play_sound_button, 11);
    sViewsWithIds.put(R.id.seek_bar, 12);
    sViewsWithIds.put(R.id.seek_bar_time, 13);
  }

  // views
  @NonNull
  private final FrameLayout mboundView1;

  @NonNull
  private final LinearLayout mboundView2;

  @Nullable
  private OnClickListenerImpl mHandlerOnButtonClickAndroidViewViewOnClickListener;

  // value field
  private long mDirtyFlags = -1L;

  public ActivityQmessageAsyncNewVoiceBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 14 is the size of the bindings array, one more than the highest slot, 13.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }

  private ActivityQmessageAsyncNewVoiceBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // Only one observed-field slot is used: slot 0, for canChangeRecipientsLive.
    super(bindingComponent, root, 1
        , (com.google.android.material.appbar.AppBarLayout) bindings[5]
        , (androidx.appcompat.widget.AppCompatImageButton) bindings[4]
        , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
        , (android.widget.EditText) bindings[3]
        , (com.google.android.material.textfield.TextInputLayout) bindings[9]
        , (android.view.View) bindings[11]
        , (android.widget.ImageView) bindings[10]
        , (androidx.appcompat.widget.AppCompatSeekBar) bindings[12]
        , (android.widget.TextView) bindings[13]
        , (androidx.appcompat.widget.Toolbar) bindings[6]
        , (info.kimjihyok.ripplelibrary.VoiceRippleView) bindings[7]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
        );
    this.contacts.setTag(null);
    this.coordinatorLayout.setTag(null);
    // Assigned after super because these fields belong to this subclass, not the base.
    this.mboundView1 = (android.widget.FrameLayout) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (android.widget.LinearLayout) bindings[2];
    this.mboundView2.setTag(null);
    this.messageTo.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x10 is part of every mask tested in executeBindings (0x12, 0x14, 0x19), so a full
        // invalidation runs every branch.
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
    // Returns false for ids other than handler, hasRecordVoice and viewModel.
    boolean variableSet = true;
      if (BR.handler == variableId) {
        setHandler((com.ralrivik.ui.voice.QMessageAsyncNewVoiceActivity) variable);
      }
      else if (BR.hasRecordVoice == variableId) {
        setHasRecordVoice((java.lang.Boolean) variable);
      }
      else if (BR.viewModel == variableId) {
        setViewModel((com.ralrivik.ui.voice.QMessageAsyncNewVoiceActivityViewModel) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setHandler(@Nullable com.ralrivik.ui.voice.QMessageAsyncNewVoiceActivity Handler) {
    this.mHandler = Handler;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.handler);
    super.requestRebind();
  }
  @Override
  public void setHasRecordVoice(@Nullable java.lang.Boolean HasRecordVoice) {
    this.mHasRecordVoice = HasRecordVoice;
    synchronized(this) {
        // Bit 0x4 matches only the 0x14 mask, so only the two containers' visibility is
        // recomputed.
        mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.hasRecordVoice);
    super.requestRebind();
  }
  @Override
  public void setViewModel(@Nullable com.ralrivik.ui.voice.QMessageAsyncNewVoiceActivityViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
        // Bit 0x8 falls in 0x19, so canChangeRecipientsLive is re-read and its observer moved to
        // the new view model.
        mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only slot 0 exists; any other id reports no change.
    switch (localFieldId) {
        case 0 :
            return onChangeViewModelCanChangeRecipientsLive((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelCanChangeRecipientsLive(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelCanChangeRecipientsLive, int fieldId) {
    // Any fieldId other than BR._all is ignored and reports no change.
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
        // The flags are taken and cleared in one locked step, so changes that arrive mid-pass
        // schedule another pass.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    com.ralrivik.ui.voice.QMessageAsyncNewVoiceActivity handler = mHandler;
    java.lang.Boolean hasRecordVoice = mHasRecordVoice;
    com.ralrivik.ui.voice.QMessageAsyncNewVoiceActivityViewModel viewModel = mViewModel;
    OnClickListenerImpl handlerOnButtonClickAndroidViewViewOnClickListener = null;
    boolean hasRecordVoiceGet = false;
    boolean hasRecordVoiceGetNot = false;
    boolean viewModelCanChangeRecipientsLiveGet = false;

    if ((dirtyFlags & 0x12L) != 0) {
        // With no handler, the listener stays null and clicks on both views are cleared.
        if (handler != null) {
            // read handler::onButtonClick
            if (mHandlerOnButtonClickAndroidViewViewOnClickListener == null) {
                mHandlerOnButtonClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
            }
            handlerOnButtonClickAndroidViewViewOnClickListener = mHandlerOnButtonClickAndroidViewViewOnClickListener.setValue(handler);
        }
    }
    if ((dirtyFlags & 0x14L) != 0) {
        // read hasRecordVoice and !hasRecordVoice
        hasRecordVoiceGet = ViewDataBinding.safeUnbox(hasRecordVoice);
        hasRecordVoiceGetNot = ViewDataBinding.safeUnbox(java.lang.Boolean.valueOf(!hasRecordVoiceGet));
    }
    // 0x19 combines the LiveData bit, the viewModel bit and full invalidation.
    if ((dirtyFlags & 0x19L) != 0) {
        // read viewModel.canChangeRecipientsLive()
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelCanChangeRecipientsLive = null;
        if (viewModel != null) {
            viewModelCanChangeRecipientsLive = viewModel.canChangeRecipientsLive();
        }
        // Moves the slot-0 observer to the current LiveData, or leaves it unobserved when there is
        // no view model.
        updateLiveDataRegistration(0, viewModelCanChangeRecipientsLive);
        // A null LiveData or value unboxes to false.
        viewModelCanChangeRecipientsLiveGet = ViewDataBinding.safeUnbox(viewModelCanChangeRecipientsLive != null ? viewModelCanChangeRecipientsLive.getValue() : null);
    }

    if ((dirtyFlags & 0x19L) != 0) {
        // The same value drives the contacts button's visibility and whether messageTo is enabled.
        BindingUtils.setVisibility(this.contacts, viewModelCanChangeRecipientsLiveGet);
        BindingUtils.setEnabled(this.messageTo, viewModelCanChangeRecipientsLiveGet);
    }
    if ((dirtyFlags & 0x12L) != 0) {
        // contacts and messageTo share one listener, so both reach the same handler method.
        this.contacts.setOnClickListener(handlerOnButtonClickAndroidViewViewOnClickListener);
        this.messageTo.setOnClickListener(handlerOnButtonClickAndroidViewViewOnClickListener);
    }
    if ((dirtyFlags & 0x14L) != 0) {
        BindingUtils.setVisibility(this.mboundView1, hasRecordVoiceGetNot);
        BindingUtils.setVisibility(this.mboundView2, hasRecordVoiceGet);
    }
  }
  // dirty flag
  /* flag mapping
      flag 0 (0x1L): viewModel.canChangeRecipientsLive()
      flag 1 (0x2L): handler
      flag 2 (0x4L): hasRecordVoice
      flag 3 (0x8L): viewModel
      flag 4 (0x10L): INVALIDATE ANY
  flag mapping end*/
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The handler that receives clicks; it is replaced in place on each rebind rather than by
         * building a new listener.
         */
        private com.ralrivik.ui.voice.QMessageAsyncNewVoiceActivity value;
        public OnClickListenerImpl setValue(com.ralrivik.ui.voice.QMessageAsyncNewVoiceActivity value) {
            this.value = value;
            // Returns null for a null handler, so the views would get no listener instead of one
            // with nothing to call.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // value is non-null here because executeBindings calls setValue only with a non-null
            // handler before installing this listener.
            this.value.onButtonClick(arg0); 
        }
    }

}
