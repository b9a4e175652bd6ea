// Stand-in for AChartEngine (org.achartengine): the screen that shows a chart built by ChartFactory.
package org.achartengine;

import android.app.Activity;
import android.os.Bundle;

import org.achartengine.chart.BarChart;

public class GraphicalActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarChart chart = (BarChart) getIntent().getSerializableExtra(ChartFactory.CHART);
        if (chart == null) {
            finish();
            return;
        }
        setTitle(chart.getRenderer().getChartTitle());
        setContentView(new GraphicalView(this, chart));
    }
}
