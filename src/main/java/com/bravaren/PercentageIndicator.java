/*
 * Draws a compact circular progress ring: a light grey full circle, a coloured arc from the top
 * covering the percentage, and the value with a percent sign centred inside. The view is always a
 * fixed square whose side comes from the radius and bound set in initComponent, which scales the
 * base sizes by screen density. In the layout editor, the unscaled defaults and a red arc are used
 * instead.
 */
package com.bravaren;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

public class PercentageIndicator extends View {

    private Paint paint;
    private int percentage = 0;
    private int color;
    private RectF oval;
    private Rect rect;

    private int baseRadius = 18;
    private int baseBound = 3;
    private int baseStroke = 4;
    private int baseFontSize = 11;

    /**
     * Used unscaled only in edit mode; otherwise replaced by the base values times the density
     * factor.
     */
    private int radius = 13;
    private int bound = 3;
    private int stroke = 4;
    private int fontSize = 11;

    public PercentageIndicator (Context context) {

        super(context);
        setFocusable(true);
        initComponent(context);
    }

    public PercentageIndicator (Context context, AttributeSet attributeSet) {

        super(context, attributeSet);
        initComponent(context);
    }

    @Override
    protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs; at density 2 the radius is 36 and the bound 6, so
        // the view is 84 by 84 pixels.
        setMeasuredDimension((radius + bound) * 2, (radius + bound) * 2);
    }

    private void initComponent (Context context) {

        paint = new Paint();
        oval = new RectF();
        rect = new Rect();

        if (isInEditMode()) {
            color = Color.RED;
        } else {
            color = context.getResources().getColor(R.color.cyanea_primary);
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float density = 1;

            // Maps each density bucket to a scale factor; densities not listed, such as 400 dpi, use the
            // display's own density scale.
            switch (outMetrics.densityDpi) {
                case DisplayMetrics.DENSITY_LOW: {
                    density = 0.75f;
                    break;
                }
                case DisplayMetrics.DENSITY_HIGH: {
                    density = 1.5f;
                    break;
                }
                case DisplayMetrics.DENSITY_260:
                case DisplayMetrics.DENSITY_280:
                case DisplayMetrics.DENSITY_300:
                case DisplayMetrics.DENSITY_XHIGH: {
                    density = 2f;
                    break;
                }
                case DisplayMetrics.DENSITY_340:
                case DisplayMetrics.DENSITY_360:
                case DisplayMetrics.DENSITY_420:
                case DisplayMetrics.DENSITY_440:
                case DisplayMetrics.DENSITY_XXHIGH: {
                    density = 2.5f;
                    break;
                }
                case DisplayMetrics.DENSITY_560:
                case DisplayMetrics.DENSITY_XXXHIGH: {
                    density = 3f;
                    break;
                }
                default: {
                    density = outMetrics.density;
                }
            }

            // Truncates to whole pixels; at 1.5 this gives radius 27, bound 4, stroke 6 and font
            // 16.
            radius = (int) (baseRadius * density);
            bound = (int) (baseBound * density);
            stroke = (int) (baseStroke * density);
            fontSize = (int) (baseFontSize * density);
        }
    }

    protected void onDraw (Canvas canvas) {

        canvas.drawColor(Color.TRANSPARENT);

        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);

        // The bound inset keeps the ring inside the view: a stroke is centred on the oval, so half
        // of it (2 × density) fits within the 3 × density margin.
        oval.set(bound, bound, radius * 2 + bound, radius * 2 + bound);

        paint.setColor(getResources().getColor(R.color.ligthgray2));
        canvas.drawArc(oval, -90, 360, false, paint);

        paint.setColor(color);
        // Sweep in whole degrees by integer division; for example, 33 percent gives 33 × 360 / 100
        // = 118.
        canvas.drawArc(oval, -90, percentage * 360 / 100, false, paint);

        String sPercentage = String.valueOf(percentage) + "%";

        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setTextSize(fontSize);
        paint.getTextBounds(sPercentage, 0, sPercentage.length(), rect);

        // The x offset centres the text horizontally; using the centre plus half the text height
        // as the baseline roughly centres it vertically.
        canvas.drawText(sPercentage, bound + radius - (rect.width() / 2), bound + radius + (rect.height() / 2), paint);
    }

    public void setPercentage (int percentage) {

        // Values outside 0..100 are ignored and the current value is kept; invalidate schedules a
        // redraw with the new arc and text.
        if (percentage > 100)
            return;

        if (percentage < 0)
            return;

        this.percentage = percentage;
        invalidate();
    }

    public int getPercentage () {
        return percentage;
    }
}
