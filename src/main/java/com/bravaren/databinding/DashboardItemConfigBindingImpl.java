/*
 * Binds one dashboard part row in the configuration list to its part item, part type and type
 * mapping, and sends taps on the row back to the part type or to a delete callback. Setters and
 * LiveData observers set bits in mDirtyFlags under the object lock and request a rebind.
 * executeBindings then takes and clears those bits and updates only the views whose inputs
 * changed. The activate switch works both ways: the binding copies the part item's enabled
 * LiveData into the switch, and a change listener copies the switch state back. Click listeners
 * created in the constructor forward to _internalCallbackOnClick with source id 1, 2 or 3.
 */
package com.bravaren.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bravaren.BR;
import com.bravaren.R;

/**
 * Implements the click Listener interface so the three OnClickListener wrappers can call back into
 * _internalCallbackOnClick with their own source id.
 */
public class DashboardItemConfigBindingImpl extends DashboardItemConfigBinding implements com.bravaren.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids that carry no binding expression to slots 11 to 15 of the bindings array,
        // so mapBindings finds them by id. Slots 0 to 10 belong to the views that carry
        // expressions.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.drag_view, 11);
        sViewsWithIds.put(R.id.configurationTextView, 12);
        sViewsWithIds.put(R.id.config_binding, 13);
        sViewsWithIds.put(R.id.separator, 14);
        sViewsWithIds.put(R.id.deleteBtnLayout, 15);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView10;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView6;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView7;
    @NonNull
    private final com.bravaren.widget.CardView mboundView8;
    // listeners
    private final View.OnClickListener mCallback13;
    private final View.OnClickListener mCallback11;
    private final View.OnClickListener mCallback12;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener activateSwitchandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mPartItem.enabledLive.getValue()
            boolean enabledLiveGetValue = activateSwitch.isChecked();
            // partItem != null
            boolean partItemJavaLangObjectNull = false;
            // partItem.enabledLive != null
            boolean partItemEnabledLiveJavaLangObjectNull = false;
            // partItem.enabledLive
            androidx.lifecycle.MutableLiveData<java.lang.Boolean> partItemEnabledLive = null;
            // partItem
            com.bravaren.room.entity.DashboardPart partItem = mPartItem;



            partItemJavaLangObjectNull = (partItem) != (null);
            if (partItemJavaLangObjectNull) {




                partItemEnabledLive = partItem.getEnabledLive();

                partItemEnabledLiveJavaLangObjectNull = (partItemEnabledLive) != (null);
                if (partItemEnabledLiveJavaLangObjectNull) {




                    // LiveData.setValue must run on the main thread; this runs from the switch's
                    // checked-change callback on the UI thread.
                    partItemEnabledLive.setValue(((boolean) (enabledLiveGetValue)));
                }
            }
        }
    };
    // Default constructor - convenience if not binding to a ViewStub
    public DashboardItemConfigBindingImpl(
            @NonNull androidx.databinding.DataBindingComponent bindingComponent,
            @NonNull View root) {
        // 16 is the length of the bindings array, one slot for each view index 0 to 15 used by the
        // private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    // Inflater constructor - maps the already collected bound views
    private DashboardItemConfigBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields. Index 0 is partType.configVisibleLive and
        // index 1 is partItem.enabledLive, the same ids that onFieldChange switches on.
        super(bindingComponent, root, 2
            , (androidx.appcompat.widget.SwitchCompat) bindings[9]
            , (android.widget.FrameLayout) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (android.widget.LinearLayout) bindings[15]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[5]
            , (com.bravaren.widget.CardView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (com.bravaren.view.ScrollingTextView) bindings[4]
            , (android.view.View) bindings[14]
            );
        // The tags on bound views were only needed for mapBindings to locate them, so they are
        // cleared once each view is captured.
        this.activateSwitch.setTag(null);
        this.linearLayout6.setTag(null);
        this.linearLayout7.setTag(null);
        this.mainView.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.LinearLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView6 = (androidx.appcompat.widget.AppCompatImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (androidx.appcompat.widget.AppCompatImageView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (com.bravaren.widget.CardView) bindings[8];
        this.mboundView8.setTag(null);
        this.partNumber.setTag(null);
        this.scrollingTextView2.setTag(null);
        // Stores this binding on the root view so later lookups on that view return this same
        // instance.
        setRootTag(root);
        // listeners
        mCallback13 = new com.bravaren.generated.callback.OnClickListener(this, 3);
        mCallback11 = new com.bravaren.generated.callback.OnClickListener(this, 1);
        mCallback12 = new com.bravaren.generated.callback.OnClickListener(this, 2);
        // Replaces the all-ones starting value with bit 0x40 alone, so the first executeBindings
        // runs every branch once, including the one-time listener setup.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    /**
     * Sends a variable to its typed setter by BR id. It returns false for ids this layout does not
     * declare, and a value of the wrong type fails the cast with ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.partType == variableId) {
            setPartType((com.bravaren.dashboard.type.BaseDashboardPartType) variable);
        }
        else if (BR.partMapping == variableId) {
            setPartMapping((com.bravaren.dashboard.type.PartTypeMapping) variable);
        }
        else if (BR.onDeleteActionRequest == variableId) {
            setOnDeleteActionRequest((com.bravaren.dashboard.activity.BaseConfigurationActivity.PartsAdapter.OnDashboardPartAction) variable);
        }
        else if (BR.partItem == variableId) {
            setPartItem((com.bravaren.room.entity.DashboardPart) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Each setter stores the value, sets its own bit under the lock, notifies property listeners
     * and schedules a rebind. Bit 0x4 lies only in mask 0x45, so a new part type redoes just the
     * three visibility views and re-registers the visibility observer.
     */
    public void setPartType(@Nullable com.bravaren.dashboard.type.BaseDashboardPartType PartType) {
        this.mPartType = PartType;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.partType);
        super.requestRebind();
    }
    /**
     * Bit 0x8 lies only in mask 0x48, so a new mapping refreshes only the title text.
     */
    public void setPartMapping(@Nullable com.bravaren.dashboard.type.PartTypeMapping PartMapping) {
        this.mPartMapping = PartMapping;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.partMapping);
        super.requestRebind();
    }
    /**
     * Bit 0x10 appears in no mask tested by executeBindings. The callback is read from the field
     * only when the delete area is tapped, so no view update depends on it.
     */
    public void setOnDeleteActionRequest(@Nullable com.bravaren.dashboard.activity.BaseConfigurationActivity.PartsAdapter.OnDashboardPartAction OnDeleteActionRequest) {
        this.mOnDeleteActionRequest = OnDeleteActionRequest;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.onDeleteActionRequest);
        super.requestRebind();
    }
    /**
     * Bit 0x20 lies in masks 0x62 and 0x60. A new part item re-registers the enabledLive observer
     * and refreshes the switch, the background and the part number.
     */
    public void setPartItem(@Nullable com.bravaren.room.entity.DashboardPart PartItem) {
        this.mPartItem = PartItem;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.partItem);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePartTypeConfigVisibleLive((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangePartItemEnabledLive((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangePartTypeConfigVisibleLive(androidx.lifecycle.MutableLiveData<java.lang.Boolean> PartTypeConfigVisibleLive, int fieldId) {
        // Only the whole-object id BR._all sets bit 0x1. Any other field id is ignored and returns
        // false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePartItemEnabledLive(androidx.lifecycle.MutableLiveData<java.lang.Boolean> PartItemEnabledLive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the bits in one locked step. A setter that runs while views are being
        // updated then sets fresh bits for the next pass, and its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field partType
        com.bravaren.dashboard.type.BaseDashboardPartType partType = mPartType;
        // field partMapping
        com.bravaren.dashboard.type.PartTypeMapping partMapping = mPartMapping;
        // field onDeleteActionRequest
        com.bravaren.dashboard.activity.BaseConfigurationActivity.PartsAdapter.OnDashboardPartAction onDeleteActionRequest = mOnDeleteActionRequest;
        // field partItem
        com.bravaren.room.entity.DashboardPart partItem = mPartItem;
        // partType.configVisibleLive.getValue()
        boolean configVisibleLiveGetValue = false;
        // !partType.configVisibleLive.getValue()
        boolean configVisibleLiveGetValue1 = false;
        // partMapping.titleRes
        int partMappingTitleRes = 0;
        // partType.configVisibleLive.getValue()
        java.lang.Boolean configVisibleLiveGetValue1JavaLangObject = null;
        // partType.configVisibleLive
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> configVisibleLive = null;
        // partItem.enabledLive.getValue()
        java.lang.Boolean partItemEnabledLiveGetValueObject = null;
        // partItem.enabledLive
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> partItemEnabledLive = null;
        // partItem.enabledLive.getValue(), unboxed
        boolean partItemEnabledLiveGetValue = false;


        // Mask 0x48 means a new mapping or a full invalidate. With a null mapping the resource id
        // stays 0.
        if ((dirtyFlags & 0x48L) != 0) {

                if (partMapping != null) {
                    // read partMapping.titleRes
                    partMappingTitleRes = partMapping.getTitleRes();
                }
        }

        // Mask 0x45 covers a change inside configVisibleLive, a new partType, or a full
        // invalidate.
        if ((dirtyFlags & 0x45L) != 0) {

                if (partType != null) {
                    // read partType.configVisibleLive
                    configVisibleLive = partType.getConfigVisibleLive();
                }
            // Registering under index 0 moves the observer to the current LiveData and drops it
            // from any previous one. When partType is null, null is passed and the observer is
            // simply removed.
            updateLiveDataRegistration(0, configVisibleLive);


                if (configVisibleLive != null) {
                    // read partType.configVisibleLive.getValue()
                    configVisibleLiveGetValue1JavaLangObject = configVisibleLive.getValue();
                }


                // read partType.configVisibleLive.getValue()
                configVisibleLiveGetValue = androidx.databinding.ViewDataBinding.safeUnbox(configVisibleLiveGetValue1JavaLangObject);
            // read !partType.configVisibleLive.getValue()
            configVisibleLiveGetValue1 = !configVisibleLiveGetValue;
        }
        // Mask 0x62 covers a change inside enabledLive, a new partItem, or a full invalidate. A
        // null part item, a null LiveData and a null value all unbox to false.
        if ((dirtyFlags & 0x62L) != 0) {



                if (partItem != null) {
                    // read partItem.enabledLive
                    partItemEnabledLive = partItem.getEnabledLive();
                }
            // Index 1 follows the same rule as index 0: the observer moves to the current part
            // item's LiveData, or is removed when there is none.
            updateLiveDataRegistration(1, partItemEnabledLive);


                if (partItemEnabledLive != null) {
                    // read partItem.enabledLive.getValue()
                    partItemEnabledLiveGetValueObject = partItemEnabledLive.getValue();
                }


                // read partItem.enabledLive.getValue()
                partItemEnabledLiveGetValue = androidx.databinding.ViewDataBinding.safeUnbox(partItemEnabledLiveGetValueObject);
            if((dirtyFlags & 0x62L) != 0) {
                if(partItemEnabledLiveGetValue) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
        }

        // mboundView6 receives the negated flag while mboundView7 and mboundView8 receive the flag
        // itself, so the two groups always get opposite values. A missing or null LiveData counts
        // as false.
        if ((dirtyFlags & 0x45L) != 0) {

            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView6, configVisibleLiveGetValue1);
            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView7, configVisibleLiveGetValue);
            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView8, configVisibleLiveGetValue);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.activateSwitch, androidx.databinding.ViewDataBinding.safeUnbox(partItemEnabledLiveGetValue));
            // An enabled part gets the transparent drawable and a disabled one the striped
            // disabled drawable. For example, enabledLive holding null unboxes to false, which
            // gives the stripes and an unchecked switch.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.linearLayout6, androidx.appcompat.content.res.AppCompatResources.getDrawable(linearLayout6.getContext(), ((androidx.databinding.ViewDataBinding.safeUnbox(partItemEnabledLiveGetValue)) ? (R.drawable.transparent) : (R.drawable.stripesdisabledrepeat_transparent))));
        }
        if ((dirtyFlags & 0x60L) != 0) {

            // Shows the part id followed by " : ". For example, id 7 gives "7 : ", and with no
            // part item the text is "0 : ".
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.partNumber, (((partItem != null) ? (partItem.getId()) : (0)) + " : ")
            );
        }
        // The label, the inverse listener and the three click listeners depend on no variable, so
        // they are set only on a full invalidate.
        if ((dirtyFlags & 0x40L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.activateSwitch, this.activateSwitch.getResources().getString(R.string.generic_enabled));
            // A null OnCheckedChangeListener leaves only the inverse listener attached, which
            // feeds activateSwitchandroidCheckedAttrChanged.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.activateSwitch, (android.widget.CompoundButton.OnCheckedChangeListener)null, activateSwitchandroidCheckedAttrChanged);
            this.linearLayout7.setOnClickListener(mCallback12);
            this.mainView.setOnClickListener(mCallback11);
            this.mboundView10.setOnClickListener(mCallback13);
        }
        if ((dirtyFlags & 0x48L) != 0) {

            // The int overload of setText treats partMappingTitleRes as a string resource id.
            this.scrollingTextView2.setText(partMappingTitleRes);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Ids 1 and 2 both toggle the part type's config visibility, and id 3 reports a delete
        // request.
        switch(sourceId) {
            case 1: {
                // partType != null
                boolean currentViewModelJavaLangObjectNull = false;
                // partType
                com.bravaren.dashboard.type.BaseDashboardPartType currentViewModel = mPartType;


                currentViewModelJavaLangObjectNull = (currentViewModel) != (null);
                if (currentViewModelJavaLangObjectNull) {


                    // If toggleConfigVisibility changes configVisibleLive, the observer registered
                    // under index 0 sets bit 0x1, and the next rebind updates the three visibility
                    // views.
                    currentViewModel.toggleConfigVisibility();
                }
                break;
            }
            case 2: {
                // partType != null
                boolean currentViewModelJavaLangObjectNull = false;
                // partType
                com.bravaren.dashboard.type.BaseDashboardPartType currentViewModel = mPartType;


                currentViewModelJavaLangObjectNull = (currentViewModel) != (null);
                if (currentViewModelJavaLangObjectNull) {


                    currentViewModel.toggleConfigVisibility();
                }
                break;
            }
            case 3: {
                // partMapping
                com.bravaren.dashboard.type.PartTypeMapping currentViewModelPartMapping = mPartMapping;
                // onDeleteActionRequest != null
                boolean adapterOnDeleteActionRequestJavaLangObjectNull = false;
                // onDeleteActionRequest
                com.bravaren.dashboard.activity.BaseConfigurationActivity.PartsAdapter.OnDashboardPartAction adapterOnDeleteActionRequest = mOnDeleteActionRequest;
                // partType
                com.bravaren.dashboard.type.BaseDashboardPartType partType = mPartType;
                // partItem
                com.bravaren.room.entity.DashboardPart currentViewModelPartItem = mPartItem;



                // Only the callback is checked for null. The part item, type and mapping are
                // passed as they are, so any of them may be null.
                adapterOnDeleteActionRequestJavaLangObjectNull = (adapterOnDeleteActionRequest) != (null);
                if (adapterOnDeleteActionRequestJavaLangObjectNull) {





                    adapterOnDeleteActionRequest.onDashboardPartAction(currentViewModelPartItem, partType, currentViewModelPartMapping);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): partType.configVisibleLive
        flag 1 (0x2L): partItem.enabledLive
        flag 2 (0x4L): partType
        flag 3 (0x8L): partMapping
        flag 4 (0x10L): onDeleteActionRequest
        flag 5 (0x20L): partItem
        flag 6 (0x40L): null
        flag 7 (0x80L): partItem.enabledLive == false
        flag 8 (0x100L): partItem.enabledLive == true
    flag mapping end*/
}
