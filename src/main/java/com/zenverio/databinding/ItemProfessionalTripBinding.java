/*
 * Binds the professional trip item layout to one ProfessionalTripTotalsEnum value. It exposes no
 * view fields, only the bindable mItem, which getItem reads and a concrete subclass's setItem
 * writes. The static factories inflate or wrap R.layout.item_professional_trip. The overloads
 * without a component argument fall back to DataBindingUtil.getDefaultComponent().
 */
package com.zenverio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talroro.professional.utils.ProfessionalTripTotalsEnum;
import com.zenverio.R;

public abstract class ItemProfessionalTripBinding extends ViewDataBinding {
  @Bindable
  protected ProfessionalTripTotalsEnum mItem;

  /**
   * No views are passed because the layout has no named views. _localFieldCount counts observed
   * fields, and the subclass passes 0.
   */
  protected ItemProfessionalTripBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Implementations store the value, mark it dirty and request a rebind. Null is accepted.
   */
  public abstract void setItem(@Nullable ProfessionalTripTotalsEnum item);

  @Nullable
  public ProfessionalTripTotalsEnum getItem() {
    return mItem;
  }

  @NonNull
  public static ItemProfessionalTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemProfessionalTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, a non-null root only supplies layout params.
    return ViewDataBinding.<ItemProfessionalTripBinding>inflateInternal(inflater, R.layout.item_professional_trip, root, attachToRoot, component);
  }

  @NonNull
  public static ItemProfessionalTripBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemProfessionalTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, so the caller must add the returned root to a parent itself.
    return ViewDataBinding.<ItemProfessionalTripBinding>inflateInternal(inflater, R.layout.item_professional_trip, null, false, component);
  }

  public static ItemProfessionalTripBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemProfessionalTripBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects the root of a view inflated from item_professional_trip.
    return (ItemProfessionalTripBinding)bind(component, view, R.layout.item_professional_trip);
  }
}
