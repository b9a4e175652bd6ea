/*
 * Shows expense totals as a pie chart for the month view or a stacked bar chart for the quarter
 * and year views, switched by three filter buttons. Data comes from statically shared providers
 * that must be set through the static setters before loadFinish runs. Each view change posts a
 * ChartRunnable that records the chosen chart and calls setCurrentData, which hands the filter and
 * helper to the matching provider and starts its asynchronous load. When a provider reports back
 * through onDataLoaded, the fragment hides the progress dialog and draws the chart type that
 * matches the provider's class. Pausing cancels the running load and marks the data stale, so the
 * next resume or date change restarts the loader.
 */
package com.talroro.professional.ui.expense.fragment;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.mock.PieChartMockProvider;
import com.github.mikephil.charting.mock.StackBarMockProvider;
import com.github.mikephil.charting.provider.BaseChartProvider;
import com.github.mikephil.charting.provider.IPieChartProvider;
import com.github.mikephil.charting.provider.IStackBarProvider;
import com.github.mikephil.charting.provider.OnChartProviderListener;
import com.github.mikephil.charting.utils.AnimationEasing;
import com.github.mikephil.charting.utils.Highlight;
import com.dornevan.utils.LocalizedDate;
import com.talroro.professional.ui.expense.ExpensesHelper;
import com.talroro.professional.ui.expense.IActionsExpenseFilter;
import com.talroro.professional.ui.expense.QuatenusExpensesActivity;
import com.talroro.professional.ui.expense.QuatenusMonthProvider;
import com.talroro.professional.ui.expense.QuatenusQuarterProvider;
import com.talroro.professional.ui.expense.QuatenusYearProvider;
import com.talroro.professional.utils.GraphicLoader;
import com.zenverio.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GraphicFragment extends Fragment implements OnChartValueSelectedListener, OnChartProviderListener {

    public static final String GRAPHIC_FRAGMENT_TAG = ExpenseDetailsFragment.class.getSimpleName();
    private static final int CHART_MONTH = 1;
    private static final int CHART_QUARTER = 2;
    private static final int CHART_YEAR = 3;
    // providers
    private static IStackBarProvider quarterProvider = null;
    private static IStackBarProvider yearProvider = null;
    private static IPieChartProvider monthProvider = null;
    /**
     * Static like the providers, and passed to whichever provider setCurrentData loads.
     */
    private static IActionsExpenseFilter filter;
    private static ExpensesHelper actionExpenseHelper;
    private BarChart barChart;
    private PieChart pieChart;
    private QuatenusExpensesActivity currentActivity;
    private TextView dateViewer;
    /**
     * Load task returned by the last provider.load() call, kept so stopTask can cancel it before a
     * new load starts or when the fragment pauses.
     */
    private BaseChartProvider.AsyncLoader asyncTask;
    private Typeface tf;
    /**
     * Starts true so the first initGraphicProcess call runs the loader; it is set back to true on
     * pause and on date change.
     */
    private boolean needToRefresh = true;
    /**
     * Chart shown now; it only changes when a ChartRunnable runs, and initChartHandler compares
     * against it to skip reloading the same view.
     */
    private int currentChart = CHART_MONTH;
    private Handler handler = new Handler();
    private ChartRunnable chartRunnable = null;
    /**
     * View id of the button drawn as pressed, or -1 before any button has been highlighted.
     */
    private int highlightedButton = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.expense_graphic_fragment_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host activity to be QuatenusExpensesActivity, whose progress
        // dialog methods are used later.
        currentActivity = (QuatenusExpensesActivity) getActivity();
        Button buttonMonth = (Button) getView().findViewById(R.id.bt_month_filter);
        // The month button starts highlighted because currentChart starts at CHART_MONTH.
        this.setHighlightedButton(buttonMonth);
        buttonMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setHighlightedButton(view);
                initChartHandler(CHART_MONTH);
            }
        });

        Button buttonQuarter = (Button) getView().findViewById(R.id.bt_quarter_filter);
        buttonQuarter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setHighlightedButton(view);
                initChartHandler(CHART_QUARTER);
            }
        });

        Button buttonYear = (Button) getView().findViewById(R.id.bt_year_filter);
        buttonYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setHighlightedButton(view);
                initChartHandler(CHART_YEAR);
            }
        });
        barChart = (BarChart) getView().findViewById(R.id.barchart);
        barChart.setOnChartValueSelectedListener(this);
        pieChart = (PieChart) getView().findViewById(R.id.piechart);
        pieChart.setOnChartValueSelectedListener(this);
        // Runs after both charts are found, so code reached from the loader can use them.
        initGraphicProcess();
    }

    /**
     * Does nothing unless the data is marked stale, so repeated resumes do not reload. It cancels
     * any running chart load, then asks the shared GraphicLoader to rebuild the graph data for the
     * loader's own current calendar.
     */
    private void initGraphicProcess() {
        if (this.needToRefresh){
            this.stopTask();
            GraphicLoader loader = GraphicLoader.getInstance();
            loader.actionExpensesGraph(currentActivity, loader.getCurrentCalendar());
            this.needToRefresh = false;
        }
    }

    private void setHighlightedButton(View button) {
        // Puts the selector background back on the previously pressed button before marking the
        // new one, so only one button looks pressed at a time.
        if (this.highlightedButton != -1) {
            this.getView().findViewById(this.highlightedButton).setBackgroundResource(R.drawable.buttonshape_orange_selector);
        }
        button.setBackgroundResource(R.drawable.buttonshape_orange_pressed);
        this.highlightedButton = button.getId();
    }

    /**
     * Clicking the view already shown is ignored. Otherwise any pending switch is removed first,
     * so after quick taps only the latest ChartRunnable stays queued.
     */
    private void initChartHandler(int newChart) {
        if (newChart == currentChart) {
            return;
        }

        handler.removeCallbacks(chartRunnable);
        this.chartRunnable = new ChartRunnable(newChart);
        handler.postAtTime(chartRunnable, 1000);
    }

    @Override
    public void onDataLoaded(BaseChartProvider provider) {
        // The dialog opened by setCurrentData when animateCenter is true is closed here, whatever
        // kind of provider reports.
        currentActivity.finishProgressDialog();
        if ((provider instanceof QuatenusMonthProvider)) {
            drawPieChart();
        } else if (provider instanceof QuatenusQuarterProvider && !(provider instanceof QuatenusYearProvider)) {
            drawQuarterChart();
        } else if ((provider instanceof QuatenusYearProvider)) {
            drawYearChart();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reapplies chart settings and reloads the current chart without showing the progress
        // dialog.
        initBarChart();
        initPieChart();
        setCurrentData(currentChart, false);
        super.onConfigurationChanged(newConfig);
    }

    /*
     * **************************************
     * Call when there is changes on the graphics data
     * ***************************************
     */
    public void loadFinish() {
        // The date label lives in the activity's layout, not in this fragment's view.
        dateViewer = (TextView) getActivity().findViewById(R.id.actions_expenses_date);
        dateViewer.setText(LocalizedDate.getInstance().invariantMonthYearFormat(GraphicLoader.getInstance().getCurrentCalendar().getTime()));

        // Registers this fragment with all three providers so that whichever finishes loading
        // calls onDataLoaded; all three must already be set.
        quarterProvider.addListeners(this);
        monthProvider.addListeners(this);
        yearProvider.addListeners(this);

        initBarChart();
        initPieChart();

        // Reloads the current chart without clearing the center text or showing a dialog.
        setCurrentData(currentChart, false);
    }

    /**
     * The picked year, month and day are not read here; the reload uses the calendar held by
     * GraphicLoader.
     */
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        this.needToRefresh = true;
        initGraphicProcess();
    }

    /*
     * **************************************
     * Pie Charts functions
     * ***************************************
     */
    private void initPieChart() {
        pieChart.setUsePercentValues(false);
        pieChart.setHoleColorTransparent(true);
        // The regular typeface is kept in tf for the pie slice values drawn in drawPieChart.
        tf = Typeface.createFromAsset(currentActivity.getAssets(), "OpenSans-Regular.ttf");
        pieChart.setCenterTextTypeface(Typeface.createFromAsset(currentActivity.getAssets(), "OpenSans-Light.ttf"));
        pieChart.setHoleRadius(60f);
        pieChart.setDescription("");
        pieChart.setDrawCenterText(true);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setRotationAngle(0);
        pieChart.setRotationEnabled(true);
        pieChart.setOnChartValueSelectedListener(this);
    }

    /*
     * **************************************
     * Bar Charts functions
     * ***************************************
     */
    private void initBarChart() {
        barChart.setDescription("");
        barChart.setMaxVisibleValueCount(60);
        barChart.setDrawValuesForWholeStack(true);
        barChart.setPinchZoom(false);
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(false);
        // Both Y axes take the quarter provider's formatter, whichever bar chart is drawn later.
        barChart.getAxisLeft().setValueFormatter(quarterProvider.getValueFormatter());
        barChart.getAxisRight().setValueFormatter(quarterProvider.getValueFormatter());
        barChart.getAxisRight().setDrawGridLines(false);
        barChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTH_SIDED);

        Legend l = barChart.getLegend();

        l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        l.setFormSize(10);
        l.setFormToTextSpace(4f);
        l.setXEntrySpace(6f);
        l.setYOffset(55);
        // Converts 40dp to pixels for the current screen and truncates to int; at density 2.0 this
        // gives 80, passed on as 80.0f bottom offset.
        int calculatedHeight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 40f, this.getResources().getDisplayMetrics()
        );
        barChart.setCustomGraphBottomOffset(Float.valueOf(calculatedHeight + ""));
    }

    /*
     * **************************************
     * publics functions
     * ***************************************
     */
    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onValueSelected(Entry entry, int dataSetIndex, Highlight highlight) {

    }

    /**
     * stop charts draw task
     */
    private void stopTask() {
        // Only a task that has not finished is cancelled; true lets the running work be
        // interrupted.
        if (this.asyncTask != null && this.asyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            this.asyncTask.cancel(true);
        }
    }

    @SuppressWarnings("unchecked")
    private void setCurrentData(int type, boolean animateCenter) {
        // Used for user-triggered switches: clears the pie center text and opens a progress dialog
        // that onDataLoaded closes.
        if (animateCenter) {
            if (pieChart != null) {
                pieChart.setCenterText("");
                pieChart.setNoDataText("");
            }
            currentActivity.beginProgressDialog("");
        }
        this.stopTask();
        try {
            // The casts need the static providers to be the concrete Quatenus classes; a type
            // outside the three constants starts no load.
            switch (type) {
                case CHART_MONTH:
                    ((QuatenusMonthProvider) monthProvider).setFilter(filter);
                    ((QuatenusMonthProvider) monthProvider).setExpenseHelper(actionExpenseHelper);
                    this.asyncTask = monthProvider.load();
                    break;
                case CHART_QUARTER:
                    ((QuatenusQuarterProvider) quarterProvider).setFilter(filter);
                    ((QuatenusQuarterProvider) quarterProvider).setExpenseHelper(actionExpenseHelper);
                    this.asyncTask = quarterProvider.load();
                    break;
                case CHART_YEAR:
                    ((QuatenusYearProvider) yearProvider).setFilter(filter);
                    ((QuatenusYearProvider) yearProvider).setExpenseHelper(actionExpenseHelper);
                    this.asyncTask = yearProvider.load();
                    break;
            }
        } catch (NullPointerException e) {
            Log.e("TAG", "setCurrentData: error "+e.getMessage());
        }
    }

    public static void setFilter(IActionsExpenseFilter filter) {
        GraphicFragment.filter = filter;
    }

    public static void setExpenseHelper(ExpensesHelper helper) {
        GraphicFragment.actionExpenseHelper = helper;
    }

    public static void setQuarterProvider(IStackBarProvider provider) {
        quarterProvider = provider;
    }

    public static void setMonthProvider(IPieChartProvider provider) {
        monthProvider = provider;
    }

    public static void setYearProvider(IStackBarProvider provider) {
        yearProvider = provider;
    }

    /**
     * Falls back to a mock stacked bar provider and stores it in quarterProvider when none has
     * been set.
     */
    private static IStackBarProvider getBarProvider() {
        if (quarterProvider == null) {
            quarterProvider = new StackBarMockProvider();
        }
        return quarterProvider;
    }

    /**
     * Falls back to a mock pie provider and stores it in monthProvider when none has been set.
     */
    private static IPieChartProvider getPieProvider() {
        if (monthProvider == null) {
            monthProvider = new PieChartMockProvider();
        }
        return monthProvider;
    }

    /*
     * **************************************
     * Drawers functions
     * ***************************************
     */
    private void drawPieChart() {
        barChart.setVisibility(View.INVISIBLE);
        pieChart.setVisibility(View.VISIBLE);
        IPieChartProvider provider = getPieProvider();
        float[] values = provider.getValues();

        ArrayList<Entry> yVals = new ArrayList<Entry>();
        List<Integer> colors = new ArrayList<Integer>();
        int[] providerColors = provider.getColors();
        // One slice per value, with the slice index as x; the colors array must have at least as
        // many entries as values, e.g. 3 values read colors[0] to colors[2].
        for (int i = 0; i < values.length; i++) {
            yVals.add(new Entry(values[i], i));
            colors.add(providerColors[i]);
        }
        String[] labels = provider.getValuesLabels();
        PieDataSet dataSet = new PieDataSet(yVals, "");
        dataSet.setSliceSpace(3f);
        dataSet.setColors(colors);
        PieData data = new PieData(Arrays.asList(labels), dataSet);
        data.setValueFormatter(provider.getValueFormatter());

        data.setValueTextSize(11f);
        data.setValueTextColor(Color.BLACK);
        data.setValueTypeface(tf);
        pieChart.setData(data);

        // Clears any highlighted slice left from earlier data.
        pieChart.highlightValues(null);

        pieChart.invalidate();
        pieChart.animateXY(1500, 1500, AnimationEasing.EasingOption.EaseOutBack);

        Legend l = pieChart.getLegend();
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(5f);

        // Sets the empty-chart message only after data was set, so the library's check reflects
        // the new data.
        if (pieChart.isEmpty()) {
            pieChart.setNoDataText(getString(R.string.no_data_found));
        }
    }

    private void drawYearChart() {
        this.drawBarChart(yearProvider);
    }

    private void drawQuarterChart() {
        this.drawBarChart(quarterProvider);
    }

    /**
     * Shows the bar chart in place of the pie chart and builds one stacked data set of
     * getColumnsCount() columns.
     */
    private void drawBarChart(IStackBarProvider provider) {
        barChart.setVisibility(View.VISIBLE);
        pieChart.setVisibility(View.INVISIBLE);

        int count = provider.getColumnsCount();
        String[] labels = provider.getColumnsLabels();
        ArrayList<String> xValuesArray = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            // Labels and value rows must hold at least count entries; each column's float[]
            // becomes one stacked bar.
            xValuesArray.add(labels[i]);
        }

        ArrayList<BarEntry> yValuesArray = new ArrayList<BarEntry>();
        float[][] data = provider.getValues();
        for (int i = 0; i < count; i++) {
            yValuesArray.add(new BarEntry(data[i], i));
        }

        BarDataSet set1 = new BarDataSet(yValuesArray, provider.getChartTitle());

        // With no stack labels, a single color of 0 and a single empty label are used so the set
        // still has one color and one label.
        if (provider.getDataSetsLabels().length == 0) {
            set1.setColors(new int[]{0});
            set1.setStackLabels(new String[]{""});
        } else {
            set1.setColors(provider.getDataSetsColors());
            set1.setStackLabels(provider.getDataSetsLabels());
        }

        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        dataSets.add(set1);

        BarData dataDb = new BarData(xValuesArray, dataSets);
        dataDb.setValueFormatter(provider.getValueFormatter());
        barChart.setData(dataDb);
        barChart.animateY(2000);
        barChart.invalidate();
    }

    /**
     * Fragment pause
     */
    @Override
    public void onPause() {
        super.onPause();
        this.stopTask();
        handler.removeCallbacks(this.chartRunnable);
        // Marks the data as stale so the next onResume or onDateSet fetches it again. The
        // pending chart switch is also dropped, so it can't run while paused.
        this.needToRefresh = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because onPause sets needToRefresh, every resume after a pause restarts the graph
        // loader.
        initGraphicProcess();
    }

    /**
     * Deferred chart switch posted by initChartHandler; it runs on the handler's thread and is
     * removed on pause.
     */
    private class ChartRunnable implements Runnable {
        private int chartType;

        public ChartRunnable(int type) {
            this.chartType = type;
        }

        @Override
        public void run() {
            // currentChart is updated before loading so later clicks on the same button are
            // ignored and configuration changes reload this view.
            currentChart = this.chartType;
            setCurrentData(currentChart, true);
        }
    }

}
