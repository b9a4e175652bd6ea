/*
 * Declares the variables of the item_activity_containers_flat_chooser layout: a
 * GetContainersFlatResult item, two OnItemListener callbacks and three nullable Boolean flags.
 * Each variable has a protected @Bindable field, a getter that returns it and an abstract setter.
 * The concrete binding implements each setter to record the change and schedule a rebind. The
 * static inflate and bind overloads all target R.layout.item_activity_containers_flat_chooser and
 * fall back to the default component.
 */
package com.bravaren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dornevan.callback.OnItemListener;
import com.dornevan.web.dal.GetContainersFlatResult;
import com.bravaren.R;

/**
 * Exposes no view fields; the concrete binding keeps every view private.
 */
public abstract class ItemActivityContainersFlatChooserBinding extends ViewDataBinding {
  @Bindable
  protected GetContainersFlatResult mItem;

  @Bindable
  protected OnItemListener mItemListener;

  /**
   * Kept apart from mItemListener because the concrete binding gives each listener its own
   * clickable view.
   */
  @Bindable
  protected OnItemListener mItemSelectionListener;

  /**
   * These boxed flags may be null; the concrete binding unboxes null as false.
   */
  @Bindable
  protected Boolean mSelected;

  @Bindable
  protected Boolean mHasChilds;

  @Bindable
  protected Boolean mIsLocked;

  /**
   * Takes no view arguments, since none of the layout's views are exposed.
   */
  protected ItemActivityContainersFlatChooserBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable GetContainersFlatResult item);

  @Nullable
  public GetContainersFlatResult getItem() {
    return mItem;
  }

  public abstract void setItemListener(@Nullable OnItemListener itemListener);

  @Nullable
  public OnItemListener getItemListener() {
    return mItemListener;
  }

  public abstract void setItemSelectionListener(@Nullable OnItemListener itemSelectionListener);

  @Nullable
  public OnItemListener getItemSelectionListener() {
    return mItemSelectionListener;
  }

  /**
   * Abstract so the concrete binding can pair each field write with its own dirty bit and a rebind
   * request.
   */
  public abstract void setSelected(@Nullable Boolean selected);

  @Nullable
  public Boolean getSelected() {
    return mSelected;
  }

  public abstract void setHasChilds(@Nullable Boolean hasChilds);

  @Nullable
  public Boolean getHasChilds() {
    return mHasChilds;
  }

  public abstract void setIsLocked(@Nullable Boolean isLocked);

  @Nullable
  public Boolean getIsLocked() {
    return mIsLocked;
  }

  /**
   * With attachToRoot false the row takes root's layout parameters but is not added to it.
   */
  @NonNull
  public static ItemActivityContainersFlatChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemActivityContainersFlatChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemActivityContainersFlatChooserBinding>inflateInternal(inflater, R.layout.item_activity_containers_flat_chooser, root, attachToRoot, component);
  }

  @NonNull
  public static ItemActivityContainersFlatChooserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemActivityContainersFlatChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemActivityContainersFlatChooserBinding>inflateInternal(inflater, R.layout.item_activity_containers_flat_chooser, null, false, component);
  }

  /**
   * Binds a row view already inflated from this layout.
   */
  public static ItemActivityContainersFlatChooserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemActivityContainersFlatChooserBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ItemActivityContainersFlatChooserBinding)bind(component, view, R.layout.item_activity_containers_flat_chooser);
  }
}
