/*
 * Exposes the two text views of the diagnostic card and the ways to create the binding for the
 * dashboard_fragment_test layout. The inflate overloads differ only in parent, attaching and
 * component, and all of them end in inflateInternal; bind wraps a view already inflated from that
 * layout. The instances are DashboardFragmentTestBindingImpl objects, which fill the final fields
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
 * Binding for the diagnostic dashboard card: a text with the page index and a coloured text.
 */
public abstract class DashboardFragmentTestBinding extends ViewDataBinding {
  /**
   * The names textt and textt2 match the view ids in the layout.
   */
  @NonNull
  public final TextView textt;

  @NonNull
  public final TextView textt2;

  /**
   * _localFieldCount counts observable fields tracked by the subclass; the Impl passes 0.
   */
  protected DashboardFragmentTestBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textt, TextView textt2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textt = textt;
    this.textt2 = textt2;
  }

  @NonNull
  public static DashboardFragmentTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false the card is not added to root, but root still supplies its layout
    // params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DashboardFragmentTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DashboardFragmentTestBinding>inflateInternal(inflater, R.layout.dashboard_fragment_test, root, attachToRoot, component);
  }

  @NonNull
  public static DashboardFragmentTestBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DashboardFragmentTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the root gets its layout params only when the caller adds it to a container.
    return ViewDataBinding.<DashboardFragmentTestBinding>inflateInternal(inflater, R.layout.dashboard_fragment_test, null, false, component);
  }

  /**
   * Looks up or creates the binding for a view of this layout, using the default component.
   */
  public static DashboardFragmentTestBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DashboardFragmentTestBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for the root of a dashboard_fragment_test layout.
    return (DashboardFragmentTestBinding)bind(component, view, R.layout.dashboard_fragment_test);
  }
}
