/*
 * Supplies a fixed pie chart data set without any real source: seven meal labels, seven colors and
 * seven random values chosen once in the constructor. The getters return the provider's own array
 * fields, so callers see the same arrays. loadData does nothing, so the inherited load() only
 * schedules an empty background pass before it notifies listeners.
 */
package com.github.mikephil.charting.mock;

import android.graphics.Color;

import com.github.mikephil.charting.provider.BaseChartProvider;
import com.github.mikephil.charting.provider.IPieChartProvider;
import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;
import java.util.Random;

public class PieChartMockProvider extends BaseChartProvider implements IPieChartProvider {

    private String[] valuesLabels = new String[]{"pequeno-almoço", "almoço", "lanche", "jantar", "seia", "brunch", "snack"};
    /**
     * Sized from the label array, so labels and values line up by index.
     */
    private float[] values = new float[valuesLabels.length];
    /**
     * Colors pair with labels by index, and there are seven of each.
     */
    private int[] colors = new int[]{Color.parseColor("#3F51B5"), Color.parseColor("#303F9F"),
            Color.parseColor("#C5CAE9"), Color.parseColor("#FF9800"), Color.parseColor("#212121"),
            Color.parseColor("#727272"), Color.parseColor("#B6B6B6")};
    private ValueFormatter formatter = new ValueFormatter() {
        private DecimalFormat mFormat = new DecimalFormat("###,###,###,##0.0");

        @Override
        public String getFormattedValue(float value) {
            // With grouping, 1234.56f gives "1,234.6" in an English locale; the empty string adds
            // no unit.
            return mFormat.format(value) + "";
        }
    };

    public PieChartMockProvider(){
        Random random = new Random();

        for(int i=0; i<getValuesCount(); i++){
            // Each value falls in [0, 100) because nextFloat returns a value in [0, 1).
            values[i] = random.nextFloat() *100;
         }

        // Index 5, the "brunch" slice, is set to zero after the fill, so that slice always ends up
        // at zero.
        values[5] = 0;
    }

    @Override
    public void loadData(AsyncLoader loader) {

    }

    @Override
    public ValueFormatter getValueFormatter() {
        return formatter;
    }

    @Override
    public float[] getValues() {
        return values;
    }

    @Override
    public int getValuesCount() {
        return values.length;
    }

    @Override
    public int[] getColors() {
        return colors;
    }

    @Override
    public String[] getValuesLabels() {
        return valuesLabels;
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
