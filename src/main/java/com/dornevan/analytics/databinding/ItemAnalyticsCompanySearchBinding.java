/*
 * The abstract binding for a company row. It holds the logo view that the adapter fills and two
 * @Bindable fields, the company and the click listener, whose setters the implementation supplies.
 * Every inflate overload ends in inflateInternal with the item_analytics_company_search layout.
 * bind casts the binding made for an existing root.
 */
package com.dornevan.analytics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dornevan.analytics.R;
import com.dornevan.callback.OnItemListener;
import com.dornevan.dal.QuatenusCompany;

/**
 * Binding for one company row of the company search: the logo, loaded by the adapter, and the
 * company name; a click on the row hands the company to onClick.
 */
public abstract class ItemAnalyticsCompanySearchBinding extends ViewDataBinding {
  @NonNull
  public final ImageView companyLogo;

  @Bindable
  protected QuatenusCompany mCompany;

  @Bindable
  protected OnItemListener mOnClick;

  protected ItemAnalyticsCompanySearchBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView companyLogo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.companyLogo = companyLogo;
  }

  /**
   * Left abstract, so the implementation decides how setting a company updates the row.
   */
  public abstract void setCompany(@Nullable QuatenusCompany company);

  @Nullable
  public QuatenusCompany getCompany() {
    return mCompany;
  }

  public abstract void setOnClick(@Nullable OnItemListener onClick);

  @Nullable
  public OnItemListener getOnClick() {
    return mOnClick;
  }

  @NonNull
  public static ItemAnalyticsCompanySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component from DataBindingUtil, which is null unless the app installed
    // one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAnalyticsCompanySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemAnalyticsCompanySearchBinding>inflateInternal(inflater, R.layout.item_analytics_company_search, root, attachToRoot, component);
  }

  @NonNull
  public static ItemAnalyticsCompanySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAnalyticsCompanySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the root gets its layout params only when the caller adds it to a container.
    return ViewDataBinding.<ItemAnalyticsCompanySearchBinding>inflateInternal(inflater, R.layout.item_analytics_company_search, null, false, component);
  }

  public static ItemAnalyticsCompanySearchBinding bind(@NonNull View view) {
    // Binds a row view that was inflated by other code, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAnalyticsCompanySearchBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for the root of a item_analytics_company_search layout.
    return (ItemAnalyticsCompanySearchBinding)bind(component, view, R.layout.item_analytics_company_search);
  }
}
