/*
 * Keeps the login layout's views and a BaseLoginActivity handler in step in both directions. Every
 * change is recorded as a bit in mDirtyFlags: 0x1 to 0x10 are the five observed LiveData slots,
 * 0x20 is a new handler, and 0x40 is a full pass. executeBindings takes a snapshot of the flags
 * and clears them, re-reads only the handler values that depend on a set bit, moves the LiveData
 * observers to whatever it read, and writes the results into the views. Going the other way, three
 * InverseBindingListeners, installed as text watchers only on a full pass, copy the user, password
 * and server fields back into the handler's MutableLiveData. Flags are read and written while
 * holding this binding's monitor.
 */
package com.bravaren.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.dornevan.utils.BindingUtils;
import com.bravaren.BR;
import com.bravaren.R;
import com.bravaren.activity.BaseLoginActivity;

public class ActivityBaseLoginBindingImpl extends ActivityBaseLoginBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to their index in the 23-entry array that mapBindings fills. Indexes 0 to
        // 7 are absent here: they are the root and the seven views that executeBindings writes to.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guideline_left, 8);
        sViewsWithIds.put(R.id.activity_base_login_user_parent_wrapper, 9);
        sViewsWithIds.put(R.id.activity_base_login_user_image, 10);
        sViewsWithIds.put(R.id.activity_base_login_user_parent, 11);
        sViewsWithIds.put(R.id.activity_base_login_password_parent_wrapper, 12);
        sViewsWithIds.put(R.id.activity_base_login_password_image, 13);
        sViewsWithIds.put(R.id.activity_base_login_password_parent, 14);
        sViewsWithIds.put(R.id.activity_base_login_server_parent_wrapper, 15);
        sViewsWithIds.put(R.id.activity_base_login_server_image, 16);
        sViewsWithIds.put(R.id.activity_base_login_server_parent, 17);
        sViewsWithIds.put(R.id.activity_base_login_submit_button, 18);
        sViewsWithIds.put(R.id.activity_base_login_bottom_viewstub, 19);
        sViewsWithIds.put(R.id.guideline_right, 20);
        sViewsWithIds.put(R.id.activity_base_login_appbarlayout, 21);
        sViewsWithIds.put(R.id.activity_base_login_toolbar, 22);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    // Inverse Binding Event Handlers
    private InverseBindingListener activityBaseLoginPasswordandroidTextAttrChanged = new InverseBindingListener() {
        // Runs on each edit of the password field. It copies the current text into
        // handler.getPasswordLive(), or does nothing when there is no handler or that LiveData is
        // null. The new value then reaches slot 1, which sets bit 0x2 and rebinds the same text
        // into the field. TextViewBindingAdapter.setText skips the write when the text is
        // unchanged, so the edit does not loop back.
        @Override
        public void onChange() {
            // Inverse of handlerPasswordLiveGetValue()
            //         is handlerPasswordLiveSetValue((java.lang.String) androidx.databinding.adapters.TextViewBindingAdapter.getTextString(activityBaseLoginPassword))
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(activityBaseLoginPassword);
            // localize variables for thread safety
            // handler.getPasswordLive()
            androidx.lifecycle.MutableLiveData<java.lang.String> handlerPasswordLive = null;
            // handler
            BaseLoginActivity handler = mHandler;
            // handler != null
            boolean handlerJavaLangObjectNull = false;
            // handler.getPasswordLive() != null
            boolean handlerPasswordLiveJavaLangObjectNull = false;



            handlerJavaLangObjectNull = (handler) != (null);
            if (handlerJavaLangObjectNull) {


                handlerPasswordLive = handler.getPasswordLive();

                handlerPasswordLiveJavaLangObjectNull = (handlerPasswordLive) != (null);
                if (handlerPasswordLiveJavaLangObjectNull) {




                    // LiveData.setValue must be called on the main thread, where text watcher
                    // callbacks run.
                    handlerPasswordLive.setValue(((java.lang.String) callbackArg_0));
                }
            }
        }
    };
    private InverseBindingListener activityBaseLoginServerandroidTextAttrChanged = new InverseBindingListener() {
        // Same round trip as the password listener, but for the server field,
        // handler.getServerLive(), slot 2 and bit 0x4.
        @Override
        public void onChange() {
            // Inverse of handlerServerLiveGetValue()
            //         is handlerServerLiveSetValue((java.lang.String) androidx.databinding.adapters.TextViewBindingAdapter.getTextString(activityBaseLoginServer))
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(activityBaseLoginServer);
            // localize variables for thread safety
            // handler.getServerLive()
            androidx.lifecycle.MutableLiveData<java.lang.String> handlerServerLive = null;
            // handler
            BaseLoginActivity handler = mHandler;
            // handler != null
            boolean handlerJavaLangObjectNull = false;
            // handler.getServerLive() != null
            boolean handlerServerLiveJavaLangObjectNull = false;



            handlerJavaLangObjectNull = (handler) != (null);
            if (handlerJavaLangObjectNull) {


                handlerServerLive = handler.getServerLive();

                handlerServerLiveJavaLangObjectNull = (handlerServerLive) != (null);
                if (handlerServerLiveJavaLangObjectNull) {




                    handlerServerLive.setValue(((java.lang.String) callbackArg_0));
                }
            }
        }
    };
    private InverseBindingListener activityBaseLoginUserandroidTextAttrChanged = new InverseBindingListener() {
        // Same round trip for the user field, handler.getUserLoginLive(), slot 4 and bit 0x10.
        @Override
        public void onChange() {
            // Inverse of handlerUserLoginLiveGetValue()
            //         is handlerUserLoginLiveSetValue((java.lang.String) androidx.databinding.adapters.TextViewBindingAdapter.getTextString(activityBaseLoginUser))
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(activityBaseLoginUser);
            // localize variables for thread safety
            // handler.getUserLoginLive()
            androidx.lifecycle.MutableLiveData<java.lang.String> handlerUserLoginLive = null;
            // handler
            BaseLoginActivity handler = mHandler;
            // handler != null
            boolean handlerJavaLangObjectNull = false;
            // handler.getUserLoginLive() != null
            boolean handlerUserLoginLiveJavaLangObjectNull = false;



            handlerJavaLangObjectNull = (handler) != (null);
            if (handlerJavaLangObjectNull) {


                handlerUserLoginLive = handler.getUserLoginLive();

                handlerUserLoginLiveJavaLangObjectNull = (handlerUserLoginLive) != (null);
                if (handlerUserLoginLiveJavaLangObjectNull) {




                    handlerUserLoginLive.setValue(((java.lang.String) callbackArg_0));
                }
            }
        }
    };
    // End To Inverse Binding Event Handlers
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the view tree under root and fills a 23-entry array by index; the private
     * constructor then casts each entry to its field type.
     */
    public ActivityBaseLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private ActivityBaseLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 matches the slots 0 to 4 handled in onFieldChange. The casts must follow the
        // superclass parameter order exactly; for example, bindings[1] becomes the user field and
        // bindings[2] the password field, and swapping them would bind the wrong LiveData to each.
        super(bindingComponent, root, 5
            , (com.google.android.material.appbar.AppBarLayout) bindings[21]
            , new ViewStubProxy((ViewStub) bindings[19])
            , (androidx.appcompat.widget.AppCompatButton) bindings[7]
            , (androidx.appcompat.widget.AppCompatButton) bindings[6]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (com.google.android.material.textfield.TextInputLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[12]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[16]
            , (com.google.android.material.textfield.TextInputLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[15]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (com.dd.processbutton.iml.ActionProcessButton) bindings[18]
            , (android.widget.TextView) bindings[4]
            , (androidx.appcompat.widget.Toolbar) bindings[22]
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (com.google.android.material.textfield.TextInputLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (androidx.constraintlayout.widget.Guideline) bindings[20]
            );
        // Gives the stub proxy a reference to this binding, so that a layout later inflated from
        // the stub can be bound along with it.
        this.activityBaseLoginBottomViewstub.setContainingBinding(this);
        this.activityBaseLoginInfo.setTag(null);
        this.activityBaseLoginNoPassword.setTag(null);
        this.activityBaseLoginPassword.setTag(null);
        this.activityBaseLoginServer.setTag(null);
        this.activityBaseLoginServerShowImage.setTag(null);
        this.activityBaseLoginSubmitError.setTag(null);
        this.activityBaseLoginUser.setTag(null);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        // After the seven bound views and the root have their tags reset, the root is tagged with
        // this binding.
        setRootTag(root);
        // Sets only bit 0x40 and schedules the first pass. Every mask tested in executeBindings
        // contains 0x40, so the first pass reads every value and installs the text watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x40 alone already triggers every branch that
                // any pending bit would.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is pending. The field starts at -1, so this is true even
            // before invalidateAll runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.handler is the only id this method handles. Any other id returns false, so the caller
        // can tell the value was not applied; a value of the wrong type for this id fails the
        // cast.
        if (BR.handler == variableId) {
            setHandler((BaseLoginActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHandler(@Nullable BaseLoginActivity Handler) {
        // The field is assigned before the flag is set, so a pass triggered by the flag always
        // sees the new handler.
        this.mHandler = Handler;
        synchronized(this) {
            // 0x20 is part of every read mask in executeBindings, so the next pass re-reads all
            // five LiveData and the plain getters from the new handler and moves each observer off
            // the old handler's LiveData.
            mDirtyFlags |= 0x20L;
        }
        // Notifies anything observing this binding's handler property, separately from scheduling
        // the rebind below.
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration: 0 is the submit error
        // text, 1 the password, 2 the server, 3 the show-error flag and 4 the user. Returning true
        // tells the base class a rebind is needed; an unknown slot returns false and causes none.
        switch (localFieldId) {
            case 0 :
                return onChangeHandlerSubmitErrorLive((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeHandlerPasswordLive((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeHandlerServerLive((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeHandlerShowSubmitErrorLive((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeHandlerUserLoginLive((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHandlerSubmitErrorLive(androidx.lifecycle.LiveData<java.lang.String> HandlerSubmitErrorLive, int fieldId) {
        // Only whole-object changes, signalled as BR._all, mark the slot dirty; any other field id
        // returns false and triggers no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHandlerPasswordLive(androidx.lifecycle.MutableLiveData<java.lang.String> HandlerPasswordLive, int fieldId) {
        // Slot 1 sets 0x2, the bit the password read and write branches test.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHandlerServerLive(androidx.lifecycle.MutableLiveData<java.lang.String> HandlerServerLive, int fieldId) {
        // Slot 2 sets 0x4, tested by the server branches.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHandlerShowSubmitErrorLive(androidx.lifecycle.LiveData<java.lang.Boolean> HandlerShowSubmitErrorLive, int fieldId) {
        // Slot 3 sets 0x8, tested only by the error-visibility branches.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHandlerUserLoginLive(androidx.lifecycle.MutableLiveData<java.lang.String> HandlerUserLoginLive, int fieldId) {
        // Slot 4 sets 0x10, tested by the user branches.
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
        // Taking the snapshot and clearing it under the lock means a change that arrives during
        // the pass sets fresh bits and schedules another pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what reach the views when the handler or a LiveData is null: null
        // strings and false flags.
        java.lang.String handlerSubmitErrorLiveGetValue = null;
        java.lang.String handlerPasswordLiveGetValue = null;
        java.lang.String handlerServerLiveGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> handlerShowSubmitErrorLive = null;
        int viewTextRecoverPassword = 0;
        int viewTextInfo = 0;
        boolean showViewTextInfo = false;
        boolean handlerShowSubmitErrorLiveBooleanTrue = false;
        androidx.lifecycle.LiveData<java.lang.String> handlerSubmitErrorLive = null;
        java.lang.String handlerUserLoginLiveGetValue = null;
        boolean showServerButton = false;
        androidx.lifecycle.MutableLiveData<java.lang.String> handlerUserLoginLive = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> handlerServerLive = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> handlerPasswordLive = null;

        // handler
        BaseLoginActivity handler = mHandler;

        // 0x7f covers all seven bits from 0x1 to 0x40, so the reads are skipped only when no bit
        // was set.
        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x61 combines slot 0 (0x1), a new handler (0x20) and a full pass (0x40). For
            // example, a new submit error value sets only 0x1, so this branch and its matching
            // setText run while the password, server, user and visibility branches are skipped.
            if ((dirtyFlags & 0x61L) != 0) {
                    // read handler.getSubmitErrorLive()
                    handlerSubmitErrorLive = null;
                if (handler != null) {
                    // read handler.getSubmitErrorLive()
                    handlerSubmitErrorLive = handler.getSubmitErrorLive();
                }
                // Moves the slot-0 observer to the LiveData just read, or drops it when that is
                // null, so only the current handler's LiveData can set bit 0x1.
                updateLiveDataRegistration(0, handlerSubmitErrorLive);


                if (handlerSubmitErrorLive != null) {
                    // read handler.getSubmitErrorLive().getValue()
                    handlerSubmitErrorLiveGetValue = handlerSubmitErrorLive.getValue();
                }
            }
            // These plain getters are not observed. They are re-read only on a new handler or a
            // full pass, so a later change in what they return reaches the views only after
            // setHandler or invalidateAll.
            if ((dirtyFlags & 0x60L) != 0) {

                    // read handler.getViewTextRecoverPassword()
                    viewTextRecoverPassword = 0;
                    // read handler.getViewTextInfo()
                    viewTextInfo = 0;
                    // read handler.showViewTextInfo()
                    showViewTextInfo = false;
                    // read handler.showServerButton()
                    showServerButton = false;
                if (handler != null) {
                    // read handler.getViewTextRecoverPassword()
                    viewTextRecoverPassword = handler.getViewTextRecoverPassword();
                    // read handler.getViewTextInfo()
                    viewTextInfo = handler.getViewTextInfo();
                    // read handler.showServerButton()
                    showServerButton = handler.showServerButton();
                    // read handler.showViewTextInfo()
                    showViewTextInfo = handler.showViewTextInfo();
                }
            }
            // 0x62 combines the password slot (0x2) with the handler and full-pass bits; the
            // password value is read and the observer moved in the same way as for slot 0.
            if ((dirtyFlags & 0x62L) != 0) {


                    // read handler.getPasswordLive()
                    handlerPasswordLive = null;
                if (handler != null) {
                    // read handler.getPasswordLive()
                    handlerPasswordLive = handler.getPasswordLive();
                }
                updateLiveDataRegistration(1, handlerPasswordLive);


                if (handlerPasswordLive != null) {
                    // read handler.getPasswordLive().getValue()
                    handlerPasswordLiveGetValue = handlerPasswordLive.getValue();
                }
            }
            if ((dirtyFlags & 0x64L) != 0) {


                    // read handler.getServerLive()
                    handlerServerLive = null;
                if (handler != null) {
                    // read handler.getServerLive()
                    handlerServerLive = handler.getServerLive();
                }
                updateLiveDataRegistration(2, handlerServerLive);


                if (handlerServerLive != null) {
                    // read handler.getServerLive().getValue()
                    handlerServerLiveGetValue = handlerServerLive.getValue();
                }
            }
            if ((dirtyFlags & 0x68L) != 0) {


                    // read handler.getShowSubmitErrorLive()
                    handlerShowSubmitErrorLive = null;
                if (handler != null) {
                    // read handler.getShowSubmitErrorLive()
                    handlerShowSubmitErrorLive = handler.getShowSubmitErrorLive();
                }
                updateLiveDataRegistration(3, handlerShowSubmitErrorLive);


                // safeUnbox turns a null Boolean into false, so the flag passed on for the error
                // view is false until the LiveData holds a value.
                if (handlerShowSubmitErrorLive != null) {
                    // read handler.getShowSubmitErrorLive().getValue()
                    handlerShowSubmitErrorLiveBooleanTrue = androidx.databinding.ViewDataBinding.safeUnbox(handlerShowSubmitErrorLive.getValue());
                }
            }
            if ((dirtyFlags & 0x70L) != 0) {


                    // read handler.getUserLoginLive()
                    handlerUserLoginLive = null;
                if (handler != null) {
                    // read handler.getUserLoginLive()
                    handlerUserLoginLive = handler.getUserLoginLive();
                }
                updateLiveDataRegistration(4, handlerUserLoginLive);


                if (handlerUserLoginLive != null) {
                    // read handler.getUserLoginLive().getValue()
                    handlerUserLoginLiveGetValue = handlerUserLoginLive.getValue();
                }
            }
        }
        // Writes reuse the same masks as the reads, so a view is touched only when something it
        // depends on was dirty, and each write uses a value read earlier in this pass.
        if ((dirtyFlags & 0x60L) != 0) {

            this.activityBaseLoginInfo.setText(viewTextInfo);
            BindingUtils.setVisibility(this.activityBaseLoginInfo, showViewTextInfo);
            this.activityBaseLoginNoPassword.setText(viewTextRecoverPassword);
            BindingUtils.setVisibility(this.activityBaseLoginServerShowImage, showServerButton);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            // On the first pass the password text is written before its watcher is installed
            // below, so this initial value is not sent back through the inverse listener.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.activityBaseLoginPassword, handlerPasswordLiveGetValue);
        }
        // Only a full pass installs the watchers. setHandler does not reinstall them, because the
        // listeners read mHandler each time they run and so already follow a handler change.
        if ((dirtyFlags & 0x40L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.activityBaseLoginPassword, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, activityBaseLoginPasswordandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.activityBaseLoginServer, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, activityBaseLoginServerandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.activityBaseLoginUser, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, activityBaseLoginUserandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.activityBaseLoginServer, handlerServerLiveGetValue);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            // Visibility and text of the error view come from separate slots (0x8 and 0x1), so
            // either one can update without the other.
            BindingUtils.setVisibility(this.activityBaseLoginSubmitError, handlerShowSubmitErrorLiveBooleanTrue);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.activityBaseLoginSubmitError, handlerSubmitErrorLiveGetValue);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.activityBaseLoginUser, handlerUserLoginLiveGetValue);
        }
        // Bindings of a layout inflated from the bottom stub are also executed here; before the
        // stub is inflated getBinding returns null and this step does nothing.
        if (activityBaseLoginBottomViewstub.getBinding() != null) {
            executeBindingsOn(activityBaseLoginBottomViewstub.getBinding());
        }
    }
}
