/*
 * Binds the request-password layout to a ChangePasswordViewModel so that the two buttons and three
 * password fields are enabled only while the view model's blockScreen LiveData is not true. The
 * constructor finds every view once and then invalidates everything. Setters and LiveData
 * callbacks set bits in mDirtyFlags under the object's lock and ask for a rebind. executeBindings
 * later takes and clears those bits, reads blockScreen and pushes the inverted value to all five
 * views. Reading blockScreen also registers it in observed slot 0, which is how its later changes
 * come back through onFieldChange.
 */
package com.dornevan.security.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dornevan.security.BR;
import com.dornevan.security.R;

public class FragmentRequestPasswordBindingImpl extends FragmentRequestPasswordBinding  {

    /**
     * Null because the layout pulls in no included layouts, so mapBindings has nothing to expand.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have ids but no binding expression, mapped to their slot in the bindings
        // array: the three TextInputLayouts take slots 6 to 8. The edit texts and buttons in slots
        // 1 to 5 and the root in slot 0 are found through their binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.oldPasswordLayout, 6);
        sViewsWithIds.put(R.id.newPasswordLayout, 7);
        sViewsWithIds.put(R.id.repeatNewPasswordLayout, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * mapBindings walks the view tree under root once and fills a 9-element array, with size 9
     * matching the highest slot 8 plus one.
     */
    public FragmentRequestPasswordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentRequestPasswordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves a single observed-field slot, which is used only for the blockScreen
        // LiveData as local field 0.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[4]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputLayout) bindings[7]
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (com.google.android.material.textfield.TextInputLayout) bindings[6]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (com.google.android.material.textfield.TextInputLayout) bindings[8]
            , (android.widget.Button) bindings[5]
            );
        // The binding tags that mapBindings used to find these views are cleared, and setRootTag
        // links this binding to root; invalidateAll makes the first executeBindings pass apply
        // every value.
        this.cancel.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.newPassword.setTag(null);
        this.oldPassword.setTag(null);
        this.repeatNewPassword.setTag(null);
        this.validatePassword.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags, which setters, change callbacks and executeBindings all
        // touch. Any of the three bits sends executeBindings down the same path, so overwriting
        // earlier bits with 0x4 loses nothing.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Generic entry by BR id; it returns false for any id this layout does not declare, so
        // callers can tell the variable was not taken.
        if (BR.AViewModel == variableId) {
            setAViewModel((com.dornevan.security.viewmodel.ChangePasswordViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAViewModel(@Nullable com.dornevan.security.viewmodel.ChangePasswordViewModel AViewModel) {
        // The field is stored before bit 1 is set, so the rebind this schedules reads the new view
        // model.
        this.mAViewModel = AViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.AViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is only ever the blockScreen LiveData registered in executeBindings; other
        // ids report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeAViewModelBlockScreen((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAViewModelBlockScreen(androidx.lifecycle.LiveData<java.lang.Boolean> AViewModelBlockScreen, int fieldId) {
        switch (fieldId) {
            // A LiveData change arrives as BR._all. Returning true after setting bit 0 makes the
            // caller schedule a rebind, while any other field id is ignored.
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags under the lock means a change that arrives during this pass
        // sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The view model is read once, so every value in this pass comes from the same instance
        // even if setAViewModel runs meanwhile.
        com.dornevan.security.viewmodel.ChangePasswordViewModel aViewModel = mAViewModel;
        boolean aViewModelBlockScreenInverse = false;

        if ((dirtyFlags & 0x7L) != 0) {
                    androidx.lifecycle.LiveData<java.lang.Boolean> aViewModelBlockScreen = null;
                    java.lang.Boolean aViewModelBlockScreenGetValue = null;

                    if (aViewModel != null) {
                        // read AViewModel.blockScreen
                        aViewModelBlockScreen = aViewModel.getBlockScreen();
                    }
                    // This is called even with null so that a LiveData from a previously bound
                    // view model stops being observed.
                    updateLiveDataRegistration(0, aViewModelBlockScreen);

                    if (aViewModelBlockScreen != null) {
                        // read AViewModel.blockScreen.getValue()
                        aViewModelBlockScreenGetValue = aViewModelBlockScreen.getValue();
                    }

                    // read !AViewModel.blockScreen.getValue()
                    aViewModelBlockScreenInverse = !(androidx.databinding.ViewDataBinding.safeUnbox(aViewModelBlockScreenGetValue));
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The five views always receive the same state, so the whole form locks and unlocks
            // together.
            com.dornevan.utils.BindingUtils.setEnabled(this.cancel, aViewModelBlockScreenInverse);
            com.dornevan.utils.BindingUtils.setEnabled(this.newPassword, aViewModelBlockScreenInverse);
            com.dornevan.utils.BindingUtils.setEnabled(this.oldPassword, aViewModelBlockScreenInverse);
            com.dornevan.utils.BindingUtils.setEnabled(this.repeatNewPassword, aViewModelBlockScreenInverse);
            com.dornevan.utils.BindingUtils.setEnabled(this.validatePassword, aViewModelBlockScreenInverse);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): AViewModel.blockScreen
        flag 1 (0x2L): AViewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
