/*
 * Lists the data a stacked bar chart needs: one label per column, plus one label and color per
 * stacked segment. getValues is indexed first by column, then by segment.
 */
package com.github.mikephil.charting.provider;

import com.github.mikephil.charting.utils.ValueFormatter;

public interface IStackBarProvider extends IBaseChartProvider {

    int getColumnsCount();
    String[] getColumnsLabels();
    int getDataSetsCount();
    String[] getDataSetsLabels();
    int[] getDataSetsColors();
    ValueFormatter getValueFormatter();
    float[][] getValues();
    String getChartTitle();
    boolean validate();
}
