// Stand-in for the old MPAndroidChart API (com.github.mikephil.charting): a value axis of a bar chart (left or right).
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.ValueFormatter;

public class YAxis {

    private ValueFormatter valueFormatter;
    private boolean drawGridLines = true;

    /** Writes the axis labels; null writes the plain number. */
    public void setValueFormatter(ValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    /** Whether a horizontal line is drawn across the chart at each label of this axis. */
    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }
}
