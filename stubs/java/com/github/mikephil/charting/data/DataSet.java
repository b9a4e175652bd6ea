// Stand-in for the old MPAndroidChart API (com.github.mikephil.charting): a labelled series of entries with its colours.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {

    private final List<T> yVals;
    private final String label;
    private final List<Integer> colors = new ArrayList<>();

    public DataSet(List<T> yVals, String label) {
        this.yVals = yVals == null ? new ArrayList<T>() : yVals;
        this.label = label;
        colors.add(Color.rgb(140, 234, 255));
    }

    public List<T> getYVals() {
        return yVals;
    }

    public int getEntryCount() {
        return yVals.size();
    }

    public String getLabel() {
        return label;
    }

    public void setColors(int[] colors) {
        this.colors.clear();
        for (int color : colors) {
            this.colors.add(color);
        }
    }

    public void setColors(List<Integer> colors) {
        this.colors.clear();
        this.colors.addAll(colors);
    }

    public List<Integer> getColors() {
        return colors;
    }

    /** The colour of the index-th value (or stack segment); the colours repeat when there are fewer. */
    public int getColor(int index) {
        // An empty list gives grey, and a negative index counts as positive, whereas
        // MPAndroidChart takes the index modulo the list size with neither guard.
        return colors.isEmpty() ? Color.GRAY : colors.get(Math.abs(index) % colors.size());
    }
}
