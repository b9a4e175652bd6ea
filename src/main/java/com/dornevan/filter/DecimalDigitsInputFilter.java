/*
 * Caps the digits allowed before and after a '.' or ',' separator. It rebuilds the text the edit
 * would produce, measures both parts, and rejects the edit by returning "" or accepts it by
 * returning null, as the InputFilter contract defines.
 */
package com.dornevan.filter;

import android.text.InputFilter;
import android.text.Spanned;

public class DecimalDigitsInputFilter implements InputFilter
{

    private final int maxIntegerLength;
    private final int maxDecimalLength;

    public DecimalDigitsInputFilter(final int maxIntegerLength, final int maxDecimalLength)
    {
        super();
        this.maxIntegerLength = maxIntegerLength;
        this.maxDecimalLength = maxDecimalLength;
    }

    @Override
    public CharSequence filter(final CharSequence source, final int start, final int end,
        final Spanned dest, final int dstart, final int dend)
    {
        // A lone separator being inserted is accepted with no length check.
        if (source.equals(".") || source.equals(","))
        {
            return null;
        }
        final StringBuilder resultingTxt = new StringBuilder(dest.toString().substring(0, dstart));
        resultingTxt.append(source);
        resultingTxt.append(dest.toString().substring(dend, dest.toString().length()));
        String[] splitArray = null;
        if (resultingTxt.toString().indexOf(".") != -1)
        {
            splitArray = resultingTxt.toString().split("[.]");
        }
        else if (resultingTxt.toString().indexOf(",") != -1)
        {
            splitArray = resultingTxt.toString().split(",");
        }
        int integerLength = 0;
        int decimalLength = 0;
        // Only an exact two-part split has decimals; otherwise the whole text counts as integer
        // length, e.g. "12." splits to ["12"] and measures 3.
        if (splitArray != null && splitArray.length == 2)
        {
            if (splitArray[0] != null)
                integerLength = splitArray[0].length();
            if (splitArray[1] != null)
                decimalLength = splitArray[1].length();
        }
        else
        {
            integerLength = resultingTxt.toString().length();
        }
        // On deletion, a separator with text after it is returned as its own replacement, so
        // deleting the '.' of "12.5" leaves "12.5"; any other deletion is accepted.
        if (source.length() == 0)
        {
            if (dest.toString().length() > dstart)
            {
                char borrame = dest.toString().charAt(dstart);
                if (borrame == '.' || borrame == ',')
                {
                    if (dest.toString().substring(dstart + 1).length() > 0)
                    {
                        return String.valueOf(borrame);
                    }
                }
            }
            return null;
        }
        // Comparing dstart with the new integer length tells which side was edited: with limits 3
        // and 2, '9' typed before "123.45" gives 4 integer digits and is rejected.
        if (dstart < integerLength && integerLength > maxIntegerLength)
        {
            return "";
        }
        else
        {
            if (dstart >= integerLength && decimalLength > maxDecimalLength)
            {
                return "";
            }
        }
        return null;
    }
}
