/*
 * Keeps a checkbox row in step with three variables. The selection flag sets the checkbox state,
 * the text typeface and the text color, the item supplies the text, and the item listener receives
 * clicks on the wrapper. Each setter stores its value, sets a bit in mDirtyFlags and requests a
 * rebind; executeBindings later takes and clears the bits and updates only the views those bits
 * cover. No observable fields are watched, so only the setters and invalidateAll start updates.
 */
package com.zenverio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.zenverio.BR;
import com.zenverio.R;

public class FragmentRentReserveSpecialNeedsRowBindingImpl extends FragmentRentReserveSpecialNeedsRowBinding implements com.zenverio.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback11;

    public FragmentRentReserveSpecialNeedsRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentRentReserveSpecialNeedsRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed fields, so onFieldChange never has a field to handle.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[3]
            );
        this.fragmentRentReserveSpecialNeedsRowCheckbox.setTag(null);
        this.fragmentRentReserveSpecialNeedsRowCheckboxText.setTag(null);
        this.fragmentRentReserveSpecialNeedsRowWrapper.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback11 = new com.zenverio.generated.callback.OnClickListener(this, 1);
        // Starts with the setup bit so the first pass draws the checkbox, the text and the click
        // listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The setup bit 0x8 is part of both masks 0xa and 0xc, so it alone redraws the
                // selection state and the item text.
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
        boolean variableSet = true;
        // Unknown variable ids fall through to false.
        if (BR.itemListener == variableId) {
            setItemListener((com.dornevan.callback.OnItemListener) variable);
        }
        else if (BR.isSelected == variableId) {
            setIsSelected((java.lang.Boolean) variable);
        }
        else if (BR.item == variableId) {
            setItem((com.talroro.professional.dal.VehicleSpecificationType) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItemListener(@Nullable com.dornevan.callback.OnItemListener ItemListener) {
        this.mItemListener = ItemListener;
        synchronized(this) {
            // No view depends on bit 0x1, because the click handler reads mItemListener when the
            // click happens; the bit only makes a rebind pass run.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.itemListener);
        super.requestRebind();
    }
    @Override
    public void setIsSelected(@Nullable java.lang.Boolean IsSelected) {
        this.mIsSelected = IsSelected;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.isSelected);
        super.requestRebind();
    }
    @Override
    public void setItem(@Nullable com.talroro.professional.dal.VehicleSpecificationType Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch is empty, so false is returned for every id.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int isSelectedTextColor = 0;
        android.graphics.Typeface isSelectedTypeface = null;
        com.dornevan.callback.OnItemListener itemListener = mItemListener;
        java.lang.Boolean isSelected = mIsSelected;
        com.talroro.professional.dal.VehicleSpecificationType item = mItem;
        boolean isSelectedValue = false;
        java.lang.String itemDescription = null;

        // 0xa is the selection bit 0x2 plus the setup bit 0x8.
        if ((dirtyFlags & 0xaL) != 0) {

                // A null isSelected unboxes to false, so an unset flag draws the row as not
                // selected.
                isSelectedValue = androidx.databinding.ViewDataBinding.safeUnbox(isSelected);
            if((dirtyFlags & 0xaL) != 0) {
                if(isSelectedValue) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
            }
            // selected rows are drawn bold and black, the others in gray
            isSelectedTextColor = getColorFromResource(this.fragmentRentReserveSpecialNeedsRowCheckboxText, isSelectedValue ? R.color.black : R.color.medium_gray);
            // Example: isSelected TRUE gives DEFAULT_BOLD, black text and a checked box; FALSE or
            // null gives DEFAULT, medium gray text and an unchecked box.
            isSelectedTypeface = isSelectedValue ? android.graphics.Typeface.DEFAULT_BOLD : android.graphics.Typeface.DEFAULT;
        }

        // 0xc is the item bit 0x4 plus 0x8; a null item leaves the description null, and that null
        // is passed to setText as is.
        if ((dirtyFlags & 0xcL) != 0) {

                if (item != null) {
                    itemDescription = item.getDescription();
                }
        }
        if ((dirtyFlags & 0xaL) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.fragmentRentReserveSpecialNeedsRowCheckbox, isSelectedValue);
            // The typeface and the color both come from the same isSelectedValue computed above,
            // so they always agree with the checkbox state.
            com.talroro.professional.utils.BindingUtils.setDriverTypeFace(this.fragmentRentReserveSpecialNeedsRowCheckboxText, isSelectedTypeface);
            this.fragmentRentReserveSpecialNeedsRowCheckboxText.setTextColor(isSelectedTextColor);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fragmentRentReserveSpecialNeedsRowCheckboxText, itemDescription);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // mCallback11 is fixed after construction, so attaching it only on full invalidation
            // is enough.
            this.fragmentRentReserveSpecialNeedsRowWrapper.setOnClickListener(mCallback11);
        }
    }

    @Override
    @UiThread
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Both values are read at click time. A null item is passed to onItem as null, and a null
        // listener makes the click do nothing.
        com.dornevan.callback.OnItemListener itemListener = mItemListener;
        com.talroro.professional.dal.VehicleSpecificationType item = mItem;
        boolean itemListenerJavaLangObjectNull = false;

        itemListenerJavaLangObjectNull = (itemListener) != (null);
        if (itemListenerJavaLangObjectNull) {
            itemListener.onItem(item);
        }
    }
    // bits: 0x1 itemListener, 0x2 isSelected, 0x4 item, 0x8 listener setup
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
