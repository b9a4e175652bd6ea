/*
 * Declares the typed view handles for the message body screen and two bindable variables: a
 * MessageDetailActivity handler and a MessagesDetailActivityViewModel. The setters are left
 * abstract so the implementing class can mark its own dirty bits. The inflate overloads build the
 * view tree from activity_messages_body_layout through ViewDataBinding.inflateInternal, and the
 * bind overloads wrap a view tree that already exists. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() into the deprecated overloads that take one explicitly, so
 * every path ends there.
 */
package com.ralrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.ralrivik.R;
import com.ralrivik.ui.MessageDetailActivity;
import com.ralrivik.ui.viewmodel.MessagesDetailActivityViewModel;

public abstract class ActivityMessagesBodyLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final AppCompatButton btnMessageDelete;

  @NonNull
  public final AppCompatButton btnMessageForward;

  @NonNull
  public final AppCompatButton btnMessageInfo;

  @NonNull
  public final AppCompatButton btnMessageRead;

  @NonNull
  public final AppCompatButton btnMessageReply;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * In the shown code only the implementation's setHandler assigns this, and that call also flags
   * a rebind; getHandler returns null until then.
   */
  @Bindable
  protected MessageDetailActivity mHandler;

  /**
   * Assigned only through setViewModel, which also marks the LiveData-reading groups dirty; null
   * until that call.
   */
  @Bindable
  protected MessagesDetailActivityViewModel mViewModel;

  /**
   * The views arrive already resolved from the layout. _localFieldCount tells the base class how
   * many observable slots the subclass may register, and the body implementation passes 3.
   */
  protected ActivityMessagesBodyLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBarLayout, AppCompatButton btnMessageDelete,
      AppCompatButton btnMessageForward, AppCompatButton btnMessageInfo,
      AppCompatButton btnMessageRead, AppCompatButton btnMessageReply,
      CoordinatorLayout coordinatorLayout, NestedScrollView nestedScrollView,
      ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.btnMessageDelete = btnMessageDelete;
    this.btnMessageForward = btnMessageForward;
    this.btnMessageInfo = btnMessageInfo;
    this.btnMessageRead = btnMessageRead;
    this.btnMessageReply = btnMessageReply;
    this.coordinatorLayout = coordinatorLayout;
    this.nestedScrollView = nestedScrollView;
    this.progressBar = progressBar;
  }

  /**
   * The implementation stores the value, sets a dirty bit and requests a rebind; a null handler
   * leaves the five buttons with no click listener after the next pass.
   */
  public abstract void setHandler(@Nullable MessageDetailActivity handler);

  @Nullable
  public MessageDetailActivity getHandler() {
    return mHandler;
  }

  public abstract void setViewModel(@Nullable MessagesDetailActivityViewModel viewModel);

  @Nullable
  public MessagesDetailActivityViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Inflates under the given parent with the default component; attachToRoot decides whether the
   * new root view is added to that parent.
   */
  @NonNull
  public static ActivityMessagesBodyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMessagesBodyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMessagesBodyLayoutBinding>inflateInternal(inflater, R.layout.activity_messages_body_layout, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, because root is null and attachToRoot is false, so the caller must
   * attach the returned binding's root view itself.
   */
  @NonNull
  public static ActivityMessagesBodyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMessagesBodyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMessagesBodyLayoutBinding>inflateInternal(inflater, R.layout.activity_messages_body_layout, null, false, component);
  }

  /**
   * Wraps a view tree already inflated from activity_messages_body_layout instead of inflating a
   * new one.
   */
  public static ActivityMessagesBodyLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMessagesBodyLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityMessagesBodyLayoutBinding)bind(component, view, R.layout.activity_messages_body_layout);
  }
}
