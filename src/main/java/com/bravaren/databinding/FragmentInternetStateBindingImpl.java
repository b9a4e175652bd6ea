/*
 * Concrete binding for fragment_internet_state that sends clicks on the root LinearLayout to the
 * current handler. The constructor maps the two views, creates one click callback with source id
 * 1, and invalidates. executeBindings attaches that callback only when bit 0x2 is set, which only
 * invalidateAll does. setHandler sets bit 0x1 instead: the callback reads mHandler at click time,
 * so a new handler takes effect without attaching the listener again.
 */
package com.bravaren.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bravaren.BR;
import com.bravaren.R;

/**
 * The Listener interface routes clicks from the callback object back into
 * _internalCallbackOnClick.
 */
public class FragmentInternetStateBindingImpl extends FragmentInternetStateBinding implements com.bravaren.generated.callback.OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.image, 1);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;
  // listeners
  @Nullable
  private final android.view.View.OnClickListener mCallback14;

  public FragmentInternetStateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Array size 2: the root at slot 0 and the image at slot 1.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private FragmentInternetStateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
      , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
      );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // listeners
    mCallback14 = new com.bravaren.generated.callback.OnClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the only bit that attaches the click listener; 0x1 is left clear because no view
        // reads the handler while binding.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      if (BR.handler == variableId) {
        setHandler((com.bravaren.fragment.NetworkStateFragment) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  /**
   * Stores the handler, marks 0x1, notifies BR.handler observers and requests a rebind; that
   * rebind changes no view because executeBindings ignores 0x1.
   */
  public void setHandler(@Nullable com.bravaren.fragment.NetworkStateFragment Handler) {
    this.mHandler = Handler;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.handler);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
      long dirtyFlags = 0;
      synchronized(this) {
          // Copying and clearing under the lock keeps any flag a setter adds during this pass for
          // the next one.
          dirtyFlags = mDirtyFlags;
          mDirtyFlags = 0;
      }
        if ((dirtyFlags & 0x2L) != 0) {

            this.mboundView0.setOnClickListener(mCallback14);
        }
  }
  // Listener Stub Implementations
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // handler != null
    boolean handlerJavaLangObjectNull = false;
    // handler
    com.bravaren.fragment.NetworkStateFragment handler = mHandler;



    // A null handler makes the click a no-op instead of throwing.
    handlerJavaLangObjectNull = (handler) != (null);
    if (handlerJavaLangObjectNull) {

        handler.onClick(callbackArg_0);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): handler
      flag 1 (0x2L): null
    flag mapping end*/
}
