/*
 * Gives typed access to the views of the preference_searchlist_2 layout: a toolbar, a search text
 * field, a swipe-to-refresh container, a list, and a text view for an empty message. Every static
 * inflate and bind overload ends in ViewDataBinding.inflateInternal or bind with that one layout
 * id. The library then returns the concrete subclass, which fills the five final fields. The
 * overloads without a component argument pass DataBindingUtil.getDefaultComponent() to the
 * deprecated overloads that take one.
 */
package com.dornevan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dornevan.R;

/**
 * Abstract so that only the concrete subclass, built from the mapped views, sets the fields; each
 * field is final and assigned once in the constructor.
 */
public abstract class PreferenceSearchlist2Binding extends ViewDataBinding {
  @NonNull
  public final TextView emptyMessage;

  @NonNull
  public final EditText preferenceSearchlistEditText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * _localFieldCount is the number of observable fields the binding tracks, passed on to
   * ViewDataBinding unchanged.
   */
  protected PreferenceSearchlist2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView emptyMessage, EditText preferenceSearchlistEditText, RecyclerView recyclerView,
      SwipeRefreshLayout swipeRefreshLayout, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyMessage = emptyMessage;
    this.preferenceSearchlistEditText = preferenceSearchlistEditText;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
  }

  /**
   * With attachToRoot true the inflated layout is added to root; with root null it gets no layout
   * parameters from a parent.
   */
  @NonNull
  public static PreferenceSearchlist2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PreferenceSearchlist2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<PreferenceSearchlist2Binding>inflateInternal(inflater, R.layout.preference_searchlist_2, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static PreferenceSearchlist2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PreferenceSearchlist2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Passes a null root and false, so the inflated view is left unattached and the caller must
    // add it to a parent.
    return ViewDataBinding.<PreferenceSearchlist2Binding>inflateInternal(inflater, R.layout.preference_searchlist_2, null, false, bindingComponent);
  }

  @NonNull
  public static PreferenceSearchlist2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PreferenceSearchlist2Binding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast holds only when view is the root of a preference_searchlist_2 layout, because bind
    // is keyed by that layout id.
    return (PreferenceSearchlist2Binding)bind(bindingComponent, view, R.layout.preference_searchlist_2);
  }
}
