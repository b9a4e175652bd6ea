/*
 * Declares the typed binding for the dashboard_fragment_default1 layout, which callers either
 * create with inflate or attach to an existing view with bind. Every static helper ends in
 * ViewDataBinding's inflateInternal or bind with this layout id, and uses the default binding
 * component when none is passed. The handler lives here in mHandler and is read back by
 * getHandler. setHandler is left to the default and sw600dp subclasses, which also track changes
 * and write the texts, so callers can hold either one through this type.
 */
package com.bravaren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bravaren.R;
import com.bravaren.dashboard.fragment.Default1DashboardFragment;

/**
 * Binding for the default dashboard card (a date and a clock). The layout has a default and a
 * sw600dp variant; both bind the handler's date and time LiveData to their texts.
 */
public abstract class DashboardFragmentDefault1Binding extends ViewDataBinding {
  /**
   * Written only by the subclasses' setHandler and null until then; while it is null, a binding
   * pass writes null to both texts.
   */
  @Bindable
  protected Default1DashboardFragment mHandler;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks; both subclasses pass
   * 2, one for the date LiveData and one for the time LiveData.
   */
  protected DashboardFragmentDefault1Binding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setHandler(@Nullable Default1DashboardFragment handler);

  @Nullable
  public Default1DashboardFragment getHandler() {
    return mHandler;
  }

  /**
   * With a non-null root and attachToRoot false, the root only supplies layout params; with
   * attachToRoot true, the inflated view is also added to it.
   */
  @NonNull
  public static DashboardFragmentDefault1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DashboardFragmentDefault1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DashboardFragmentDefault1Binding>inflateInternal(inflater, R.layout.dashboard_fragment_default1, root, attachToRoot, component);
  }

  @NonNull
  public static DashboardFragmentDefault1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DashboardFragmentDefault1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the root gets its layout params only when the caller adds it to a container.
    return ViewDataBinding.<DashboardFragmentDefault1Binding>inflateInternal(inflater, R.layout.dashboard_fragment_default1, null, false, component);
  }

  public static DashboardFragmentDefault1Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DashboardFragmentDefault1Binding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for the root of a dashboard_fragment_default1 layout.
    return (DashboardFragmentDefault1Binding)bind(component, view, R.layout.dashboard_fragment_default1);
  }
}
