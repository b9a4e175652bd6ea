/*
 * A FrameLayout that draws a growing circle over its children from each press point. When the
 * frame is clickable it intercepts all touches. onTouchEvent starts a ValueAnimator on ACTION_DOWN
 * that grows the radius from 0 to the distance to the farthest corner in 350 ms. Each step
 * invalidates the frame. dispatchDraw then paints the circle over the children, clipped to the
 * frame, until the last frame resets the radius to 0.
 */
package com.dornevan.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.dornevan.R;

/**
 * Frame that takes the touches of its content and answers each press with a circle of the ripple
 * colour spreading from the touch point over the whole frame. Click listeners are set on the frame
 * itself. XML: app:rippleColor (the colour's alpha is kept, default 20% black).
 */
public class MaterialRippleLayout extends FrameLayout {

    /**
     * An alpha of 0x33 is 51 of 255, about 20% black.
     */
    private static final int DEFAULT_RIPPLE_COLOR = 0x33000000;
    /**
     * Length of one ripple animation, in milliseconds.
     */
    private static final int RIPPLE_DURATION = 350;

    private final Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float rippleX;
    private float rippleY;
    /**
     * Zero means no circle is drawn; the animator sets it on each frame.
     */
    private float rippleRadius;
    /**
     * Kept so that a new press can cancel the ripple still running.
     */
    private ValueAnimator rippleAnimator;

    public MaterialRippleLayout(Context context) {
        this(context, null);
    }

    public MaterialRippleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialRippleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaterialRippleLayout, defStyleAttr, 0);
        ripplePaint.setColor(a.getColor(R.styleable.MaterialRippleLayout_rippleColor, DEFAULT_RIPPLE_COLOR));
        a.recycle();
        setWillNotDraw(false);
    }

    public void setRippleColor(int rippleColor) {
        ripplePaint.setColor(rippleColor);
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The frame is the touch target once it is clickable, so the content does not take the tap.
        return isEnabled() && (isClickable() || isLongClickable());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A ripple starts only on the press; the super call still handles click, long click and
        // the pressed state.
        if (isEnabled() && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startRipple(event.getX(), event.getY());
        }
        return super.onTouchEvent(event);
    }

    private void startRipple(float x, float y) {
        // Cancelling stops the old animator's updates, so only one circle grows at a time.
        if (rippleAnimator != null) {
            rippleAnimator.cancel();
        }
        rippleX = x;
        rippleY = y;
        // The circle ends where it covers the corner farthest from the touch point.
        float dx = Math.max(x, getWidth() - x);
        float dy = Math.max(y, getHeight() - y);
        float endRadius = (float) Math.hypot(dx, dy);
        rippleAnimator = ValueAnimator.ofFloat(0f, endRadius);
        rippleAnimator.setDuration(RIPPLE_DURATION);
        rippleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rippleRadius = (Float) animation.getAnimatedValue();
                // The circle is shown while it grows and cleared at the end.
                if (animation.getAnimatedFraction() >= 1f) {
                    rippleRadius = 0f;
                }
                invalidate();
            }
        });
        rippleAnimator.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (rippleRadius > 0f) {
            canvas.save();
            // The circle can reach past the frame's edges; the clip keeps it inside the frame, and
            // restore removes the clip for later drawing.
            canvas.clipRect(0, 0, getWidth(), getHeight());
            canvas.drawCircle(rippleX, rippleY, rippleRadius, ripplePaint);
            canvas.restore();
        }
    }
}
