/*
 * Defines the binding for the dialog_qmessage_info layout. It exposes no views as fields and holds
 * a single bindable flag, mIsVoiceEnabled. Callers get it from inflate or bind, and
 * DialogQmessageInfoBindingImpl implements setIsVoiceEnabled, which sets the visibility of a
 * container in the layout.
 */
package com.ralrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralrivik.R;

public abstract class DialogQmessageInfoBinding extends ViewDataBinding {
  /**
   * May be null; the subclass unboxes null as false.
   */
  @Bindable
  protected Boolean mIsVoiceEnabled;

  /**
   * Takes no views because the layout has none that callers need as fields; the subclass passes 0
   * as the local field count.
   */
  protected DialogQmessageInfoBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public Boolean getIsVoiceEnabled() {
    return mIsVoiceEnabled;
  }

  /**
   * The implementation marks the flag dirty and schedules a rebind; the view changes on the next
   * pass, not during this call.
   */
  public abstract void setIsVoiceEnabled(Boolean isVoiceEnabled);

  @NonNull
  public static DialogQmessageInfoBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Uses the default DataBindingComponent; with attachToParent false, the caller must add the
    // root to a parent.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogQmessageInfoBinding inflate(LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<DialogQmessageInfoBinding>inflateInternal(inflater, R.layout.dialog_qmessage_info, parent, attachToParent, component);
  }

  @NonNull
  public static DialogQmessageInfoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogQmessageInfoBinding inflate(LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent leaves the root without container layout params until it is added to one.
    return ViewDataBinding.<DialogQmessageInfoBinding>inflateInternal(inflater, R.layout.dialog_qmessage_info, null, false, component);
  }

  public static DialogQmessageInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogQmessageInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from dialog_qmessage_info.
    return (DialogQmessageInfoBinding)bind(component, view, R.layout.dialog_qmessage_info);
  }
}
