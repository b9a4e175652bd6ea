/*
 * Declares the binding for the help-for-country item layout, which holds an image view, two text
 * views and two bindable variables: the item and the item listener. The setters are abstract, so a
 * subclass decides how a new value reaches the views, while the getters only return the stored
 * fields. Every inflate and bind overload ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with R.layout.item_activity_help_for_country, and the overloads without a
 * component pass DataBindingUtil.getDefaultComponent().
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

import com.dornevan.callback.OnItemListener;
import com.bravaren.R;
import com.bravaren.activity.HelpForCountryActivity;

public abstract class ItemActivityHelpForCountryBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatTextView subtitleTextView;

  @NonNull
  public final AppCompatTextView titleTextView;

  @Bindable
  protected HelpForCountryActivity.HelpForCountry mItem;

  @Bindable
  protected OnItemListener mListener;

  /**
   * The subclass locates the three views in the inflated layout and hands them in here, which is
   * why the view fields can be final and non-null.
   */
  protected ItemActivityHelpForCountryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView imageView, AppCompatTextView subtitleTextView,
      AppCompatTextView titleTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
  }

  /**
   * Implementations must store the value in mItem, because getItem reads that field directly.
   */
  public abstract void setItem(@Nullable HelpForCountryActivity.HelpForCountry item);

  @Nullable
  public HelpForCountryActivity.HelpForCountry getItem() {
    return mItem;
  }

  public abstract void setListener(@Nullable OnItemListener listener);

  @Nullable
  public OnItemListener getListener() {
    return mListener;
  }

  @NonNull
  public static ItemActivityHelpForCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemActivityHelpForCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false and a non-null root, the root only supplies layout parameters and
    // the view is not added to it.
    return ViewDataBinding.<ItemActivityHelpForCountryBinding>inflateInternal(inflater, R.layout.item_activity_help_for_country, root, attachToRoot, component);
  }

  @NonNull
  public static ItemActivityHelpForCountryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemActivityHelpForCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null root and false means the new view gets no parent layout parameters, so the
    // caller must add it to a parent itself.
    return ViewDataBinding.<ItemActivityHelpForCountryBinding>inflateInternal(inflater, R.layout.item_activity_help_for_country, null, false, component);
  }

  @NonNull
  public static ItemActivityHelpForCountryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemActivityHelpForCountryBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of this layout, since bind looks up the binding by that layout id
    // before the cast.
    return (ItemActivityHelpForCountryBinding)bind(component, view, R.layout.item_activity_help_for_country);
  }
}
