/*
 * Declares typed handles for the message list screen's views and a single bindable
 * MessagesListActivityViewModel, leaving its setter abstract for the implementation. The inflate
 * overloads create the view tree from activity_messages_layout through
 * ViewDataBinding.inflateInternal, and the bind overloads wrap a tree that already exists.
 * Overloads without a component pass DataBindingUtil.getDefaultComponent() into the deprecated
 * overloads that take it explicitly.
 */
package com.ralrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.ralrivik.R;
import com.ralrivik.ui.viewmodel.MessagesListActivityViewModel;
import com.bravaren.widget.DraggableFloatingActionButton;

public abstract class ActivityMessagesLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final DraggableFloatingActionButton buttonNewMessage;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Typed as a plain View, so callers need a cast to use any widget-specific method.
   */
  @NonNull
  public final View toolbarWrapper;

  /**
   * Returned by getViewModel; null until setViewModel has been called.
   */
  @Bindable
  protected MessagesListActivityViewModel mViewModel;

  /**
   * Each view reference is stored once in a final field, so it stays fixed for the life of the
   * binding.
   */
  protected ActivityMessagesLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBarLayout,
      DraggableFloatingActionButton buttonNewMessage, CoordinatorLayout coordinatorLayout,
      RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout, View toolbarWrapper) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.buttonNewMessage = buttonNewMessage;
    this.coordinatorLayout = coordinatorLayout;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbarWrapper = toolbarWrapper;
  }

  public abstract void setViewModel(@Nullable MessagesListActivityViewModel viewModel);

  @Nullable
  public MessagesListActivityViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Inflates under the given parent; attachToRoot decides whether the new root view is added to
   * it.
   */
  @NonNull
  public static ActivityMessagesLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMessagesLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMessagesLayoutBinding>inflateInternal(inflater, R.layout.activity_messages_layout, root, attachToRoot, component);
  }

  /**
   * With root null and attachToRoot false, the returned root view has no parent until the caller
   * adds it.
   */
  @NonNull
  public static ActivityMessagesLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMessagesLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMessagesLayoutBinding>inflateInternal(inflater, R.layout.activity_messages_layout, null, false, component);
  }

  /**
   * Wraps a view tree already inflated from activity_messages_layout instead of inflating a new
   * one.
   */
  public static ActivityMessagesLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMessagesLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityMessagesLayoutBinding)bind(component, view, R.layout.activity_messages_layout);
  }
}
