/*
 * Base type for the voice-message screen binding. It keeps final references to the layout's views
 * and the three bindable variables: view model, handler and hasRecordVoice. Subclasses implement
 * the setters and the view updates. Static inflate and bind methods create a binding for
 * R.layout.activity_qmessage_async_new_voice, or attach one to an existing view, using the default
 * component when none is given.
 */
package com.ralrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.ralrivik.R;
import com.ralrivik.ui.voice.QMessageAsyncNewVoiceActivity;
import com.ralrivik.ui.voice.QMessageAsyncNewVoiceActivityViewModel;

import info.kimjihyok.ripplelibrary.VoiceRippleView;

/**
 * The view fields are assigned once in the constructor and never reassigned.
 */
public abstract class ActivityQmessageAsyncNewVoiceBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final AppCompatImageButton contacts;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final EditText messageTo;

  @NonNull
  public final TextInputLayout messageToLayout;

  @NonNull
  public final View playSoundButton;

  @NonNull
  public final ImageView playSoundImage;

  @NonNull
  public final AppCompatSeekBar seekBar;

  @NonNull
  public final TextView seekBarTime;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final VoiceRippleView voiceRippleView;

  @NonNull
  public final AppCompatTextView voiceTextMessage;

  /**
   * Protected so that the subclass setters can store the value; the public getters simply return
   * these fields.
   */
  @Bindable
  protected QMessageAsyncNewVoiceActivityViewModel mViewModel;

  @Bindable
  protected QMessageAsyncNewVoiceActivity mHandler;

  /**
   * Boxed and nullable; the implementation treats null as false when it unboxes the value.
   */
  @Bindable
  protected Boolean mHasRecordVoice;

  /**
   * _localFieldCount is the number of observed-field slots the subclass uses; each view argument
   * is a view the subclass has already resolved from its bindings array.
   */
  protected ActivityQmessageAsyncNewVoiceBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBarLayout, AppCompatImageButton contacts,
      CoordinatorLayout coordinatorLayout, EditText messageTo, TextInputLayout messageToLayout,
      View playSoundButton, ImageView playSoundImage, AppCompatSeekBar seekBar, TextView seekBarTime,
      Toolbar toolbar, VoiceRippleView voiceRippleView, AppCompatTextView voiceTextMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.contacts = contacts;
    this.coordinatorLayout = coordinatorLayout;
    this.messageTo = messageTo;
    this.messageToLayout = messageToLayout;
    this.playSoundButton = playSoundButton;
    this.playSoundImage = playSoundImage;
    this.seekBar = seekBar;
    this.seekBarTime = seekBarTime;
    this.toolbar = toolbar;
    this.voiceRippleView = voiceRippleView;
    this.voiceTextMessage = voiceTextMessage;
  }

  /**
   * Implementations must store the value, mark it dirty and request a rebind; the getter only
   * returns the stored field.
   */
  public abstract void setViewModel(@Nullable QMessageAsyncNewVoiceActivityViewModel viewModel);

  @Nullable
  public QMessageAsyncNewVoiceActivityViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setHandler(@Nullable QMessageAsyncNewVoiceActivity handler);

  @Nullable
  public QMessageAsyncNewVoiceActivity getHandler() {
    return mHandler;
  }

  public abstract void setHasRecordVoice(@Nullable Boolean hasRecordVoice);

  @Nullable
  public Boolean getHasRecordVoice() {
    return mHasRecordVoice;
  }

  /**
   * Uses the default component, then inflates the layout into root, attaching only when
   * attachToRoot is true.
   */
  @NonNull
  public static ActivityQmessageAsyncNewVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * inflateInternal inflates the layout and returns its binding, typed to this class by the
   * explicit type argument.
   */
  @NonNull
  @Deprecated
  public static ActivityQmessageAsyncNewVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityQmessageAsyncNewVoiceBinding>inflateInternal(inflater, R.layout.activity_qmessage_async_new_voice, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, so the caller must place the returned root view
   * itself.
   */
  @NonNull
  public static ActivityQmessageAsyncNewVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityQmessageAsyncNewVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityQmessageAsyncNewVoiceBinding>inflateInternal(inflater, R.layout.activity_qmessage_async_new_voice, null, false, component);
  }

  /**
   * Attaches a binding to a view that was already inflated from this layout, using the default
   * component.
   */
  public static ActivityQmessageAsyncNewVoiceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityQmessageAsyncNewVoiceBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks the binding class, and the result is cast to this type.
    return (ActivityQmessageAsyncNewVoiceBinding)bind(component, view, R.layout.activity_qmessage_async_new_voice);
  }
}
