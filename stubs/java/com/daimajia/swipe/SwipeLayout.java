// Stand-in for daimajia's AndroidSwipeLayout (com.daimajia.swipe): a row whose top view slides left to show the view under it.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The first child is the bottom view (laid out at the right edge), the last child is the
 * surface. Opening slides the surface left by the bottom view's width; a horizontal drag or
 * {@link #toggle(boolean)} opens and closes it.
 */
public class SwipeLayout extends FrameLayout {

    /** Callbacks for the open and close movement of a {@link SwipeLayout}. */
    public interface SwipeListener {
        /**
         * This stub never calls these methods and has no addSwipeListener, unlike the library's
         * SwipeLayout, which reports each stage of a swipe to the listeners added to it.
         */
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private static final long ANIMATION_MS = 200;

    private final int touchSlop;
    private boolean open;
    private float downX;
    private float downY;
    private float downTranslation;
    private boolean dragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Opens the layout when it is closed and closes it when it is open. */
    public void toggle(boolean smooth) {
        moveTo(!open, smooth);
    }

    private View surface() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private int dragDistance() {
        return getChildCount() > 1 ? getChildAt(0).getWidth() : 0;
    }

    private void moveTo(boolean toOpen, boolean smooth) {
        open = toOpen;
        View surface = surface();
        if (surface == null) {
            return;
        }
        // Only an opening from the right edge is supported here; the library's SwipeLayout can be
        // set to open from the other edges too.
        float target = toOpen ? -dragDistance() : 0f;
        surface.animate().cancel();
        if (smooth) {
            surface.animate().translationX(target).setDuration(ANIMATION_MS).start();
        } else {
            surface.setTranslationX(target);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() > 1) {
            View under = getChildAt(0);
            int w = under.getMeasuredWidth();
            int h = under.getMeasuredHeight();
            int r = getWidth() - getPaddingRight();
            under.layout(r - w, under.getTop(), r, under.getTop() + h);
        }
        View surface = surface();
        if (surface != null) {
            surface.setTranslationX(open ? -dragDistance() : 0f);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                View surface = surface();
                downTranslation = surface != null ? surface.getTranslationX() : 0f;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View surface = surface();
        if (surface == null || dragDistance() == 0) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downTranslation = surface.getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                float t = downTranslation + ev.getX() - downX;
                surface.setTranslationX(Math.max(-dragDistance(), Math.min(0f, t)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                moveTo(surface.getTranslationX() < -dragDistance() / 2f, true);
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
