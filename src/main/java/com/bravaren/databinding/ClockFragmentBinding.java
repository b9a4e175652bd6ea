/*
 * Declares the clock binding: it holds the handler fragment whose date, time and night flag the
 * layout reads, and offers the usual static inflate and bind factories. The abstract setter is
 * implemented by the subclass, which starts observing the handler's LiveData on the next pass.
 */
package com.bravaren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bravaren.R;
import com.bravaren.fragment.ClockFragment;

/**
 * Binding for the clock_fragment layout: the date and time texts follow the handler's LiveData, in
 * light or night colours as the handler says.
 */
public abstract class ClockFragmentBinding extends ViewDataBinding {
  /**
   * Null until set; with no handler the texts are cleared and the colour falls back to the
   * non-night choice.
   */
  @Bindable
  protected ClockFragment mHandler;

  protected ClockFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Stores the handler and requests a rebind; the views update on the next binding pass.
   */
  public abstract void setHandler(@Nullable ClockFragment handler);

  @Nullable
  public ClockFragment getHandler() {
    return mHandler;
  }

  @NonNull
  public static ClockFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; root supplies layout params and receives the view only
    // when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ClockFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ClockFragmentBinding>inflateInternal(inflater, R.layout.clock_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static ClockFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Parent-less inflate with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ClockFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the root gets its layout params only when the caller adds it to a container.
    return ViewDataBinding.<ClockFragmentBinding>inflateInternal(inflater, R.layout.clock_fragment, null, false, component);
  }

  public static ClockFragmentBinding bind(@NonNull View view) {
    // Attaches a binding to an existing clock_fragment root with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ClockFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for the root of a clock_fragment layout.
    return (ClockFragmentBinding)bind(component, view, R.layout.clock_fragment);
  }
}
