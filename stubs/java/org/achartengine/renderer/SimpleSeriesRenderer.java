// Stand-in for AChartEngine (org.achartengine): how one series is drawn.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.io.Serializable;

public class SimpleSeriesRenderer implements Serializable {

    private int color = Color.BLUE;
    private boolean displayChartValues;
    private Paint.Align chartValuesTextAlign = Paint.Align.CENTER;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isDisplayChartValues() {
        return displayChartValues;
    }

    /** Whether each point's value is written at the top of its bar. */
    public void setDisplayChartValues(boolean display) {
        this.displayChartValues = display;
    }

    public Paint.Align getChartValuesTextAlign() {
        return chartValuesTextAlign;
    }

    public void setChartValuesTextAlign(Paint.Align align) {
        this.chartValuesTextAlign = align;
    }
}
