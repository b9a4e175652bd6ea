/*
 * Shows an enum value's title and description in two text views under a LinearLayout root. setItem
 * stores the value, raises bit 0x1 and requests a rebind. executeBindings then copies and clears
 * the dirty bits under the lock and writes getTitle and getDescription into the views. The
 * constructor maps a three-slot array, clears the marker tags and calls invalidateAll, so the
 * first pass runs even with no item.
 */
package com.zenverio.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenverio.BR;

public class ItemProfessionalTripBindingImpl extends ItemProfessionalTripBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Null because no view is reached by id alone, so mapBindings fills slots only from the
        // binding markers.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public ItemProfessionalTripBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root layout at 0, the title text at 1 and the description text at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemProfessionalTripBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns the full-refresh bit instead of OR-ing it in. The shared 0x3 mask in
                // executeBindings still covers a pending item bit.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from construction until the first executeBindings clears the bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.item is handled, and a value that is not a ProfessionalTripTotalsEnum throws
        // ClassCastException on the cast.
        if (BR.item == variableId) {
            setItem((com.talroro.professional.utils.ProfessionalTripTotalsEnum) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.talroro.professional.utils.ProfessionalTripTotalsEnum Item) {
        // The reference is stored before the bit is raised, so the scheduled pass reads the new
        // value.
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
        // Copies and resets the bits under the lock, so a setItem during the pass triggers another
        // one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String item1Title = null;
        java.lang.String item1Description = null;
        com.talroro.professional.utils.ProfessionalTripTotalsEnum item = mItem;

        if ((dirtyFlags & 0x3L) != 0) {





                // With a null item both strings stay null, and the two text views are set to
                // empty.
                if (item != null) {
                    // read item.title
                    item1Title = item.getTitle();
                    // read item.description
                    item1Description = item.getDescription();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Title goes to slot 1 and description to slot 2.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, item1Title);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, item1Description);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
