/*
 * Draws text twice when a stroke width is set: an outline pass, then a fill pass on top. The
 * constructor reads the colour and width from the styleable attributes, defaulting to opaque black
 * and 0. Between the passes onDraw changes the shared text paint and the text colour, and the
 * drawingStroke flag makes the invalidate and requestLayout overrides drop the requests those
 * changes would cause.
 */
package com.bravaren.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.bravaren.R;

/**
 * Text view that can draw an outline around its letters, so the text stays readable over pictures
 * and maps. XML: app:strokeColor and app:strokeWidth; with no stroke width it draws as a plain
 * text view.
 */
public class MagicTextView extends AppCompatTextView {

    private int strokeColor;
    private float strokeWidth;
    /**
     * True only while onDraw swaps paint settings and colours.
     */
    private boolean drawingStroke;

    public MagicTextView(Context context) {
        this(context, null);
    }

    public MagicTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MagicTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MagicTextView, defStyleAttr, 0);
        // Opaque black when the layout sets only a stroke width.
        strokeColor = a.getColor(R.styleable.MagicTextView_strokeColor, 0xFF000000);
        // Converted from the XML dimension to pixels; 0 turns the outline off.
        strokeWidth = a.getDimension(R.styleable.MagicTextView_strokeWidth, 0f);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Zero or a negative width keeps plain one-pass drawing.
        if (strokeWidth <= 0f) {
            super.onDraw(canvas);
            return;
        }
        // First pass: the outline, drawn with the text paint set to stroke in the outline colour.
        ColorStateList textColors = getTextColors();
        Paint paint = getPaint();
        drawingStroke = true;
        paint.setStyle(Paint.Style.STROKE);
        // Round joins keep sharp letter corners from spiking out at wide strokes.
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(strokeWidth);
        setTextColor(strokeColor);
        super.onDraw(canvas);

        // Second pass: the letters themselves on top of the outline.
        paint.setStyle(Paint.Style.FILL);
        // Restores the saved colour list with all its states, not only the current colour.
        setTextColor(textColors);
        // Cleared only after the restore, so that setTextColor call is also kept from invalidating
        // again.
        drawingStroke = false;
        super.onDraw(canvas);
    }

    /**
     * The colour swaps in onDraw must not lay the text out again.
     */
    @Override
    public void invalidate() {
        if (!drawingStroke) {
            super.invalidate();
        }
    }

    @Override
    public void requestLayout() {
        // Dropped for the same reason as invalidate while the stroke is drawn.
        if (!drawingStroke) {
            super.requestLayout();
        }
    }
}
