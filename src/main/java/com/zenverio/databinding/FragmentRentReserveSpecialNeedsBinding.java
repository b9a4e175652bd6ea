/*
 * Declares the binding for the special-needs screen. It exposes eight views — progress bar,
 * warning text, warning button and wrapper, toolbar title, next button, list and toolbar — and one
 * bindable RentReserveMapActivityViewModel. The setter is abstract so an implementation can mark
 * it dirty and rebind, while the getter returns the stored field. Every inflate and bind method
 * resolves to R.layout.fragment_rent_reserve_special_needs, and the overloads without a component
 * use DataBindingUtil.getDefaultComponent().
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

import com.talroro.professional.ui.renting.reserve.viewmodel.RentReserveMapActivityViewModel;
import com.zenverio.R;
import com.bravaren.view.MagicTextView;

/**
 * Subclasses supply the concrete view instances and the observable slot count through the
 * protected constructor.
 */
public abstract class FragmentRentReserveSpecialNeedsBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar fragmentRentReserveSpecialNeedsProgress;

  @NonNull
  public final MagicTextView fragmentRentReserveSpecialNeedsWarn;

  @NonNull
  public final AppCompatImageView fragmentRentReserveSpecialNeedsWarnButton;

  @NonNull
  public final LinearLayout fragmentRentReserveSpecialNeedsWarnWrapper;

  @NonNull
  public final TextView fragmentRentReserveToolbarTitle;

  @NonNull
  public final AppCompatButton nextButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Written by the subclass setter; getActViewModel returns it as last set, or null if never set.
   */
  @Bindable
  protected RentReserveMapActivityViewModel mActViewModel;

  /**
   * Each view parameter is stored in its final field in order; _localFieldCount goes to the base
   * and sizes its observable slots.
   */
  protected FragmentRentReserveSpecialNeedsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ProgressBar fragmentRentReserveSpecialNeedsProgress,
      MagicTextView fragmentRentReserveSpecialNeedsWarn,
      AppCompatImageView fragmentRentReserveSpecialNeedsWarnButton,
      LinearLayout fragmentRentReserveSpecialNeedsWarnWrapper,
      TextView fragmentRentReserveToolbarTitle, AppCompatButton nextButton,
      RecyclerView recyclerView, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentRentReserveSpecialNeedsProgress = fragmentRentReserveSpecialNeedsProgress;
    this.fragmentRentReserveSpecialNeedsWarn = fragmentRentReserveSpecialNeedsWarn;
    this.fragmentRentReserveSpecialNeedsWarnButton = fragmentRentReserveSpecialNeedsWarnButton;
    this.fragmentRentReserveSpecialNeedsWarnWrapper = fragmentRentReserveSpecialNeedsWarnWrapper;
    this.fragmentRentReserveToolbarTitle = fragmentRentReserveToolbarTitle;
    this.nextButton = nextButton;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  /**
   * The implementation stores the view model and requests a rebind so the views follow the new
   * model.
   */
  public abstract void setActViewModel(@Nullable RentReserveMapActivityViewModel actViewModel);

  @Nullable
  public RentReserveMapActivityViewModel getActViewModel() {
    return mActViewModel;
  }

  @NonNull
  public static FragmentRentReserveSpecialNeedsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRentReserveSpecialNeedsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the screen layout under root and returns its binding; attachToRoot
    // decides whether the inflated view is added to root.
    return ViewDataBinding.<FragmentRentReserveSpecialNeedsBinding>inflateInternal(inflater, R.layout.fragment_rent_reserve_special_needs, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentRentReserveSpecialNeedsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRentReserveSpecialNeedsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null root and attachToRoot false, so the view comes back detached for the
    // caller to place.
    return ViewDataBinding.<FragmentRentReserveSpecialNeedsBinding>inflateInternal(inflater, R.layout.fragment_rent_reserve_special_needs, null, false, component);
  }

  @NonNull
  public static FragmentRentReserveSpecialNeedsBinding bind(@NonNull View view) {
    // Delegates to the two-argument form with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRentReserveSpecialNeedsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Finds or creates the binding for an existing view by layout id and casts it to this type.
    return (FragmentRentReserveSpecialNeedsBinding)bind(component, view, R.layout.fragment_rent_reserve_special_needs);
  }
}
