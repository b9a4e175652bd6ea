/*
 * Binds one company search row: the company name goes into the text view, and a click on the row
 * hands the bound company to the click listener. Each setter ORs its bit into a dirty mask under
 * the lock and asks for a rebind. executeBindings later takes the mask, clears it, and touches
 * only the views whose bits are set. The row's click listener is a single OnClickListener built in
 * the constructor with source id 1, which calls back into _internalCallbackOnClick. That callback
 * reads the current company and listener when the click happens.
 */
package com.dornevan.analytics.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dornevan.analytics.BR;
import com.dornevan.analytics.R;
import com.dornevan.callback.OnItemListener;
import com.dornevan.dal.QuatenusCompany;

/**
 * Dirty bits: 0x1 company, 0x2 onClick, 0x4 full rebind. binding_1 is the company name; the logo (by
 * id) is loaded by the adapter; the root takes the click.
 */
public class ItemAnalyticsCompanySearchBindingImpl extends ItemAnalyticsCompanySearchBinding implements com.dornevan.analytics.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // mapBindings places the company_logo view in binding slot 2, and the private constructor
        // hands that slot to the superclass as the logo ImageView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.company_logo, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ItemAnalyticsCompanySearchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the number of binding slots: 0 is the root layout, 1 is the name text and 2 is the
        // logo.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemAnalyticsCompanySearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag the layout used to mark this view for mapBindings.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.dornevan.analytics.generated.callback.OnClickListener(this, 1);
        // The first executeBindings pass then sets both the name and the row's click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, because the full-rebind bit alone already makes
                // executeBindings refresh everything it binds.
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
        // Returns false for a variable id this layout does not declare, so the caller can tell
        // that nothing was set.
        boolean variableSet = true;
        if (BR.company == variableId) {
            setCompany((QuatenusCompany) variable);
        }
        else if (BR.onClick == variableId) {
            setOnClick((OnItemListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCompany(@Nullable QuatenusCompany Company) {
        this.mCompany = Company;
        synchronized(this) {
            // Example: after a full bind, setCompany leaves the mask at 0x1. Since 0x1 & 0x5 is
            // non-zero the name is refreshed, but 0x1 & 0x4 is zero, so the click listener is not
            // set again.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.company);
        super.requestRebind();
    }
    public void setOnClick(@Nullable OnItemListener OnClick) {
        this.mOnClick = OnClick;
        synchronized(this) {
            // No view reads this bit: the listener is read when the row is clicked.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.onClick);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // This layout observes no fields, so no field change ever asks for a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is copied and cleared under the lock, so a setter that runs during the bind
            // sets its bit in the fresh mask and gets another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        QuatenusCompany company = mCompany;
        java.lang.String companyCompanyName = null;

        // 0x5 covers a company change (0x1) or a full rebind (0x4).
        if ((dirtyFlags & 0x5L) != 0) {



                // A null company leaves the name null, so the text view is set to null text.
                if (company != null) {
                    // read company.companyName
                    companyCompanyName = company.getCompanyName();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x4L) != 0) {

            // The listener is attached only on a full rebind; it is the same object each time and
            // reads mOnClick lazily.
            this.mboundView0.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, companyCompanyName);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // company
        QuatenusCompany company = mCompany;
        // onClick != null
        boolean onClickJavaLangObjectNull = false;
        // onClick
        OnItemListener onClick = mOnClick;



        onClickJavaLangObjectNull = (onClick) != (null);
        if (onClickJavaLangObjectNull) {



            // The company is passed as it stands, null included; nothing happens when no listener
            // is set.
            onClick.onItem(company);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): company
        flag 1 (0x2L): onClick
        flag 2 (0x4L): null
    flag mapping end*/
}
