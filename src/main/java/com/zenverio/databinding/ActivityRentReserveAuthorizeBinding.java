/*
 * Declares the typed binding for the activity_rent_reserve_authorize layout. It exposes the
 * layout's warning text, app bar, authorize button, list and search bar as final view fields, and
 * it holds three bindable values: a handler, a view model and an Integer named selectedItems. The
 * concrete subclass must implement the three setters, while the getters here just return the
 * protected fields. Each static inflate or bind overload ends in a ViewDataBinding call keyed by
 * R.layout.activity_rent_reserve_authorize, and the overloads without a component substitute
 * DataBindingUtil's default component.
 */
package com.zenverio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dd.processbutton.iml.ActionProcessButton;
import com.google.android.material.appbar.AppBarLayout;
import com.talroro.professional.ui.renting.reserve.RentReserveAuthorize;
import com.talroro.professional.ui.renting.reserve.viewmodel.RentReserveAuthorizeViewModel;
import com.zenverio.R;
import com.bravaren.view.MagicTextView;

public abstract class ActivityRentReserveAuthorizeBinding extends ViewDataBinding {
  @NonNull
  public final MagicTextView activityReserveAuthorizeWarn;

  @NonNull
  public final AppBarLayout activityReservesAuthorizeBarContainer;

  @NonNull
  public final ActionProcessButton authorizeButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SearchView searchBar;

  @Bindable
  protected RentReserveAuthorize mHandler;

  @Bindable
  protected RentReserveAuthorizeViewModel mViewModel;

  /**
   * Uses a boxed Integer so the variable can be null, which it is until setSelectedItems runs.
   */
  @Bindable
  protected Integer mSelectedItems;

  /**
   * Only the views are taken here; the three bindable fields start unset.
   */
  protected ActivityRentReserveAuthorizeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MagicTextView activityReserveAuthorizeWarn,
      AppBarLayout activityReservesAuthorizeBarContainer, ActionProcessButton authorizeButton,
      RecyclerView recyclerView, SearchView searchBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityReserveAuthorizeWarn = activityReserveAuthorizeWarn;
    this.activityReservesAuthorizeBarContainer = activityReservesAuthorizeBarContainer;
    this.authorizeButton = authorizeButton;
    this.recyclerView = recyclerView;
    this.searchBar = searchBar;
  }

  /**
   * Abstract, so the subclass decides how setting the handler updates the views.
   */
  public abstract void setHandler(@Nullable RentReserveAuthorize handler);

  /**
   * Returns the last stored value, or null before the setter has run; nothing is read back from
   * the views.
   */
  @Nullable
  public RentReserveAuthorize getHandler() {
    return mHandler;
  }

  public abstract void setViewModel(@Nullable RentReserveAuthorizeViewModel viewModel);

  @Nullable
  public RentReserveAuthorizeViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setSelectedItems(@Nullable Integer selectedItems);

  @Nullable
  public Integer getSelectedItems() {
    return mSelectedItems;
  }

  @NonNull
  public static ActivityRentReserveAuthorizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityRentReserveAuthorizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityRentReserveAuthorizeBinding>inflateInternal(inflater, R.layout.activity_rent_reserve_authorize, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRentReserveAuthorizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityRentReserveAuthorizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and without attaching, so the caller must add the returned root
    // view to a hierarchy itself.
    return ViewDataBinding.<ActivityRentReserveAuthorizeBinding>inflateInternal(inflater, R.layout.activity_rent_reserve_authorize, null, false, component);
  }

  public static ActivityRentReserveAuthorizeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityRentReserveAuthorizeBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts whatever binding the base class finds or creates for this view, so the view must come
    // from the authorize layout.
    return (ActivityRentReserveAuthorizeBinding)bind(component, view, R.layout.activity_rent_reserve_authorize);
  }
}
