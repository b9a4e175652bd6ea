/*
 * Declares the binding for the current-address configuration layout, whose one variable is a
 * MutableLiveData<Boolean> for the show-map choice. All static inflate overloads end in
 * inflateInternal with the configuration layout, and bind casts the base-class bind for the same
 * layout. The concrete subclass implements setShowMap and the two-way switch binding.
 */
package com.dornevan.playservices.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.dornevan.playservices.R;

public abstract class DashboardFragmentCurrentAddressConfigBinding extends ViewDataBinding {
    @Bindable
    protected MutableLiveData<Boolean> mShowMap;

    protected DashboardFragmentCurrentAddressConfigBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * Implementations also register the LiveData for change tracking, so passing a new instance
     * moves observation to it.
     */
    public abstract void setShowMap(@Nullable MutableLiveData<Boolean> showMap);

    @Nullable
    public MutableLiveData<Boolean> getShowMap() {
        return mShowMap;
    }

    @NonNull
    public static DashboardFragmentCurrentAddressConfigBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DashboardFragmentCurrentAddressConfigBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DashboardFragmentCurrentAddressConfigBinding>inflateInternal(inflater, R.layout.dashboard_fragment_current_address_config, root, attachToRoot, component);
    }

    /**
     * Inflates without a parent, as DashboardPartTypeCurrentAddress does; the caller places the
     * root view.
     */
    @NonNull
    public static DashboardFragmentCurrentAddressConfigBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DashboardFragmentCurrentAddressConfigBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<DashboardFragmentCurrentAddressConfigBinding>inflateInternal(inflater, R.layout.dashboard_fragment_current_address_config, null, false, component);
    }

    /**
     * Attaches to a view already inflated from the configuration layout.
     */
    public static DashboardFragmentCurrentAddressConfigBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DashboardFragmentCurrentAddressConfigBinding bind(@NonNull View view, @Nullable Object component) {
        return (DashboardFragmentCurrentAddressConfigBinding) bind(component, view, R.layout.dashboard_fragment_current_address_config);
    }
}
