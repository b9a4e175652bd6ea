/*
 * Gives typed access to the views of one preference_searchlist_row_2 row: an image, a second image
 * view, a text view, a radio button and a wrapper view. Every static inflate and bind overload
 * ends in ViewDataBinding.inflateInternal or bind with that one layout id. The library then
 * returns the concrete subclass, which fills the five final fields. The overloads without a
 * component argument pass DataBindingUtil.getDefaultComponent() to the deprecated overloads that
 * take one.
 */
package com.dornevan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dornevan.R;

/**
 * Abstract so that only the concrete subclass, built from the mapped views, sets the fields; each
 * field is final and assigned once in the constructor.
 */
public abstract class PreferenceSearchlistRow2Binding extends ViewDataBinding {
  @NonNull
  public final ImageView image;

  @NonNull
  public final AppCompatImageView preferenceSearchlistRowImageView;

  @NonNull
  public final TextView preferenceSearchlistRowTextView;

  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final View wrapper;

  /**
   * _localFieldCount is the number of observable fields the binding tracks, passed on to
   * ViewDataBinding unchanged.
   */
  protected PreferenceSearchlistRow2Binding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView image, AppCompatImageView preferenceSearchlistRowImageView,
      TextView preferenceSearchlistRowTextView, RadioButton radioButton, View wrapper) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.preferenceSearchlistRowImageView = preferenceSearchlistRowImageView;
    this.preferenceSearchlistRowTextView = preferenceSearchlistRowTextView;
    this.radioButton = radioButton;
    this.wrapper = wrapper;
  }

  /**
   * With attachToRoot true the inflated row is added to root; with root null it gets no layout
   * parameters from a parent.
   */
  @NonNull
  public static PreferenceSearchlistRow2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PreferenceSearchlistRow2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<PreferenceSearchlistRow2Binding>inflateInternal(inflater, R.layout.preference_searchlist_row_2, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static PreferenceSearchlistRow2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PreferenceSearchlistRow2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Passes a null root and false, so the inflated row is left unattached and the caller must add
    // it to a parent.
    return ViewDataBinding.<PreferenceSearchlistRow2Binding>inflateInternal(inflater, R.layout.preference_searchlist_row_2, null, false, bindingComponent);
  }

  @NonNull
  public static PreferenceSearchlistRow2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PreferenceSearchlistRow2Binding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast holds only when view is the root of a preference_searchlist_row_2 layout, because
    // bind is keyed by that layout id.
    return (PreferenceSearchlistRow2Binding)bind(bindingComponent, view, R.layout.preference_searchlist_row_2);
  }
}
