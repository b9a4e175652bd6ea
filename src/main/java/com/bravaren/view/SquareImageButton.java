/*
 * Image button that only forwards its three constructors to ImageButton, so it measures, draws and
 * handles clicks as the platform button does; its field holds a constant scale of 1.
 */
package com.bravaren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class SquareImageButton extends ImageButton {
    private final double mScale = 1;

    public SquareImageButton(Context context) {
        super(context);
    }

    public SquareImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
