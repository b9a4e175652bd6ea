/*
 * Gives typed access to the views of the dialog_base layout, plus the calls that inflate or bind
 * that layout through the data binding library. Every inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.dialog_base. Each passes
 * either the component the caller gave or DataBindingUtil.getDefaultComponent(). The concrete
 * subclass looks up each view once and hands it to the constructor, and the final fields never
 * change after that.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.bravaren.R;

/**
 * Abstract because the data binding library supplies the concrete class for the layout; callers
 * only ever receive this type from inflate or bind.
 */
public abstract class DialogBaseBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final View bottomPadding;

  @NonNull
  public final MaterialButton buttonNegative;

  @NonNull
  public final MaterialButton buttonPositive;

  @NonNull
  public final LinearLayout buttonsContainer;

  @NonNull
  public final FrameLayout customViewContainer;

  @NonNull
  public final AppCompatTextView message;

  @NonNull
  public final AppCompatTextView title;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks; the eight view
   * arguments are stored as given.
   */
  protected DialogBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView animationView, View bottomPadding, MaterialButton buttonNegative,
      MaterialButton buttonPositive, LinearLayout buttonsContainer,
      FrameLayout customViewContainer, AppCompatTextView message, AppCompatTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.animationView = animationView;
    this.bottomPadding = bottomPadding;
    this.buttonNegative = buttonNegative;
    this.buttonPositive = buttonPositive;
    this.buttonsContainer = buttonsContainer;
    this.customViewContainer = customViewContainer;
    this.message = message;
    this.title = title;
  }

  /**
   * With attachToRoot true the inflated layout is added to root; otherwise root only supplies
   * layout parameters for the new root view.
   */
  @NonNull
  public static DialogBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogBaseBinding>inflateInternal(inflater, R.layout.dialog_base, root, attachToRoot, component);
  }

  @NonNull
  public static DialogBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with a null parent and attachToRoot false, so the layout is not attached anywhere.
   */
  @Deprecated
  @NonNull
  public static DialogBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogBaseBinding>inflateInternal(inflater, R.layout.dialog_base, null, false, component);
  }

  /**
   * Wraps a view already inflated from dialog_base instead of inflating a new one.
   */
  public static DialogBaseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogBaseBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogBaseBinding)bind(component, view, R.layout.dialog_base);
  }
}
