/*
 * Implements the voice dialog binding with a dirty-bit scheme. Each setter records its value and
 * sets one bit in mDirtyFlags. executeBindings later copies and clears all bits in one step and
 * refreshes only the views whose inputs changed. The constructor locates views through
 * mapBindings, passes nine of them to the parent and keeps the two LinearLayouts itself, then
 * calls invalidateAll so the first pass writes every view. Bit 0x10 is set only by invalidateAll
 * and is part of every mask executeBindings tests.
 */
package com.ralrivik.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralrivik.BR;
import com.ralrivik.R;

public class DialogQmessageAsyncVoiceBindingImpl extends DialogQmessageAsyncVoiceBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression are found by id, and the number is their
        // slot in the bindings array; slots 0 to 5 hold the root and the views with expressions.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(R.id.play_sound_image, 7);
        sViewsWithIds.put(R.id.play_sound_button, 8);
        sViewsWithIds.put(R.id.seek_bar, 9);
        sViewsWithIds.put(R.id.seek_bar_time, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView4;

    public DialogQmessageAsyncVoiceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an 11-slot array, which must be one more than the highest slot used,
        // here 10 for seekBarTime.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    /**
     * Arguments follow the parent's parameter order, not slot order: date is slot 3, errorText 5,
     * image 1, text 2 and toolbar 6, so reordering either side breaks the casts.
     */
    private DialogQmessageAsyncVoiceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.view.View) bindings[8]
            , (android.widget.ImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[6]
            );
        // mapBindings used these views' tags to place them in the array; the tags are cleared once
        // the views are stored.
        this.date.setTag(null);
        this.errorText.setTag(null);
        this.image.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.text.setTag(null);
        // setRootTag links the root to this binding so DataBindingUtil can find it later;
        // invalidateAll comes last so every field is set before the first rebind is scheduled.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, but 0x10 alone matches every mask in executeBindings,
                // so no pending change is skipped.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True whenever any bit is set, including the gap between a setter call and the
            // scheduled executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Routes a BR id to its typed setter; an object of the wrong type throws
        // ClassCastException, and an unknown id returns false without changing anything.
        if (BR.message == variableId) {
            setMessage((com.ralrivik.database.entity.QMessageAsync) variable);
        }
        else if (BR.dateFormat == variableId) {
            setDateFormat((java.text.DateFormat) variable);
        }
        else if (BR.audioAvailable == variableId) {
            setAudioAvailable((java.lang.Boolean) variable);
        }
        else if (BR.text == variableId) {
            setText((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x1 feeds two masks in executeBindings, 0x13 for the date text and 0x11 for the image,
     * so a new message refreshes both.
     */
    public void setMessage(@Nullable com.ralrivik.database.entity.QMessageAsync Message) {
        this.mMessage = Message;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.message);
        super.requestRebind();
    }
    /**
     * Bit 0x2 appears only in mask 0x13, so a new format re-reads the message's date text and
     * leaves the image alone.
     */
    public void setDateFormat(@Nullable java.text.DateFormat DateFormat) {
        this.mDateFormat = DateFormat;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.dateFormat);
        super.requestRebind();
    }
    /**
     * Bit 0x4 is tested only by mask 0x14, which drives both visibility calls.
     */
    public void setAudioAvailable(@Nullable java.lang.Boolean AudioAvailable) {
        this.mAudioAvailable = AudioAvailable;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.audioAvailable);
        super.requestRebind();
    }
    /**
     * Bit 0x8 is tested only by mask 0x18, which sets the text view.
     */
    public void setText(@Nullable java.lang.String Text) {
        this.mText = Text;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.text);
        super.requestRebind();
    }

    /**
     * No observable fields are registered, because the parent received a local field count of 0,
     * so there is no field change to react to.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock the setters use; a setter that runs after the
        // copy sets its bit again and triggers another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ralrivik.database.entity.QMessageAsync message = mMessage;
        java.text.DateFormat dateFormat = mDateFormat;
        java.lang.Boolean audioAvailable = mAudioAvailable;
        java.lang.String text = mText;

        java.lang.String messageDateToDisplay = null;
        boolean audioAvailableBoolean = false;
        boolean isVisible2 = false;

        // Mask 0x13 covers message, dateFormat or full invalidation; with a null message,
        // messageDateToDisplay stays null and null is passed to the date view.
        if ((dirtyFlags & 0x13L) != 0) {
                if (message != null) {
                    // read message.getDateToDisplay(dateFormat)
                    messageDateToDisplay = message.getDateToDisplay(dateFormat);
                }
        }
        // For example, setAudioAvailable(null) sets 0x4; safeUnbox turns null into false, so
        // isVisible2 is true and the calls below pass true for errorText and false for
        // mboundView4. A true input reverses both.
        if ((dirtyFlags & 0x14L) != 0) {

                // read audioAvailable ?: false
                audioAvailableBoolean = androidx.databinding.ViewDataBinding.safeUnbox(audioAvailable);

                // read audioAvailable == false
                isVisible2 = androidx.databinding.ViewDataBinding.safeUnbox(!audioAvailableBoolean);
        }
        // Views are written only after every value is computed, so each write block tests its mask
        // again.
        if ((dirtyFlags & 0x13L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.date, messageDateToDisplay);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            com.dornevan.utils.BindingUtils.setVisibility(this.errorText, isVisible2);
            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView4, audioAvailableBoolean);
        }
        // Only the message drives the icon; dateFormat changes never reach it.
        if ((dirtyFlags & 0x11L) != 0) {
            com.ralrivik.utils.BindingUtils.setQMessageAsyncIcon(this.image, message);
        }
        // The local text, a copy of mText, shadows the inherited view field of the same name,
        // which is why the view is reached as this.text.
        if ((dirtyFlags & 0x18L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.text, text);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): message
        flag 1 (0x2L): dateFormat
        flag 2 (0x4L): audioAvailable
        flag 3 (0x8L): text
        flag 4 (0x10L): null
    flag mapping end*/
}
