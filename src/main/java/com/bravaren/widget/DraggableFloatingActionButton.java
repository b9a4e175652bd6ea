/*
 * Lets a floating button be dragged by the finger within its parent's bounds while still acting as
 * a normal button for short taps. onTouchEvent records the press point and the offset between
 * finger and view on ACTION_DOWN. It switches into a drag once the finger passes the touch slop on
 * either axis, then moves the view through moveTo on each ACTION_MOVE. Events the drag consumes
 * never reach the superclass, so no click fires. The fields hold per-gesture state that every
 * ACTION_DOWN resets.
 */
package com.bravaren.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.bravaren.widget.floatingbutton.FloatingActionButton;

/**
 * Floating button that the finger can move around inside its parent. A touch that moves less than
 * the touch slop is a plain click; once moved, the button stays where it was dropped.
 */
public class DraggableFloatingActionButton extends FloatingActionButton {

    /**
     * Distance in pixels, scaled for the screen, that the finger may wander before a touch counts
     * as a drag.
     */
    private final int touchSlop;
    private float downRawX;
    private float downRawY;
    private float offsetX;
    private float offsetY;
    private boolean dragging;

    public DraggableFloatingActionButton(Context context) {
        this(context, null);
    }

    public DraggableFloatingActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DraggableFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                // The offset keeps the grab point fixed under the finger: with the view at x=100
                // and the finger at raw x=130, offsetX is -30, so a finger at 180 places the view
                // at 150.
                offsetX = getX() - downRawX;
                offsetY = getY() - downRawY;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Either axis alone past the slop starts the drag; raw screen coordinates are used
                // because event-relative ones shift as the view itself moves.
                if (!dragging && (Math.abs(event.getRawX() - downRawX) > touchSlop
                        || Math.abs(event.getRawY() - downRawY) > touchSlop)) {
                    dragging = true;
                    // The press state is dropped so the drag does not end in a click.
                    setPressed(false);
                    cancelLongPress();
                }
                if (dragging) {
                    moveTo(event.getRawX() + offsetX, event.getRawY() + offsetY);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    return true;
                }
                break;
            default:
                break;
        }
        // Taps and moves below the slop fall through, so the superclass still handles press state
        // and clicks.
        return super.onTouchEvent(event);
    }

    /**
     * Keeps the whole button inside its parent.
     */
    private void moveTo(float x, float y) {
        View parent = (View) getParent();
        if (parent != null) {
            // Clamps so the button stays fully inside: with parent width 300 and button width 56,
            // x ends up in [0, 244]; if the parent is narrower than the button, the upper bound is
            // negative and max sends x to 0.
            x = Math.max(0, Math.min(x, parent.getWidth() - getWidth()));
            y = Math.max(0, Math.min(y, parent.getHeight() - getHeight()));
        }
        setX(x);
        setY(y);
    }
}
