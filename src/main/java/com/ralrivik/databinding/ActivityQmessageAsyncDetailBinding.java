/*
 * Abstract data binding for the async message detail layout: it exposes final references to the
 * layout's views, protected bindable fields for the handler, the message and a DateFormat, and
 * static factories. The overloads without a component pass DataBindingUtil's default component to
 * the deprecated overloads, which call ViewDataBinding with
 * R.layout.activity_qmessage_async_detail and cast the result. Setting each of the three variables
 * is abstract and left to a subclass. The getters return the fields as stored, which are null
 * until set.
 */
package com.ralrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.ralrivik.R;
import com.ralrivik.database.entity.QMessageAsync;
import com.ralrivik.ui.async.QMessageAsyncDetailActivity;

import java.text.DateFormat;

public abstract class ActivityQmessageAsyncDetailBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final TextView simpleMajorMessagePageMessageIncomplete;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Written only through the subclass's setters; this field and the two below stay protected so
   * that subclass can read them when binding.
   */
  @Bindable
  protected QMessageAsyncDetailActivity mHandler;

  @Bindable
  protected QMessageAsync mMessage;

  @Bindable
  protected DateFormat mDateFormat;

  /**
   * Stores the views in argument order as passed by a subclass after it extracts them from the
   * inflated hierarchy; _localFieldCount sizes the base class's table of observed fields.
   */
  protected ActivityQmessageAsyncDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBarLayout, CoordinatorLayout coordinatorLayout,
      NestedScrollView nestedScrollView, TextView simpleMajorMessagePageMessageIncomplete,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.nestedScrollView = nestedScrollView;
    this.simpleMajorMessagePageMessageIncomplete = simpleMajorMessagePageMessageIncomplete;
    this.toolbar = toolbar;
  }

  public abstract void setHandler(@Nullable QMessageAsyncDetailActivity handler);

  @Nullable
  public QMessageAsyncDetailActivity getHandler() {
    return mHandler;
  }

  public abstract void setMessage(@Nullable QMessageAsync message);

  @Nullable
  public QMessageAsync getMessage() {
    return mMessage;
  }

  public abstract void setDateFormat(@Nullable DateFormat dateFormat);

  @Nullable
  public DateFormat getDateFormat() {
    return mDateFormat;
  }

  @NonNull
  public static ActivityQmessageAsyncDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null; when attachToRoot is true the inflated layout is added to root, following
    // LayoutInflater's usual rules.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityQmessageAsyncDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object bindingComponent) {
    return (ActivityQmessageAsyncDetailBinding)ViewDataBinding.<ActivityQmessageAsyncDetailBinding>inflateInternal(inflater, R.layout.activity_qmessage_async_detail, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityQmessageAsyncDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent layout params are applied and the result is not
    // attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityQmessageAsyncDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (ActivityQmessageAsyncDetailBinding)ViewDataBinding.<ActivityQmessageAsyncDetailBinding>inflateInternal(inflater, R.layout.activity_qmessage_async_detail, null, false, bindingComponent);
  }

  @NonNull
  public static ActivityQmessageAsyncDetailBinding bind(@NonNull View view) {
    // view is expected to be the root of an already inflated activity_qmessage_async_detail
    // layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityQmessageAsyncDetailBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (ActivityQmessageAsyncDetailBinding)bind(bindingComponent, view, R.layout.activity_qmessage_async_detail);
  }
}
