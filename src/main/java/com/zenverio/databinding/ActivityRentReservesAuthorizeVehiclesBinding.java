/*
 * Gives typed access to the activity_rent_reserves_authorize_vehicles layout, either by inflating
 * it or by wrapping a root that was already inflated. The short inflate and bind overloads fill in
 * the default binding component and pass it to the deprecated overloads that take one. Those
 * overloads give the layout id to ViewDataBinding, which builds the concrete binding for this
 * layout.
 */
package com.zenverio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenverio.R;

/**
 * Binding for the activity_rent_reserves_authorize_vehicles layout (vehicles of a reserve to
 * authorize). No code reads its views, so it has no view fields and no variables.
 */
public abstract class ActivityRentReservesAuthorizeVehiclesBinding extends ViewDataBinding {
  /**
   * The subclass passes the root and the number of observable fields it watches; for this layout
   * that number is zero.
   */
  protected ActivityRentReservesAuthorizeVehiclesBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityRentReservesAuthorizeVehiclesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityRentReservesAuthorizeVehiclesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated view is added to root at once. When it is false, root
    // only supplies layout params and the caller adds the view itself.
    return ViewDataBinding.<ActivityRentReservesAuthorizeVehiclesBinding>inflateInternal(inflater, R.layout.activity_rent_reserves_authorize_vehicles, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRentReservesAuthorizeVehiclesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityRentReservesAuthorizeVehiclesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the root gets its layout params only when the caller adds it to a container.
    return ViewDataBinding.<ActivityRentReservesAuthorizeVehiclesBinding>inflateInternal(inflater, R.layout.activity_rent_reserves_authorize_vehicles, null, false, component);
  }

  /**
   * Used when the view tree already exists, so nothing is inflated again. The view must be the
   * root of this layout for the cast in the overload below to hold.
   */
  public static ActivityRentReservesAuthorizeVehiclesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityRentReservesAuthorizeVehiclesBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for the root of a activity_rent_reserves_authorize_vehicles layout.
    return (ActivityRentReservesAuthorizeVehiclesBinding)bind(component, view, R.layout.activity_rent_reserves_authorize_vehicles);
  }
}
