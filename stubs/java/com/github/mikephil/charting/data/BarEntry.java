// Stand-in for the old MPAndroidChart API (com.github.mikephil.charting): a bar made of stacked values.
package com.github.mikephil.charting.data;

/**
 * A stacked bar: its value is the sum of the segments, drawn bottom up in array order.
 */
public class BarEntry extends Entry {

    private final float[] vals;

    public BarEntry(float[] vals, int xIndex) {
        super(sum(vals), xIndex);
        this.vals = vals;
    }

    /** The segments of the stack. */
    public float[] getVals() {
        return vals;
    }

    private static float sum(float[] vals) {
        float total = 0f;
        if (vals != null) {
            for (float v : vals) {
                total += v;
            }
        }
        return total;
    }
}
