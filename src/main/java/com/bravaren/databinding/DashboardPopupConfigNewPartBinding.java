/*
 * Declares the binding for the popup that lists parts which can be added. It exposes the popup's
 * RecyclerView so callers can attach an adapter, and offers static factories that inflate
 * dashboard_popup_config_new_part or bind an existing view of that layout. It declares no
 * variables.
 */
package com.bravaren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bravaren.R;

public abstract class DashboardPopupConfigNewPartBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;

    protected DashboardPopupConfigNewPartBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }
    @NonNull
    public static DashboardPopupConfigNewPartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DashboardPopupConfigNewPartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root supplies the layout params and, when attachToRoot is true, also becomes the parent.
        return (DashboardPopupConfigNewPartBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dashboard_popup_config_new_part, root, attachToRoot, component);
    }
    @NonNull
    public static DashboardPopupConfigNewPartBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DashboardPopupConfigNewPartBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes no parent and false, so the view comes back detached.
        return (DashboardPopupConfigNewPartBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dashboard_popup_config_new_part, null, false, component);
    }
    public static DashboardPopupConfigNewPartBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static DashboardPopupConfigNewPartBinding bind(@NonNull View view, @Nullable Object component) {
        return (DashboardPopupConfigNewPartBinding)bind(component, view, R.layout.dashboard_popup_config_new_part);
    }
}
