/*
 * Declares the views and variables of a checkbox list row: a checkbox, its text and a wrapper
 * view, plus an item listener, an item and a selection flag. The setters are abstract so the
 * concrete binding can mark its dirty bits and schedule a rebind, while the getters return the
 * stored fields. The static inflate and bind methods either inflate the row layout or attach to a
 * view already inflated from it. Each one ends in ViewDataBinding's inflateInternal or bind with
 * that layout id.
 */
package com.zenverio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.zenverio.R;

public abstract class FragmentRentReserveSpecialNeedsRowBinding extends androidx.databinding.ViewDataBinding {
    /**
     * These public final view handles are set once in the constructor from the views the concrete
     * class finds in the layout.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatCheckBox fragmentRentReserveSpecialNeedsRowCheckbox;
    @NonNull
    public final android.widget.TextView fragmentRentReserveSpecialNeedsRowCheckboxText;
    @NonNull
    public final android.view.View fragmentRentReserveSpecialNeedsRowWrapper;
    @Bindable
    protected com.dornevan.callback.OnItemListener mItemListener;
    @Bindable
    protected com.talroro.professional.dal.VehicleSpecificationType mItem;
    @Bindable
    protected java.lang.Boolean mIsSelected;
    /**
     * _localFieldCount is the number of observable fields the subclass watches; the row
     * implementation passes 0.
     */
    protected FragmentRentReserveSpecialNeedsRowBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatCheckBox fragmentRentReserveSpecialNeedsRowCheckbox
        , android.widget.TextView fragmentRentReserveSpecialNeedsRowCheckboxText
        , android.view.View fragmentRentReserveSpecialNeedsRowWrapper
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fragmentRentReserveSpecialNeedsRowCheckbox = fragmentRentReserveSpecialNeedsRowCheckbox;
        this.fragmentRentReserveSpecialNeedsRowCheckboxText = fragmentRentReserveSpecialNeedsRowCheckboxText;
        this.fragmentRentReserveSpecialNeedsRowWrapper = fragmentRentReserveSpecialNeedsRowWrapper;
    }
    public abstract void setItemListener(@Nullable com.dornevan.callback.OnItemListener ItemListener);
    @Nullable
    public com.dornevan.callback.OnItemListener getItemListener() {
        // Returns null until setItemListener has been called.
        return mItemListener;
    }
    public abstract void setItem(@Nullable com.talroro.professional.dal.VehicleSpecificationType Item);
    @Nullable
    public com.talroro.professional.dal.VehicleSpecificationType getItem() {
        return mItem;
    }
    public abstract void setIsSelected(@Nullable java.lang.Boolean IsSelected);
    @Nullable
    public java.lang.Boolean getIsSelected() {
        // Null is kept apart from false here; the implementation's safeUnbox treats null as false
        // when it draws the row.
        return mIsSelected;
    }
    @NonNull
    public static FragmentRentReserveSpecialNeedsRowBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent set through DataBindingUtil, which is null when
        // none was set.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentRentReserveSpecialNeedsRowBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Inflates without a parent, so the returned root is not attached to any ViewGroup.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentRentReserveSpecialNeedsRowBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the inflated row is added to root; with false, root only supplies
        // layout parameters.
        return ViewDataBinding.<FragmentRentReserveSpecialNeedsRowBinding>inflateInternal(inflater, R.layout.fragment_rent_reserve_special_needs_row, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static FragmentRentReserveSpecialNeedsRowBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentRentReserveSpecialNeedsRowBinding>inflateInternal(inflater, R.layout.fragment_rent_reserve_special_needs_row, null, false, component);
    }
    public static FragmentRentReserveSpecialNeedsRowBinding bind(@NonNull android.view.View view) {
        // Binds to a view that already holds the row layout instead of inflating a new one.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentRentReserveSpecialNeedsRowBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // The cast holds only if view was inflated from fragment_rent_reserve_special_needs_row.
        return (FragmentRentReserveSpecialNeedsRowBinding)bind(component, view, R.layout.fragment_rent_reserve_special_needs_row);
    }
}
