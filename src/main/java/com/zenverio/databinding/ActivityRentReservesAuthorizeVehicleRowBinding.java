/*
 * Declares the binding for the available-vehicle row layout. It holds five bindable variables
 * (vehicle item, click listener, fallback brand and model texts, and a selection flag) and two
 * exposed views. The setters are left abstract for the concrete subclass, and getters return the
 * stored fields directly. Static inflate and bind factories create or attach the binding for
 * layout activity_rent_reserves_authorize_vehicle_row.
 */
package com.zenverio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;

import com.dornevan.callback.OnItemListener;
import com.dornevan.web.retrofit.xml.dal.AvailableVehicleResult;
import com.zenverio.R;

/**
 * The abstract setters are implemented by ActivityRentReservesAuthorizeVehicleRowBindingImpl,
 * which also marks dirty flags and schedules a rebind.
 */
public abstract class ActivityRentReservesAuthorizeVehicleRowBinding extends androidx.databinding.ViewDataBinding {
  @Bindable
  protected AvailableVehicleResult.AvailableVehicle mItem;

  @Bindable
  protected OnItemListener mListener;

  /**
   * Shown in place of the vehicle brand when the item's brand is null or empty.
   */
  @Bindable
  protected String mNoBrand;

  /**
   * Shown in place of the vehicle model when the item's model is null or empty.
   */
  @Bindable
  protected String mNoModel;

  @Bindable
  protected Boolean mSelected;

  @NonNull
  public final TextView activityRentMyReservesRowDevice;

  @NonNull
  public final RadioButton radioButton;

  /**
   * The caller passes the two views after locating them in the inflated layout; _localFieldCount
   * is how many observable fields the superclass tracks.
   */
  protected ActivityRentReservesAuthorizeVehicleRowBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView activityRentMyReservesRowDevice, RadioButton radioButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityRentMyReservesRowDevice = activityRentMyReservesRowDevice;
    this.radioButton = radioButton;
  }

  public abstract void setItem(@Nullable AvailableVehicleResult.AvailableVehicle item);

  /**
   * Returns whatever the last setter stored, or null if nothing was set.
   */
  @Nullable
  public AvailableVehicleResult.AvailableVehicle getItem() {
    return mItem;
  }

  public abstract void setSelected(@Nullable Boolean selected);

  @Nullable
  public Boolean getSelected() {
    return mSelected;
  }

  public abstract void setListener(@Nullable OnItemListener listener);

  @Nullable
  public OnItemListener getListener() {
    return mListener;
  }

  public abstract void setNoBrand(@Nullable String noBrand);

  @Nullable
  public String getNoBrand() {
    return mNoBrand;
  }

  public abstract void setNoModel(@Nullable String noModel);

  @Nullable
  public String getNoModel() {
    return mNoModel;
  }

  @NonNull
  public static ActivityRentReservesAuthorizeVehicleRowBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; the four-argument overload does the inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRentReservesAuthorizeVehicleRowBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // Inflates the fixed row layout and returns the binding created for it; with attachToRoot
    // false, root only supplies layout parameters.
    return androidx.databinding.ViewDataBinding.<ActivityRentReservesAuthorizeVehicleRowBinding>inflateInternal(inflater, R.layout.activity_rent_reserves_authorize_vehicle_row, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRentReservesAuthorizeVehicleRowBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRentReservesAuthorizeVehicleRowBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so the row view gets no layout parameters from a container.
    return androidx.databinding.ViewDataBinding.<ActivityRentReservesAuthorizeVehicleRowBinding>inflateInternal(inflater, R.layout.activity_rent_reserves_authorize_vehicle_row, null, false, component);
  }

  public static ActivityRentReservesAuthorizeVehicleRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityRentReservesAuthorizeVehicleRowBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts the result of binding the view against the fixed row layout id.
    return (ActivityRentReservesAuthorizeVehicleRowBinding)bind(component, view, R.layout.activity_rent_reserves_authorize_vehicle_row);
  }
}
