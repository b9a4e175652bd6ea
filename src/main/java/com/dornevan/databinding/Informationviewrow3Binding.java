/*
 * Typed binding for the informationviewrow3 row layout, holding the two values the row shows and
 * reacts to: an InformationListItem and an OnItemListener. The setters are abstract so the
 * concrete class can mark its dirty bits and schedule a pass. The getters just return the
 * protected fields that class writes. The static inflate and bind overloads find the layout by id,
 * adding DataBindingUtil's default component when none is given.
 */
package com.dornevan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dornevan.R;
import com.dornevan.adapters.InformationListItem;
import com.dornevan.callback.OnItemListener;

/**
 * Binding for one information row: icon, title, subtitle and text of an InformationListItem; a
 * click on the row hands the item to onItemClick.
 */
public abstract class Informationviewrow3Binding extends ViewDataBinding {
  /**
   * Source of the icon and the three texts; a null item clears all of them on the next pass.
   */
  @Bindable
  protected InformationListItem mItem;

  /**
   * Read when the row is clicked, not during a pass; null makes clicks do nothing.
   */
  @Bindable
  protected OnItemListener mOnItemClick;

  protected Informationviewrow3Binding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Stores the item and schedules a rebind of the row's icon and texts.
   */
  public abstract void setItem(@Nullable InformationListItem item);

  @Nullable
  public InformationListItem getItem() {
    return mItem;
  }

  /**
   * Takes effect on the next click even before a pass runs, since the click reads the field
   * directly.
   */
  public abstract void setOnItemClick(@Nullable OnItemListener onItemClick);

  @Nullable
  public OnItemListener getOnItemClick() {
    return mOnItemClick;
  }

  @NonNull
  public static Informationviewrow3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component; with attachToRoot false, root only supplies layout
    // params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static Informationviewrow3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<Informationviewrow3Binding>inflateInternal(inflater, R.layout.informationviewrow3, root, attachToRoot, component);
  }

  @NonNull
  public static Informationviewrow3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static Informationviewrow3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the root gets its layout params only when the caller adds it to a container.
    return ViewDataBinding.<Informationviewrow3Binding>inflateInternal(inflater, R.layout.informationviewrow3, null, false, component);
  }

  public static Informationviewrow3Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static Informationviewrow3Binding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for the root of a informationviewrow3 layout.
    return (Informationviewrow3Binding)bind(component, view, R.layout.informationviewrow3);
  }
}
