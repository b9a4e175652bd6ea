/*
 * Holds the views of the radar geo-area list item and the GeoAreaRadar it is bound to. The four
 * public final view fields are set once in the protected constructor. The area is kept in
 * mGeoarea: getGeoarea reads it, and a subclass's setGeoarea writes it. The static factories all
 * resolve to R.layout.item_radar_geo_area. The overloads that omit a component use
 * DataBindingUtil.getDefaultComponent().
 */
package com.zenverio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galratec.dal.GeoAreaRadar;
import com.zenverio.R;

public abstract class ItemRadarGeoAreaBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton carinfoBorder;

  @NonNull
  public final AppCompatImageView carinfoIcon;

  @NonNull
  public final LinearLayout carinfoLayout;

  @NonNull
  public final AppCompatCheckBox checkbox;

  @Bindable
  protected GeoAreaRadar mGeoarea;

  /**
   * Stores the checkbox and the three carinfo views exactly as passed, so callers can reach them
   * directly.
   */
  protected ItemRadarGeoAreaBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton carinfoBorder, AppCompatImageView carinfoIcon, LinearLayout carinfoLayout,
      AppCompatCheckBox checkbox) {
    super(_bindingComponent, _root, _localFieldCount);
    this.carinfoBorder = carinfoBorder;
    this.carinfoIcon = carinfoIcon;
    this.carinfoLayout = carinfoLayout;
    this.checkbox = checkbox;
  }

  /**
   * Subclasses decide how the area reaches the views. Null is accepted.
   */
  public abstract void setGeoarea(@Nullable GeoAreaRadar geoarea);

  @Nullable
  public GeoAreaRadar getGeoarea() {
    return mGeoarea;
  }

  @NonNull
  public static ItemRadarGeoAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRadarGeoAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, a non-null root only supplies layout params.
    return ViewDataBinding.<ItemRadarGeoAreaBinding>inflateInternal(inflater, R.layout.item_radar_geo_area, root, attachToRoot, component);
  }

  @NonNull
  public static ItemRadarGeoAreaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRadarGeoAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root's layout_ parameters are ignored until the view is
    // attached.
    return ViewDataBinding.<ItemRadarGeoAreaBinding>inflateInternal(inflater, R.layout.item_radar_geo_area, null, false, component);
  }

  public static ItemRadarGeoAreaBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemRadarGeoAreaBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects the root of a view inflated from item_radar_geo_area.
    return (ItemRadarGeoAreaBinding)bind(component, view, R.layout.item_radar_geo_area);
  }
}
