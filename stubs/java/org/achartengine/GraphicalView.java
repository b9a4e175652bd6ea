// Stand-in for AChartEngine (org.achartengine): the view that draws a chart and pans it on drag.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.chart.BarChart;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class GraphicalView extends View {

    private final BarChart chart;
    private final double[] range;
    private float lastX;
    private float lastY;

    public GraphicalView(Context context, BarChart chart) {
        super(context);
        this.chart = chart;
        this.range = chart.getRange();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        chart.draw(canvas, getWidth(), getHeight(), range, getResources().getDisplayMetrics().density);
    }

    /**
     * Only dragging is handled here. AChartEngine's GraphicalView also zooms by pinch, and with
     * zoom buttons when the renderer asks for them; neither exists in this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        XYMultipleSeriesRenderer renderer = chart.getRenderer();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return renderer.isPanXEnabled() || renderer.isPanYEnabled();
            case MotionEvent.ACTION_MOVE:
                RectF plot = chart.getPlotArea(getWidth(), getHeight(), getResources().getDisplayMetrics().density);
                if (plot.width() > 0 && plot.height() > 0) {
                    if (renderer.isPanXEnabled()) {
                        double dx = (lastX - event.getX()) / plot.width() * (range[1] - range[0]);
                        range[0] += dx;
                        range[1] += dx;
                    }
                    if (renderer.isPanYEnabled()) {
                        double dy = (event.getY() - lastY) / plot.height() * (range[3] - range[2]);
                        range[2] += dy;
                        range[3] += dy;
                    }
                    invalidate();
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
