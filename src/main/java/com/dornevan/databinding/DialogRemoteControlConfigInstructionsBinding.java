/*
 * Exposes the dialog_remote_control_config_instructions layout as a typed binding that a caller
 * can inflate fresh or attach to an existing root view. Every public overload ends in
 * ViewDataBinding's inflateInternal or bind with this layout's id. The shorter overloads only add
 * DataBindingUtil's default component.
 */
package com.dornevan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dornevan.R;

/**
 * Binding for the dialog_remote_control_config_instructions layout (remote control configuration
 * instructions). No code reads its views, so it has no view fields and no variables.
 */
public abstract class DialogRemoteControlConfigInstructionsBinding extends ViewDataBinding {
  /**
   * Protected so that only the concrete subclass, which maps the views, is built; the arguments go
   * to ViewDataBinding unchanged.
   */
  protected DialogRemoteControlConfigInstructionsBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static DialogRemoteControlConfigInstructionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, the caller adds the view later while root still shapes its layout
    // params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogRemoteControlConfigInstructionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogRemoteControlConfigInstructionsBinding>inflateInternal(inflater, R.layout.dialog_remote_control_config_instructions, root, attachToRoot, component);
  }

  @NonNull
  public static DialogRemoteControlConfigInstructionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and attachToRoot false, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogRemoteControlConfigInstructionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the root gets its layout params only when the caller adds it to a container.
    return ViewDataBinding.<DialogRemoteControlConfigInstructionsBinding>inflateInternal(inflater, R.layout.dialog_remote_control_config_instructions, null, false, component);
  }

  public static DialogRemoteControlConfigInstructionsBinding bind(@NonNull View view) {
    // Attaches to a view already inflated from this layout instead of inflating it again.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogRemoteControlConfigInstructionsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for the root of a dialog_remote_control_config_instructions layout.
    return (DialogRemoteControlConfigInstructionsBinding)bind(component, view, R.layout.dialog_remote_control_config_instructions);
  }
}
