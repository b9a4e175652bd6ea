// Stand-in for AChartEngine (org.achartengine): draws a dataset as bars, side by side or stacked.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.Map;

/**
 * Bar chart of an {@link XYMultipleSeriesDataset}. In {@link Type#STACKED} every series is drawn
 * at the same X, first series first, so the values are expected to be running totals (the first
 * series the tallest); in {@link Type#DEFAULT} the series stand side by side.
 */
public class BarChart implements Serializable {

    public enum Type {
        DEFAULT, STACKED
    }

    private static final int BACKGROUND = Color.rgb(0x20, 0x20, 0x20);

    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final Type type;

    public BarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
        this.dataset = dataset;
        this.renderer = renderer;
        this.type = type;
    }

    public XYMultipleSeriesRenderer getRenderer() {
        return renderer;
    }

    /** Data range {xMin, xMax, yMin, yMax}, with the renderer's limits where they are set. */
    public double[] getRange() {
        double xMin = Double.MAX_VALUE, xMax = -Double.MAX_VALUE, yMin = 0, yMax = 0;
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                xMin = Math.min(xMin, series.getX(i));
                xMax = Math.max(xMax, series.getX(i));
                yMin = Math.min(yMin, series.getY(i));
                yMax = Math.max(yMax, series.getY(i));
            }
        }
        if (xMin > xMax) {
            xMin = 0;
            xMax = 1;
        }
        // Half a unit on each side so the first and last bars are whole.
        double[] range = {xMin - 0.5, xMax + 0.5, yMin, yMax > yMin ? yMax : yMin + 1};
        if (!Double.isNaN(renderer.getXAxisMin())) range[0] = renderer.getXAxisMin();
        if (!Double.isNaN(renderer.getXAxisMax())) range[1] = renderer.getXAxisMax();
        if (!Double.isNaN(renderer.getYAxisMin())) range[2] = renderer.getYAxisMin();
        if (!Double.isNaN(renderer.getYAxisMax())) range[3] = renderer.getYAxisMax();
        return range;
    }

    /** The plot area inside a view of the given size (room left for titles, labels and legend). */
    public RectF getPlotArea(int width, int height, float density) {
        // The margins here are fixed multiples of a 12 dp text size. AChartEngine takes the
        // margins and the text sizes from the renderer instead, through setMargins,
        // setLabelsTextSize and the like.
        float text = 12 * density;
        return new RectF(text * 5, text * 3, width - text * 1.5f, height - text * 5);
    }

    /**
     * AChartEngine draws a chart through draw(canvas, x, y, width, height, paint) and keeps the
     * visible range in the renderer. Here the view passes in its own range array and the screen
     * density.
     */
    public void draw(Canvas canvas, int width, int height, double[] range, float density) {
        float text = 12 * density;
        RectF plot = getPlotArea(width, height, density);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // This fixed dark grey is always painted. AChartEngine fills the background with the
        // renderer's colour only after setApplyBackgroundColor(true).
        canvas.drawColor(BACKGROUND);
        if (plot.width() <= 0 || plot.height() <= 0) {
            return;
        }
        double xSpan = range[1] - range[0];
        double ySpan = range[3] - range[2];
        if (xSpan <= 0 || ySpan <= 0) {
            return;
        }
        float unit = (float) (plot.width() / xSpan);
        DecimalFormat format = new DecimalFormat("#.##");

        // Titles.
        paint.setColor(renderer.getLabelsColor());
        paint.setTextSize(text * 1.2f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(renderer.getChartTitle(), width / 2f, text * 1.6f, paint);
        paint.setTextSize(text);
        canvas.drawText(renderer.getXTitle(), plot.centerX(), plot.bottom + text * 2.6f, paint);
        canvas.save();
        canvas.rotate(-90, text, plot.centerY());
        canvas.drawText(renderer.getYTitle(), text, plot.centerY(), paint);
        canvas.restore();

        // Y labels and grid.
        int yLabels = renderer.getYLabels();
        for (int i = 0; yLabels > 0 && i <= yLabels; i++) {
            double value = range[2] + ySpan * i / yLabels;
            float y = plot.bottom - (float) ((value - range[2]) / ySpan * plot.height());
            paint.setColor(renderer.getAxesColor());
            paint.setAlpha(60);
            canvas.drawLine(plot.left, y, plot.right, y, paint);
            paint.setAlpha(255);
            paint.setColor(renderer.getLabelsColor());
            paint.setTextAlign(renderer.getYLabelsAlign());
            float x = renderer.getYLabelsAlign() == Paint.Align.LEFT ? text * 1.5f
                    : renderer.getYLabelsAlign() == Paint.Align.RIGHT ? plot.left - text * 0.3f
                    : (text * 1.5f + plot.left) / 2f;
            canvas.drawText(format.format(value), x, y + text / 3f, paint);
        }

        // X labels: numeric ones, then the text labels.
        paint.setColor(renderer.getLabelsColor());
        paint.setTextAlign(renderer.getXLabelsAlign());
        int xLabels = renderer.getXLabels();
        for (int i = 0; xLabels > 0 && i <= xLabels; i++) {
            double value = range[0] + xSpan * i / xLabels;
            canvas.drawText(format.format(value), plot.left + (float) (xSpan * i / xLabels) * unit, plot.bottom + text * 1.2f, paint);
        }
        for (Map.Entry<Double, String> label : renderer.getXTextLabels().entrySet()) {
            if (label.getKey() < range[0] || label.getKey() > range[1]) continue;
            float x = plot.left + (float) (label.getKey() - range[0]) * unit;
            canvas.drawText(label.getValue(), x, plot.bottom + text * 1.2f, paint);
        }

        // Bars, clipped to the plot.
        int count = dataset.getSeriesCount();
        float slot = unit / (float) (1 + renderer.getBarSpacing());
        float barWidth = type == Type.STACKED || count == 0 ? slot : slot / count;
        float zeroY = plot.bottom - (float) ((Math.max(range[2], 0) - range[2]) / ySpan * plot.height());
        canvas.save();
        canvas.clipRect(plot.left, plot.top - text, plot.right, plot.bottom);
        for (int s = 0; s < count; s++) {
            XYSeries series = dataset.getSeriesAt(s);
            SimpleSeriesRenderer sr = renderer.getSeriesRendererAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                float center = plot.left + (float) (series.getX(i) - range[0]) * unit;
                float left = type == Type.STACKED ? center - slot / 2 : center - slot / 2 + s * barWidth;
                float top = plot.bottom - (float) ((series.getY(i) - range[2]) / ySpan * plot.height());
                paint.setColor(sr.getColor());
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRect(left, Math.min(top, zeroY), left + barWidth, Math.max(top, zeroY), paint);
                if (sr.isDisplayChartValues()) {
                    paint.setColor(renderer.getLabelsColor());
                    paint.setTextAlign(sr.getChartValuesTextAlign());
                    float tx = sr.getChartValuesTextAlign() == Paint.Align.LEFT ? left
                            : sr.getChartValuesTextAlign() == Paint.Align.RIGHT ? left + barWidth : left + barWidth / 2;
                    canvas.drawText(format.format(series.getY(i)), tx, top - text * 0.3f, paint);
                }
            }
        }
        canvas.restore();

        // Axes.
        paint.setColor(renderer.getAxesColor());
        paint.setStrokeWidth(density);
        canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, paint);
        canvas.drawLine(plot.left, zeroY, plot.right, zeroY, paint);

        // Legend: a colour square and the title of each series.
        paint.setTextAlign(Paint.Align.LEFT);
        float lx = plot.left;
        float ly = height - text * 1.2f;
        for (int s = 0; s < count; s++) {
            String title = dataset.getSeriesAt(s).getTitle();
            if (title == null) title = "";
            float w = text + text * 0.5f + paint.measureText(title) + text;
            if (lx + w > width && lx > plot.left) {
                lx = plot.left;
                ly += text * 1.4f;
            }
            paint.setColor(renderer.getSeriesRendererAt(s).getColor());
            canvas.drawRect(lx, ly - text * 0.8f, lx + text * 0.8f, ly, paint);
            paint.setColor(renderer.getLabelsColor());
            canvas.drawText(title, lx + text * 1.3f, ly, paint);
            lx += w;
        }
    }
}
