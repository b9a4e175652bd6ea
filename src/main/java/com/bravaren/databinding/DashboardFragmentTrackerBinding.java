/*
 * Declares the typed binding for the dashboard_fragment_tracker layout. It holds the views that
 * have ids, the one bindable handler variable, and static factories that inflate that layout or
 * attach to it. Every factory goes through ViewDataBinding.inflateInternal or bind with the same
 * layout id and casts the result to this type. The concrete subclass implements setHandler and
 * performs the actual view updates.
 */
package com.bravaren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bravaren.R;
import com.bravaren.dashboard.fragment.DashboardTrackerFragment;

public abstract class DashboardFragmentTrackerBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView trackerImage;

  @NonNull
  public final AppCompatImageView trackerPendingLocationsImage;

  @NonNull
  public final AppCompatImageView trackerServer1Image;

  @NonNull
  public final AppCompatTextView trackerServer1Title;

  @NonNull
  public final AppCompatImageView trackerServer2Image;

  @NonNull
  public final AppCompatTextView trackerServer2Title;

  /**
   * Fragment whose LiveData values and click methods the layout's expressions use; it stays null
   * until setHandler is called, and getHandler returns whatever was last stored.
   */
  @Bindable
  protected DashboardTrackerFragment mHandler;

  /**
   * Keeps the id-bearing views found in the inflated tree; _localFieldCount tells the base class
   * how many observable fields the subclass will register.
   */
  protected DashboardFragmentTrackerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView trackerImage, AppCompatImageView trackerPendingLocationsImage,
      AppCompatImageView trackerServer1Image, AppCompatTextView trackerServer1Title,
      AppCompatImageView trackerServer2Image, AppCompatTextView trackerServer2Title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.trackerImage = trackerImage;
    this.trackerPendingLocationsImage = trackerPendingLocationsImage;
    this.trackerServer1Image = trackerServer1Image;
    this.trackerServer1Title = trackerServer1Title;
    this.trackerServer2Image = trackerServer2Image;
    this.trackerServer2Title = trackerServer2Title;
  }

  /**
   * Implemented by the subclass, so that storing the handler also marks the binding dirty and
   * schedules a rebind.
   */
  public abstract void setHandler(@Nullable DashboardTrackerFragment handler);

  @Nullable
  public DashboardTrackerFragment getHandler() {
    return mHandler;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the caller adds the returned
   * root view itself, as a fragment's onCreateView usually does.
   */
  @NonNull
  public static DashboardFragmentTrackerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component argument is an optional DataBindingComponent for custom binding adapters; the
   * non-deprecated overloads pass DataBindingUtil.getDefaultComponent().
   */
  @NonNull
  @Deprecated
  public static DashboardFragmentTrackerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DashboardFragmentTrackerBinding>inflateInternal(inflater, R.layout.dashboard_fragment_tracker, root, attachToRoot, component);
  }

  @NonNull
  public static DashboardFragmentTrackerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DashboardFragmentTrackerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false means the inflated root gets no layout parameters from any parent.
    return ViewDataBinding.<DashboardFragmentTrackerBinding>inflateInternal(inflater, R.layout.dashboard_fragment_tracker, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from dashboard_fragment_tracker instead of inflating a
   * new one.
   */
  public static DashboardFragmentTrackerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DashboardFragmentTrackerBinding bind(@NonNull View view, @Nullable Object component) {
    return (DashboardFragmentTrackerBinding)bind(component, view, R.layout.dashboard_fragment_tracker);
  }
}
