/*
 * Holds typed references to the views of the login screen layout, plus one bindable handler, a
 * BaseLoginActivity that supplies the values and LiveData the screen shows. The static inflate and
 * bind methods build an instance for R.layout.activity_base_login through ViewDataBinding, which
 * returns the concrete subclass that holds the binding logic. The constructor only stores views
 * the subclass has already located. Callers then pass the handler to setHandler, and the subclass
 * records it and schedules a rebind that pushes its values into these views.
 */
package com.bravaren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.dd.processbutton.iml.ActionProcessButton;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.bravaren.R;
import com.bravaren.activity.BaseLoginActivity;

/**
 * Abstract so that setHandler and the rebinding logic live in the subclass; every view field is
 * final and assigned exactly once by the constructor.
 */
public abstract class ActivityBaseLoginBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout activityBaseLoginAppbarlayout;

  /**
   * Wraps the bottom ViewStub: the stub's inflated view and any binding for it exist only after
   * inflation, so go through this proxy instead of assuming a view.
   */
  @NonNull
  public final ViewStubProxy activityBaseLoginBottomViewstub;

  @NonNull
  public final AppCompatButton activityBaseLoginInfo;

  @NonNull
  public final AppCompatButton activityBaseLoginNoPassword;

  @NonNull
  public final TextInputEditText activityBaseLoginPassword;

  @NonNull
  public final AppCompatImageView activityBaseLoginPasswordImage;

  @NonNull
  public final TextInputLayout activityBaseLoginPasswordParent;

  @NonNull
  public final LinearLayout activityBaseLoginPasswordParentWrapper;

  @NonNull
  public final TextInputEditText activityBaseLoginServer;

  @NonNull
  public final AppCompatImageView activityBaseLoginServerImage;

  @NonNull
  public final TextInputLayout activityBaseLoginServerParent;

  @NonNull
  public final LinearLayout activityBaseLoginServerParentWrapper;

  @NonNull
  public final AppCompatImageView activityBaseLoginServerShowImage;

  @NonNull
  public final ActionProcessButton activityBaseLoginSubmitButton;

  @NonNull
  public final TextView activityBaseLoginSubmitError;

  @NonNull
  public final Toolbar activityBaseLoginToolbar;

  @NonNull
  public final TextInputEditText activityBaseLoginUser;

  @NonNull
  public final AppCompatImageView activityBaseLoginUserImage;

  @NonNull
  public final TextInputLayout activityBaseLoginUserParent;

  @NonNull
  public final LinearLayout activityBaseLoginUserParentWrapper;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  /**
   * Every bound value is read from this object; it stays null until setHandler is called, and
   * getHandler returns it unchanged.
   */
  @Bindable
  protected BaseLoginActivity mHandler;

  /**
   * _localFieldCount is how many observable slots the base class tracks for this binding; the
   * subclass passes 5, one per LiveData it watches. Each view argument is stored as given, so the
   * subclass alone decides which found view goes into which field.
   */
  protected ActivityBaseLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout activityBaseLoginAppbarlayout, ViewStubProxy activityBaseLoginBottomViewstub,
      AppCompatButton activityBaseLoginInfo, AppCompatButton activityBaseLoginNoPassword,
      TextInputEditText activityBaseLoginPassword,
      AppCompatImageView activityBaseLoginPasswordImage,
      TextInputLayout activityBaseLoginPasswordParent,
      LinearLayout activityBaseLoginPasswordParentWrapper,
      TextInputEditText activityBaseLoginServer, AppCompatImageView activityBaseLoginServerImage,
      TextInputLayout activityBaseLoginServerParent,
      LinearLayout activityBaseLoginServerParentWrapper,
      AppCompatImageView activityBaseLoginServerShowImage,
      ActionProcessButton activityBaseLoginSubmitButton,
      TextView activityBaseLoginSubmitError, Toolbar activityBaseLoginToolbar,
      TextInputEditText activityBaseLoginUser, AppCompatImageView activityBaseLoginUserImage,
      TextInputLayout activityBaseLoginUserParent,
      LinearLayout activityBaseLoginUserParentWrapper, Guideline guidelineLeft,
      Guideline guidelineRight) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityBaseLoginAppbarlayout = activityBaseLoginAppbarlayout;
    this.activityBaseLoginBottomViewstub = activityBaseLoginBottomViewstub;
    this.activityBaseLoginInfo = activityBaseLoginInfo;
    this.activityBaseLoginNoPassword = activityBaseLoginNoPassword;
    this.activityBaseLoginPassword = activityBaseLoginPassword;
    this.activityBaseLoginPasswordImage = activityBaseLoginPasswordImage;
    this.activityBaseLoginPasswordParent = activityBaseLoginPasswordParent;
    this.activityBaseLoginPasswordParentWrapper = activityBaseLoginPasswordParentWrapper;
    this.activityBaseLoginServer = activityBaseLoginServer;
    this.activityBaseLoginServerImage = activityBaseLoginServerImage;
    this.activityBaseLoginServerParent = activityBaseLoginServerParent;
    this.activityBaseLoginServerParentWrapper = activityBaseLoginServerParentWrapper;
    this.activityBaseLoginServerShowImage = activityBaseLoginServerShowImage;
    this.activityBaseLoginSubmitButton = activityBaseLoginSubmitButton;
    this.activityBaseLoginSubmitError = activityBaseLoginSubmitError;
    this.activityBaseLoginToolbar = activityBaseLoginToolbar;
    this.activityBaseLoginUser = activityBaseLoginUser;
    this.activityBaseLoginUserImage = activityBaseLoginUserImage;
    this.activityBaseLoginUserParent = activityBaseLoginUserParent;
    this.activityBaseLoginUserParentWrapper = activityBaseLoginUserParentWrapper;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
  }

  /**
   * The implementation stores the handler, flags every handler-dependent value as dirty and
   * requests a rebind; with null, the next pass reads no LiveData and writes null text and false
   * flags into the views.
   */
  public abstract void setHandler(@Nullable BaseLoginActivity handler);

  @Nullable
  public BaseLoginActivity getHandler() {
    return mHandler;
  }

  @NonNull
  public static ActivityBaseLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the app-wide default DataBindingComponent, which is null when none has been
    // set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityBaseLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated layout is added to root; otherwise root only supplies
    // layout parameters and may be null.
    return ViewDataBinding.<ActivityBaseLoginBinding>inflateInternal(inflater, R.layout.activity_base_login, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBaseLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards to the component variant, so the layout is inflated with no parent and is not
    // attached anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityBaseLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the root view gets no layout parameters from a container until the
    // caller attaches it.
    return ViewDataBinding.<ActivityBaseLoginBinding>inflateInternal(inflater, R.layout.activity_base_login, null, false, component);
  }

  public static ActivityBaseLoginBinding bind(@NonNull View view) {
    // For a view that has already been inflated from activity_base_login, such as an activity's
    // content view.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBaseLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells ViewDataBinding which binding class to build for the view, and the
    // result is cast to this type, so the view must be the root of an activity_base_login layout.
    return (ActivityBaseLoginBinding)bind(component, view, R.layout.activity_base_login);
  }
}
