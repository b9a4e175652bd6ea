/*
 * Declares the handles for fragment_request_password: a cancel button, a validate button, and
 * three text inputs, each paired with the TextInputLayout that wraps it. The layout has one
 * bindable ChangePasswordViewModel. Static inflate and bind factories pass the layout id to the
 * data-binding library, which returns the concrete subclass. Callers set the view model after
 * creating the binding.
 */
package com.dornevan.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dornevan.security.R;
import com.dornevan.security.viewmodel.ChangePasswordViewModel;

public abstract class FragmentRequestPasswordBinding extends ViewDataBinding {
  @NonNull
  public final Button cancel;

  /**
   * The new-password input. Each of the three inputs has its own layout handle, so code can reach
   * the input and its wrapper separately.
   */
  @NonNull
  public final TextInputEditText newPassword;

  /**
   * The layout that wraps newPassword. Separate handles let code act on the wrapper without going
   * through the input.
   */
  @NonNull
  public final TextInputLayout newPasswordLayout;

  @NonNull
  public final TextInputEditText oldPassword;

  @NonNull
  public final TextInputLayout oldPasswordLayout;

  @NonNull
  public final TextInputEditText repeatNewPassword;

  @NonNull
  public final TextInputLayout repeatNewPasswordLayout;

  /**
   * The second button, next to cancel. Both are assigned once by the constructor.
   */
  @NonNull
  public final Button validatePassword;

  /**
   * Null until the concrete subclass's setAViewModel stores a value.
   */
  @Bindable
  protected ChangePasswordViewModel mAViewModel;

  /**
   * The views must be passed in this parameter order after the observed-field count. Swapping two
   * inputs of the same type would still compile but point the handles at the wrong views.
   */
  protected FragmentRequestPasswordBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button cancel, TextInputEditText newPassword,
      TextInputLayout newPasswordLayout, TextInputEditText oldPassword,
      TextInputLayout oldPasswordLayout, TextInputEditText repeatNewPassword,
      TextInputLayout repeatNewPasswordLayout, Button validatePassword) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancel = cancel;
    this.newPassword = newPassword;
    this.newPasswordLayout = newPasswordLayout;
    this.oldPassword = oldPassword;
    this.oldPasswordLayout = oldPasswordLayout;
    this.repeatNewPassword = repeatNewPassword;
    this.repeatNewPasswordLayout = repeatNewPasswordLayout;
    this.validatePassword = validatePassword;
  }

  public abstract void setAViewModel(@Nullable ChangePasswordViewModel aViewModel);

  @Nullable
  public ChangePasswordViewModel getAViewModel() {
    return mAViewModel;
  }

  /**
   * Uses the default binding component. root and attachToRoot follow LayoutInflater's meaning.
   */
  @NonNull
  public static FragmentRequestPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRequestPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentRequestPasswordBinding>inflateInternal(inflater, R.layout.fragment_request_password, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentRequestPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and without attaching, using the given component.
   */
  @NonNull
  @Deprecated
  public static FragmentRequestPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentRequestPasswordBinding>inflateInternal(inflater, R.layout.fragment_request_password, null, false, component);
  }

  /**
   * The view must come from fragment_request_password, because the library's result is cast to
   * this type.
   */
  public static FragmentRequestPasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRequestPasswordBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentRequestPasswordBinding)bind(component, view, R.layout.fragment_request_password);
  }
}
