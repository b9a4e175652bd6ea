/*
 * Typed access to the fragment_internet_state layout: one image view plus a handler variable of
 * type NetworkStateFragment. All inflate and bind overloads resolve to
 * R.layout.fragment_internet_state and use the default component unless one is given. The handler
 * is read through getHandler and written only through the subclass setter, which also schedules a
 * rebind.
 */
package com.bravaren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bravaren.R;
import com.bravaren.fragment.NetworkStateFragment;

public abstract class FragmentInternetStateBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView image;

  @Bindable
  protected NetworkStateFragment mHandler;

  protected FragmentInternetStateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView image) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
  }

  /**
   * Implemented by the concrete binding, which also marks the handler dirty and requests a rebind.
   */
  public abstract void setHandler(@Nullable NetworkStateFragment handler);

  /**
   * Returns the last value passed to setHandler, or null before any call.
   */
  @Nullable
  public NetworkStateFragment getHandler() {
    return mHandler;
  }

  @NonNull
  public static FragmentInternetStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentInternetStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentInternetStateBinding>inflateInternal(inflater, R.layout.fragment_internet_state, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentInternetStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and without attaching.
   */
  @Deprecated
  @NonNull
  public static FragmentInternetStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentInternetStateBinding>inflateInternal(inflater, R.layout.fragment_internet_state, null, false, component);
  }

  /**
   * Wraps an existing view inflated from fragment_internet_state.
   */
  public static FragmentInternetStateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentInternetStateBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentInternetStateBinding)bind(component, view, R.layout.fragment_internet_state);
  }
}
