/*
 * Exposes the four id'd views of the car journal layout as final fields: two RecyclerViews, a
 * CardView and a TextView. Static entry points either inflate that layout or attach to a view
 * already inflated from it. Each inflate or bind overload without a component fills in
 * DataBindingUtil's default component and forwards to the overload that takes one. That overload
 * hands the layout resource id to ViewDataBinding, and the concrete subclass then calls the
 * protected constructor with the views it located.
 */
package com.zenverio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.R;

public abstract class FragmentCarJournalProfessionalBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView journalsRecyclerView;

  @NonNull
  public final CardView total;

  @NonNull
  public final RecyclerView totalsRecyclerView;

  @NonNull
  public final TextView vehicle;

  /**
   * Called only from a subclass, which passes the views in this parameter order; they are stored
   * as given, and _localFieldCount goes straight to ViewDataBinding.
   */
  protected FragmentCarJournalProfessionalBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView journalsRecyclerView, CardView total,
      RecyclerView totalsRecyclerView, TextView vehicle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.journalsRecyclerView = journalsRecyclerView;
    this.total = total;
    this.totalsRecyclerView = totalsRecyclerView;
    this.vehicle = vehicle;
  }

  @NonNull
  public static FragmentCarJournalProfessionalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCarJournalProfessionalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root supplies only layout parameters and the returned view stays
    // unattached, so the caller must add it itself.
    return ViewDataBinding.<FragmentCarJournalProfessionalBinding>inflateInternal(inflater, R.layout.fragment_car_journal_professional, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCarJournalProfessionalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCarJournalProfessionalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the root view gets no parent layout parameters and is not
    // attached anywhere.
    return ViewDataBinding.<FragmentCarJournalProfessionalBinding>inflateInternal(inflater, R.layout.fragment_car_journal_professional, null, false, component);
  }

  public static FragmentCarJournalProfessionalBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCarJournalProfessionalBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up the binding for view under this layout's resource id and casts it to this type.
    return (FragmentCarJournalProfessionalBinding)bind(component, view, R.layout.fragment_car_journal_professional);
  }
}
