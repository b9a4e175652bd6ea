/*
 * Concrete binding for the car journal layout that finds its views through a fixed id-to-slot
 * table and, having no variables, updates no view when bindings execute. The public constructor
 * builds a five-slot array with mapBindings, with slot 0 for the root LinearLayout and slots 1 to
 * 4 for the id'd views. The private constructor then casts each slot into the superclass fields.
 * One dirty-flag word, guarded by this object's lock, is set by invalidateAll and cleared by
 * executeBindings.
 */
package com.zenverio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenverio.R;

public class FragmentCarJournalProfessionalBindingImpl extends FragmentCarJournalProfessionalBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers must match the bindings[] indexes cast in the private constructor;
        // R.id.total maps to 1, so bindings[1] becomes the CardView.
        sViewsWithIds.put(R.id.total, 1);
        sViewsWithIds.put(R.id.vehicle, 2);
        sViewsWithIds.put(R.id.totalsRecyclerView, 3);
        sViewsWithIds.put(R.id.journalsRecyclerView, 4);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentCarJournalProfessionalBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentCarJournalProfessionalBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (androidx.cardview.widget.CardView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag before setRootTag stores this binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        // Reports every id as set and ignores the value, since this binding stores no variable.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with every bit set once the superclass constructor returns; invalidateAll in the
     * private constructor then narrows it to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
