/*
 * Concrete binding for the notes dialog. mapBindings walks the root once and fills four slots, and
 * the private constructor hands the three id views to the parent in parameter order. With no
 * variables or observables, each rebind only clears the single dirty bit that invalidateAll sets.
 */
package com.zenverio.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenverio.R;

/**
 * The layout has no binding expressions; the caller wires the buttons.
 */
public class DialogNotesBindingImpl extends DialogNotesBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root; the views with ids follow in layout order.
        sViewsWithIds = new SparseIntArray();
        // notes sits in slot 1, so the constructor casts bindings[1] to EditText. Changing a slot
        // number here needs the matching cast changed below.
        sViewsWithIds.put(R.id.notes, 1);
        sViewsWithIds.put(R.id.cancel, 2);
        sViewsWithIds.put(R.id.save, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public DialogNotesBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 4 is the root plus three id views. An id that is missing from the layout leaves its
        // slot null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DialogNotesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are passed as 2, 1, 3 because the parent takes cancel, notes, save in that
        // order.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[2]
            , (android.widget.EditText) bindings[1]
            , (android.widget.Button) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The layout tag is cleared so that setRootTag can keep this binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves flag 0x1 set, so hasPendingBindings is true until the scheduled pass clears it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // requestRebind schedules a later pass instead of running executeBindings now.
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
        // Reports true for any id and stores nothing, since the layout declares no variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing in the layout is bound to an expression, so a pass only clears the flags.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
