/*
 * Gathers the views of the rent-reserve driver screen together with a bindable
 * RentReserveMapActivityViewModel reference. The views are a toolbar and titles, a SearchView
 * above a RecyclerView, a progress bar, an error text, a warning row (a wrapper, a MagicTextView
 * and an image button) and the next button. Instances come from an inflate overload, which
 * inflates fragment_rent_reserve_driver, or from bind on a view already inflated from that layout;
 * overloads that omit the component use DataBindingUtil's default. The concrete subclass fills the
 * view fields once in the constructor and supplies setActViewModel, while getActViewModel reads
 * the stored reference.
 */
package com.zenverio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SearchView;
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

public abstract class FragmentRentReserveDriverBinding extends ViewDataBinding {
  /**
   * Written only through the subclass setter and null until then.
   */
  @Bindable
  protected RentReserveMapActivityViewModel mActViewModel;

  @NonNull
  public final TextView driverError;

  @NonNull
  public final TextView driverTitle;

  @NonNull
  public final ProgressBar fragmentRentReserveDriverProgress;

  @NonNull
  public final MagicTextView fragmentRentReserveDriverWarn;

  @NonNull
  public final AppCompatImageView fragmentRentReserveDriverWarnButton;

  @NonNull
  public final LinearLayout fragmentRentReserveDriverWarnWrapper;

  @NonNull
  public final TextView fragmentRentReserveToolbarTitle;

  @NonNull
  public final AppCompatButton nextButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SearchView searchBar;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Eleven views are assigned in parameter order; driverError, driverTitle and
   * fragmentRentReserveToolbarTitle are all TextViews, so a swapped argument would compile and
   * bind the wrong view.
   */
  protected FragmentRentReserveDriverBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView driverError, TextView driverTitle,
      ProgressBar fragmentRentReserveDriverProgress, MagicTextView fragmentRentReserveDriverWarn,
      AppCompatImageView fragmentRentReserveDriverWarnButton,
      LinearLayout fragmentRentReserveDriverWarnWrapper,
      TextView fragmentRentReserveToolbarTitle, AppCompatButton nextButton,
      RecyclerView recyclerView, SearchView searchBar, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.driverError = driverError;
    this.driverTitle = driverTitle;
    this.fragmentRentReserveDriverProgress = fragmentRentReserveDriverProgress;
    this.fragmentRentReserveDriverWarn = fragmentRentReserveDriverWarn;
    this.fragmentRentReserveDriverWarnButton = fragmentRentReserveDriverWarnButton;
    this.fragmentRentReserveDriverWarnWrapper = fragmentRentReserveDriverWarnWrapper;
    this.fragmentRentReserveToolbarTitle = fragmentRentReserveToolbarTitle;
    this.nextButton = nextButton;
    this.recyclerView = recyclerView;
    this.searchBar = searchBar;
    this.toolbar = toolbar;
  }

  /**
   * The view model is not a constructor argument, so every fresh binding holds null here until
   * this is called.
   */
  public abstract void setActViewModel(@Nullable RentReserveMapActivityViewModel actViewModel);

  @Nullable
  public RentReserveMapActivityViewModel getActViewModel() {
    return mActViewModel;
  }

  @NonNull
  public static FragmentRentReserveDriverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentRentReserveDriverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, the view is returned unattached and root only lends layout
    // parameters.
    return ViewDataBinding.<FragmentRentReserveDriverBinding>inflateInternal(inflater, R.layout.fragment_rent_reserve_driver, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentRentReserveDriverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentRentReserveDriverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false leave the view detached and without parent layout parameters.
    return ViewDataBinding.<FragmentRentReserveDriverBinding>inflateInternal(inflater, R.layout.fragment_rent_reserve_driver, null, false, component);
  }

  public static FragmentRentReserveDriverBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRentReserveDriverBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up the binding stored for view under this layout id and casts it to this type.
    return (FragmentRentReserveDriverBinding)bind(component, view, R.layout.fragment_rent_reserve_driver);
  }
}
