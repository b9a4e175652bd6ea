/*
 * Gives typed entry points to the dashboard_config_test layout: inflate builds a new view tree and
 * its binding from the layout id, and bind attaches a binding to a tree already inflated.
 * Overloads without a component pass DataBindingUtil.getDefaultComponent() to the deprecated
 * overloads that take one, and all of them end in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with that id.
 */
package com.bravaren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bravaren.R;

/**
 * Binding for the dashboard_config_test layout (the placeholder dashboard part). No code reads its
 * views, so it has no view fields and no variables.
 */
public abstract class DashboardConfigTestBinding extends ViewDataBinding {
  /**
   * DashboardConfigTestBindingImpl passes 0 here, as it observes nothing.
   */
  protected DashboardConfigTestBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static DashboardConfigTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout params; the caller then adds the returned
    // root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DashboardConfigTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DashboardConfigTestBinding>inflateInternal(inflater, R.layout.dashboard_config_test, root, attachToRoot, component);
  }

  @NonNull
  public static DashboardConfigTestBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and attachToRoot false, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DashboardConfigTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the root gets its layout params only when the caller adds it to a container.
    return ViewDataBinding.<DashboardConfigTestBinding>inflateInternal(inflater, R.layout.dashboard_config_test, null, false, component);
  }

  public static DashboardConfigTestBinding bind(@NonNull View view) {
    // Uses the same default component as the inflate overloads.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DashboardConfigTestBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for the root of a dashboard_config_test layout.
    return (DashboardConfigTestBinding)bind(component, view, R.layout.dashboard_config_test);
  }
}
