/*
 * Concrete binding for the event generator screen. The constructor takes the views out of the
 * mapped array once. After that, setHandler and the LiveData change callbacks only set dirty bits
 * under a lock on this and request a rebind. executeBindings then consumes the bits, reads
 * handler.eventLive and handler.sentStrLive, moves the LiveData observers to the current instances
 * and writes the values into the views. In the other direction, a text watcher on each of the ten
 * edit fields copies typed text into the current event object, and the button calls
 * handler.sendEvent through mCallback1 and _internalCallbackOnClick. The handler itself is not
 * observed; replacing it must go through setHandler or setVariable.
 */
package com.dornevan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.dornevan.BR;
import com.dornevan.R;
import com.dornevan.activity.QuatenusEventGenerateActivity;

/**
 * Dirty bits: 0x1 handler.eventLive and 0x2 handler.sentStrLive (local fields 0 and 1), 0x4 the
 * handler, 0x8 a full rebind. binding_1 to binding_10 edit the fields of the event held by
 * eventLive both ways (raw through the activity's strState adapters), binding_11 sends the event
 * and binding_12 shows the sent row id.
 */
public class ActivityQuatenusEventGenerateBindingImpl extends ActivityQuatenusEventGenerateBinding implements com.dornevan.generated.callback.OnClickListener.Listener {

    /**
     * Null because the layout includes no other bound layouts, so mapBindings has none to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots of the bindings array. Only the toolbar needs an entry, at slot 13,
     * after the tagged views in slots 0 to 12, which is why mapBindings is asked for 14 slots.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.main_toolbar, 13);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Slots 1 to 10 hold the edit fields for imei, raw, s1, s2, s3, t, gss, bpp, ebv and i, in
     * that order; executeBindings and the listeners below rely on this pairing.
     */
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText mboundView1;
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText mboundView2;
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText mboundView3;
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText mboundView4;
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText mboundView5;
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText mboundView6;
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText mboundView7;
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText mboundView8;
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText mboundView9;
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText mboundView10;
    /**
     * The send button; it gets mCallback1 on the full rebind.
     */
    @NonNull
    private final android.widget.Button mboundView11;
    /**
     * Shows the value of sentStrLive; its text is never read back.
     */
    @NonNull
    private final android.widget.TextView mboundView12;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // values
    // listeners
    // Inverse Binding Event Handlers
    private InverseBindingListener mboundView1androidTextAttrChanged = new InverseBindingListener() {
        // Fires on each text change in the imei field, including changes made by setText in
        // executeBindings, and writes the field's text into the current event.
        @Override
        public void onChange() {
            // Inverse of handler.eventLive.getValue().imei
            //         is handler.eventLive.getValue().imei = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView1)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView1);
            // localize variables for thread safety
            // handler
            QuatenusEventGenerateActivity handler = mHandler;
            // handler.eventLive
            androidx.lifecycle.MutableLiveData<QuatenusEventGenerateActivity.Event> handlerEventLive = null;
            // handler.eventLive.getValue()
            QuatenusEventGenerateActivity.Event handlerEventLiveGetValue = null;

            // The typed value goes into the event object itself; eventLive is not set again.
            if ((handler) != (null)) {

                // Each link of handler.eventLive.getValue() is null-checked, so text typed before
                // a handler is set, or while eventLive holds no event, is dropped and not
                // buffered.
                handlerEventLive = handler.getEventLive();
                if ((handlerEventLive) != (null)) {

                    handlerEventLiveGetValue = handlerEventLive.getValue();
                    if ((handlerEventLiveGetValue) != (null)) {

                        // No setValue follows, so onChangeHandlerEventLive is not called and the
                        // other nine fields are not redrawn; other observers of eventLive see the
                        // new text only when they next read the event.
                        handlerEventLiveGetValue.imei = ((java.lang.String) (callbackArg_0));
                    }
                }
            }
        }
    };
    /**
     * Same flow as the imei listener, for the raw field in slot 2, except that the value is an int
     * produced by the activity's static getText(view). That is the counterpart of the
     * setText(view, int) adapter that fills this field, and it decides how empty or non-numeric
     * text maps to an int.
     */
    private InverseBindingListener mboundView2androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of handler.eventLive.getValue().raw
            //         is handler.eventLive.getValue().raw = QuatenusEventGenerateActivity.getText(mboundView2)
            int callbackArg_0 = QuatenusEventGenerateActivity.getText(mboundView2);
            // localize variables for thread safety
            // handler
            QuatenusEventGenerateActivity handler = mHandler;
            // handler.eventLive
            androidx.lifecycle.MutableLiveData<QuatenusEventGenerateActivity.Event> handlerEventLive = null;
            // handler.eventLive.getValue()
            QuatenusEventGenerateActivity.Event handlerEventLiveGetValue = null;

