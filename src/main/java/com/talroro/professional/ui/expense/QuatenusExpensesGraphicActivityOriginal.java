/*
 * Shows the user's expenses as a chart for one chosen month: a pie chart for the month view and a
 * stacked bar chart for the quarter and year views. initActivity wires the views and starts a load
 * through the GraphicLoader singleton for its current calendar. onExpensesLoadFinish stores the
 * three providers, the helper and the filter in static fields, then loadFinish registers this
 * activity as listener on each provider, configures both charts and loads the provider for
 * currentChart. Each provider reports back through onDataLoaded, which picks the draw method by
 * provider type. The floating buttons switch currentChart and reload, the date picker asks the
 * loader for another month, and needToRefresh makes onResume reload after returning from the add
 * or detail screens.
 */
package com.talroro.professional.ui.expense;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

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
import com.dornevan.activity.QuatenusFlatActivity;
import com.dornevan.dialogs.MonthYearPickerDialog;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.utils.LocalizedDate;
import com.talroro.professional.utils.GraphicLoader;
import com.bravaren.widget.floatingbutton.FloatingActionButton;
import com.bravaren.widget.floatingbutton.FloatingActionsMenu;
import com.bravaren.widget.floatingbutton.TextDrawable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as its own chart selection listener, provider listener and expenses loader callback, so
 * every chart event and load result comes back to this instance.
 */
public class QuatenusExpensesGraphicActivityOriginal extends QuatenusFlatActivity implements OnChartValueSelectedListener, OnChartProviderListener, ExpensesLoaderActivity {
    /**
     * Identifiers for the three views; currentChart holds one of them, and setCurrentData does
     * nothing for any other value.
     */
    private static final int CHART_MONTH = 1;
    private static final int CHART_QUARTER = 2;
    private static final int CHART_YEAR = 3;
    /**
     * Static, so these providers, the filter and the helper are shared by every instance of this
     * activity in the process and stay set after an instance is destroyed; they are replaced on
     * each onExpensesLoadFinish.
     */
    private static IStackBarProvider quarterProvider;
    private static IPieChartProvider monthProvider;
    private static IStackBarProvider yearProvider;
    private static IActionsExpenseFilter filter;
    private static ExpensesHelper actionExpenseHelper;
    private BarChart barChart;
    private PieChart pieChart;
    /**
     * Starts true so the button titles show at first; each long click on the floating menu flips
     * it.
     */
    private boolean buttonsTooltip = true;
    /**
     * Set when another screen is started from the buttons and cleared in onResume after the reload
     * it triggers.
     */
    private boolean needToRefresh;

    private Typeface tf;
    private TextView dateViewer;

    private int currentChart = CHART_MONTH;

    public static void setExpenseHelper(ExpensesHelper expenseHelper) {
        QuatenusExpensesGraphicActivityOriginal.actionExpenseHelper = expenseHelper;
    }

    public static void setQuarterProvider(IStackBarProvider quarterProvider) {
        QuatenusExpensesGraphicActivityOriginal.quarterProvider = quarterProvider;
    }

    public static void setMonthProvider(IPieChartProvider monthProvider) {
        QuatenusExpensesGraphicActivityOriginal.monthProvider = monthProvider;
    }

    public static void setYearProvider(IStackBarProvider yearProvider) {
        QuatenusExpensesGraphicActivityOriginal.yearProvider = yearProvider;
    }

    @Override
    public String getWindowTitle() {
        return getResources().getString(com.zenverio.R.string.wintitle_actionsexpenses);
    }

    /**
     * Lazily replaces a missing quarter provider with a mock provider, and stores it in the shared
     * static field so later calls return the same object.
     */
    private static IStackBarProvider getBarProvider() {
        if (quarterProvider == null) {
            quarterProvider = new StackBarMockProvider();
        }
        return quarterProvider;
    }

