/*
 * Declares the binding for the network-state labels popup layout, which exposes one LinearLayout
 * named clickable and nine nullable Boolean bindable variables for show-all, the connection types
 * and the network states. Each variable has an abstract setter, which a subclass implements to
 * push the value into the views, and a getter that returns the stored field. The getters return
 * null until the matching setter has been called. The inflate and bind overloads all resolve
 * against R.layout.popup_network_state_labels, and the overloads that take no component use
 * DataBindingUtil.getDefaultComponent().
 */
package com.bravaren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bravaren.R;

public abstract class PopupNetworkStateLabelsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout clickable;

  @Bindable
  protected Boolean mShowAll;

  @Bindable
  protected Boolean mShowTypeWifi;

  @Bindable
  protected Boolean mShowTypeMobile;

  @Bindable
  protected Boolean mShowTypeNone;

  @Bindable
  protected Boolean mShowStateNetworkInternetServer;

  @Bindable
  protected Boolean mShowStateNetworkInternet;

  @Bindable
  protected Boolean mShowStateNetworkServer;

  @Bindable
  protected Boolean mShowStateNetwork;

  @Bindable
  protected Boolean mShowStateNotEvenNetwork;

  /**
   * The subclass supplies the located LinearLayout along with the count of observable fields that
   * the base class should watch.
   */
  protected PopupNetworkStateLabelsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout clickable) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clickable = clickable;
  }

  /**
   * Implementations must store the value in mShowAll, because getShowAll reads that field
   * directly; the same holds for each setter below and its field.
   */
  public abstract void setShowAll(@Nullable Boolean ShowAll);

  @Nullable
  public Boolean getShowAll() {
    return mShowAll;
  }

  public abstract void setShowTypeWifi(@Nullable Boolean ShowTypeWifi);

  @Nullable
  public Boolean getShowTypeWifi() {
    return mShowTypeWifi;
  }

  public abstract void setShowTypeMobile(@Nullable Boolean ShowTypeMobile);

  @Nullable
  public Boolean getShowTypeMobile() {
    return mShowTypeMobile;
  }

  public abstract void setShowTypeNone(@Nullable Boolean ShowTypeNone);

  @Nullable
  public Boolean getShowTypeNone() {
    return mShowTypeNone;
  }

  public abstract void setShowStateNetworkInternetServer(
      @Nullable Boolean ShowStateNetworkInternetServer);

  @Nullable
  public Boolean getShowStateNetworkInternetServer() {
    return mShowStateNetworkInternetServer;
  }

  public abstract void setShowStateNetworkInternet(@Nullable Boolean ShowStateNetworkInternet);

  @Nullable
  public Boolean getShowStateNetworkInternet() {
    return mShowStateNetworkInternet;
  }

  public abstract void setShowStateNetworkServer(@Nullable Boolean ShowStateNetworkServer);

  @Nullable
  public Boolean getShowStateNetworkServer() {
    return mShowStateNetworkServer;
  }

  public abstract void setShowStateNetwork(@Nullable Boolean ShowStateNetwork);

  @Nullable
  public Boolean getShowStateNetwork() {
    return mShowStateNetwork;
  }

  public abstract void setShowStateNotEvenNetwork(@Nullable Boolean ShowStateNotEvenNetwork);

  @Nullable
  public Boolean getShowStateNotEvenNetwork() {
    return mShowStateNotEvenNetwork;
  }

  @NonNull
  public static PopupNetworkStateLabelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopupNetworkStateLabelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false and a non-null root, the root only provides layout parameters and
    // the new view is not added to it.
    return ViewDataBinding.<PopupNetworkStateLabelsBinding>inflateInternal(inflater, R.layout.popup_network_state_labels, root, attachToRoot, component);
  }

  @NonNull
  public static PopupNetworkStateLabelsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopupNetworkStateLabelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so no parent layout parameters apply and the caller is
    // responsible for attaching the view.
    return ViewDataBinding.<PopupNetworkStateLabelsBinding>inflateInternal(inflater, R.layout.popup_network_state_labels, null, false, component);
  }

  @NonNull
  public static PopupNetworkStateLabelsBinding bind(@NonNull View view) {
    // Use this to wrap a view that was already inflated from this layout instead of inflating a
    // new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PopupNetworkStateLabelsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of popup_network_state_labels, because bind resolves the binding
    // by that layout id before the cast.
    return (PopupNetworkStateLabelsBinding)bind(component, view, R.layout.popup_network_state_labels);
  }
}
