// Stand-in for the old MPAndroidChart API (com.github.mikephil.charting): the data of a bar chart, one group of bars per x label.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarData extends ChartData<BarDataSet> {

    public BarData(List<String> xVals, List<BarDataSet> dataSets) {
        super(xVals, dataSets);
    }
}
