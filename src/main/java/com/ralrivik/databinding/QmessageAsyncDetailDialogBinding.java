/*
 * Holds the list view of the message details dialog layout and creates the binding for it, either
 * by inflating the layout or by attaching to a root that is already inflated. Every overload ends
 * in the library's inflateInternal or bind with this layout's resource id. The overloads without a
 * component argument pass the library's default component.
 */
package com.ralrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrivik.R;

/**
 * Binding for the body of the message details dialog: the list of detail rows.
 */
public abstract class QmessageAsyncDetailDialogBinding extends ViewDataBinding {
  /**
   * Set once in the constructor to the list view the layout maps to this id, and never reassigned
   * afterwards.
   */
  @NonNull
  public final RecyclerView recyclerView;

  protected QmessageAsyncDetailDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView) {
    // _localFieldCount is the number of observable fields the binding tracks; each subclass passes
    // its own count.
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static QmessageAsyncDetailDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form, so both overloads share one inflation path.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static QmessageAsyncDetailDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params, and the caller adds the returned
    // root view itself.
    return ViewDataBinding.<QmessageAsyncDetailDialogBinding>inflateInternal(inflater, R.layout.qmessage_async_detail_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static QmessageAsyncDetailDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static QmessageAsyncDetailDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the root gets its layout params only when the caller adds it to a container.
    return ViewDataBinding.<QmessageAsyncDetailDialogBinding>inflateInternal(inflater, R.layout.qmessage_async_detail_dialog, null, false, component);
  }

  public static QmessageAsyncDetailDialogBinding bind(@NonNull View view) {
    // Attaches a binding to a layout root that is already inflated instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static QmessageAsyncDetailDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for the root of a qmessage_async_detail_dialog layout.
    return (QmessageAsyncDetailDialogBinding)bind(component, view, R.layout.qmessage_async_detail_dialog);
  }
}
