// Stand-in for the pinch-to-zoom library (com.bogdwellers.pinchtozoom): pinch zoom and drag on an ImageView's matrix.
package com.bogdwellers.pinchtozoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Touch listener for an {@link ImageView}: two fingers zoom (from the fitted size up to
 * {@link #MAX_ZOOM} times it), one finger moves the zoomed image. The image is never made smaller
 * than its fitted size and its edges stay on the view while it is larger than the view.
 */
public class ImageMatrixTouchHandler implements View.OnTouchListener {

    private static final float MAX_ZOOM = 4f;

    private final Context context;
    private ImageView imageView;
    private ScaleGestureDetector scaleDetector;
    private final Matrix matrix = new Matrix();
    private float baseScale;
    private float lastX;
    private float lastY;
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;

    public ImageMatrixTouchHandler(Context context) {
        this.context = context;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!(view instanceof ImageView) || ((ImageView) view).getDrawable() == null) {
            return false;
        }
        ImageView iv = (ImageView) view;
        if (iv != imageView || iv.getScaleType() != ImageView.ScaleType.MATRIX) {
            attach(iv);
        }
        scaleDetector.onTouchEvent(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                int up = event.getActionIndex();
                if (event.getPointerId(up) == activePointerId) {
                    int other = up == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(other);
                    lastX = event.getX(other);
                    lastY = event.getY(other);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int index = event.findPointerIndex(activePointerId);
                if (index < 0) {
                    break;
                }
                float x = event.getX(index);
                float y = event.getY(index);
                if (!scaleDetector.isInProgress()) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    keepInside();
                    imageView.setImageMatrix(matrix);
                }
                lastX = x;
                lastY = y;
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            default:
                break;
        }
        return true;
    }

    /** Takes over the view's current (fitted) image matrix and switches it to matrix scaling. */
    private void attach(ImageView iv) {
        imageView = iv;
        matrix.set(iv.getImageMatrix());
        float[] values = new float[9];
        matrix.getValues(values);
        baseScale = values[Matrix.MSCALE_X] > 0 ? values[Matrix.MSCALE_X] : 1f;
        iv.setScaleType(ImageView.ScaleType.MATRIX);
        iv.setImageMatrix(matrix);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float[] v = new float[9];
                matrix.getValues(v);
                float current = v[Matrix.MSCALE_X];
                float target = Math.max(baseScale, Math.min(baseScale * MAX_ZOOM, current * detector.getScaleFactor()));
                float factor = target / current;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepInside();
                imageView.setImageMatrix(matrix);
                return true;
            }
        });
    }

    /** Centres the image on an axis where it is smaller than the view, else keeps the view covered. */
    private void keepInside() {
        Drawable d = imageView.getDrawable();
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(r);
        float vw = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        float vh = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        matrix.postTranslate(shift(r.left, r.right, vw), shift(r.top, r.bottom, vh));
    }

    private static float shift(float start, float end, float viewSize) {
        float size = end - start;
        if (size <= viewSize) {
            return (viewSize - size) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < viewSize) {
            return viewSize - end;
        }
        return 0f;
    }
}
