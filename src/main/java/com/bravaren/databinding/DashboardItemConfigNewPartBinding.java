/*
 * Declares the binding for one entry of the add-part picker list. It holds the entry and the
 * listener to notify on a tap, and offers static factories that either inflate
 * dashboard_item_config_new_part or bind an existing view of it. The subclass provides the
 * setters, which both store the value and schedule a rebind.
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
import com.bravaren.R;
import com.bravaren.dashboard.activity.BaseConfigurationActivity;

public abstract class DashboardItemConfigNewPartBinding extends ViewDataBinding {
    @Bindable
    protected BaseConfigurationActivity.AddPartAdapter.PickerPartMapping mItem;
    @Bindable
    protected OnItemListener mOnItemListener;

    /**
     * _localFieldCount is the number of observables the subclass watches; the subclass passes 0.
     */
    protected DashboardItemConfigNewPartBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setItem(BaseConfigurationActivity.AddPartAdapter.PickerPartMapping item);
    public BaseConfigurationActivity.AddPartAdapter.PickerPartMapping getItem() {
        return mItem;
    }

    public abstract void setOnItemListener(OnItemListener onItemListener);
    public OnItemListener getOnItemListener() {
        return mOnItemListener;
    }

    @NonNull
    public static DashboardItemConfigNewPartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Overloads without a component use the default DataBindingComponent. When attachToRoot is
        // true, the inflated view is also added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DashboardItemConfigNewPartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (DashboardItemConfigNewPartBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dashboard_item_config_new_part, root, attachToRoot, component);
    }
    @NonNull
    public static DashboardItemConfigNewPartBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DashboardItemConfigNewPartBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so the view comes back detached and no parent layout params are
        // applied.
        return (DashboardItemConfigNewPartBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dashboard_item_config_new_part, null, false, component);
    }
    public static DashboardItemConfigNewPartBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static DashboardItemConfigNewPartBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from dashboard_item_config_new_part.
        return (DashboardItemConfigNewPartBinding)bind(component, view, R.layout.dashboard_item_config_new_part);
    }
}
