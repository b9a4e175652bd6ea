/*
 * Typed view holder for the activity_eqlog layout: each public final field is a view from that
 * layout, set once by the constructor, and mViewModel holds the bound EQLogActivityViewModel. The
 * static inflate and bind methods all end in ViewDataBinding.inflateInternal or bind with
 * R.layout.activity_eqlog, so instances come from them rather than from the constructor. The
 * non-deprecated overloads pass DataBindingUtil.getDefaultComponent() on to the deprecated ones,
 * which take the binding component as a plain Object.
 */
package com.dornevan.eventsqueuer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.dornevan.eventsqueuer.R;
import com.dornevan.eventsqueuer.ui.viewmodel.EQLogActivityViewModel;

/**
 * Abstract: setViewModel is left to the implementing class, which also schedules the rebind.
 */
public abstract class ActivityEqlogBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout activityEqlogEventsColor;

  @NonNull
  public final TextView activityEqlogEventsCount;

  @NonNull
  public final TextView activityEqlogEventsLabel;

  @NonNull
  public final ProgressBar activityEqlogEventsProgressBar;

  @NonNull
  public final FrameLayout activityEqlogEventsWrapper;

  @NonNull
  public final CardView activityEqlogTopCard;

  /**
   * The layout's root CoordinatorLayout; the implementation takes it from binding slot 0.
   */
  @NonNull
  public final CoordinatorLayout activityMainDocs;

  @NonNull
  public final AppBarLayout activityMainDocsAppbarlayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ViewPager viewPager;

  @Bindable
  protected EQLogActivityViewModel mViewModel;

  /**
   * The int passed to super is the number of observable fields the implementation tracks; the view
   * arguments arrive already cast from its bindings array.
   */
  protected ActivityEqlogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout activityEqlogEventsColor, TextView activityEqlogEventsCount,
      TextView activityEqlogEventsLabel, ProgressBar activityEqlogEventsProgressBar,
      FrameLayout activityEqlogEventsWrapper, CardView activityEqlogTopCard,
      CoordinatorLayout activityMainDocs, AppBarLayout activityMainDocsAppbarlayout,
      TabLayout tabLayout, Toolbar toolbar, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityEqlogEventsColor = activityEqlogEventsColor;
    this.activityEqlogEventsCount = activityEqlogEventsCount;
    this.activityEqlogEventsLabel = activityEqlogEventsLabel;
    this.activityEqlogEventsProgressBar = activityEqlogEventsProgressBar;
    this.activityEqlogEventsWrapper = activityEqlogEventsWrapper;
    this.activityEqlogTopCard = activityEqlogTopCard;
    this.activityMainDocs = activityMainDocs;
    this.activityMainDocsAppbarlayout = activityMainDocsAppbarlayout;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  /**
   * Implementations store the model and request a rebind; null is accepted, and in the
   * implementation shown it leaves the toolbar title null after the next binding pass.
   */
  public abstract void setViewModel(@Nullable EQLogActivityViewModel viewModel);

  @Nullable
  public EQLogActivityViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Inflates under root, which may be null, attaching only when attachToRoot is true.
   */
  @NonNull
  public static ActivityEqlogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   * @Deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
   */
  @NonNull
  @Deprecated
  public static ActivityEqlogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityEqlogBinding>inflateInternal(inflater, R.layout.activity_eqlog, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the root's layout params are not resolved against a container.
   */
  @NonNull
  public static ActivityEqlogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   * @Deprecated use {@link #inflate(LayoutInflater)}.
   */
  @NonNull
  @Deprecated
  public static ActivityEqlogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityEqlogBinding>inflateInternal(inflater, R.layout.activity_eqlog, null, false, component);
  }

  /**
   * Binds to a view of this layout that is already inflated instead of inflating a new one.
   */
  @NonNull
  public static ActivityEqlogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   * @Deprecated use {@link #bind(View)}.
   */
  @Deprecated
  public static ActivityEqlogBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityEqlogBinding)bind(component, view, R.layout.activity_eqlog);
  }
}
