/*
 * Keeps an informationviewrow3 row in step with its item and its click listener. Setters store a
 * value, OR in a dirty bit and request a rebind. executeBindings takes and clears the bits under
 * the lock, reads the item's icon, title, subtitle and text, and writes them to the four child
 * views. The root gets one click listener, created in the constructor, which forwards the current
 * item to the current OnItemListener when the row is tapped.
 */
package com.dornevan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dornevan.BR;
import com.dornevan.adapters.InformationListItem;
import com.dornevan.callback.OnItemListener;

/**
 * Dirty bits: 0x1 item, 0x2 onItemClick, 0x4 full rebind. binding_1 is the icon, binding_2 to
 * binding_4 the title, subtitle and text; the root takes the click.
 */
public class Informationviewrow3BindingImpl extends Informationviewrow3Binding implements com.dornevan.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public Informationviewrow3BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five tagged views: the root and its four children land in bindings[0] to bindings[4]; no
        // includes or id table are used.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private Informationviewrow3BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.dornevan.generated.callback.OnClickListener(this, 1);
        // Comes after the click listener is created, so the first pass, driven by bit 0x4, can
        // attach it to the root.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone runs both blocks of executeBindings, since it falls inside the 0x5
                // mask as well as the 0x4 test.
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
        // Starts true and is cleared only when variableId matches neither item nor onItemClick, so
        // unknown ids report false.
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((InformationListItem) variable);
        }
        else if (BR.onItemClick == variableId) {
            setOnItemClick((OnItemListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable InformationListItem Item) {
        // The field is written before the bit is set, so a pass that sees 0x1 already reads the
        // new item.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    public void setOnItemClick(@Nullable OnItemListener OnItemClick) {
        this.mOnItemClick = OnItemClick;
        synchronized(this) {
            // No view reads this bit: the listener is read when the row is clicked.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.onItemClick);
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
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits in one locked step means a setter that runs during the
            // pass sets bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so that all four values come from the same item even if setItem
        // runs meanwhile.
        InformationListItem item = mItem;
        android.graphics.drawable.Drawable itemIcon = null;
        java.lang.String itemTitle = null;
        java.lang.String itemSubtitle = null;
        java.lang.String itemText = null;

        // 0x5 is item (0x1) or full rebind (0x4), so onItemClick alone (0x2) skips the reads.
        // Example: after only setItem, dirtyFlags is 0x1; 0x1 & 0x5 = 0x1, so the texts are read,
        // and 0x1 & 0x4 = 0, so the listener is not set again.
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null item all four values stay null, so the row's icon and texts are
                // cleared.
                if (item != null) {
                    // read item.icon
                    itemIcon = item.getIcon();
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.subtitle
                    itemSubtitle = item.getSubtitle();
                    // read item.text
                    itemText = item.getText();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x4L) != 0) {

            // Set only on a full rebind because mCallback1 never changes after construction.
            this.mboundView0.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // An empty subtitle or text takes no room in the row.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView1, itemIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, itemTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, itemSubtitle);
            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView3, itemSubtitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, itemText);
            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView4, itemText);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item
        InformationListItem item = mItem;
        // onItemClick != null
        boolean onItemClickJavaLangObjectNull = false;
        // onItemClick
        OnItemListener onItemClick = mOnItemClick;



        // Both fields are read at click time, so a listener set after the last pass still gets the
        // click; a null listener makes the click a no-op, and a null item is passed as is.
        onItemClickJavaLangObjectNull = (onItemClick) != (null);
        if (onItemClickJavaLangObjectNull) {



            onItemClick.onItem(item);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): onItemClick
        flag 2 (0x4L): null
    flag mapping end*/
}
