/*
 * Exposes the four views of dialog_fragment_change_password and one bindable
 * ChangePasswordViewModel. Static factories inflate the layout or wrap a view that is already
 * inflated. The data-binding library picks the concrete subclass from the layout id. Callers set
 * the view model afterwards, and the subclass keeps the title text and the progress bar in line
 * with it.
 */
package com.dornevan.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dornevan.security.R;
import com.dornevan.security.viewmodel.ChangePasswordViewModel;

public abstract class DialogFragmentChangePasswordBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout fragment;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final ProgressBar progress;

  /**
   * The subclass fills this view's text from the view model's title LiveData.
   */
  @NonNull
  public final TextView title;

  /**
   * Null until setAViewModel is called. The concrete subclass stores it and marks its bindings
   * dirty.
   */
  @Bindable
  protected ChangePasswordViewModel mAViewModel;

  /**
   * Arguments arrive in this order from the subclass, after the count of observable fields it
   * watches.
   */
  protected DialogFragmentChangePasswordBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout fragment, LinearLayout mainLayout, ProgressBar progress,
      TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragment = fragment;
    this.mainLayout = mainLayout;
    this.progress = progress;
    this.title = title;
  }

  public abstract void setAViewModel(@Nullable ChangePasswordViewModel aViewModel);

  @Nullable
  public ChangePasswordViewModel getAViewModel() {
    return mAViewModel;
  }

  /**
   * Uses the default binding component. root and attachToRoot have the same meaning as in
   * LayoutInflater.
   */
  @NonNull
  public static DialogFragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Works like the three-argument form but takes an explicit binding component. The generic call
   * returns the subclass created for this layout id.
   */
  @NonNull
  @Deprecated
  public static DialogFragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogFragmentChangePasswordBinding>inflateInternal(inflater, R.layout.dialog_fragment_change_password, root, attachToRoot, component);
  }

  @NonNull
  public static DialogFragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and without attaching.
   */
  @NonNull
  @Deprecated
  public static DialogFragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogFragmentChangePasswordBinding>inflateInternal(inflater, R.layout.dialog_fragment_change_password, null, false, component);
  }

  /**
   * The view must come from dialog_fragment_change_password, because the result is cast to this
   * type.
   */
  public static DialogFragmentChangePasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogFragmentChangePasswordBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (DialogFragmentChangePasswordBinding)bind(component, view, R.layout.dialog_fragment_change_password);
  }
}
