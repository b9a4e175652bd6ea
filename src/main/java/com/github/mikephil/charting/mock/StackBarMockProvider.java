/*
 * Supplies stacked bar data for twelve months and seven meal categories. The constructor names
 * each month in the default locale and fills a 12 by 7 grid of random amounts. Each row of values
 * is one column of the chart, and each of its seven entries is one stacked segment, paired by
 * index with the labels and colors arrays. The formatter appends a euro sign, and loadData is
 * empty, so load() only notifies listeners.
 */
package com.github.mikephil.charting.mock;

import android.graphics.Color;

import com.github.mikephil.charting.provider.BaseChartProvider;
import com.github.mikephil.charting.provider.IStackBarProvider;
import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

public class StackBarMockProvider extends BaseChartProvider implements IStackBarProvider {

    private String[] months = new String[12];
    private String[] dataSetsLabels = new String[]{"pequeno-almoço", "almoço", "lanche",
            "jantar", "seia", "brunch", "snack"};

    /**
     * The row count matches months.length and the column count matches dataSetsLabels.length.
     */
    private float[][] values = new float[12][dataSetsLabels.length];
    private int[] colors = new int[]{Color.parseColor("#3F51B5"), Color.parseColor("#303F9F"),
            Color.parseColor("#C5CAE9"), Color.parseColor("#FF9800"), Color.parseColor("#212121"),
            Color.parseColor("#727272"), Color.parseColor("#B6B6B6")};
    private ValueFormatter formatter = new ValueFormatter() {
        private DecimalFormat mFormat = new DecimalFormat("###,###,###,##0.0");

        @Override
        public String getFormattedValue(float value) {
            return mFormat.format(value) + " €";
        }
    };

    public StackBarMockProvider(){
        Calendar cal = Calendar.getInstance();
        Random random;
        // getColumnsCount reads months.length, which is already 12 here because the array is sized
        // in its initializer.
        for (int i=0; i<getColumnsCount(); i++) {
            random = new Random();
            // Calendar months count from 0, so i = 0 yields the first month's name, "January" in
            // an English locale.
            cal.set(Calendar.MONTH, i);
            months[i] = cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());

            for(int j=0; j<getDataSetsCount(); j++){
                // Each amount falls in [0, 100).
                values[i][j] = random.nextFloat() *100;
            }

            // This line runs in every pass, but row 1 is filled only in the pass for i = 1, which
            // zeroes the cell again right afterwards. The second month's fifth segment therefore
            // ends at 0.
            values[1][4] = 0;
        }
    }

    @Override
    public int getColumnsCount() {
        return months.length;
    }

    @Override
    public String[] getColumnsLabels() {
        return months;
    }

    @Override
    public int getDataSetsCount() {
        return dataSetsLabels.length;
    }

    @Override
    public String[] getDataSetsLabels() {
        return dataSetsLabels;
    }

    @Override
    public int[] getDataSetsColors() {
        return colors;
    }

    @Override
    public void loadData(AsyncLoader loader) {

    }

    @Override
    public ValueFormatter getValueFormatter() {
        return formatter;
    }

    @Override
    public float[][] getValues() {
        return values;
    }

    @Override
    public String getChartTitle() {
        return "Refeições 2015";
    }

    @Override
    public boolean validate() {
        return true;
    }
}
