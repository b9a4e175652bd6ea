// Stand-in for the old MPAndroidChart API (com.github.mikephil.charting): the bars of a bar chart, with the labels of their stack segments.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {

    /**
     * Empty by default, whereas MPAndroidChart starts with the single label "Stack".
     */
    private String[] stackLabels = new String[]{};

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    public void setStackLabels(String[] labels) {
        this.stackLabels = labels == null ? new String[]{} : labels;
    }

    public String[] getStackLabels() {
        return stackLabels;
    }
}
