/*
 * Binds one row of a reservation list to a card layout. Eight variables (a selection flag, a
 * VehicleAssignment item, start, elapsed and finish texts, an error text and two listeners) come
 * in through setters or setVariable. Each setter marks one bit in mDirtyFlags and requests a
 * rebind, and executeBindings later reads and clears those bits and updates only the views whose
 * inputs changed. Clicks and long clicks on the wrapper view go through two callback objects that
 * read the current item and listener when the event fires. Bit 0x100 means "rebind everything" and
 * is part of every mask, so invalidateAll refreshes all views in one pass.
 */
package com.zenverio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenverio.BR;
import com.zenverio.R;

/**
 * Implements both callback Listener interfaces, so the two callback objects built in the
 * constructor can route wrapper clicks back into _internalCallbackOnClick and
 * _internalCallbackOnLongClick.
 */
public class ActivityRentReservesAuthorizeRowBindingImpl extends ActivityRentReservesAuthorizeRowBinding implements com.zenverio.generated.callback.OnLongClickListener.Listener, com.zenverio.generated.callback.OnClickListener.Listener {

    /**
     * Both static tables are null, which tells mapBindings there are no included layouts and no
     * id-only views to collect besides the tagged ones.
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
    private final com.bravaren.widget.CardView mboundView0;
    // callbacks
    @Nullable
    private final android.view.View.OnClickListener mCallback12;
    /**
     * Created once in the constructor and attached to the wrapper only during a full rebind;
     * neither holds an item or listener itself.
     */
    @Nullable
    private final android.view.View.OnLongClickListener mCallback13;

