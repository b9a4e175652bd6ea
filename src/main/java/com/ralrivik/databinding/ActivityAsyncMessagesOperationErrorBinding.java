/*
 * Produces the binding for the activity_async_messages_operation_error layout and exposes its
 * toolbar and its RecyclerView as final fields. The inflate and bind overloads without a component
 * take DataBindingUtil.getDefaultComponent() and forward to the ones with a component. Those call
 * ViewDataBinding.inflateInternal or bind with the layout id. The implementation subclass resolves
 * both views by id and hands them to the constructor.
 */
package com.ralrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrivik.R;

/**
 * Binding for the screen of messages whose operation failed: a toolbar over the list.
 */
public abstract class ActivityAsyncMessagesOperationErrorBinding extends ViewDataBinding {
  /**
   * Set once, from the view mapped for R.id.recycler_view.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Set once, from the view mapped for R.id.toolbar.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * The view arguments arrive already cast by the subclass, the list first and the toolbar second.
   */
  protected ActivityAsyncMessagesOperationErrorBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityAsyncMessagesOperationErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the new root is added to root; with false, root only supplies layout
    // params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAsyncMessagesOperationErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAsyncMessagesOperationErrorBinding>inflateInternal(inflater, R.layout.activity_async_messages_operation_error, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAsyncMessagesOperationErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAsyncMessagesOperationErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the root gets its layout params only when the caller adds it to a container.
    return ViewDataBinding.<ActivityAsyncMessagesOperationErrorBinding>inflateInternal(inflater, R.layout.activity_async_messages_operation_error, null, false, component);
  }

  /**
   * Wraps a view that was inflated from this layout without a binding, using the default
   * component.
   */
  public static ActivityAsyncMessagesOperationErrorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAsyncMessagesOperationErrorBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for the root of a activity_async_messages_operation_error layout.
    return (ActivityAsyncMessagesOperationErrorBinding)bind(component, view, R.layout.activity_async_messages_operation_error);
  }
}
