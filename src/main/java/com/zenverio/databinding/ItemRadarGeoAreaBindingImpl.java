/*
 * Binds a GeoAreaRadar to a list row. The area's name and address go to two text views, its color
 * becomes the background of the border button, and a tap on the checkbox flips the area's selected
 * flag. Assigning the area through setVariable or setGeoarea sets bit 0x1 in mDirtyFlags and asks
 * for a rebind, while invalidateAll sets bit 0x2, which also attaches the click callback.
 * executeBindings takes and clears the flags under the object's lock, then reads the area once and
 * writes every view. The constructor ends with invalidateAll, so the first bind installs the
 * listener.
 */
package com.zenverio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenverio.BR;
import com.zenverio.R;

public class ItemRadarGeoAreaBindingImpl extends ItemRadarGeoAreaBinding implements com.zenverio.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the icon is located by id. It lands in slot 5 of the six-slot array that
        // mapBindings fills, and the constructor hands that slot to the parent as the icon view.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.carinfo_icon, 5);
    }
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ItemRadarGeoAreaBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six is the size of the bindings array, and the private constructor reads slots 0 through
        // 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemRadarGeoAreaBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are watched, which is why
        // onFieldChange can simply return false.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[4]
            );
        // Clearing the tags that mapBindings used to find these views leaves each view's tag free
        // once mapping is done.
        this.carinfoBorder.setTag(null);
        this.carinfoLayout.setTag(null);
        this.checkbox.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.zenverio.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough, because with 0x2 set executeBindings passes both its
                // 0x3 test for text and color and its 0x2 test for the listener.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The initial all-ones value also counts as pending until the first executeBindings
            // clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Other variable ids return false so the caller knows this binding did not take them, and
        // a value of the wrong type makes the cast throw.
        if (BR.geoarea == variableId) {
            setGeoarea((com.galratec.dal.GeoAreaRadar) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setGeoarea(@Nullable com.galratec.dal.GeoAreaRadar Geoarea) {
        this.mGeoarea = Geoarea;
        synchronized(this) {
            // The OR keeps a pending 0x2 from invalidateAll, so a full rebind is not reduced to a
            // partial one.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.geoarea);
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
            // Copying and zeroing under the lock means a setGeoarea that arrives mid-bind sets
            // fresh bits for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        com.galratec.dal.GeoAreaRadar geoarea = mGeoarea;
        java.lang.String geoareaAddress = null;
        // With a null area these defaults stand: both texts become null, and color 0 converts to a
        // fully transparent ColorDrawable.
        int geoareaColorInt = 0;
        java.lang.String geoareaName = null;

        if ((dirtyFlags & 0x3L) != 0) {

            if (geoarea != null) {
                // read geoarea.name
                geoareaName = geoarea.getName();
                // read geoarea.colorInt
                geoareaColorInt = geoarea.getColorInt();
                // read geoarea.address
                geoareaAddress = geoarea.getAddress();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.carinfoBorder, androidx.databinding.adapters.Converters.convertColorToDrawable(geoareaColorInt));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, geoareaName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, geoareaAddress);
        }
        // The listener reads mGeoarea when clicked, not when bound, so an area change that sets
        // only 0x1 needs no reattach.
        if ((dirtyFlags & 0x2L) != 0) {

            this.checkbox.setOnClickListener(mCallback1);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // geoarea
        com.galratec.dal.GeoAreaRadar geoarea = mGeoarea;
        // geoarea != null
        boolean geoboolean0 = false;

        geoboolean0 = (geoarea) != (null);
        // A click with no area set does nothing.
        if (geoboolean0) {
            // geoarea.setSelected(!geoarea.isSelected())
            boolean geoareaIsSelected = false;
            // geoarea.isSelected()
            geoareaIsSelected = geoarea.isSelected();
            // geoarea.setSelected(!geoarea.isSelected())
            geoarea.setSelected((!(geoareaIsSelected)));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): geoarea
        flag 1 (0x2L): null
    flag mapping end*/
    private final android.widget.TextView mboundView2;
    private final android.widget.TextView mboundView3;
}
