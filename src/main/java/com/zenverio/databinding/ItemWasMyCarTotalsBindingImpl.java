/*
 * Binds an item's title and description to two text views inside a LinearLayout root. Pending work
 * is tracked in mDirtyFlags: bit 0x1 is set when the item changes and 0x2 is set by a full
 * invalidation. executeBindings takes and clears those bits under a lock and, if either bit was
 * set, writes both texts. A null item clears both views.
 */
package com.zenverio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenverio.BR;

public class ItemWasMyCarTotalsBindingImpl extends ItemWasMyCarTotalsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public ItemWasMyCarTotalsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects the three bound views from the root into indices 0 to 2; there are no included
        // layouts and no id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemWasMyCarTotalsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are tracked, which is why onFieldChange always returns
        // false.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Sets the 0x2 flag so the first binding pass writes both texts even if no item is ever
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment replaces any pending bits with 0x2 alone; the 0x3 check in
                // executeBindings still treats this as a full refresh.
                mDirtyFlags = 0x2L;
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.item is accepted; any other id leaves state unchanged and returns false. A value
        // that is not a WasMyCarTotalsEnum fails the cast.
        if (BR.item == variableId) {
            setItem((com.milaren.utils.WasMyCarTotalsEnum) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.milaren.utils.WasMyCarTotalsEnum Item) {
        // Marks bit 0x1 under the same lock executeBindings uses, notifies listeners of the item
        // property, then schedules a rebind.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are taken and reset atomically, so a change made during this pass sets fresh bits
        // for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.milaren.utils.WasMyCarTotalsEnum item = mItem;
        java.lang.String itemTitle = null;
        // item != null
        boolean itemJavaLangObjectNull = false;
        java.lang.String itemDescription = null;
        // item
        com.milaren.utils.WasMyCarTotalsEnum item1 = null;

        // Example: after only setItem, dirtyFlags is 0x1, and 0x1 & 0x3 = 0x1 is nonzero, so both
        // texts refresh.
        if ((dirtyFlags & 0x3L) != 0) {
            item1 = item;
        
            itemJavaLangObjectNull = (item1) != (null);
            // A null item leaves title and description null, which blanks both views.
            if (itemJavaLangObjectNull) {
                itemTitle = item1.getTitle();
                itemDescription = item1.getDescription();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, itemTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, itemDescription);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
