/*
 * Declares the typed view handles and the single bindable variable for the
 * activity_change_password layout. Static factories either inflate that layout or attach to a view
 * tree that is already inflated. Every factory ends in the data-binding library, which builds the
 * concrete subclass for the layout id. Callers then pass a ChangePasswordViewModel to
 * setAViewModel, and the subclass drives the views from it.
 */
package com.dornevan.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dornevan.security.R;
import com.dornevan.security.viewmodel.ChangePasswordViewModel;

public abstract class ActivityChangePasswordBinding extends ViewDataBinding {
  /**
   * These non-null handles are assigned once by the constructor, from views the subclass has
   * already located in the layout.
   */
  @NonNull
  public final FrameLayout fragment;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final ProgressBar progress;

  /**
   * The current view model is null until it is set. The abstract setter leaves storing the value
   * and scheduling a refresh to the concrete subclass.
   */
  @Bindable
  protected ChangePasswordViewModel mAViewModel;

  /**
   * The subclass passes the number of observable fields it watches, then the located views in this
   * parameter order.
   */
  protected ActivityChangePasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout fragment, LinearLayout mainLayout, ProgressBar progress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragment = fragment;
    this.mainLayout = mainLayout;
    this.progress = progress;
  }

  public abstract void setAViewModel(@Nullable ChangePasswordViewModel aViewModel);

  @Nullable
  public ChangePasswordViewModel getAViewModel() {
    return mAViewModel;
  }

  /**
   * Uses the library's default binding component. root supplies the parent and layout parameters,
   * and attachToRoot decides whether the inflated view is added to it.
   */
  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Works like the three-argument form but takes an explicit binding component. It returns
   * whatever subclass the library creates for the layout id.
   */
  @NonNull
  @Deprecated
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityChangePasswordBinding>inflateInternal(inflater, R.layout.activity_change_password, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, using the default component.
   */
  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityChangePasswordBinding>inflateInternal(inflater, R.layout.activity_change_password, null, false, component);
  }

  /**
   * The view must come from activity_change_password, because the library's result is cast to this
   * type.
   */
  public static ActivityChangePasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityChangePasswordBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityChangePasswordBinding)bind(component, view, R.layout.activity_change_password);
  }
}
