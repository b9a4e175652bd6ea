/*
 * Binds a switch two-way to the show-map LiveData. Setting the LiveData or a change in its value
 * sets dirty bit 0x1, while invalidateAll sets 0x2. executeBindings copies the unboxed value into
 * the switch's checked state for either bit, and attaches the inverse listener only for 0x2. A
 * user toggle makes that listener write isChecked into the LiveData, which marks the binding dirty
 * and re-applies the same value.
 */
package com.dornevan.playservices.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.dornevan.playservices.BR;

public class DashboardFragmentCurrentAddressConfigBindingImpl extends DashboardFragmentCurrentAddressConfigBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final SwitchCompat mboundView1;

    /**
     * Reads mShowMap into a local so the null check and the write use the same instance; does
     * nothing while no LiveData is set.
     */
    private InverseBindingListener mboundView1androidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean value0 = mboundView1.isChecked();
            MutableLiveData<Boolean> ShowMap = mShowMap;
            if (ShowMap != null) {
                ShowMap.setValue(((boolean) (value0)));
            }
        }
    };

    public DashboardFragmentCurrentAddressConfigBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private DashboardFragmentCurrentAddressConfigBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (SwitchCompat) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the only bit that attaches the listener, so a full invalidation both
            // re-applies the value and reattaches it.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.showMap == variableId) {
            setShowMap((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setShowMap(@Nullable MutableLiveData<Boolean> ShowMap) {
        // Registering before assigning moves observation in slot 0 to the new LiveData; passing
        // null stops observing the old one.
        updateLiveDataRegistration(0, (MutableLiveData<Boolean>) ShowMap);
        this.mShowMap = ShowMap;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.showMap);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeShowMap((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeShowMap(MutableLiveData<Boolean> ShowMap, int fieldId) {
        // Only whole-value changes (BR._all) mark the switch dirty.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so changes during binding schedule another
        // pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> showMap = mShowMap;
        java.lang.Boolean showMapGetValue = null;
        boolean booleanUnboxShowMapGetValue = false;

        if ((dirtyFlags & 0x3L) != 0) {


            if ((dirtyFlags & 0x3L) != 0) {
                // read ShowMap
                // read ShowMap.getValue()
                if (showMap != null) {
                    showMapGetValue = showMap.getValue();
                }


                // read box(ShowMap.getValue())
                booleanUnboxShowMapGetValue = androidx.databinding.ViewDataBinding.safeUnbox(showMapGetValue);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView1, booleanUnboxShowMapGetValue);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // Runs only on a full invalidation, which the constructor triggers, so ordinary value
            // changes do not reinstall listeners; the null first argument sets no plain change
            // listener.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.mboundView1, (android.widget.CompoundButton.OnCheckedChangeListener) null, mboundView1androidCheckedAttrChanged);
        }
    }
}
