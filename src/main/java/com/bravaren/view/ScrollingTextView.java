/*
 * Sets a TextView up once in every constructor as a single line whose marquee never stops. init
 * turns on marquee ellipsis with a repeat limit of -1, meaning no limit. isFocused always returns
 * true so the marquee keeps running, and the focus overrides drop every loss of view or window
 * focus.
 */
package com.bravaren.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One-line text that scrolls sideways (marquee) without end when it is too long to fit. A marquee
 * only runs on a focused view, so this view always reports itself focused.
 */
public class ScrollingTextView extends AppCompatTextView {

    public ScrollingTextView(Context context) {
        super(context);
        init();
    }

    public ScrollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScrollingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        // Lets the text run past the view's width instead of wrapping, which the marquee scrolls
        // through.
        setHorizontallyScrolling(true);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Losing focus would stop the marquee, so only a gained focus is passed on.
        if (focused) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean focused) {
        // A lost window focus is dropped for the same reason as a lost view focus.
        if (focused) {
            super.onWindowFocusChanged(focused);
        }
    }

    @Override
    public boolean isFocused() {
        // Several of these views on one screen all report focus, so each can scroll at the same
        // time.
        return true;
    }
}
