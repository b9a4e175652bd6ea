/*
 * Gives callers a typed handle on the activity_second_display layout, either by inflating it or by
 * attaching to a view already inflated from it. The shorter overloads fill in DataBindingUtil's
 * default component and forward to the deprecated overloads that take one explicitly. Those
 * overloads pass the layout id to ViewDataBinding, which returns the matching binding.
 */
package com.dornevan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dornevan.R;

/**
 * Binding for the activity_second_display layout (the screen of the second display). No code reads
 * its views, so it has no view fields and no variables.
 */
public abstract class ActivitySecondDisplayBinding extends ViewDataBinding {
  /**
   * Only subclasses construct it, and the local field count goes to ViewDataBinding unchanged.
   */
  protected ActivitySecondDisplayBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivitySecondDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, so binding adapters come from the app-wide component if one was
    // set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySecondDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout params and the caller adds the view
    // itself.
    return ViewDataBinding.<ActivitySecondDisplayBinding>inflateInternal(inflater, R.layout.activity_second_display, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySecondDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySecondDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the root gets its layout params only when the caller adds it to a container.
    return ViewDataBinding.<ActivitySecondDisplayBinding>inflateInternal(inflater, R.layout.activity_second_display, null, false, component);
  }

  public static ActivitySecondDisplayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySecondDisplayBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for the root of a activity_second_display layout.
    return (ActivitySecondDisplayBinding)bind(component, view, R.layout.activity_second_display);
  }
}
