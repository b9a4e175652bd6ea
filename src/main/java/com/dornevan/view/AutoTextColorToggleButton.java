/*
 * Platform toggle button that, each time it is attached to a window, replaces its text color with
 * the value from ColorUtils.generateTextColor; the four constructors only pass their arguments on
 * to ToggleButton.
 */
package com.dornevan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import com.dornevan.utils.ColorUtils;

public class AutoTextColorToggleButton extends ToggleButton {
    public AutoTextColorToggleButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public AutoTextColorToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AutoTextColorToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoTextColorToggleButton(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Set after the superclass attach, so it takes precedence over the color from attributes
        // or style.
        setTextColor(ColorUtils.generateTextColor(this));
    }
}
