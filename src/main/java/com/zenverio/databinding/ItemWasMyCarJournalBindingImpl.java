/*
 * Shows one journal entry from a QuatenusWasMyCarHelper. setItem sets dirty bit 0x1, invalidateAll
 * sets bit 0x2, and each requests a rebind. executeBindings copies and clears the flags under the
 * lock, goes from the helper to its QuatenusJournal, and writes five values: the device user, the
 * start and finish times, and the start and finish addresses as Spanned text. The map and user
 * image are passed on as references only. A null helper or journal clears all five texts.
 */
package com.zenverio.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenverio.BR;
import com.zenverio.R;

public class ItemWasMyCarJournalBindingImpl extends ItemWasMyCarJournalBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The image and the map are found by id in slots 6 and 7. Slots 0 to 5 hold the card and the
    // five text views that the expressions write.
    sViewsWithIds.put(R.id.user_image, 6);
    sViewsWithIds.put(R.id.map, 7);
  }

  // views
  @NonNull
  private final TextView mboundView1;

  @NonNull
  private final TextView mboundView3;

  @NonNull
  private final TextView mboundView5;

  public ItemWasMyCarJournalBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Eight slots cover indexes 0 through 7.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private ItemWasMyCarJournalBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot 0 is the root card, passed as total, and slots 2 and 4 are the start and finish address
    // views. The device user, start time and finish time views in slots 1, 3 and 5 are kept below
    // because the parent has no fields for them.
    super(bindingComponent, root, 0, (android.widget.TextView) bindings[4], (com.google.android.gms.maps.MapView) bindings[7], (android.widget.TextView) bindings[2], (androidx.cardview.widget.CardView) bindings[0], (android.widget.ImageView) bindings[6]);
    this.finishAddress.setTag(null);
    this.mboundView1 = (android.widget.TextView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView3 = (android.widget.TextView) bindings[3];
    this.mboundView3.setTag(null);
    this.mboundView5 = (android.widget.TextView) bindings[5];
    this.mboundView5.setTag(null);
    this.startAddress.setTag(null);
    this.total.setTag(null);
    setRootTag(root);
    // Replaces the all-ones starting flags with 0x2 and schedules the first bind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x2 alone still satisfies the 0x3 tests in executeBindings, so all five texts are
      // rewritten.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Other ids return false, and a value of another type makes the cast throw.
    if (BR.item == variableId) {
      setItem((com.milaren.utils.QuatenusWasMyCarHelper) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(@Nullable com.milaren.utils.QuatenusWasMyCarHelper Item) {
    this.mItem = Item;
    synchronized (this) {
      // The OR preserves a pending 0x2 from invalidateAll.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.item);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // Swapping the flags under the lock makes a setItem that arrives during binding count for
      // the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // localize variables for thread safety
    // item
    com.milaren.utils.QuatenusWasMyCarHelper item = mItem;
    // item.quatenusJournal
    com.dornevan.mycarbase.dal.QuatenusJournal itemQuatenusJournal = null;
    // quatenusJournal.startAddressHtml
    android.text.Spanned journalStartAddressHtml = null;
    // quatenusJournal.deviceUser
    java.lang.String journalDeviceUser = null;
    // quatenusJournal.finishAddressHtml
    android.text.Spanned journalFinishAddressHtml = null;
    // quatenusJournal.startTime
    java.lang.String journalStartTime = null;
    // quatenusJournal.finishTime
    java.lang.String journalFinishTime = null;

    if ((dirtyFlags & 0x3L) != 0) {
      if (item != null) {
        // read item.quatenusJournal
        itemQuatenusJournal = item.getQuatenusJournal();
      }
      // A null journal, whether from a null helper or a helper without one, leaves all five values
      // null, so every text view is cleared.
      if (itemQuatenusJournal != null) {
        // read quatenusJournal.startAddressHtml
        journalStartAddressHtml = itemQuatenusJournal.getStartAddressHtml();
        // read quatenusJournal.deviceUser
        journalDeviceUser = itemQuatenusJournal.getDeviceUser();
        // read quatenusJournal.finishAddressHtml
        journalFinishAddressHtml = itemQuatenusJournal.getFinishAddressHtml();
        // read quatenusJournal.startTime
        journalStartTime = itemQuatenusJournal.getStartTime();
        // read quatenusJournal.finishTime
        journalFinishTime = itemQuatenusJournal.getFinishTime();
      }
    }

    if ((dirtyFlags & 0x3L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.finishAddress, journalFinishAddressHtml);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, journalDeviceUser);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, journalStartTime);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, journalFinishTime);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.startAddress, journalStartAddressHtml);
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The constructor registers no observable fields, so there is never a field change to handle.
    return false;
  }

  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;

  /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
