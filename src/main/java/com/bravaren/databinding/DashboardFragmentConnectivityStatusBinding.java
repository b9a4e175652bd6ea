/*
 * Gives typed entry points to the dashboard_fragment_connectivity_status layout and exposes its
 * three ImageViews and a bindable handler, a DashboardConnectivityStatusFragment. setHandler is
 * abstract: DashboardFragmentConnectivityStatusBindingImpl stores the handler in mHandler, marks
 * it dirty and requests a rebind, and getHandler reads it back. The inflate and bind overloads
 * without a component pass DataBindingUtil.getDefaultComponent() to the deprecated ones that take
 * it, which reach ViewDataBinding with the layout id.
 */
package com.bravaren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bravaren.R;
import com.bravaren.dashboard.fragment.DashboardConnectivityStatusFragment;

/**
 * Binding for the connectivity dashboard card: Bluetooth, GSM, Wi-Fi and GPS rows. The texts follow
 * the handler's LiveData; the three icons are set by the fragment.
 */
public abstract class DashboardFragmentConnectivityStatusBinding extends ViewDataBinding {
  /**
   * Mapped by id only; no expression writes to it, so it shows what the caller sets.
   */
  @NonNull
  public final ImageView bluetoothState;

  @NonNull
  public final ImageView gsmSignal;

  @NonNull
  public final ImageView wifiSignal;

  /**
   * Written only by the subclass's setHandler, which then calls notifyPropertyChanged(BR.handler).
   */
  @Bindable
  protected DashboardConnectivityStatusFragment mHandler;

  /**
   * The subclass passes 7 observed fields, one per LiveData it reads from the handler.
   */
  protected DashboardFragmentConnectivityStatusBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView bluetoothState, ImageView gsmSignal, ImageView wifiSignal) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bluetoothState = bluetoothState;
    this.gsmSignal = gsmSignal;
    this.wifiSignal = wifiSignal;
  }

  /**
   * setVariable with BR.handler also lands here.
   */
  public abstract void setHandler(@Nullable DashboardConnectivityStatusFragment handler);

  @Nullable
  public DashboardConnectivityStatusFragment getHandler() {
    // Null until setHandler runs.
    return mHandler;
  }

  @NonNull
  public static DashboardFragmentConnectivityStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout params and the caller adds the returned
    // root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DashboardFragmentConnectivityStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DashboardFragmentConnectivityStatusBinding>inflateInternal(inflater, R.layout.dashboard_fragment_connectivity_status, root, attachToRoot, component);
  }

  @NonNull
  public static DashboardFragmentConnectivityStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent through the deprecated overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DashboardFragmentConnectivityStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the root gets its layout params only when the caller adds it to a container.
    return ViewDataBinding.<DashboardFragmentConnectivityStatusBinding>inflateInternal(inflater, R.layout.dashboard_fragment_connectivity_status, null, false, component);
  }

  public static DashboardFragmentConnectivityStatusBinding bind(@NonNull View view) {
    // Uses the same default component as inflate.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DashboardFragmentConnectivityStatusBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for the root of a dashboard_fragment_connectivity_status layout.
    return (DashboardFragmentConnectivityStatusBinding)bind(component, view, R.layout.dashboard_fragment_connectivity_status);
  }
}
