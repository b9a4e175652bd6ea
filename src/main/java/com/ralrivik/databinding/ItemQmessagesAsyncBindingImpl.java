/*
 * Keeps one card row in step with five variables. Each setter stores its value, ORs in its own bit
 * and requests a rebind. executeBindings takes and clears the bits, then tests each group of views
 * against a mask of the bits that group depends on, so a new DateFormat, for example, rewrites
 * only the date. Handler setters touch no view, because the callbacks read the handlers and the
 * item when an event arrives.
 */
package com.ralrivik.databinding;

import android.text.Spanned;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrivik.BR;
import com.ralrivik.database.entity.QMessageAsync;

/**
 * Binds a QMessageAsync to one card row: the sender's photo, the direction and read-state icons,
 * subject, sender or recipients, date and selection colour; clicks and long clicks go to the
 * handler variables.
 */
public class ItemQmessagesAsyncBindingImpl extends ItemQmessagesAsyncBinding implements com.ralrivik.generated.callback.OnLongClickListener.Listener, com.ralrivik.generated.callback.OnClickListener.Listener {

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
    private final com.bravaren.widget.CardView cardView;
    @NonNull
    private final android.widget.ImageView messageIcon;
    @NonNull
    private final android.widget.ImageView directionIcon;
    @NonNull
    private final android.widget.ImageView readStateIcon;
    @NonNull
    private final android.widget.TextView subjectView;
    @NonNull
    private final android.widget.TextView dateView;
    @NonNull
    private final android.widget.TextView senderView;
    /**
     * A clickable area separate from the card root; the listeners are set on this view, not on the
     * card.
     */
    @NonNull
    private final android.view.View clickableView;
    /**
     * Built in the constructor with this as its listener; a long click ends in
     * _internalCallbackOnLongClick.
     */
    @Nullable
    private final android.view.View.OnLongClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ItemQmessagesAsyncBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the card root at 0 and seven child views, found through the layout's tags
        // because there is no id map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemQmessagesAsyncBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        // Each view is taken from its slot and its tag is then cleared; the casts fail if the
        // layout's view types change.
        this.cardView = (com.bravaren.widget.CardView) bindings[0];
        this.cardView.setTag(null);
        this.messageIcon = (android.widget.ImageView) bindings[1];
        this.messageIcon.setTag(null);
        this.directionIcon = (android.widget.ImageView) bindings[2];
        this.directionIcon.setTag(null);
        this.readStateIcon = (android.widget.ImageView) bindings[3];
        this.readStateIcon.setTag(null);
        this.subjectView = (android.widget.TextView) bindings[4];
        this.subjectView.setTag(null);
        this.dateView = (android.widget.TextView) bindings[5];
        this.dateView.setTag(null);
        this.senderView = (android.widget.TextView) bindings[6];
        this.senderView.setTag(null);
        this.clickableView = (android.view.View) bindings[7];
        this.clickableView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.ralrivik.generated.callback.OnLongClickListener(this, 1);
        mCallback1 = new com.ralrivik.generated.callback.OnClickListener(this, 2);
        // Runs after the callbacks exist, so the first pass attaches non-null listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 (flag 5) is the full-rebind bit, which every mask in executeBindings
                // includes.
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
        // Unknown ids return false and leave all fields unchanged.
        if (BR.item == variableId) {
            setItem((QMessageAsync) variable);
        }
        else if (BR.longClickhandler == variableId) {
            setLongClickhandler((com.dornevan.callback.OnItemBooleanListener) variable);
        }
        else if (BR.dateFormatter == variableId) {
            setDateFormatter((java.text.DateFormat) variable);
        }
        else if (BR.selected == variableId) {
            setSelected((java.lang.Boolean) variable);
        }
        else if (BR.clickhandler == variableId) {
            setClickhandler((com.dornevan.callback.OnItemListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable QMessageAsync Item) {
        // The field is written before the bit is set, so the pass that this bit triggers reads the
        // new item.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    public void setLongClickhandler(@Nullable com.dornevan.callback.OnItemBooleanListener LongClickhandler) {
        this.mLongClickhandler = LongClickhandler;
        synchronized(this) {
            // Bit 0x2 is in no mask in executeBindings; the new handler is read only when a long
            // click fires.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.longClickhandler);
        super.requestRebind();
    }
    public void setDateFormatter(@Nullable java.text.DateFormat DateFormatter) {
        this.mDateFormatter = DateFormatter;
        synchronized(this) {
            // 0x4 matches only the 0x25 group, so only the date text is recomputed.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.dateFormatter);
        super.requestRebind();
    }
    public void setSelected(@Nullable java.lang.Boolean Selected) {
        // A null value is passed as is to BindingUtils.setSelectedColor on the next pass that
        // matches 0x28.
        this.mSelected = Selected;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.selected);
        super.requestRebind();
    }
    public void setClickhandler(@Nullable com.dornevan.callback.OnItemListener Clickhandler) {
        this.mClickhandler = Clickhandler;
        synchronized(this) {
            // Bit 0x10 is in no mask either; _internalCallbackOnClick reads mClickhandler when the
            // click happens.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.clickhandler);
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
            // Copy and clear under one lock: a setter that runs later sets a fresh bit and asks
            // for another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        QMessageAsync item = mItem;
        // These locals stay null for a null item, and the views below are then set to null text.
        Spanned itemHtmlSubject = null;
        java.lang.String itemSenderToDisplay = null;
        java.lang.Boolean selected = mSelected;
        java.lang.String itemDateToDisplay = null;
        java.text.DateFormat dateFormatter = mDateFormatter;

        // 0x25 is item (0x1), dateFormatter (0x4) and full rebind (0x20): the date needs both.
        if ((dirtyFlags & 0x25L) != 0) {
            // For example, setDateFormatter alone gives dirty 0x4: the outer test passes, but 0x4
            // & 0x21 is 0, so the subject and sender are not read and only the date is rebuilt.
            if (((dirtyFlags & 0x21L) != 0)) {
                    if (item != null) {
                        // read item.htmlSubject and item.senderToDisplay
                        itemHtmlSubject = item.getHtmlSubject();
                        itemSenderToDisplay = item.getSenderToDisplay();
                    }
            }
            // Both must be non-null; if either is null, the date view is set to null.
            if (item != null && dateFormatter != null) {
                // read item.getDateToDisplay(dateFormatter)
                itemDateToDisplay = item.getDateToDisplay(dateFormatter);
            }
        }
        // 0x28 is selected (0x8) or full rebind.
        if ((dirtyFlags & 0x28L) != 0) {
            com.ralrivik.utils.BindingUtils.setSelectedColor(this.cardView, selected);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            // These helpers receive the whole item, null included, and choose the icons
            // themselves.
            com.ralrivik.utils.BindingUtils.setQMessageAsyncIcon(this.messageIcon, item);
            com.ralrivik.utils.BindingUtils.setQMessageAsyncDirectionIcon(this.directionIcon, item);
            com.ralrivik.utils.BindingUtils.setQMessageAsyncReadStateIcon(this.readStateIcon, item);
            // The subject is a Spanned, so any styling it carries reaches the text view.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subjectView, itemHtmlSubject);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.senderView, itemSenderToDisplay);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateView, itemDateToDisplay);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // Listeners read mItem and the handlers at click time, so they are attached once.
            this.clickableView.setOnLongClickListener(mCallback2);
            this.clickableView.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    public final boolean _internalCallbackOnLongClick(int sourceId , android.view.View callbackArg_0) {
        QMessageAsync item = mItem;
        com.dornevan.callback.OnItemBooleanListener longClickhandler = mLongClickhandler;
        // With no handler the long click returns false and is not consumed; otherwise the
        // handler's own answer is returned.
        if (longClickhandler != null) {
            return longClickhandler.onItemBoolean(item);
        }
        return false;
    }
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        com.dornevan.callback.OnItemListener clickhandler = mClickhandler;
        QMessageAsync item = mItem;
        // A null handler makes the click a no-op; the item passed may be null.
        if (clickhandler != null) {
            clickhandler.onItem(item);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): longClickhandler
        flag 2 (0x4L): dateFormatter
        flag 3 (0x8L): selected
        flag 4 (0x10L): clickhandler
        flag 5 (0x20L): null
    flag mapping end*/
}
