/*
 * Fills the trip journal item's views from one trip helper. setItem records the helper and sets a
 * dirty bit. The base class later calls executeBindings, which reads the helper's journal and
 * pushes distance, time, speed, addresses, times and trip type into the views. The constructor
 * resolves every view into a 27-slot array, hands the named ones to the parent class and keeps the
 * root card and four text views privately. Shared state is the mItem reference and the mDirtyFlags
 * bits, which are read and reset under the object's lock. Calls run in this order: construct, then
 * setItem, then the scheduled rebind.
 */
package com.zenverio.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talroro.professional.dal.QuatenusDeviceJournalAuthorization;
import com.talroro.professional.utils.BindingUtils;
import com.zenverio.BR;
import com.zenverio.R;

public class ItemProfessionTripJournalBindingImpl extends ItemProfessionTripJournalBinding  {

    /**
     * Null because the layout holds no included binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slots 0 to 10 belong to views that
        // take bound values, so views that only have an id start at 11. For example, R.id.map
        // lands in slot 11, and the constructor casts that slot to MapView and passes it as map.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.map, 11);
        sViewsWithIds.put(R.id.progress, 12);
        sViewsWithIds.put(R.id.share, 13);
        sViewsWithIds.put(R.id.routeLayout, 14);
        sViewsWithIds.put(R.id.icStartRoute, 15);
        sViewsWithIds.put(R.id.icEndRoute, 16);
        sViewsWithIds.put(R.id.iconInfoLayout, 17);
        sViewsWithIds.put(R.id.tripIconLayout, 18);
        sViewsWithIds.put(R.id.timeIconLayout, 19);
        sViewsWithIds.put(R.id.speedIconLayout, 20);
        sViewsWithIds.put(R.id.toggleButton, 21);
        sViewsWithIds.put(R.id.progress_bar_professional, 22);
        sViewsWithIds.put(R.id.progress_bar_personal, 23);
        sViewsWithIds.put(R.id.showMapButton, 24);
        sViewsWithIds.put(R.id.authorizedBy, 25);
        sViewsWithIds.put(R.id.classifyProgressBar, 26);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    /**
     * Receives the authorization display through BindingUtils.authorizedBy. It has no public
     * field, so only this class updates it.
     */
    @NonNull
    private final android.widget.TextView mboundView10;
    /**
     * Shows the navigation distance as text.
     */
    @NonNull
    private final android.widget.TextView mboundView5;
    /**
     * Shows the total elapsed time string.
     */
    @NonNull
    private final android.widget.TextView mboundView6;
    /**
     * Shows the max speed as text.
     */
    @NonNull
    private final android.widget.TextView mboundView7;

