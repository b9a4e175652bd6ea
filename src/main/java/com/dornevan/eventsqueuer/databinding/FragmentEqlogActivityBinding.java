/*
 * Typed holder for the fragment_eqlog_activity layout, exposing its RecyclerView as a final field
 * set once in the constructor. Every static inflate and bind overload resolves to
 * R.layout.fragment_eqlog_activity; the non-deprecated ones supply
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated ones, which take the
 * component as a plain Object.
 */
package com.dornevan.eventsqueuer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.eventsqueuer.R;

/**
 * Declares no variables, so there is no view model field or setter.
 */
public abstract class FragmentEqlogActivityBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The local field count goes straight to ViewDataBinding; the implementation passes 0.
   */
  protected FragmentEqlogActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  /**
   * Inflates under root, which may be null, attaching only when attachToRoot is true.
   */
  @NonNull
  public static FragmentEqlogActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   * @Deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
   */
  @NonNull
  @Deprecated
  public static FragmentEqlogActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentEqlogActivityBinding>inflateInternal(inflater, R.layout.fragment_eqlog_activity, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the root's layout params are not resolved against a container.
   */
  @NonNull
  public static FragmentEqlogActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   * @Deprecated use {@link #inflate(LayoutInflater)}.
   */
  @NonNull
  @Deprecated
  public static FragmentEqlogActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentEqlogActivityBinding>inflateInternal(inflater, R.layout.fragment_eqlog_activity, null, false, component);
  }

  /**
   * Wraps a view of this layout that is already inflated instead of inflating a new one.
   */
  @NonNull
  public static FragmentEqlogActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   * @Deprecated use {@link #bind(View)}.
   */
  @Deprecated
  public static FragmentEqlogActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentEqlogActivityBinding)bind(component, view, R.layout.fragment_eqlog_activity);
  }
}
