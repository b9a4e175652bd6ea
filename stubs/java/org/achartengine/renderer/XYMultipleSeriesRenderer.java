// Stand-in for AChartEngine (org.achartengine): titles, ranges, labels and series renderers of an XY chart.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Settings of an XY chart. Axis limits left unset (NaN) are taken from the data. Series
 * renderers are matched to the dataset's series by index.
 */
public class XYMultipleSeriesRenderer implements Serializable {

    private final List<SimpleSeriesRenderer> renderers = new ArrayList<>();
    private String chartTitle = "";
    private String xTitle = "";
    private String yTitle = "";
    /**
     * An unset limit is NaN in this stub. AChartEngine marks an unset limit with
     * MathHelper.NULL_VALUE (Double.MAX_VALUE) and keeps one such limit per scale.
     */
    private double xMin = Double.NaN;
    private double xMax = Double.NaN;
    private double yMin = Double.NaN;
    private double yMax = Double.NaN;
    private int axesColor = Color.LTGRAY;
    private int labelsColor = Color.LTGRAY;
    private int xLabels = 5;
    private int yLabels = 5;
    private Paint.Align xLabelsAlign = Paint.Align.CENTER;
    private Paint.Align yLabelsAlign = Paint.Align.CENTER;
    private final Map<Double, String> xTextLabels = new TreeMap<>();
    private boolean panXEnabled = true;
    private boolean panYEnabled = true;
    private float zoomRate = 1.5f;
    private double barSpacing = 0;

    public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    public SimpleSeriesRenderer getSeriesRendererAt(int index) {
        return renderers.get(index);
    }

    public int getSeriesRendererCount() {
        return renderers.size();
    }

    public String getChartTitle() {
        return chartTitle;
    }

    public void setChartTitle(String title) {
        this.chartTitle = title;
    }

    public String getXTitle() {
        return xTitle;
    }

    public void setXTitle(String title) {
        this.xTitle = title;
    }

    public String getYTitle() {
        return yTitle;
    }

    public void setYTitle(String title) {
        this.yTitle = title;
    }

    public double getXAxisMin() {
        return xMin;
    }

    public void setXAxisMin(double min) {
        this.xMin = min;
    }

    public double getXAxisMax() {
        return xMax;
    }

    public void setXAxisMax(double max) {
        this.xMax = max;
    }

    public double getYAxisMin() {
        return yMin;
    }

    public void setYAxisMin(double min) {
        this.yMin = min;
    }

    public double getYAxisMax() {
        return yMax;
    }

    public void setYAxisMax(double max) {
        this.yMax = max;
    }

    public int getAxesColor() {
        return axesColor;
    }

    public void setAxesColor(int color) {
        this.axesColor = color;
    }

    public int getLabelsColor() {
        return labelsColor;
    }

    public void setLabelsColor(int color) {
        this.labelsColor = color;
    }

    public int getXLabels() {
        return xLabels;
    }

    /** Number of numeric labels on the X axis; 0 leaves only the text labels. */
    public void setXLabels(int count) {
        this.xLabels = count;
    }

    public int getYLabels() {
        return yLabels;
    }

    public void setYLabels(int count) {
        this.yLabels = count;
    }

    public Paint.Align getXLabelsAlign() {
        return xLabelsAlign;
    }

    public void setXLabelsAlign(Paint.Align align) {
        this.xLabelsAlign = align;
    }

    public Paint.Align getYLabelsAlign() {
        return yLabelsAlign;
    }

    public void setYLabelsAlign(Paint.Align align) {
        this.yLabelsAlign = align;
    }

    public void addXTextLabel(double x, String text) {
        xTextLabels.put(x, text);
    }

    public void clearXTextLabels() {
        xTextLabels.clear();
    }

    public Map<Double, String> getXTextLabels() {
        return xTextLabels;
    }

    /** Whether a drag moves the visible range along X and along Y. */
    public void setPanEnabled(boolean enabledX, boolean enabledY) {
        this.panXEnabled = enabledX;
        this.panYEnabled = enabledY;
    }

    public boolean isPanXEnabled() {
        return panXEnabled;
    }

    public boolean isPanYEnabled() {
        return panYEnabled;
    }

    /** Zoom step of the chart's zoom controls; kept with the other settings. */
    public void setZoomRate(float rate) {
        // The rate is stored but nothing reads it, since the view has no zoom. In AChartEngine it
        // sets how far each press of a zoom button scales the chart.
        this.zoomRate = rate;
    }

    public double getBarSpacing() {
        return barSpacing;
    }

    /** Gap between bars as a share of the bar width (0.5 = half a bar). */
    public void setBarSpacing(double spacing) {
        this.barSpacing = spacing;
    }
}
