/*
 * Holds typed references to the views of the containers chooser layout together with the single
 * bound flag fleetBar. Instances come from the static inflate and bind methods, which hand the
 * layout id to ViewDataBinding and receive the concrete subclass back. The view fields are set
 * once in the constructor and never change. Writing fleetBar goes through the abstract setter,
 * whose implementation marks the value dirty and lets the next binding pass switch the bars.
 */
package com.bravaren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bravaren.R;

/**
 * Binding for the containers chooser screen: a toolbar, or the fleet bar header with its back
 * button when fleetBar is set, above a pull-to-refresh list of containers.
 */
public abstract class ActivityContainersFlatChooserBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * True shows the fleet bar header instead of the toolbar.
   */
  @Bindable
  protected boolean mFleetBar;

  /**
   * Called by the subclass with the views it has already looked up; the base keeps _root and the
   * count of observed fields.
   */
  protected ActivityContainersFlatChooserBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView backButton, CoordinatorLayout coordinatorLayout,
      RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.coordinatorLayout = coordinatorLayout;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
  }

  /**
   * The implementation records the value and schedules a rebind, so the bars change on the next
   * binding pass rather than inside this call.
   */
  public abstract void setFleetBar(boolean fleetBar);

  /**
   * Reads the stored value; false until the setter first runs.
   */
  public boolean getFleetBar() {
    return mFleetBar;
  }

  @NonNull
  public static ActivityContainersFlatChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates with the default binding component; root lends its layout params, and the result is
    // added to root only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityContainersFlatChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityContainersFlatChooserBinding>inflateInternal(inflater, R.layout.activity_containers_flat_chooser, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityContainersFlatChooserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityContainersFlatChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the root gets its layout params only when the caller adds it to a container.
    return ViewDataBinding.<ActivityContainersFlatChooserBinding>inflateInternal(inflater, R.layout.activity_containers_flat_chooser, null, false, component);
  }

  public static ActivityContainersFlatChooserBinding bind(@NonNull View view) {
    // For a view inflated without data binding; uses the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityContainersFlatChooserBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for the root of a activity_containers_flat_chooser layout.
    return (ActivityContainersFlatChooserBinding)bind(component, view, R.layout.activity_containers_flat_chooser);
  }
}
