/*
 * Holds the views of the rent-reserve date screen, plus a bindable RentReserveMapActivityViewModel
 * reference. The views are the toolbar and title, a pickup pair and a delivery pair each made of a
 * TextView and a button, and the next button. An instance comes from an inflate overload for
 * fragment_rent_reserve_date or from bind on a view already inflated from it, with
 * DataBindingUtil's default component filled in when none is passed. The subclass constructor
 * fills the view fields once, and the view model is then set through setActViewModel and read with
 * getActViewModel.
 */
package com.zenverio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talroro.professional.ui.renting.reserve.viewmodel.RentReserveMapActivityViewModel;
import com.zenverio.R;

public abstract class FragmentRentReserveDateBinding extends ViewDataBinding {
  /**
   * Only the subclass writes this; it stays null until set.
   */
  @Bindable
  protected RentReserveMapActivityViewModel mActViewModel;

  @NonNull
  public final AppCompatButton fragmentRentReserveDateDeliveryButton;

  @NonNull
  public final TextView fragmentRentReserveDateDeliveryText;

  @NonNull
  public final AppCompatButton fragmentRentReserveDatePickupButton;

  @NonNull
  public final TextView fragmentRentReserveDatePickupText;

  @NonNull
  public final TextView fragmentRentReserveToolbarTitle;

  @NonNull
  public final AppCompatButton nextButton;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Views are assigned in parameter order; the pickup and delivery pairs share types, so swapping
   * their arguments would compile yet point each field at the other view.
   */
  protected FragmentRentReserveDateBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton fragmentRentReserveDateDeliveryButton,
      TextView fragmentRentReserveDateDeliveryText, AppCompatButton fragmentRentReserveDatePickupButton,
      TextView fragmentRentReserveDatePickupText, TextView fragmentRentReserveToolbarTitle,
      AppCompatButton nextButton, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentRentReserveDateDeliveryButton = fragmentRentReserveDateDeliveryButton;
    this.fragmentRentReserveDateDeliveryText = fragmentRentReserveDateDeliveryText;
    this.fragmentRentReserveDatePickupButton = fragmentRentReserveDatePickupButton;
    this.fragmentRentReserveDatePickupText = fragmentRentReserveDatePickupText;
    this.fragmentRentReserveToolbarTitle = fragmentRentReserveToolbarTitle;
    this.nextButton = nextButton;
    this.toolbar = toolbar;
  }

  /**
   * Implemented by the concrete binding, which also reaches it from setVariable when the id is
   * BR.actViewModel.
   */
  public abstract void setActViewModel(@Nullable RentReserveMapActivityViewModel actViewModel);

  @Nullable
  public RentReserveMapActivityViewModel getActViewModel() {
    return mActViewModel;
  }

  @NonNull
  public static FragmentRentReserveDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentRentReserveDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, the new view is returned unattached and root supplies only layout
    // parameters.
    return ViewDataBinding.<FragmentRentReserveDateBinding>inflateInternal(inflater, R.layout.fragment_rent_reserve_date, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentRentReserveDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentRentReserveDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attachment, so the view comes back detached and without parent layout
    // parameters.
    return ViewDataBinding.<FragmentRentReserveDateBinding>inflateInternal(inflater, R.layout.fragment_rent_reserve_date, null, false, component);
  }

  public static FragmentRentReserveDateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRentReserveDateBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Fetches the binding for view under this layout id and casts it to this type.
    return (FragmentRentReserveDateBinding)bind(component, view, R.layout.fragment_rent_reserve_date);
  }
}
