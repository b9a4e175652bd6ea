/*
 * Holds a bindable WasMyCarTotalsEnum value for the item_was_my_car_totals layout, with no typed
 * view references. Static inflate and bind factories pass that layout id to ViewDataBinding, using
 * DataBindingUtil's default component when none is given. A concrete subclass supplies setItem.
 */
package com.zenverio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenverio.R;
import com.milaren.utils.WasMyCarTotalsEnum;

public abstract class ItemWasMyCarTotalsBinding extends ViewDataBinding {
  @Bindable
  protected WasMyCarTotalsEnum mItem;

  protected ItemWasMyCarTotalsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Storing the value and scheduling the view update are left to the subclass.
   */
  public abstract void setItem(@Nullable WasMyCarTotalsEnum item);

  @Nullable
  public WasMyCarTotalsEnum getItem() {
    return mItem;
  }

  @NonNull
  public static ItemWasMyCarTotalsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemWasMyCarTotalsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the view is added to root; with false, root only supplies layout
    // parameters.
    return ViewDataBinding.<ItemWasMyCarTotalsBinding>inflateInternal(inflater, R.layout.item_was_my_car_totals, root, attachToRoot, component);
  }

  @NonNull
  public static ItemWasMyCarTotalsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemWasMyCarTotalsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemWasMyCarTotalsBinding>inflateInternal(inflater, R.layout.item_was_my_car_totals, null, false, component);
  }

  public static ItemWasMyCarTotalsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemWasMyCarTotalsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view comes from item_was_my_car_totals.
    return (ItemWasMyCarTotalsBinding)bind(component, view, R.layout.item_was_my_car_totals);
  }
}
