/*
 * Exposes the two text views of a system information row and the factory methods that produce this
 * binding. Every inflate overload ends in inflateInternal with the
 * dashboard_fragment_system_info_item layout, and the overloads without a component pass
 * DataBindingUtil's default one. bind instead wraps a view that is already inflated. The concrete
 * instances are DashboardFragmentSystemInfoItemBindingImpl objects, which fill the final fields
 * through the protected constructor.
 */
package com.bravaren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bravaren.R;

/**
 * Binding for one system information row: a key label and its value.
 */
public abstract class DashboardFragmentSystemInfoItemBinding extends ViewDataBinding {
  /**
   * Label half of the row; assigned once in the constructor and final afterwards.
   */
  @NonNull
  public final TextView key;

  @NonNull
  public final TextView value;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks; the Impl passes 0.
   */
  protected DashboardFragmentSystemInfoItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView key, TextView value) {
    super(_bindingComponent, _root, _localFieldCount);
    this.key = key;
    this.value = value;
  }

  @NonNull
  public static DashboardFragmentSystemInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the row is added to root at once; with false, root is only used to
    // build the row's layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DashboardFragmentSystemInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DashboardFragmentSystemInfoItemBinding>inflateInternal(inflater, R.layout.dashboard_fragment_system_info_item, root, attachToRoot, component);
  }

  @NonNull
  public static DashboardFragmentSystemInfoItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DashboardFragmentSystemInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the root gets its layout params only when the caller adds it to a container.
    return ViewDataBinding.<DashboardFragmentSystemInfoItemBinding>inflateInternal(inflater, R.layout.dashboard_fragment_system_info_item, null, false, component);
  }

  /**
   * Looks up or creates the binding for a view that was inflated from this layout, using the
   * default component.
   */
  public static DashboardFragmentSystemInfoItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DashboardFragmentSystemInfoItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for the root of a dashboard_fragment_system_info_item layout.
    return (DashboardFragmentSystemInfoItemBinding)bind(component, view, R.layout.dashboard_fragment_system_info_item);
  }
}
