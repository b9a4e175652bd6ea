/*
 * Binds a QOSDMessageOperationAsync item and seven display inputs to ten views. Each setter stores
 * its value, sets one bit of mDirtyFlags under the object lock and requests a rebind.
 * executeBindings takes and clears those bits and refreshes only the views whose inputs changed.
 * The ninth bit, 0x100, is set by invalidateAll and is part of every mask, so it drives every step
 * and attaches the click listeners. The item supplies subject, name, last send error, icon and an
 * epoch value for the date formatter. Operation type, colour and text colour style the type label
 * and its container.
 */
package com.ralrivik.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dornevan.database.contract.QOSDMessageOperationAsync;
import com.ralrivik.BR;

public class ItemMessagesAsyncErrorBindingImpl extends ItemMessagesAsyncErrorBinding implements com.ralrivik.generated.callback.OnLongClickListener.Listener, com.ralrivik.generated.callback.OnClickListener.Listener {

    /**
     * Both stay null, so mapBindings finds the ten views only through their layout tags.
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
    private final android.widget.FrameLayout selectedContainer;
    @NonNull
    private final android.widget.LinearLayout colorContainer;
    @NonNull
    private final android.widget.TextView typeView;
    @NonNull
    private final android.widget.ImageView operationIcon;
    @NonNull
    private final android.widget.TextView subjectView;
    @NonNull
    private final android.widget.TextView dateView;
    @NonNull
    private final android.widget.TextView nameView;
    @NonNull
    private final android.widget.TextView errorView;
    @NonNull
    private final android.widget.FrameLayout clickableContainer;
    /**
     * Both listener wrappers are built once with this binding and source ids 1 and 2; the callback
     * methods below ignore the id.
     */
    @Nullable
    private final android.view.View.OnLongClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ItemMessagesAsyncErrorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns ten views, indexed 0 to 9, which the private constructor casts in
        // that order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ItemMessagesAsyncErrorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields are registered, which is why onFieldChange returns false
        // unconditionally.
        super(bindingComponent, root, 0
            );
        this.cardView = (com.bravaren.widget.CardView) bindings[0];
        // Each tag is cleared once the view is captured, since the tag only located it during
        // mapping.
        this.cardView.setTag(null);
        this.selectedContainer = (android.widget.FrameLayout) bindings[1];
        this.selectedContainer.setTag(null);
        this.colorContainer = (android.widget.LinearLayout) bindings[2];
        this.colorContainer.setTag(null);
        this.typeView = (android.widget.TextView) bindings[3];
        this.typeView.setTag(null);
        this.operationIcon = (android.widget.ImageView) bindings[4];
        this.operationIcon.setTag(null);
        this.subjectView = (android.widget.TextView) bindings[5];
        this.subjectView.setTag(null);
        this.dateView = (android.widget.TextView) bindings[6];
        this.dateView.setTag(null);
        this.nameView = (android.widget.TextView) bindings[7];
        this.nameView.setTag(null);
        this.errorView = (android.widget.TextView) bindings[8];
        this.errorView.setTag(null);
        this.clickableContainer = (android.widget.FrameLayout) bindings[9];
        this.clickableContainer.setTag(null);
        // Stores this binding on the root view so the binding can be found from the view later.
        setRootTag(root);
        // listeners
        mCallback2 = new com.ralrivik.generated.callback.OnLongClickListener(this, 1);
        mCallback1 = new com.ralrivik.generated.callback.OnClickListener(this, 2);
        // Starts from the full-bind bit, so the first pass sets all ten views and attaches both
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x100 is in every executeBindings mask, so it alone
                // re-runs every step.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from any setter call until executeBindings zeroes the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Dispatches on the BR id across the eight variables; an unknown id changes nothing and
        // returns false, and a value of the wrong type throws ClassCastException at its cast.
        boolean variableSet = true;
        if (BR.operationColor == variableId) {
            setOperationColor((java.lang.Integer) variable);
        }
        else if (BR.item == variableId) {
            setItem((QOSDMessageOperationAsync) variable);
        }
        else if (BR.longClickhandler == variableId) {
            setLongClickhandler((com.dornevan.callback.OnItemBooleanListener) variable);
        }
        else if (BR.dateFormatter == variableId) {
            setDateFormatter((java.text.DateFormat) variable);
        }
        else if (BR.operationType == variableId) {
            setOperationType((java.lang.String) variable);
        }
        else if (BR.selected == variableId) {
            setSelected((java.lang.Boolean) variable);
        }
        else if (BR.clickhandler == variableId) {
            setClickhandler((com.dornevan.callback.OnItemListener) variable);
        }
        else if (BR.operationTextColor == variableId) {
            setOperationTextColor((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setOperationColor(@Nullable java.lang.Integer OperationColor) {
        // Same order in every setter: write the field, set its bit under the lock, notify property
        // listeners, request a rebind. Because the field is written before the bit, a pass that
        // sees the bit also sees the value.
        this.mOperationColor = OperationColor;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.operationColor);
        super.requestRebind();
    }
    public void setItem(@Nullable QOSDMessageOperationAsync Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    public void setLongClickhandler(@Nullable com.dornevan.callback.OnItemBooleanListener LongClickhandler) {
        this.mLongClickhandler = LongClickhandler;
        synchronized(this) {
            // Bits 0x4 and the click handler's 0x40 appear in no executeBindings mask; handlers
            // are read at event time instead.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.longClickhandler);
        super.requestRebind();
    }
    public void setDateFormatter(@Nullable java.text.DateFormat DateFormatter) {
        this.mDateFormatter = DateFormatter;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.dateFormatter);
        super.requestRebind();
    }
    public void setOperationType(@Nullable java.lang.String OperationType) {
        this.mOperationType = OperationType;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.operationType);
        super.requestRebind();
    }
    public void setSelected(@Nullable java.lang.Boolean Selected) {
        this.mSelected = Selected;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.selected);
        super.requestRebind();
    }
    public void setClickhandler(@Nullable com.dornevan.callback.OnItemListener Clickhandler) {
        this.mClickhandler = Clickhandler;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.clickhandler);
        super.requestRebind();
    }
    public void setOperationTextColor(@Nullable java.lang.Integer OperationTextColor) {
        this.mOperationTextColor = OperationTextColor;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.operationTextColor);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reading and zeroing the flags in one locked step means a setter running during this pass
        // sets a fresh bit and triggers its own rebind.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        java.lang.Integer operationColor = mOperationColor;
        // Each field is read once, so one pass uses a consistent set of values even if setters run
        // meanwhile.
        com.dornevan.database.contract.QOSDMessageOperationAsync item = mItem;
        java.lang.String itemName = null;
        android.graphics.drawable.Drawable colorContainerAndroidBackgroundOperationColorColorDrawable = null;
        java.lang.String dateFormatterFormatItemEpoch = null;
        java.lang.String itemLastSendError = null;
        com.dornevan.callback.OnItemBooleanListener longClickhandler = mLongClickhandler;
        java.text.DateFormat dateFormatter = mDateFormatter;
        java.lang.Boolean selected = mSelected;
        com.dornevan.callback.OnItemListener clickhandler = mClickhandler;
        java.lang.Integer operationTextColor = mOperationTextColor;
        long itemEpoch = 0;
        java.lang.String operationType = mOperationType;
        java.lang.String itemSubject = null;
        // Stays 0 unless the text-colour step below runs.
        int operationTextColorInt = 0;

