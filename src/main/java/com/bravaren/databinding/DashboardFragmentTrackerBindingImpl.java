/*
 * Connects a DashboardTrackerFragment to the tracker dashboard views: five LiveData values from
 * the handler drive four text views and the visibility of two views, and four image clicks call
 * back into the handler. Pending work is tracked as bits in mDirtyFlags, per the flag mapping at
 * the end. setHandler, invalidateAll and the LiveData observers set bits and request a rebind, and
 * executeBindings later reads and clears them under the same lock and refreshes only the views
 * those bits cover. The constructor ends with invalidateAll so that the first pass sets every text
 * and attaches the click listeners.
 */
package com.bravaren.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bravaren.BR;
import com.bravaren.R;
import com.bravaren.generated.callback.OnClickListener;

public class DashboardFragmentTrackerBindingImpl extends DashboardFragmentTrackerBinding implements com.bravaren.generated.callback.OnClickListener.Listener {

    /**
     * This layout has no included layouts, so no child bindings are merged in.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that have ids but no binding expression are found by id: the two server titles go to
     * slots 11 and 12 of the bindings array, after the eleven tagged views in slots 0 to 10.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tracker_server1_title, 11);
        sViewsWithIds.put(R.id.tracker_server2_title, 12);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Views that have expressions but no ids. mboundView1 and mboundView10 take their visibility
     * from hasTrackerLive, and mboundView6 to mboundView9 show the version, the pending-location
     * count, the server 1 text and the server 2 text.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.view.View mboundView10;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView6;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView7;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView8;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView9;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    /**
     * Click listeners keyed by source id: mCallback4 is id 1 (trackerImage), mCallback5 is id 2
     * (pending locations image), mCallback6 is id 3 (server 1 image) and mCallback7 is id 4
     * (server 2 image); each one forwards to _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;

    /**
     * mapBindings walks the root view into a 13-slot array, filling slots 0 to 10 from binding
     * tags and slots 11 and 12 through sViewsWithIds.
     */
    public DashboardFragmentTrackerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private DashboardFragmentTrackerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five is the number of LiveData registrations, ids 0 to 4, that
        // updateLiveDataRegistration and onFieldChange use; the count and those ids have to agree
        // for observation to work.
        super(bindingComponent, root, 5
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clearing the tags removes the markers mapBindings used to find these views, which leaves
        // the tag slot free.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.view.View) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView6 = (androidx.appcompat.widget.AppCompatTextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (androidx.appcompat.widget.AppCompatTextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (androidx.appcompat.widget.AppCompatTextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (androidx.appcompat.widget.AppCompatTextView) bindings[9];
        this.mboundView9.setTag(null);
        this.trackerImage.setTag(null);
        this.trackerPendingLocationsImage.setTag(null);
        this.trackerServer1Image.setTag(null);
        this.trackerServer2Image.setTag(null);
        // Tags the root with this binding, so a later bind or DataBindingUtil.getBinding on the
        // same view returns this instance.
        setRootTag(root);
        // listeners
        mCallback6 = new OnClickListener(this, 3);
        mCallback4 = new OnClickListener(this, 1);
        mCallback7 = new OnClickListener(this, 4);
        mCallback5 = new OnClickListener(this, 2);
        // Leaves only the 0x40 bit set. That bit enables every block in executeBindings, so the
        // first pass reads all the LiveData and also attaches the click listeners, which later
        // passes skip.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment rather than an OR, because the 0x40 bit alone already
                // selects every block in executeBindings and other bits would add nothing.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means the views are out of date, including the all-ones starting value
            // that exists before invalidateAll runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Handler is the only variable this layout has, so any other id returns false and leaves
        // the binding untouched; a non-null value of another type throws ClassCastException on the
        // cast.
        if (BR.handler == variableId) {
            setHandler((com.bravaren.dashboard.fragment.DashboardTrackerFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandler(@Nullable com.bravaren.dashboard.fragment.DashboardTrackerFragment Handler) {
        // The field is written before the flag is set, so a pass started by the rebind request
        // sees the new handler.
        this.mHandler = Handler;
        synchronized(this) {
            // Bit 0x20 is part of every group mask (0x61, 0x62, 0x64, 0x68, 0x70) but is not 0x40.
            // A new handler therefore causes all five LiveData values to be re-read and
            // re-registered without re-attaching the click listeners.
            mDirtyFlags |= 0x20L;
        }
        // Lets anything observing this binding's handler property see the change.
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateLiveDataRegistration, so these cases must match
        // executeBindings: 0 server 2 text, 1 has-tracker, 2 location count, 3 version, 4 server 1
        // text.
        switch (localFieldId) {
            case 0 :
                return onChangeHandlerServer2TextLive((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeHandlerHasTrackerLive((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeHandlerLocationsCountLive((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeHandlerTrackerVersionLive((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeHandlerServer1TextLive((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHandlerServer2TextLive(androidx.lifecycle.MutableLiveData<java.lang.String> HandlerServer2TextLive, int fieldId) {
        // A LiveData change arrives with BR._all. Only then is the matching bit set, and returning
        // true asks the base class to schedule a rebind. The four methods below follow the same
        // pattern with bits 0x2, 0x4, 0x8 and 0x10.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHandlerHasTrackerLive(androidx.lifecycle.LiveData<java.lang.Boolean> HandlerHasTrackerLive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHandlerLocationsCountLive(androidx.lifecycle.MutableLiveData<java.lang.Integer> HandlerLocationsCountLive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHandlerTrackerVersionLive(androidx.lifecycle.LiveData<java.lang.String> HandlerTrackerVersionLive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHandlerServer1TextLive(androidx.lifecycle.MutableLiveData<java.lang.String> HandlerServer1TextLive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change that arrives while the views are
            // being updated sets a fresh bit and gets its own pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The handler is read once, so every read in this pass uses the same instance even if
        // setHandler runs at the same time.
        com.bravaren.dashboard.fragment.DashboardTrackerFragment handler = mHandler;
        androidx.lifecycle.LiveData<java.lang.String> handlerTrackerVersionLive = null;
        java.lang.String handlerTrackerVersionLiveGetValue = null;
        java.lang.Boolean handlerHasTrackerLiveGetValue = null;
        java.lang.String handlerServer2TextLiveGetValue = null;
        java.lang.Integer handlerLocationsCountLiveGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> handlerServer2TextLive = null;
        java.lang.String handlerServer1TextLiveGetValue = null;
        java.lang.String handlerLocationsCountLiveGetValueMHandlerLocationsCountLiveInt0 = null;
        boolean handlerHasTrackerLiveInvertLiveDataBooleanHandlerHasTrackerLiveGetValueProcessBindingInverseWithValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> handlerLocationsCountLive = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> handlerServer1TextLive = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> handlerHasTrackerLive = null;

        // 0x7f is the union of all seven bits; when none is set there is nothing to read.
        if ((dirtyFlags & 0x7fL) != 0) {


            // Each group mask combines the value's own bit, the handler bit 0x20 and the
            // invalidate bit 0x40. For server 2 text that is 0x1|0x20|0x40 = 0x61, so a change to
            // server1TextLive (0x10) alone skips this block.
            if ((dirtyFlags & 0x61L) != 0) {

                    if (handler != null) {
                        // read handler.server2TextLive
                        handlerServer2TextLive = handler.getServer2TextLive();
                    }
                    // This call runs even with null, so the observer on a previous handler's
                    // LiveData is dropped when the handler changes or becomes null.
                    updateLiveDataRegistration(0, handlerServer2TextLive);


                    if (handlerServer2TextLive != null) {
                        // read handler.server2TextLive.getValue()
                        handlerServer2TextLiveGetValue = handlerServer2TextLive.getValue();
                    }
            }
            if ((dirtyFlags & 0x62L) != 0) {

                    if (handler != null) {
                        // read handler.hasTrackerLive
                        handlerHasTrackerLive = handler.getHasTrackerLive();
                    }
                    updateLiveDataRegistration(1, handlerHasTrackerLive);




                // A null handler, LiveData or value unboxes to false through safeUnbox, so the
                // inverted flag becomes true. For example, a value of true gives false, and a
                // value of null gives true.
                java.lang.Boolean handlerHasTrackerLiveGetValueUnboxed = null;
                // read handler.hasTrackerLive.getValue()
                handlerHasTrackerLiveGetValue = (handlerHasTrackerLive != null) ? handlerHasTrackerLive.getValue() : null;

                    // read (handler.hasTrackerLive.getValue())
                    handlerHasTrackerLiveGetValueUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(handlerHasTrackerLiveGetValue);
                    // read !(handler.hasTrackerLive.getValue())
                    handlerHasTrackerLiveInvertLiveDataBooleanHandlerHasTrackerLiveGetValueProcessBindingInverseWithValue = !(handlerHasTrackerLiveGetValueUnboxed);

            }
            if ((dirtyFlags & 0x64L) != 0) {

                    if (handler != null) {
                        // read handler.locationsCountLive
                        handlerLocationsCountLive = handler.getLocationsCountLive();
                    }
                    updateLiveDataRegistration(2, handlerLocationsCountLive);


                    if (handlerLocationsCountLive != null) {
                        // read handler.locationsCountLive.getValue()
                        handlerLocationsCountLiveGetValue = handlerLocationsCountLive.getValue();
                    }
                    // read ("" + (handler.locationsCountLive.getValue()))
                    handlerLocationsCountLiveGetValueMHandlerLocationsCountLiveInt0 = ("" + (handlerLocationsCountLiveGetValue));
            }
            if ((dirtyFlags & 0x68L) != 0) {

                    if (handler != null) {
                        // read handler.trackerVersionLive
                        handlerTrackerVersionLive = handler.getTrackerVersionLive();
                    }
                    updateLiveDataRegistration(3, handlerTrackerVersionLive);


                    if (handlerTrackerVersionLive != null) {
                        // read handler.trackerVersionLive.getValue()
                        handlerTrackerVersionLiveGetValue = handlerTrackerVersionLive.getValue();
                    }
            }
            if ((dirtyFlags & 0x70L) != 0) {

                    if (handler != null) {
                        // read handler.server1TextLive
                        handlerServer1TextLive = handler.getServer1TextLive();
                    }
                    updateLiveDataRegistration(4, handlerServer1TextLive);


                    if (handlerServer1TextLive != null) {
                        // read handler.server1TextLive.getValue()
                        handlerServer1TextLiveGetValue = handlerServer1TextLive.getValue();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x62L) != 0) {

            // Both views take the one inverted has-tracker flag, mboundView1 through
            // setInvisibility and mboundView10 through setVisibility. The setter blocks reuse the
            // group masks from above, so each view is written only when its source was re-read.
            com.dornevan.utils.BindingUtils.setInvisibility(this.mboundView1, handlerHasTrackerLiveInvertLiveDataBooleanHandlerHasTrackerLiveGetValueProcessBindingInverseWithValue);
            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView10, handlerHasTrackerLiveInvertLiveDataBooleanHandlerHasTrackerLiveGetValueProcessBindingInverseWithValue);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, handlerTrackerVersionLiveGetValue);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, handlerLocationsCountLiveGetValueMHandlerLocationsCountLiveInt0);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, handlerServer1TextLiveGetValue);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, handlerServer2TextLiveGetValue);
        }
        // This block runs only on the invalidate bit, which means the first pass after
        // construction. The listeners read mHandler when clicked, so a later setHandler needs no
        // re-attachment.
        if ((dirtyFlags & 0x40L) != 0) {

            this.trackerImage.setOnClickListener(mCallback4);
            this.trackerPendingLocationsImage.setOnClickListener(mCallback5);
            this.trackerServer1Image.setOnClickListener(mCallback6);
            this.trackerServer2Image.setOnClickListener(mCallback7);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // The handler is read at click time; with no handler set, every click does nothing.
        com.bravaren.dashboard.fragment.DashboardTrackerFragment handler = mHandler;
        // handler != null
        boolean handlerJavaLangObjectNull = false;



        switch(sourceId) {
            // Source id 3 is the server 1 image, and its click needs only a handler.
            case 3: {
                // handler != null
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {


                    handler.updateServer1();
                }
                break;
            }
            // Id 1 is trackerImage. It passes the clicked view's context, so both the handler and
            // the view must be non-null.
            case 1: {
                // handler != null
                handlerJavaLangObjectNull = (handler) != (null);
                // handler != null && callbackArg_0 != null
                boolean handlerJavaLangObjectNullCallbackArg_0JavaLangObjectNull = false;


                handlerJavaLangObjectNullCallbackArg_0JavaLangObjectNull = (handlerJavaLangObjectNull) && ((callbackArg_0) != (null));
                if (handlerJavaLangObjectNullCallbackArg_0JavaLangObjectNull) {


                    handler.openTracker(callbackArg_0.getContext());
                }
                break;
            }
            // Id 4 is the server 2 image, and its click needs only a handler.
            case 4: {
                // handler != null
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {


                    handler.updateServer2();
                }
                break;
            }
            // Id 2 is the pending locations image. Like id 1, it needs a non-null view so it can
            // pass that view's context.
            case 2: {
                // handler != null
                handlerJavaLangObjectNull = (handler) != (null);
                // handler != null && callbackArg_0 != null
                boolean handlerJavaLangObjectNullCallbackArg_0JavaLangObjectNull = false;


                handlerJavaLangObjectNullCallbackArg_0JavaLangObjectNull = (handlerJavaLangObjectNull) && ((callbackArg_0) != (null));
                if (handlerJavaLangObjectNullCallbackArg_0JavaLangObjectNull) {


                    handler.pendingLocationsClick(callbackArg_0.getContext());
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): handler.server2TextLive
        flag 1 (0x2L): handler.hasTrackerLive
        flag 2 (0x4L): handler.locationsCountLive
        flag 3 (0x8L): handler.trackerVersionLive
        flag 4 (0x10L): handler.server1TextLive
        flag 5 (0x20L): handler
        flag 6 (0x40L): null
    flag mapping end*/
}
