/*
 * Keeps one message row in step with four variables: selected, item, clickhandler and
 * longClickhandler. Each setter stores its value, ORs in a dirty bit under the lock and requests a
 * rebind. executeBindings takes and clears the bits, reads the item's getters once, and updates
 * only the views whose mask overlaps those bits. The row's listeners forward to handlers read at
 * event time, so a new handler or item takes effect on the next click without any view update.
 */
package com.ralrivik.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dornevan.callback.OnItemBooleanListener;
import com.dornevan.callback.OnItemListener;
import com.ralrivik.BR;
import com.ralrivik.dal.QuatenusMessageHeader;

/**
 * Binds a QuatenusMessageHeader to one message row: the icon for its priority and read state, the
 * subject, the sender and the received date, and the selection colour of the row. Clicks and long
 * clicks on the row go to the handler variables.
 */
public class ItemMessagesHeaderBindingImpl extends ItemMessagesHeaderBinding implements com.ralrivik.generated.callback.OnLongClickListener.Listener, com.ralrivik.generated.callback.OnClickListener.Listener {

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
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    // variables
    @Nullable
    private final android.view.View.OnLongClickListener mCallback2;
    /**
     * Click callback, built in the constructor with this as its listener, so a click reaches
     * _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ItemMessagesHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the LinearLayout root, the icon and the three text views, found through the
        // layout's tags because no id map is given.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemMessagesHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.ralrivik.generated.callback.OnLongClickListener(this, 2);
        // Both callbacks are created before invalidateAll, so the first pass, which attaches them,
        // never sees null.
        mCallback1 = new com.ralrivik.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the full-rebind bit. Every mask in executeBindings includes it, so the
                // first pass sets the colour, the listeners and all four row views.
                mDirtyFlags = 0x10L;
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
        // Compares the id with each BR constant; an unknown id leaves every field unchanged and
        // returns false.
        if (BR.selected == variableId) {
            setSelected((java.lang.Boolean) variable);
        }
        else if (BR.item == variableId) {
            setItem((QuatenusMessageHeader) variable);
        }
        else if (BR.clickhandler == variableId) {
            setClickhandler((OnItemListener) variable);
        }
        else if (BR.longClickhandler == variableId) {
            setLongClickhandler((OnItemBooleanListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The field is written before the dirty bit is set, so the pass that this bit triggers reads
     * the new value.
     */
    public void setSelected(@Nullable java.lang.Boolean Selected) {
        this.mSelected = Selected;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.selected);
        // A null Selected is passed as is to BindingUtils.setSelectedColor on the next pass.
        super.requestRebind();
    }
    public void setItem(@Nullable QuatenusMessageHeader Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    public void setClickhandler(@Nullable OnItemListener Clickhandler) {
        this.mClickhandler = Clickhandler;
        synchronized(this) {
            // No mask in executeBindings tests 0x4, so the pass changes no view;
            // _internalCallbackOnClick reads mClickhandler when the click happens.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.clickhandler);
        super.requestRebind();
    }
    public void setLongClickhandler(@Nullable OnItemBooleanListener LongClickhandler) {
        this.mLongClickhandler = LongClickhandler;
        synchronized(this) {
            // Like 0x4, bit 0x8 is tested by no mask; the long-click callback reads
            // mLongClickhandler when it fires.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.longClickhandler);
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
        synchronized(this) {
            // Copy and clear happen in one locked step: a setter that runs after this sets its bit
            // again and schedules another pass, so the change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        java.lang.Boolean selected = mSelected;
        QuatenusMessageHeader item = mItem;
        android.graphics.drawable.Drawable itemMessageDrawablePriority = null;
        java.lang.String itemSubject = null;
        java.lang.String itemFromUserName = null;
        java.lang.String itemReceivedDate = null;

        // 0x12 is item (0x2) or full rebind (0x10). For example, setItem alone gives dirty 0x2:
        // the item is read and its four views are set, while 0x2 & 0x11 and 0x2 & 0x10 are zero,
        // so the colour and the listeners stay as they were.
        if ((dirtyFlags & 0x12L) != 0) {



                // With a null item the four locals stay null, and the icon and the texts below are
                // set to null.
                if (item != null) {
                    // read item.messageDrawablePriority
                    itemMessageDrawablePriority = item.getMessageDrawablePriority();
                    // read item.subject
                    itemSubject = item.getSubject();
                    // read item.fromUserName
                    itemFromUserName = item.getFromUserName();
                    // read item.receivedDate
                    itemReceivedDate = item.getReceivedDate();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x11L) != 0) {

            // Runs on 0x1 (selected) or on 0x10; setItem alone never repaints the selection.
            com.ralrivik.utils.BindingUtils.setSelectedColor(this.mboundView0, selected);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // Attached once: the listeners read mItem and the handlers when they fire.
            this.mboundView0.setOnClickListener(mCallback1);
            this.mboundView0.setOnLongClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x12L) != 0) {

            // Only item-derived values are written here, so a pass for selected alone leaves the
            // icon and the texts untouched.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView1, itemMessageDrawablePriority);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, itemSubject);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, itemFromUserName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, itemReceivedDate);
        }
    }
    // callback impls
    public final boolean _internalCallbackOnLongClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item
        QuatenusMessageHeader item = mItem;
        // longClickhandler != null
        boolean longClickhandlerJavaLangObjectNull = false;
        // longClickhandler
        OnItemBooleanListener longClickhandler = mLongClickhandler;



        // With no long-click handler the event is left unconsumed.
        longClickhandlerJavaLangObjectNull = (longClickhandler) != (null);
        if (longClickhandlerJavaLangObjectNull) {



            // The handler's boolean is returned as is, so the handler decides whether the long
            // click is consumed; the item passed may be null.
            return longClickhandler.onItemBoolean(item);
        }
        return false;
    }
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // clickhandler
        OnItemListener clickhandler = mClickhandler;
        // item
        QuatenusMessageHeader item = mItem;
        // clickhandler != null
        boolean clickhandlerJavaLangObjectNull = false;



        // A null clickhandler makes the click a no-op; a non-null one gets the current mItem,
        // which may be null.
        clickhandlerJavaLangObjectNull = (clickhandler) != (null);
        if (clickhandlerJavaLangObjectNull) {



            clickhandler.onItem(item);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): selected
        flag 1 (0x2L): item
        flag 2 (0x4L): clickhandler
        flag 3 (0x8L): longClickhandler
        flag 4 (0x10L): null
    flag mapping end*/
}
