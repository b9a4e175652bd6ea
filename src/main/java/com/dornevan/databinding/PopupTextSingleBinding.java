/*
 * Inflates or attaches the popup_text_single layout and returns its data binding. The public
 * overloads fill in DataBindingUtil's default component and forward to the deprecated overloads,
 * which hand the layout resource to ViewDataBinding to build the concrete binding.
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
 * Binding for the popup_text_single layout (a single text popup). No code reads its views, so it
 * has no view fields and no variables.
 */
public abstract class PopupTextSingleBinding extends ViewDataBinding {
  /**
   * Subclasses pass the root view and their count of observed local fields straight to
   * ViewDataBinding.
   */
  protected PopupTextSingleBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static PopupTextSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated root is added to root; with false, root only supplies
    // layout params for the new view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PopupTextSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PopupTextSingleBinding>inflateInternal(inflater, R.layout.popup_text_single, root, attachToRoot, component);
  }

  @NonNull
  public static PopupTextSingleBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the parentless inflate below, using the default binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PopupTextSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the root gets its layout params only when the caller adds it to a container.
    return ViewDataBinding.<PopupTextSingleBinding>inflateInternal(inflater, R.layout.popup_text_single, null, false, component);
  }

  public static PopupTextSingleBinding bind(@NonNull View view) {
    // Binds a view that is already inflated, such as one made by a plain LayoutInflater call.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PopupTextSingleBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for the root of a popup_text_single layout.
    return (PopupTextSingleBinding)bind(component, view, R.layout.popup_text_single);
  }
}
