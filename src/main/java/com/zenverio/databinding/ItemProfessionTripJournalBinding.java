/*
 * Binds the trip journal list item layout to one trip helper object. The public final fields hold
 * the layout's named views, and the protected constructor sets each of them once. The current item
 * is kept in mItem: getItem reads it, and a concrete subclass's setItem writes it. Every static
 * inflate and bind factory ends in ViewDataBinding with R.layout.item_profession_trip_journal. The
 * overloads without a component argument fill in DataBindingUtil.getDefaultComponent().
 */
package com.zenverio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.maps.MapView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.talroro.professional.utils.QuatenusProfessionalTripHelper;
import com.zenverio.R;

public abstract class ItemProfessionTripJournalBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout authorizedBy;

  @NonNull
  public final ConstraintLayout classifyProgressBar;

  @NonNull
  public final ImageView icEndRoute;

  @NonNull
  public final ImageView icStartRoute;

  @NonNull
  public final ConstraintLayout iconInfoLayout;

  @NonNull
  public final MapView map;

  @NonNull
  public final MaterialButton personal;

  @NonNull
  public final MaterialButton professional;

  @NonNull
  public final LinearLayout progress;

  @NonNull
  public final ProgressBar progressBarPersonal;

  @NonNull
  public final ProgressBar progressBarProfessional;

  @NonNull
  public final LinearLayout routeLayout;

  @NonNull
  public final FloatingActionButton share;

  @NonNull
  public final MaterialButton showMapButton;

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
  public final LinearLayout toggleButton;

  @NonNull
  public final LinearLayout tripIconLayout;

  @Bindable
  protected QuatenusProfessionalTripHelper mItem;

  /**
   * Stores each view exactly as the caller resolved it. _localFieldCount tells the base class how
   * many observable fields it tracks, and the concrete subclass passes 0.
   */
  protected ItemProfessionTripJournalBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout authorizedBy, ConstraintLayout classifyProgressBar,
      ImageView icEndRoute, ImageView icStartRoute, ConstraintLayout iconInfoLayout, MapView map,
      MaterialButton personal, MaterialButton professional, LinearLayout progress,
      ProgressBar progressBarPersonal, ProgressBar progressBarProfessional,
      LinearLayout routeLayout, FloatingActionButton share, MaterialButton showMapButton,
      LinearLayout speedIconLayout, TextView textEndRoute, TextView textStartRoute,
      TextView timeEndRoute, LinearLayout timeIconLayout, TextView timeStartRoute,
      LinearLayout toggleButton, LinearLayout tripIconLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.authorizedBy = authorizedBy;
    this.classifyProgressBar = classifyProgressBar;
    this.icEndRoute = icEndRoute;
    this.icStartRoute = icStartRoute;
    this.iconInfoLayout = iconInfoLayout;
    this.map = map;
    this.personal = personal;
    this.professional = professional;
    this.progress = progress;
    this.progressBarPersonal = progressBarPersonal;
    this.progressBarProfessional = progressBarProfessional;
    this.routeLayout = routeLayout;
    this.share = share;
    this.showMapButton = showMapButton;
    this.speedIconLayout = speedIconLayout;
    this.textEndRoute = textEndRoute;
    this.textStartRoute = textStartRoute;
    this.timeEndRoute = timeEndRoute;
    this.timeIconLayout = timeIconLayout;
    this.timeStartRoute = timeStartRoute;
    this.toggleButton = toggleButton;
    this.tripIconLayout = tripIconLayout;
  }

  /**
   * Implementations store the item, mark it dirty and request a rebind. Null is accepted, and the
   * journal values then fall back to null or 0.
   */
  public abstract void setItem(@Nullable QuatenusProfessionalTripHelper item);

  @Nullable
  public QuatenusProfessionalTripHelper getItem() {
    return mItem;
  }

  /**
   * When root is non-null and attachToRoot is false, the parent only supplies layout params, as
   * LayoutInflater does, and the caller adds the view later.
   */
  @NonNull
  public static ItemProfessionTripJournalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Lets the caller pass its own binding component. The layout id fixes which XML is inflated, so
   * the result is this layout's binding.
   */
  @NonNull
  @Deprecated
  public static ItemProfessionTripJournalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemProfessionTripJournalBinding>inflateInternal(inflater, R.layout.item_profession_trip_journal, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root element's layout_ parameters are not applied until the
   * view is added to a container.
   */
  @NonNull
  public static ItemProfessionTripJournalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemProfessionTripJournalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemProfessionTripJournalBinding>inflateInternal(inflater, R.layout.item_profession_trip_journal, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from item_profession_trip_journal, using the default
   * component.
   */
  public static ItemProfessionTripJournalBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemProfessionTripJournalBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind returns a general binding that is looked up by the layout id, and the cast
    // narrows it to this type.
    return (ItemProfessionTripJournalBinding)bind(component, view, R.layout.item_profession_trip_journal);
  }
}
