/*
 * Defines the binding for the dialog_qmessage_filters layout, exposing six radio buttons as final
 * fields and one bindable flag, mIsVoiceEnabled. Callers get an instance from inflate or bind on
 * that layout. DialogQmessageFiltersBindingImpl implements setIsVoiceEnabled, which drives the
 * visibility of a radio group in the layout.
 */
package com.ralrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralrivik.R;

public abstract class DialogQmessageFiltersBinding extends ViewDataBinding {
  /**
   * The buttons have no binding expressions, so nothing in the binding changes their checked
   * state; callers read or set it directly.
   */
  @NonNull
  public final RadioButton radioButtonReceived;

  @NonNull
  public final RadioButton radioButtonSent;

  @NonNull
  public final RadioButton radioButtonSentReceived;

  @NonNull
  public final RadioButton radioButtonText;

  @NonNull
  public final RadioButton radioButtonTextVoice;

  @NonNull
  public final RadioButton radioButtonVoice;

  /**
   * May be null; the subclass treats null as false.
   */
  @Bindable
  protected Boolean mIsVoiceEnabled;

  /**
   * Parameter order differs from slot order in the subclass, where radioButtonTextVoice and
   * radioButtonVoice come from slots 7 and 6.
   */
  protected DialogQmessageFiltersBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RadioButton radioButtonReceived, RadioButton radioButtonSent,
      RadioButton radioButtonSentReceived, RadioButton radioButtonText,
      RadioButton radioButtonTextVoice, RadioButton radioButtonVoice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.radioButtonReceived = radioButtonReceived;
    this.radioButtonSent = radioButtonSent;
    this.radioButtonSentReceived = radioButtonSentReceived;
    this.radioButtonText = radioButtonText;
    this.radioButtonTextVoice = radioButtonTextVoice;
    this.radioButtonVoice = radioButtonVoice;
  }

  public Boolean getIsVoiceEnabled() {
    return mIsVoiceEnabled;
  }

  /**
   * The implementation stores the flag, marks it dirty and schedules a rebind rather than changing
   * visibility at once.
   */
  public abstract void setIsVoiceEnabled(Boolean isVoiceEnabled);

  @NonNull
  public static DialogQmessageFiltersBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogQmessageFiltersBinding inflate(LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<DialogQmessageFiltersBinding>inflateInternal(inflater, R.layout.dialog_qmessage_filters, parent, attachToParent, component);
  }

  @NonNull
  public static DialogQmessageFiltersBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogQmessageFiltersBinding inflate(LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the root gets no layout params until it is added to a container.
    return ViewDataBinding.<DialogQmessageFiltersBinding>inflateInternal(inflater, R.layout.dialog_qmessage_filters, null, false, component);
  }

  public static DialogQmessageFiltersBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogQmessageFiltersBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for a view inflated from dialog_qmessage_filters.
    return (DialogQmessageFiltersBinding)bind(component, view, R.layout.dialog_qmessage_filters);
  }
}
