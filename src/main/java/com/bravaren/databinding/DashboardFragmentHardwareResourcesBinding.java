/*
 * Declares the typed binding for the dashboard_fragment_hardware_resources layout. It exposes the
 * four pie graphs and their percentage texts as public final fields that the fragment writes to
 * directly. The inflate and bind helpers pass the layout id to ViewDataBinding and fall back to
 * the default binding component. The handler variable lives in mHandler, and setHandler is left to
 * the subclass, which only stores it.
 */
package com.bravaren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bravaren.R;
import com.bravaren.dashboard.fragment.DashboardHardwareResourcesMonitorFragment;
import com.echo.holographlibrary.PieGraph;

/**
 * Binding for the hardware resources card: a pie graph with a percentage text for CPU, RAM,
 * internal data and SD card. The fragment draws the graphs itself.
 */
public abstract class DashboardFragmentHardwareResourcesBinding extends ViewDataBinding {
  /**
   * Each graph and text pair is set once by the constructor and never replaced, so references
   * taken from the binding stay valid for its whole life.
   */
  @NonNull
  public final PieGraph piegraphCpu;

  @NonNull
  public final TextView piegraphCpuTextView;

  @NonNull
  public final PieGraph piegraphData;

  @NonNull
  public final TextView piegraphDataTextView;

  @NonNull
  public final PieGraph piegraphRam;

  @NonNull
  public final TextView piegraphRamTextView;

  @NonNull
  public final PieGraph piegraphSdcard;

  @NonNull
  public final TextView piegraphSdcardTextView;

  /**
   * Null until setHandler is called. No expression in the layout reads it; it is only returned by
   * getHandler.
   */
  @Bindable
  protected DashboardHardwareResourcesMonitorFragment mHandler;

  /**
   * Graph and text arguments arrive in cpu, data, ram, sdcard order, which differs from the
   * layout's view order. The subclass must therefore choose its array slots to match these
   * parameter names, not their positions in the layout.
   */
  protected DashboardFragmentHardwareResourcesBinding(Object _bindingComponent, View _root,
      int _localFieldCount, PieGraph piegraphCpu, TextView piegraphCpuTextView,
      PieGraph piegraphData, TextView piegraphDataTextView, PieGraph piegraphRam,
      TextView piegraphRamTextView, PieGraph piegraphSdcard, TextView piegraphSdcardTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.piegraphCpu = piegraphCpu;
    this.piegraphCpuTextView = piegraphCpuTextView;
    this.piegraphData = piegraphData;
    this.piegraphDataTextView = piegraphDataTextView;
    this.piegraphRam = piegraphRam;
    this.piegraphRamTextView = piegraphRamTextView;
    this.piegraphSdcard = piegraphSdcard;
    this.piegraphSdcardTextView = piegraphSdcardTextView;
  }

  /**
   * Abstract, so the subclass decides what a new handler triggers; in the shown subclass it is
   * only stored.
   */
  public abstract void setHandler(@Nullable DashboardHardwareResourcesMonitorFragment handler);

  @Nullable
  public DashboardHardwareResourcesMonitorFragment getHandler() {
    return mHandler;
  }

  /**
   * With a non-null root and attachToRoot false, the root only supplies layout params; with
   * attachToRoot true, the inflated view is also added to it.
   */
  @NonNull
  public static DashboardFragmentHardwareResourcesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DashboardFragmentHardwareResourcesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DashboardFragmentHardwareResourcesBinding>inflateInternal(inflater, R.layout.dashboard_fragment_hardware_resources, root, attachToRoot, component);
  }

  @NonNull
  public static DashboardFragmentHardwareResourcesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DashboardFragmentHardwareResourcesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the root gets its layout params only when the caller adds it to a container.
    return ViewDataBinding.<DashboardFragmentHardwareResourcesBinding>inflateInternal(inflater, R.layout.dashboard_fragment_hardware_resources, null, false, component);
  }

  public static DashboardFragmentHardwareResourcesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DashboardFragmentHardwareResourcesBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for the root of a dashboard_fragment_hardware_resources layout.
    return (DashboardFragmentHardwareResourcesBinding)bind(component, view, R.layout.dashboard_fragment_hardware_resources);
  }
}
