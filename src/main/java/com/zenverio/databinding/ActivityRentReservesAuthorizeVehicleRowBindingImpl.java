/*
 * Fills an available-vehicle row. The code, description, brand, model and a vehicle image come
 * from the item, and the brand and model fall back to the noBrand and noModel texts when the
 * item's value is empty. The radio button shows the selected flag, and a click on one view reports
 * the item to the listener. Each setter marks one bit in mDirtyFlags and requests a rebind;
 * executeBindings clears the bits and rewrites only the views whose inputs changed. Bit 0x20
 * stands for a full rebind and is included in every mask.
 */
package com.zenverio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenverio.BR;

/**
 * Implements the click Listener interface, so the callback object routes clicks from mboundView7
 * to _internalCallbackOnClick.
 */
public class ActivityRentReservesAuthorizeVehicleRowBindingImpl extends ActivityRentReservesAuthorizeVehicleRowBinding implements com.zenverio.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * Views held only here: index 1 gets the vehicle image, 3 the brand, 4 the model, 5 the
     * description, and 7 carries the click callback.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.view.View mboundView7;
    // callbacks
    @Nullable
    private final android.view.View.OnClickListener mCallback15;

    public ActivityRentReservesAuthorizeVehicleRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects the eight tagged views, indices 0 to 7, of the inflated row.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityRentReservesAuthorizeVehicleRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index 2 becomes the superclass's device text view and index 6 its radio button.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.RadioButton) bindings[6]
            );
        this.activityRentMyReservesRowDevice.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.AppCompatImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView7 = (android.view.View) bindings[7];
        this.mboundView7.setTag(null);
        this.radioButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback15 = new com.zenverio.generated.callback.OnClickListener(this, 1);
        // Replaces the all-ones initial flags with 0x20, so the first bind also attaches the click
        // listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment clears any pending single-variable bits; 0x20 covers them because
                // every mask includes it.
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
        boolean variableSet = true;
        // Unknown ids return false; a value of the wrong type for a known id throws
        // ClassCastException at the cast.
        if (BR.item == variableId) {
            setItem((com.dornevan.web.retrofit.xml.dal.AvailableVehicleResult.AvailableVehicle) variable);
        }
        else if (BR.listener == variableId) {
            setListener((com.dornevan.callback.OnItemListener) variable);
        }
        else if (BR.noBrand == variableId) {
            setNoBrand((java.lang.String) variable);
        }
        else if (BR.noModel == variableId) {
            setNoModel((java.lang.String) variable);
        }
        else if (BR.selected == variableId) {
            setSelected((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.dornevan.web.retrofit.xml.dal.AvailableVehicleResult.AvailableVehicle Item) {
        // Stores the item, sets bit 0x1 under the same lock executeBindings uses, notifies
        // observers and schedules a rebind. Bit 0x1 is in masks 0x25, 0x29 and 0x21, so brand,
        // model and the other item fields are all recomputed.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    public void setListener(@Nullable com.dornevan.callback.OnItemListener Listener) {
        // Bit 0x2 is part of no mask, so a new listener updates no view; the click callback reads
        // mListener when the click happens.
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }
    @Override
    public void setNoBrand(@Nullable java.lang.String NoBrand) {
        // Bit 0x4 matches only masks 0x2d and 0x25, so a new fallback text reruns only the brand
        // lookup and rewrites mboundView3.
        this.mNoBrand = NoBrand;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.noBrand);
        super.requestRebind();
    }
    @Override
    public void setNoModel(@Nullable java.lang.String NoModel) {
        this.mNoModel = NoModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.noModel);
        super.requestRebind();
    }
    @Override
    public void setSelected(@Nullable Boolean Selected) {
        this.mSelected = Selected;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.selected);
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
            // Reading and clearing the flags in one locked step means a setter that runs during
            // this pass schedules another pass, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.dornevan.web.retrofit.xml.dal.AvailableVehicleResult.AvailableVehicle item = mItem;
        com.dornevan.callback.OnItemListener listener = mListener;
        java.lang.String noBrand = mNoBrand;
        java.lang.String noModel = mNoModel;
        java.lang.Boolean selected = mSelected;
        boolean itemBrandAndroidTextTextUtilsIsEmptyItemBrandAndroidTextTextUtilsIsEmpty = false;
        java.lang.String textUtilsIsEmptyItemBrandNoBrandItemBrand = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxSelected = false;
        java.lang.String itemBrand = null;
        java.lang.String itemDescription = null;
        boolean itemModelAndroidTextTextUtilsIsEmptyItemModelAndroidTextTextUtilsIsEmpty = false;
        java.lang.String textUtilsIsEmptyItemModelNoModelItemModel = null;
        java.lang.String itemCode = null;
        java.lang.String itemModel = null;
        int itemDeviceId = 0;


        // The outer mask 0x2d is the union of the item, noBrand, noModel and full-rebind bits, so
        // item fields are read only when one of these changed.
        if ((dirtyFlags & 0x2dL) != 0) {


            // Example: an item brand of null or "" with noBrand "No brand" shows "No brand", while
            // a brand of "Alpha" shows "Alpha" whatever noBrand holds.
            if ((dirtyFlags & 0x25L) != 0) {
                    // read item.brand
                    itemBrand = (item != null) ? item.getBrand() : null;
                    // read android.text.TextUtils.isEmpty(item.brand)
                    itemBrandAndroidTextTextUtilsIsEmptyItemBrandAndroidTextTextUtilsIsEmpty = android.text.TextUtils.isEmpty(itemBrand);
                if ((dirtyFlags & 0x25L) != 0) {
                    if (itemBrandAndroidTextTextUtilsIsEmptyItemBrandAndroidTextTextUtilsIsEmpty) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                    // read android.text.TextUtils.isEmpty(item.brand) ? noBrand : item.brand
                    textUtilsIsEmptyItemBrandNoBrandItemBrand = itemBrandAndroidTextTextUtilsIsEmptyItemBrandAndroidTextTextUtilsIsEmpty ? noBrand : itemBrand;
            }
            // Applies the same fallback rule to the model, recomputed when item, noModel or the
            // full-rebind bit is set (mask 0x29).
            if ((dirtyFlags & 0x29L) != 0) {
                    // read item.model
                    itemModel = (item != null) ? item.getModel() : null;
                    // read android.text.TextUtils.isEmpty(item.model)
                    itemModelAndroidTextTextUtilsIsEmptyItemModelAndroidTextTextUtilsIsEmpty = android.text.TextUtils.isEmpty(itemModel);
                if ((dirtyFlags & 0x29L) != 0) {
                    if (itemModelAndroidTextTextUtilsIsEmptyItemModelAndroidTextTextUtilsIsEmpty) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                    // read android.text.TextUtils.isEmpty(item.model) ? noModel : item.model
                    textUtilsIsEmptyItemModelNoModelItemModel = itemModelAndroidTextTextUtilsIsEmptyItemModelAndroidTextTextUtilsIsEmpty ? noModel : itemModel;
            }
            // With a null item, code and description stay null and deviceId becomes 0, which is
            // then passed to the image helper.
            if ((dirtyFlags & 0x21L) != 0) {

                    // read item.code
                    itemCode = (item != null) ? item.getCode() : null;
                    // read item.description
                    itemDescription = (item != null) ? item.getDescription() : null;
                    // read item.deviceId
                    itemDeviceId = (item != null) ? item.getDeviceId() : 0;
            }
        }
        // safeUnbox turns a null selected into false, so the radio button stays unchecked until a
        // value is set.
        if ((dirtyFlags & 0x30L) != 0) {



                // read androidx.databinding.ViewDataBinding.safeUnbox(selected)
                androidxDatabindingViewDataBindingSafeUnboxSelected = androidx.databinding.ViewDataBinding.safeUnbox(selected);
        }
        // Example: after setNoModel only bit 0x8 is set, and among the view updates only this mask
        // matches, so only mboundView4 is rewritten.
        if ((dirtyFlags & 0x29L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, textUtilsIsEmptyItemModelNoModelItemModel);
        }
        if ((dirtyFlags & 0x21L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.activityRentMyReservesRowDevice, itemCode);
            // The image helper receives the device id, which is 0 when item is null.
            com.talroro.professional.utils.BindingUtils.setVehicleImage(this.mboundView1, itemDeviceId);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, itemDescription);
        }
        if ((dirtyFlags & 0x20L) != 0) {

            // Attached only on a full rebind; the same callback stays in place because it reads
            // item and listener when clicked.
            this.mboundView7.setOnClickListener(mCallback15);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, textUtilsIsEmptyItemBrandNoBrandItemBrand);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.radioButton, androidxDatabindingViewDataBindingSafeUnboxSelected);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item
        com.dornevan.web.retrofit.xml.dal.AvailableVehicleResult.AvailableVehicle item = mItem;
        // listener != null
        boolean listenerJavaLangObjectNull = false;
        // listener
        com.dornevan.callback.OnItemListener listener = mListener;



        // Item and listener are read when the click happens; a null listener makes the click do
        // nothing, and a null item is still passed to a listener that is present.
        listenerJavaLangObjectNull = (listener) != (null);
        if (listenerJavaLangObjectNull) {




            listener.onItem(item);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): listener
        flag 2 (0x4L): noBrand
        flag 3 (0x8L): noModel
        flag 4 (0x10L): selected
        flag 5 (0x20L): null
        flag 6 (0x40L): android.text.TextUtils.isEmpty(item.model) ? noModel : item.model == false
        flag 7 (0x80L): android.text.TextUtils.isEmpty(item.model) ? noModel : item.model == true
        flag 8 (0x100L): android.text.TextUtils.isEmpty(item.brand) ? noBrand : item.brand == false
        flag 9 (0x200L): android.text.TextUtils.isEmpty(item.brand) ? noBrand : item.brand == true
    flag mapping end*/
}
