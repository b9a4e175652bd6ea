// Stand-in for the old MPAndroidChart API (com.github.mikephil.charting): turns a chart value into the text drawn for it.
package com.github.mikephil.charting.utils;

public interface ValueFormatter {

    String getFormattedValue(float value);
}
