/*
 * Concrete binding for the car journal page. mapBindings fills nine slots, and the constructor
 * hands them to the parent's view fields and clears the tags on the two tagged views before
 * attaching itself to the root. Setting the preferences marks bit 0x1 and requests a rebind.
 * executeBindings then copies and clears the flags under the lock, reads the show-map preference
 * outside the lock and writes it to the switch. A pass may run before any preferences are set; in
 * that case the switch is set unchecked.
 */
package com.zenverio.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.zenverio.BR;
import com.zenverio.R;

/**
 * Dirty bits: 0x1 myCarPrefs, 0x2 full rebind. The only expression is the checked state of the map
 * switch (binding_1), taken from the stored show-map preference; the fragment wires every other view.
 */
public class FragmentCarJournalBindingImpl extends FragmentCarJournalBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts.
        sIncludes = null;
        // Slot 0 is the root swipe layout and slot 1 the tagged map switch; the id-only views
        // follow from 2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.vehicle, 2);
        sViewsWithIds.put(R.id.left, 3);
        sViewsWithIds.put(R.id.date, 4);
        sViewsWithIds.put(R.id.right, 5);
        sViewsWithIds.put(R.id.totalsRecyclerView, 6);
        sViewsWithIds.put(R.id.noTrips, 7);
        // journalsRecyclerView in slot 8 is the last one, hence the array size of 9 below.
        sViewsWithIds.put(R.id.journalsRecyclerView, 8);
    }

    public FragmentCarJournalBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentCarJournalBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the parent's parameter order: date 4, journals 8, left 3, noTrips 7,
        // right 5, showMap 1, swipe 0, totals 6, vehicle 2.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.CheckBox) bindings[1]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.TextView) bindings[2]
            );
        // mapBindings needed the switch's layout tag only to place it in slot 1; once it is
        // mapped, the tag is cleared.
        this.showMap.setTag(null);
        // The root's layout tag is cleared before setRootTag stores this binding on it.
        this.swipe.setTag(null);
        setRootTag(root);
        // Uses 0x2 rather than 0x1. This full-rebind bit still falls inside the 0x3 mask, so the
        // first pass sets the switch.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // setVariable(BR.myCarPrefs, prefs) stores the value and returns true. Any other id
        // returns false, so callers can tell the id is unknown here. A value of another type
        // throws ClassCastException at the cast.
        if (BR.myCarPrefs == variableId) {
            setMyCarPrefs((MyCarApplicationPreferences) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMyCarPrefs(@Nullable MyCarApplicationPreferences MyCarPrefs) {
        // The field is written before the flag is raised, so the pass that the flag triggers sees
        // the new value.
        this.mMyCarPrefs = MyCarPrefs;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners of this binding's own property first, then schedules the pass.
        notifyPropertyChanged(BR.myCarPrefs);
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
        // The flags are taken and cleared in one locked step. A setter that runs during the pass
        // then sets a fresh bit and gets its own rebind instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local, so the null check and the read use the same object even if the
        // setter runs meanwhile.
        MyCarApplicationPreferences myCarPrefs = mMyCarPrefs;
        // Defaults to false, so with no preferences the switch ends up unchecked.
        boolean myCarPrefsShowWasMyCarMap = false;

        // The mask 0x3 covers both the variable bit and the full-rebind bit. Flags of 0x1 after
        // setMyCarPrefs pass this check, and so do flags of 0x2 after invalidateAll.
        if ((dirtyFlags & 0x3L) != 0) {



                // With null preferences the read is skipped and the value stays false.
                if (myCarPrefs != null) {
                    // read myCarPrefs.showWasMyCarMap
                    myCarPrefsShowWasMyCarMap = myCarPrefs.isShowWasMyCarMap();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // The preference is read once per bind; later toggles go through the view model.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.showMap, myCarPrefsShowWasMyCarMap);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): myCarPrefs
        flag 1 (0x2L): null
    flag mapping end*/
}
