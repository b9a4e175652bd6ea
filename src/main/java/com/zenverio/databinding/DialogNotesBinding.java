/*
 * Typed handle on the dialog_notes layout that exposes the notes field and its cancel and save
 * buttons as final fields. The overloads without a component use the default one. The overloads
 * with a component give the layout id to ViewDataBinding, which builds the implementation and
 * fills these fields.
 */
package com.zenverio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenverio.R;

/**
 * Binding for the trip notes dialog: the notes field and the cancel and save buttons.
 */
public abstract class DialogNotesBinding extends ViewDataBinding {
  @NonNull
  public final Button cancel;

  @NonNull
  public final EditText notes;

  @NonNull
  public final Button save;

  /**
   * The parent takes the views in alphabetical parameter order (cancel, notes, save), whatever
   * their order in the layout.
   */
  protected DialogNotesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button cancel, EditText notes, Button save) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancel = cancel;
    this.notes = notes;
    this.save = save;
  }

  @NonNull
  public static DialogNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the view is added to root at once. When it is false, root only
    // lends its layout params.
    return ViewDataBinding.<DialogNotesBinding>inflateInternal(inflater, R.layout.dialog_notes, root, attachToRoot, component);
  }

  @NonNull
  public static DialogNotesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the root gets its layout params only when the caller adds it to a container.
    return ViewDataBinding.<DialogNotesBinding>inflateInternal(inflater, R.layout.dialog_notes, null, false, component);
  }

  /**
   * Wraps an existing root of dialog_notes rather than inflating a new one.
   */
  public static DialogNotesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogNotesBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for the root of a dialog_notes layout.
    return (DialogNotesBinding)bind(component, view, R.layout.dialog_notes);
  }
}
