/*
 * Abstract binding type for the activity_async_messages_detail layout that callers hold; every
 * inflate and bind overload ends in ViewDataBinding with this layout id, and the data binding
 * mapper supplies the concrete subclass.
 */
package com.ralrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralrivik.R;

/**
 * Binding for the activity_async_messages_detail layout (async message detail). No code reads its
 * views, so it has no view fields and no variables.
 */
public abstract class ActivityAsyncMessagesDetailBinding extends ViewDataBinding {
  /**
   * Subclasses pass the number of observable fields they watch, which the concrete binding sets to
   * zero.
   */
  protected ActivityAsyncMessagesDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityAsyncMessagesDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the component set through DataBindingUtil.setDefaultComponent, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAsyncMessagesDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the new view is added to root; with false, root only supplies layout
    // params.
    return ViewDataBinding.<ActivityAsyncMessagesDetailBinding>inflateInternal(inflater, R.layout.activity_async_messages_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAsyncMessagesDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the four-argument form, with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAsyncMessagesDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the root gets its layout params only when the caller adds it to a container.
    return ViewDataBinding.<ActivityAsyncMessagesDetailBinding>inflateInternal(inflater, R.layout.activity_async_messages_detail, null, false, component);
  }

  public static ActivityAsyncMessagesDetailBinding bind(@NonNull View view) {
    // The view must already be inflated from this layout; no new view is created.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAsyncMessagesDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for the root of a activity_async_messages_detail layout.
    return (ActivityAsyncMessagesDetailBinding)bind(component, view, R.layout.activity_async_messages_detail);
  }
}
