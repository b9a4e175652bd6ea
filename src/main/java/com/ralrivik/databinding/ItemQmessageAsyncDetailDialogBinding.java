/*
 * Declares the binding for the item_qmessage_async_detail_dialog layout, with two bindable
 * strings: a title and a value. Getters read the protected fields directly. Setters are abstract
 * so the implementation can also mark the matching dirty bit and request a rebind. The inflate and
 * bind overloads forward to ViewDataBinding with the layout id and, where none is given, the
 * default component.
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

/**
 * Binding for one row of the message details dialog: a title and its value.
 */
public abstract class ItemQmessageAsyncDetailDialogBinding extends ViewDataBinding {
  /**
   * Written only through setTitle in the subclass; getTitle returns whatever was last set, which
   * is null until then.
   */
  @Bindable
  protected String mTitle;

  @Bindable
  protected String mValue;

  /**
   * The subclass passes 0 observed fields, since both variables are plain strings.
   */
  protected ItemQmessageAsyncDetailDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * The implementation stores the title and schedules a rebind; null is accepted.
   */
  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  public abstract void setValue(@Nullable String value);

  @Nullable
  public String getValue() {
    return mValue;
  }

  @NonNull
  public static ItemQmessageAsyncDetailDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the new root is added to root; with false, root only supplies layout
    // params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemQmessageAsyncDetailDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemQmessageAsyncDetailDialogBinding>inflateInternal(inflater, R.layout.item_qmessage_async_detail_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static ItemQmessageAsyncDetailDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemQmessageAsyncDetailDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the root gets its layout params only when the caller adds it to a container.
    return ViewDataBinding.<ItemQmessageAsyncDetailDialogBinding>inflateInternal(inflater, R.layout.item_qmessage_async_detail_dialog, null, false, component);
  }

  /**
   * Wraps a view that was inflated from this layout without a binding, using the default
   * component.
   */
  public static ItemQmessageAsyncDetailDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemQmessageAsyncDetailDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for the root of a item_qmessage_async_detail_dialog layout.
    return (ItemQmessageAsyncDetailDialogBinding)bind(component, view, R.layout.item_qmessage_async_detail_dialog);
  }
}
