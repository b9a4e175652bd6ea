/*
 * Abstract data binding for the activity_analytics layout. It exposes eight views as final fields
 * and an AnalyticsViewModel variable that the subclass sets and observes. Each static factory
 * either inflates the layout or binds an existing view, passing the layout id to ViewDataBinding
 * with the default component or a given one.
 */
package com.dornevan.analytics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dornevan.analytics.R;
import com.dornevan.analytics.viewmodel.AnalyticsViewModel;

@SuppressWarnings("unchecked")
public abstract class ActivityAnalyticsBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView analyticsRecyclerView;

  @NonNull
  public final ImageView delete;

  @NonNull
  public final TextView noResults;

  @NonNull
  public final EditText searchView;

  @NonNull
  public final SwitchCompat showImages;

  @NonNull
  public final SwitchCompat showMobileDashboard;

  @NonNull
  public final SwipeRefreshLayout swipe;

  @NonNull
  public final CardView total;

  /**
   * Written by the subclass's setViewModel and read by getViewModel. It is null until a view model
   * is set.
   */
  @Bindable
  protected AnalyticsViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable fields the subclass watches, which
   * ActivityAnalyticsBindingImpl gives as 3.
   */
  protected ActivityAnalyticsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView analyticsRecyclerView, ImageView delete, TextView noResults,
      EditText searchView, SwitchCompat showImages, SwitchCompat showMobileDashboard,
      SwipeRefreshLayout swipe, CardView total) {
    super(_bindingComponent, _root, _localFieldCount);
    this.analyticsRecyclerView = analyticsRecyclerView;
    this.delete = delete;
    this.noResults = noResults;
    this.searchView = searchView;
    this.showImages = showImages;
    this.showMobileDashboard = showMobileDashboard;
    this.swipe = swipe;
    this.total = total;
  }

  public abstract void setViewModel(@Nullable AnalyticsViewModel viewModel);

  @Nullable
  public AnalyticsViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default binding component. attachToRoot decides whether the inflated layout is added
   * to root.
   */
  @NonNull
  public static ActivityAnalyticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAnalyticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAnalyticsBinding>inflateInternal(inflater, R.layout.activity_analytics, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, as the four-argument form does with a null
   * root.
   */
  @NonNull
  public static ActivityAnalyticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAnalyticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityAnalyticsBinding>inflateInternal(inflater, R.layout.activity_analytics, null, false, component);
  }

  /**
   * Binds a view that has already been inflated, checking it against the activity_analytics layout
   * id.
   */
  @NonNull
  public static ActivityAnalyticsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAnalyticsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityAnalyticsBinding)bind(component, view, R.layout.activity_analytics);
  }
}
