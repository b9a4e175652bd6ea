/*
 * Concrete binding for preference_searchlist_row_2 that finds the five id-bearing row views once
 * and hands them to the abstract parent. A static table gives each view id a slot in the array
 * that mapBindings fills, with slot 0 holding the root FrameLayout. The private constructor casts
 * those slots to the parent's field types. The layout has no expressions, so invalidateAll,
 * executeBindings and hasPendingBindings only set, clear and report one dirty flag.
 */
package com.dornevan.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dornevan.R;

public class PreferenceSearchlistRow2BindingImpl extends PreferenceSearchlistRow2Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot numbers must match the indexes cast in the private constructor: image 1, text view
        // 2, row image view 3, radio button 4, wrapper 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image, 1);
        sViewsWithIds.put(R.id.preference_searchlist_row_textView, 2);
        sViewsWithIds.put(R.id.preference_searchlist_row_imageView, 3);
        sViewsWithIds.put(R.id.radioButton, 4);
        sViewsWithIds.put(R.id.wrapper, 5);
    }
    @NonNull
    private final FrameLayout mboundView0;

    private long mDirtyFlags = -1;

    public PreferenceSearchlistRow2BindingImpl(
            @Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // 6 is the array size: the root at slot 0 plus the five mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private PreferenceSearchlistRow2BindingImpl(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // numBindings is 0 because no observable fields are tracked, so onFieldChange never
        // requests a rebind.
        super(bindingComponent,
                root,
                0 /* numBindings */,
                (ImageView) bindings[1],
                (AppCompatImageView) bindings[3],
                (TextView) bindings[2],
                (RadioButton) bindings[4],
                (View) bindings[5]
        );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, so a later bind of the same row returns it instead
        // of mapping the views again.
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
