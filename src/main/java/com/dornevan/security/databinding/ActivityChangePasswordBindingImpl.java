/*
 * Concrete binding for activity_change_password that keeps the progress bar's visibility in step
 * with the view model's blockScreen LiveData. The setter, the LiveData callback and invalidateAll
 * each set one bit in mDirtyFlags and request a rebind. executeBindings later reads and clears
 * those bits under the same lock, then updates the views. The constructor calls invalidateAll, so
 * the first pass runs even before a view model is set.
 */
package com.dornevan.security.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.dornevan.security.BR;
import com.dornevan.security.R;
import com.dornevan.security.viewmodel.ChangePasswordViewModel;
import com.dornevan.utils.BindingUtils;

public class ActivityChangePasswordBindingImpl extends ActivityChangePasswordBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Views that have an id but no binding expression are mapped to a slot in the bindings array.
    // fragment lands in slot 2, after the root (slot 0) and progress (slot 1).
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.fragment, 2);
  }

  /**
   * Bit 0x1 marks a blockScreen change, 0x2 a new view model and 0x4 a full invalidation. Starting
   * at all ones makes every mask test non-zero until the first executeBindings clears the flags.
   */
  private long mDirtyFlags = -1L;

  public ActivityChangePasswordBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ActivityChangePasswordBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The single observed-field slot holds the blockScreen LiveData that executeBindings
    // registers.
    super(bindingComponent, root, 1
        , (FrameLayout) bindings[2]
        , (LinearLayout) bindings[0]
        , (ProgressBar) bindings[1]
        );
    this.mainLayout.setTag(null);
    this.progress.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
    // Returns false for any other variable id, so the caller can tell the value was not applied.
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
      // Sets only the view-model bit. That is enough, because the 0x7 mask in executeBindings
      // includes it and blockScreen is read again.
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
    // Only a whole-object change (BR._all) counts. Returning true tells the base class to schedule
    // a rebind.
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
      // The flags are read and zeroed inside the lock. A change that arrives during binding
      // therefore sets a fresh bit and causes another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ChangePasswordViewModel aViewModel = mAViewModel;
    boolean safeUnboxAViewModelBlockScreenGetValue = false;
    java.lang.Boolean aViewModelBlockScreenGetValue = null;
    LiveData<Boolean> aViewModelBlockScreen = null;

    if ((dirtyFlags & 0x7L) != 0) {

                if (aViewModel != null) {
                    // read aViewModel.blockScreen
                    aViewModelBlockScreen = aViewModel.getBlockScreen();
                }
                // Runs even when the LiveData is null, so a LiveData observed earlier is dropped
                // when the view model is cleared or replaced.
                updateLiveDataRegistration(0, aViewModelBlockScreen);

                if (aViewModelBlockScreen != null) {
                    // read aViewModel.blockScreen.getValue()
                    aViewModelBlockScreenGetValue = aViewModelBlockScreen.getValue();
                }

                // read safeUnbox(aViewModel.blockScreen.getValue())
                safeUnboxAViewModelBlockScreenGetValue = ViewDataBinding.safeUnbox(aViewModelBlockScreenGetValue);
    }
    if ((dirtyFlags & 0x7L) != 0) {
      // A missing view model and an unset value both unbox to false. So setVisibility receives the
      // same input whether blockScreen is absent or false.
      BindingUtils.setVisibility(this.progress, safeUnboxAViewModelBlockScreenGetValue);
    }
  }
}
