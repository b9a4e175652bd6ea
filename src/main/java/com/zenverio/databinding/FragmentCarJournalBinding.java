/*
 * Typed handle on the fragment_car_journal layout: nine final view fields set by the subclass
 * constructor, plus one bindable preferences variable. setMyCarPrefs is abstract, so the subclass
 * decides how the variable is marked dirty and rebound. getMyCarPrefs only reads the protected
 * field that the subclass writes. The inflate and bind overloads go through ViewDataBinding with
 * this layout id and fill in the default component when none is given.
 */
package com.zenverio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.zenverio.R;

/**
 * Binding for the car journal page: the day navigation (left, date, right), the vehicle, the map
 * switch, the totals and the journal lists inside a pull-to-refresh layout. The map switch starts
 * from the stored preference of myCarPrefs.
 */
public abstract class FragmentCarJournalBinding extends ViewDataBinding {
  @NonNull
  public final TextView date;

  @NonNull
  public final RecyclerView journalsRecyclerView;

  @NonNull
  public final ImageView left;

  @NonNull
  public final TextView noTrips;

  @NonNull
  public final ImageView right;

  /**
   * The only view that a binding pass writes to. The other fields are left for caller code.
   */
  @NonNull
  public final CheckBox showMap;

  /**
   * The root of the layout, mapped at slot 0, so it is also the view that getRoot returns.
   */
  @NonNull
  public final SwipeRefreshLayout swipe;

  @NonNull
  public final RecyclerView totalsRecyclerView;

  @NonNull
  public final TextView vehicle;

  @Bindable
  protected MyCarApplicationPreferences mMyCarPrefs;

  /**
   * The parameters are in alphabetical order of field name, and the subclass must pass its slots
   * in this same order.
   */
  protected FragmentCarJournalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView date, RecyclerView journalsRecyclerView, ImageView left, TextView noTrips,
      ImageView right, CheckBox showMap, SwipeRefreshLayout swipe, RecyclerView totalsRecyclerView,
      TextView vehicle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.date = date;
    this.journalsRecyclerView = journalsRecyclerView;
    this.left = left;
    this.noTrips = noTrips;
    this.right = right;
    this.showMap = showMap;
    this.swipe = swipe;
    this.totalsRecyclerView = totalsRecyclerView;
    this.vehicle = vehicle;
  }

  /**
   * Implementations store the value and request a rebind. Passing null leaves the switch unchecked
   * on the next pass.
   */
  public abstract void setMyCarPrefs(@Nullable MyCarApplicationPreferences myCarPrefs);

  @Nullable
  public MyCarApplicationPreferences getMyCarPrefs() {
    return mMyCarPrefs;
  }

  @NonNull
  public static FragmentCarJournalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCarJournalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the view is added to root during inflation. When it is false, root
    // only lends layout params.
    return ViewDataBinding.<FragmentCarJournalBinding>inflateInternal(inflater, R.layout.fragment_car_journal, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCarJournalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCarJournalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the root gets its layout params only when the caller adds it to a container.
    return ViewDataBinding.<FragmentCarJournalBinding>inflateInternal(inflater, R.layout.fragment_car_journal, null, false, component);
  }

  /**
   * Wraps a root already inflated from fragment_car_journal, such as one a fragment got some other
   * way.
   */
  public static FragmentCarJournalBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCarJournalBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for the root of a fragment_car_journal layout.
    return (FragmentCarJournalBinding)bind(component, view, R.layout.fragment_car_journal);
  }
}
