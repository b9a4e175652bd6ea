/*
 * Declares the view references and the bindable item for the item_was_my_car_journal layout: a
 * card, a map, a user image and the two address text views. Static inflate and bind overloads
 * forward to ViewDataBinding with that layout id, and the ones without a component use
 * DataBindingUtil's default. A concrete subclass supplies setItem and writes the journal values
 * into the views.
 */
package com.zenverio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.maps.MapView;
import com.zenverio.R;
import com.milaren.utils.QuatenusWasMyCarHelper;

public abstract class ItemWasMyCarJournalBinding extends ViewDataBinding {
  @NonNull
  public final TextView finishAddress;

  @NonNull
  public final MapView map;

  @NonNull
  public final TextView startAddress;

  @NonNull
  public final CardView total;

  @NonNull
  public final ImageView userImage;

  @Bindable
  protected QuatenusWasMyCarHelper mItem;

  protected ItemWasMyCarJournalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView finishAddress, MapView map, TextView startAddress, CardView total,
      ImageView userImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.finishAddress = finishAddress;
    this.map = map;
    this.startAddress = startAddress;
    this.total = total;
    this.userImage = userImage;
  }

  /**
   * ItemWasMyCarJournalBindingImpl stores the helper, marks it dirty and defers the view updates
   * to the next bind.
   */
  public abstract void setItem(@Nullable QuatenusWasMyCarHelper item);

  @Nullable
  public QuatenusWasMyCarHelper getItem() {
    return mItem;
  }

  @NonNull
  public static ItemWasMyCarJournalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemWasMyCarJournalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<ItemWasMyCarJournalBinding>inflateInternal(inflater, R.layout.item_was_my_car_journal, root, attachToRoot, component);
  }

  @NonNull
  public static ItemWasMyCarJournalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemWasMyCarJournalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemWasMyCarJournalBinding>inflateInternal(inflater, R.layout.item_was_my_car_journal, null, false, component);
  }

  public static ItemWasMyCarJournalBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemWasMyCarJournalBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_was_my_car_journal.
    return (ItemWasMyCarJournalBinding)bind(component, view, R.layout.item_was_my_car_journal);
  }
}
