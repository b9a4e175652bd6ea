/*
 * Declares the typed binding for the dashboard_fragment_system_info layout, whose single exposed
 * view is the RecyclerView that shows the key and value rows. It has no variables, so callers only
 * create it with inflate or attach it to an existing view with bind, and then work with
 * recyclerView directly. Every helper ends in ViewDataBinding with the layout id and, unless one
 * is given, the default binding component.
 */
package com.bravaren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bravaren.R;

/**
 * Binding for the system information card: one list of key and value rows.
 */
public abstract class DashboardFragmentSystemInfoBinding extends ViewDataBinding {
  /**
   * Final and set once by the constructor. The binding never writes to it, so any adapter or
   * layout manager is up to the caller.
   */
  @NonNull
  public final RecyclerView recyclerView;

  protected DashboardFragmentSystemInfoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  /**
   * With a non-null root and attachToRoot false, the root only supplies layout params; with
   * attachToRoot true, the inflated view is also added to it.
   */
  @NonNull
  public static DashboardFragmentSystemInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DashboardFragmentSystemInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DashboardFragmentSystemInfoBinding>inflateInternal(inflater, R.layout.dashboard_fragment_system_info, root, attachToRoot, component);
  }

  @NonNull
  public static DashboardFragmentSystemInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DashboardFragmentSystemInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the root gets its layout params only when the caller adds it to a container.
    return ViewDataBinding.<DashboardFragmentSystemInfoBinding>inflateInternal(inflater, R.layout.dashboard_fragment_system_info, null, false, component);
  }

  public static DashboardFragmentSystemInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DashboardFragmentSystemInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for the root of a dashboard_fragment_system_info layout.
    return (DashboardFragmentSystemInfoBinding)bind(component, view, R.layout.dashboard_fragment_system_info);
  }
}
