/*
 * Paints its own circle beneath the image: onDraw draws a filled circle inset by the shadow
 * radius, then lets the image view draw its drawable over it. Every change of look goes through
 * updatePaint, which picks the lighter colour when the button is pressed or disabled, refreshes
 * the shadow layer and invalidates. The colour setters and every drawable-state change call it.
 */
package com.bravaren.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Round button: a filled circle in the button colour with a soft shadow of the shadow colour
 * around it, and the image (if any) drawn on top. A pressed or disabled button is drawn lighter.
 */
public class CircularButton extends AppCompatImageView {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float shadowRadius;
    private int buttonColor = Color.GRAY;
    private int shadowColor = Color.GRAY;

    public CircularButton(Context context) {
        this(context, null);
    }

    public CircularButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 6 dp in pixels; onDraw keeps the same margin free around the circle so the shadow is not
        // cut off.
        shadowRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        circlePaint.setStyle(Paint.Style.FILL);
        // Shadow layers on shapes need software drawing.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setScaleType(ScaleType.CENTER_INSIDE);
        // Clickable so that pressing changes the drawable state and updatePaint shows the lighter
        // colour.
        setClickable(true);
        updatePaint();
    }

    public void setButtonColor(int color) {
        buttonColor = color;
        updatePaint();
    }

    public void setShadowColor(int color) {
        shadowColor = color;
        updatePaint();
    }

    private void updatePaint() {
        // Reads the current state each time, so a press or enable change is only shown once
        // drawableStateChanged calls this.
        circlePaint.setColor(isPressed() || !isEnabled() ? lighter(buttonColor) : buttonColor);
        circlePaint.setShadowLayer(shadowRadius, 0, 0, shadowColor);
        invalidate();
    }

    /**
     * Moves each colour channel a third of the way to 255 and keeps alpha: red 96 becomes 96 + 159
     * / 3 = 149, and 255 stays 255.
     */
    private static int lighter(int color) {
        return Color.argb(Color.alpha(color),
                Color.red(color) + (255 - Color.red(color)) / 3,
                Color.green(color) + (255 - Color.green(color)) / 3,
                Color.blue(color) + (255 - Color.blue(color)) / 3);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // The constructor of the base class calls this before the paint colours are set.
        if (circlePaint != null) {
            updatePaint();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The smaller half side less the shadow: a 100 by 80 px view with a 12 px shadow (6 dp at
        // density 2) gets a radius of 40 - 12 = 28.
        float radius = Math.min(cx, cy) - shadowRadius;
        // Skipped when the view is too small to hold the shadow margin.
        if (radius > 0) {
            canvas.drawCircle(cx, cy, radius, circlePaint);
        }
        // Called after the circle so the image is drawn on top of it.
        super.onDraw(canvas);
    }
}
