/*
 * The abstract side of an analytics row binding. It exposes the image view for the caller to fill
 * and keeps the option and the click listener in @Bindable fields. Their setters are left to the
 * implementation, which also marks the row for rebinding. Every static inflate and bind method
 * resolves to the item_analytics layout, using the default component when none is passed.
 */
package com.dornevan.analytics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dornevan.analytics.R;
import com.dornevan.callback.OnItemListener;
import com.dornevan.web.retrofit.xml.dal.GetAnalyticsTokensResult;

/**
 * Binding for one analytics option row: its image and description; a click on the row hands the
 * option to onItemClick.
 */
public abstract class ItemAnalyticsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView image;

  @Bindable
  protected GetAnalyticsTokensResult.QAnalyticsOption mAnalytics;

  @Bindable
  protected OnItemListener mOnItemClick;

  protected ItemAnalyticsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView image) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
  }

  /**
   * Abstract so the implementation can flag the change and request a rebind; the getter only
   * returns the field.
   */
  public abstract void setAnalytics(@Nullable GetAnalyticsTokensResult.QAnalyticsOption analytics);

  @Nullable
  public GetAnalyticsTokensResult.QAnalyticsOption getAnalytics() {
    return mAnalytics;
  }

  public abstract void setOnItemClick(@Nullable OnItemListener onItemClick);

  @Nullable
  public OnItemListener getOnItemClick() {
    return mOnItemClick;
  }

  @NonNull
  public static ItemAnalyticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the default component. With attachToRoot false, the
    // parent only supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAnalyticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemAnalyticsBinding>inflateInternal(inflater, R.layout.item_analytics, root, attachToRoot, component);
  }

  @NonNull
  public static ItemAnalyticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAnalyticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the root gets its layout params only when the caller adds it to a container.
    return ViewDataBinding.<ItemAnalyticsBinding>inflateInternal(inflater, R.layout.item_analytics, null, false, component);
  }

  public static ItemAnalyticsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAnalyticsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for the root of a item_analytics layout.
    return (ItemAnalyticsBinding)bind(component, view, R.layout.item_analytics);
  }
}
