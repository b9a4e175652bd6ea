// Stand-in for the old MPAndroidChart API (com.github.mikephil.charting): where and how a chart draws its legend.
package com.github.mikephil.charting.components;

/**
 * Sizes and spaces are in dp. The legend lists a colour square (the form) and a label per data set,
 * or per stack segment for stacked bars, or per slice for a pie.
 */
public class Legend {

    public enum LegendPosition {
        /**
         * Only three of the positions that MPAndroidChart's LegendPosition offers exist here.
         */
        RIGHT_OF_CHART, BELOW_CHART_LEFT, BELOW_CHART_RIGHT
    }

    private LegendPosition position = LegendPosition.BELOW_CHART_LEFT;
    private float formSize = 8f;
    private float formToTextSpace = 6f;
    private float xEntrySpace = 6f;
    private float yEntrySpace = 0f;
    private float yOffset = 5f;

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public LegendPosition getPosition() {
        return position;
    }

    public void setFormSize(float size) {
        // Keeps the dp value as given, as do the other size setters here, while MPAndroidChart
        // converts each size to pixels when it is set, so its getters return pixels.
        this.formSize = size;
    }

    public float getFormSize() {
        return formSize;
    }

    public void setFormToTextSpace(float space) {
        this.formToTextSpace = space;
    }

    public float getFormToTextSpace() {
        return formToTextSpace;
    }

    /** The space between two entries side by side. */
    public void setXEntrySpace(float space) {
        this.xEntrySpace = space;
    }

    public float getXEntrySpace() {
        return xEntrySpace;
    }

    /** The space between two rows of entries. */
    public void setYEntrySpace(float space) {
        this.yEntrySpace = space;
    }

    public float getYEntrySpace() {
        return yEntrySpace;
    }

    /** The distance of a legend below the chart from the bottom edge of the view. */
    public void setYOffset(float offset) {
        this.yOffset = offset;
    }

    public float getYOffset() {
        return yOffset;
    }
}
