/*
 * Combines a framework checkbox preference with a slider dialog for an integer setting. Tapping
 * the checkbox toggles it as usual, while tapping the row's second child opens an AlertDialog
 * whose SeekBar spans the subclass's range. The slider works in offsets from the minimum, and OK
 * saves the chosen value through saveCurrentValue. Subclasses supply the range, the default,
 * persistence and all displayed strings, and the summary always shows the persisted value.
 */
package com.bravaren.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bravaren.R;

public abstract class DialogCheckBoxPreference extends CheckBoxPreference implements SeekBar.OnSeekBarChangeListener {

    private AlertDialog mAlertDialog;
    private SeekBar mSeekBar;
    private TextView mValueText;

    /**
     * Field initializers run before any subclass constructor body, while subclass fields are still
     * unset. These overrides must therefore return values that do not depend on subclass state,
     * and each is read only once per instance.
     */
    private int mMinValue = getMinValue();
    private int mMaxValue = getMaxValue();
    /**
     * Holds the value in real units, not as a slider offset. It stays 0 until a valid persisted
     * value or a slider move sets it.
     */
    private int mCurrentValue;

    private int mDefaultValue = getDefaultValue();

    public DialogCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onClick() {
        super.onClick();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        ViewGroup container = (ViewGroup) view;
        // The row must be a ViewGroup with at least two children. The second child gets its own
        // click handler, so taps on it open the dialog instead of reaching the row.
        container.getChildAt(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPreferenceClick();
            }
        });
    }

    protected void onPreferenceClick()
    {
        // An out-of-range persisted value is ignored and the previous mCurrentValue is kept. The
        // range is read again here from the overrides, not taken from the cached fields.
        if (getPersistedValue() >= getMinValue() && getPersistedValue() <= getMaxValue())
        {
            mCurrentValue = getPersistedValue();
        }
        // The dialog and its views are built once and then reused; later taps only show it again.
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
            // Slider positions are offsets from the minimum: a 5 to 60 range gives a max of 55,
            // and a value of 20 sits at position 15.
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
            // getButton returns a button only after show has created the dialog, so the neutral
            // handler is attached afterwards. Replacing its click listener this way also keeps the
            // dialog open when that button is pressed.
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
        // A change in position fires onProgressChanged, which recomputes mCurrentValue and
        // refreshes the value label.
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
        // Saves the value from the last slider move, then notifyChanged redraws the row so that
        // getSummary shows the new value.
        saveCurrentValue(mCurrentValue);
        notifyChanged();
    }

    private void defaultButton() {
        // Only moves the slider, which updates mCurrentValue through onProgressChanged; nothing is
        // saved until OK.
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
        // Turns the offset back into a value: position 15 in a 5 to 60 range gives 20.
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
