/*
 * Shrinks the text size after each layout until the text fits the padded box and, when set, the
 * line limit. onTextChanged and setMaxTextSize request a new layout. onLayout then runs
 * resizeText, which binary-searches a size between the 8sp floor and the maximum, testing each
 * candidate with a StaticLayout in fits. The resizing flag stops the size change made there from
 * starting another resize.
 */
package com.dornevan.view;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view that picks the largest text size, up to its maximum, at which the whole text fits in
 * the view's box. The maximum starts as the text size of the layout and is changed with
 * setMaxTextSize (pixels); sizes never go below 8sp.
 */
public class AutoResizeTextView extends AppCompatTextView {

    private static final float MIN_TEXT_SIZE_SP = 8f;

    /**
     * In pixels; taken from the constructed text size, so the XML text size acts as the upper
     * bound.
     */
    private float maxTextSize;
    private final float minTextSize;
    /**
     * True only while resizeText applies the new size, so the layout that this triggers skips
     * resizing.
     */
    private boolean resizing;

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxTextSize = getTextSize();
        // 8sp in pixels, for example 16 px on a screen of density 2.
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
                getResources().getDisplayMetrics());
    }

    /**
     * @param maxTextSize the largest text size allowed, in pixels
     */
    public void setMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
        // The size is recomputed on the next onLayout.
        requestLayout();
        invalidate();
    }

    public float getMaxTextSize() {
        return maxTextSize;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Called from TextView's constructor too, before this class has set its fields.
        if (minTextSize > 0) {
            requestLayout();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Without this guard, setting the size inside resizeText would re-enter the search in a
        // loop of layouts.
        if (!resizing) {
            resizeText();
        }
    }

    private void resizeText() {
        // Compound paddings also cover drawables placed beside the text, so only the space left
        // for the text itself is used.
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        CharSequence text = getText();
        if (width <= 0 || height <= 0 || text == null || text.length() == 0 || maxTextSize <= 0) {
            return;
        }
        // Binary search for the largest size whose layout fits; sizes are tried to a tenth of a pixel.
        float low = Math.min(minTextSize, maxTextSize);
        float high = maxTextSize;
        float best = low;
        // With a maximum of 40 px and a floor of 16 px, the range of 24 halves eight times to
        // about 0.09 px before the loop stops.
        while (high - low > 0.1f) {
            float mid = (low + high) / 2f;
            if (fits(text, mid, width, height)) {
                best = mid;
                low = mid;
            } else {
                high = mid;
            }
        }
        // The loop only tries midpoints, so the maximum itself is tested here and wins when the
        // text fits at full size.
        if (fits(text, high, width, height)) {
            best = high;
        }
        // Changes under 0.05 px are skipped, so a size the layout already has does not cause
        // another layout.
        if (Math.abs(best - getTextSize()) > 0.05f) {
            resizing = true;
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, best);
            resizing = false;
        }
    }

    private boolean fits(CharSequence text, float size, int width, int height) {
        // A copy, so trying sizes does not change the paint the view draws with.
        TextPaint paint = new TextPaint(getPaint());
        paint.setTextSize(size);
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                .setIncludePad(getIncludeFontPadding())
                .build();
        // Integer.MAX_VALUE means no line limit is set; otherwise a size that wraps to more lines
        // than allowed does not fit.
        if (getMaxLines() > 0 && getMaxLines() < Integer.MAX_VALUE && layout.getLineCount() > getMaxLines()) {
            return false;
        }
        return layout.getHeight() <= height;
    }
}
