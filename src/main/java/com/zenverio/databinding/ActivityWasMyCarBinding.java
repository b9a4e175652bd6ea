/*
 * Typed handle on the activity_was_my_car layout that exposes its toolbar and frame container as
 * final fields. The subclass constructor sets those fields once. The inflate and bind overloads
 * without a component fill in the default one. The overloads that take a component give the layout
 * id to ViewDataBinding, which creates the matching implementation.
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

import com.zenverio.R;

/**
 * Binding for the where-was-my-car screen: a toolbar over the frame that holds the journal
 * fragment.
 */
public abstract class ActivityWasMyCarBinding extends ViewDataBinding {
  /**
   * Taken from the view with id frame_layout, which the subclass maps to slot 2.
   */
  @NonNull
  public final FrameLayout frameLayout;

  /**
   * Taken from the view with id toolbar, which the subclass maps to slot 1.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * The fields are assigned right after super, so the views stay the same for the life of the
   * binding.
   */
  protected ActivityWasMyCarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameLayout, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameLayout = frameLayout;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityWasMyCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityWasMyCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params. With true, the view is added to
    // root during inflation.
    return ViewDataBinding.<ActivityWasMyCarBinding>inflateInternal(inflater, R.layout.activity_was_my_car, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityWasMyCarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityWasMyCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the root gets its layout params only when the caller adds it to a container.
    return ViewDataBinding.<ActivityWasMyCarBinding>inflateInternal(inflater, R.layout.activity_was_my_car, null, false, component);
  }

  /**
   * Wraps an already inflated root instead of inflating a new tree; that root must come from
   * activity_was_my_car.
   */
  public static ActivityWasMyCarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWasMyCarBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for the root of a activity_was_my_car layout.
    return (ActivityWasMyCarBinding)bind(component, view, R.layout.activity_was_my_car);
  }
}
