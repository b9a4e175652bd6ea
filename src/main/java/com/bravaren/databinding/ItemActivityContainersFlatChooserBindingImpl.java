/*
 * Binds one chooser row: a radio button shows selection, three image views and a text view reflect
 * the item, and two click targets pass the item to listeners. Each setter stores its value, sets
 * its own dirty bit (0x1 itemListener up to 0x20 selected) and requests a rebind; invalidateAll
 * sets 0x40. executeBindings takes and clears the flags, then updates only the view properties
 * whose inputs changed, testing masks that combine 0x40 with the relevant variable bits. Clicks
 * arrive by source id at _internalCallbackOnClick, which reads the listener and the item when the
 * click happens.
 */
package com.bravaren.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bravaren.BR;

public class ItemActivityContainersFlatChooserBindingImpl extends ItemActivityContainersFlatChooserBinding implements com.bravaren.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because no view here is found by id; all seven slots are filled from the views marked
     * for binding.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.RadioButton mboundView1;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView2;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView3;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView4;
    @NonNull
    private final android.widget.FrameLayout mboundView5;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView6;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback10;
    @Nullable
    private final android.view.View.OnClickListener mCallback9;

    /**
     * Seven slots: the root plus six bound child views.
     */
    public ItemActivityContainersFlatChooserBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemActivityContainersFlatChooserBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RadioButton) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (androidx.appcompat.widget.AppCompatImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (androidx.appcompat.widget.AppCompatTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.FrameLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (androidx.appcompat.widget.AppCompatImageView) bindings[6];
        this.mboundView6.setTag(null);
        setRootTag(root);
        // listeners
        mCallback10 = new com.bravaren.generated.callback.OnClickListener(this, 2);
        mCallback9 = new com.bravaren.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x40 stands for no variable; each mask tested in executeBindings except 0x80
            // includes it, and 0x80 is set only after a 0x4a match, so a full invalidate refreshes
            // every view.
            mDirtyFlags = 0x40L;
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
        if (BR.itemListener == variableId) {
            setItemListener((com.dornevan.callback.OnItemListener) variable);
        }
        else if (BR.item == variableId) {
            setItem((com.dornevan.web.dal.GetContainersFlatResult) variable);
        }
        else if (BR.itemSelectionListener == variableId) {
            setItemSelectionListener((com.dornevan.callback.OnItemListener) variable);
        }
        else if (BR.isLocked == variableId) {
            setIsLocked((java.lang.Boolean) variable);
        }
        else if (BR.hasChilds == variableId) {
            setHasChilds((java.lang.Boolean) variable);
        }
        else if (BR.selected == variableId) {
            setSelected((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x1 appears in no mask that executeBindings tests, so a new listener changes no view;
     * clicks read mItemListener directly.
     */
    @Override
    public void setItemListener(@Nullable com.dornevan.callback.OnItemListener ItemListener) {
        this.mItemListener = ItemListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.itemListener);
        super.requestRebind();
    }
    /**
     * Bit 0x2 is part of masks 0x42 and 0x4a, so a new item refreshes the description, the
     * visibility flag for mboundView3 and the radio button's invisibility.
     */
    @Override
    public void setItem(@Nullable com.dornevan.web.dal.GetContainersFlatResult Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    /**
     * Like setItemListener, bit 0x4 only matters on the click path.
     */
    @Override
    public void setItemSelectionListener(@Nullable com.dornevan.callback.OnItemListener ItemSelectionListener) {
        this.mItemSelectionListener = ItemSelectionListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.itemSelectionListener);
        super.requestRebind();
    }
    /**
     * Bit 0x8 is part of 0x4a and 0x48, so a change updates the radio button's invisibility and
     * the flag for mboundView2.
     */
    @Override
    public void setIsLocked(@Nullable java.lang.Boolean IsLocked) {
        this.mIsLocked = IsLocked;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.isLocked);
        super.requestRebind();
    }
    /**
     * Bit 0x10 updates mboundView2, mboundView3 and mboundView6 together.
     */
    @Override
    public void setHasChilds(@Nullable java.lang.Boolean HasChilds) {
        this.mHasChilds = HasChilds;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.hasChilds);
        super.requestRebind();
    }
    /**
     * Bit 0x20 updates only the radio button's checked state.
     */
    @Override
    public void setSelected(@Nullable java.lang.Boolean Selected) {
        this.mSelected = Selected;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.selected);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock keeps any flag a setter adds during binding for the
        // next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.dornevan.callback.OnItemListener itemListener = mItemListener;
        com.dornevan.web.dal.GetContainersFlatResult item = mItem;
        com.dornevan.callback.OnItemListener itemSelectionListener = mItemSelectionListener;
        java.lang.Boolean isLocked = mIsLocked;
        java.lang.Boolean hasChilds = mHasChilds;
        java.lang.Boolean selected = mSelected;
        // These defaults stand whenever a branch's mask misses; a null item leaves containerId 0
        // and the description null.
        boolean safeUnboxIsLocked = false;
        boolean safeUnboxHasChilds = false;
        java.lang.String ItemDescription = null;
        int ItemContainerId = 0;
        int ItemContainerId2 = 0;
        boolean safeUnboxSelected = false;
        boolean safeUnboxItemContainerIdIntMinValue = false;
        boolean IsLockedBooleanFalse = false;
        boolean ItemContainerIdIntMinValueJavaLangObjectNull = false;




        // Runs when the item changes or on full invalidate. 0x80000000 equals Integer.MIN_VALUE,
        // so the flag for mboundView3 is false only for that id. For example, id 12 gives true,
        // and a null item leaves 0, which also gives true.
        if ((dirtyFlags & 0x42L) != 0) {



                if (item != null) {
                    // read item.containerId
                    ItemContainerId = item.getContainerId();
                    // read item.description
                    ItemDescription = item.getDescription();
                }


                // read (item.containerId) != (0x80000000)
                ItemContainerIdIntMinValueJavaLangObjectNull = (ItemContainerId) != (0x80000000);
        }
        // Sets 0x100 when isLocked unboxes true and 0x80 otherwise; the bit picks which side of
        // isLocked ? true : containerId == Integer.MIN_VALUE is evaluated. A null isLocked counts
        // as false.
        if ((dirtyFlags & 0x4aL) != 0) {


                // read isLocked
                isLocked = mIsLocked;


                // read ViewDataBinding.safeUnbox(isLocked)
                safeUnboxIsLocked = ViewDataBinding.safeUnbox(isLocked);
                if((dirtyFlags & 0x4aL) != 0) {
                    if(safeUnboxIsLocked) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
            // Holds the negation of isLocked, so mboundView2 receives true when the row is
            // unlocked; an item change alone (0x2) does not recompute it.
            if ((dirtyFlags & 0x48L) != 0) {

                    // read !ViewDataBinding.safeUnbox(isLocked)
                    IsLockedBooleanFalse = ViewDataBinding.safeUnbox((!safeUnboxIsLocked));
            }
        }
        // A null hasChilds unboxes to false.
        if ((dirtyFlags & 0x50L) != 0) {


                // read hasChilds
                hasChilds = mHasChilds;


                // read ViewDataBinding.safeUnbox(hasChilds)
                safeUnboxHasChilds = ViewDataBinding.safeUnbox(hasChilds);
        }
        // A null selected unboxes to false.
        if ((dirtyFlags & 0x60L) != 0) {


                // read selected
                selected = mSelected;


                // read ViewDataBinding.safeUnbox(selected)
                safeUnboxSelected = ViewDataBinding.safeUnbox(selected);
        }
        // Reached only when isLocked was false in this pass. It reads containerId, or 0 for a null
        // item, and tests for Integer.MIN_VALUE: id 7 gives false, Integer.MIN_VALUE gives true.
        if ((dirtyFlags & 0x80L) != 0) {



                if (item != null) {
                    // read item.containerId
                    ItemContainerId2 = item.getContainerId();
                }
                // read item.containerId == Integer.MIN_VALUE
                safeUnboxItemContainerIdIntMinValue = (ItemContainerId2) == (Integer.MIN_VALUE);
        }

        // When the row is locked, the whole expression is true without reading containerId, so the
        // radio button receives true whatever the item holds.
        if ((dirtyFlags & 0x4aL) != 0) {

                if((dirtyFlags & 0x4aL) != 0) {
                    if(safeUnboxIsLocked) {

                        safeUnboxItemContainerIdIntMinValue = true;
                    }
                }
        }
        // A null selected passes false and unchecks the button.
        if ((dirtyFlags & 0x60L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView1, safeUnboxSelected);
        }
        // The value passed is isLocked || containerId == Integer.MIN_VALUE, computed in the two
        // steps above.
        if ((dirtyFlags & 0x4aL) != 0) {

            com.dornevan.utils.BindingUtils.setInvisibility(this.mboundView1, safeUnboxItemContainerIdIntMinValue);
        }
        if ((dirtyFlags & 0x50L) != 0) {

            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView2, safeUnboxHasChilds);
            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView3, safeUnboxHasChilds);
            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView6, safeUnboxHasChilds);
        }
        if ((dirtyFlags & 0x48L) != 0) {

            com.dornevan.utils.BindingUtils.setInvisibility(this.mboundView2, IsLockedBooleanFalse);
        }
        if ((dirtyFlags & 0x42L) != 0) {

            com.dornevan.utils.BindingUtils.setInvisibility(this.mboundView3, ItemContainerIdIntMinValueJavaLangObjectNull);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, ItemDescription);
        }
        // Listeners are attached only on a full invalidate; they never need re-attaching because
        // each click reads the listener fields.
        if ((dirtyFlags & 0x40L) != 0) {

            this.mboundView5.setOnClickListener(mCallback9);
            this.mboundView6.setOnClickListener(mCallback10);
        }
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Source id 1 comes from mCallback9 on mboundView5, id 2 from mCallback10 on mboundView6;
        // any other id does nothing.
        switch(sourceId) {
            case 1: {
                // itemSelectionListener
                com.dornevan.callback.OnItemListener itemSelectionListener = mItemSelectionListener;
                // item
                com.dornevan.web.dal.GetContainersFlatResult item = mItem;
                // itemSelectionListener != null
                boolean itemSelectionListenerJavaLangObjectNull = false;



                // A null selection listener makes the click a no-op; the item is passed on even if
                // null.
                itemSelectionListenerJavaLangObjectNull = (itemSelectionListener) != (null);
                if (itemSelectionListenerJavaLangObjectNull) {




                    itemSelectionListener.onItem(item);
                }
                break;
            }
            case 2: {
                // itemListener
                com.dornevan.callback.OnItemListener itemListener = mItemListener;
                // item
                com.dornevan.web.dal.GetContainersFlatResult item = mItem;
                // itemListener != null
                boolean itemListenerJavaLangObjectNull = false;



                // A null item listener makes the click a no-op; the item is passed on even if
                // null.
                itemListenerJavaLangObjectNull = (itemListener) != (null);
                if (itemListenerJavaLangObjectNull) {



                    itemListener.onItem(item);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): itemListener
        flag 1 (0x2L): item
        flag 2 (0x4L): itemSelectionListener
        flag 3 (0x8L): isLocked
        flag 4 (0x10L): hasChilds
        flag 5 (0x20L): selected
        flag 6 (0x40L): null
        flag 7 (0x80L): isLocked ? true : item.containerId == Integer.MIN_VALUE
        flag 8 (0x100L): isLocked ? true : item.containerId == Integer.MIN_VALUE
    flag mapping end*/
}
