/*
 * Declares the typed binding for the dashboard_item_config layout. It exposes the layout's
 * id-bearing views and four bindable variables: a DashboardPart, its BaseDashboardPartType, a
 * PartTypeMapping and a delete-action callback. The setters are abstract, so the implementing
 * subclass decides how each value reaches the views, while the getters only return the stored
 * fields. Every static inflate and bind method resolves to the same layout id and casts the
 * library's result to this type.
 */
package com.bravaren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bravaren.R;
import com.bravaren.dashboard.activity.BaseConfigurationActivity;
import com.bravaren.dashboard.type.BaseDashboardPartType;
import com.bravaren.dashboard.type.PartTypeMapping;
import com.bravaren.room.entity.DashboardPart;
import com.bravaren.view.ScrollingTextView;
import com.bravaren.widget.CardView;

public abstract class DashboardItemConfigBinding extends ViewDataBinding {
  @NonNull
  public final SwitchCompat activateSwitch;

  @NonNull
  public final FrameLayout configBinding;

  @NonNull
  public final AppCompatTextView configurationTextView;

  @NonNull
  public final LinearLayout deleteBtnLayout;

  @NonNull
  public final AppCompatImageView dragView;

  @NonNull
  public final ConstraintLayout linearLayout6;

  @NonNull
  public final LinearLayout linearLayout7;

  @NonNull
  public final CardView mainView;

  @NonNull
  public final TextView partNumber;

  @NonNull
  public final ScrollingTextView scrollingTextView2;

  @NonNull
  public final View separator;

  /**
   * The part shown in this item; it stays null until setPartItem stores one.
   */
  @Bindable
  protected DashboardPart mPartItem;

  /**
   * The part type, the mapping and the part item are separate variables, so setting one leaves the
   * others as they were.
   */
  @Bindable
  protected BaseDashboardPartType mPartType;

  @Bindable
  protected PartTypeMapping mPartMapping;

  /**
   * Action handler from the parts adapter, held under the name onDeleteActionRequest; null when
   * none has been set.
   */
  @Bindable
  protected BaseConfigurationActivity.PartsAdapter.OnDashboardPartAction mOnDeleteActionRequest;

  /**
   * The views arrive in alphabetical order of field name. deleteBtnLayout and linearLayout7 are
   * both LinearLayout, so swapping those two arguments would still compile while pointing each
   * field at the wrong view.
   */
  protected DashboardItemConfigBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SwitchCompat activateSwitch, FrameLayout configBinding,
      AppCompatTextView configurationTextView, LinearLayout deleteBtnLayout,
      AppCompatImageView dragView, ConstraintLayout linearLayout6, LinearLayout linearLayout7,
      CardView mainView, TextView partNumber, ScrollingTextView scrollingTextView2, View separator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activateSwitch = activateSwitch;
    this.configBinding = configBinding;
    this.configurationTextView = configurationTextView;
    this.deleteBtnLayout = deleteBtnLayout;
    this.dragView = dragView;
    this.linearLayout6 = linearLayout6;
    this.linearLayout7 = linearLayout7;
    this.mainView = mainView;
    this.partNumber = partNumber;
    this.scrollingTextView2 = scrollingTextView2;
    this.separator = separator;
  }

  /**
   * Each of the four setters is abstract, and this class never writes the m-fields itself, so the
   * value a getter returns depends on the subclass storing it.
   */
  public abstract void setPartItem(@Nullable DashboardPart partItem);

  @Nullable
  public DashboardPart getPartItem() {
    return mPartItem;
  }

  public abstract void setPartType(@Nullable BaseDashboardPartType partType);

  @Nullable
  public BaseDashboardPartType getPartType() {
    return mPartType;
  }

  public abstract void setPartMapping(@Nullable PartTypeMapping partMapping);

  @Nullable
  public PartTypeMapping getPartMapping() {
    return mPartMapping;
  }

  public abstract void setOnDeleteActionRequest(@Nullable BaseConfigurationActivity.PartsAdapter.OnDashboardPartAction onDeleteActionRequest);

  @Nullable
  public BaseConfigurationActivity.PartsAdapter.OnDashboardPartAction getOnDeleteActionRequest() {
    return mOnDeleteActionRequest;
  }

  /**
   * For a list item, passing the parent with attachToRoot false gives the root the parent's layout
   * parameters and leaves adding the view to the caller.
   */
  @NonNull
  public static DashboardItemConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component argument is an optional DataBindingComponent; the non-deprecated overloads pass
   * DataBindingUtil.getDefaultComponent() instead.
   */
  @NonNull
  @Deprecated
  public static DashboardItemConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DashboardItemConfigBinding>inflateInternal(inflater, R.layout.dashboard_item_config, root, attachToRoot, component);
  }

  @NonNull
  public static DashboardItemConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DashboardItemConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent here, so the root gets no layout parameters from one.
    return ViewDataBinding.<DashboardItemConfigBinding>inflateInternal(inflater, R.layout.dashboard_item_config, null, false, component);
  }

  /**
   * Attaches to an existing view inflated from dashboard_item_config without inflating it again.
   */
  public static DashboardItemConfigBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DashboardItemConfigBinding bind(@NonNull View view, @Nullable Object component) {
    return (DashboardItemConfigBinding)bind(component, view, R.layout.dashboard_item_config);
  }
}
