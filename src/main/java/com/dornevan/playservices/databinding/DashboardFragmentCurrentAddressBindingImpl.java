/*
 * Binds the address text of the current-address layout to the handler fragment's address LiveData.
 * Setting the handler or a change in that LiveData sets a dirty bit and requests a rebind.
 * executeBindings then re-reads getAddressLive, re-registers it in local field slot 0 and writes
 * its value into the text view. Bit 0x1 marks a LiveData change, 0x2 a new handler and 0x4 a full
 * invalidation.
 */
package com.dornevan.playservices.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dornevan.playservices.BR;
import com.dornevan.playservices.R;

public class DashboardFragmentCurrentAddressBindingImpl extends DashboardFragmentCurrentAddressBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The wrapper goes to slot 2 and the map to slot 3, while the constructor takes the root from
     * slot 0 and the text view from slot 1, four slots in all.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.image_map_wrapper, 2);
        sViewsWithIds.put(R.id.image_map, 3);
    }

    private long mDirtyFlags = -1L;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final AppCompatTextView mboundView1;

    public DashboardFragmentCurrentAddressBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private DashboardFragmentCurrentAddressBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot is reserved, for the handler's address LiveData.
        super(bindingComponent, root, 1
                , (com.google.android.gms.maps.MapView) bindings[3]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
        );
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (AppCompatTextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing, since 0x4 alone already passes the 0x7 mask in
            // executeBindings.
            mDirtyFlags = 0x4L;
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
        // Returns false for any variable id other than handler so the caller knows it was not
        // applied.
        if (BR.handler == variableId) {
            setHandler((com.dornevan.playservices.dashboard.fragment.DashboardCurrentAddressFragment) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setHandler(@Nullable com.dornevan.playservices.dashboard.fragment.DashboardCurrentAddressFragment Handler) {
        this.mHandler = Handler;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeHandlerAddressLive((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeHandlerAddressLive(androidx.lifecycle.MutableLiveData<java.lang.String> HandlerAddressLive, int fieldId) {
        // Only whole-value changes (BR._all) mark the text dirty; the return value tells whether
        // the change was taken.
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
        // Flags are copied and cleared under the lock, so a change during binding sets fresh bits
        // and schedules another pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.String> handlerAddressLive = null;
        java.lang.String handlerAddressLiveGetValue = null;
        com.dornevan.playservices.dashboard.fragment.DashboardCurrentAddressFragment handler = mHandler;

        if ((dirtyFlags & 0x7L) != 0) {

            // read Handler.addressLive
            if (handler != null) {
                handlerAddressLive = handler.getAddressLive();
            }
            // Runs even when the handler is null, replacing whatever LiveData slot 0 held, so an
            // old LiveData no longer triggers rebinds.
            updateLiveDataRegistration(0, handlerAddressLive);

            // read Handler.addressLive.value
            if (handlerAddressLive != null) {
                handlerAddressLiveGetValue = handlerAddressLive.getValue();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // With no handler or LiveData the value stays null and that null is passed to the
            // adapter.
            TextViewBindingAdapter.setText(this.mboundView1, handlerAddressLiveGetValue);
        }
    }
}
