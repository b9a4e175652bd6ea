/*
 * Declares the binding for the current-address fragment layout: the map view and its wrapper as
 * fields, the handler fragment as a bindable variable, and static inflate and bind entry points.
 * Every inflate overload ends in inflateInternal with the same layout resource, and bind casts the
 * base-class bind for that layout. The concrete subclass supplies setHandler and the logic that
 * moves the address text into the view.
 */
package com.dornevan.playservices.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.maps.MapView;
import com.dornevan.playservices.R;
import com.dornevan.playservices.dashboard.fragment.DashboardCurrentAddressFragment;

public abstract class DashboardFragmentCurrentAddressBinding extends ViewDataBinding {
    @NonNull
    public final MapView imageMap;
    @NonNull
    public final ConstraintLayout imageMapWrapper;
    @Bindable
    protected DashboardCurrentAddressFragment mHandler;

    protected DashboardFragmentCurrentAddressBinding(Object _bindingComponent, View _root, int _localFieldCount, MapView imageMap, ConstraintLayout imageMapWrapper) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageMap = imageMap;
        this.imageMapWrapper = imageMapWrapper;
    }

    public abstract void setHandler(@Nullable DashboardCurrentAddressFragment handler);

    @Nullable
    public DashboardCurrentAddressFragment getHandler() {
        return mHandler;
    }

    @NonNull
    public static DashboardFragmentCurrentAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DashboardFragmentCurrentAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DashboardFragmentCurrentAddressBinding>inflateInternal(inflater, R.layout.dashboard_fragment_current_address, root, attachToRoot, component);
    }

    @NonNull
    public static DashboardFragmentCurrentAddressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DashboardFragmentCurrentAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<DashboardFragmentCurrentAddressBinding>inflateInternal(inflater, R.layout.dashboard_fragment_current_address, null, false, component);
    }

    /**
     * Binds a view already inflated from this layout instead of inflating a new one.
     */
    public static DashboardFragmentCurrentAddressBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DashboardFragmentCurrentAddressBinding bind(@NonNull View view, @Nullable Object component) {
        return (DashboardFragmentCurrentAddressBinding) bind(component, view, R.layout.dashboard_fragment_current_address);
    }
}
