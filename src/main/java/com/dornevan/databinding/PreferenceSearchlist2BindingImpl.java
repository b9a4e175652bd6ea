/*
 * Concrete binding for preference_searchlist_2 that finds the five id-bearing views once and hands
 * them to the abstract parent. A static table gives each view id a slot in the array that
 * mapBindings fills, with slot 0 holding the root LinearLayout. The private constructor casts
 * those slots to the parent's field types. The layout has no variables or expressions, so binding
 * reduces to a dirty flag: invalidateAll sets it and requests a rebind, executeBindings clears it,
 * and hasPendingBindings reports it.
 */
package com.dornevan.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dornevan.R;

public class PreferenceSearchlist2BindingImpl extends PreferenceSearchlist2Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot numbers must match the indexes cast in the private constructor: toolbar 1, edit
        // text 2, swipe layout 3, recycler view 4, empty message 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.preference_searchlist_editText, 2);
        sViewsWithIds.put(R.id.swipe_refresh_layout, 3);
        sViewsWithIds.put(R.id.recycler_view, 4);
        sViewsWithIds.put(R.id.empty_message, 5);
    }
    @NonNull
    private final LinearLayout mboundView0;

    private long mDirtyFlags = -1;

    public PreferenceSearchlist2BindingImpl(
            @Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // 6 is the array size: the root at slot 0 plus the five mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private PreferenceSearchlist2BindingImpl(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // numBindings is 0 because no observable fields are tracked, which is why onFieldChange
        // never asks for a rebind.
        super(bindingComponent,
                root,
                0 /* numBindings */,
                (TextView) bindings[5],
                (EditText) bindings[2],
                (RecyclerView) bindings[4],
                (SwipeRefreshLayout) bindings[3],
                (Toolbar) bindings[1]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, so a later bind of the same view returns it
        // instead of mapping the views again.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Any non-zero value marks a rebind as pending; the field starts at -1, so a pending
            // state holds even before this first call.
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
            // No expressions are bound, so clearing the flag is the whole update; the lock pairs
            // with the ones in invalidateAll and hasPendingBindings.
            mDirtyFlags = 0;
        }
    }
}
