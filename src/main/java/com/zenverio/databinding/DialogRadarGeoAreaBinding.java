/*
 * Typed handle on the dialog_radar_geo_area layout that exposes four views as final fields: the
 * search field, its clear button, the empty text and the list. The subclass constructor sets them
 * once. The inflate and bind overloads without a component use the default one and pass through to
 * the overloads that give the layout id to ViewDataBinding.
 */
package com.zenverio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.R;

/**
 * Binding for the radar geo area chooser: a search field with its clear button, the empty text and
 * the list of areas.
 */
public abstract class DialogRadarGeoAreaBinding extends ViewDataBinding {
  @NonNull
  public final ImageView delete;

  @NonNull
  public final TextView noResults;

  /**
   * Filled from the view with id recycler_view; the field name differs from that id.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Comes from the id searchView and is typed EditText.
   */
  @NonNull
  public final EditText searchView;

  /**
   * The parameters are sorted by field name, so the subclass must pass delete, noResults,
   * recyclerView, searchView in that order.
   */
  protected DialogRadarGeoAreaBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView delete, TextView noResults, RecyclerView recyclerView, EditText searchView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.delete = delete;
    this.noResults = noResults;
    this.recyclerView = recyclerView;
    this.searchView = searchView;
  }

  @NonNull
  public static DialogRadarGeoAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogRadarGeoAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root supplies only layout params and the caller adds the view
    // later.
    return ViewDataBinding.<DialogRadarGeoAreaBinding>inflateInternal(inflater, R.layout.dialog_radar_geo_area, root, attachToRoot, component);
  }

  @NonNull
  public static DialogRadarGeoAreaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogRadarGeoAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the root gets its layout params only when the caller adds it to a container.
    return ViewDataBinding.<DialogRadarGeoAreaBinding>inflateInternal(inflater, R.layout.dialog_radar_geo_area, null, false, component);
  }

  /**
   * Wraps a root already inflated from dialog_radar_geo_area; nothing is inflated again.
   */
  public static DialogRadarGeoAreaBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogRadarGeoAreaBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for the root of a dialog_radar_geo_area layout.
    return (DialogRadarGeoAreaBinding)bind(component, view, R.layout.dialog_radar_geo_area);
  }
}
