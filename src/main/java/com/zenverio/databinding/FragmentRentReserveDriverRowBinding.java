/*
 * Declares the binding for one driver row: it exposes the row's five views as final fields and
 * holds three bindable variables, the selection flag, the item listener and the driver. The
 * setters are abstract; FragmentRentReserveDriverRowBindingImpl stores each value, marks it dirty
 * and schedules a rebind, while the getters here return the stored field. The static inflate and
 * bind methods build an instance from the fragment_rent_reserve_driver_row layout, either by
 * inflating it or by wrapping an already inflated view.
 */
package com.zenverio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dornevan.callback.OnItemListener;
import com.dornevan.web.retrofit.xml.dal.DriverResponse;
import com.zenverio.R;

public abstract class FragmentRentReserveDriverRowBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView fragmentRentReserveDriverRowImage;

  @NonNull
  public final AppCompatRadioButton fragmentRentReserveDriverRowRadio;

  @NonNull
  public final TextView fragmentRentReserveDriverRowText;

  @NonNull
  public final TextView fragmentRentReserveDriverRowTextContainer;

  @NonNull
  public final View fragmentRentReserveDriverRowWrapper;

  /**
   * Boxed, so it may be null; the implementation styles null as not selected.
   */
  @Bindable
  protected Boolean mIsSelected;

  /**
   * Read at click time rather than during binding, so replacing it needs no view update.
   */
  @Bindable
  protected OnItemListener mItemListener;

  @Bindable
  protected DriverResponse.Driver mDriver;

  /**
   * _localFieldCount is the number of observable fields watched; the row implementation passes 0.
   */
  protected FragmentRentReserveDriverRowBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView fragmentRentReserveDriverRowImage,
      AppCompatRadioButton fragmentRentReserveDriverRowRadio,
      TextView fragmentRentReserveDriverRowText,
      TextView fragmentRentReserveDriverRowTextContainer, View fragmentRentReserveDriverRowWrapper) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentRentReserveDriverRowImage = fragmentRentReserveDriverRowImage;
    this.fragmentRentReserveDriverRowRadio = fragmentRentReserveDriverRowRadio;
    this.fragmentRentReserveDriverRowText = fragmentRentReserveDriverRowText;
    this.fragmentRentReserveDriverRowTextContainer = fragmentRentReserveDriverRowTextContainer;
    this.fragmentRentReserveDriverRowWrapper = fragmentRentReserveDriverRowWrapper;
  }

  /**
   * Implemented to set dirty bit 0x1, which restyles the radio button and both text views.
   */
  public abstract void setIsSelected(@Nullable Boolean isSelected);

  @Nullable
  public Boolean getIsSelected() {
    return mIsSelected;
  }

  public abstract void setItemListener(@Nullable OnItemListener itemListener);

  @Nullable
  public OnItemListener getItemListener() {
    return mItemListener;
  }

  /**
   * Implemented to set dirty bit 0x4, which reloads the image and both texts.
   */
  public abstract void setDriver(@Nullable DriverResponse.Driver driver);

  @Nullable
  public DriverResponse.Driver getDriver() {
    return mDriver;
  }

  @NonNull
  public static FragmentRentReserveDriverRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRentReserveDriverRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentRentReserveDriverRowBinding>inflateInternal(inflater, R.layout.fragment_rent_reserve_driver_row, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so no parent layout parameters apply.
   */
  @NonNull
  public static FragmentRentReserveDriverRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRentReserveDriverRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentRentReserveDriverRowBinding>inflateInternal(inflater, R.layout.fragment_rent_reserve_driver_row, null, false, component);
  }

  /**
   * Wraps a view already inflated from the row layout, using the default component.
   */
  public static FragmentRentReserveDriverRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRentReserveDriverRowBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentRentReserveDriverRowBinding)bind(component, view, R.layout.fragment_rent_reserve_driver_row);
  }
}
