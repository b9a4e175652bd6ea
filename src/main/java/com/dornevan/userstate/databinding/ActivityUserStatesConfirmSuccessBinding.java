/*
 * Typed holder for the activity_user_states_confirm_success layout, exposing its seven id-bearing
 * views as final fields. Every static inflate and bind factory goes through
 * ViewDataBinding.inflateInternal or bind with that layout id. The shorter overloads only add
 * DataBindingUtil.getDefaultComponent() as the binding component.
 * ActivityUserStatesConfirmSuccessBindingImpl supplies the views to the constructor.
 */
package com.dornevan.userstate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dornevan.userstate.R;

public abstract class ActivityUserStatesConfirmSuccessBinding extends ViewDataBinding {
    public final RelativeLayout mainWrapper;
    public final TextView tvNextState;
    public final ImageView userImage;
    public final RelativeLayout userTimeInfo;
    public final TextView userTimeInfoResting;
    public final TextView userTimeInfoTotal;
    public final TextView userTimeInfoWorked;

    /**
     * localFieldCount is the number of observable fields the binding tracks; the subclass passes
     * zero because the layout observes none.
     */
    protected ActivityUserStatesConfirmSuccessBinding(Object bindingComponent, View root_, int localFieldCount
        , RelativeLayout mainWrapper
        , TextView tvNextState
        , ImageView userImage
        , RelativeLayout userTimeInfo
        , TextView userTimeInfoResting
        , TextView userTimeInfoTotal
        , TextView userTimeInfoWorked
    ) {
        super(bindingComponent, root_, localFieldCount);
        this.mainWrapper = mainWrapper;
        this.tvNextState = tvNextState;
        this.userImage = userImage;
        this.userTimeInfo = userTimeInfo;
        this.userTimeInfoResting = userTimeInfoResting;
        this.userTimeInfoTotal = userTimeInfoTotal;
        this.userTimeInfoWorked = userTimeInfoWorked;
    }

    public static ActivityUserStatesConfirmSuccessBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityUserStatesConfirmSuccessBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // With attachToRoot true the inflated view is added to root; with false, root only
        // supplies layout parameters and may be null.
        return (ActivityUserStatesConfirmSuccessBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_user_states_confirm_success, root, attachToRoot, bindingComponent);
    }
    public static ActivityUserStatesConfirmSuccessBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityUserStatesConfirmSuccessBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        // Inflates with no parent and no attachment, so the root view gets no layout parameters
        // from a container.
        return (ActivityUserStatesConfirmSuccessBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_user_states_confirm_success, null, false, bindingComponent);
    }
    public static ActivityUserStatesConfirmSuccessBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityUserStatesConfirmSuccessBinding bind(View view, Object bindingComponent) {
        // The layout id tells the library which binding to create for the given view.
        return (ActivityUserStatesConfirmSuccessBinding)bind(bindingComponent, view, R.layout.activity_user_states_confirm_success);
    }
}
