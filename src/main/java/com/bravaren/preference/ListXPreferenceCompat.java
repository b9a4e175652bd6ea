/*
 * Extends the AndroidX list preference so that each value change also sets the summary to the
 * label of the chosen entry.
 */
package com.bravaren.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

public class ListXPreferenceCompat extends ListPreference
{
    public ListXPreferenceCompat(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ListXPreferenceCompat(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public ListXPreferenceCompat(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ListXPreferenceCompat(Context context)
    {
        super(context);
    }

    @Override
    public void setValue(String value)
    {
        // The new value is stored first, so getEntry returns the label paired with it. If the
        // value matches no entry, getEntry gives null and the summary is left empty.
        super.setValue(value);
        setSummary(this.getEntry());
    }

    @Override
    public CharSequence getSummary()
    {
        return super.getSummary();
    }
}
