// Stand-in for the old MPAndroidChart API (com.github.mikephil.charting): a pie (or ring) chart, one slice per x label.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.Highlight;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Each entry is a slice whose angle is its share of the total, starting at the rotation angle (0
 * is three o'clock) and going clockwise, in colour i of the data set. With the hole enabled the
 * slices form a ring around the hole (transparent or in the hole colour) and the centre text is
 * written in it. Each slice is labelled with its value through the data's formatter (or its
 * percentage). A drag turns the chart while rotation is enabled; the selected slice stands out.
 */
public class PieChart extends Chart<PieData> {

    private boolean usePercentValues = false;
    private boolean holeEnabled = true;
    private int holeColor = Color.WHITE;
    private float holeRadiusPercent = 50f;
    private boolean drawCenterText = true;
    private String centerText = "";
    private Typeface centerTextTypeface = Typeface.DEFAULT;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;

    // the geometry of the last drawing, for the taps and the drags
    private final RectF circle = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** True writes each slice's percentage of the total instead of its value. */
    public void setUsePercentValues(boolean enabled) {
        this.usePercentValues = enabled;
        invalidate();
    }

    /** True leaves the hole see-through, false fills it with white. */
    public void setHoleColorTransparent(boolean transparent) {
        this.holeColor = transparent ? Color.TRANSPARENT : Color.WHITE;
        invalidate();
    }

    /** The radius of the hole, in percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        this.holeRadiusPercent = percent;
        invalidate();
    }

    public void setDrawHoleEnabled(boolean enabled) {
        this.holeEnabled = enabled;
        invalidate();
    }

    public void setDrawCenterText(boolean enabled) {
        this.drawCenterText = enabled;
        invalidate();
    }

    /** The text written in the hole; a line break starts another line. */
    public void setCenterText(String text) {
        this.centerText = text == null ? "" : text;
        invalidate();
    }

    public String getCenterText() {
        return centerText;
    }

    public void setCenterTextTypeface(Typeface typeface) {
        this.centerTextTypeface = typeface;
        invalidate();
    }

    /** Where the first slice starts, in degrees clockwise from three o'clock. */
    public void setRotationAngle(float angle) {
        this.rotationAngle = angle % 360f;
        invalidate();
    }

    public float getRotationAngle() {
        return rotationAngle;
    }

    /** Whether a drag turns the chart. */
    public void setRotationEnabled(boolean enabled) {
        this.rotationEnabled = enabled;
    }

    private float total() {
        float total = 0f;
        PieDataSet set = data.getDataSet();
        if (set != null) {
            for (Entry e : set.getYVals()) {
                total += Math.abs(e.getVal());
            }
        }
        return total;
    }

