// Stand-in for HoloGraphLibrary (com.echo.holographlibrary): a ring chart of PieSlices.
package com.echo.holographlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws its slices clockwise from the top as a ring (inner radius half the outer one), each
 * taking the share of the circle that its value has of the total. A pressed slice is drawn in its
 * selected colour.
 */
public class PieGraph extends View {

    /**
     * The ring thickness is fixed here; the library's PieGraph lets setThickness change it.
     */
    private static final float HOLE = 0.5f;

    private final List<PieSlice> slices = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int pressedIndex = -1;

    public PieGraph(Context context) {
        this(context, null);
    }

    public PieGraph(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieGraph(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addSlice(PieSlice slice) {
        slices.add(slice);
        invalidate();
    }

    public void removeSlices() {
        slices.clear();
        pressedIndex = -1;
        invalidate();
    }

    private float total() {
        float total = 0f;
        for (PieSlice s : slices) {
            total += Math.max(0f, s.getValue());
        }
        return total;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float total = total();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx - getPaddingLeft(), cy - getPaddingTop());
        if (total <= 0f || radius <= 0f) {
            return;
        }
        float thickness = radius * (1f - HOLE);
        float mid = radius - thickness / 2f;
        oval.set(cx - mid, cy - mid, cx + mid, cy + mid);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(thickness);
        float start = -90f;
        for (int i = 0; i < slices.size(); i++) {
            PieSlice s = slices.get(i);
            float sweep = 360f * Math.max(0f, s.getValue()) / total;
            paint.setColor(i == pressedIndex ? s.getSelectedColor() : s.getColor());
            canvas.drawArc(oval, start, sweep, false, paint);
            start += sweep;
        }
    }

    /**
     * A press here only recolours the slice; the library's PieGraph also reports the tapped slice
     * to an OnSliceClickedListener, which this stub has no way to register.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int index = sliceAt(event.getX(), event.getY());
                if (index != pressedIndex) {
                    pressedIndex = index;
                    invalidate();
                }
                return index != -1 || super.onTouchEvent(event);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedIndex != -1) {
                    pressedIndex = -1;
                    invalidate();
                }
                return super.onTouchEvent(event);
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Index of the slice under the point, or -1 outside the ring. */
    private int sliceAt(float x, float y) {
        float total = total();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx - getPaddingLeft(), cy - getPaddingTop());
        double distance = Math.hypot(x - cx, y - cy);
        if (total <= 0f || distance > radius || distance < radius * HOLE) {
            return -1;
        }
        // Angle clockwise from the top, 0..360.
        double angle = (Math.toDegrees(Math.atan2(y - cy, x - cx)) + 90 + 360) % 360;
        float start = 0f;
        for (int i = 0; i < slices.size(); i++) {
            float sweep = 360f * Math.max(0f, slices.get(i).getValue()) / total;
            if (angle >= start && angle < start + sweep) {
                return i;
            }
            start += sweep;
        }
        return -1;
    }
}
