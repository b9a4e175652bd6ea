/*
 * Produces an ActivityAsyncMessagesListBinding for the activity_async_messages_list layout, either
 * by inflating the layout or by wrapping a view already inflated from it. Each overload without a
 * component argument fetches DataBindingUtil.getDefaultComponent() and forwards to its twin that
 * takes one. Those twins call ViewDataBinding.inflateInternal or bind with the layout id.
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
 * Binding for the activity_async_messages_list layout (async messages list). No code reads its
 * views, so it has no view fields and no variables.
 */
public abstract class ActivityAsyncMessagesListBinding extends ViewDataBinding {
  /**
   * Only subclasses construct this, passing the count of observed fields; the implementation
   * passes 0.
   */
  protected ActivityAsyncMessagesListBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityAsyncMessagesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the new root is added to root; with false, root only supplies layout
    // params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAsyncMessagesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAsyncMessagesListBinding>inflateInternal(inflater, R.layout.activity_async_messages_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAsyncMessagesListBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards to the parentless overload with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAsyncMessagesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the root gets its layout params only when the caller adds it to a container.
    return ViewDataBinding.<ActivityAsyncMessagesListBinding>inflateInternal(inflater, R.layout.activity_async_messages_list, null, false, component);
  }

  /**
   * Wraps a view that was inflated from this layout without a binding, using the default
   * component.
   */
  public static ActivityAsyncMessagesListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAsyncMessagesListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for the root of a activity_async_messages_list layout.
    return (ActivityAsyncMessagesListBinding)bind(component, view, R.layout.activity_async_messages_list);
  }
}
