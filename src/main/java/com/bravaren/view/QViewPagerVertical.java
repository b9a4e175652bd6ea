/*
 * Turns a horizontal ViewPager into a vertical one by swapping each touch event's x and y before
 * the pager sees it, and by reporting its horizontal scroll ability as vertical while claiming no
 * horizontal scrolling. The constructor reads qvpv_swipeable, limits overscroll to scrollable
 * content and installs a 450 ms fixed-duration scroller by reflection. Swipe filtering works like
 * the horizontal pager's but compares y positions against the one recorded at ACTION_DOWN.
 */
package com.bravaren.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import com.dornevan.utils.LogUtils;
import com.bravaren.R;

import java.lang.reflect.Field;

public class QViewPagerVertical extends ViewPager {
    public QViewPagerVertical(Context context) {
        // With null attrs the attribute read falls back to its default, swipeable true.
        this(context, null);
    }

    public QViewPagerVertical(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.QViewPagerVertical);
        boolean swipeable;
        try {
            swipeable = a.getBoolean(R.styleable.QViewPagerVertical_qvpv_swipeable, true);
        } finally {
            a.recycle();
        }
        mSwipeDirection = swipeable ? SwipeDirection.all : SwipeDirection.none;
        init();
    }

    private void init() {
        setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);

        setDurationScroll(450);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // vertical scrolling is the pager's horizontal scrolling with swapped axes
        return super.canScrollHorizontally(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = false;
        if (IsSwipeAllowed(ev)) {
            // The event is flipped for super and flipped back afterwards, so the caller sees its
            // original coordinates again.
            intercepted = super.onInterceptTouchEvent(flipXY(ev));
            flipXY(ev);
        }

        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean touched = false;
        if (IsSwipeAllowed(ev)) {
            touched = super.onTouchEvent(flipXY(ev));
            flipXY(ev);
        }

        return touched;
    }

    private MotionEvent flipXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();

        // Each axis is mapped proportionally onto the other, so a second call undoes the first: on
        // a 400x800 view, (100, 600) becomes (300, 200), and flipping that gives (100, 600) back.
        float swappedX = (ev.getY() / height) * width;
        float swappedY = (ev.getX() / width) * height;

        ev.setLocation(swappedX, swappedY);

        return ev;
    }


    /**
     * Scroller that always uses a fixed scroll duration
     */
    private class OwnScroller extends Scroller {
        private int durationScrollMillis;

        OwnScroller(Context context, int durationScrollMillis) {
            super(context, new DecelerateInterpolator());
            this.durationScrollMillis = durationScrollMillis;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Hides the soft keyboard at the start of each page scroll, then uses the fixed
            // duration instead of the requested one.
            closeKeyboard();
            super.startScroll(startX, startY, dx, dy, durationScrollMillis);
        }
    }

    public void setDurationScroll(int durationScrollMillis) {
        try {
            Class<?> viewpager = ViewPager.class;
            Field scroller = viewpager.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            // If the private field can't be replaced, the error is only logged and the default
            // scroller remains.
            scroller.set(this, new OwnScroller(getContext(), durationScrollMillis));
        } catch (Exception e) {
            LogUtils.d(getClass().toString(), e.toString());
        }
    }

    private boolean IsSwipeAllowed(MotionEvent event) {
        if (mSwipeDirection == SwipeDirection.all) return true;
        if (mSwipeDirection == SwipeDirection.none) return false;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            initialYValue = event.getY();
            return true;
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            try {
                // Vertical travel; "up" blocks downward finger moves and "down" blocks upward ones.
                float diffY = event.getY() - initialYValue;

                // E.g. down at y=300 and move to y=250 gives diffY -50, which is refused under
                // down.
                if (diffY > 0 && mSwipeDirection == SwipeDirection.up) {
                    return false;
                } else if (diffY < 0 && mSwipeDirection == SwipeDirection.down) {
                    return false;
                }
            } catch (Exception e) {
                LogUtils.d(getClass().toString(), e.toString());
            }
        }
        return true;
    }

    private void closeKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null)
            inputManager.hideSoftInputFromWindow(getApplicationWindowToken(), 0);
    }

    public enum SwipeDirection {all, up, down, none}

    private SwipeDirection mSwipeDirection;

    private float initialYValue;

    public void setAllowedSwipeDirection(SwipeDirection direction) {
        this.mSwipeDirection = direction;
    }

    /**
     * Keeps horizontal scroll checks from other views negative, since the pager's own horizontal
     * scrolling is reported as vertical above.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        // always false
        return false;
    }
}
