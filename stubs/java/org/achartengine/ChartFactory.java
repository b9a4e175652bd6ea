// Stand-in for AChartEngine (org.achartengine): builds the intent that shows a chart in GraphicalActivity.
package org.achartengine;

import android.content.Context;
import android.content.Intent;

import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {

    static final String CHART = "org.achartengine.chart";

    private ChartFactory() {
    }

    /**
     * @throws IllegalArgumentException when the dataset and the renderer do not have the same
     *                                  number of series
     */
    public static Intent getBarChartIntent(Context context, XYMultipleSeriesDataset dataset,
                                           XYMultipleSeriesRenderer renderer, BarChart.Type type) {
        if (dataset == null || renderer == null || dataset.getSeriesCount() != renderer.getSeriesRendererCount()) {
            throw new IllegalArgumentException("Dataset and renderer must have the same number of series");
        }
        Intent intent = new Intent(context, GraphicalActivity.class);
        intent.putExtra(CHART, new BarChart(dataset, renderer, type));
        return intent;
    }
}
