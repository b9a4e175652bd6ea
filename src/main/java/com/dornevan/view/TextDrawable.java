/*
 * Paints a filled rectangle or oval, then an optional darker outline, then centred text. The three
 * builder interfaces fix the call order: options first, then the shape, then build(text, color).
 * One private Builder implements all three and returns itself from every call, typed as the next
 * step. The constructor copies the builder's values into two paints of its own and puts the fill
 * colour on the ShapeDrawable's paint, which super.draw uses.
 */
package com.dornevan.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.Shape;

/**
 * Letter badge: a square or round shape filled with a colour, with a short text (usually one
 * initial) in the middle and an optional border a shade darker than the fill. Built with
 * builder().beginConfig()...endConfig().rect() or .round(), then build(text, color).
 */
public class TextDrawable extends ShapeDrawable {

    /**
     * Options between beginConfig and endConfig; each returns the same builder, so a repeated
     * option keeps its last value.
     */
    public interface IConfigBuilder {
        IConfigBuilder withBorder(int thickness);

        IConfigBuilder textColor(int color);

        IConfigBuilder fontSize(int size);

        IConfigBuilder bold();

        IShapeBuilder endConfig();
    }

    public interface IBuilder {
        TextDrawable build(String text, int color);
    }

    public interface IShapeBuilder {
        IConfigBuilder beginConfig();

        IBuilder rect();

        IBuilder round();
    }

    /**
     * Every call starts a new Builder with its defaults, so settings from one chain never carry
     * into another.
     */
    public static IShapeBuilder builder() {
        return new Builder();
    }

    /**
     * Each colour channel is multiplied by this and truncated; e.g. (200, 100, 50) becomes (180,
     * 90, 45).
     */
    private static final float SHADE_FACTOR = 0.9f;

    private final Paint textPaint;
    private final Paint borderPaint;
    private final String text;
    private final Shape shape;
    private final int fontSize;
    private final int borderThickness;

    private TextDrawable(Builder builder) {
        super(builder.shape);
        shape = builder.shape;
        text = builder.text;
        fontSize = builder.fontSize;
        borderThickness = builder.borderThickness;

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(builder.textColor);
        textPaint.setFakeBoldText(builder.isBold);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(builder.isBold ? Typeface.DEFAULT_BOLD : Typeface.create("sans-serif-light", Typeface.NORMAL));
        textPaint.setTextAlign(Paint.Align.CENTER);

        // The border colour is always derived from the fill colour; the caller cannot set it
        // directly.
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(darker(builder.color));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderThickness);

        getPaint().setColor(builder.color);
    }

    /**
     * Color.rgb gives a fully opaque colour, so any alpha in the fill colour is not carried into
     * the border.
     */
    private static int darker(int color) {
        return Color.rgb((int) (SHADE_FACTOR * Color.red(color)),
                (int) (SHADE_FACTOR * Color.green(color)),
                (int) (SHADE_FACTOR * Color.blue(color)));
    }

    @Override
    public void draw(Canvas canvas) {
        // The fill is painted first, so the border and the text land on top of it.
        super.draw(canvas);
        Rect r = getBounds();

        if (borderThickness > 0) {
            // The stroke is drawn inside the bounds, half its width in from the edge.
            RectF rect = new RectF(r);
            // e.g. a thickness of 4 insets each side by 2, so the 4-pixel stroke runs from the
            // edge of the bounds to 4 pixels in.
            rect.inset(borderThickness / 2f, borderThickness / 2f);
            // Only an OvalShape gets an oval border; any other shape gets a rectangle.
            if (shape instanceof OvalShape) {
                canvas.drawOval(rect, borderPaint);
            } else {
                canvas.drawRect(rect, borderPaint);
            }
        }

        // Without a set size the text is half the smaller side of the drawable.
        int size = fontSize < 0 ? Math.min(r.width(), r.height()) / 2 : fontSize;
        // The size is worked out on every draw, so an automatic size follows changes to the
        // bounds; e.g. bounds of 96 by 64 give a size of 32.
        textPaint.setTextSize(size);
        // ascent is negative and descent positive, so subtracting their mean moves the baseline
        // down by half the glyph height. For example, ascent -30 and descent 8 put the baseline 11
        // below the centre, which centres the text vertically.
        float y = r.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, r.exactCenterX(), y, textPaint);
    }

    /**
     * No size of its own (-1): the drawable takes whatever bounds it is given. (A size of 0 would
     * make an ImageView skip drawing it.)
     */
    @Override
    public int getIntrinsicWidth() {
        return -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return -1;
    }

    @Override
    public void setAlpha(int alpha) {
        // super.setAlpha changes only the shape's paint, so the text paint is set here as well.
        textPaint.setAlpha(alpha);
        super.setAlpha(alpha);
    }

    /**
     * Defaults are a grey fill, white text, a border of 0 (which draw skips), a font size of -1
     * (automatic) and a rectangle. build stores the text and colour, then passes the whole builder
     * to the constructor.
     */
    private static class Builder implements IConfigBuilder, IShapeBuilder, IBuilder {
        private String text = "";
        private int color = Color.GRAY;
        private int borderThickness;
        private int textColor = Color.WHITE;
        private int fontSize = -1;
        private boolean isBold;
        private Shape shape = new RectShape();

        @Override
        public IConfigBuilder withBorder(int thickness) {
            borderThickness = thickness;
            return this;
        }

        @Override
        public IConfigBuilder textColor(int color) {
            textColor = color;
            return this;
        }

        @Override
        public IConfigBuilder fontSize(int size) {
            fontSize = size;
            return this;
        }

        @Override
        public IConfigBuilder bold() {
            isBold = true;
            return this;
        }

        @Override
        public IShapeBuilder endConfig() {
            return this;
        }

        @Override
        public IConfigBuilder beginConfig() {
            return this;
        }

        @Override
        public IBuilder rect() {
            shape = new RectShape();
            return this;
        }

        @Override
        public IBuilder round() {
            shape = new OvalShape();
            return this;
        }

        @Override
        public TextDrawable build(String text, int color) {
            this.text = text;
            this.color = color;
            return new TextDrawable(this);
        }
    }
}
