/*
 * Rotates a container around a vertical axis through the given center and swaps the two views'
 * visibility at the halfway point. reverse has to be called before the animation starts for it to
 * run back.
 */
package com.bravaren.controls.animators;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a container half a turn around its vertical axis: the "from" view shows during the first
 * half, and at the middle it is hidden and the "to" view shown, so the second half shows the back.
 * Start it on the layout holding both views.
 */
public class FlipAnimator extends Animation {

    private Camera camera;
    private View fromView;
    private View toView;
    private final float centerX;
    private final float centerY;
    /**
     * True turns with negated angles; reverse sets it false for the opposite direction.
     */
    private boolean forward = true;

    public FlipAnimator(View fromView, View toView, int centerX, int centerY, int durationMillis) {
        this.fromView = fromView;
        this.toView = toView;
        this.centerX = centerX;
        this.centerY = centerY;
        setDuration(durationMillis);
        setFillAfter(false);
        setInterpolator(new AccelerateDecelerateInterpolator());
    }

    /**
     * Turns the other way, from the "to" view back to the "from" view.
     */
    public void reverse() {
        forward = false;
        View swap = toView;
        toView = fromView;
        fromView = swap;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // A new Camera per initialize; applyTransformation needs it, so the animation must be
        // initialized before it runs, as Animation does.
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Example: at time 0.25 the angle is 45; at 0.75 it is 135 minus 180, which is -45, so the
        // back face turns from -90 to 0. Forward negates both.
        float degrees = 180f * interpolatedTime;
        if (interpolatedTime >= 0.5f) {
            // Past the edge-on middle, the back face is shown, turned the rest of the way.
            degrees -= 180f;
            fromView.setVisibility(View.GONE);
            toView.setVisibility(View.VISIBLE);
        }
        if (forward) {
            degrees = -degrees;
        }
        Matrix matrix = t.getMatrix();
        camera.save();
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        // Moving the center to the origin before the rotation and back after it makes the turn
        // pivot on centerX, centerY.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
