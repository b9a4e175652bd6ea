// Stand-in for HoloGraphLibrary (com.echo.holographlibrary): one slice of a PieGraph.
package com.echo.holographlibrary;

import android.graphics.Color;

public class PieSlice {

    private int color = Color.BLACK;
    private Integer selectedColor;
    private float value;

    /**
     * Package-private here; the library's getColor and getValue are public.
     */
    int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /** Colour of the slice while it is pressed; until set, the slice keeps its colour. */
    int getSelectedColor() {
        return selectedColor != null ? selectedColor : color;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
