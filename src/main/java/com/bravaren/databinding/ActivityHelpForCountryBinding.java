/*
 * Gives typed access to the list view of the help-for-country layout and creates or attaches the
 * binding through its static factories. The concrete subclass does the view lookup; this class
 * stores the result and has no bound variables.
 */
package com.bravaren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bravaren.R;

/**
 * Binding for the activity_help_for_country layout: the list of the screen.
 */
public abstract class ActivityHelpForCountryBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The subclass passes the list it found in the layout; the view is fixed for the binding's life.
   */
  protected ActivityHelpForCountryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static ActivityHelpForCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Shortcut using the default binding component; when attachToRoot is false, root still
    // supplies layout params but does not receive the view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityHelpForCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_help_for_country through ViewDataBinding and returns the binding
    // attached to its root view.
    return ViewDataBinding.<ActivityHelpForCountryBinding>inflateInternal(inflater, R.layout.activity_help_for_country, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityHelpForCountryBinding inflate(@NonNull LayoutInflater inflater) {
    // Parent-less inflate with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityHelpForCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the root gets its layout params only when the caller adds it to a container.
    return ViewDataBinding.<ActivityHelpForCountryBinding>inflateInternal(inflater, R.layout.activity_help_for_country, null, false, component);
  }

  public static ActivityHelpForCountryBinding bind(@NonNull View view) {
    // Attaches a binding to a view that was inflated without data binding.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHelpForCountryBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for the root of a activity_help_for_country layout.
    return (ActivityHelpForCountryBinding)bind(component, view, R.layout.activity_help_for_country);
  }
}
