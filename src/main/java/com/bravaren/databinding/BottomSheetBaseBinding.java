/*
 * Stores typed references to the eleven views of the bottom sheet layout so callers can fill them
 * in code. The views are passed in once by the subclass's constructor and kept in final fields;
 * the static inflate and bind methods are the way to obtain an instance, whether the layout is
 * being inflated now or is already on screen. With no bound variables, a binding pass never
 * changes what callers have set on these views.
 */
package com.bravaren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.bravaren.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for the bottom_sheet_base layout of BaseBottomSheet: animation, title, subtitle, a
 * scrolling body with the message and a custom view slot, and the two buttons. It has no variables;
 * the dialog builder sets every view from code.
 */
public abstract class BottomSheetBaseBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView animationView;

  /**
   * The layout's root view.
   */
  @NonNull
  public final LinearLayout baseLayout;

  @NonNull
  public final MaterialButton buttonNegative;

  @NonNull
  public final MaterialButton buttonPositive;

  @NonNull
  public final LinearLayout buttonsContainer;

  @NonNull
  public final LinearLayout containerWithPadding;

  /**
   * Holder for a caller-supplied view.
   */
  @NonNull
  public final FrameLayout customViewContainer;

  @NonNull
  public final AppCompatTextView message;

  @NonNull
  public final NestedScrollView scrollview;

  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Receives every view already resolved by the subclass, in the order the fields are declared.
   */
  protected BottomSheetBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView animationView, LinearLayout baseLayout, MaterialButton buttonNegative,
      MaterialButton buttonPositive, LinearLayout buttonsContainer,
      LinearLayout containerWithPadding, FrameLayout customViewContainer, AppCompatTextView message,
      NestedScrollView scrollview, AppCompatTextView subtitle, AppCompatTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.animationView = animationView;
    this.baseLayout = baseLayout;
    this.buttonNegative = buttonNegative;
    this.buttonPositive = buttonPositive;
    this.buttonsContainer = buttonsContainer;
    this.containerWithPadding = containerWithPadding;
    this.customViewContainer = customViewContainer;
    this.message = message;
    this.scrollview = scrollview;
    this.subtitle = subtitle;
    this.title = title;
  }

  @NonNull
  public static BottomSheetBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; root gives layout params, and the sheet is added to it
    // only with attachToRoot true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomSheetBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.bottom_sheet_base through ViewDataBinding and returns the binding tied to
    // the new root.
    return ViewDataBinding.<BottomSheetBaseBinding>inflateInternal(inflater, R.layout.bottom_sheet_base, root, attachToRoot, component);
  }

  @NonNull
  public static BottomSheetBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Parent-less inflate with the default component, for callers that add the root themselves.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomSheetBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the root gets its layout params only when the caller adds it to a container.
    return ViewDataBinding.<BottomSheetBaseBinding>inflateInternal(inflater, R.layout.bottom_sheet_base, null, false, component);
  }

  public static BottomSheetBaseBinding bind(@NonNull View view) {
    // Binds a bottom_sheet_base root that is already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BottomSheetBaseBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for the root of a bottom_sheet_base layout.
    return (BottomSheetBaseBinding)bind(component, view, R.layout.bottom_sheet_base);
  }
}
