/*
 * Lists the data a pie chart needs: values with matching labels and colors, a title, a formatter
 * and a validity check. The mock's getValuesCount returns getValues().length.
 */
package com.github.mikephil.charting.provider;

import com.github.mikephil.charting.utils.ValueFormatter;

public interface IPieChartProvider extends IBaseChartProvider {
    ValueFormatter getValueFormatter();
    int[] getColors();
    String[] getValuesLabels();
    String getChartTitle();
    boolean validate();
    float[] getValues();
    int getValuesCount();
}