    @Override
    protected void drawChart(Canvas canvas, RectF area) {
        float shift = dp(8f);
        float radius = Math.min(area.width(), area.height()) / 2f - shift;
        if (radius <= 0) {
            return;
        }
        circle.set(area.centerX() - radius, area.centerY() - radius, area.centerX() + radius, area.centerY() + radius);
        float holeRadius = holeEnabled ? radius * holeRadiusPercent / 100f : 0f;
        PieDataSet set = data.getDataSet();
        float total = total();

        if (total > 0f) {
            float space = set.getSliceSpace();
            float angle = rotationAngle;
            for (Entry e : set.getYVals()) {
                float sweep = Math.abs(e.getVal()) / total * 360f * phaseX;
                if (sweep > 0f) {
                    float middle = (float) Math.toRadians(angle + sweep / 2f);
                    float dx = 0f;
                    float dy = 0f;
                    if (isHighlighted(e.getXIndex(), 0)) {
                        dx = (float) Math.cos(middle) * shift;
                        dy = (float) Math.sin(middle) * shift;
                    }
                    float drawn = sweep > space ? sweep - space : sweep;
                    float start = angle + (sweep - drawn) / 2f;
                    float outer = radius * Math.min(1f, phaseY);
                    Path path = new Path();
                    RectF out = new RectF(circle.centerX() - outer + dx, circle.centerY() - outer + dy, circle.centerX() + outer + dx, circle.centerY() + outer + dy);
                    if (holeRadius > 0f && holeRadius < outer) {
                        RectF in = new RectF(circle.centerX() - holeRadius + dx, circle.centerY() - holeRadius + dy, circle.centerX() + holeRadius + dx, circle.centerY() + holeRadius + dy);
                        path.arcTo(out, start, drawn);
                        path.arcTo(in, start + drawn, -drawn);
                    } else {
                        path.moveTo(circle.centerX() + dx, circle.centerY() + dy);
                        path.arcTo(out, start, drawn);
                    }
                    path.close();
                    fillPaint.setColor(set.getColor(e.getXIndex()));
                    canvas.drawPath(path, fillPaint);
                }
                angle += sweep;
            }
        } else {
            // all values zero: an empty grey ring
            fillPaint.setColor(Color.rgb(230, 230, 230));
            canvas.drawCircle(circle.centerX(), circle.centerY(), radius, fillPaint);
        }

        if (holeEnabled && holeRadius > 0f && Color.alpha(holeColor) > 0) {
            fillPaint.setColor(holeColor);
            canvas.drawCircle(circle.centerX(), circle.centerY(), holeRadius, fillPaint);
        }

        // the slices' values, half way between the hole and the edge
        if (total > 0f) {
            textPaint.setTextSize(dp(data.getValueTextSize()));
            textPaint.setColor(data.getValueTextColor());
            textPaint.setTypeface(data.getValueTypeface() == null ? Typeface.DEFAULT : data.getValueTypeface());
            textPaint.setTextAlign(Paint.Align.CENTER);
            float labelRadius = holeRadius > 0f ? (radius + holeRadius) / 2f : radius * 0.7f;
            float angle = rotationAngle;
            DecimalFormat percent = new DecimalFormat("##0.0 %");
            for (Entry e : set.getYVals()) {
                float sweep = Math.abs(e.getVal()) / total * 360f * phaseX;
                if (e.getVal() != 0f && phaseY >= 1f) {
                    double middle = Math.toRadians(angle + sweep / 2f);
                    String text = usePercentValues ? percent.format(Math.abs(e.getVal()) / total)
                            : data.getValueFormatter().getFormattedValue(e.getVal());
                    canvas.drawText(text, circle.centerX() + (float) Math.cos(middle) * labelRadius,
                            circle.centerY() + (float) Math.sin(middle) * labelRadius + textPaint.getTextSize() / 3f, textPaint);
                }
                angle += sweep;
            }
        }

        if (drawCenterText && centerText.length() > 0) {
            textPaint.setTypeface(centerTextTypeface == null ? Typeface.DEFAULT : centerTextTypeface);
            textPaint.setTextSize(dp(12f));
            textPaint.setColor(Color.BLACK);
            textPaint.setTextAlign(Paint.Align.CENTER);
            String[] lines = centerText.split("\n");
            float lineHeight = textPaint.getTextSize() * 1.2f;
            float y = circle.centerY() - (lines.length - 1) * lineHeight / 2f + textPaint.getTextSize() / 3f;
            for (String line : lines) {
                canvas.drawText(line, circle.centerX(), y, textPaint);
                y += lineHeight;
            }
        }
    }

    /** The angle of a point around the centre, in degrees clockwise from three o'clock (0 to 360). */
    private float angleOf(float x, float y) {
        double angle = Math.toDegrees(Math.atan2(y - circle.centerY(), x - circle.centerX()));
        return (float) ((angle + 360) % 360);
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        float total = total();
        float radius = circle.width() / 2f;
        double distance = Math.hypot(x - circle.centerX(), y - circle.centerY());
        float holeRadius = holeEnabled ? radius * holeRadiusPercent / 100f : 0f;
        if (total <= 0f || distance > radius || distance < holeRadius) {
            return null;
        }
        float touched = (angleOf(x, y) - rotationAngle + 720f) % 360f;
        float angle = 0f;
        for (Entry e : data.getDataSet().getYVals()) {
            angle += Math.abs(e.getVal()) / total * 360f;
            if (touched <= angle) {
                return new Highlight(e.getXIndex(), 0);
            }
        }
        return null;
    }

    @Override
    protected void onDrag(float fromX, float fromY, float toX, float toY) {
        if (rotationEnabled) {
            setRotationAngle(rotationAngle + angleOf(toX, toY) - angleOf(fromX, fromY) + 360f);
        }
    }

    @Override
    protected List<LegendEntry> getLegendEntries() {
        List<LegendEntry> entries = new ArrayList<>();
        PieDataSet set = data.getDataSet();
        if (set != null) {
            for (Entry e : set.getYVals()) {
                int i = e.getXIndex();
                String label = i < data.getXValCount() ? data.getXVals().get(i) : "";
                entries.add(new LegendEntry(label, set.getColor(i)));
            }
        }
        return entries;
    }
}
