/*
 * Declares the typed view references and the bindable item for the item_was_my_car_journal_3
 * layout, plus static factories that inflate or bind that layout. Each inflate and bind overload
 * without a component forwards to its component-taking twin with DataBindingUtil's default
 * component, and those call into ViewDataBinding with the layout id. The constructor only stores
 * views handed over by a concrete subclass. That subclass also supplies setItem and the logic that
 * pushes the item's journal values into the views.
 */
package com.zenverio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.maps.MapView;
import com.google.android.material.chip.Chip;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenverio.R;
import com.milaren.utils.QuatenusWasMyCarHelper;

public abstract class ItemWasMyCarJournal3Binding extends ViewDataBinding {
  @NonNull
  public final ImageView icEndRoute;

  @NonNull
  public final ImageView icStartRoute;

  @NonNull
  public final ConstraintLayout iconInfoLayout;

  @NonNull
  public final MapView map;

  @NonNull
  public final ConstraintLayout mapLayout;

  @NonNull
  public final LinearLayout progress;

  @NonNull
  public final LinearLayout routeLayout;

  @NonNull
  public final FloatingActionButton share;

  @NonNull
  public final Chip showMapButton;

  @NonNull
  public final LinearLayout speedIconLayout;

  @NonNull
  public final TextView textEndRoute;

  @NonNull
  public final TextView textStartRoute;

  @NonNull
  public final TextView timeEndRoute;

  @NonNull
  public final LinearLayout timeIconLayout;

  @NonNull
  public final TextView timeStartRoute;

  @NonNull
  public final LinearLayout tripIconLayout;

  @Bindable
  protected QuatenusWasMyCarHelper mItem;

  protected ItemWasMyCarJournal3Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icEndRoute, ImageView icStartRoute, ConstraintLayout iconInfoLayout, MapView map,
      ConstraintLayout mapLayout, LinearLayout progress, LinearLayout routeLayout,
      FloatingActionButton share, Chip showMapButton, LinearLayout speedIconLayout,
      TextView textEndRoute, TextView textStartRoute, TextView timeEndRoute,
      LinearLayout timeIconLayout, TextView timeStartRoute, LinearLayout tripIconLayout) {
    // The count tells ViewDataBinding how many observable fields the subclass will track;
    // ItemWasMyCarJournal3BindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.icEndRoute = icEndRoute;
    this.icStartRoute = icStartRoute;
    this.iconInfoLayout = iconInfoLayout;
    this.map = map;
    this.mapLayout = mapLayout;
    this.progress = progress;
    this.routeLayout = routeLayout;
    this.share = share;
    this.showMapButton = showMapButton;
    this.speedIconLayout = speedIconLayout;
    this.textEndRoute = textEndRoute;
    this.textStartRoute = textStartRoute;
    this.timeEndRoute = timeEndRoute;
    this.timeIconLayout = timeIconLayout;
    this.timeStartRoute = timeStartRoute;
    this.tripIconLayout = tripIconLayout;
  }

  /**
   * ItemWasMyCarJournal3BindingImpl stores the value, marks it dirty and schedules a rebind, so
   * the views update on the next bind rather than during this call.
   */
  public abstract void setItem(@Nullable QuatenusWasMyCarHelper item);

  @Nullable
  public QuatenusWasMyCarHelper getItem() {
    // Returns whatever setItem stored last, or null before any call.
    return mItem;
  }

  @NonNull
  public static ItemWasMyCarJournal3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemWasMyCarJournal3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemWasMyCarJournal3Binding>inflateInternal(inflater, R.layout.item_was_my_car_journal_3, root, attachToRoot, component);
  }

  @NonNull
  public static ItemWasMyCarJournal3Binding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, inflation gets no layout parameters from a container and the view is not
    // attached anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemWasMyCarJournal3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemWasMyCarJournal3Binding>inflateInternal(inflater, R.layout.item_was_my_car_journal_3, null, false, component);
  }

  public static ItemWasMyCarJournal3Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemWasMyCarJournal3Binding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_was_my_car_journal_3.
    return (ItemWasMyCarJournal3Binding)bind(component, view, R.layout.item_was_my_car_journal_3);
  }
}
