/*
 * Binds one QMessageAsync and one DateFormat onto the detail screen: subject, sender, recipient,
 * message text, an icon, the date and a view whose visibility follows message completeness.
 * setMessage and setDateFormat store their value, set a bit in mDirtyFlags and request a rebind.
 * executeBindings later snapshots those bits and writes only the views whose inputs changed. The
 * constructor maps the inflated layout into a views array, clears their tags and calls
 * invalidateAll, so the first pass writes every bound view.
 */
package com.ralrivik.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralrivik.BR;
import com.ralrivik.R;
import com.ralrivik.database.entity.QMessageAsync;
import com.ralrivik.ui.async.QMessageAsyncDetailActivity;

public class ActivityQmessageAsyncDetailBindingImpl extends ActivityQmessageAsyncDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have ids but no binding expressions, keyed by resource id and mapped to their
        // slot in the bindings array; slots 8 to 10 hold the app bar, toolbar and scroll view,
        // which the superclass keeps but executeBindings never writes.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_bar_layout, 8);
        sViewsWithIds.put(R.id.toolbar, 9);
        sViewsWithIds.put(R.id.nested_scroll_view, 10);
    }
    // views
    @NonNull
    private final TextView mSubjectView;
    @NonNull
    private final ImageView mIconView;
    @NonNull
    private final TextView mSenderView;
    @NonNull
    private final TextView mToView;
    @NonNull
    private final TextView mDateView;
    @NonNull
    private final TextView mMessageView;

    /**
     * Starts with every bit set, so hasPendingBindings reports work even before the constructor's
     * invalidateAll replaces the value with 0x8.
     */
    private long mDirtyFlags = -1L;

    public ActivityQmessageAsyncDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: 0 is the root coordinator, 1 to 7 are the views the layout binds, and 8 to
        // 10 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityQmessageAsyncDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[8]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (androidx.core.widget.NestedScrollView) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (androidx.appcompat.widget.Toolbar) bindings[9]
            );
        // mapBindings located these views by their tags; setting the tags to null removes those
        // markers now that the views are held in fields.
        this.coordinatorLayout.setTag(null);
        this.mSubjectView = (TextView) bindings[1];
        this.mSubjectView.setTag(null);
        this.mIconView = (ImageView) bindings[2];
        this.mIconView.setTag(null);
        this.mSenderView = (TextView) bindings[3];
        this.mSenderView.setTag(null);
        this.mToView = (TextView) bindings[4];
        this.mToView.setTag(null);
        this.mDateView = (TextView) bindings[5];
        this.mDateView.setTag(null);
        this.mMessageView = (TextView) bindings[6];
        this.mMessageView.setTag(null);
        this.simpleMajorMessagePageMessageIncomplete.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Marks everything dirty and schedules the first executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites instead of ORing: every mask tested in executeBindings includes 0x8,
                // so this one bit forces a full pass without the per-variable bits.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // There are no child bindings, so pending work means only non-zero dirty bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.handler == variableId) {
            setHandler((QMessageAsyncDetailActivity) variable);
        }
        else if (BR.message == variableId) {
            setMessage((com.ralrivik.database.entity.QMessageAsync) variable);
        }
        else if (BR.dateFormat == variableId) {
            setDateFormat((java.text.DateFormat) variable);
        }
        else {
            // Unknown ids are reported as not handled; a known id with a value of the wrong type
            // fails its cast with ClassCastException.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandler(@Nullable QMessageAsyncDetailActivity Handler) {
        // Only stores the handler; no dirty bit is set and no rebind is requested.
        this.mHandler = Handler;
    }

    @Override
    public void setMessage(@Nullable QMessageAsync Message) {
        this.mMessage = Message;
        synchronized(this) {
            // Set under the same lock executeBindings uses to take the bits, so a change made
            // while a pass is running is kept for the next pass instead of being cleared.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.message);
        super.requestRebind();
    }
    @Override
    public void setDateFormat(@Nullable java.text.DateFormat DateFormat) {
        this.mDateFormat = DateFormat;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.dateFormat);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The superclass was given a local field count of 0, so no observable fields are tracked
        // and there is never a field change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the bits in one locked step; a setter that runs after this point
            // sets fresh bits and requests another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String messageSenderToDisplay = null;
        com.ralrivik.database.entity.QMessageAsync message = mMessage;
        boolean messageMessageComplete = false;
        java.lang.String messageTo = null;
        boolean messageMessageCompleteMessageCompleteBoolean = false;
        android.text.Spanned messageHtmlSubject = null;
        java.text.DateFormat dateFormat = mDateFormat;
        java.lang.CharSequence messageDateToDisplayDateFormat = null;
        android.text.Spanned messageHtmlMessage = null;

        // 0xe is message (0x2), dateFormat (0x4) or invalidateAll (0x8), the union of everything
        // any view depends on.
        if ((dirtyFlags & 0xeL) != 0) {

            // 0xa is message or invalidateAll. Calling setDateFormat alone leaves flags at 0x4,
            // which skips this block and refreshes only the date.
            if ((dirtyFlags & 0xaL) != 0) {

                // With a null message every text stays null and the completeness flag stays false,
                // so the incomplete-message view is passed true.
                if (message != null) {
                    // read message.senderToDisplay
                    messageSenderToDisplay = message.getSenderToDisplay(true);
                    // read message.htmlSubject
                    messageHtmlSubject = message.getHtmlSubject();
                    // read message.to
                    messageTo = message.getTo();
                    // read message.htmlMessage
                    messageHtmlMessage = message.getHtmlMessage();
                    // read message.messageComplete
                    messageMessageComplete = message.isMessageComplete();
                }

                // read !message.messageComplete
                messageMessageCompleteMessageCompleteBoolean = !messageMessageComplete;
            }
                // The date depends on both message and dateFormat, so it is read whenever either
                // changed; with a null message the date view receives null text.
                if (message != null) {
                    // read message.getDateToDisplay(dateFormat)
                    messageDateToDisplayDateFormat = message.getDateToDisplay(dateFormat);
                }
        }
        // Same 0xa mask as above, because these views take only values derived from the message.
        if ((dirtyFlags & 0xaL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mSubjectView, messageHtmlSubject);
            com.ralrivik.utils.BindingUtils.setQMessageAsyncIcon(this.mIconView, message);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mSenderView, messageSenderToDisplay);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mToView, messageTo);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mMessageView, messageHtmlMessage);
            // Receives true when the message is incomplete or null.
            com.dornevan.utils.BindingUtils.setVisibility(this.simpleMajorMessagePageMessageIncomplete, messageMessageCompleteMessageCompleteBoolean);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // Uses the wider 0xe mask so a new DateFormat reformats the date without rewriting the
            // other views.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mDateView, messageDateToDisplayDateFormat);
        }
    }
    /* dirty flags
        0x2L: message
        0x4L: dateFormat
        0x8L: set by invalidateAll
    */
}
