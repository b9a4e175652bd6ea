/*
 * Declares the binding for the fragment_rent_reserve_group layout. Its thirteen views are exposed
 * as final fields: a progress bar, a warning label with its button and wrapper, passenger add and
 * remove buttons with a count label, vehicle type title and error labels, a toolbar, a list and a
 * next button. It also holds two bindable variables, the reservation view model and a
 * RentReserveGroupFragment handler. The setters are abstract and the getters return the stored
 * fields. The static inflate and bind methods create an instance by inflating the layout or by
 * wrapping a view already inflated from it.
 */
package com.zenverio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.talroro.professional.ui.renting.reserve.fragments.RentReserveGroupFragment;
import com.talroro.professional.ui.renting.reserve.viewmodel.RentReserveMapActivityViewModel;
import com.zenverio.R;
import com.bravaren.view.MagicTextView;

public abstract class FragmentRentReserveGroupBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar fragmentRentReserveGroupProgress;

  @NonNull
  public final MagicTextView fragmentRentReserveGroupWarn;

  @NonNull
  public final AppCompatImageView fragmentRentReserveGroupWarnButton;

  @NonNull
  public final LinearLayout fragmentRentReserveGroupWarnWrapper;

  @NonNull
  public final AppCompatImageView fragmentRentReservePassengersAdd;

  @NonNull
  public final AppCompatImageView fragmentRentReservePassengersRemove;

  @NonNull
  public final TextView fragmentRentReserveToolbarTitle;

  @NonNull
  public final AppCompatButton nextButton;

  @NonNull
  public final TextView passengersNumber;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView vehicleTypeError;

  @NonNull
  public final TextView vehicleTypeTitle;

  /**
   * Same view model type that FragmentRentReserveDriverBindingImpl binds to its driver views.
   */
  @Bindable
  protected RentReserveMapActivityViewModel mActViewModel;

  /**
   * Held as the concrete fragment type; getHandler returns it exactly as stored.
   */
  @Bindable
  protected RentReserveGroupFragment mHandler;

  /**
   * Callers must pass views in this order, which follows the field names alphabetically;
   * neighbours of the same type, such as the three AppCompatImageViews or the TextViews, would be
   * swapped silently by a wrong order.
   */
  protected FragmentRentReserveGroupBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ProgressBar fragmentRentReserveGroupProgress,
      MagicTextView fragmentRentReserveGroupWarn, AppCompatImageView fragmentRentReserveGroupWarnButton,
      LinearLayout fragmentRentReserveGroupWarnWrapper,
      AppCompatImageView fragmentRentReservePassengersAdd,
      AppCompatImageView fragmentRentReservePassengersRemove,
      TextView fragmentRentReserveToolbarTitle, AppCompatButton nextButton,
      TextView passengersNumber, RecyclerView recyclerView, Toolbar toolbar,
      TextView vehicleTypeError, TextView vehicleTypeTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentRentReserveGroupProgress = fragmentRentReserveGroupProgress;
    this.fragmentRentReserveGroupWarn = fragmentRentReserveGroupWarn;
    this.fragmentRentReserveGroupWarnButton = fragmentRentReserveGroupWarnButton;
    this.fragmentRentReserveGroupWarnWrapper = fragmentRentReserveGroupWarnWrapper;
    this.fragmentRentReservePassengersAdd = fragmentRentReservePassengersAdd;
    this.fragmentRentReservePassengersRemove = fragmentRentReservePassengersRemove;
    this.fragmentRentReserveToolbarTitle = fragmentRentReserveToolbarTitle;
    this.nextButton = nextButton;
    this.passengersNumber = passengersNumber;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.vehicleTypeError = vehicleTypeError;
    this.vehicleTypeTitle = vehicleTypeTitle;
  }

  /**
   * Abstract; storing the value and scheduling a rebind are left to the implementation.
   */
  public abstract void setActViewModel(@Nullable RentReserveMapActivityViewModel ActViewModel);

  @Nullable
  public RentReserveMapActivityViewModel getActViewModel() {
    return mActViewModel;
  }

  public abstract void setHandler(@Nullable RentReserveGroupFragment Handler);

  @Nullable
  public RentReserveGroupFragment getHandler() {
    return mHandler;
  }

  @NonNull
  public static FragmentRentReserveGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRentReserveGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the group layout under root and returns the binding of its root
    // view.
    return ViewDataBinding.<FragmentRentReserveGroupBinding>inflateInternal(inflater, R.layout.fragment_rent_reserve_group, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching.
   */
  @NonNull
  public static FragmentRentReserveGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRentReserveGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentRentReserveGroupBinding>inflateInternal(inflater, R.layout.fragment_rent_reserve_group, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_rent_reserve_group, using the default component;
   * the cast below assumes the view came from that layout.
   */
  public static FragmentRentReserveGroupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRentReserveGroupBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentRentReserveGroupBinding)bind(component, view, R.layout.fragment_rent_reserve_group);
  }
}
