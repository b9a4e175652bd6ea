/*
 * Typed holder for the item_log_row layout, exposing its card, icon, text, left view and second
 * image view as final fields set once in the constructor; the layout has no variable setter. Every
 * static inflate and bind overload resolves to R.layout.item_log_row, with the non-deprecated ones
 * passing DataBindingUtil.getDefaultComponent() to the deprecated ones, which take the component
 * as a plain Object.
 */
package com.dornevan.eventsqueuer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dornevan.eventsqueuer.R;

public abstract class ItemLogRowBinding extends ViewDataBinding {
  @NonNull
  public final CardView itemLogRowCard;

  @NonNull
  public final ImageView itemLogRowIcon;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View itemLogRowLeftView;

  @NonNull
  public final TextView itemLogRowText;

  @NonNull
  public final ImageView itemLogRowView;

  /**
   * The views arrive already cast from the implementation's bindings array.
   */
  protected ItemLogRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView itemLogRowCard, ImageView itemLogRowIcon, View itemLogRowLeftView,
      TextView itemLogRowText, ImageView itemLogRowView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemLogRowCard = itemLogRowCard;
    this.itemLogRowIcon = itemLogRowIcon;
    this.itemLogRowLeftView = itemLogRowLeftView;
    this.itemLogRowText = itemLogRowText;
    this.itemLogRowView = itemLogRowView;
  }

  /**
   * Inflates under root, which may be null, attaching only when attachToRoot is true.
   */
  @NonNull
  public static ItemLogRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   * @Deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
   */
  @NonNull
  @Deprecated
  public static ItemLogRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemLogRowBinding>inflateInternal(inflater, R.layout.item_log_row, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the root's layout params are not resolved against a container.
   */
  @NonNull
  public static ItemLogRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   * @Deprecated use {@link #inflate(LayoutInflater)}.
   */
  @NonNull
  @Deprecated
  public static ItemLogRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemLogRowBinding>inflateInternal(inflater, R.layout.item_log_row, null, false, component);
  }

  /**
   * Binds a view of this layout that is already inflated instead of inflating a new one.
   */
  @NonNull
  public static ItemLogRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   * @Deprecated use {@link #bind(View)}.
   */
  @Deprecated
  public static ItemLogRowBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemLogRowBinding)bind(component, view, R.layout.item_log_row);
  }
}
