/*
 * Declares the binding type for the event generator layout and the static ways to obtain one. The
 * inflate overloads create the layout's views and binding through ViewDataBinding.inflateInternal,
 * and the bind overloads attach a binding to a root that is already inflated. The non-deprecated
 * overloads only supply DataBindingUtil's default component. The concrete subclass supplies
 * setHandler and the view updates; mHandler is protected so that subclass can store the handler,
 * and getHandler returns it, or null until one is set.
 */
package com.dornevan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dornevan.R;
import com.dornevan.activity.QuatenusEventGenerateActivity;

/**
 * Binding for the event generator screen: a field for each value of the handler's event, edited
 * two-way, a send button and the text of the last sent row id.
 */
public abstract class ActivityQuatenusEventGenerateBinding extends ViewDataBinding {
  /**
   * The only view in the layout with an id, so it is the only one exposed; the edit fields and the
   * button stay private to the subclass.
   */
  @NonNull
  public final Toolbar mainToolbar;

  @Bindable
  protected QuatenusEventGenerateActivity mHandler;

  protected ActivityQuatenusEventGenerateBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Toolbar mainToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mainToolbar = mainToolbar;
  }

  public abstract void setHandler(@Nullable QuatenusEventGenerateActivity handler);

  @Nullable
  public QuatenusEventGenerateActivity getHandler() {
    return mHandler;
  }

  @NonNull
  public static ActivityQuatenusEventGenerateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // getDefaultComponent returns null unless the app has set a default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityQuatenusEventGenerateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated root is added to root; the returned binding is for the
    // layout's root either way.
    return ViewDataBinding.<ActivityQuatenusEventGenerateBinding>inflateInternal(inflater, R.layout.activity_quatenus_event_generate, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityQuatenusEventGenerateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityQuatenusEventGenerateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the root gets its layout params only when the caller adds it to a container.
    return ViewDataBinding.<ActivityQuatenusEventGenerateBinding>inflateInternal(inflater, R.layout.activity_quatenus_event_generate, null, false, component);
  }

  public static ActivityQuatenusEventGenerateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityQuatenusEventGenerateBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for the root of a activity_quatenus_event_generate layout.
    return (ActivityQuatenusEventGenerateBinding)bind(component, view, R.layout.activity_quatenus_event_generate);
  }
}
