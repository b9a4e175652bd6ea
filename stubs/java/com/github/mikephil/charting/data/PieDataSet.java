// Stand-in for the old MPAndroidChart API (com.github.mikephil.charting): the slices of a pie chart.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<Entry> {

    private float sliceSpace = 0f;

    public PieDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    /** The gap left between the slices, in degrees (0 to 45). */
    public void setSliceSpace(float degrees) {
        this.sliceSpace = Math.max(0f, Math.min(45f, degrees));
    }

    public float getSliceSpace() {
        return sliceSpace;
    }
}
