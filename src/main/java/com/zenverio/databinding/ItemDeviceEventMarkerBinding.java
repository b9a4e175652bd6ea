/*
 * Declares a binding for the marker layout that holds an image view and a title view and has no
 * variables, with static inflate and bind methods for item_device_event_marker. With no variables
 * and no expressions, any content in the two views has to be set through the public fields.
 */
package com.zenverio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenverio.R;

public abstract class ItemDeviceEventMarkerBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.ImageView itemDeviceEventMarkerImage;
    @NonNull
    public final android.widget.TextView itemDeviceEventMarkerTitle;
    /**
     * The local field count is passed straight to ViewDataBinding; the implementation passes 0.
     */
    protected ItemDeviceEventMarkerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView itemDeviceEventMarkerImage
        , android.widget.TextView itemDeviceEventMarkerTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemDeviceEventMarkerImage = itemDeviceEventMarkerImage;
        this.itemDeviceEventMarkerTitle = itemDeviceEventMarkerTitle;
    }
    @NonNull
    public static ItemDeviceEventMarkerBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemDeviceEventMarkerBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemDeviceEventMarkerBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the marker view is added to root; otherwise root only supplies
        // layout parameters.
        return ViewDataBinding.<ItemDeviceEventMarkerBinding>inflateInternal(inflater, R.layout.item_device_event_marker, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static ItemDeviceEventMarkerBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so the result is not attached to any ViewGroup.
        return ViewDataBinding.<ItemDeviceEventMarkerBinding>inflateInternal(inflater, R.layout.item_device_event_marker, null, false, component);
    }
    public static ItemDeviceEventMarkerBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemDeviceEventMarkerBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // The cast holds only for a view inflated from item_device_event_marker.
        return (ItemDeviceEventMarkerBinding)bind(component, view, R.layout.item_device_event_marker);
    }
}
