/*
 * Declares the typed binding for the activity_professional_trip2 layout, exposing that layout's
 * app bar, toolbar and frame container as final view fields. Its static factories either inflate
 * the layout or attach to a view that is already inflated. Every factory ends in a ViewDataBinding
 * call keyed by R.layout.activity_professional_trip2, and the overloads without a component
 * argument first fill in DataBindingUtil's default component. The concrete subclass receives the
 * located views through the protected constructor.
 */
package com.zenverio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.zenverio.R;

public abstract class ActivityProfessionalTrip2Binding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The views arrive already found in the inflated hierarchy. _localFieldCount tells the base
   * class how many observable fields the binding tracks; the implementing subclass passes 0.
   */
  protected ActivityProfessionalTrip2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, FrameLayout frameLayout, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.frameLayout = frameLayout;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityProfessionalTrip2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityProfessionalTrip2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityProfessionalTrip2Binding>inflateInternal(inflater, R.layout.activity_professional_trip2, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityProfessionalTrip2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityProfessionalTrip2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false for attachToRoot, so the inflated root is returned without a
    // parent and the caller must place it.
    return ViewDataBinding.<ActivityProfessionalTrip2Binding>inflateInternal(inflater, R.layout.activity_professional_trip2, null, false, component);
  }

  public static ActivityProfessionalTrip2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityProfessionalTrip2Binding bind(@NonNull View view, @Nullable Object component) {
    // The base bind finds or creates the binding for this view under the given layout id, and the
    // cast assumes the view was inflated from that layout.
    return (ActivityProfessionalTrip2Binding)bind(component, view, R.layout.activity_professional_trip2);
  }
}