        // 0x101 means operationColor or a full bind; the colour is converted to a drawable here
        // and applied as the container background further down.
        if ((dirtyFlags & 0x101L) != 0) {

                // read androidx.databinding.adapters.Converters.convertColorToDrawable(operationColor)
                colorContainerAndroidBackgroundOperationColorColorDrawable = androidx.databinding.adapters.Converters.convertColorToDrawable(operationColor);
        }
        // 0x10a means item (0x2), dateFormatter (0x8) or a full bind. Example: after
        // setDateFormatter alone the flags are 0x8. Only the 0x10a checks match, so the date is
        // re-formatted and the subject, name and error reads are skipped.
        if ((dirtyFlags & 0x10aL) != 0) {


            if (((dirtyFlags & 0x102L) != 0)) {

                    // A null item leaves name, last send error and subject null, so those three
                    // views are set to null text.
                    if (item != null) {
                        // read item.name
                        itemName = item.getName();
                        // read item.lastSendError
                        itemLastSendError = item.getLastSendError();
                        // read item.subject
                        itemSubject = item.getSubject();
                    }
            }
            if ((dirtyFlags & 0x10aL) != 0) {

                    // With a null item the epoch stays 0, and a set formatter still formats it;
                    // DateFormat reads a number as milliseconds since the epoch. A null formatter
                    // leaves the date text null.
                    if (item != null) {
                        // read item.epoch
                        itemEpoch = item.getEpoch();
                    }


                    if (dateFormatter != null) {
                        // read dateFormatter.format(itemEpoch)
                        dateFormatterFormatItemEpoch = dateFormatter.format(itemEpoch);
                    }
            }
        }
        if ((dirtyFlags & 0x110L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.typeView, operationType);
        }
        // The selection colour goes to the selected container, not to the card.
        if ((dirtyFlags & 0x120L) != 0) {
            com.ralrivik.utils.BindingUtils.setSelectedColor(this.selectedContainer, selected);
        }
        if ((dirtyFlags & 0x180L) != 0) {
            // safeUnbox turns a null text colour into 0, which as an ARGB colour is fully
            // transparent. Example: setOperationTextColor(null) sets bit 0x80, this step runs, and
            // the type label gets colour 0.
            operationTextColorInt = androidx.databinding.ViewDataBinding.safeUnbox(operationTextColor);
            this.typeView.setTextColor(operationTextColorInt);
        }
        if ((dirtyFlags & 0x101L) != 0) {
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.colorContainer, colorContainerAndroidBackgroundOperationColorColorDrawable);
        }
        if ((dirtyFlags & 0x102L) != 0) {
            // Runs on an item change or a full bind: the icon and three texts are refreshed from
            // the same item.
            com.ralrivik.utils.BindingUtils.setMessageAsyncOperationIcon(this.operationIcon, item);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subjectView, itemSubject);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, itemName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.errorView, itemLastSendError);
        }
        if ((dirtyFlags & 0x10aL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateView, dateFormatterFormatItemEpoch);
        }
        // Only a full bind reaches here, so the listeners are attached once and read the current
        // handlers through the callback methods.
        if ((dirtyFlags & 0x100L) != 0) {
            this.clickableContainer.setOnLongClickListener(mCallback2);
            this.clickableContainer.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    public final boolean _internalCallbackOnLongClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item
        com.dornevan.database.contract.QOSDMessageOperationAsync item = mItem;
        // longClickhandler != null
        boolean longClickhandlerJavaLangObjectNull = false;
        // longClickhandler
        com.dornevan.callback.OnItemBooleanListener longClickhandler = mLongClickhandler;



        // Returns the handler's result for the current item, which may be null; with no handler
        // set it returns false.
        longClickhandlerJavaLangObjectNull = (longClickhandler) != (null);
        if (longClickhandlerJavaLangObjectNull) {


            boolean longClickhandlerJavaLangObjectNullLongClickhandlerOnItemBooleanItem = false;

            // longClickhandler.onItemBoolean(item)
            longClickhandlerJavaLangObjectNullLongClickhandlerOnItemBooleanItem = longClickhandler.onItemBoolean(item);
        return longClickhandlerJavaLangObjectNullLongClickhandlerOnItemBooleanItem;
        }
        return false;
    }
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // clickhandler != null
        boolean clickhandlerJavaLangObjectNull = false;
        // clickhandler
        com.dornevan.callback.OnItemListener clickhandler = mClickhandler;
        // item
        com.dornevan.database.contract.QOSDMessageOperationAsync item = mItem;



        // With no handler set a click does nothing; otherwise the handler receives the current
        // item, which may be null.
        clickhandlerJavaLangObjectNull = (clickhandler) != (null);
        if (clickhandlerJavaLangObjectNull) {


            // clickhandler.onItem(item)
            clickhandler.onItem(item);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): operationColor
        flag 1 (0x2L): item
        flag 2 (0x4L): longClickhandler
        flag 3 (0x8L): dateFormatter
        flag 4 (0x10L): operationType
        flag 5 (0x20L): selected
        flag 6 (0x40L): clickhandler
        flag 7 (0x80L): operationTextColor
        flag 8 (0x100L): null
    flag mapping end*/
}
