/*
 * Binds a QOSDMessageAsync item and five display inputs to seven views. Each setter stores its
 * value, sets one bit of mDirtyFlags under the object lock and requests a rebind. executeBindings
 * then takes and clears those bits and refreshes only the views whose inputs changed. A seventh
 * bit, set by invalidateAll, is part of every mask, so it re-runs every step and also attaches the
 * click listeners. Clicks and long clicks on the clickable view come back through the two callback
 * methods, which read the current handler and item when the event fires, so changing a handler
 * needs no rebind.
 */
package com.ralrivik.databinding;

import android.text.Spanned;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dornevan.database.contract.QOSDMessageAsync;
import com.ralrivik.BR;

public class ItemMessagesAsyncBindingImpl extends ItemMessagesAsyncBinding implements com.ralrivik.generated.callback.OnLongClickListener.Listener, com.ralrivik.generated.callback.OnClickListener.Listener {

    /**
     * Both stay null, so mapBindings locates the seven views only through their layout tags and
     * not through includes or id lookups.
     */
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
    private final android.widget.ImageView priorityIcon;
    @NonNull
    private final android.widget.TextView subjectView;
    @NonNull
    private final android.widget.TextView dateView;
    @NonNull
    private final android.widget.TextView senderView;
    @NonNull
    private final android.view.View clickableView;
    /**
     * Both listener wrappers are built once in the constructor with this binding as their listener
     * and with source ids 1 and 2; the callback methods below ignore the id.
     */
    @Nullable
    private final android.view.View.OnLongClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ItemMessagesAsyncBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of seven views, indexed 0 to 6, and the private constructor
        // casts the entries in that fixed order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemMessagesAsyncBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields are registered, so onFieldChange never has anything to react
        // to.
        super(bindingComponent, root, 0
            );
        this.cardView = (com.bravaren.widget.CardView) bindings[0];
        // Each view's tag is cleared once the view is captured, since the tag only located it
        // during mapping.
        this.cardView.setTag(null);
        this.messageIcon = (android.widget.ImageView) bindings[1];
        this.messageIcon.setTag(null);
        this.priorityIcon = (android.widget.ImageView) bindings[2];
        this.priorityIcon.setTag(null);
        this.subjectView = (android.widget.TextView) bindings[3];
        this.subjectView.setTag(null);
        this.dateView = (android.widget.TextView) bindings[4];
        this.dateView.setTag(null);
        this.senderView = (android.widget.TextView) bindings[5];
        this.senderView.setTag(null);
        this.clickableView = (android.view.View) bindings[6];
        this.clickableView.setTag(null);
        // Stores this binding on the root view so the binding can be found from the view later.
        setRootTag(root);
        // listeners
        mCallback2 = new com.ralrivik.generated.callback.OnLongClickListener(this, 1);
        mCallback1 = new com.ralrivik.generated.callback.OnClickListener(this, 2);
        // Starts from the full-bind bit, so the first executeBindings pass sets every view and
        // attaches both listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x40 is contained in every mask in executeBindings, so
                // this single bit already covers any other pending bits.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from any setter call until executeBindings takes the flags and zeroes
            // them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Dispatches on the BR id; an id this layout does not use changes nothing and returns
        // false, while a value of the wrong type throws ClassCastException at the cast.
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((QOSDMessageAsync) variable);
        }
        else if (BR.longClickhandler == variableId) {
            setLongClickhandler((com.dornevan.callback.OnItemBooleanListener) variable);
        }
        else if (BR.dateFormatter == variableId) {
            setDateFormatter((java.text.DateFormat) variable);
        }
        else if (BR.priorityDrawable == variableId) {
            setPriorityDrawable((android.graphics.drawable.Drawable) variable);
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

    public void setItem(@Nullable QOSDMessageAsync Item) {
        // Every setter follows the same order: write the field, set its bit under the lock, notify
        // property listeners, request a rebind. Because the field is written before the locked
        // bit, an executeBindings pass that sees the bit also sees the new value.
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
            // Bit 0x2 appears in no executeBindings mask, and neither does the click handler's
            // 0x20; handlers are read at event time instead.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.longClickhandler);
        super.requestRebind();
    }
    public void setDateFormatter(@Nullable java.text.DateFormat DateFormatter) {
        this.mDateFormatter = DateFormatter;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.dateFormatter);
        super.requestRebind();
    }
    public void setPriorityDrawable(@Nullable android.graphics.drawable.Drawable PriorityDrawable) {
        this.mPriorityDrawable = PriorityDrawable;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.priorityDrawable);
        super.requestRebind();
    }
    public void setSelected(@Nullable java.lang.Boolean Selected) {
        this.mSelected = Selected;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.selected);
        super.requestRebind();
    }
    public void setClickhandler(@Nullable com.dornevan.callback.OnItemListener Clickhandler) {
        this.mClickhandler = Clickhandler;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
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
        // Reading and zeroing the flags in one locked step means a setter that runs during this
        // pass sets a fresh bit and gets its own rebind instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        com.dornevan.database.contract.QOSDMessageAsync item = mItem;
        // Each field is read once, so the whole pass works from one consistent set of values even
        // if a setter runs meanwhile.
        com.dornevan.callback.OnItemBooleanListener longClickhandler = mLongClickhandler;
        Spanned itemHtmlSubject = null;
        android.graphics.drawable.Drawable priorityDrawable = mPriorityDrawable;
        java.lang.Boolean selected = mSelected;
        java.lang.String dateFormatterFormatItemMessageDateEpochUTC = null;
        com.dornevan.callback.OnItemListener clickhandler = mClickhandler;
        java.text.DateFormat dateFormatter = mDateFormatter;
        long itemMessageDateEpochUTC = 0;

        // 0x45 means item (0x1), dateFormatter (0x4) or a full bind (0x40); only these cases need
        // values read from the item.
        if ((dirtyFlags & 0x45L) != 0) {


            if (((dirtyFlags & 0x41L) != 0)) {

                    // A null item leaves the subject null, so the subject view is set to null
                    // text.
                    if (item != null) {
                        // read item.htmlSubject
                        itemHtmlSubject = item.getHtmlSubject();
                    }
            }
            if ((dirtyFlags & 0x45L) != 0) {

                    // With a null item the date value stays 0. If a formatter is set, that 0 is
                    // still formatted, and DateFormat reads a number as milliseconds since the
                    // epoch. A null formatter leaves the date text null.
                    if (item != null) {
                        // read item.messageDateEpochUTC
                        itemMessageDateEpochUTC = item.getMessageDateEpochUTC();
                    }


                    if (dateFormatter != null) {
                        // read dateFormatter.format(itemMessageDateEpochUTC)
                        dateFormatterFormatItemMessageDateEpochUTC = dateFormatter.format(itemMessageDateEpochUTC);
                    }
            }
        }
        // Example: after setPriorityDrawable alone the flags are 0x8. Of all the masks, only 0x48
        // matches, so only the priority icon is touched.
        if ((dirtyFlags & 0x48L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.priorityIcon, priorityDrawable);
        }
        if ((dirtyFlags & 0x50L) != 0) {
            com.ralrivik.utils.BindingUtils.setSelectedColor(this.cardView, selected);
        }
        if ((dirtyFlags & 0x41L) != 0) {
            // Runs on an item change or a full bind. A new dateFormatter alone (0x4) skips this
            // step and only re-formats the date below.
            com.ralrivik.utils.BindingUtils.setMessageAsyncIcon(this.messageIcon, item);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subjectView, itemHtmlSubject);
            com.ralrivik.utils.BindingUtils.setMessageAsyncSender(this.senderView, item);
        }
        if ((dirtyFlags & 0x45L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateView, dateFormatterFormatItemMessageDateEpochUTC);
        }
        // Only a full bind reaches here, so the listeners are attached once, and later handler
        // changes reach them through the callback methods.
        if ((dirtyFlags & 0x40L) != 0) {
            this.clickableView.setOnLongClickListener(mCallback2);
            this.clickableView.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    public final boolean _internalCallbackOnLongClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item
        com.dornevan.database.contract.QOSDMessageAsync item = mItem;
        // longClickhandler != null
        boolean longClickhandlerJavaLangObjectNull = false;
        // longClickhandler
        com.dornevan.callback.OnItemBooleanListener longClickhandler = mLongClickhandler;



        // Returns the handler's result for the current item, which may be null; with no handler
        // set it returns false.
        longClickhandlerJavaLangObjectNull = (longClickhandler) != (null);
        if (longClickhandlerJavaLangObjectNull) {




            return longClickhandler.onItemBoolean(item);
        }
        return false;
    }
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // clickhandler
        com.dornevan.callback.OnItemListener clickhandler = mClickhandler;
        // item
        com.dornevan.database.contract.QOSDMessageAsync item = mItem;
        // clickhandler != null
        boolean clickhandlerJavaLangObjectNull = false;



        clickhandlerJavaLangObjectNull = (clickhandler) != (null);
        // With no handler set a click does nothing; otherwise the handler receives the current
        // item, which may be null.
        if (clickhandlerJavaLangObjectNull) {




            clickhandler.onItem(item);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): longClickhandler
        flag 2 (0x4L): dateFormatter
        flag 3 (0x8L): priorityDrawable
        flag 4 (0x10L): selected
        flag 5 (0x20L): clickhandler
        flag 6 (0x40L): null
    flag mapping end*/
}
