/*
 * Binds the connectivity card's texts to LiveData taken from the handler. setHandler and the
 * onChange methods set bits in mDirtyFlags and request a rebind; executeBindings then copies and
 * clears those bits, re-reads each LiveData whose group mask is hit, moves its observation to slot
 * 0 to 6 with updateLiveDataRegistration, and writes the values into the text views. Observer
 * callbacks come back through onFieldChange, whose local field id equals the slot given at
 * registration, so each slot maps to one bit.
 */
package com.bravaren.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bravaren.BR;
import com.bravaren.R;
import com.bravaren.dashboard.fragment.DashboardConnectivityStatusFragment;

/**
 * Binds the seven status texts of the connectivity card to the handler's LiveData. Dirty bits 0x1
 * to 0x40 are those LiveData (local fields 0 to 6), 0x80 the handler and 0x100 a full rebind. The
 * three icons have no expressions; the fragment sets them.
 */
public class DashboardFragmentConnectivityStatusBindingImpl extends DashboardFragmentConnectivityStatusBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The text views with expressions take slots 1 to 7; the id-only views follow.
        sViewsWithIds = new SparseIntArray();
        // Slots 8 to 10 are handed to the base class as bluetoothState, gsmSignal and wifiSignal,
        // in that order.
        sViewsWithIds.put(R.id.bluetooth_state, 8);
        sViewsWithIds.put(R.id.gsm_signal, 9);
        sViewsWithIds.put(R.id.wifi_signal, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * executeBindings writes mboundView1 from BTTypeStrLive, 2 from BTStateStrLive, 3 from
     * GSMTitleStrLive, 4 from GSMStrengthStrLive, 5 from wifiSSIDLive, 6 from wifiMACLive and 7
     * from GPSCountStrLive.
     */
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;

    public DashboardFragmentConnectivityStatusBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots: root at 0, the seven text views at 1 to 7 and the three ImageViews at 8 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private DashboardFragmentConnectivityStatusBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 observed fields: the LiveData read from the handler.
        super(bindingComponent, root, 7
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Each view's tag is cleared after its cast, so setRootTag can leave this binding only on
        // the root.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        setRootTag(root);
        // The first pass thus reads every LiveData even with no handler yet, in which case all
        // seven texts are set from null values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned, not OR-ed: 0x100 lies inside every group mask in executeBindings, so
                // it already covers any bit it overwrites.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero includes the all-ones start value, so this is true from construction until
            // the first pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.handler is known; any other id returns false and changes nothing.
        if (BR.handler == variableId) {
            // The cast throws ClassCastException if variable is a non-null object of another type.
            setHandler((DashboardConnectivityStatusFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHandler(@Nullable DashboardConnectivityStatusFragment Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // 0x80 is in all seven group masks, so the next pass re-reads every LiveData from the
            // new handler and moves each registration to it.
            mDirtyFlags |= 0x80L;
        }
        // Tells listeners of the handler property; it does not refresh the texts, which the rebind
        // below does.
        notifyPropertyChanged(BR.handler);
        // Schedules executeBindings; several setHandler calls before it runs collapse into one
        // pass, as they only OR bits.
        super.requestRebind();
    }

    /**
     * localFieldId is the index given to updateLiveDataRegistration in executeBindings.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot n maps to bit 1 << n: case 0 sets 0x1, case 3 sets 0x8, case 6 sets 0x40. An id
        // outside 0 to 6 returns false.
        switch (localFieldId) {
            case 0 :
                // The casts hold because slot n is only registered with the LiveData read for that
                // slot in executeBindings.
                return onChangeHandlerBTStateStrLive((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeHandlerBTTypeStrLive((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeHandlerGPSCountStrLive((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeHandlerGSMStrengthStrLive((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeHandlerGSMTitleStrLive((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeHandlerWifiMACLive((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeHandlerWifiSSIDLive((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHandlerBTStateStrLive(androidx.lifecycle.LiveData<java.lang.String> HandlerBTStateStrLive, int fieldId) {
        // Only a whole-object change (BR._all) sets the bit; any other field id returns false and
        // leaves the texts as they are. Returning true lets the base class request the rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHandlerBTTypeStrLive(androidx.lifecycle.MutableLiveData<java.lang.String> HandlerBTTypeStrLive, int fieldId) {
        // Same pattern for slot 1 with bit 0x2; the methods below differ only in slot and bit.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHandlerGPSCountStrLive(androidx.lifecycle.MutableLiveData<java.lang.String> HandlerGPSCountStrLive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHandlerGSMStrengthStrLive(androidx.lifecycle.LiveData<java.lang.String> HandlerGSMStrengthStrLive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHandlerGSMTitleStrLive(androidx.lifecycle.MutableLiveData<java.lang.String> HandlerGSMTitleStrLive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHandlerWifiMACLive(androidx.lifecycle.MutableLiveData<java.lang.String> HandlerWifiMACLive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHandlerWifiSSIDLive(androidx.lifecycle.MutableLiveData<java.lang.String> HandlerWifiSSIDLive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copied and cleared under the lock, so a change that arrives during this pass sets fresh
        // bits and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.String> handlerBTStateStrLive = null;
        java.lang.String handlerBTStateStrLiveGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> handlerBTTypeStrLive = null;
        java.lang.String handlerBTTypeStrLiveGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> handlerGPSCountStrLive = null;
        java.lang.String handlerGPSCountStrLiveGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> handlerGSMStrengthStrLive = null;
        java.lang.String handlerGSMStrengthStrLiveGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> handlerGSMTitleStrLive = null;
        java.lang.String handlerGSMTitleStrLiveGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> handlerWifiMACLive = null;
        java.lang.String handlerWifiMACLiveGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> handlerWifiSSIDLive = null;
        java.lang.String handlerWifiSSIDLiveGetValue = null;
        // Read once, so all seven groups use the same handler even if setHandler runs during the
        // pass.
        DashboardConnectivityStatusFragment handler = mHandler;

        // 0x1ff covers all nine bits, so any pending change enters the read phase.
        if ((dirtyFlags & 0x1ffL) != 0) {


            // Each mask is the group's own bit plus 0x80 (handler) and 0x100 (full rebind); here
            // 0x1 + 0x80 + 0x100 = 0x181. Example: only wifiMACLive changes, so onFieldChange(5)
            // sets 0x20; 0x20 & 0x1a0 is nonzero while every other mask gives 0, so only
            // mboundView6 is read and rewritten.
            if ((dirtyFlags & 0x181L) != 0) {

                    // With no handler the LiveData stays null, and the value below stays null too.
                    if (handler != null) {
                        // read handler.BTStateStrLive
                        handlerBTStateStrLive = handler.getBTStateStrLive();
                    }
                    // Runs even when the LiveData is null, so a removed or replaced handler also
                    // moves or clears the observation in slot 0.
                    updateLiveDataRegistration(0, handlerBTStateStrLive);


                    // getValue() is read after registering, so the text shows the current value,
                    // not only the next change.
                    if (handlerBTStateStrLive != null) {
                        // read handler.BTStateStrLive.getValue()
                        handlerBTStateStrLiveGetValue = handlerBTStateStrLive.getValue();
                    }
            }

            if ((dirtyFlags & 0x182L) != 0) {

                    if (handler != null) {
                        // read handler.BTTypeStrLive
                        handlerBTTypeStrLive = handler.getBTTypeStrLive();
                    }
                    // Slot 1 must match case 1 in onFieldChange, which casts to MutableLiveData.
                    updateLiveDataRegistration(1, handlerBTTypeStrLive);


                    if (handlerBTTypeStrLive != null) {
                        // read handler.BTTypeStrLive.getValue()
                        handlerBTTypeStrLiveGetValue = handlerBTTypeStrLive.getValue();
                    }
            }

            if ((dirtyFlags & 0x184L) != 0) {

                    if (handler != null) {
                        // read handler.GPSCountStrLive
                        handlerGPSCountStrLive = handler.getGPSCountStrLive();
                    }
                    updateLiveDataRegistration(2, handlerGPSCountStrLive);


                    if (handlerGPSCountStrLive != null) {
                        // read handler.GPSCountStrLive.getValue()
                        handlerGPSCountStrLiveGetValue = handlerGPSCountStrLive.getValue();
                    }
            }

            // 0x188 groups GSMStrengthStrLive, a LiveData like BTStateStrLive; the others are
            // MutableLiveData, and the casts in onFieldChange follow these types.
            if ((dirtyFlags & 0x188L) != 0) {

                    if (handler != null) {
                        // read handler.GSMStrengthStrLive
                        handlerGSMStrengthStrLive = handler.getGSMStrengthStrLive();
                    }
                    updateLiveDataRegistration(3, handlerGSMStrengthStrLive);


                    if (handlerGSMStrengthStrLive != null) {
                        // read handler.GSMStrengthStrLive.getValue()
                        handlerGSMStrengthStrLiveGetValue = handlerGSMStrengthStrLive.getValue();
                    }
            }

            if ((dirtyFlags & 0x190L) != 0) {

                    if (handler != null) {
                        // read handler.GSMTitleStrLive
                        handlerGSMTitleStrLive = handler.getGSMTitleStrLive();
                    }
                    updateLiveDataRegistration(4, handlerGSMTitleStrLive);


                    if (handlerGSMTitleStrLive != null) {
                        // read handler.GSMTitleStrLive.getValue()
                        handlerGSMTitleStrLiveGetValue = handlerGSMTitleStrLive.getValue();
                    }
            }

            // 0x1a0 = 0x20 + 0x80 + 0x100 for wifiMACLive in slot 5.
            if ((dirtyFlags & 0x1a0L) != 0) {

                    if (handler != null) {
                        // read handler.wifiMACLive
                        handlerWifiMACLive = handler.getWifiMACLive();
                    }
                    updateLiveDataRegistration(5, handlerWifiMACLive);


                    if (handlerWifiMACLive != null) {
                        // read handler.wifiMACLive.getValue()
                        handlerWifiMACLiveGetValue = handlerWifiMACLive.getValue();
                    }
            }

            // 0x1c0 = 0x40 + 0x80 + 0x100 for wifiSSIDLive in slot 6.
            if ((dirtyFlags & 0x1c0L) != 0) {

                    if (handler != null) {
                        // read handler.wifiSSIDLive
                        handlerWifiSSIDLive = handler.getWifiSSIDLive();
                    }
                    updateLiveDataRegistration(6, handlerWifiSSIDLive);


                    if (handlerWifiSSIDLive != null) {
                        // read handler.wifiSSIDLive.getValue()
                        handlerWifiSSIDLiveGetValue = handlerWifiSSIDLive.getValue();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x181L) != 0) {

            // Writes repeat the read masks, so a text view is only touched when its own LiveData,
            // the handler or a full rebind is dirty; BTStateStrLive goes to mboundView2, not
            // mboundView1.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, handlerBTStateStrLiveGetValue);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, handlerBTTypeStrLiveGetValue);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            // GPSCountStrLive, read third, is written to the last text view, mboundView7.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, handlerGPSCountStrLiveGetValue);
        }
        if ((dirtyFlags & 0x188L) != 0) {

            // GSMStrengthStrLive fills mboundView4 and GSMTitleStrLive below fills mboundView3,
            // the reverse of their read order.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, handlerGSMStrengthStrLiveGetValue);
        }
        if ((dirtyFlags & 0x190L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, handlerGSMTitleStrLiveGetValue);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            // wifiMACLive fills mboundView6 and wifiSSIDLive below fills mboundView5.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, handlerWifiMACLiveGetValue);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, handlerWifiSSIDLiveGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): handler.BTStateStrLive
        flag 1 (0x2L): handler.BTTypeStrLive
        flag 2 (0x4L): handler.GPSCountStrLive
        flag 3 (0x8L): handler.GSMStrengthStrLive
        flag 4 (0x10L): handler.GSMTitleStrLive
        flag 5 (0x20L): handler.wifiMACLive
        flag 6 (0x40L): handler.wifiSSIDLive
        flag 7 (0x80L): handler
        flag 8 (0x100L): null
    flag mapping end*/
}
