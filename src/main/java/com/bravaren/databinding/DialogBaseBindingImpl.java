/*
 * Concrete binding for dialog_base. The constructor has mapBindings walk the inflated tree into a
 * nine-slot array indexed by sViewsWithIds, then passes slots 1 to 8 to the parent as its public
 * view fields. The layout declares no variables, so the dirty-flag cycle only sets and clears one
 * bit, and executeBindings writes nothing to any view.
 */
package com.bravaren.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bravaren.R;

public class DialogBaseBindingImpl extends DialogBaseBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to its slot in the bindings array; slot 0 is kept for the root LinearLayout
   * read in the constructor.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.animation_view, 1);
    sViewsWithIds.put(R.id.title, 2);
    sViewsWithIds.put(R.id.message, 3);
    sViewsWithIds.put(R.id.custom_view_container, 4);
    sViewsWithIds.put(R.id.buttons_container, 5);
    sViewsWithIds.put(R.id.button_negative, 6);
    sViewsWithIds.put(R.id.button_positive, 7);
    sViewsWithIds.put(R.id.bottom_padding, 8);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  /**
   * The nine-element array holds the root plus the eight ids listed above.
   */
  public DialogBaseBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private DialogBaseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // localFieldCount is 0 because nothing in this layout is observed.
    super(bindingComponent, root, 0
      , (com.airbnb.lottie.LottieAnimationView) bindings[1]
      , (android.view.View) bindings[8]
      , (com.google.android.material.button.MaterialButton) bindings[6]
      , (com.google.android.material.button.MaterialButton) bindings[7]
      , (android.widget.LinearLayout) bindings[5]
      , (android.widget.FrameLayout) bindings[4]
      , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
      , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
      );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Stores this binding on the root view so DataBindingUtil lookups on that view find it.
    setRootTag(root);
    // Sets the single flag so the first scheduled rebind runs executeBindings once.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // True from invalidateAll until executeBindings clears the flags.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  /**
   * Only clears the dirty flags; no view depends on data here.
   */
  @Override
  protected void executeBindings() {
      synchronized(this) {
          mDirtyFlags = 0;
      }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
