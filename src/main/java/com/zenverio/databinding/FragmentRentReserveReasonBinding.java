/*
 * Holds the view references for the rent-reserve reason screen together with a single bindable
 * variable, the activity view model, whose setter a subclass must implement. The static inflate
 * and bind factories all resolve to layout fragment_rent_reserve_reason, and the shorter overloads
 * pass DataBindingUtil's default component. The constructor stores the already resolved views in
 * final fields, so they are fixed for the lifetime of the binding.
 */
package com.zenverio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.zenverio.R;

public abstract class FragmentRentReserveReasonBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout container;
    @NonNull
    public final android.widget.ProgressBar fragmentRentReserveReasonProgress;
    @NonNull
    public final com.bravaren.view.MagicTextView fragmentRentReserveReasonWarn;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView fragmentRentReserveReasonWarnButton;
    @NonNull
    public final android.widget.LinearLayout fragmentRentReserveReasonWarnWrapper;
    @NonNull
    public final android.widget.TextView fragmentRentReserveToolbarTitle;
    @NonNull
    public final androidx.appcompat.widget.AppCompatButton nextButton;
    @NonNull
    public final android.widget.TextView reasonError;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    /**
     * The only bindable variable on this layout; getActViewModel returns it as last set, possibly
     * null.
     */
    @Bindable
    protected com.talroro.professional.ui.renting.reserve.viewmodel.RentReserveMapActivityViewModel mActViewModel;

    /**
     * Views arrive already resolved by the subclass, and _localFieldCount is passed straight to
     * ViewDataBinding.
     */
    protected FragmentRentReserveReasonBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout container
        , android.widget.ProgressBar fragmentRentReserveReasonProgress
        , com.bravaren.view.MagicTextView fragmentRentReserveReasonWarn
        , androidx.appcompat.widget.AppCompatImageView fragmentRentReserveReasonWarnButton
        , android.widget.LinearLayout fragmentRentReserveReasonWarnWrapper
        , android.widget.TextView fragmentRentReserveToolbarTitle
        , androidx.appcompat.widget.AppCompatButton nextButton
        , android.widget.TextView reasonError
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , androidx.appcompat.widget.Toolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.fragmentRentReserveReasonProgress = fragmentRentReserveReasonProgress;
        this.fragmentRentReserveReasonWarn = fragmentRentReserveReasonWarn;
        this.fragmentRentReserveReasonWarnButton = fragmentRentReserveReasonWarnButton;
        this.fragmentRentReserveReasonWarnWrapper = fragmentRentReserveReasonWarnWrapper;
        this.fragmentRentReserveToolbarTitle = fragmentRentReserveToolbarTitle;
        this.nextButton = nextButton;
        this.reasonError = reasonError;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }
    /**
     * Implementations are expected to store the view model and request a rebind so that views
     * reading it are refreshed.
     */
    public abstract void setActViewModel(@Nullable com.talroro.professional.ui.renting.reserve.viewmodel.RentReserveMapActivityViewModel ActViewModel);
    @Nullable
    public com.talroro.professional.ui.renting.reserve.viewmodel.RentReserveMapActivityViewModel getActViewModel() {
        return mActViewModel;
    }
    /**
     * Passes the default component on to the four-argument overload.
     */
    @NonNull
    public static FragmentRentReserveReasonBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentRentReserveReasonBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the reason layout and returns its binding, which is cast to
        // this type.
        return (FragmentRentReserveReasonBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_rent_reserve_reason, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentRentReserveReasonBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentRentReserveReasonBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // Root is null and attachToRoot is false, so the inflated view comes back without a
        // parent.
        return (FragmentRentReserveReasonBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_rent_reserve_reason, null, false, component);
    }
    public static FragmentRentReserveReasonBinding bind(@NonNull android.view.View view) {
        // Binds an already inflated view using the default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentRentReserveReasonBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // The view must come from fragment_rent_reserve_reason for the cast to this type to
        // succeed.
        return (FragmentRentReserveReasonBinding)bind(component, view, R.layout.fragment_rent_reserve_reason);
    }

}
