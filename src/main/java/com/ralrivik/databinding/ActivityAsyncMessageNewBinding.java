/*
 * Declares the typed binding for the activity_async_message_new layout. It holds final references
 * to the layout's views, the two bindable variables handler and view model, and static factories
 * that inflate the layout or attach to one already inflated. Setting the variables is left
 * abstract for the concrete binding class, which stores them in the protected fields and schedules
 * a rebind; the getters simply return those fields.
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
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.ralrivik.R;
import com.ralrivik.ui.async.QMessageAsyncNewActivity;
import com.ralrivik.ui.async.viewmodel.AsyncMessagesNewActivityViewModel;

public abstract class ActivityAsyncMessageNewBinding extends ViewDataBinding {
  /**
   * Each view field is assigned once by the constructor from the views the concrete class looks
   * up, and is final thereafter.
   */
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final AppCompatImageButton contacts;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final EditText messageBody;

  @NonNull
  public final TextInputLayout messageBodyLayout;

  @NonNull
  public final EditText messageSubject;

  @NonNull
  public final TextInputLayout messageSubjectLayout;

  @NonNull
  public final EditText messageTo;

  @NonNull
  public final TextInputLayout messageToLayout;

  @NonNull
  public final SwitchCompat sendEncrypted;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Read by the concrete class when it wires click listeners; null until setHandler is called.
   */
  @Bindable
  protected QMessageAsyncNewActivity mHandler;

  /**
   * Source of the LiveData values the concrete class observes; null until setViewModel is called,
   * and getViewModel returns it as is.
   */
  @Bindable
  protected AsyncMessagesNewActivityViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable slots to reserve for change
   * tracking; the view arguments are stored unchanged.
   */
  protected ActivityAsyncMessageNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, AppCompatImageButton contacts, CoordinatorLayout coordinatorLayout,
      EditText messageBody, TextInputLayout messageBodyLayout, EditText messageSubject,
      TextInputLayout messageSubjectLayout, EditText messageTo, TextInputLayout messageToLayout,
      SwitchCompat sendEncrypted, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.contacts = contacts;
    this.coordinatorLayout = coordinatorLayout;
    this.messageBody = messageBody;
    this.messageBodyLayout = messageBodyLayout;
    this.messageSubject = messageSubject;
    this.messageSubjectLayout = messageSubjectLayout;
    this.messageTo = messageTo;
    this.messageToLayout = messageToLayout;
    this.sendEncrypted = sendEncrypted;
    this.toolbar = toolbar;
  }

  /**
   * The concrete class stores the value in mViewModel and flags it, so the next binding pass reads
   * the new model.
   */
  public abstract void setViewModel(@Nullable AsyncMessagesNewActivityViewModel viewModel);

  @Nullable
  public AsyncMessagesNewActivityViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * The concrete class stores the value in mHandler and flags only the click-listener part of the
   * next binding pass.
   */
  public abstract void setHandler(@Nullable QMessageAsyncNewActivity handler);

  @Nullable
  public QMessageAsyncNewActivity getHandler() {
    return mHandler;
  }

  /**
   * Uses the default binding component; when attachToRoot is true, the inflated layout is added to
   * root.
   */
  @NonNull
  public static ActivityAsyncMessageNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Explicit-component form that the overload above delegates to; the layout id fixes which layout
   * is inflated.
   */
  @NonNull
  @Deprecated
  public static ActivityAsyncMessageNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAsyncMessageNewBinding>inflateInternal(inflater, R.layout.activity_async_message_new, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so layout parameters that a container would supply are not applied.
   */
  @NonNull
  public static ActivityAsyncMessageNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAsyncMessageNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityAsyncMessageNewBinding>inflateInternal(inflater, R.layout.activity_async_message_new, null, false, component);
  }

  /**
   * Attaches to a view of this layout that is already inflated, instead of inflating a new one,
   * using the default component.
   */
  @NonNull
  public static ActivityAsyncMessageNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAsyncMessageNewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id selects the binding type for the view, and the result is cast to this class.
    return (ActivityAsyncMessageNewBinding)bind(component, view, R.layout.activity_async_message_new);
  }
}
