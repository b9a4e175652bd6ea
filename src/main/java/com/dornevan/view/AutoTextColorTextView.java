/*
 * Text view that, each time it is attached to a window, applies the text color computed by
 * ColorUtils.generateTextColor.
 */
package com.dornevan.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.dornevan.utils.ColorUtils;

public class AutoTextColorTextView extends AppCompatTextView {
    public AutoTextColorTextView(Context context) {
        super(context);
    }

    public AutoTextColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoTextColorTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Integer textColor = ColorUtils.generateTextColor(this);
        // A null result leaves the current text color unchanged instead of being passed to
        // setTextColor.
        if (textColor != null) {
            setTextColor(textColor);
        }
    }
}
