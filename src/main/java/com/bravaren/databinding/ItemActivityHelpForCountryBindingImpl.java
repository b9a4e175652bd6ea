/*
 * Copies a HelpForCountry's title, description and drawable resource into the title, subtitle and
 * image views, and sends clicks on the FrameLayout at index 4 to the item listener. Each setter
 * stores its value, sets a dirty bit and requests a rebind. executeBindings later takes and clears
 * the bits under a lock and updates only the views that the set bits touch. A click reaches
 * _internalCallbackOnClick through an OnClickListener created with id 1, and that method reads
 * mItem and mListener at click time rather than from the last rebind.
 */
package com.bravaren.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bravaren.BR;

public class ItemActivityHelpForCountryBindingImpl extends ItemActivityHelpForCountryBinding implements com.bravaren.generated.callback.OnClickListener.Listener {

    /**
     * Both stay null because there are no included layouts and no views found only by id, so all
     * five bound views are located through their binding tags.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.FrameLayout mboundView4;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemActivityHelpForCountryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a five-slot array with the tagged views, and the indices 0 to 4 match
        // the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemActivityHelpForCountryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means no observable fields are watched, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        // Clears the tags that mapBindings used to find each view once that view has been
        // captured.
        this.imageView.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (android.widget.FrameLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.subtitleTextView.setTag(null);
        this.titleTextView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.bravaren.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x4 is set, yet executeBindings also tests 0x5, which includes it: 0x4
                // & 0x5 = 0x4, so a full invalidation refreshes the image and texts and also
                // attaches the click listener.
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
        // Returns false for any id other than item or listener, so the caller can tell that this
        // layout has no such variable.
        if (BR.item == variableId) {
            setItem((com.bravaren.activity.HelpForCountryActivity.HelpForCountry) variable);
        }
        else if (BR.listener == variableId) {
            setListener((com.dornevan.callback.OnItemListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.bravaren.activity.HelpForCountryActivity.HelpForCountry Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x1 falls inside the 0x5 mask, so a new item refreshes the image and both texts
            // on the next rebind.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    public void setListener(@Nullable com.dornevan.callback.OnItemListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // Bit 0x2 is not tested by any block in executeBindings (0x2 & 0x5 = 0 and 0x2 & 0x4 =
            // 0), so a listener change updates no view; clicks pick it up because the callback
            // reads mListener directly.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing the bits inside one lock means a setter that runs during the
            // rebind sets its bit for the next pass and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.bravaren.activity.HelpForCountryActivity.HelpForCountry item = mItem;
        java.lang.String itemTitle = null;
        com.dornevan.callback.OnItemListener listener = mListener;
        java.lang.String itemDescription = null;
        // These defaults remain when item is null, so the texts are set to null and srcRes
        // receives 0.
        int itemDrawableResId = 0;

        if ((dirtyFlags & 0x5L) != 0) {



                if (item != null) {
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.description
                    itemDescription = item.getDescription();
                    // read item.drawableResId
                    itemDrawableResId = item.getDrawableResId();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            com.dornevan.utils.BindingUtils.srcRes(this.imageView, itemDrawableResId);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleTextView, itemDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleTextView, itemTitle);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Attached only on a full invalidation, because the callback looks up the listener and
            // item itself at click time.
            this.mboundView4.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item
        com.bravaren.activity.HelpForCountryActivity.HelpForCountry item = mItem;
        // listener != null
        boolean listenerJavaLangObjectNull = false;
        // listener
        com.dornevan.callback.OnItemListener listener = mListener;



        // With a null listener the click is dropped; a null item is still passed to onItem as it
        // is.
        listenerJavaLangObjectNull = (listener) != (null);
        if (listenerJavaLangObjectNull) {


            listener.onItem(item);
        }
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): listener
        flag 2 (0x4L): null
    flag mapping end*/
}