    /**
     * mapBindings walks the view tree under root and returns 27 slots, matching the highest slot
     * index 26 plus one. The private constructor then casts those slots.
     */
    public ItemProfessionTripJournalBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private ItemProfessionTripJournalBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order differs from the parent's parameter order. For example, personal comes
        // from slot 9 and professional from slot 8, so each cast must match its slot and not its
        // position in the list.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[25]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[26]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (com.google.android.gms.maps.MapView) bindings[11]
            , (com.google.android.material.button.MaterialButton) bindings[9]
            , (com.google.android.material.button.MaterialButton) bindings[8]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.ProgressBar) bindings[23]
            , (android.widget.ProgressBar) bindings[22]
            , (android.widget.LinearLayout) bindings[14]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[13]
            , (com.google.android.material.button.MaterialButton) bindings[24]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[18]
            );
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        // Clears the marker tag that mapBindings used to find this view, which leaves the view's
        // tag free.
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        // The parent's views that receive bound values have their marker tags cleared the same
        // way.
        this.personal.setTag(null);
        this.professional.setTag(null);
        this.textEndRoute.setTag(null);
        this.textStartRoute.setTag(null);
        this.timeEndRoute.setTag(null);
        this.timeStartRoute.setTag(null);
        // Registers this binding on the root view, so a later bind on that view can find it.
        setRootTag(root);
        // Sets the full-refresh bit, so the first pass writes every bound view even before any
        // item is set.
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
        if (BR.item == variableId) {
            setItem((com.talroro.professional.utils.QuatenusProfessionalTripHelper) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.talroro.professional.utils.QuatenusProfessionalTripHelper Item) {
        // The reference is set before the bit is raised, so the pass that the rebind request
        // triggers sees the new item. There is no equality check, so setting the same helper again
        // still rereads every journal value.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable field is ever registered, and no field
        // change needs a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies the flags and zeroes them under the lock, then works only on the copy. A setItem
        // that arrives during the pass sets a fresh bit and triggers another pass, so it is not
        // lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each local starts at null or 0, so a missing item or journal still flows through to the
        // view setters below.
        java.lang.String javaLangStringValueOfCommonsQuatenusProfessionalTripHelperQuatenusJournalMaxSpeedDecimal = null;
        QuatenusDeviceJournalAuthorization commonsQuatenusProfessionalTripHelperQuatenusJournal = null;
        java.lang.String javaLangStringValueOfCommonsQuatenusProfessionalTripHelperQuatenusJournalNavigationDistance = null;
        java.lang.Float commonsQuatenusProfessionalTripHelperQuatenusJournalNavigationDistance = null;
        android.text.Spanned commonsQuatenusProfessionalTripHelperQuatenusJournalFinishAddressHtml = null;
        com.talroro.professional.utils.QuatenusProfessionalTripHelper item = mItem;
        java.lang.String commonsQuatenusProfessionalTripHelperQuatenusJournalJournalType = null;
        java.lang.String commonsQuatenusProfessionalTripHelperQuatenusJournalStartTime = null;
        java.lang.String commonsQuatenusProfessionalTripHelperQuatenusJournalTotalElapsedTime = null;
        java.lang.String commonsQuatenusProfessionalTripHelperQuatenusJournalFinishTime = null;
        int commonsQuatenusProfessionalTripHelperQuatenusJournalMaxSpeedDecimal = 0;
        android.text.Spanned commonsQuatenusProfessionalTripHelperQuatenusJournalStartAddressHtml = null;

        // Mask 0x3 combines the item bit 0x1 and the full-refresh bit 0x2. Either bit alone causes
        // all journal values to be reread.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null item leaves the journal null, and every value below keeps its default.
                if (item != null) {
                    // read item.quatenusJournal
                    commonsQuatenusProfessionalTripHelperQuatenusJournal = item.getQuatenusJournal();
                }


                // With no journal, max speed stays 0, and the speed view later shows "0".
                if (commonsQuatenusProfessionalTripHelperQuatenusJournal != null) {
                    // read item.quatenusJournal.journalType
                    commonsQuatenusProfessionalTripHelperQuatenusJournalJournalType = commonsQuatenusProfessionalTripHelperQuatenusJournal.getJournalType();
                    // read item.quatenusJournal.maxSpeedDecimal
                    commonsQuatenusProfessionalTripHelperQuatenusJournalMaxSpeedDecimal = commonsQuatenusProfessionalTripHelperQuatenusJournal.getMaxSpeedDecimal();
                    // read item.quatenusJournal.startAddressHtml
                    commonsQuatenusProfessionalTripHelperQuatenusJournalStartAddressHtml = commonsQuatenusProfessionalTripHelperQuatenusJournal.getStartAddressHtml();
                    // read item.quatenusJournal.totalElapsedTime
                    commonsQuatenusProfessionalTripHelperQuatenusJournalTotalElapsedTime = commonsQuatenusProfessionalTripHelperQuatenusJournal.getTotalElapsedTime();
                    // read item.quatenusJournal.finishAddressHtml
                    commonsQuatenusProfessionalTripHelperQuatenusJournalFinishAddressHtml = commonsQuatenusProfessionalTripHelperQuatenusJournal.getFinishAddressHtml();
                    // read item.quatenusJournal.startTime
                    commonsQuatenusProfessionalTripHelperQuatenusJournalStartTime = commonsQuatenusProfessionalTripHelperQuatenusJournal.getStartTime();
                    // read item.quatenusJournal.navigationDistance
                    commonsQuatenusProfessionalTripHelperQuatenusJournalNavigationDistance = commonsQuatenusProfessionalTripHelperQuatenusJournal.getNavigationDistance();
                    // read item.quatenusJournal.finishTime
                    commonsQuatenusProfessionalTripHelperQuatenusJournalFinishTime = commonsQuatenusProfessionalTripHelperQuatenusJournal.getFinishTime();
                }
            // Uses the int overload, so 0 becomes "0" and 120 becomes "120".
            javaLangStringValueOfCommonsQuatenusProfessionalTripHelperQuatenusJournalMaxSpeedDecimal = java.lang.String.valueOf(commonsQuatenusProfessionalTripHelperQuatenusJournalMaxSpeedDecimal);
            // navigationDistance is a boxed Float, so the Object overload formats it, and 12.5f
            // becomes "12.5".
            javaLangStringValueOfCommonsQuatenusProfessionalTripHelperQuatenusJournalNavigationDistance = java.lang.String.valueOf(commonsQuatenusProfessionalTripHelperQuatenusJournalNavigationDistance);
        }
        // Same mask as above. All values are fetched first and only then written, so no view
        // changes while reads are still under way.
        if ((dirtyFlags & 0x3L) != 0) {

            // Receives the whole journal, which may be null, instead of a single value.
            BindingUtils.authorizedBy(this.mboundView10, commonsQuatenusProfessionalTripHelperQuatenusJournal);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, javaLangStringValueOfCommonsQuatenusProfessionalTripHelperQuatenusJournalNavigationDistance);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, commonsQuatenusProfessionalTripHelperQuatenusJournalTotalElapsedTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, javaLangStringValueOfCommonsQuatenusProfessionalTripHelperQuatenusJournalMaxSpeedDecimal);
            // Both classification buttons get the same journal type, each through its own helper
            // method.
            BindingUtils.classifyTripPersonal(this.personal, commonsQuatenusProfessionalTripHelperQuatenusJournalJournalType);
            BindingUtils.classifyTripProfessional(this.professional, commonsQuatenusProfessionalTripHelperQuatenusJournalJournalType);
            // The address values are Spanned, so the TextView keeps their styling spans.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textEndRoute, commonsQuatenusProfessionalTripHelperQuatenusJournalFinishAddressHtml);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textStartRoute, commonsQuatenusProfessionalTripHelperQuatenusJournalStartAddressHtml);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeEndRoute, commonsQuatenusProfessionalTripHelperQuatenusJournalFinishTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeStartRoute, commonsQuatenusProfessionalTripHelperQuatenusJournalStartTime);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
