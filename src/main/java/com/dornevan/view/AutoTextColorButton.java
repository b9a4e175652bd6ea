/*
 * Button whose text color is replaced with the value from ColorUtils.generateTextColor each time
 * the view is attached to a window.
 */
package com.dornevan.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.dornevan.utils.ColorUtils;

public class AutoTextColorButton extends AppCompatButton {
    public AutoTextColorButton(Context context) {
        super(context);
    }

    public AutoTextColorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoTextColorButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs after the superclass attach, so the computed color takes precedence over any text
        // color set from XML or a style.
        setTextColor(ColorUtils.generateTextColor(this));
    }
}
