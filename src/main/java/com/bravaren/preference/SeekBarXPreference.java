/*
 * Edits one integer preference in a dialog that has a seek bar and three buttons of its own. The
 * constructor reads the range and default from XML attributes. onCreateDialogView loads the stored
 * value and places it on the seek bar, offset by the minimum. From then on, onProgressChanged
 * keeps mCurrentValue and its label in step with the bar. Accept stores the value through
 * onDialogClosed(true), cancel closes without storing, and default only moves the bar; the summary
 * shows the stored value as a percentage.
 */
package com.bravaren.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dornevan.preferences.preference.DialogXPreferenceQCompat;
import com.bravaren.R;

public final class SeekBarXPreference extends DialogXPreferenceQCompat implements SeekBar.OnSeekBarChangeListener {

    private static final String PREFERENCE_NS = "http://schemas.android.com/apk/res-auto";
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final String ATTR_MIN_VALUE = "minValue";
    private static final String ATTR_MAX_VALUE = "maxValue";
    private static final String ATTR_DEFAULT_VALUE = "defaultValue";

    private static final int DEFAULT_MIN_VALUE = 0;
    private static final int DEFAULT_MAX_VALUE = 100;
    private static final int DEFAULT_CURRENT_VALUE = 50;

    private int mMinValue;
    private int mMaxValue;
    private int mCurrentValue;
    private int mDefaultValue;

    private SeekBar mSeekBar;
    private TextView mValueText;

    public SeekBarXPreference(Context context, AttributeSet attrs){
        super(context,attrs);

        // Min and max come from the app's own attribute namespace, while the default comes from
        // android:defaultValue; when an attribute is missing, the values fall back to 0, 100 and
        // 50.
        mMinValue = attrs.getAttributeIntValue(PREFERENCE_NS, ATTR_MIN_VALUE, DEFAULT_MIN_VALUE);
        mMaxValue = attrs.getAttributeIntValue(PREFERENCE_NS, ATTR_MAX_VALUE, DEFAULT_MAX_VALUE);
        mDefaultValue = attrs.getAttributeIntValue(ANDROID_NS, ATTR_DEFAULT_VALUE, DEFAULT_CURRENT_VALUE);
    }

    @Override
    protected View onCreateDialogView()
    {
        // get current value from the persisted preference
        mCurrentValue = getPersistedInt(mDefaultValue);

        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.dialog_slider_with_buttons, null);

        // get min label
        TextView minValueText = (TextView) view.findViewById(R.id.min_value);
        minValueText.setText(Integer.toString(mMinValue));

        // get max label
        TextView maxValueText = (TextView) view.findViewById(R.id.max_value);
        maxValueText.setText(Integer.toString(mMaxValue));

        // setup seek bar
        mSeekBar = (SeekBar) view.findViewById(R.id.seek_bar);
        // SeekBar progress always starts at zero, so the range is shifted by the minimum; with min
        // 10 and max 60 the bar max is 50, and a value of 35 sits at progress 25.
        mSeekBar.setMax(mMaxValue - mMinValue);
        mSeekBar.setProgress(mCurrentValue - mMinValue);
        // The listener is attached after setProgress, so the initial positioning does not call
        // onProgressChanged.
        mSeekBar.setOnSeekBarChangeListener(this);

        // setup text label for current value
        mValueText = (TextView) view.findViewById(R.id.current_value);
        mValueText.setText(Integer.toString(mCurrentValue));

        // setup button callbacks
        setButtons(view);

        return view;
    }

    /**
     * Wires the three layout buttons to the accept, default and cancel handlers; each id must be
     * present in dialog_slider_with_buttons, or findViewById gives null and setting the listener
     * fails.
     */
    private void setButtons(View v){
        View.OnClickListener acceptListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptButton();
            }
        };

        View.OnClickListener defaultListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultButton();
            }
        };

        View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelButton();
            }
        };

        Button accept = (Button) v.findViewById(R.id.button_accept);
        accept.setOnClickListener(acceptListener);

        Button defaultSelection = (Button) v.findViewById(R.id.button_default);
        defaultSelection.setOnClickListener(defaultListener);

        Button cancel = (Button) v.findViewById(R.id.button_cancel);
        cancel.setOnClickListener(cancelListener);
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder)
    {
        super.onPrepareDialogBuilder(builder);

        // remove the dialog buttons, as we're using custom ones
        builder.setNegativeButton(null, null);
        builder.setPositiveButton(null, null);
    }

    private void cancelButton() {
        // dialog should not have made any changes
        onDialogClosed(false);

        // close the dialog
        getDialog().cancel();
    }

    private void acceptButton() {
        // dialog has made changes
        onDialogClosed(true);

        // close the dialog
        getDialog().cancel();
    }

    private void defaultButton() {
        // change progress to default (progress is offset by the minimum)
        mSeekBar.setProgress(mDefaultValue - mMinValue);
    }

    /**
     * Stores mCurrentValue only when the result is positive and shouldPersist allows it;
     * notifyChanged then lets the list redraw the summary.
     */
    protected void onDialogClosed(boolean positiveResult)
    {
        super.onDialogClosed(positiveResult);

        // Return if change was cancelled
        if (!positiveResult) {
            return;
        }

        // Persist current value if needed
        if (shouldPersist())
        {
            persistInt(mCurrentValue);
        }

        // Notify activity about changes (to update preference summary line)
        notifyChanged();
    }

    @Override
    public CharSequence getSummary() {
        // Reads storage rather than mCurrentValue, so a stored 75 shows "75%" even while the
        // dialog holds another value, and the default is shown until something is stored.
        return String.format("%d%%", getPersistedInt(mDefaultValue));
    }

    @Override
    public void onProgressChanged(SeekBar seek, int progress, boolean fromTouch) {
        // current value still within user set range
        mCurrentValue = progress + mMinValue;

        // update label with current value
        mValueText.setText(Integer.toString(mCurrentValue));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seek) {
        // not used
    }

    @Override
    public void onStopTrackingTouch(SeekBar seek) {
        // not used
    }
}
