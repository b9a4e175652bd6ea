/*
 * Defines the binding for the item_messages_async layout. It holds six bindable variables: a
 * selection flag, a priority drawable, the QOSDMessageAsync item, a click handler, a long-click
 * handler and a date formatter. No views are exposed as fields, so callers reach views only
 * through the root. Callers get an instance from inflate or bind, then set the variables through
 * abstract setters that a subclass implements. Each getter returns what its setter last stored, or
 * null before that.
 */
package com.ralrivik.databinding;

import android.graphics.drawable.Drawable;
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
import com.dornevan.database.contract.QOSDMessageAsync;
import com.ralrivik.R;

import java.text.DateFormat;

public abstract class ItemMessagesAsyncBinding extends ViewDataBinding {
  /**
   * Boxed, so it can be null when no selection state has been set.
   */
  @Bindable
  protected Boolean mSelected;

  @Bindable
  protected Drawable mPriorityDrawable;

  @Bindable
  protected QOSDMessageAsync mItem;

  /**
   * The handler types come from com.dornevan.callback; the binding only stores them, and any
   * wiring to views lies in the subclass.
   */
  @Bindable
  protected OnItemListener mClickhandler;

  @Bindable
  protected OnItemBooleanListener mLongClickhandler;

  @Bindable
  protected DateFormat mDateFormatter;

  /**
   * Takes no views because this binding declares no view fields.
   */
  protected ItemMessagesAsyncBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public Boolean getSelected() {
    return mSelected;
  }

  public Drawable getPriorityDrawable() {
    return mPriorityDrawable;
  }

  public QOSDMessageAsync getItem() {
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
   * The setters are abstract; an implementation is expected to store the value and schedule a
   * rebind, as the dialog bindings here do.
   */
  public abstract void setSelected(Boolean selected);

  public abstract void setPriorityDrawable(Drawable priorityDrawable);

  public abstract void setItem(QOSDMessageAsync item);

  public abstract void setClickhandler(OnItemListener clickhandler);

  public abstract void setLongClickhandler(OnItemBooleanListener longClickhandler);

  public abstract void setDateFormatter(DateFormat dateFormatter);

  @NonNull
  public static ItemMessagesAsyncBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMessagesAsyncBinding inflate(LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Inflates item_messages_async; with attachToParent false the parent only supplies layout
    // params and the caller adds the root itself.
    return ViewDataBinding.<ItemMessagesAsyncBinding>inflateInternal(inflater, R.layout.item_messages_async, parent, attachToParent, component);
  }

  @NonNull
  public static ItemMessagesAsyncBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMessagesAsyncBinding inflate(LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the root has no container layout params until it is added to one.
    return ViewDataBinding.<ItemMessagesAsyncBinding>inflateInternal(inflater, R.layout.item_messages_async, null, false, component);
  }

  public static ItemMessagesAsyncBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMessagesAsyncBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from item_messages_async, because bind chooses the
    // binding class by that layout id.
    return (ItemMessagesAsyncBinding)bind(component, view, R.layout.item_messages_async);
  }
}