            // The typed value goes into the event object itself; eventLive is not set again.
            if ((handler) != (null)) {

                handlerEventLive = handler.getEventLive();
                if ((handlerEventLive) != (null)) {

                    handlerEventLiveGetValue = handlerEventLive.getValue();
                    if ((handlerEventLiveGetValue) != (null)) {

                        // The cast only restates the int type; raw has no null state, so a missing
                        // handler or event simply skips the write.
                        handlerEventLiveGetValue.raw = ((int) (callbackArg_0));
                    }
                }
            }
        }
    };
    /**
     * Slot 3 to field s1, using the standard getTextString, which returns the view's text as a
     * String.
     */
    private InverseBindingListener mboundView3androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of handler.eventLive.getValue().s1
            //         is handler.eventLive.getValue().s1 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView3)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView3);
            // localize variables for thread safety
            // handler
            QuatenusEventGenerateActivity handler = mHandler;
            // handler.eventLive
            androidx.lifecycle.MutableLiveData<QuatenusEventGenerateActivity.Event> handlerEventLive = null;
            // handler.eventLive.getValue()
            QuatenusEventGenerateActivity.Event handlerEventLiveGetValue = null;

            // The typed value goes into the event object itself; eventLive is not set again.
            if ((handler) != (null)) {

                handlerEventLive = handler.getEventLive();
                if ((handlerEventLive) != (null)) {

                    handlerEventLiveGetValue = handlerEventLive.getValue();
                    if ((handlerEventLiveGetValue) != (null)) {

                        handlerEventLiveGetValue.s1 = ((java.lang.String) (callbackArg_0));
                    }
                }
            }
        }
    };
    /**
     * Slot 4 to field s2, with the same null chain as the imei listener.
     */
    private InverseBindingListener mboundView4androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of handler.eventLive.getValue().s2
            //         is handler.eventLive.getValue().s2 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView4)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView4);
            // localize variables for thread safety
            // handler
            QuatenusEventGenerateActivity handler = mHandler;
            // handler.eventLive
            androidx.lifecycle.MutableLiveData<QuatenusEventGenerateActivity.Event> handlerEventLive = null;
            // handler.eventLive.getValue()
            QuatenusEventGenerateActivity.Event handlerEventLiveGetValue = null;

            // The typed value goes into the event object itself; eventLive is not set again.
            if ((handler) != (null)) {

                handlerEventLive = handler.getEventLive();
                if ((handlerEventLive) != (null)) {

                    handlerEventLiveGetValue = handlerEventLive.getValue();
                    if ((handlerEventLiveGetValue) != (null)) {

                        handlerEventLiveGetValue.s2 = ((java.lang.String) (callbackArg_0));
                    }
                }
            }
        }
    };
    /**
     * Slot 5 to field s3; a change here never touches another field.
     */
    private InverseBindingListener mboundView5androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of handler.eventLive.getValue().s3
            //         is handler.eventLive.getValue().s3 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView5)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView5);
            // localize variables for thread safety
            // handler
            QuatenusEventGenerateActivity handler = mHandler;
            // handler.eventLive
            androidx.lifecycle.MutableLiveData<QuatenusEventGenerateActivity.Event> handlerEventLive = null;
            // handler.eventLive.getValue()
            QuatenusEventGenerateActivity.Event handlerEventLiveGetValue = null;

            // The typed value goes into the event object itself; eventLive is not set again.
            if ((handler) != (null)) {

                handlerEventLive = handler.getEventLive();
                if ((handlerEventLive) != (null)) {

                    handlerEventLiveGetValue = handlerEventLive.getValue();
                    if ((handlerEventLiveGetValue) != (null)) {

                        handlerEventLiveGetValue.s3 = ((java.lang.String) (callbackArg_0));
                    }
                }
            }
        }
    };
    /**
     * Slot 6 to field t.
     */
    private InverseBindingListener mboundView6androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of handler.eventLive.getValue().t
            //         is handler.eventLive.getValue().t = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView6)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView6);
            // localize variables for thread safety
            // handler
            QuatenusEventGenerateActivity handler = mHandler;
            // handler.eventLive
            androidx.lifecycle.MutableLiveData<QuatenusEventGenerateActivity.Event> handlerEventLive = null;
            // handler.eventLive.getValue()
            QuatenusEventGenerateActivity.Event handlerEventLiveGetValue = null;

            // The typed value goes into the event object itself; eventLive is not set again.
            if ((handler) != (null)) {

                handlerEventLive = handler.getEventLive();
                if ((handlerEventLive) != (null)) {

                    handlerEventLiveGetValue = handlerEventLive.getValue();
                    if ((handlerEventLiveGetValue) != (null)) {

                        handlerEventLiveGetValue.t = ((java.lang.String) (callbackArg_0));
                    }
                }
            }
        }
    };
    /**
     * Slot 7 to field gss.
     */
    private InverseBindingListener mboundView7androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of handler.eventLive.getValue().gss
            //         is handler.eventLive.getValue().gss = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView7)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView7);
            // localize variables for thread safety
            // handler
            QuatenusEventGenerateActivity handler = mHandler;
            // handler.eventLive
            androidx.lifecycle.MutableLiveData<QuatenusEventGenerateActivity.Event> handlerEventLive = null;
            // handler.eventLive.getValue()
            QuatenusEventGenerateActivity.Event handlerEventLiveGetValue = null;

            // The typed value goes into the event object itself; eventLive is not set again.
            if ((handler) != (null)) {

                handlerEventLive = handler.getEventLive();
                if ((handlerEventLive) != (null)) {

                    handlerEventLiveGetValue = handlerEventLive.getValue();
                    if ((handlerEventLiveGetValue) != (null)) {

                        handlerEventLiveGetValue.gss = ((java.lang.String) (callbackArg_0));
                    }
                }
            }
        }
    };
    /**
     * Slot 8 to field bpp.
     */
    private InverseBindingListener mboundView8androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of handler.eventLive.getValue().bpp
            //         is handler.eventLive.getValue().bpp = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView8)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView8);
            // localize variables for thread safety
            // handler
            QuatenusEventGenerateActivity handler = mHandler;
            // handler.eventLive
            androidx.lifecycle.MutableLiveData<QuatenusEventGenerateActivity.Event> handlerEventLive = null;
            // handler.eventLive.getValue()
            QuatenusEventGenerateActivity.Event handlerEventLiveGetValue = null;

            // The typed value goes into the event object itself; eventLive is not set again.
            if ((handler) != (null)) {

                handlerEventLive = handler.getEventLive();
                if ((handlerEventLive) != (null)) {

                    handlerEventLiveGetValue = handlerEventLive.getValue();
                    if ((handlerEventLiveGetValue) != (null)) {

                        handlerEventLiveGetValue.bpp = ((java.lang.String) (callbackArg_0));
                    }
                }
            }
        }
    };
    /**
     * Slot 9 to field ebv.
     */
    private InverseBindingListener mboundView9androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of handler.eventLive.getValue().ebv
            //         is handler.eventLive.getValue().ebv = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView9)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView9);
            // localize variables for thread safety
            // handler
            QuatenusEventGenerateActivity handler = mHandler;
            // handler.eventLive
            androidx.lifecycle.MutableLiveData<QuatenusEventGenerateActivity.Event> handlerEventLive = null;
            // handler.eventLive.getValue()
            QuatenusEventGenerateActivity.Event handlerEventLiveGetValue = null;

            // The typed value goes into the event object itself; eventLive is not set again.
            if ((handler) != (null)) {

                handlerEventLive = handler.getEventLive();
                if ((handlerEventLive) != (null)) {

                    handlerEventLiveGetValue = handlerEventLive.getValue();
                    if ((handlerEventLiveGetValue) != (null)) {

                        handlerEventLiveGetValue.ebv = ((java.lang.String) (callbackArg_0));
                    }
                }
            }
        }
    };
    /**
     * Slot 10 to field i, the last edit field.
     */
    private InverseBindingListener mboundView10androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of handler.eventLive.getValue().i
            //         is handler.eventLive.getValue().i = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView10)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView10);
            // localize variables for thread safety
            // handler
            QuatenusEventGenerateActivity handler = mHandler;
            // handler.eventLive
            androidx.lifecycle.MutableLiveData<QuatenusEventGenerateActivity.Event> handlerEventLive = null;
            // handler.eventLive.getValue()
            QuatenusEventGenerateActivity.Event handlerEventLiveGetValue = null;

            // The typed value goes into the event object itself; eventLive is not set again.
            if ((handler) != (null)) {

                handlerEventLive = handler.getEventLive();
                if ((handlerEventLive) != (null)) {

                    handlerEventLiveGetValue = handlerEventLive.getValue();
                    if ((handlerEventLiveGetValue) != (null)) {

                        handlerEventLiveGetValue.i = ((java.lang.String) (callbackArg_0));
                    }
                }
            }
        }
    };

    /**
     * mapBindings walks the view tree under root and returns 14 entries: the tagged views at their
     * indexes 0 to 12 and the toolbar at 13, taken from sViewsWithIds. The private constructor
     * then unpacks them.
     */
    public ActivityQuatenusEventGenerateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityQuatenusEventGenerateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed fields: the event LiveData and the sent text LiveData.
        super(bindingComponent, root, 2
            , (androidx.appcompat.widget.Toolbar) bindings[13]
            );
        // Each cast relies on the layout putting that view type at that index; a mismatch fails
        // here with ClassCastException, before any value is bound.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the tag removes the binding marker from the view, which leaves its tag free for
        // other code.
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.google.android.material.textfield.TextInputEditText) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.google.android.material.textfield.TextInputEditText) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (com.google.android.material.textfield.TextInputEditText) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (com.google.android.material.textfield.TextInputEditText) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (com.google.android.material.textfield.TextInputEditText) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (com.google.android.material.textfield.TextInputEditText) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (com.google.android.material.textfield.TextInputEditText) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (com.google.android.material.textfield.TextInputEditText) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (com.google.android.material.textfield.TextInputEditText) bindings[9];
        this.mboundView9.setTag(null);
        this.mboundView10 = (com.google.android.material.textfield.TextInputEditText) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.Button) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // listeners
        mCallback1 = new com.dornevan.generated.callback.OnClickListener(this, 1);
        // mCallback1 is built just above, so it already exists when this full-rebind request leads
        // executeBindings to install it on the button. The same first pass also installs the text
        // watchers and fills every view.
        invalidateAll();
    }

    /**
     * Overwrites the flags instead of OR-ing into them. 0x8 alone is enough, because every test in
     * executeBindings (0xf, 0xd, 0x8, 0xe) includes it.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones starting value of mDirtyFlags, so the first pass sees 0x8
                // alone.
                mDirtyFlags = 0x8L;
        }
        // Only asks for a pass; the views change when executeBindings runs.
        requestRebind();
    }

    /**
     * True while any dirty bit is set; this layout has no included bindings that also need
     * checking.
     */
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
     * Only BR.handler is accepted; any other id returns false and changes nothing. A handler value
     * that is not a QuatenusEventGenerateActivity throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.handler == variableId) {
            setHandler((QuatenusEventGenerateActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * mHandler is assigned before the lock is taken, and then bit 0x4 is set. Because 0x4 is in
     * both 0xd and 0xe, the next pass re-reads eventLive and sentStrLive from the new handler and
     * moves both LiveData observers to them. Passing null sends null to ten text views and 0 to
     * the raw field on that pass.
     */
    public void setHandler(@Nullable QuatenusEventGenerateActivity Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Lets observers of this binding's handler property react; the binding's own views are
        // updated by the rebind below.
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }

    /**
     * Entry point for changes in observed LiveData. The local field id is the slot passed to
     * updateLiveDataRegistration: 0 for eventLive and 1 for sentStrLive. Returning true asks for a
     * rebind; an unknown id returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The unchecked cast holds because only eventLive is ever registered in slot 0.
                return onChangeHandlerEventLive((androidx.lifecycle.MutableLiveData<QuatenusEventGenerateActivity.Event>) object, fieldId);
            case 1 :
                return onChangeHandlerSentStrLive((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * When fieldId is BR._all, this sets bit 0x1. Since 0x1 is in 0xd but not in 0xe, only the ten
     * event fields are redrawn. Any other fieldId returns false and leaves the flags alone.
     */
    private boolean onChangeHandlerEventLive(androidx.lifecycle.MutableLiveData<QuatenusEventGenerateActivity.Event> HandlerEventLive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x2, which only the 0xe test includes, so only the sent text view is refreshed.
     */
    private boolean onChangeHandlerSentStrLive(androidx.lifecycle.MutableLiveData<java.lang.String> HandlerSentStrLive, int fieldId) {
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
        // The flags are copied and zeroed under the lock, so a change that lands during the pass
        // sets new bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every value starts as null, or 0 for raw, so a missing link anywhere in the chain is
        // bound as empty text instead of throwing.
        androidx.lifecycle.MutableLiveData<QuatenusEventGenerateActivity.Event> handlerEventLive = null;
        QuatenusEventGenerateActivity.Event handlerEventLiveGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> handlerSentStrLive = null;
        java.lang.String handlerSentStrLiveGetValue = null;
        java.lang.String handlerEventLiveGetValueImei = null;
        int handlerEventLiveGetValueRaw = 0;
        java.lang.String handlerEventLiveGetValueS1 = null;
        java.lang.String handlerEventLiveGetValueS2 = null;
        java.lang.String handlerEventLiveGetValueS3 = null;
        java.lang.String handlerEventLiveGetValueT = null;
        java.lang.String handlerEventLiveGetValueGss = null;
        java.lang.String handlerEventLiveGetValueBpp = null;
        java.lang.String handlerEventLiveGetValueEbv = null;
        java.lang.String handlerEventLiveGetValueI = null;
        // Read once, so the whole pass uses one handler even if setHandler runs during it.
        QuatenusEventGenerateActivity handler = mHandler;

        // 0xf is the union of all four bits, so values are read whenever anything is dirty.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd means eventLive, handler or full rebind. Example: after setHandler alone the
            // flags are 0x4, and 0x4 & 0xd = 0x4, so this block runs. Since 0x4 & 0xe = 0x4, the
            // sentStrLive block runs too. A lone eventLive change (0x1) gives 0x1 & 0xe = 0 and
            // skips that block.
            if ((dirtyFlags & 0xdL) != 0) {

                    // With no handler, handlerEventLive stays null, and the registration below
                    // only drops the previous observer.
                    if (handler != null) {
                        // read handler.eventLive
                        handlerEventLive = handler.getEventLive();
                    }
                    // Moves the observer in slot 0 to the current eventLive and releases any
                    // previous one. Without this call, setValue on a new eventLive would never
                    // reach onFieldChange.
                    updateLiveDataRegistration(0, handlerEventLive);


                    // getValue is null until the LiveData has been given a value.
                    if (handlerEventLive != null) {
                        // read handler.eventLive.getValue()
                        handlerEventLiveGetValue = handlerEventLive.getValue();
                    }


                    // A null event leaves all ten locals at null or 0, so the fields below are
                    // cleared instead of keeping old text.
                    if (handlerEventLiveGetValue != null) {
                        // read handler.eventLive.getValue().imei
                        handlerEventLiveGetValueImei = handlerEventLiveGetValue.imei;
                        // read handler.eventLive.getValue().raw
                        handlerEventLiveGetValueRaw = handlerEventLiveGetValue.raw;
                        // read handler.eventLive.getValue().s1
                        handlerEventLiveGetValueS1 = handlerEventLiveGetValue.s1;
                        // read handler.eventLive.getValue().s2
                        handlerEventLiveGetValueS2 = handlerEventLiveGetValue.s2;
                        // read handler.eventLive.getValue().s3
                        handlerEventLiveGetValueS3 = handlerEventLiveGetValue.s3;
                        // read handler.eventLive.getValue().t
                        handlerEventLiveGetValueT = handlerEventLiveGetValue.t;
                        // read handler.eventLive.getValue().gss
                        handlerEventLiveGetValueGss = handlerEventLiveGetValue.gss;
                        // read handler.eventLive.getValue().bpp
                        handlerEventLiveGetValueBpp = handlerEventLiveGetValue.bpp;
                        // read handler.eventLive.getValue().ebv
                        handlerEventLiveGetValueEbv = handlerEventLiveGetValue.ebv;
                        // read handler.eventLive.getValue().i
                        handlerEventLiveGetValueI = handlerEventLiveGetValue.i;
                    }
            }
            // 0xe means sentStrLive, handler or full rebind.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (handler != null) {
                        // read handler.sentStrLive
                        handlerSentStrLive = handler.getSentStrLive();
                    }
                    // Same registration as slot 0, for sentStrLive.
                    updateLiveDataRegistration(1, handlerSentStrLive);


                    if (handlerSentStrLive != null) {
                        // read handler.sentStrLive.getValue()
                        handlerSentStrLiveGetValue = handlerSentStrLive.getValue();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xdL) != 0) {

            // The standard setText compares with the view's current text and skips equal values,
            // so a rebind does not reset the cursor in a field being typed in. The ten event
            // fields are written under the same 0xd test as their reads.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, handlerEventLiveGetValueImei);
            // raw goes through the activity's own int adapter instead of the standard one; it
            // pairs with the getText used by the raw listener.
            QuatenusEventGenerateActivity.setText(this.mboundView2, handlerEventLiveGetValueRaw);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, handlerEventLiveGetValueS1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, handlerEventLiveGetValueS2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, handlerEventLiveGetValueS3);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, handlerEventLiveGetValueT);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, handlerEventLiveGetValueGss);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, handlerEventLiveGetValueBpp);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, handlerEventLiveGetValueEbv);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, handlerEventLiveGetValueI);
        }
        // The watchers and the click listener are installed once, on the full rebind; they read
        // mHandler when they fire.
        if ((dirtyFlags & 0x8L) != 0) {

            // Each InverseBindingListener is passed as the text-change listener, and the three
            // plain callbacks are null. The standard adapter removes any watcher it set earlier on
            // the same view before adding the new one.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView1, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView1androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView2, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView2androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView3, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView3androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView4, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView4androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView5, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView5androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView6, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView6androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView7, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView7androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView8, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView8androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView9, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView9androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView10, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView10androidTextAttrChanged);
            // Clicks reach _internalCallbackOnClick through mCallback1 with source id 1.
            this.mboundView11.setOnClickListener(mCallback1);
        }
        // Runs for sentStrLive, handler or full-rebind changes, never for an eventLive change
        // alone.
        if ((dirtyFlags & 0xeL) != 0) {

            // The value is null when there is no handler, no sentStrLive or no value in it, and
            // the text view then shows nothing.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView12, handlerSentStrLiveGetValue);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // handler
        QuatenusEventGenerateActivity handler = mHandler;
        // handler.event
        QuatenusEventGenerateActivity.Event handlerEvent = null;
        // handler != null
        boolean handlerJavaLangObjectNull = false;



        // sourceId is not read, because mCallback1 is the only callback; with no handler the click
        // does nothing.
        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {


            // The event to send is read through getEvent at click time, not through getEventLive
            // as the fields are; what getEvent returns is up to the activity.
            handlerEvent = handler.getEvent();

            // Nothing here updates sentStrLive; the text view changes only if the handler sets
            // that LiveData.
            handler.sendEvent(handlerEvent);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): handler.eventLive
        flag 1 (0x2L): handler.sentStrLive
        flag 2 (0x4L): handler
        flag 3 (0x8L): null
    flag mapping end*/
}
