/*
 * Renders one selectable reason row. When selected, the radio is checked and the label is bold and
 * black; otherwise it is regular and medium gray. The label shows the item's description, the
 * free-text field shows customReason, and that field's visibility gets true only when isOther and
 * isSelected are both true. The five setters set bits 0x1 to 0x10, 0x20 is a full invalidation,
 * and the higher bits are set only on a local copy inside executeBindings to record which branch
 * was taken. A click on the wrapper passes the current item to itemListener.onItem.
 */
package com.zenverio.databinding;

import android.graphics.Typeface;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenverio.BR;
import com.zenverio.R;

/**
 * Implements the click-callback listener so the wrapper's OnClickListener with source id 1 calls
 * back into _internalCallbackOnClick.
 */
public class FragmentRentReserveReasonRowBindingImpl extends FragmentRentReserveReasonRowBinding implements com.zenverio.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no id-only views, all five bindings slots are filled from tagged views.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public FragmentRentReserveReasonRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 covers the root LinearLayout in slot 0 and the four row views in slots 1 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentRentReserveReasonRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots: no LiveData is watched, so onFieldChange always returns false and
        // rebinds come only from setters or invalidateAll.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[4]
            , (android.view.View) bindings[3]
            );
        this.fragmentRentReserveReasonRowRadio.setTag(null);
        this.fragmentRentReserveReasonRowRadioText.setTag(null);
        this.fragmentRentReserveReasonRowText.setTag(null);
        this.fragmentRentReserveReasonRowWrapper.setTag(null);
        // The root layout is kept in this class's own field, and its tag is cleared like the other
        // views.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.zenverio.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is in every mask that executeBindings tests (0x22, 0x24, 0x28, 0x32 and
                // 0x20), so a full invalidation refreshes every view.
                mDirtyFlags = 0x20L;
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
        // Checks the five variable ids in turn; an unknown id returns false, and a value of the
        // wrong type fails in its cast.
        boolean variableSet = true;
        if (BR.itemListener == variableId) {
            setItemListener((com.dornevan.callback.OnItemListener) variable);
        }
        else if (BR.isSelected == variableId) {
            setIsSelected((java.lang.Boolean) variable);
        }
        else if (BR.item == variableId) {
            setItem((com.talroro.professional.dal.VehicleAssignmentRequestReason) variable);
        }
        else if (BR.customReason == variableId) {
            setCustomReason((java.lang.String) variable);
        }
        else if (BR.isOther == variableId) {
            setIsOther((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItemListener(@Nullable com.dornevan.callback.OnItemListener ItemListener) {
        this.mItemListener = ItemListener;
        synchronized(this) {
            // No mask in executeBindings contains 0x1, so a new listener changes no view; the
            // click callback picks it up from the field.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.itemListener);
        super.requestRebind();
    }
    public void setIsSelected(@Nullable Boolean IsSelected) {
        this.mIsSelected = IsSelected;
        synchronized(this) {
            // 0x2 is in both 0x22 and 0x32, so a selection change restyles the label and also
            // re-evaluates the free-text visibility.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.isSelected);
        super.requestRebind();
    }
    public void setItem(@Nullable com.talroro.professional.dal.VehicleAssignmentRequestReason Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    public void setCustomReason(@Nullable String CustomReason) {
        this.mCustomReason = CustomReason;
        synchronized(this) {
            // 0x8 appears only in mask 0x28, so a new custom reason updates just the free-text
            // field.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.customReason);
        super.requestRebind();
    }
    public void setIsOther(@Nullable Boolean IsOther) {
        this.mIsOther = IsOther;
        synchronized(this) {
            // 0x10 appears only in 0x32, so isOther affects only the free-text visibility.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.isOther);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy-and-clear under the lock, so setters that run during this pass set new bits and
            // cause another rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.dornevan.callback.OnItemListener itemListener = mItemListener;
        java.lang.Boolean isSelected = mIsSelected;
        com.talroro.professional.dal.VehicleAssignmentRequestReason item = mItem;
        java.lang.String customReason = mCustomReason;
        java.lang.Boolean isOther = mIsOther;
        boolean androidXDatabindingViewDataBindingSafeUnboxIsSelected = false;
        android.graphics.Typeface androidXDatabindingEmptyViewFragmentRentReserveReasonRowRadioTextJavaLangBooleanFragmentRentReserveReasonRowRadioTextAndroidGraphicsTypefaceDEFAULTFragmentRentReserveReasonRowRadioTextAndroidGraphicsTypefaceDEFAULTBOLD = null;
        int androidXDatabindingEmptyViewFragmentRentReserveReasonRowRadioTextJavaLangBooleanTrueFragmentRentReserveReasonRowRadioTextAndroidXAppcompatAppCompatColorBlackFragmentRentReserveReasonRowRadioTextAndroidXAppcompatAppCompatColorMediumGray = 0;
        java.lang.String itemGetDescription = null;
        boolean androidXDatabindingViewDataBindingSafeUnboxIsOther = false;
        boolean androidXDatabindingViewDataBindingSafeUnboxIsSelected1 = false;

        // safeUnbox maps a null isSelected to false, so an unset row is drawn unchecked with the
        // regular typeface and the medium gray color.
        if ((dirtyFlags & 0x22L) != 0) {

                    // read ViewDataBinding.safeUnbox(isSelected)
                    androidXDatabindingViewDataBindingSafeUnboxIsSelected = androidx.databinding.ViewDataBinding.safeUnbox(isSelected);
                if((dirtyFlags & 0x22L) != 0) {
                    if(androidXDatabindingViewDataBindingSafeUnboxIsSelected) {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x400L;
                    }
                }


                        // read ViewDataBinding.safeUnbox(isSelected) ? @color/black : @color/medium_gray
                        androidXDatabindingEmptyViewFragmentRentReserveReasonRowRadioTextJavaLangBooleanTrueFragmentRentReserveReasonRowRadioTextAndroidXAppcompatAppCompatColorBlackFragmentRentReserveReasonRowRadioTextAndroidXAppcompatAppCompatColorMediumGray = ViewDataBinding.safeUnbox(isSelected)
                            ? getColorFromResource(fragmentRentReserveReasonRowRadioText, R.color.black)
                            : getColorFromResource(fragmentRentReserveReasonRowRadioText, R.color.medium_gray);



                        // read ViewDataBinding.safeUnbox(isSelected) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT
                        androidXDatabindingEmptyViewFragmentRentReserveReasonRowRadioTextJavaLangBooleanFragmentRentReserveReasonRowRadioTextAndroidGraphicsTypefaceDEFAULTFragmentRentReserveReasonRowRadioTextAndroidGraphicsTypefaceDEFAULTBOLD = ViewDataBinding.safeUnbox(isSelected)
                            ? Typeface.DEFAULT_BOLD
                            : Typeface.DEFAULT;
            }
        // Only a non-null item is asked for its description; otherwise the label is bound with
        // null text.
        if ((dirtyFlags & 0x24L) != 0) {



                if (item != null) {
                    // read item.getDescription()
                    itemGetDescription = item.getDescription();
                }
        }
        // Mask 0x32 fires for isSelected, isOther or full invalidation, and records 0x80 on the
        // local copy when isOther is true or 0x40 otherwise.
        if ((dirtyFlags & 0x32L) != 0) {

                    // read ViewDataBinding.safeUnbox(isOther)
                    androidXDatabindingViewDataBindingSafeUnboxIsOther = androidx.databinding.ViewDataBinding.safeUnbox(isOther);
                if((dirtyFlags & 0x32L) != 0) {
                    if(androidXDatabindingViewDataBindingSafeUnboxIsOther) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
        }
        // isSelected is read a second time only on the isOther-true branch; if isOther is false,
        // the second value stays false.
        if ((dirtyFlags & 0x80L) != 0) {

                    // read ViewDataBinding.safeUnbox(isSelected)
                    androidXDatabindingViewDataBindingSafeUnboxIsSelected1 = androidx.databinding.ViewDataBinding.safeUnbox(isSelected);
                if((dirtyFlags & 0x22L) != 0) {
                    if(androidXDatabindingViewDataBindingSafeUnboxIsSelected1) {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x400L;
                    }
                }
        }
        if ((dirtyFlags & 0x32L) != 0) {


            // Collapses isOther ? isSelected : false into the isOther variable. With isOther true
            // and isSelected null the result is false; with both true it is true.
            if(androidXDatabindingViewDataBindingSafeUnboxIsOther) {
                    androidXDatabindingViewDataBindingSafeUnboxIsOther =androidXDatabindingViewDataBindingSafeUnboxIsSelected1;
            }
            else {
                    androidXDatabindingViewDataBindingSafeUnboxIsOther = false;
            }
        }
        if ((dirtyFlags & 0x22L) != 0) {

            // Unboxes once and drives the radio's checked state, typeface and text color together,
            // so they never disagree.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.fragmentRentReserveReasonRowRadio, androidXDatabindingViewDataBindingSafeUnboxIsSelected);
            com.talroro.professional.utils.BindingUtils.setDriverTypeFace(this.fragmentRentReserveReasonRowRadioText, androidXDatabindingEmptyViewFragmentRentReserveReasonRowRadioTextJavaLangBooleanFragmentRentReserveReasonRowRadioTextAndroidGraphicsTypefaceDEFAULTFragmentRentReserveReasonRowRadioTextAndroidGraphicsTypefaceDEFAULTBOLD);
            this.fragmentRentReserveReasonRowRadioText.setTextColor(androidXDatabindingEmptyViewFragmentRentReserveReasonRowRadioTextJavaLangBooleanTrueFragmentRentReserveReasonRowRadioTextAndroidXAppcompatAppCompatColorBlackFragmentRentReserveReasonRowRadioTextAndroidXAppcompatAppCompatColorMediumGray);
        }
        if ((dirtyFlags & 0x24L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fragmentRentReserveReasonRowRadioText, itemGetDescription);
        }
        if ((dirtyFlags & 0x28L) != 0) {

            // The free-text field is refreshed only when customReason changes or on full
            // invalidation, so text the user types stays until one of those happens.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fragmentRentReserveReasonRowText, customReason);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // Example: when the user selects the other row, only 0x2 is dirty, 0x32 matches,
            // isOther true sets 0x80, the second read yields true and the field gets true.
            com.dornevan.utils.BindingUtils.setVisibility(this.fragmentRentReserveReasonRowText, androidXDatabindingViewDataBindingSafeUnboxIsOther);
        }
        if ((dirtyFlags & 0x20L) != 0) {

            this.fragmentRentReserveReasonRowWrapper.setOnClickListener(mCallback2);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // itemListener
        com.dornevan.callback.OnItemListener itemListener = mItemListener;
        // item
        com.talroro.professional.dal.VehicleAssignmentRequestReason item = mItem;
        // itemListener != null
        boolean androidXDatabindingViewDataBindingSafeUnboxJavaLangObjectItemListenerNull = false;



        // Local copies keep the listener and item consistent for this call; a null listener makes
        // the click a no-op, while a null item is still passed to onItem.
        androidXDatabindingViewDataBindingSafeUnboxJavaLangObjectItemListenerNull = (itemListener) != (null);
        if (androidXDatabindingViewDataBindingSafeUnboxJavaLangObjectItemListenerNull) {


            itemListener.onItem(item);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): itemListener
        flag 1 (0x2L): isSelected
        flag 2 (0x4L): item
        flag 3 (0x8L): customReason
        flag 4 (0x10L): isOther
        flag 5 (0x20L): null
        flag 6 (0x40L): ViewDataBinding.safeUnbox(isOther) ? ViewDataBinding.safeUnbox(isSelected) : false
        flag 7 (0x80L): ViewDataBinding.safeUnbox(isOther) ? ViewDataBinding.safeUnbox(isSelected) : false
    flag mapping end*/
}
