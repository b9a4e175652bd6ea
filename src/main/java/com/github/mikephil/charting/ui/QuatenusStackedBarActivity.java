/*
 * Shows a stacked bar chart whose data comes from a provider held in a static field, set through
 * setProvider or else a StackBarMockProvider. initActivity sets up the chart, axes and legend,
 * then drawChart turns each provider column into one stacked BarEntry within a single data set.
 * Selecting a bar logs the value of the tapped segment. The provider is read synchronously, and
 * load() is not called here.
 */
package com.github.mikephil.charting.ui;

import android.os.Bundle;
import android.util.Log;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.mock.StackBarMockProvider;
import com.github.mikephil.charting.provider.IStackBarProvider;
import com.github.mikephil.charting.utils.Highlight;
import com.dornevan.activity.QuatenusFlatActivity;

import java.util.ArrayList;

public class QuatenusStackedBarActivity extends QuatenusFlatActivity implements
        OnChartValueSelectedListener {

    private BarChart mChart;
    /**
     * Static, so it outlives any single activity and is shared by all of them until it is
     * replaced.
     */
    private static IStackBarProvider provider;

    public static void setProvider(IStackBarProvider provider){
        QuatenusStackedBarActivity.provider = provider;
    }

    // falls back to mock data when no provider was set
    private static IStackBarProvider getProvider(){
        if(provider == null){
            provider = new StackBarMockProvider();
        }

        return provider;
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {
        mChart = (BarChart) findViewById(com.github.mikephil.charting.R.id.chart1);
        mChart.setOnChartValueSelectedListener(this);

        // This first getProvider call makes sure the field is set. The later direct reads of
        // provider, in the axis setup and in drawChart, depend on it coming first.
        mChart.setDescription(getProvider().getChartTitle());
        mChart.setMaxVisibleValueCount(60);

        // scaling can now only be done on x- and y-axis separately
        mChart.setDrawValuesForWholeStack(true);
        mChart.setPinchZoom(false);

        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(false);

        // The same formatter labels both y-axes and, in drawChart, the bar values.
        mChart.getAxisLeft().setValueFormatter(provider.getValueFormatter());
        mChart.getAxisRight().setValueFormatter(provider.getValueFormatter());
        mChart.getAxisRight().setDrawGridLines(false);

        mChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTH_SIDED);

        drawChart();

        Legend l = mChart.getLegend();
        l.setPosition(Legend.LegendPosition.BELOW_CHART_RIGHT);
        l.setFormSize(10f);
        l.setFormToTextSpace(4f);
        l.setXEntrySpace(6f);


    }

    @Override
    public int getLayoutId() {
        return com.github.mikephil.charting.R.layout.stackedchart;
    }

    private void drawChart(){
        int columnCount = provider.getColumnsCount();
        String[] xColumnLabels = provider.getColumnsLabels();
        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < columnCount; i++) {
            // Assumes the labels array holds at least columnCount entries.
            xVals.add(xColumnLabels[i]);
        }

        float[][] rowsValues = provider.getValues();
        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();

        for (int i = 0; i < columnCount; i++) {
            // Each column's array becomes one stacked entry at x index i; with the mock, that is
            // 12 entries of 7 segments each.
            yVals1.add(new BarEntry(rowsValues[i], i));
        }

        BarDataSet set1 = new BarDataSet(yVals1, provider.getChartTitle());
        // Colors and stack labels match segments by position, so segment 0 gets the first color
        // and the first label.
        set1.setColors(provider.getDataSetsColors());
        set1.setStackLabels(provider.getDataSetsLabels());
        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        dataSets.add(set1);

        BarData data = new BarData(xVals, dataSets);
        data.setValueFormatter(provider.getValueFormatter());

        mChart.setData(data);
        // Animates the bars growing along the y-axis over 3000 ms.
        mChart.animateY(3000);
    }

    @Override
    public String getWindowTitle() {
        return "";
    }

    @Override
    protected String getActivityTitle() {
        return "";
    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        // The cast holds because the chart contains only BarEntry data. getStackIndex picks the
        // tapped segment, so index 2 logs the third value of that column.
        Log.i("VAL SELECTED",
                "Value: " + ((BarEntry) e).getVals()[h.getStackIndex()]);
    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void updateResultsInUi() {

    }

    @Override
    public boolean showWaitDialog() {
        return false;
    }

    @Override
    public String getEntityDescription() {
        return "";
    }
}
