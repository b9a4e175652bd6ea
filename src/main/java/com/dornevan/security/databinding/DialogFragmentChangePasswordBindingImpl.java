/*
 * Concrete binding for dialog_fragment_change_password that observes two LiveData values on the
 * view model: title, which drives the title text, and blockScreen, which drives the progress bar's
 * visibility. Each source owns one bit in mDirtyFlags. executeBindings tests masks so that it
 * reads and applies only the parts whose inputs changed. All updates go through the same lock and
 * requestRebind path, and the constructor ends with invalidateAll so the first pass touches
 * everything.
 */
package com.dornevan.security.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.dornevan.security.BR;
import com.dornevan.security.R;
import com.dornevan.security.viewmodel.ChangePasswordViewModel;
import com.dornevan.utils.BindingUtils;

public class DialogFragmentChangePasswordBindingImpl extends DialogFragmentChangePasswordBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // fragment has an id but no expression, so mapBindings places it in slot 3, after the root,
    // title and progress.
    sViewsWithIds.put(R.id.fragment, 3);
  }

  /**
   * Bit 0x1 marks a title change, 0x2 a blockScreen change, 0x4 a new view model and 0x8 a full
   * invalidation.
   */
  private long mDirtyFlags = -1L;

  public DialogFragmentChangePasswordBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private DialogFragmentChangePasswordBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Two observed-field slots: 0 for title and 1 for blockScreen. They must match the ids used in
    // updateLiveDataRegistration and onFieldChange.
    super(bindingComponent, root, 2
        , (FrameLayout) bindings[3]
        , (LinearLayout) bindings[0]
        , (ProgressBar) bindings[2]
        , (TextView) bindings[1]
        );
    this.mainLayout.setTag(null);
    this.progress.setTag(null);
    this.title.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Setting only the highest bit still satisfies both 0xd and 0xe, so every view is
        // refreshed.
        mDirtyFlags = 0x8L;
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
      // The view-model bit 0x4 is in both masks, so replacing the view model rereads both LiveData
      // values.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.AViewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The slot number decides which LiveData changed. Any other slot is ignored and causes no
    // rebind.
    switch (localFieldId) {
      case 0 :
        return onChangeAViewModelTitle((LiveData<String>) object, fieldId);
      case 1 :
        return onChangeAViewModelBlockScreen((LiveData<Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeAViewModelTitle(LiveData<String> AViewModelTitle, int fieldId) {
    // A whole-object change of title sets bit 0x1. Only the 0xd branch then runs, leaving
    // blockScreen alone.
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeAViewModelBlockScreen(LiveData<Boolean> AViewModelBlockScreen,
      int fieldId) {
    // A whole-object change of blockScreen sets bit 0x2. Only the 0xe branch then runs.
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The flags are snapshotted and cleared under the lock, so a change made while binding runs
    // starts a new pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ChangePasswordViewModel aViewModel = mAViewModel;
    boolean safeUnboxAViewModelBlockScreenGetValue = false;
    java.lang.String aViewModelTitleGetValue = null;
    LiveData<String> aViewModelTitle = null;
    LiveData<Boolean> aViewModelBlockScreen = null;
    java.lang.Boolean aViewModelBlockScreenGetValue = null;

    // 0xf is the union of every bit and only guards whether any reading is needed at all.
    if ((dirtyFlags & 0xfL) != 0) {

        // 0xd is 0x1, 0x4 and 0x8. For example, flags of 0x2 give 0x2 & 0xd = 0, so the title is
        // not read again.
        if ((dirtyFlags & 0xdL) != 0) {

                if (aViewModel != null) {
                    // read aViewModel.title
                    aViewModelTitle = aViewModel.getTitle();
                }
                // Passing null here stops observing the old title LiveData when there is no view
                // model.
                updateLiveDataRegistration(0, aViewModelTitle);

                if (aViewModelTitle != null) {
                    // read aViewModel.title.getValue()
                    aViewModelTitleGetValue = aViewModelTitle.getValue();
                }
        }
        // 0xe is 0x2, 0x4 and 0x8, so a title-only change (0x1) skips this branch.
        if ((dirtyFlags & 0xeL) != 0) {

                if (aViewModel != null) {
                    // read aViewModel.blockScreen
                    aViewModelBlockScreen = aViewModel.getBlockScreen();
                }
                updateLiveDataRegistration(1, aViewModelBlockScreen);

                if (aViewModelBlockScreen != null) {
                    // read aViewModel.blockScreen.getValue()
                    aViewModelBlockScreenGetValue = aViewModelBlockScreen.getValue();
                }

                // read safeUnbox(aViewModel.blockScreen.getValue())
                safeUnboxAViewModelBlockScreenGetValue = ViewDataBinding.safeUnbox(aViewModelBlockScreenGetValue);
        }
    }
    // A null or unset blockScreen unboxes to false before it reaches setVisibility.
    if ((dirtyFlags & 0xeL) != 0) {
      BindingUtils.setVisibility(this.progress, safeUnboxAViewModelBlockScreenGetValue);
    }
    if ((dirtyFlags & 0xdL) != 0) {
      // A missing view model or an unset title passes null to setText.
      TextViewBindingAdapter.setText(this.title, aViewModelTitleGetValue);
    }
  }
}
