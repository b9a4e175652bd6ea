/*
 * Fills one add-part picker row. It writes the entry's title into the row's text view, and on a
 * tap of the row it passes the entry's part type mapping to the item listener. Both setters set
 * dirty bits under the object lock and request a rebind, and executeBindings takes and clears the
 * bits and updates only what they cover. Nothing inside the item is observed, so a later change to
 * its title shows only after the item is set again or the binding is invalidated.
 */
package com.bravaren.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bravaren.BR;

/**
 * Implements the click Listener interface so that mCallback15 calls back into
 * _internalCallbackOnClick with source id 1.
 */
public class DashboardItemConfigNewPartBindingImpl extends DashboardItemConfigNewPartBinding implements com.bravaren.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no id map, mapBindings finds both views only through their binding tags.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final com.bravaren.view.ScrollingTextView mboundView1;
    // listeners
    private final View.OnClickListener mCallback15;
    // Default constructor - convenience if not binding to a ViewStub
    public DashboardItemConfigNewPartBindingImpl(
            @NonNull androidx.databinding.DataBindingComponent bindingComponent,
            @NonNull View root) {
        // Two slots: index 0 holds the root layout and index 1 the title text view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    // Inflater constructor - maps the already collected bound views
    private DashboardItemConfigNewPartBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.bravaren.view.ScrollingTextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback15 = new com.bravaren.generated.callback.OnClickListener(this, 1);
        // Starts with only bit 0x4, so the first pass attaches the click listener and sets the
        // title.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown ids return false. A value of the wrong type fails its cast.
        if (BR.item == variableId) {
            setItem((com.bravaren.dashboard.activity.BaseConfigurationActivity.AddPartAdapter.PickerPartMapping) variable);
        }
        else if (BR.onItemListener == variableId) {
            setOnItemListener((com.dornevan.callback.OnItemListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.bravaren.dashboard.activity.BaseConfigurationActivity.AddPartAdapter.PickerPartMapping Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x1 lies in mask 0x5, so a new item refreshes the title.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    public void setOnItemListener(@Nullable com.dornevan.callback.OnItemListener OnItemListener) {
        this.mOnItemListener = OnItemListener;
        synchronized(this) {
            // Bit 0x2 appears in no mask of executeBindings, because the listener is read only
            // when the row is tapped.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.onItemListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are read and reset in one locked step, so a setter that runs during the update
        // is kept for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field item
        com.bravaren.dashboard.activity.BaseConfigurationActivity.AddPartAdapter.PickerPartMapping item = mItem;
        // field onItemListener
        com.dornevan.callback.OnItemListener onItemListener = mOnItemListener;
        // item.title
        java.lang.String title = null;

        // Mask 0x5 means a new item or a full invalidate. A null item sets the text to null.
        if ((dirtyFlags & 0x5L) != 0) {


            if (item != null) {
                // read item.title
                title = item.getTitle();
            }
        }
        // The click listener depends on no variable, so it is attached only on a full invalidate.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView0.setOnClickListener(mCallback15);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, title);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // item
                com.bravaren.dashboard.activity.BaseConfigurationActivity.AddPartAdapter.PickerPartMapping item = mItem;
                // onItemListener
                com.dornevan.callback.OnItemListener onItemListener = mOnItemListener;
                // item != null
                boolean currentViewModelJavaLangObjectNull = false;
                // onItemListener != null
                boolean currentViewModelOnItemListenerJavaLangObjectNull = false;



                currentViewModelJavaLangObjectNull = (item) != (null);
                currentViewModelOnItemListenerJavaLangObjectNull = (onItemListener) != (null);
                // A tap does nothing unless both the listener and the item are set. For example,
                // with a listener but no item yet, the click is dropped.
                if (currentViewModelOnItemListenerJavaLangObjectNull) {
                    if (currentViewModelJavaLangObjectNull) {


                        onItemListener.onItem(item.getPartTypeMapping());
                    }
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): onItemListener
        flag 2 (0x4L): null
    flag mapping end*/
}
