/*
 * Declares the cancel button, the code input and the confirm button of
 * fragment_perform_password_change, along with one bindable ChangePasswordViewModel. Static
 * inflate and bind factories hand the layout id to the data-binding library, which builds the
 * concrete subclass. Callers set the view model after creation, and the subclass then enables or
 * disables all three views from it.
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
import com.dornevan.security.R;
import com.dornevan.security.viewmodel.ChangePasswordViewModel;

public abstract class FragmentPerformPasswordChangeBinding extends ViewDataBinding {
  /**
   * Like code and confirm, this view is enabled only while the view model's blockScreen is not
   * true.
   */
  @NonNull
  public final Button cancel;

  /**
   * Text input for the code. The binding controls only whether it is enabled, not its text.
   */
  @NonNull
  public final TextInputEditText code;

  @NonNull
  public final Button confirm;

  /**
   * Null until setAViewModel runs in the concrete subclass.
   */
  @Bindable
  protected ChangePasswordViewModel mAViewModel;

  /**
   * The subclass supplies its observed-field count, then the views in this order.
   */
  protected FragmentPerformPasswordChangeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button cancel, TextInputEditText code, Button confirm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancel = cancel;
    this.code = code;
    this.confirm = confirm;
  }

  public abstract void setAViewModel(@Nullable ChangePasswordViewModel aViewModel);

  @Nullable
  public ChangePasswordViewModel getAViewModel() {
    return mAViewModel;
  }

  /**
   * Uses the default binding component. root and attachToRoot behave as in LayoutInflater.
   */
  @NonNull
  public static FragmentPerformPasswordChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes an explicit binding component; otherwise it matches the three-argument form.
   */
  @NonNull
  @Deprecated
  public static FragmentPerformPasswordChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPerformPasswordChangeBinding>inflateInternal(inflater, R.layout.fragment_perform_password_change, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPerformPasswordChangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPerformPasswordChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentPerformPasswordChangeBinding>inflateInternal(inflater, R.layout.fragment_perform_password_change, null, false, component);
  }

  /**
   * The view must have been inflated from fragment_perform_password_change, because the result is
   * cast to this type.
   */
  public static FragmentPerformPasswordChangeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPerformPasswordChangeBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentPerformPasswordChangeBinding)bind(component, view, R.layout.fragment_perform_password_change);
  }
}
