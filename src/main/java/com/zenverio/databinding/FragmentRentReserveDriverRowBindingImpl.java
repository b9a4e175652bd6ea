/*
 * Keeps a driver row's views in step with three variables. The driver supplies the image, name and
 * container text; the selection flag supplies the radio state, colours and typeface; the item
 * listener receives row clicks. Each setter stores its value, sets one bit in mDirtyFlags and
 * requests a rebind; executeBindings then takes and clears the bits and updates only the views
 * tied to them. No observable value is watched, so views change only through the setters or
 * invalidateAll. A click on the wrapper view reaches _internalCallbackOnClick, which passes the
 * current driver to the listener.
 */
package com.zenverio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenverio.BR;
import com.zenverio.R;

public class FragmentRentReserveDriverRowBindingImpl extends FragmentRentReserveDriverRowBinding implements com.zenverio.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Every view here is found through its binding tag, so there are no id lookups and no
        // includes.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback14;

    public FragmentRentReserveDriverRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The six slots are the root RelativeLayout at 0 and the five row views at 1 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentRentReserveDriverRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, so onFieldChange never receives a slot to handle.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[5]
            );
        this.fragmentRentReserveDriverRowImage.setTag(null);
        this.fragmentRentReserveDriverRowRadio.setTag(null);
        this.fragmentRentReserveDriverRowText.setTag(null);
        this.fragmentRentReserveDriverRowTextContainer.setTag(null);
        this.fragmentRentReserveDriverRowWrapper.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback14 = new com.zenverio.generated.callback.OnClickListener(this, 1);
        // 0x8 passes the masks 0x9, 0xc and 0xd, so the first pass fills texts and image, applies
        // the selection style and attaches the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Checks the three variable ids in turn; any other id changes nothing and returns false.
        boolean variableSet = true;
        if (BR.isSelected == variableId) {
            setIsSelected((java.lang.Boolean) variable);
        }
        else if (BR.itemListener == variableId) {
            setItemListener((com.dornevan.callback.OnItemListener) variable);
        }
        else if (BR.driver == variableId) {
            setDriver((com.dornevan.web.retrofit.xml.dal.DriverResponse.Driver) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setIsSelected(@Nullable java.lang.Boolean IsSelected) {
        this.mIsSelected = IsSelected;
        synchronized(this) {
            // 0x1 matches 0x9 but not 0xc, so setIsSelected(true) restyles the row without
            // reloading the image or the texts.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.isSelected);
        super.requestRebind();
    }
    public void setItemListener(@Nullable com.dornevan.callback.OnItemListener ItemListener) {
        this.mItemListener = ItemListener;
        synchronized(this) {
            // No check in executeBindings reacts to 0x2, so changing the listener schedules a pass
            // that updates no view; clicks read the field directly.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.itemListener);
        super.requestRebind();
    }
    public void setDriver(@Nullable com.dornevan.web.retrofit.xml.dal.DriverResponse.Driver Driver) {
        this.mDriver = Driver;
        synchronized(this) {
            // 0x4 matches 0xc, reloading image and texts, but not 0x9, so the selection style is
            // left as is.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.driver);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields this always returns false.
        switch (localFieldId) {
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a setter call during the pass sets new bits for
        // another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each variable is read once so all views in the pass see the same values.
        java.lang.Boolean isSelected = mIsSelected;
        int colorToUse = 0;
        int containerColorToUse = 0;
        com.dornevan.callback.OnItemListener itemListener = mItemListener;
        boolean isSelectedAndroidxDatabindingViewDataBindingSafeUnboxIsSelected = false;
        android.graphics.Typeface typefaceUse = null;
        java.lang.String driverContainerToDisplay = null;
        java.lang.String driverName = null;
        com.dornevan.web.retrofit.xml.dal.DriverResponse.Driver driver = mDriver;

        // Mask 0xd excludes 0x2, so a pass caused only by a listener change computes nothing.
        if ((dirtyFlags & 0xdL) != 0) {


            // Runs when isSelected changed or on the full pass; safeUnbox turns null into false.
            // Selected gives black text and a bold typeface, while unselected or null gives
            // medium_gray and the default typeface, with each colour resolved through its own text
            // view.
            if ((dirtyFlags & 0x9L) != 0) {

                    // read androidx.databinding.ViewDataBinding.safeUnbox(isSelected)
                    isSelectedAndroidxDatabindingViewDataBindingSafeUnboxIsSelected = androidx.databinding.ViewDataBinding.safeUnbox(isSelected);
                if((dirtyFlags & 0x9L) != 0) {
                    if(isSelectedAndroidxDatabindingViewDataBindingSafeUnboxIsSelected) {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x40L;
                    }
                }
                if((dirtyFlags & 0x9L) != 0) {
                    if(isSelectedAndroidxDatabindingViewDataBindingSafeUnboxIsSelected) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                    // read isSelected ? @color/black : @color/medium_gray
                    containerColorToUse = isSelectedAndroidxDatabindingViewDataBindingSafeUnboxIsSelected ? getColorFromResource(fragmentRentReserveDriverRowTextContainer, R.color.black) : getColorFromResource(fragmentRentReserveDriverRowTextContainer, R.color.medium_gray);
                    // read isSelected ? @color/black : @color/medium_gray
                    colorToUse = isSelectedAndroidxDatabindingViewDataBindingSafeUnboxIsSelected ? getColorFromResource(fragmentRentReserveDriverRowText, R.color.black) : getColorFromResource(fragmentRentReserveDriverRowText, R.color.medium_gray);
                    // read isSelected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT
                    typefaceUse = isSelectedAndroidxDatabindingViewDataBindingSafeUnboxIsSelected ? android.graphics.Typeface.DEFAULT_BOLD : android.graphics.Typeface.DEFAULT;
            }
            // Driver fields are read only when the driver changed or on the full pass; a null
            // driver leaves name and container null.
            if ((dirtyFlags & 0xcL) != 0) {

                if (driver != null) {
                    // read driver.containerToDisplay
                    driverContainerToDisplay = driver.getContainerToDisplay();
                    // read driver.name
                    driverName = driver.getName();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xcL) != 0) {

            // Receives the whole driver, possibly null; for a null driver both texts are then set
            // to null.
            com.talroro.professional.utils.BindingUtils.loadUserImage(this.fragmentRentReserveDriverRowImage, driver);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fragmentRentReserveDriverRowText, driverName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fragmentRentReserveDriverRowTextContainer, driverContainerToDisplay);
        }
        // The radio state and both text styles come from the same flag in the same pass, so they
        // always agree.
        if ((dirtyFlags & 0x9L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.fragmentRentReserveDriverRowRadio, isSelectedAndroidxDatabindingViewDataBindingSafeUnboxIsSelected);
            // Both text views share one typeface but each gets its own resolved colour.
            com.talroro.professional.utils.BindingUtils.setDriverTypeFace(this.fragmentRentReserveDriverRowText, typefaceUse);
            this.fragmentRentReserveDriverRowText.setTextColor(colorToUse);
            com.talroro.professional.utils.BindingUtils.setDriverTypeFace(this.fragmentRentReserveDriverRowTextContainer, typefaceUse);
            this.fragmentRentReserveDriverRowTextContainer.setTextColor(containerColorToUse);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // The whole wrapper view is the click target, not only the radio button.
            this.fragmentRentReserveDriverRowWrapper.setOnClickListener(mCallback14);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // itemListener != null
        boolean itemListenerJavaLangObjectNull = false;
        // itemListener
        com.dornevan.callback.OnItemListener itemListener = mItemListener;
        // driver
        com.dornevan.web.retrofit.xml.dal.DriverResponse.Driver driver = mDriver;



        // Both fields are read at click time; a null listener drops the click, while a null driver
        // is still passed on to onItem.
        itemListenerJavaLangObjectNull = (itemListener) != (null);
        if (itemListenerJavaLangObjectNull) {




            itemListener.onItem(driver);
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isSelected
        flag 1 (0x2L): itemListener
        flag 2 (0x4L): driver
        flag 3 (0x8L): null
        flags 4-9 (0x10L-0x200L): branches of the isSelected ternaries
    flag mapping end*/
}
