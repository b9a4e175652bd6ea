/*
 * Declares the eight bindable values of the item_messages_async_error layout, with getters and
 * abstract setters that a concrete binding implements. The concrete binding decides how each value
 * reaches the views. The static inflate and bind factories all end in inflateInternal or bind with
 * that layout id, pass DataBindingUtil's default component when none is given, and return the
 * binding typed as this class.
 */
package com.ralrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.dornevan.callback.OnItemBooleanListener;
import com.dornevan.callback.OnItemListener;
import com.dornevan.database.contract.QOSDMessageOperationAsync;

import java.text.DateFormat;

public abstract class ItemMessagesAsyncErrorBinding extends ViewDataBinding {
    /**
     * The fields are protected so the concrete binding can write them in its setters and read them
     * while binding; each is null until its setter runs.
     */
    @Bindable
    protected Boolean mSelected;
    @Bindable
    protected QOSDMessageOperationAsync mItem;
    @Bindable
    protected OnItemListener mClickhandler;
    @Bindable
    protected OnItemBooleanListener mLongClickhandler;
    @Bindable
    protected String mOperationType;
    @Bindable
    protected Integer mOperationColor;
    @Bindable
    protected Integer mOperationTextColor;
    @Bindable
    protected DateFormat mDateFormatter;

    protected ItemMessagesAsyncErrorBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        // _localFieldCount is the number of observable fields the subclass tracks;
        // ItemMessagesAsyncErrorBindingImpl passes 0.
        super(_bindingComponent, _root, _localFieldCount);
    }
    /**
     * The implementation stores each value, marks its dirty bit, notifies the BR property and
     * requests a rebind.
     */
    public abstract void setSelected(@Nullable Boolean Selected);
    public abstract void setItem(@Nullable QOSDMessageOperationAsync Item);
    public abstract void setClickhandler(@Nullable OnItemListener Clickhandler);
    public abstract void setLongClickhandler(@Nullable OnItemBooleanListener LongClickhandler);
    public abstract void setOperationType(@Nullable String OperationType);
    public abstract void setOperationColor(@Nullable Integer OperationColor);
    public abstract void setOperationTextColor(@Nullable Integer OperationTextColor);
    public abstract void setDateFormatter(@Nullable DateFormat DateFormatter);

    @Nullable
    public Boolean getSelected() {
        // The getters return the fields as they stand, with no copy or default.
        return mSelected;
    }
    @Nullable
    public QOSDMessageOperationAsync getItem() {
        return mItem;
    }
    @Nullable
    public OnItemListener getClickhandler() {
        return mClickhandler;
    }
    @Nullable
    public OnItemBooleanListener getLongClickhandler() {
        return mLongClickhandler;
    }
    @Nullable
    public String getOperationType() {
        return mOperationType;
    }
    @Nullable
    public Integer getOperationColor() {
        return mOperationColor;
    }
    @Nullable
    public Integer getOperationTextColor() {
        return mOperationTextColor;
    }
    @Nullable
    public DateFormat getDateFormatter() {
        return mDateFormatter;
    }

    @NonNull
    public static ItemMessagesAsyncErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // root and attachToRoot keep their LayoutInflater meaning; only the component is filled in
        // here.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemMessagesAsyncErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return androidx.databinding.ViewDataBinding.<ItemMessagesAsyncErrorBinding>inflateInternal(inflater, com.ralrivik.R.layout.item_messages_async_error, root, attachToRoot, component);
    }
    @NonNull
    public static ItemMessagesAsyncErrorBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and attaches nothing, the same as calling the four-argument
        // overload with a null root and false.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemMessagesAsyncErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return androidx.databinding.ViewDataBinding.<ItemMessagesAsyncErrorBinding>inflateInternal(inflater, com.ralrivik.R.layout.item_messages_async_error, null, false, component);
    }
    public static ItemMessagesAsyncErrorBinding bind(@NonNull View view) {
        // Binds a view already inflated from item_messages_async_error, using the default
        // component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemMessagesAsyncErrorBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemMessagesAsyncErrorBinding)bind(component, view, com.ralrivik.R.layout.item_messages_async_error);
    }
}