    /**
     * @return the month provider, falling back to a provider with example data
     */
    private static IPieChartProvider getPieProvider() {
        if (monthProvider == null) {
            monthProvider = new PieChartMockProvider();
        }
        return monthProvider;
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {
        barChart = (BarChart) findViewById(com.zenverio.R.id.barchart);
        barChart.setOnChartValueSelectedListener(this);

        pieChart = (PieChart) findViewById(com.zenverio.R.id.piechart);
        pieChart.setOnChartValueSelectedListener(this);

        dateViewer = (TextView) findViewById(com.zenverio.R.id.actions_expenses_date);
        // Shows the month and year of the loader's current calendar until loadFinish rewrites it
        // with the calendar the load used.
        dateViewer.setText(LocalizedDate.getInstance().invariantMonthYearFormat(GraphicLoader.getInstance().getCurrentCalendar().getTime()));

        dateViewer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dialog id 0 is created by onCreateDialog and refreshed by onPrepareDialog each
                // time it is shown.
                showDialog(0);
            }
        });

        // The first state set that matches wins: selected gives white, neither selected nor
        // pressed gives the accent color, pressed gives white. A view that is selected and pressed
        // at once therefore takes the first entry.
        ColorStateList colorStates = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_selected},
                        new int[]{-android.R.attr.state_selected, -android.R.attr.state_pressed},
                        new int[]{android.R.attr.state_pressed}
                },
                new int[]{
                        ContextCompat.getColor(getApplicationContext(), com.dornevan.R.color.white),
                        ContextCompat.getColor(getApplicationContext(), com.dornevan.R.color.cyanea_accent_reference),
                        ContextCompat.getColor(getApplicationContext(), com.dornevan.R.color.white)
                }
        );

        Drawable calendarImage = ContextCompat.getDrawable(getApplicationContext(), com.zenverio.R.drawable.calendar);
        // The icon is wrapped before tinting so the tint list can follow the view's states;
        // SRC_ATOP keeps the icon's own alpha, so only its visible pixels change color.
        Drawable resultImage = DrawableCompat.wrap(calendarImage);
        DrawableCompat.setTintList(resultImage, colorStates);
        DrawableCompat.setTintMode(resultImage, PorterDuff.Mode.SRC_ATOP);
        dateViewer.setCompoundDrawablesWithIntrinsicBounds(resultImage, null, null, null);

        // The charts are not configured here; that waits for loadFinish, which needs the providers
        // that onExpensesLoadFinish stores.
        GraphicLoader.getInstance().actionExpensesGraph(this, null);

        setButtons();
    }

    /**
     * With wait true, the progress card is shown and stays until onDataLoaded hides it. Each
     * provider gets the shared filter and helper before load is called. The casts require the
     * stored providers to be the matching Quatenus types.
     */
    private void setCurrentData(int chart, boolean wait) {
        if (wait) {
            beginProgressDialog("");
        }
        switch (chart) {
            case CHART_MONTH:
                ((QuatenusMonthProvider) monthProvider).setFilter(filter);
                ((QuatenusMonthProvider) monthProvider).setExpenseHelper(actionExpenseHelper);
                monthProvider.load();
                break;
            case CHART_QUARTER:
                ((QuatenusQuarterProvider) quarterProvider).setFilter(filter);
                ((QuatenusQuarterProvider) quarterProvider).setExpenseHelper(actionExpenseHelper);
                quarterProvider.load();
                break;
            case CHART_YEAR:
                ((QuatenusYearProvider) yearProvider).setFilter(filter);
                ((QuatenusYearProvider) yearProvider).setExpenseHelper(actionExpenseHelper);
                yearProvider.load();
                break;
        }
    }

    /**
     * Needs all three providers set, since it calls addListeners on each one. Listeners are added
     * before the load so that onDataLoaded reaches this activity, and the charts are set up before
     * drawing. This reload passes wait as false, so no progress card is shown.
     */
    public void loadFinish() {
        dateViewer.setText(LocalizedDate.getInstance().invariantMonthYearFormat(GraphicLoader.getInstance().getCurrentCalendar().getTime()));

        quarterProvider.addListeners(this);
        monthProvider.addListeners(this);
        yearProvider.addListeners(this);

        initBarChart();
        initPieChart();
        setCurrentData(currentChart, false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Rebuilds the chart settings and reloads the chart currently selected, so the selected
        // view is kept after a configuration change.
        initBarChart();
        initPieChart();
        setCurrentData(currentChart, false);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Also loads tf, which drawPieChart uses for the slice value text, so this must run before any
     * pie is drawn. The center text is the pie provider's chart title.
     */
    private void initPieChart() {
        pieChart.setUsePercentValues(false);
        pieChart.setHoleColorTransparent(true);

        tf = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        pieChart.setCenterTextTypeface(Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf"));
        pieChart.setHoleRadius(60f);
        pieChart.setDescription("");
        pieChart.setDrawCenterText(true);
        pieChart.setDrawHoleEnabled(true);

        pieChart.setRotationAngle(0);
        pieChart.setRotationEnabled(true);
        pieChart.setOnChartValueSelectedListener(this);

        pieChart.setCenterText(getPieProvider().getChartTitle());
    }

    /**
     * The axis formatters come from the quarter provider but also apply when the year chart is
     * drawn into the same BarChart.
     */
    private void initBarChart() {
        barChart.setDescription("");
        barChart.setMaxVisibleValueCount(60);
        barChart.setDrawValuesForWholeStack(true);
        barChart.setPinchZoom(false);

        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(false);
        barChart.getAxisLeft().setValueFormatter(quarterProvider.getValueFormatter());
        barChart.getAxisRight().setValueFormatter(quarterProvider.getValueFormatter());
        barChart.getAxisRight().setDrawGridLines(false);
        XAxis xaxis = barChart.getXAxis();
        xaxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);

        Legend legend = barChart.getLegend();
        legend.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        legend.setFormSize(10f);
        legend.setFormToTextSpace(4f);
        legend.setXEntrySpace(6f);
        legend.setYOffset(55f);
        // 40dp is converted to pixels for the bottom offset and then cut to an int before becoming
        // a float; at a density of 2.625 it gives 105.0 pixels.
        float fontScale = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        barChart.setCustomGraphBottomOffset(Float.valueOf("" + (int) fontScale));

    }


    @Override
    public void updateResultsInUi() {
        setButtons();
    }

    @Override
    public int getLayoutId() {
        return com.zenverio.R.layout.actionexpensesmultichart;
    }

    /**
     * creates a single pie chart
     */
    private void drawPieChart() {
        barChart.setVisibility(View.INVISIBLE);
        pieChart.setVisibility(View.VISIBLE);

        IPieChartProvider chartProvider = getPieProvider();

        // create pie data set
        float[] values = chartProvider.getValues();
        ArrayList<Entry> pieDataEntries = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        int colorsValues[] = chartProvider.getColors();

        for (int i = 0; i < values.length; i++) {
            pieDataEntries.add(new Entry(values[i], i));
            colors.add(colorsValues[i]);
        }

        String[] labels = chartProvider.getValuesLabels();
        PieDataSet pieDataSet = new PieDataSet(pieDataEntries, "");
        pieDataSet.setSliceSpace(3f);
        pieDataSet.setColors(colors);

        PieData pieData = new PieData(Arrays.asList(labels), pieDataSet);
        pieData.setValueFormatter(chartProvider.getValueFormatter());
        pieData.setValueTextSize(11f);
        pieData.setValueTextColor(Color.BLACK);
        pieData.setValueTypeface(tf);

        pieChart.setData(pieData);

        // undo all highlights
        pieChart.highlightValues(null);

        pieChart.invalidate();

        // Animation and legend settings apply to the data just set; invalidate has already
        // requested the redraw.
        pieChart.animateXY(1500, 1500, AnimationEasing.EasingOption.EaseOutBack);

        Legend l = pieChart.getLegend();
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(5f);
    }

    /**
     * Creates the year bar chart
     */
    private void drawYearChart() {
        // The year and quarter views share drawBarChart and differ only in which provider supplies
        // columns, stacks, colors and labels.
        drawBarChart(yearProvider);
    }

    private void drawQuarterChart() {
        drawBarChart(quarterProvider);
    }

    /**
     * Builds one stacked BarEntry per column. Column i gets label i and the float array of values
     * i, one float per stack segment. For example, 4 quarters with 3 expense categories each
     * become 4 entries of 3 floats. getColumnsCount must not exceed the lengths of the label and
     * value arrays.
     */
    private void drawBarChart(IStackBarProvider chartProvider) {
        barChart.setVisibility(View.VISIBLE);
        pieChart.setVisibility(View.INVISIBLE);

        int barsCount = chartProvider.getColumnsCount();
        String barLabels[] = chartProvider.getColumnsLabels();

        ArrayList<String> xABVals = new ArrayList<>();

        for (int i = 0; i < barsCount; i++) {
            xABVals.add(barLabels[i]);
        }

        ArrayList<BarEntry> yBarVals = new ArrayList<>();
        float[][] barValues = chartProvider.getValues();
        for (int i = 0; i < barsCount; i++) {
            yBarVals.add(new BarEntry(barValues[i], i));
        }

        BarDataSet barDataSet = new BarDataSet(yBarVals, chartProvider.getChartTitle());

        // When the provider names no data sets, a single color 0 and one empty stack label are
        // set, so the data set still has at least one color and one label.
        if (chartProvider.getDataSetsLabels().length == 0) {
            barDataSet.setColors(new int[]{0});
            barDataSet.setStackLabels(new String[]{""});
        } else {
            barDataSet.setColors(chartProvider.getDataSetsColors());
            barDataSet.setStackLabels(chartProvider.getDataSetsLabels());
        }

        ArrayList<BarDataSet> dataSets = new ArrayList<>();
        dataSets.add(barDataSet);

        BarData barData = new BarData(xABVals, dataSets);
        barData.setValueFormatter(chartProvider.getValueFormatter());
        barChart.setData(barData);
        barChart.animateY(2000);
        barChart.invalidate();
    }

    @Override
    public void onDataLoaded(BaseChartProvider chartProvider) {
        finishProgressDialog();
        if (chartProvider instanceof QuatenusMonthProvider) {
            drawPieChart();
        } else if (chartProvider instanceof QuatenusQuarterProvider && !(chartProvider instanceof QuatenusYearProvider)) {
            drawQuarterChart();
        } else if (chartProvider instanceof QuatenusYearProvider) {
            drawYearChart();
        }
    }

    /**
     * Selecting a slice or bar, or clearing the selection, has no effect on this screen.
     */
    @Override
    public void onValueSelected(Entry entry, int dataSetIndex, Highlight highlight) {
    }

    @Override
    public void onNothingSelected() {
    }

    /**
     * Returns the activity itself wherever the loader interface asks for a context.
     */
    @Override
    public Context getContext() {
        return this;
    }

    public static void setFilter(IActionsExpenseFilter filter) {
        QuatenusExpensesGraphicActivityOriginal.filter = filter;
    }

    @Override
    protected String getHeaderText(int index) {
        // Index 0 gives the window title and index 1 gives the stored user name; any other index
        // gives null.
        if (index == 0) {
            return getWindowTitle();
        } else if (index == 1) {
            return MyCarApplicationPreferences.getInstance(this).getUserName();
        } else {
            return null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = new MenuInflater(getApplication());
        inflater.inflate(com.zenverio.R.menu.changedate, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Managed dialogs are created once per id, so the year and month passed here only matter the
     * first time; onPrepareDialog resets them before each display.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        GraphicLoader gploader = GraphicLoader.getInstance();

        Calendar calendar = gploader.getCurrentCalendar();

        return new MonthYearPickerDialog(this, onDateChangeListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        GraphicLoader gploader = GraphicLoader.getInstance();

        Calendar calendar = gploader.getCurrentCalendar();

        ((MonthYearPickerDialog) dialog).updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);
    }

    /**
     * Only a change of month or year reloads; picking the same month again does nothing. The new
     * calendar starts from the current instant on the first day of the picked month, so its time
     * comes from today, not from the month shown.
     */
    DatePickerDialog.OnDateSetListener onDateChangeListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            GraphicLoader gploader = GraphicLoader.getInstance();
            Calendar calednar = gploader.getCurrentCalendar();
            int currentYear = calednar.get(Calendar.YEAR);
            int currentMonth = calednar.get(Calendar.MONTH);
            // If the loader currently shows month 2, picking month 2 of the same year again skips
            // the reload.
            if (currentYear != year || currentMonth != monthOfYear) {
                Calendar newCalendar = Calendar.getInstance();
                // Day 1 is set so that a current day such as 31 cannot spill into the following
                // month once the month field becomes a shorter month such as February.
                newCalendar.set(Calendar.DAY_OF_MONTH, 1);
                newCalendar.set(Calendar.YEAR, year);
                newCalendar.set(Calendar.MONTH, monthOfYear);
                gploader.actionExpensesGraph(QuatenusExpensesGraphicActivityOriginal.this, newCalendar);
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int selectedItem = item.getItemId();
        // The menu date item opens the same dialog as the date label and the date button.
        if (selectedItem == com.zenverio.R.id.menu_date) {
            showDialog(0);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the same month the loader already holds, so data added or changed on the other
        // screen shows up when this one returns.
        if (needToRefresh) {
            GraphicLoader gploader = GraphicLoader.getInstance();
            gploader.actionExpensesGraph(QuatenusExpensesGraphicActivityOriginal.this, gploader.getCurrentCalendar());
            needToRefresh = false;
        }
    }

    /**
     * Called from initActivity and from updateResultsInUi; each call looks up the buttons again
     * and replaces their listeners.
     */
    private void setButtons() {
        FloatingActionButton buttonAdd = (FloatingActionButton) findViewById(com.zenverio.R.id.button_floating_add);
        buttonAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(QuatenusExpensesGraphicActivityOriginal.this, ActionsExpense.class);
                startActivity(intent);
                // Set after starting the add screen so that onResume reloads the charts when the
                // user comes back.
                needToRefresh = true;
            }
        });

        final FloatingActionsMenu menu = (FloatingActionsMenu) findViewById(com.zenverio.R.id.button_floating_menu);
        final FloatingActionButton detailButton = (FloatingActionButton) findViewById(com.zenverio.R.id.button_floating_detail);
        final FloatingActionButton monthButton = (FloatingActionButton) findViewById(com.zenverio.R.id.button_floating_month);
        final FloatingActionButton quarterButton = (FloatingActionButton) findViewById(com.zenverio.R.id.button_floating_quarter);
        final FloatingActionButton yearButton = (FloatingActionButton) findViewById(com.zenverio.R.id.button_floating_year);
        final FloatingActionButton dateButton = (FloatingActionButton) findViewById(com.zenverio.R.id.button_date);

        dateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDialog(0);
            }
        });


        detailButton.setImageDrawable(new TextDrawable(getBaseContext(), getString(com.zenverio.R.string.detail_short), Color.WHITE));
        detailButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Collapses the floating menu first; the work itself runs from a Runnable posted
                // to a Handler created on the click's thread, after this click handler returns.
                menu.toggle();
                Handler handler = new Handler();
                handler.postAtTime(new Runnable() {

                    @Override
                    public void run() {
                        GraphicLoader gploader = GraphicLoader.getInstance();
                        Calendar calajuste = gploader.getCurrentCalendar();
                        Intent intent = new Intent(QuatenusExpensesGraphicActivityOriginal.this, QuatenusExpensesActivity.class);
                        // The extras carry the loader's year and zero-based Calendar month for the
                        // detail screen.
                        intent.putExtra("year_key", calajuste.get(Calendar.YEAR));
                        intent.putExtra("month_key", calajuste.get(Calendar.MONTH));
                        startActivity(intent);
                        needToRefresh = true;
                    }
                }, 1000);
            }
        });

        monthButton.setImageDrawable(new TextDrawable(getBaseContext(), getString(com.zenverio.R.string.month_short), Color.WHITE));
        monthButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                menu.toggle();
                Handler handler = new Handler();
                handler.postAtTime(new Runnable() {

                    @Override
                    public void run() {
                        // Storing the choice in currentChart lets later reloads from loadFinish or
                        // a configuration change keep the chosen view. wait is true here, so the
                        // progress card shows until onDataLoaded.
                        currentChart = CHART_MONTH;
                        setCurrentData(currentChart, true);
                    }
                }, 1000);
            }
        });

        quarterButton.setImageDrawable(new TextDrawable(getBaseContext(), getString(com.zenverio.R.string.quarter_short), Color.WHITE));
        quarterButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                menu.toggle();
                Handler handler = new Handler();
                handler.postAtTime(new Runnable() {

                    @Override
                    public void run() {
                        currentChart = CHART_QUARTER;
                        setCurrentData(currentChart, true);
                    }
                }, 1000);
            }
        });

        yearButton.setImageDrawable(new TextDrawable(getBaseContext(), getString(com.zenverio.R.string.year_short), Color.WHITE));
        yearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                menu.toggle();
                Handler handler = new Handler();
                handler.postAtTime(new Runnable() {

                    @Override
                    public void run() {
                        currentChart = CHART_YEAR;
                        setCurrentData(currentChart, true);
                    }
                }, 1000);
            }
        });

        // The long click flips the flag and reapplies it to all five buttons, including the date
        // button, which the initial call below leaves out.
        menu.setLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                buttonsTooltip = !buttonsTooltip;
                updateTitleButtons(new FloatingActionButton[]{detailButton, monthButton,
                        quarterButton, yearButton, dateButton});
                return true;
            }
        });

        updateTitleButtons(new FloatingActionButton[]{detailButton, monthButton,
                quarterButton, yearButton});
    }

    /**
     * Hidden buttons always get their title turned off, whatever the flag; only visible buttons
     * follow buttonsTooltip.
     */
    private void updateTitleButtons(FloatingActionButton[] buttons) {
        for (FloatingActionButton button : buttons) {
            if (button.getVisibility() == View.VISIBLE) {
                button.setTitleVisible(buttonsTooltip);
            } else {
                button.setTitleVisible(false);
            }
        }
    }


    @Override
    public String getEntityDescription() {
        // This screen provides no entity description and no activity title, so both return empty
        // strings.
        return "";
    }


    @Override
    protected String getActivityTitle() {
        return "";
    }

    /**
     * Returns false; this screen shows its own progress card in beginProgressDialog instead.
     */
    @Override
    public boolean showWaitDialog() {
        return false;
    }

    /**
     * This variant, like the other message variants below, has an empty body; only the
     * single-argument beginProgressDialog shows anything.
     */
    @Override
    public void beginProgressDialog(String sentMessage, boolean indeterminate,
                                    boolean isCancelable) {

    }

    /**
     * The given message is not shown; the card always displays the fixed wait string, with the
     * spinner tinted in the primary color.
     */
    @Override
    public void beginProgressDialog(String sentMessage) {
        CardView cardView = (CardView) findViewById(com.zenverio.R.id.card_view_message);
        cardView.setVisibility(View.VISIBLE);
        ProgressBar progress = (ProgressBar) findViewById(com.zenverio.R.id.progress_message_bar);

        progress.getIndeterminateDrawable().setColorFilter(getResources().getColor(com.zenverio.R.color.cyanea_primary_reference),
                android.graphics.PorterDuff.Mode.SRC_IN);
        TextView messageView = (TextView) findViewById(com.zenverio.R.id.message_text);
        messageView.setText(com.zenverio.R.string.expense_message_wait);
    }

    @Override
    public void beginProgressDialogWithoutLoadingText(String sentMessage) {


    }

    @Override
    public void finishProgressDialog() {
        CardView cardView = (CardView) findViewById(com.zenverio.R.id.card_view_message);
        // GONE rather than INVISIBLE, so the hidden card stops taking up layout space.
        cardView.setVisibility(View.GONE);
    }

    @Override
    public void beginProgressDialogMessageOnly(String sentMessage) {

    }

    @Override
    public void alterProgressDialog(String sentMessage, boolean isFinished) {

    }

    /**
     * Receives the load result: it stores the providers, helper and filter in the static fields,
     * and only then calls loadFinish, which reads those fields.
     */
    @Override
    public void onExpensesLoadFinish(IPieChartProvider monthProvider, IStackBarProvider quarterProvider, IStackBarProvider yearProvider, ExpensesHelper expensesHelper, IActionsExpenseFilter filter) {
        setMonthProvider(monthProvider);
        setQuarterProvider(quarterProvider);
        setYearProvider(yearProvider);
        setExpenseHelper(expensesHelper);
        setFilter(filter);

        loadFinish();
    }
}
