/*
 * Declares the binding for a reservation row layout, holding final references to twelve views and
 * eight bindable values: the vehicle assignment, click and long-click listeners, selection flag,
 * start and finish dates, elapsed time and error text. The setters are abstract and left to a
 * subclass, while each getter here returns whatever was last stored in its protected field. Static
 * inflate and bind methods create the binding for R.layout.activity_rent_reserves_authorize_row or
 * attach it to an existing view, using DataBindingUtil's default component unless one is given.
 */
package com.zenverio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dornevan.callback.OnItemListener;
import com.dornevan.callback.OnItemViewBooleanListener;
import com.dornevan.mycarbase.web.dal.VehicleAssignment;
import com.zenverio.R;

/**
 * Each protected m-field starts as null, so every getter returns null until its setter runs.
 */
public abstract class ActivityRentReservesAuthorizeRowBinding extends ViewDataBinding {
  @NonNull
  public final TextView activityRentMyReservesRowDays;

  @NonNull
  public final TextView activityRentMyReservesRowDevice;

  @NonNull
  public final TextView activityRentMyReservesRowDriver;

  @NonNull
  public final TextView activityRentMyReservesRowError;

  @NonNull
  public final TextView activityRentMyReservesRowFrom;

  @NonNull
  public final TextView activityRentMyReservesRowGeoEntity;

  @NonNull
  public final TextView activityRentMyReservesRowNumber;

  @NonNull
  public final TextView activityRentMyReservesRowState;

  @NonNull
  public final TextView activityRentMyReservesRowTo;

  /**
   * Typed as a plain View, so callers can rely only on View methods for it.
   */
  @NonNull
  public final View activityRentMyReservesRowWrapper;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView selectedImageView;

  @Bindable
  protected VehicleAssignment mItem;

  @Bindable
  protected OnItemListener mItemClickListener;

  @Bindable
  protected OnItemViewBooleanListener mItemLongClickListener;

  /**
   * A boxed Boolean, so readers must handle null before unboxing it.
   */
  @Bindable
  protected Boolean mIsSelected;

  @Bindable
  protected String mStartDate;

  @Bindable
  protected String mFinishDate;

  @Bindable
  protected String mElapsedTime;

  @Bindable
  protected String mError;

  /**
   * Receives views already located by the subclass in the inflated layout; _localFieldCount is the
   * number of observed fields passed on to ViewDataBinding.
   */
  protected ActivityRentReservesAuthorizeRowBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView activityRentMyReservesRowDays,
      TextView activityRentMyReservesRowDevice, TextView activityRentMyReservesRowDriver,
      TextView activityRentMyReservesRowError, TextView activityRentMyReservesRowFrom,
      TextView activityRentMyReservesRowGeoEntity, TextView activityRentMyReservesRowNumber,
      TextView activityRentMyReservesRowState, TextView activityRentMyReservesRowTo,
      View activityRentMyReservesRowWrapper, ImageView imageView, ImageView selectedImageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityRentMyReservesRowDays = activityRentMyReservesRowDays;
    this.activityRentMyReservesRowDevice = activityRentMyReservesRowDevice;
    this.activityRentMyReservesRowDriver = activityRentMyReservesRowDriver;
    this.activityRentMyReservesRowError = activityRentMyReservesRowError;
    this.activityRentMyReservesRowFrom = activityRentMyReservesRowFrom;
    this.activityRentMyReservesRowGeoEntity = activityRentMyReservesRowGeoEntity;
    this.activityRentMyReservesRowNumber = activityRentMyReservesRowNumber;
    this.activityRentMyReservesRowState = activityRentMyReservesRowState;
    this.activityRentMyReservesRowTo = activityRentMyReservesRowTo;
    this.activityRentMyReservesRowWrapper = activityRentMyReservesRowWrapper;
    this.imageView = imageView;
    this.selectedImageView = selectedImageView;
  }

  /**
   * Abstract, so the subclass decides how the item is stored and shown.
   */
  public abstract void setItem(@Nullable VehicleAssignment item);

  @Nullable
  public VehicleAssignment getItem() {
    return mItem;
  }

  public abstract void setItemClickListener(@Nullable OnItemListener itemClickListener);

  @Nullable
  public OnItemListener getItemClickListener() {
    return mItemClickListener;
  }

  public abstract void setItemLongClickListener(
      @Nullable OnItemViewBooleanListener itemLongClickListener);

  @Nullable
  public OnItemViewBooleanListener getItemLongClickListener() {
    return mItemLongClickListener;
  }

  public abstract void setIsSelected(@Nullable Boolean isSelected);

  @Nullable
  public Boolean getIsSelected() {
    return mIsSelected;
  }

  public abstract void setStartDate(@Nullable String startDate);

  @Nullable
  public String getStartDate() {
    return mStartDate;
  }

  public abstract void setFinishDate(@Nullable String finishDate);

  @Nullable
  public String getFinishDate() {
    return mFinishDate;
  }

  public abstract void setElapsedTime(@Nullable String elapsedTime);

  @Nullable
  public String getElapsedTime() {
    return mElapsedTime;
  }

  public abstract void setError(@Nullable String error);

  @Nullable
  public String getError() {
    return mError;
  }

  /**
   * Creates a row with no parent and the default binding component.
   */
  @NonNull
  public static ActivityRentReservesAuthorizeRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRentReservesAuthorizeRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // The parent is null and attachToRoot false, so the caller must add the returned root view to
    // a container.
    return ViewDataBinding.<ActivityRentReservesAuthorizeRowBinding>inflateInternal(inflater, R.layout.activity_rent_reserves_authorize_row, null, false, bindingComponent);
  }

  @NonNull
  public static ActivityRentReservesAuthorizeRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Giving the list parent with attachToRoot false lets its layout params apply to the row
    // without attaching it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRentReservesAuthorizeRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<ActivityRentReservesAuthorizeRowBinding>inflateInternal(inflater, R.layout.activity_rent_reserves_authorize_row, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityRentReservesAuthorizeRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRentReservesAuthorizeRowBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // For a view already inflated from this row layout; the cast assumes that layout id matches.
    return (ActivityRentReservesAuthorizeRowBinding)bind(bindingComponent, view, R.layout.activity_rent_reserves_authorize_row);
  }
}
