/*
 * Declares the row binding for item_qmessages_async, whose variables are the selection state, a
 * QMessageAsync item, click and long-click handlers and a DateFormat. Getters read the protected
 * fields. Setters are abstract so the implementation can set one dirty bit per variable and
 * request a rebind. The inflate and bind overloads reach ViewDataBinding with the layout id,
 * filling in the default component when none is given.
 */
package com.ralrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dornevan.callback.OnItemBooleanListener;
import com.dornevan.callback.OnItemListener;
import com.ralrivik.R;
import com.ralrivik.database.entity.QMessageAsync;

import java.text.DateFormat;

/**
 * Binding for item_qmessages_async, one row of the messages list: no view fields, five bindable
 * variables that the implementation shows on its next rebind.
 */
public abstract class ItemQmessagesAsyncBinding extends ViewDataBinding {
  @Bindable
  protected Boolean mSelected;

  /**
   * May be null; the implementation then sets the row's texts to null and passes null to the
   * handlers.
   */
  @Bindable
  protected QMessageAsync mItem;

  @Bindable
  protected OnItemListener mClickhandler;

  @Bindable
  protected OnItemBooleanListener mLongClickhandler;

  /**
   * Used together with the item to build the date text; with a null formatter the implementation
   * shows no date.
   */
  @Bindable
  protected DateFormat mDateFormatter;

  /**
   * The subclass passes 0 observed fields; none of the variables is watched for its own changes.
   */
  protected ItemQmessagesAsyncBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public Boolean getSelected() {
    return mSelected;
  }

  public QMessageAsync getItem() {
    return mItem;
  }

  public OnItemListener getClickhandler() {
    return mClickhandler;
  }

  public OnItemBooleanListener getLongClickhandler() {
    return mLongClickhandler;
  }

  public DateFormat getDateFormatter() {
    return mDateFormatter;
  }

  /**
   * The implementation stores the value, marks its dirty bit and schedules a rebind.
   */
  public abstract void setSelected(@Nullable Boolean selected);

  public abstract void setItem(@Nullable QMessageAsync item);

  public abstract void setClickhandler(@Nullable OnItemListener clickhandler);

  public abstract void setLongClickhandler(@Nullable OnItemBooleanListener longClickhandler);

  public abstract void setDateFormatter(@Nullable DateFormat dateFormatter);

  @NonNull
  public static ItemQmessagesAsyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the new root is added to root; with false, root only supplies layout
    // params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemQmessagesAsyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemQmessagesAsyncBinding>inflateInternal(inflater, R.layout.item_qmessages_async, root, attachToRoot, component);
  }

  @NonNull
  public static ItemQmessagesAsyncBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemQmessagesAsyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the root gets its layout params only when the caller adds it to a container.
    return ViewDataBinding.<ItemQmessagesAsyncBinding>inflateInternal(inflater, R.layout.item_qmessages_async, null, false, component);
  }

  /**
   * Wraps a view that was inflated from this layout without a binding, using the default
   * component.
   */
  public static ItemQmessagesAsyncBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemQmessagesAsyncBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for the root of a item_qmessages_async layout.
    return (ItemQmessagesAsyncBinding)bind(component, view, R.layout.item_qmessages_async);
  }
}
