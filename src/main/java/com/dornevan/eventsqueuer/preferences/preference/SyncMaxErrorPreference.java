/*
 * Keeps a numeric setting within 15 to 5000: integer text in range is stored, out-of-range numbers
 * are rejected with a toast, and text that does not parse is only logged, so the stored value
 * stays unchanged in both failure cases.
 */
package com.dornevan.eventsqueuer.preferences.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Toast;

import androidx.preference.EditTextPreference;

import com.dornevan.eventsqueuer.R;
import com.dornevan.utils.LogUtils;

import java.util.Locale;

public class SyncMaxErrorPreference extends EditTextPreference {

    public SyncMaxErrorPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public SyncMaxErrorPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SyncMaxErrorPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SyncMaxErrorPreference(Context context) {
        super(context);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        // Calls super.setText directly, so persisted or default values skip the range check in
        // setText below and load even when outside 15 to 5000.
        super.setText(restorePersistedValue ? getPersistedString(null) : (String) defaultValue);
    }

    @Override
    public void setText(String text) {
        try {
            // parseInt throws NumberFormatException for null, empty, non-digit or out-of-int-range
            // text; the catch below just logs it.
            int maxValue = Integer.parseInt(text);
            // The range is inclusive and the parsed value is stored in canonical form: "0050" is
            // stored as "50", while "14" or "5001" only raises the toast.
            if (maxValue >= 15 && maxValue <= MAX_VALUE)
                super.setText(String.valueOf(maxValue));
            else
                Toast.makeText(getContext(), String.format(Locale.getDefault(), getContext().getString(R.string.value_range_between), 15, MAX_VALUE), Toast.LENGTH_SHORT).show();
        } catch (NumberFormatException e) {
            LogUtils.d(getClass().toString(), e.toString());
        }
    }

    @Override
    public CharSequence getSummary() {
        // The summary shows the raw stored text instead of any summary set in XML.
        return super.getText();
    }

    private static final int MAX_VALUE = 5000;
}
