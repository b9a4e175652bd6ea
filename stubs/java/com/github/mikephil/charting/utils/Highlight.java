// Stand-in for the old MPAndroidChart API (com.github.mikephil.charting): which value of a chart is selected.
package com.github.mikephil.charting.utils;

/**
 * A selected value: the x index of its entry, the data set it belongs to and, for a stacked bar,
 * the segment of the stack (-1 when the value is not a stack segment).
 */
public class Highlight {

    private final int xIndex;
    private final int dataSetIndex;
    private final int stackIndex;

    public Highlight(int xIndex, int dataSetIndex) {
        this(xIndex, dataSetIndex, -1);
    }

    public Highlight(int xIndex, int dataSetIndex, int stackIndex) {
        this.xIndex = xIndex;
        this.dataSetIndex = dataSetIndex;
        this.stackIndex = stackIndex;
    }

    public int getXIndex() {
        return xIndex;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }

    public int getStackIndex() {
        return stackIndex;
    }
}
