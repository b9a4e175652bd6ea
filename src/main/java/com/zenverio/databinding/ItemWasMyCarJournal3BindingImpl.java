/*
 * Fills a journal card from a QuatenusWasMyCarHelper. setItem stores the helper and sets bit 0x1
 * in mDirtyFlags, invalidateAll sets bit 0x2, and both request a rebind. executeBindings copies
 * and clears the flags under the object's lock, walks from the helper to its QuatenusJournal, and
 * writes seven values into text views. These are the start and finish addresses as Spanned text,
 * the start and finish times, the total elapsed time, and the distance and maximum speed turned
 * into strings. The other views are only handed to the parent as references, and a null helper or
 * journal leaves every value at its default.
 */
package com.zenverio.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenverio.BR;
import com.zenverio.R;

public class ItemWasMyCarJournal3BindingImpl extends ItemWasMyCarJournal3Binding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Views located by id fill slots 8 through 19. Slots 0 to 7 hold the root and the seven text
    // views that the expressions write.
    sViewsWithIds.put(R.id.map, 8);
    sViewsWithIds.put(R.id.progress, 9);
    sViewsWithIds.put(R.id.share, 10);
    sViewsWithIds.put(R.id.routeLayout, 11);
    sViewsWithIds.put(R.id.icStartRoute, 12);
    sViewsWithIds.put(R.id.icEndRoute, 13);
    sViewsWithIds.put(R.id.iconInfoLayout, 14);
    sViewsWithIds.put(R.id.tripIconLayout, 15);
    sViewsWithIds.put(R.id.timeIconLayout, 16);
    sViewsWithIds.put(R.id.speedIconLayout, 17);
    sViewsWithIds.put(R.id.mapLayout, 18);
    sViewsWithIds.put(R.id.showMapButton, 19);
  }

  // views
  @NonNull
  private final CardView mboundView0;

  @NonNull
  private final TextView mboundView5;

  @NonNull
  private final TextView mboundView6;

  @NonNull
  private final TextView mboundView7;

  public ItemWasMyCarJournal3BindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Twenty slots cover indexes 0 through 19, the highest being the map button in slot 19.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
  }

  private ItemWasMyCarJournal3BindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots map to parent fields by position: for example, 1 is timeStartRoute, 2 textStartRoute,
    // 3 timeEndRoute and 4 textEndRoute, matching the order of the parent constructor's
    // parameters.
    super(bindingComponent, root, 0, (android.widget.ImageView) bindings[13], (android.widget.ImageView) bindings[12], (androidx.constraintlayout.widget.ConstraintLayout) bindings[14], (com.google.android.gms.maps.MapView) bindings[8], (androidx.constraintlayout.widget.ConstraintLayout) bindings[18], (android.widget.LinearLayout) bindings[9], (android.widget.LinearLayout) bindings[11], (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[10], (com.google.android.material.chip.Chip) bindings[19], (android.widget.LinearLayout) bindings[17], (android.widget.TextView) bindings[4], (android.widget.TextView) bindings[2], (android.widget.TextView) bindings[3], (android.widget.LinearLayout) bindings[16], (android.widget.TextView) bindings[1], (android.widget.LinearLayout) bindings[15]);
    // The root card and the distance, elapsed-time and max-speed text views are kept here because
    // the parent class has no field for them.
    this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView5 = (android.widget.TextView) bindings[5];
    this.mboundView5.setTag(null);
    this.mboundView6 = (android.widget.TextView) bindings[6];
    this.mboundView6.setTag(null);
    this.mboundView7 = (android.widget.TextView) bindings[7];
    this.mboundView7.setTag(null);
    this.textEndRoute.setTag(null);
    this.textStartRoute.setTag(null);
    this.timeEndRoute.setTag(null);
    this.timeStartRoute.setTag(null);
    setRootTag(root);
    // Replaces the initial all-ones flags with 0x2 and schedules the first bind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Assigning 0x2 is enough, since every write in executeBindings is gated on mask 0x3.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Returns true from construction until the first executeBindings clears the flags, and again
      // after any setItem or invalidateAll.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Any other id returns false, and a value that is not of the helper type makes the cast throw.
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
      // The OR keeps a pending 0x2 from invalidateAll intact.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.item);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // Taking and zeroing the flags under the lock lets a setItem made during binding set bits
      // for the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // localize variables for thread safety
    // item
    com.milaren.utils.QuatenusWasMyCarHelper item = mItem;
    // item.quatenusJournal
    com.dornevan.mycarbase.dal.QuatenusJournal itemQuatenusJournal = null;
    // quatenusJournal.maxSpeedDecimal
    int journalMaxSpeedDecimal = 0;
    // quatenusJournal.startAddressHtml
    android.text.Spanned journalStartAddressHtml = null;
    // quatenusJournal.totalElapsedTime
    java.lang.String journalTotalElapsedTime = null;
    // quatenusJournal.finishAddressHtml
    android.text.Spanned journalFinishAddressHtml = null;
    // quatenusJournal.startTime
    java.lang.String journalStartTime = null;
    // quatenusJournal.navigationDistance
    java.lang.Object journalNavigationDistance = null;
    java.lang.String quatenusJournalMaxSpeedDecimalJavaLangString = null;
    java.lang.String quatenusJournalNavigationDistanceJavaLangString = null;
    // quatenusJournal.finishTime
    java.lang.String quatenusJournalFinishTime = null;

    // Both branches test 0x3, so any dirty bit refreshes all seven views at once.
    if ((dirtyFlags & 0x3L) != 0) {
      if (item != null) {
        // read item.quatenusJournal
        itemQuatenusJournal = item.getQuatenusJournal();
      }
      // A null helper leaves the journal null as well, so a missing helper and a missing journal
      // give the same output.
      if (itemQuatenusJournal != null) {
        // read quatenusJournal.maxSpeedDecimal
        journalMaxSpeedDecimal = itemQuatenusJournal.getMaxSpeedDecimal();
        // read quatenusJournal.startAddressHtml
        journalStartAddressHtml = itemQuatenusJournal.getStartAddressHtml();
        // read quatenusJournal.totalElapsedTime
        journalTotalElapsedTime = itemQuatenusJournal.getTotalElapsedTime();
        // read quatenusJournal.finishAddressHtml
        journalFinishAddressHtml = itemQuatenusJournal.getFinishAddressHtml();
        // read quatenusJournal.startTime
        journalStartTime = itemQuatenusJournal.getStartTime();
        // read quatenusJournal.navigationDistance
        journalNavigationDistance = itemQuatenusJournal.getNavigationDistance();
        // read quatenusJournal.finishTime
        quatenusJournalFinishTime = itemQuatenusJournal.getFinishTime();
      }
      // String concatenation turns the int into text, e.g. 120 becomes "120"; with no journal the
      // default gives "0".
      quatenusJournalMaxSpeedDecimalJavaLangString = "" + journalMaxSpeedDecimal;
      // Concatenation turns null into the text "null" and otherwise uses the object's toString, so
      // with no journal the distance view shows "null".
      quatenusJournalNavigationDistanceJavaLangString = "" + journalNavigationDistance;
    }

    if ((dirtyFlags & 0x3L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, quatenusJournalNavigationDistanceJavaLangString);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, journalTotalElapsedTime);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, quatenusJournalMaxSpeedDecimalJavaLangString);
      // Passing Spanned keeps any styling in the address text.
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textEndRoute, journalFinishAddressHtml);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textStartRoute, journalStartAddressHtml);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeEndRoute, quatenusJournalFinishTime);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeStartRoute, journalStartTime);
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered (count 0 in the constructor), so there is never a field
    // change to react to.
    return false;
  }

  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;

  /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
