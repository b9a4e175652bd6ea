// Stand-in for the old MPAndroidChart API (com.github.mikephil.charting): the data of a pie chart, one x label per slice.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PieData extends ChartData<PieDataSet> {

    public PieData(List<String> xVals, PieDataSet dataSet) {
        super(xVals, dataSet == null ? new ArrayList<PieDataSet>() : new ArrayList<>(Collections.singletonList(dataSet)));
    }

    public PieDataSet getDataSet() {
        return getDataSets().isEmpty() ? null : getDataSets().get(0);
    }
}
