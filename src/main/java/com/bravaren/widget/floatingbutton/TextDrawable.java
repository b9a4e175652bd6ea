/*
 * Draws one string, bold, at 14sp and in one colour, centred in whatever bounds its host gives it,
 * for use as a button icon. The constructor fixes text, paint and intrinsic size once. Text size
 * is converted from sp only then, so later font-scale changes do not reach an existing instance.
 * draw only positions the text inside the bounds.
 */
package com.bravaren.widget.floatingbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/**
 * A short text (such as "M" or "Det") drawn in one colour, used as the icon of a floating button.
 */
public class TextDrawable extends Drawable {

    private static final float TEXT_SIZE_SP = 14f;

    private final String text;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int intrinsicWidth;
    private final int intrinsicHeight;

    public TextDrawable(Context context, String text, int color) {
        // Null becomes the empty string, so measuring and drawing never get null; empty text gives
        // a zero intrinsic size.
        this.text = text != null ? text : "";
        paint.setColor(color);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        // Centre alignment makes the x passed to drawText the middle of the text, so the bounds'
        // centre is enough horizontally.
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP,
                context.getResources().getDisplayMetrics()));
        Rect textBounds = new Rect();
        paint.getTextBounds(this.text, 0, this.text.length(), textBounds);
        // Width uses the text's advance, rounded up. Height uses the tight glyph bounds, so text
        // without descenders reports a shorter height than text with them.
        intrinsicWidth = (int) Math.ceil(paint.measureText(this.text));
        intrinsicHeight = textBounds.height();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The baseline is moved down by half the ascent+descent so the text is centred vertically.
        float y = bounds.exactCenterY() - (paint.descent() + paint.ascent()) / 2f;
        canvas.drawText(text, bounds.exactCenterX(), y, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return intrinsicWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return intrinsicHeight;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        // invalidateSelf asks the host to redraw with the changed paint.
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
