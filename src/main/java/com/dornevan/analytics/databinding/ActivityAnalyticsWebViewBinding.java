/*
 * Abstract data binding for the activity_analytics_web_view layout, holding its progress container
 * and WebView as final fields with no binding variables. A subclass supplies the views through the
 * protected constructor. The static inflate and bind factories pass the layout id to
 * ViewDataBinding, using either the default binding component or a given one.
 */
package com.dornevan.analytics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dornevan.analytics.R;

@SuppressWarnings("unchecked")
public abstract class ActivityAnalyticsWebViewBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout progress;

  @NonNull
  public final WebView webView;

  /**
   * The subclass passes the views it found in the inflated layout. _localFieldCount is forwarded
   * unchanged to ViewDataBinding.
   */
  protected ActivityAnalyticsWebViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout progress, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progress = progress;
    this.webView = webView;
  }

  @NonNull
  public static ActivityAnalyticsWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAnalyticsWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAnalyticsWebViewBinding>inflateInternal(inflater, R.layout.activity_analytics_web_view, root, attachToRoot, component);
  }

  /**
   * Inflates with a null parent and without attaching to it.
   */
  @NonNull
  public static ActivityAnalyticsWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAnalyticsWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityAnalyticsWebViewBinding>inflateInternal(inflater, R.layout.activity_analytics_web_view, null, false, component);
  }

  /**
   * Binds a view that is already inflated, checking it against the activity_analytics_web_view
   * layout id.
   */
  @NonNull
  public static ActivityAnalyticsWebViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAnalyticsWebViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityAnalyticsWebViewBinding)bind(component, view, R.layout.activity_analytics_web_view);
  }
}
