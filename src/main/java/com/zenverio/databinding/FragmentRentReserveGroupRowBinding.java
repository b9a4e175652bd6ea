/*
 * Holds the view references and bindable variables for one vehicle-type row, and leaves the
 * setters to FragmentRentReserveGroupRowBindingImpl, which writes the protected fields and
 * triggers rebinds. The static inflate and bind factories all resolve to layout
 * fragment_rent_reserve_group_row, and the shorter overloads supply DataBindingUtil's default
 * component. Getters return the fields exactly as the setters last stored them, null included.
 */
package com.zenverio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.zenverio.R;

public abstract class FragmentRentReserveGroupRowBinding extends ViewDataBinding {
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView fragmentRentReserveGroupRowImage;
    @NonNull
    public final androidx.appcompat.widget.AppCompatRadioButton fragmentRentReserveGroupRowRadio;
    @NonNull
    public final android.widget.TextView fragmentRentReserveGroupRowText;
    @NonNull
    public final android.view.View fragmentRentReserveGroupRowWrapper;
    /**
     * Invoked with the current item when the row wrapper is clicked. A null listener makes clicks
     * do nothing.
     */
    @Bindable
    protected com.dornevan.callback.OnItemListener mItemListener;
    /**
     * Boxed, so it can hold null; the implementation unboxes null to false, giving an unselected
     * look.
     */
    @Bindable
    protected java.lang.Boolean mIsSelected;
    /**
     * Supplies the row's description text and image; it may be null.
     */
    @Bindable
    protected com.talroro.professional.dal.VehicleType mItem;

    /**
     * Views arrive already resolved by the subclass from its bindings array. _localFieldCount is
     * the number of observable slots, and the implementation passes 0.
     */
    protected FragmentRentReserveGroupRowBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatImageView fragmentRentReserveGroupRowImage
        , androidx.appcompat.widget.AppCompatRadioButton fragmentRentReserveGroupRowRadio
        , android.widget.TextView fragmentRentReserveGroupRowText
        , android.view.View fragmentRentReserveGroupRowWrapper
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fragmentRentReserveGroupRowImage = fragmentRentReserveGroupRowImage;
        this.fragmentRentReserveGroupRowRadio = fragmentRentReserveGroupRowRadio;
        this.fragmentRentReserveGroupRowText = fragmentRentReserveGroupRowText;
        this.fragmentRentReserveGroupRowWrapper = fragmentRentReserveGroupRowWrapper;
    }
    /**
     * Implementations must mark the binding dirty and request a rebind, not just store the field.
     */
    public abstract void setItemListener(@Nullable com.dornevan.callback.OnItemListener ItemListener);
    @Nullable
    public com.dornevan.callback.OnItemListener getItemListener() {
        return mItemListener;
    }
    public abstract void setIsSelected(@Nullable java.lang.Boolean IsSelected);
    @Nullable
    public java.lang.Boolean getIsSelected() {
        return mIsSelected;
    }
    public abstract void setItem(@Nullable com.talroro.professional.dal.VehicleType Item);
    @Nullable
    public com.talroro.professional.dal.VehicleType getItem() {
        return mItem;
    }
    /**
     * Passes the default component on to the four-argument overload, which does the actual
     * inflation.
     */
    @NonNull
    public static FragmentRentReserveGroupRowBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentRentReserveGroupRowBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the row layout and returns its binding, which is cast to this
        // type.
        return (FragmentRentReserveGroupRowBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_rent_reserve_group_row, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentRentReserveGroupRowBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentRentReserveGroupRowBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // Root is null and attachToRoot is false, so the row view is returned unattached to any
        // parent.
        return (FragmentRentReserveGroupRowBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_rent_reserve_group_row, null, false, component);
    }
    /**
     * Binds an already inflated view using the default component.
     */
    public static FragmentRentReserveGroupRowBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentRentReserveGroupRowBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // The view must come from fragment_rent_reserve_group_row for the cast to succeed.
        return (FragmentRentReserveGroupRowBinding)bind(component, view, R.layout.fragment_rent_reserve_group_row);
    }

}
