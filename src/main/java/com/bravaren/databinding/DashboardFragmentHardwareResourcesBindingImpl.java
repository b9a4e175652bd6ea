/*
 * Binds the hardware resources layout by locating its nine views and handing them to the parent
 * type; no binding pass ever writes a value. sViewsWithIds maps each view id to its slot in the
 * array that mapBindings fills, and the private constructor reads those slots. The handler is
 * stored without a rebind. executeBindings only clears mDirtyFlags, so pending bindings end after
 * the first pass.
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
 * No view of this layout is bound to an expression; the fragment fills the graphs, so the handler
 * is only stored.
 */
public class DashboardFragmentHardwareResourcesBindingImpl extends DashboardFragmentHardwareResourcesBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root; the views with ids follow in layout order.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.piegraph_cpu, 1);
        sViewsWithIds.put(R.id.piegraph_cpu_text_view, 2);
        sViewsWithIds.put(R.id.piegraph_ram, 3);
        sViewsWithIds.put(R.id.piegraph_ram_text_view, 4);
        sViewsWithIds.put(R.id.piegraph_data, 5);
        sViewsWithIds.put(R.id.piegraph_data_text_view, 6);
        sViewsWithIds.put(R.id.piegraph_sdcard, 7);
        sViewsWithIds.put(R.id.piegraph_sdcard_text_view, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public DashboardFragmentHardwareResourcesBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots: the root plus the eight graph and text views listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private DashboardFragmentHardwareResourcesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered here. The parent takes cpu, data, ram, sdcard, while the layout puts
        // ram at 3 and 4 and data at 5 and 6, so bindings[5] and [6] go to the data parameters. A
        // local field count of 0 means nothing is observed.
        super(bindingComponent, root, 0
            , (com.echo.holographlibrary.PieGraph) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (com.echo.holographlibrary.PieGraph) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (com.echo.holographlibrary.PieGraph) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (com.echo.holographlibrary.PieGraph) bindings[7]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The layout tag is cleared so that setRootTag can keep this binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-rebind bit. The handler bit 0x1 is never set, since setHandler
                // leaves the flags alone.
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
        // A handler of another type fails the cast; any other id returns false.
        if (BR.handler == variableId) {
            setHandler((com.bravaren.dashboard.fragment.DashboardHardwareResourcesMonitorFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHandler(@Nullable com.bravaren.dashboard.fragment.DashboardHardwareResourcesMonitorFragment Handler) {
        this.mHandler = Handler;
        // No expression of this layout reads the variable; it is kept for the getter.
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields, no change is ever reported here, so the method always returns
        // false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing in the layout is bound to an expression, so a pass only clears the flags.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): handler
        flag 1 (0x2L): null
    flag mapping end*/
}
