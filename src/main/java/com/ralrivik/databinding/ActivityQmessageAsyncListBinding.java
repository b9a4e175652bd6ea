/*
 * Declares the view references and bindable variables for the activity_qmessage_async_list layout,
 * plus the static entry points that produce a binding for it. The inflate overloads load that
 * layout through ViewDataBinding.inflateInternal, and bind attaches to a view already inflated
 * from it. Overloads without a component pass DataBindingUtil.getDefaultComponent(). A subclass
 * hands the views to the constructor and implements the three setters, which decide whether a
 * change schedules a rebind, while the getters just return the stored fields.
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
import com.ralrivik.ui.async.viewmodel.QMessageAsyncListActivityViewModel;

public abstract class ActivityQmessageAsyncListBinding extends ViewDataBinding {

    /**
     * Each view field is final and set once by the constructor from the inflated hierarchy.
     */
    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appBarLayout;
    @NonNull
    public final com.bravaren.widget.DraggableFloatingActionButton buttonNewMessage;
    @NonNull
    public final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout;
    @NonNull
    public final com.bravaren.widget.floatingbutton.FloatingActionsMenu floatingMenuButton;
    @NonNull
    public final com.bravaren.widget.floatingbutton.FloatingActionButton floatingTextButton;
    @NonNull
    public final com.bravaren.widget.floatingbutton.FloatingActionButton floatingVoiceButton;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    /**
     * The three bindable fields stay null until the matching setter stores a value.
     */
    @Bindable
    protected QMessageAsyncListActivityViewModel mViewModel;
    @Bindable
    protected Boolean mIsVoiceEnabled;
    @Bindable
    protected Boolean mHasLogin;

    /**
     * _localFieldCount is the number of observable fields the subclass tracks; each view argument
     * is stored in its field unchanged.
     */
    protected ActivityQmessageAsyncListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.appbar.AppBarLayout appBarLayout
        , com.bravaren.widget.DraggableFloatingActionButton buttonNewMessage
        , androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout
        , com.bravaren.widget.floatingbutton.FloatingActionsMenu floatingMenuButton
        , com.bravaren.widget.floatingbutton.FloatingActionButton floatingTextButton
        , com.bravaren.widget.floatingbutton.FloatingActionButton floatingVoiceButton
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout
        , androidx.appcompat.widget.Toolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBarLayout = appBarLayout;
        this.buttonNewMessage = buttonNewMessage;
        this.coordinatorLayout = coordinatorLayout;
        this.floatingMenuButton = floatingMenuButton;
        this.floatingTextButton = floatingTextButton;
        this.floatingVoiceButton = floatingVoiceButton;
        this.recyclerView = recyclerView;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.toolbar = toolbar;
    }
    /**
     * Implementations decide whether setting the view model marks bindings dirty and requests a
     * rebind.
     */
    public abstract void setViewModel(@Nullable QMessageAsyncListActivityViewModel ViewModel);
    @Nullable
    public QMessageAsyncListActivityViewModel getViewModel() {
        return mViewModel;
    }
    public abstract void setIsVoiceEnabled(@Nullable Boolean IsVoiceEnabled);
    @Nullable
    public Boolean getIsVoiceEnabled() {
        return mIsVoiceEnabled;
    }
    public abstract void setHasLogin(@Nullable Boolean HasLogin);
    @Nullable
    public Boolean getHasLogin() {
        return mHasLogin;
    }

    @NonNull
    public static ActivityQmessageAsyncListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityQmessageAsyncListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout id picks the binding class created for activity_qmessage_async_list; the
        // given component is passed through and may be null.
        return ViewDataBinding.<ActivityQmessageAsyncListBinding>inflateInternal(inflater, R.layout.activity_qmessage_async_list, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityQmessageAsyncListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // view to a hierarchy itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityQmessageAsyncListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityQmessageAsyncListBinding>inflateInternal(inflater, R.layout.activity_qmessage_async_list, null, false, component);
    }
    /**
     * The view must be the root of an inflated activity_qmessage_async_list layout.
     */
    public static ActivityQmessageAsyncListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityQmessageAsyncListBinding bind(@NonNull View view, @Nullable Object component) {
        // The lookup is keyed by this layout id, and the result is cast to this binding type.
        return (ActivityQmessageAsyncListBinding)bind(component, view, R.layout.activity_qmessage_async_list);
    }
}