    /**
     * Looks up the 13 bound views of the inflated row, indices 0 to 12, and hands the resulting
     * array to the private constructor.
     */
    public ActivityRentReservesAuthorizeRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityRentReservesAuthorizeRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local observable fields, since no variable here is observed; the array index
        // decides which superclass field each view fills, e.g. index 12 is the wrapper view and
        // index 1 the image view.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.view.View) bindings[12]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            );
        // Clearing the tags removes the markers the layout used to locate bound views, so no view
        // keeps a leftover tag once bound.
        this.activityRentMyReservesRowDays.setTag(null);
        this.activityRentMyReservesRowDevice.setTag(null);
        this.activityRentMyReservesRowDriver.setTag(null);
        this.activityRentMyReservesRowError.setTag(null);
        this.activityRentMyReservesRowFrom.setTag(null);
        this.activityRentMyReservesRowGeoEntity.setTag(null);
        this.activityRentMyReservesRowNumber.setTag(null);
        this.activityRentMyReservesRowState.setTag(null);
        this.activityRentMyReservesRowTo.setTag(null);
        this.activityRentMyReservesRowWrapper.setTag(null);
        this.imageView.setTag(null);
        this.mboundView0 = (com.bravaren.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.selectedImageView.setTag(null);
        // Associates this binding with the root view, so a later lookup on the same view finds it.
        setRootTag(root);
        // listeners
        mCallback13 = new com.zenverio.generated.callback.OnLongClickListener(this, 2);
        // The numbers 1 and 2 come back as sourceId; this class has one callback of each kind, so
        // the handlers do not branch on them.
        mCallback12 = new com.zenverio.generated.callback.OnClickListener(this, 1);
        // Replaces the all-ones initial value of mDirtyFlags with only the 0x100 bit and schedules
        // the first bind, which applies every binding including the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR drops any pending single-variable bits, which is
                // harmless because 0x100 is included in every mask executeBindings tests.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Shares the lock with the setters and executeBindings, so a bit set on another thread is
        // seen here.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches on the BR id. An id not listed returns false and leaves state untouched. A value
     * of the wrong type for a known id throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.isSelected == variableId) {
            setIsSelected((Boolean) variable);
        }
        else if (BR.item == variableId) {
            setItem((com.dornevan.mycarbase.web.dal.VehicleAssignment) variable);
        }
        else if (BR.startDate == variableId) {
            setStartDate((java.lang.String) variable);
        }
        else if (BR.elapsedTime == variableId) {
            setElapsedTime((java.lang.String) variable);
        }
        else if (BR.itemLongClickListener == variableId) {
            setItemLongClickListener((com.dornevan.callback.OnItemViewBooleanListener) variable);
        }
        else if (BR.finishDate == variableId) {
            setFinishDate((java.lang.String) variable);
        }
        else if (BR.itemClickListener == variableId) {
            setItemClickListener((com.dornevan.callback.OnItemListener) variable);
        }
        else if (BR.error == variableId) {
            setError((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Every setter follows the same order: store the field, OR its own bit into mDirtyFlags under
     * the lock, notify observers of the property, then schedule a rebind. Here the bit is 0x1,
     * which executeBindings tests with mask 0x101.
     */
    @Override
    public void setIsSelected(@Nullable Boolean IsSelected) {
        this.mIsSelected = IsSelected;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.isSelected);
        super.requestRebind();
    }
    @Override
    public void setItem(@Nullable com.dornevan.mycarbase.web.dal.VehicleAssignment Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    public void setStartDate(@Nullable java.lang.String StartDate) {
        this.mStartDate = StartDate;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.startDate);
        super.requestRebind();
    }
    @Override
    public void setElapsedTime(@Nullable java.lang.String ElapsedTime) {
        this.mElapsedTime = ElapsedTime;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.elapsedTime);
        super.requestRebind();
    }
    /**
     * Bit 0x10 is part of no mask in executeBindings, so a new long-click listener changes no
     * view; the callback reads the field the next time the wrapper is long-pressed.
     */
    @Override
    public void setItemLongClickListener(@Nullable com.dornevan.callback.OnItemViewBooleanListener ItemLongClickListener) {
        this.mItemLongClickListener = ItemLongClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.itemLongClickListener);
        super.requestRebind();
    }
    @Override
    public void setFinishDate(@Nullable java.lang.String FinishDate) {
        this.mFinishDate = FinishDate;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.finishDate);
        super.requestRebind();
    }
    /**
     * Bit 0x40 is likewise in no mask, so a new click listener triggers no view update and takes
     * effect on the next click.
     */
    @Override
    public void setItemClickListener(@Nullable com.dornevan.callback.OnItemListener ItemClickListener) {
        this.mItemClickListener = ItemClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.itemClickListener);
        super.requestRebind();
    }
    @Override
    public void setError(@Nullable java.lang.String Error) {
        this.mError = Error;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.error);
        super.requestRebind();
    }

    /**
     * Always false because no variable is an observable field that this binding registers on.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing the flags in one locked step means a setter that runs during
            // the bind marks a fresh bit and schedules another pass, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are copied to locals, so every view in this pass sees one consistent set of
        // values even if a setter runs meanwhile.
        java.lang.Boolean isSelected = mIsSelected;
        java.lang.String startDate = mStartDate;
        java.lang.String elapsedTime = mElapsedTime;
        java.lang.String finishDate = mFinishDate;
        com.dornevan.mycarbase.web.dal.VehicleAssignment item = mItem;
        java.lang.String error = mError;
        com.dornevan.callback.OnItemViewBooleanListener itemLongClickListener = mItemLongClickListener;
        com.dornevan.callback.OnItemListener itemClickListener = mItemClickListener;
        boolean androidxDatabindingViewDataBindingSafeUnboxIsSelectedNot = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxIsSelected = false;
        java.lang.String itemVehicleDescriptionToDisplay = null;
        com.talroro.professional.ui.renting.RentingStatusFactory.RentingStatus itemVehicleAssignmentState = null;
        java.lang.String itemVehicleAssignmentStateText = null;
        java.lang.String itemDriverName = null;
        boolean isSelectedNot = false;
        java.lang.String itemGeoObjectDescription = null;
        // Holds a resolved color value, not a resource id, looked up from the color resource using
        // mboundView0.
        int isSelectedRColorRentSeparatorColorRColorWhite = 0;
        java.lang.String itemVehicleAssignmentNumberFormatted = null;
        boolean androidTextTextUtilsIsEmptyError = false;


        // Runs when isSelected changed or on a full rebind. safeUnbox turns null into false, so
        // with isSelected null the card gets the white color, imageView's visibility helper is
        // passed true and selectedImageView's is passed false.
        if ((dirtyFlags & 0x101L) != 0) {



                // read isSelected
                androidxDatabindingViewDataBindingSafeUnboxIsSelected = androidx.databinding.ViewDataBinding.safeUnbox(isSelected);
            if((dirtyFlags & 0x101L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxIsSelected) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }

                // read !isSelected
                isSelectedNot = !androidxDatabindingViewDataBindingSafeUnboxIsSelected;


                // read isSelected ? R.color.rent_separator_color : R.color.white
                isSelectedRColorRentSeparatorColorRColorWhite = ((androidxDatabindingViewDataBindingSafeUnboxIsSelected) ? (getColorFromResource(mboundView0, R.color.rent_separator_color)) : (getColorFromResource(mboundView0, R.color.white)));

                // read androidx.databinding.ViewDataBinding.safeUnbox(!isSelected)
                androidxDatabindingViewDataBindingSafeUnboxIsSelectedNot = androidx.databinding.ViewDataBinding.safeUnbox(isSelectedNot);
        }
        // For an error text of null or "", TextUtils.isEmpty is true, so the flag is false; for
        // "x" it is true.
        if ((dirtyFlags & 0x180L) != 0) {



                // read !TextUtils.isEmpty(error)
                androidTextTextUtilsIsEmptyError = !android.text.TextUtils.isEmpty(error);
        }
        // Every getter call is guarded by a null check, so a null item leaves all five strings
        // null and the text views are set to null; a null vehicleAssignmentState likewise leaves
        // the state text null.
        if ((dirtyFlags & 0x102L) != 0) {

                // read item.vehicleDescriptionToDisplay
                if (item != null) {
                    itemVehicleDescriptionToDisplay = item.getVehicleDescriptionToDisplay();
                }

                // read item.driverName
                if (item != null) {
                    itemDriverName = item.getDriverName();
                }

                // read item.vehicleAssignmentState
                if (item != null) {
                    itemVehicleAssignmentState = item.getVehicleAssignmentState();
                }


                // read item.vehicleAssignmentState.text
                if (itemVehicleAssignmentState != null) {
                    itemVehicleAssignmentStateText = itemVehicleAssignmentState.getText();

                }

                // read item.geoObjectDescription
                if (item != null) {
                    itemGeoObjectDescription = item.getGeoObjectDescription();
                }


                // read item.vehicleAssignmentNumberFormatted
                if (item != null) {
                    itemVehicleAssignmentNumberFormatted = item.getVehicleAssignmentNumberFormatted();
                }
        }
        // Listeners are attached only on a full rebind; because they read the current item and
        // listener at event time, later item or listener changes need no reattachment.
        if ((dirtyFlags & 0x100L) != 0) {

            this.activityRentMyReservesRowWrapper.setOnClickListener(mCallback12);
            this.activityRentMyReservesRowWrapper.setOnLongClickListener(mCallback13);
        }
        // Each text view is rewritten only when its own variable's bit or 0x100 is set. For
        // example, after setFinishDate the flags are 0x20, and among all masks here only 0x120
        // matches, so only the finish-date view changes.
        if ((dirtyFlags & 0x104L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.activityRentMyReservesRowFrom, startDate);
        }
        if ((dirtyFlags & 0x108L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.activityRentMyReservesRowDays, elapsedTime);
        }
        if ((dirtyFlags & 0x120L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.activityRentMyReservesRowTo, finishDate);
        }
        if ((dirtyFlags & 0x102L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.activityRentMyReservesRowDevice, itemVehicleDescriptionToDisplay);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.activityRentMyReservesRowDriver, itemDriverName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.activityRentMyReservesRowGeoEntity, itemGeoObjectDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.activityRentMyReservesRowNumber, itemVehicleAssignmentNumberFormatted);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.activityRentMyReservesRowState, itemVehicleAssignmentStateText);
            // The image helper receives the item itself, null included, and runs before the
            // selection block below.
            com.talroro.professional.utils.BindingUtils.setVehicleAssignmentAuthorizeImage(this.imageView, item);
        }
        if ((dirtyFlags & 0x180L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.activityRentMyReservesRowError, error);
            // The visibility helper gets the boolean computed above, which is true only when error
            // has at least one character.
            com.dornevan.utils.BindingUtils.setVisibility(this.activityRentMyReservesRowError, androidTextTextUtilsIsEmptyError);
        }
        // applied after the item image so the selection state decides the image visibility
        if ((dirtyFlags & 0x101L) != 0) {

            com.dornevan.utils.BindingUtils.setVisibility(this.imageView, androidxDatabindingViewDataBindingSafeUnboxIsSelectedNot);
            // Uses the color picked above: rent_separator_color when selected, white otherwise.
            this.mboundView0.setCardBackgroundColor(isSelectedRColorRentSeparatorColorRColorWhite);
            com.dornevan.utils.BindingUtils.setVisibility(this.selectedImageView, androidxDatabindingViewDataBindingSafeUnboxIsSelected);
        }
    }
    // callback impls
    @Override
    public final boolean _internalCallbackOnLongClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // itemLongClickListener
        com.dornevan.callback.OnItemViewBooleanListener itemLongClickListener = mItemLongClickListener;
        // itemLongClickListener != null
        boolean itemLongClickListenerJavaLangObjectNull = false;
        // item
        com.dornevan.mycarbase.web.dal.VehicleAssignment item = mItem;



        // Uses the listener and item fields as they are at the moment of the long press, not as of
        // the last bind.
        itemLongClickListenerJavaLangObjectNull = (itemLongClickListener) != (null);
        if (itemLongClickListenerJavaLangObjectNull) {




            return itemLongClickListener.onItemViewBoolean(callbackArg_0, item);
        }
        // Without a listener the long press returns false, so it is reported as not handled.
        return false;
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // itemClickListener
        com.dornevan.callback.OnItemListener itemClickListener = mItemClickListener;
        // item
        com.dornevan.mycarbase.web.dal.VehicleAssignment item = mItem;
        // itemClickListener != null
        boolean itemClickListenerJavaLangObjectNull = false;



        itemClickListenerJavaLangObjectNull = (itemClickListener) != (null);
        // A null listener makes the click do nothing; a null item is still passed to a listener
        // that is present.
        if (itemClickListenerJavaLangObjectNull) {




            itemClickListener.onItem(item);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isSelected
        flag 1 (0x2L): item
        flag 2 (0x4L): startDate
        flag 3 (0x8L): elapsedTime
        flag 4 (0x10L): itemLongClickListener
        flag 5 (0x20L): finishDate
        flag 6 (0x40L): itemClickListener
        flag 7 (0x80L): error
        flag 8 (0x100L): null
        flag 9 (0x200L): isSelected ? R.color.rent_separator_color : R.color.white == false
        flag 10 (0x400L): isSelected ? R.color.rent_separator_color : R.color.white == true
    flag mapping end*/
}
