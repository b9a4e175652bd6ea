/*
 * Declares the view references of the activity_qmessage_async_new layout and two bindable
 * variables: a QMessageAsyncNewActivity handler and its view model. The views include EditText
 * fields for recipient, subject and body, a contacts button and an encryption switch. The inflate
 * and bind helpers create or attach a binding for that layout, using
 * DataBindingUtil.getDefaultComponent() when no component is given. A subclass fills the view
 * fields through the constructor and implements both setters, and the getters return whatever was
 * last stored.
 */
package com.ralrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralrivik.R;

public abstract class ActivityQmessageAsyncNewBinding extends ViewDataBinding {

    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appBarLayout;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageButton contacts;
    @NonNull
    public final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout;
    /**
     * messageBody, messageSubject and messageTo are the editable EditText fields; each matching
     * Layout field is a separate TextInputLayout reference.
     */
    @NonNull
    public final android.widget.EditText messageBody;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout messageBodyLayout;
    @NonNull
    public final android.widget.EditText messageSubject;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout messageSubjectLayout;
    @NonNull
    public final android.widget.EditText messageTo;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout messageToLayout;
    @NonNull
    public final androidx.appcompat.widget.SwitchCompat sendEncrypted;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    /**
     * The handler and view model stay null until a subclass setter stores them.
     */
    @Bindable
    protected com.ralrivik.ui.async.QMessageAsyncNewActivity mHandler;
    @Bindable
    protected com.ralrivik.ui.async.viewmodel.QMessageAsyncNewActivityViewModel mViewModel;

    /**
     * The view arguments arrive from the subclass in this fixed order and are stored in their
     * fields unchanged.
     */
    protected ActivityQmessageAsyncNewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.appbar.AppBarLayout appBarLayout
        , androidx.appcompat.widget.AppCompatImageButton contacts
        , androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout
        , android.widget.EditText messageBody
        , com.google.android.material.textfield.TextInputLayout messageBodyLayout
        , android.widget.EditText messageSubject
        , com.google.android.material.textfield.TextInputLayout messageSubjectLayout
        , android.widget.EditText messageTo
        , com.google.android.material.textfield.TextInputLayout messageToLayout
        , androidx.appcompat.widget.SwitchCompat sendEncrypted
        , androidx.appcompat.widget.Toolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBarLayout = appBarLayout;
        this.contacts = contacts;
        this.coordinatorLayout = coordinatorLayout;
        this.messageBody = messageBody;
        this.messageBodyLayout = messageBodyLayout;
        this.messageSubject = messageSubject;
        this.messageSubjectLayout = messageSubjectLayout;
        this.messageTo = messageTo;
        this.messageToLayout = messageToLayout;
        this.sendEncrypted = sendEncrypted;
        this.toolbar = toolbar;
    }
    /**
     * Subclasses decide whether setting the handler marks bindings dirty and requests a rebind.
     */
    public abstract void setHandler(@Nullable com.ralrivik.ui.async.QMessageAsyncNewActivity Handler);
    @Nullable
    public com.ralrivik.ui.async.QMessageAsyncNewActivity getHandler() {
        return mHandler;
    }
    public abstract void setViewModel(@Nullable com.ralrivik.ui.async.viewmodel.QMessageAsyncNewActivityViewModel ViewModel);
    @Nullable
    public com.ralrivik.ui.async.viewmodel.QMessageAsyncNewActivityViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ActivityQmessageAsyncNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityQmessageAsyncNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout id picks the binding class created for activity_qmessage_async_new; the given
        // component is passed through and may be null.
        return ViewDataBinding.<ActivityQmessageAsyncNewBinding>inflateInternal(inflater, R.layout.activity_qmessage_async_new, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityQmessageAsyncNewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller must place the returned
        // root view in a hierarchy.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityQmessageAsyncNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityQmessageAsyncNewBinding>inflateInternal(inflater, R.layout.activity_qmessage_async_new, null, false, component);
    }
    /**
     * The view must be the root of an inflated activity_qmessage_async_new layout.
     */
    public static ActivityQmessageAsyncNewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityQmessageAsyncNewBinding bind(@NonNull View view, @Nullable Object component) {
        // The lookup is keyed by this layout id, and the result is cast to this binding type.
        return (ActivityQmessageAsyncNewBinding)bind(component, view, R.layout.activity_qmessage_async_new);
    }
}
