/*
 * Turns a list of maps from key to amount into an achartengine stacked bar chart Intent, with one
 * bar per map. The constructor stores the period bounds, the class list and the maps, and getDesc
 * builds the chart title from those bounds. execute gathers every key across all maps into a
 * sorted set and builds one series per key, holding one value per map. It then stacks and rounds
 * the values, picks each series colour from the matching class, configures the renderer and hands
 * titles, values and renderer to ChartFactory. setClasses replaces the list that execute reads
 * when choosing colours.
 */
package com.talroro.professional.ui.graph;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;

import com.dornevan.utils.ColorUtils;
import com.talroro.professional.dal.QuatenusOperationalDocumentClasses;
import com.talroro.professional.ui.expense.ExpensesUtils;
import com.talroro.professional.utils.OperationDocumentClassesHelper;
import com.zenverio.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

import org.achartengine.ChartFactory;
import org.achartengine.chart.BarChart;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class QuatenusExpensesGraph extends AbstractQuatenusChart {
    private int startYear;
    private int startMonth;
    private int finishYear;
    private int finishMonth;
    private Context context;
    private ArrayList<QuatenusOperationalDocumentClasses> classes;
    /**
     * Holds one map per bar, in bar order; keys are turned into class descriptions before
     * colouring, and values are summed into that bar's segments.
     */
    private ArrayList<Map<String, Float>> expenses;
    private Date startDate;
    private Date finishDate;

    /**
     * The argument order is start month, start year, finish month, finish year; both Dates are
     * built once here for getDesc.
     */
    public QuatenusExpensesGraph(Context p_Context,
                                 ArrayList<QuatenusOperationalDocumentClasses> p_classes,
                                 int startMonth, int start, int p_month, int p_year,
                                 ArrayList<Map<String, Float>> result) {
        classes = p_classes;
        context = p_Context;
        startYear = start;
        this.startMonth = startMonth;
        finishYear = p_year;
        finishMonth = p_month;

        startDate = new Date(startYear, startMonth, 1);
        finishDate = new Date(finishYear, finishMonth, 1);
        expenses = result;
    }

    @Override
    public String getName() {
        return "Sales stacked bar chart";
    }

    @Override
    public String getDesc() {
        // Reads generic_totals through the context kept from the constructor, so that context must
        // still be usable here; the year is appended as the raw int passed in.
        return  context.getResources().getString(R.string.generic_totals) + " " +
                (new SimpleDateFormat("MMM")).format(startDate) + "/" + startYear + " - " +
                (new SimpleDateFormat("MMM")).format(finishDate) + "/" + finishYear;
    }

    @Override
    public Intent execute(Context context) {

        // The TreeSet keeps keys unique and sorted, so series order, and with it the stacking
        // order below, follows the keys' natural string order.
        Set<String> keySet = new TreeSet<>();
        for (Map<String, Float> m : expenses) {
            for (String key : m.keySet()) {
                if (!keySet.contains(key))
                    keySet.add(key);
            }
        }
        int rows = keySet.size();
        // Index x means the same key in titles, colors and values.
        String[] titles = new String[rows];
        int[] colors = new int[keySet.size()];
        int title = 0;

        for (String key : keySet) {
            titles[title] = key;
            title++;
        }

        // values.get(x)[i] is the amount of key x in map i; arrays start at zero, so a key missing
        // from a map leaves a zero segment in that bar.
        List<double[]> values = new ArrayList<>();
        for (int i = 0; i < keySet.size(); i++) {
            values.add(new double[expenses.size()]);
        }

        for (int i = 0; i < expenses.size(); i++) {
            Map<String, Float> s = expenses.get(i);
            for (int x = 0; x < rows; x++) {
                if (!s.keySet().contains(titles[x])) continue;
                values.get(x)[i] += s.get(titles[x]);
            }
        }

        // stack the series and round each cumulative value to two decimals
        double maxWithoutStack = 0;
        // Series are summed from last to first, so series 0 ends up holding the full stacked
        // height and each later series holds the height of its own segment and those after it.
        // Each running total is rounded to two decimals, e.g. 12.345 + 0.009 gives
        // 12.35 and stores 12.35.
        for (int x = 0; x < expenses.size(); x++) {
            double total = 0.0;
            for (int y = (rows - 1); y >= 0; y--) {
                double xval = (values.get(y)[x]);
                total = ((double) Math.round((total + xval) * 100)) / 100;
                values.get(y)[x] = total;
            }
            maxWithoutStack = Math.max(total, maxWithoutStack);
        }
        // Adds 20% headroom above the tallest stack for the y axis, e.g. 50 gives 60; with no
        // maps, or all amounts zero, max stays 0.
        double max = maxWithoutStack + (maxWithoutStack / 10) * 2;
        Random r = new Random();
        ArrayList<String> safeColorArray = ColorUtils.getSafeColor();
        int clasIndex;
        // Titles become class descriptions, which are matched against classes to pick a colour. A
        // class with no colour gets a random entry of the safe colour list; otherwise the stored
        // colour is used, with a leading # added when missing. When no class matches, the colour
        // keeps its initial 0.
        for (int x = 0; x < rows; x++) {
            titles[x] = ExpensesUtils.getClassDescriptionFromKey(titles[x]);
            clasIndex = OperationDocumentClassesHelper.findTypeItemByString(titles[x], classes);
            if (clasIndex != -1) {
                if (classes.get(clasIndex).getOperationDocumentClassColor() == null)
                    colors[x] = Color.parseColor(safeColorArray.get(r.nextInt(215)));
                else if (classes.get(clasIndex).getOperationDocumentClassColor().toString().startsWith("#"))
                    colors[x] = Color.parseColor(classes.get(clasIndex).getOperationDocumentClassColor());
                else
                    colors[x] = Color.parseColor("#" + classes.get(clasIndex).getOperationDocumentClassColor());
            }
        }

        XYMultipleSeriesRenderer renderer = buildBarRenderer(colors);
        setChartSettings(renderer, getDesc(), "", "Euros", 0.5, 3.5, 0, max,
                Color.GRAY, Color.LTGRAY);
        // Zero numeric x labels leaves only the text labels added below.
        renderer.setXLabels(0);
        renderer.setYLabels(10);
        renderer.setXLabelsAlign(Paint.Align.CENTER);
        renderer.setYLabelsAlign(Paint.Align.LEFT);
        renderer.setPanEnabled(true, true);

        SimpleDateFormat dt = new SimpleDateFormat("MMM yy");
        renderer.clearXTextLabels();
        // Three text labels go at x 1, 2 and 3: the start month, the month after it, and the
        // finish month; a startMonth of 12 moves the second label into the next year.
        renderer.addXTextLabel(1, dt.format(new Date(startYear, startMonth, 1)));
        if (startMonth == 12)
            renderer.addXTextLabel(2, dt.format(new Date(startYear + 1, 1, 1)));
        else
            renderer.addXTextLabel(2, dt.format(new Date(startYear, startMonth + 1, 1)));
        renderer.addXTextLabel(3, dt.format(new Date(finishYear, finishMonth, 1)));

        renderer.setZoomRate(1.1f);
        renderer.setBarSpacing(0.5);

        // Because the values were stacked above, the numbers shown on the bars are running totals,
        // not each key's own amount.
        for (int x = 0; x < rows; x++) {
            renderer.getSeriesRendererAt(x).setDisplayChartValues(true);
            renderer.getSeriesRendererAt(x).setChartValuesTextAlign(Paint.Align.RIGHT);
        }
        // STACKED draws the series over one another at the same x, so the cumulative values appear
        // as adjacent segments.
        return ChartFactory.getBarChartIntent(context, buildBarDataset(titles, values), renderer,
                BarChart.Type.STACKED);
    }

    /**
     * The new list only affects colours chosen by later execute calls.
     */
    public void setClasses(ArrayList<QuatenusOperationalDocumentClasses> classes) {
        this.classes = classes;
    }

    public ArrayList<QuatenusOperationalDocumentClasses> getClasses() {
        return classes;
    }
}
