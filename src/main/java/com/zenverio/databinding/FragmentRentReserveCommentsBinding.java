/*
 * Declares the views of the rent-reserve comments screen, plus one bindable
 * RentReserveMapActivityViewModel reference. The views are the toolbar, two title TextViews, the
 * comments EditText and its container, the next button and the root LinearLayout. Callers get an
 * instance from an inflate overload, which inflates fragment_rent_reserve_comments, or from bind
 * on a view already inflated from it. Overloads without a component supply DataBindingUtil's
 * default one. The view model is then handed in through setActViewModel, whose body lives in the
 * subclass, and read back with getActViewModel.
 */
package com.zenverio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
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

public abstract class FragmentRentReserveCommentsBinding extends ViewDataBinding {
  @Bindable
  protected RentReserveMapActivityViewModel mActViewModel;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final EditText fragmentRentReserveCommentsText;

  @NonNull
  public final LinearLayout fragmentRentReserveCommentsTextContainer;

  @NonNull
  public final TextView fragmentRentReserveGroupTitle;

  @NonNull
  public final TextView fragmentRentReserveToolbarTitle;

  @NonNull
  public final AppCompatButton nextButton;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The subclass passes views in this parameter order; swapping two of the same type, such as the
   * two title TextViews, would still compile but bind each field to the other view.
   */
  protected FragmentRentReserveCommentsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout container, EditText fragmentRentReserveCommentsText,
      LinearLayout fragmentRentReserveCommentsTextContainer,
      TextView fragmentRentReserveGroupTitle, TextView fragmentRentReserveToolbarTitle,
      AppCompatButton nextButton, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.fragmentRentReserveCommentsText = fragmentRentReserveCommentsText;
    this.fragmentRentReserveCommentsTextContainer = fragmentRentReserveCommentsTextContainer;
    this.fragmentRentReserveGroupTitle = fragmentRentReserveGroupTitle;
    this.fragmentRentReserveToolbarTitle = fragmentRentReserveToolbarTitle;
    this.nextButton = nextButton;
    this.toolbar = toolbar;
  }

  /**
   * Abstract so the concrete binding decides what assignment does; callers can also reach it
   * through setVariable with BR.actViewModel.
   */
  public abstract void setActViewModel(@Nullable RentReserveMapActivityViewModel actViewModel);

  @Nullable
  public RentReserveMapActivityViewModel getActViewModel() {
    return mActViewModel;
  }

  @NonNull
  public static FragmentRentReserveCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentRentReserveCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, the inflated view is left unattached and root is used only for its
    // layout parameters.
    return ViewDataBinding.<FragmentRentReserveCommentsBinding>inflateInternal(inflater, R.layout.fragment_rent_reserve_comments, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentRentReserveCommentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentRentReserveCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root has no parent layout parameters until someone adds it.
    return ViewDataBinding.<FragmentRentReserveCommentsBinding>inflateInternal(inflater, R.layout.fragment_rent_reserve_comments, null, false, component);
  }

  public static FragmentRentReserveCommentsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRentReserveCommentsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Fetches the binding stored for view under this layout id and casts it to this type.
    return (FragmentRentReserveCommentsBinding)bind(component, view, R.layout.fragment_rent_reserve_comments);
  }
}
