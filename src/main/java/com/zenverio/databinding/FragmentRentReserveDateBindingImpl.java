/*
 * Concrete date-screen binding that maps its eight view slots and keeps the view model reference
 * without updating any view. mapBindings builds an eight-slot array, with slot 0 for the root
 * LinearLayout and slots 1 to 7 for the id'd views. The private constructor casts the slots into
 * the superclass fields and the root field. setVariable accepts only BR.actViewModel, and the
 * dirty-flag word, read and written under this object's lock, is set by invalidateAll and zeroed
 * by executeBindings.
 */
package com.zenverio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenverio.BR;
import com.zenverio.R;

public class FragmentRentReserveDateBindingImpl extends FragmentRentReserveDateBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.fragment_rent_reserve_toolbar_title, 2);
        sViewsWithIds.put(R.id.fragment_rent_reserve_date_pickup_text, 3);
        sViewsWithIds.put(R.id.fragment_rent_reserve_date_pickup_button, 4);
        sViewsWithIds.put(R.id.fragment_rent_reserve_date_delivery_text, 5);
        sViewsWithIds.put(R.id.fragment_rent_reserve_date_delivery_button, 6);
        // The delivery button is slot 6 yet is the first superclass argument, since those
        // parameters follow field-name order rather than slot order.
        sViewsWithIds.put(R.id.next_button, 7);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentRentReserveDateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentRentReserveDateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatButton) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatButton) bindings[7]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag so setRootTag can then store this binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x2; setActViewModel marks no bit, so once executeBindings zeroes
                // the word, hasPendingBindings stays false until invalidateAll runs again.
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
            // A non-null value of any other type throws ClassCastException here; null is accepted
            // and clears the reference.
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
     * All bits start set once the superclass constructor returns, and invalidateAll in the private
     * constructor then replaces that with 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
