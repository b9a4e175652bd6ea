/*
 * Draws a horizontal level bar whose width is the stored sample's share of 32767 across the
 * canvas, green up to 70% of full scale and red beyond that. The setters only store values, so
 * callers must invalidate the view to redraw it.
 */
package com.bravaren.controls.vumeter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Single VU Meter
 */
public class VUMeter extends View {

    static final int MAX_VALUE = 32767;
    /**
     * 32767 * 0.70 = 22936.9, which rounds to 22937.
     */
    static final int THRESHOLD = (int)Math.round(MAX_VALUE * 0.70);

    private Paint green = new Paint();
    private Paint red;
    private int height;
    private int sampleValue;
    private Rect greenRect;



    public VUMeter(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.green.setColor(Color.GREEN);
        this.green.setStyle(Paint.Style.FILL);

        this.red = new Paint();
        this.red.setColor(Color.RED);
        this.red.setStyle(Paint.Style.FILL);

        this.height = 5;
        this.sampleValue = 0;

        this.greenRect = new Rect();

        if (isInEditMode()) {
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Multiplying before dividing keeps integer precision: on a 300-pixel canvas a sample of
        // 16384 gives 150 pixels.
        int greenWidth = this.sampleValue * canvas.getWidth() / MAX_VALUE;
        // The threshold in pixels is 22937 * 300 / 32767 = 210 on a 300-pixel canvas.
        int fullGreenWidth = VUMeter.THRESHOLD * canvas.getWidth() / MAX_VALUE;
        greenWidth = greenWidth >= fullGreenWidth ? fullGreenWidth : greenWidth;

        greenRect.set(0, 0, greenWidth, this.height);
        canvas.drawRect(greenRect, this.green);


        if (greenWidth >= fullGreenWidth) {
            // Red spans from the threshold to the unclamped sample width, so a sample exactly at
            // the threshold yields a zero-width red part.
            int redWidth = this.sampleValue * canvas.getWidth() / MAX_VALUE;
            Rect redRect = new Rect();
            redRect.set(fullGreenWidth, 0, redWidth, this.height);
            canvas.drawRect(redRect, this.red);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public int getSampleValue() {
        return this.sampleValue;
    }

    public void setSampleValue(int sampleValue) {
        this.sampleValue = sampleValue;
    }

    public int getVuMeterHeight() {
        return this.height;
    }

    public void setVuMeterHeight(int value) {
        this.height = value;
    }
}
