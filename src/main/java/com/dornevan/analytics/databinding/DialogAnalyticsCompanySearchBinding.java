/*
 * Entry points to the company search dialog binding. Every inflate overload ends in
 * inflateInternal with the dialog layout, using the default binding component when none is given.
 * bind wraps a root that is already inflated. The class adds no members to ViewDataBinding, so a
 * caller gets only what ViewDataBinding offers, such as getRoot.
 */
package com.dornevan.analytics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dornevan.analytics.R;

/**
 * Binding for the dialog_analytics_company_search layout (company search dialog). No code reads its
 * views, so it has no view fields and no variables.
 */
public abstract class DialogAnalyticsCompanySearchBinding extends ViewDataBinding {
  protected DialogAnalyticsCompanySearchBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    // _localFieldCount is the number of observable fields a subclass tracks; the implementation
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static DialogAnalyticsCompanySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component comes from DataBindingUtil and is null unless the app installed one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogAnalyticsCompanySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the view is added to root at once. With false, root only supplies
    // layout params, and root may be null.
    return ViewDataBinding.<DialogAnalyticsCompanySearchBinding>inflateInternal(inflater, R.layout.dialog_analytics_company_search, root, attachToRoot, component);
  }

  @NonNull
  public static DialogAnalyticsCompanySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogAnalyticsCompanySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the root gets its layout params only when the caller adds it to a container.
    return ViewDataBinding.<DialogAnalyticsCompanySearchBinding>inflateInternal(inflater, R.layout.dialog_analytics_company_search, null, false, component);
  }

  public static DialogAnalyticsCompanySearchBinding bind(@NonNull View view) {
    // Uses the default component, as the inflate overloads do.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogAnalyticsCompanySearchBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for the root of a dialog_analytics_company_search layout.
    return (DialogAnalyticsCompanySearchBinding)bind(component, view, R.layout.dialog_analytics_company_search);
  }
}
