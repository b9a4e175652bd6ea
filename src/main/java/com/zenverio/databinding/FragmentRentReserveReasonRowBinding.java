/*
 * Declares the binding for one row of the reason list. It exposes the radio button, its label, a
 * free-text field and a clickable wrapper, plus five bindable variables: a listener, a selected
 * flag, the reason item, custom reason text and an other flag. Setters are abstract so the
 * subclass can mark dirty bits and request a rebind, while getters return the stored fields. Every
 * inflate and bind method resolves to R.layout.fragment_rent_reserve_reason_row, and the overloads
 * without a component pass DataBindingUtil.getDefaultComponent().
 */
package com.zenverio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dornevan.callback.OnItemListener;
import com.talroro.professional.dal.VehicleAssignmentRequestReason;
import com.zenverio.R;

public abstract class FragmentRentReserveReasonRowBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatRadioButton fragmentRentReserveReasonRowRadio;

  @NonNull
  public final TextView fragmentRentReserveReasonRowRadioText;

  @NonNull
  public final AppCompatEditText fragmentRentReserveReasonRowText;

  @NonNull
  public final View fragmentRentReserveReasonRowWrapper;

  /**
   * Written only through the subclass setters; each getter returns the last value set, or null
   * before any set.
   */
  @Bindable
  protected OnItemListener mItemListener;

  @Bindable
  protected Boolean mIsSelected;

  @Bindable
  protected VehicleAssignmentRequestReason mItem;

  @Bindable
  protected String mCustomReason;

  @Bindable
  protected Boolean mIsOther;

  /**
   * The subclass passes the views taken from its mapped bindings array; _localFieldCount goes to
   * the base to size its observable slots.
   */
  protected FragmentRentReserveReasonRowBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatRadioButton fragmentRentReserveReasonRowRadio,
      TextView fragmentRentReserveReasonRowRadioText, AppCompatEditText fragmentRentReserveReasonRowText,
      View fragmentRentReserveReasonRowWrapper) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentRentReserveReasonRowRadio = fragmentRentReserveReasonRowRadio;
    this.fragmentRentReserveReasonRowRadioText = fragmentRentReserveReasonRowRadioText;
    this.fragmentRentReserveReasonRowText = fragmentRentReserveReasonRowText;
    this.fragmentRentReserveReasonRowWrapper = fragmentRentReserveReasonRowWrapper;
  }

  /**
   * The implementation stores the listener, marks it dirty and requests a rebind; the listener is
   * read again at click time.
   */
  public abstract void setItemListener(@Nullable OnItemListener itemListener);

  @Nullable
  public OnItemListener getItemListener() {
    return mItemListener;
  }

  /**
   * A null item is allowed and leaves the row label with null text.
   */
  public abstract void setItem(@Nullable VehicleAssignmentRequestReason item);

  @Nullable
  public VehicleAssignmentRequestReason getItem() {
    return mItem;
  }

  public abstract void setIsSelected(@Nullable Boolean isSelected);

  @Nullable
  public Boolean getIsSelected() {
    return mIsSelected;
  }

  /**
   * Together with isSelected, this decides the free-text field's visibility; null unboxes to
   * false.
   */
  public abstract void setIsOther(@Nullable Boolean isOther);

  @Nullable
  public Boolean getIsOther() {
    return mIsOther;
  }

  public abstract void setCustomReason(@Nullable String customReason);

  @Nullable
  public String getCustomReason() {
    return mCustomReason;
  }

  @NonNull
  public static FragmentRentReserveReasonRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRentReserveReasonRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the row layout under root and returns the binding tied to its
    // views; attachToRoot decides whether the row is added to root.
    return ViewDataBinding.<FragmentRentReserveReasonRowBinding>inflateInternal(inflater, R.layout.fragment_rent_reserve_reason_row, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentRentReserveReasonRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRentReserveReasonRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the row comes back detached for the
    // caller to add.
    return ViewDataBinding.<FragmentRentReserveReasonRowBinding>inflateInternal(inflater, R.layout.fragment_rent_reserve_reason_row, null, false, component);
  }

  @NonNull
  public static FragmentRentReserveReasonRowBinding bind(@NonNull View view) {
    // Delegates to the two-argument form with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRentReserveReasonRowBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up or creates the binding for an already inflated row view by layout id and casts it
    // to this type.
    return (FragmentRentReserveReasonRowBinding)bind(component, view, R.layout.fragment_rent_reserve_reason_row);
  }
}
