/*
 * Declares the four bindable values of the item_messages_header layout: a selection flag, a
 * QuatenusMessageHeader item, and the click and long-click handlers. It provides getters and
 * leaves the setters abstract for a concrete binding to implement. The static inflate and bind
 * factories all end in inflateInternal or bind with that layout id. Those without a component
 * argument pass DataBindingUtil's default component, and each returns the binding typed as this
 * class.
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
import com.ralrivik.dal.QuatenusMessageHeader;

public abstract class ItemMessagesHeaderBinding extends ViewDataBinding {
    /**
     * The fields are protected so a subclass can write them in its setters and read them when
     * binding; each is null until set.
     */
    @Bindable
    protected Boolean mSelected;
    @Bindable
    protected QuatenusMessageHeader mItem;
    @Bindable
    protected OnItemListener mClickhandler;
    @Bindable
    protected OnItemBooleanListener mLongClickhandler;

    protected ItemMessagesHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        // _localFieldCount tells the base class how many observable fields the subclass will
        // track.
        super(_bindingComponent, _root, _localFieldCount);
    }
    /**
     * A subclass decides how each stored value reaches the views; the getters below only return
     * the fields as they stand.
     */
    public abstract void setSelected(@Nullable Boolean Selected);
    public abstract void setItem(@Nullable QuatenusMessageHeader Item);
    public abstract void setClickhandler(@Nullable OnItemListener Clickhandler);
    public abstract void setLongClickhandler(@Nullable OnItemBooleanListener LongClickhandler);

    @Nullable
    public Boolean getSelected() {
        return mSelected;
    }
    @Nullable
    public QuatenusMessageHeader getItem() {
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

    @NonNull
    public static ItemMessagesHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // root and attachToRoot keep their LayoutInflater meaning; only the default component is
        // filled in.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemMessagesHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return androidx.databinding.ViewDataBinding.<ItemMessagesHeaderBinding>inflateInternal(inflater, com.ralrivik.R.layout.item_messages_header, root, attachToRoot, component);
    }
    @NonNull
    public static ItemMessagesHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and attaches nothing, the same as the four-argument overload
        // with a null root and false.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemMessagesHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return androidx.databinding.ViewDataBinding.<ItemMessagesHeaderBinding>inflateInternal(inflater, com.ralrivik.R.layout.item_messages_header, null, false, component);
    }
    public static ItemMessagesHeaderBinding bind(@NonNull View view) {
        // Binds a view already inflated from item_messages_header, using the default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemMessagesHeaderBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemMessagesHeaderBinding)bind(component, view, com.ralrivik.R.layout.item_messages_header);
    }
}
