/*
 * Binds one vehicle-type row to an item, a selection flag and an item listener. Each setter sets
 * its own bit in the dirty mask: 0x1 for the listener, 0x2 for selection and 0x4 for the item,
 * while 0x8 marks a full invalidation. executeBindings clears the mask and updates the image and
 * text on 0x4 or 0x8, and the radio button, typeface and text colour on 0x2 or 0x8. A click on the
 * wrapper is routed through a single OnClickListener to _internalCallbackOnClick, which reports
 * the current item to the listener.
 */
package com.zenverio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenverio.BR;
import com.zenverio.R;
import com.zenverio.generated.callback.OnClickListener;

public class FragmentRentReserveGroupRowBindingImpl extends FragmentRentReserveGroupRowBinding implements com.zenverio.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no id map, all four child views and the root are found through tags, which fills
        // the 5-slot array from mapBindings.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback6;

    public FragmentRentReserveGroupRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentRentReserveGroupRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observable slots because nothing here is observed, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[4]
            );
        // Tags used to locate views during mapping are cleared once the views are resolved.
        this.fragmentRentReserveGroupRowImage.setTag(null);
        this.fragmentRentReserveGroupRowRadio.setTag(null);
        this.fragmentRentReserveGroupRowText.setTag(null);
        this.fragmentRentReserveGroupRowWrapper.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback6 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is part of masks 0xc and 0xa and is also tested on its own, so one pass sets
                // every view and attaches the click listener.
                mDirtyFlags = 0x8L;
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
        // Returns false for any variable id this row does not declare.
        boolean variableSet = true;
        if (BR.itemListener == variableId) {
            setItemListener((com.dornevan.callback.OnItemListener) variable);
        }
        else if (BR.isSelected == variableId) {
            setIsSelected((java.lang.Boolean) variable);
        }
        else if (BR.item == variableId) {
            setItem((com.talroro.professional.dal.VehicleType) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItemListener(@Nullable com.dornevan.callback.OnItemListener ItemListener) {
        this.mItemListener = ItemListener;
        synchronized(this) {
            // Bit 0x1 is in none of the masks executeBindings checks, so the listener only matters
            // when a click arrives.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.itemListener);
        super.requestRebind();
    }
    public void setIsSelected(@Nullable java.lang.Boolean IsSelected) {
        this.mIsSelected = IsSelected;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.isSelected);
        super.requestRebind();
    }
    public void setItem(@Nullable com.talroro.professional.dal.VehicleType Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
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
        synchronized(this) {
            // The mask is read and cleared under the lock, so changes made during the pass are
            // kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int androidColorMediumGrayFragmentRentReserveGroupRowTextAndroidColorBlackFragmentRentReserveGroupRowText = 0;
        java.lang.Boolean isSelected = mIsSelected;
        boolean isSelectedSafeUnbox = false;
        com.dornevan.callback.OnItemListener itemListener = mItemListener;
        java.lang.String itemDescription = null;
        com.talroro.professional.dal.VehicleType item = mItem;
        android.graphics.Typeface fragmentRentReserveGroupRowTextIsSelectedTypefaceDEFAULT_BOLDTypefaceDEFAULT = null;

        // 0xc is the item bit 0x4 plus the full-invalidation bit 0x8.
        if ((dirtyFlags & 0xcL) != 0) {



                if (item != null) {
                    // read item.description
                    itemDescription = item.getDescription();
                }
        }
        // 0xa is the selection bit 0x2 plus 0x8. For example, setIsSelected(null) unboxes to
        // false, which gives Typeface.DEFAULT, medium_gray and an unchecked radio, while
        // Boolean.TRUE gives DEFAULT_BOLD, black and a checked radio.
        if ((dirtyFlags & 0xaL) != 0) {



                // read safeUnbox(isSelected)
                isSelectedSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(isSelected);
            if((dirtyFlags & 0xaL) != 0) {
                if(isSelectedSafeUnbox) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
            }


                // read safeUnbox(isSelected) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT
                fragmentRentReserveGroupRowTextIsSelectedTypefaceDEFAULT_BOLDTypefaceDEFAULT = ((isSelectedSafeUnbox) ? (android.graphics.Typeface.DEFAULT_BOLD) : (android.graphics.Typeface.DEFAULT));
                // read isSelected ? @color/black : @color/medium_gray
                androidColorMediumGrayFragmentRentReserveGroupRowTextAndroidColorBlackFragmentRentReserveGroupRowText = ((isSelectedSafeUnbox) ? (androidx.databinding.ViewDataBinding.safeUnbox(getColorFromResource(fragmentRentReserveGroupRowText, R.color.black))) : (androidx.databinding.ViewDataBinding.safeUnbox(getColorFromResource(fragmentRentReserveGroupRowText, R.color.medium_gray))));
        }
        // Both calls receive their values even when item is null, in which case itemDescription
        // stays null as well.
        if ((dirtyFlags & 0xcL) != 0) {

            com.talroro.professional.utils.BindingUtils.setVehicleTypeImage(this.fragmentRentReserveGroupRowImage, item);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fragmentRentReserveGroupRowText, itemDescription);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.fragmentRentReserveGroupRowRadio, isSelectedSafeUnbox);
            com.talroro.professional.utils.BindingUtils.setDriverTypeFace(this.fragmentRentReserveGroupRowText, fragmentRentReserveGroupRowTextIsSelectedTypefaceDEFAULT_BOLDTypefaceDEFAULT);
            // The colour was resolved from resources through the text view's context during this
            // pass.
            this.fragmentRentReserveGroupRowText.setTextColor(androidColorMediumGrayFragmentRentReserveGroupRowTextAndroidColorBlackFragmentRentReserveGroupRowText);
        }
        // The listener object never changes, so it is attached only on a full invalidation.
        if ((dirtyFlags & 0x8L) != 0) {

            this.fragmentRentReserveGroupRowWrapper.setOnClickListener(mCallback6);
        }
    }

    /**
     * Reads mItem at click time, so a recycled row reports the item currently bound to it rather
     * than the one it showed first.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // itemListener
        com.dornevan.callback.OnItemListener itemListener = mItemListener;
        // itemListener != null
        boolean itemListenerJavaLangObjectNull = false;
        // item
        com.talroro.professional.dal.VehicleType item = mItem;


        itemListenerJavaLangObjectNull = (itemListener) != (null);
        if (itemListenerJavaLangObjectNull) {




            // item may be null here and is passed on unchanged.
            itemListener.onItem(item);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
