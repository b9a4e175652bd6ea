/*
 * Abstract data binding for the new-message screen layout: it holds final references to the
 * layout's views, the bindable view model and handler fields, and static factories that inflate or
 * bind the layout. The overloads without a component pass DataBindingUtil's default component to
 * the deprecated overloads, which call ViewDataBinding.inflateInternal or bind with
 * R.layout.activity_messages_new and cast the result. The setters are abstract, so a subclass
 * decides how a new view model or handler marks state for rebinding. The getters just return the
 * protected fields.
 */
package com.ralrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.ralrivik.R;
import com.ralrivik.ui.MessageNewActivity;
import com.ralrivik.ui.viewmodel.MessageNewActivityViewModel;

public abstract class ActivityMessagesNewBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final AppCompatImageButton contacts;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final EditText messageBody;

  @NonNull
  public final EditText messageSubject;

  @NonNull
  public final TextInputLayout messageSubjectLayout;

  @NonNull
  public final EditText messageTo;

  @NonNull
  public final TextInputLayout messageToLayout;

  @NonNull
  public final AppCompatImageButton send;

  @NonNull
  public final SwitchCompat sendEncrypted;

  /**
   * Written by the subclass setters and read directly by its listeners and executeBindings, which
   * is why these fields are protected rather than private.
   */
  @Bindable
  protected MessageNewActivityViewModel mViewModel;

  @Bindable
  protected MessageNewActivity mHandler;

  /**
   * _localFieldCount is handed to ViewDataBinding to size its table of observed fields; the views
   * are stored in the order the subclass extracts them from its bindings array.
   */
  protected ActivityMessagesNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, AppCompatImageButton contacts, CoordinatorLayout coordinatorLayout,
      EditText messageBody, EditText messageSubject, TextInputLayout messageSubjectLayout,
      EditText messageTo, TextInputLayout messageToLayout, AppCompatImageButton send,
      SwitchCompat sendEncrypted) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.contacts = contacts;
    this.coordinatorLayout = coordinatorLayout;
    this.messageBody = messageBody;
    this.messageSubject = messageSubject;
    this.messageSubjectLayout = messageSubjectLayout;
    this.messageTo = messageTo;
    this.messageToLayout = messageToLayout;
    this.send = send;
    this.sendEncrypted = sendEncrypted;
  }

  public abstract void setViewModel(@Nullable MessageNewActivityViewModel viewModel);

  @Nullable
  public MessageNewActivityViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setHandler(@Nullable MessageNewActivity handler);

  @Nullable
  public MessageNewActivity getHandler() {
    return mHandler;
  }

  @NonNull
  public static ActivityMessagesNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMessagesNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object bindingComponent) {
    return (ActivityMessagesNewBinding)ViewDataBinding.<ActivityMessagesNewBinding>inflateInternal(inflater, R.layout.activity_messages_new, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityMessagesNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent layout params are applied and the result is not
    // attached anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMessagesNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (ActivityMessagesNewBinding)ViewDataBinding.<ActivityMessagesNewBinding>inflateInternal(inflater, R.layout.activity_messages_new, null, false, bindingComponent);
  }

  @NonNull
  public static ActivityMessagesNewBinding bind(@NonNull View view) {
    // view is expected to be the root of an already inflated activity_messages_new layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMessagesNewBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (ActivityMessagesNewBinding)bind(bindingComponent, view, R.layout.activity_messages_new);
  }
}
