/*
 * Concrete binding for fragment_perform_password_change that turns the view model's blockScreen
 * LiveData into the enabled state of cancel, code and confirm. The setter, the LiveData callback
 * and invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings then reads
 * blockScreen once, negates it and applies the result to all three views.
 */
package com.dornevan.security.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.google.android.material.textfield.TextInputEditText;
import com.dornevan.security.BR;
import com.dornevan.security.viewmodel.ChangePasswordViewModel;
import com.dornevan.utils.BindingUtils;

public class FragmentPerformPasswordChangeBindingImpl extends FragmentPerformPasswordChangeBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // With no id-only views, every view here is found by mapBindings through its binding tag, four
    // slots in all.
    sViewsWithIds = null;
  }

  /**
   * The root layout has no public handle, so it is kept here for clearing its tag.
   */
  @NonNull
  private final LinearLayout mboundView0;

  /**
   * Bit 0x1 marks a blockScreen change, 0x2 a new view model and 0x4 a full invalidation. The
   * initial all-ones value forces the first pass.
   */
  private long mDirtyFlags = -1L;

  public FragmentPerformPasswordChangeBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private FragmentPerformPasswordChangeBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // Slot 0 is the root, 1 is code, 2 is cancel and 3 is confirm. The single observed slot is for
    // blockScreen.
    super(bindingComponent, root, 1
        , (Button) bindings[2]
        , (TextInputEditText) bindings[1]
        , (Button) bindings[3]
        );
    this.cancel.setTag(null);
    this.code.setTag(null);
    this.confirm.setTag(null);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 falls inside the 0x7 mask, so all three views get their enabled state again.
        mDirtyFlags = 0x4L;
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
    if (BR.AViewModel == variableId) {
      setAViewModel((ChangePasswordViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setAViewModel(@Nullable ChangePasswordViewModel AViewModel) {
    this.mAViewModel = AViewModel;
    synchronized(this) {
      // A new view model sets bit 0x2. The next pass then registers its blockScreen LiveData in
      // place of the old one.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.AViewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeAViewModelBlockScreen((LiveData<Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeAViewModelBlockScreen(LiveData<Boolean> AViewModelBlockScreen,
      int fieldId) {
    // Only BR._all counts as a change. Returning true lets the base class schedule
    // executeBindings.
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Reading and zeroing inside the lock keeps changes that arrive mid-pass for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ChangePasswordViewModel aViewModel = mAViewModel;
    boolean safeUnboxAViewModelBlockScreenGetValue = false;
    boolean aViewModelBlockScreenGetValueNot = false;
    java.lang.Boolean aViewModelBlockScreenGetValue = null;
    LiveData<Boolean> aViewModelBlockScreen = null;

    if ((dirtyFlags & 0x7L) != 0) {

                if (aViewModel != null) {
                    // read aViewModel.blockScreen
                    aViewModelBlockScreen = aViewModel.getBlockScreen();
                }
                // Registers null when there is no view model, which stops observing any earlier
                // LiveData.
                updateLiveDataRegistration(0, aViewModelBlockScreen);

                if (aViewModelBlockScreen != null) {
                    // read aViewModel.blockScreen.getValue()
                    aViewModelBlockScreenGetValue = aViewModelBlockScreen.getValue();
                }

                // read safeUnbox(aViewModel.blockScreen.getValue())
                safeUnboxAViewModelBlockScreenGetValue = ViewDataBinding.safeUnbox(aViewModelBlockScreenGetValue);

                // read !safeUnbox(aViewModel.blockScreen.getValue())
                aViewModelBlockScreenGetValueNot = !safeUnboxAViewModelBlockScreenGetValue;
    }
    if ((dirtyFlags & 0x7L) != 0) {
      // A null view model or an unset value unboxes to false, so the negation is true and all
      // three views stay enabled. A blockScreen of true disables them.
      BindingUtils.setEnabled(this.cancel, aViewModelBlockScreenGetValueNot);
      BindingUtils.setEnabled(this.code, aViewModelBlockScreenGetValueNot);
      BindingUtils.setEnabled(this.confirm, aViewModelBlockScreenGetValueNot);
    }
  }
}
