/*
 * Concrete comments-screen binding that locates its seven views by slot and stores the view model
 * it is given without pushing anything to the views. mapBindings fills a seven-slot array, with
 * slot 0 for the root container and slots 1 to 6 for the id'd views in the order listed in
 * sViewsWithIds. The private constructor casts each slot into the superclass fields. setVariable
 * routes BR.actViewModel to setActViewModel, and the dirty flags, guarded by this object's lock,
 * are set by invalidateAll and cleared by executeBindings.
 */
package com.zenverio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenverio.BR;
import com.zenverio.R;

public class FragmentRentReserveCommentsBindingImpl extends FragmentRentReserveCommentsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.fragment_rent_reserve_toolbar_title, 2);
        sViewsWithIds.put(R.id.fragment_rent_reserve_comments_text_container, 3);
        sViewsWithIds.put(R.id.fragment_rent_reserve_group_title, 4);
        sViewsWithIds.put(R.id.fragment_rent_reserve_comments_text, 5);
        sViewsWithIds.put(R.id.next_button, 6);
    }

    public FragmentRentReserveCommentsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentRentReserveCommentsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.EditText) bindings[5]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatButton) bindings[6]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            );
        // Here the root is the container field itself, so its tag is cleared before setRootTag
        // records this binding on it.
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x2; setActViewModel sets no bit, so after executeBindings clears
                // the word, only another invalidateAll makes hasPendingBindings return true.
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
        if (BR.actViewModel == variableId) {
            // A non-null variable of another type fails this cast with a ClassCastException; null
            // passes through and clears the stored reference.
            setActViewModel((com.talroro.professional.ui.renting.reserve.viewmodel.RentReserveMapActivityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setActViewModel(@Nullable com.talroro.professional.ui.renting.reserve.viewmodel.RentReserveMapActivityViewModel ActViewModel) {
        this.mActViewModel = ActViewModel;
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
     * All bits are set once the superclass constructor returns, then invalidateAll in the private
     * constructor replaces them with 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
