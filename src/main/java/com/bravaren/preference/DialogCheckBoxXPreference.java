/*
 * Provides the AndroidX form of the checkbox-plus-slider preference for an integer setting. The
 * checkbox toggles as usual, while the row's second child opens a reused AlertDialog whose SeekBar
 * covers the subclass's range as offsets from the minimum. OK saves the slider value through
 * saveCurrentValue, and the neutral button jumps the slider to the default. Subclasses supply the
 * range, persistence and every displayed string, and the summary is always built from the
 * persisted value.
 */
package com.bravaren.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceViewHolder;

import com.bravaren.R;

public abstract class DialogCheckBoxXPreference extends CheckBoxPreference implements SeekBar.OnSeekBarChangeListener {

    private AlertDialog mAlertDialog;
    private SeekBar mSeekBar;
    private TextView mValueText;

    /**
     * Field initializers run before any subclass constructor body, while subclass fields are still
     * unset. These overrides must therefore return values that do not rely on subclass state, and
     * each is cached once per instance.
     */
    private int mMinValue = getMinValue();
    private int mMaxValue = getMaxValue();
    /**
     * Holds the value in real units, not as a slider offset; it is 0 until a valid persisted value
     * or a slider move sets it.
     */
    private int mCurrentValue;

    private int mDefaultValue = getDefaultValue();

    public DialogCheckBoxXPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onClick() {
        super.onClick();
    }

    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        ViewGroup container = (ViewGroup) holder.itemView;
        // holder.itemView must be a ViewGroup with at least two children. Because the handler is
        // attached again on every bind, the second child opens the dialog even for recycled rows.
        container.getChildAt(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPreferenceClick();
            }
        });
    }
    

    protected void onPreferenceClick()
    {
        // A persisted value outside the live min to max range leaves mCurrentValue unchanged, so
        // the slider returns to its previous value.
        if (getPersistedValue() >= getMinValue() && getPersistedValue() <= getMaxValue())
        {
            mCurrentValue = getPersistedValue();
        }
        // The dialog and its views are created on the first tap only; later taps call show on the
        // same instance, keeping the range set at creation.
        if(mAlertDialog == null)
        {
            AlertDialog.Builder dialog = new AlertDialog.Builder(getContext(), R.style.dialog_style);
            dialog.setTitle(getTitle());
            LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.dialog_slider, null);

            TextView textViewMinValue = (TextView) view.findViewById(R.id.min_value);
            String minValueStr = getMinValueStr(mMinValue);
            textViewMinValue.setText(minValueStr);
            TextView textViewMaxValue = (TextView) view.findViewById(R.id.max_value);
            String maxValueStr = getMaxValueStr(mMaxValue);
            textViewMaxValue.setText(maxValueStr);

            mSeekBar = (SeekBar) view.findViewById(R.id.seek_bar);
            // A 10 to 30 range gives a slider max of 20, and a value of 25 sits at position 15.
            mSeekBar.setMax(mMaxValue-mMinValue);
            mSeekBar.setOnSeekBarChangeListener(this);

            mValueText = (TextView) view.findViewById(R.id.current_value);

            dialog.setView(view);

            dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    acceptButton();
                }
            });
            dialog.setNeutralButton(R.string.change_to_default, null);
            dialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cancelButton();
                }
            });
            // The neutral button exists only after show, so its handler is set afterwards.
            // Overriding its click listener keeps the dialog open while the slider jumps to the
            // default.
            mAlertDialog = dialog.show();

            Button button = mAlertDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
            button.setOnClickListener( new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    defaultButton();
                }
            });
        }
        else
            mAlertDialog.show();
        // A change in position fires onProgressChanged, which updates mCurrentValue and the value
        // label.
        mSeekBar.setProgress(mCurrentValue-mMinValue);
    }

    protected abstract int getDefaultValue();
    protected abstract int getMinValue();
    protected abstract int getMaxValue();
    protected abstract String getMinValueStr(int value);
    protected abstract String getMaxValueStr(int value);

    protected abstract int getPersistedValue();
    protected abstract void saveCurrentValue(int currValue);

    protected abstract String getSummaryStr(int value);
    protected abstract String getProgressStr(int value);

    private void acceptButton() {
        // Saves the value from the last slider move, then notifyChanged makes the list rebind the
        // row so that getSummary shows it.
        saveCurrentValue(mCurrentValue);
        notifyChanged();
    }

    private void defaultButton() {
        // Moves the slider only; the value is not saved unless OK is pressed.
        mSeekBar.setProgress(mDefaultValue-mMinValue);
    }

    private void cancelButton() {
    }

    @Override
    public CharSequence getSummary() {
        return getSummaryStr(getPersistedValue());
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Turns the offset back into a value: position 15 in a 10 to 30 range gives 25.
        mCurrentValue = progress+mMinValue;
        String value = getProgressStr(mCurrentValue);
        mValueText.setText(value);
    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
