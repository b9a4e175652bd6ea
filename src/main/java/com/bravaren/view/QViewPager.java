/*
 * ViewPager that can limit swiping to one horizontal direction or block it, filter arrow and tab
 * paging through a bit mask, and swap in a page-change scroller with a fixed duration. Both touch
 * entry points pass through IsSwipeAllowed, which remembers the x position at ACTION_DOWN and
 * judges each ACTION_MOVE against it. The swipe setting and the key mask start from the
 * qvp_swipeable and qvp_enabledKeys attributes and can be changed later through the setters.
 */
package com.bravaren.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import com.dornevan.utils.LogUtils;
import com.bravaren.R;

import java.lang.reflect.Field;

public class QViewPager extends ViewPager {
    public enum SwipeDirection {all, left, right, none}

    private SwipeDirection mSwipeDirection;

    private float initialXValue;

    /**
     * Bit mask of Key flags; the constructor overwrites it from XML.
     */
    private int mEnabledKeys = 0;

    public QViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.QViewPager);
        boolean swipeable;
        try {
            swipeable = a.getBoolean(R.styleable.QViewPager_qvp_swipeable, true);
            // The default Key.ALL is -1 with all bits set, so every key flag tests as enabled.
            mEnabledKeys = a.getInteger(R.styleable.QViewPager_qvp_enabledKeys, Key.ALL);
        } finally {
            a.recycle();
        }

        mSwipeDirection = swipeable ? SwipeDirection.all : SwipeDirection.none;
    }

    private class OwnScroller extends Scroller {
        private int durationScrollMillis;

        OwnScroller(Context context, int durationScrollMillis) {
            super(context, new DecelerateInterpolator());
            this.durationScrollMillis = durationScrollMillis;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            closeKeyboard();
            // The requested duration is replaced by the fixed one, and the soft keyboard is hidden
            // whenever a page scroll starts.
            super.startScroll(startX, startY, dx, dy, durationScrollMillis);
        }
    }

    public void setDurationScroll(int durationScrollMillis) {
        try {
            Class<?> viewpager = ViewPager.class;
            // Replaces the ViewPager's private mScroller field by reflection; if that fails the
            // exception is only logged and the default scroller stays.
            Field scroller = viewpager.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new OwnScroller(getContext(), durationScrollMillis));
        } catch (Exception e) {
            LogUtils.d(getClass().toString(), e.toString());
        }
    }

    private void closeKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null)
            inputManager.hideSoftInputFromWindow(getApplicationWindowToken(), 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the swipe is refused, super is not called and the event is reported as unhandled.
        return this.IsSwipeAllowed(event) && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return this.IsSwipeAllowed(event) && super.onInterceptTouchEvent(event);
    }

    private boolean IsSwipeAllowed(MotionEvent event) {
        if (mSwipeDirection == SwipeDirection.all) return true;
        if (mSwipeDirection == SwipeDirection.none) return false;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            initialXValue = event.getX();
            return true;
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            try {
                float diffX = event.getX() - initialXValue;

                // "right" refuses finger moves to the right and "left" refuses moves to the left,
                // e.g. down at x=100 and move to x=160 gives diffX 60, refused under right.
                if (diffX > 0 && mSwipeDirection == SwipeDirection.right) {
                    return false;
                } else if (diffX < 0 && mSwipeDirection == SwipeDirection.left) {
                    return false;
                }
            } catch (Exception e) {
                LogUtils.d(getClass().toString(), e.toString());
            }
        }
        return true;
    }

    public void setAllowedSwipeDirection(SwipeDirection direction) {
        this.mSwipeDirection = direction;
    }


    /**
     * Helper method for setting swipeable
     * this method is responsible for translating boolean to enum value and set it up anyway
     *
     * @param swipeable
     */
    public void setSwipeable(boolean swipeable) {
        mSwipeDirection = swipeable ? SwipeDirection.all : SwipeDirection.none;
    }

    public boolean isSwipeable() {
        return mSwipeDirection != SwipeDirection.none;
    }

    @Override
    public boolean executeKeyEvent(KeyEvent keyEvent) {
        //checks if event key is enabled
        if (isKeyNoneEnabled()) {
            // Only a mask of exactly 0 refuses everything here; other keys are refused by the
            // switch below.
            return false;
        } else {
            //@formatter:off
            boolean enabled = false;
            switch (keyEvent.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:    enabled = isKeyLeftEnabled();   break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:   enabled = isKeyRightEnabled();  break;
                case KeyEvent.KEYCODE_TAB:          enabled = isKeyTabEnabled();    break;
                // Any other key leaves enabled false, so super is never reached for it.
                default:                                           break;
            }
            //@formatter:on
            return enabled && super.executeKeyEvent(keyEvent);
        }
    }

    public boolean isKeyLeftEnabled() {
        return (mEnabledKeys & Key.DPAD_LEFT) == Key.DPAD_LEFT;
    }

    public boolean isKeyRightEnabled() {
        return (mEnabledKeys & Key.DPAD_RIGHT) == Key.DPAD_RIGHT;
    }

    public boolean isKeyTabEnabled() {
        return (mEnabledKeys & Key.TAB) == Key.TAB;
    }

    public boolean isKeyNoneEnabled() {
        return mEnabledKeys == Key.NONE;
    }

    public void enableKey(int key) {
        // E.g. mask 0x1 with TAB added becomes 0x5.
        mEnabledKeys = mEnabledKeys | key;
    }

    public void disableKey(int key) {
        // Clearing from ALL leaves the other bits set: disabling all three flags gives -8, not
        // NONE, yet the switch then still refuses all three keys.
        mEnabledKeys = mEnabledKeys & ~key;
    }

    public static class Key {
        public static final int NONE = 0x0;
        public static final int DPAD_LEFT = 0x1;
        public static final int DPAD_RIGHT = 0x2;
        public static final int TAB = 0x4;
        public static final int ALL = -1;
    }
}
