// Stand-in for the old MPAndroidChart API (com.github.mikephil.charting): a chart of (stacked) bars, one group per x label.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Each x label gets a group of bars, one per data set; a bar made of several values is drawn as a
 * stack, segment k in colour k of its data set. The value axis goes from 0 (or the lowest sum
 * below it) to a round step above the highest bar, labelled left and right by the axes'
 * formatters. Values are written on the bars while the chart has fewer entries than the maximum
 * visible value count.
 */
public class BarChart extends Chart<BarData> {

    private static final int Y_LABELS = 6;

    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();
    private int maxVisibleValueCount = 100;
    private boolean drawValuesForWholeStack = false;
    private boolean pinchZoom = false;
    private boolean drawBarShadow = true;
    private boolean drawValueAboveBar = true;
    private float customGraphBottomOffset = 0f;

    // the geometry of the last drawing, for the taps
    private final RectF content = new RectF();
    private float axisMin;
    private float axisMax = 1f;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    /** Values are written on the bars only while the chart has fewer entries than this. */
    public void setMaxVisibleValueCount(int count) {
        this.maxVisibleValueCount = count;
    }

    /** True writes the value of each segment of a stack, false the sum of the stack. */
    public void setDrawValuesForWholeStack(boolean enabled) {
        this.drawValuesForWholeStack = enabled;
    }

    /** Whether a pinch scales both axes at once (the chart keeps its scale otherwise). */
    public void setPinchZoom(boolean enabled) {
        this.pinchZoom = enabled;
    }

    public boolean isPinchZoomEnabled() {
        return pinchZoom;
    }

    /** Whether a grey bar of the full height is drawn behind each bar. */
    public void setDrawBarShadow(boolean enabled) {
        this.drawBarShadow = enabled;
    }

    /** Whether a value is written above its bar (true) or inside it, at the top (false). */
    public void setDrawValueAboveBar(boolean enabled) {
        this.drawValueAboveBar = enabled;
    }

    /** Extra room, in pixels, left below the bars and their labels. */
    public void setCustomGraphBottomOffset(float offset) {
        this.customGraphBottomOffset = offset;
        invalidate();
    }

    @Override
    protected void drawChart(Canvas canvas, RectF area) {
        // value range of the bars: sums of the positive and of the negative segments
        float max = 0f;
        float min = 0f;
        for (BarDataSet set : data.getDataSets()) {
            for (BarEntry e : set.getYVals()) {
                float up = 0f;
                float down = 0f;
                for (float v : values(e)) {
                    if (v >= 0) {
                        up += v;
                    } else {
                        down += v;
                    }
                }
                max = Math.max(max, up);
                min = Math.min(min, down);
            }
        }
        float step = niceStep((max - min) / (Y_LABELS - 1));
        axisMax = (float) Math.ceil(max / step) * step;
        axisMin = (float) Math.floor(min / step) * step;
        if (axisMax <= axisMin) {
            axisMax = axisMin + step;
        }

        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setTextSize(dp(10f));
        textPaint.setColor(Color.DKGRAY);
        float leftWidth = 0f;
        float rightWidth = 0f;
        for (float v = axisMin; v <= axisMax + step / 2; v += step) {
            leftWidth = Math.max(leftWidth, textPaint.measureText(label(axisLeft, v)));
            rightWidth = Math.max(rightWidth, textPaint.measureText(label(axisRight, v)));
        }
        float labelHeight = textPaint.getTextSize() + dp(6f);
        boolean top = xAxis.getPosition() != XAxis.XAxisPosition.BOTTOM;
        boolean bottom = xAxis.getPosition() != XAxis.XAxisPosition.TOP;
        content.set(area.left + leftWidth + dp(8f), area.top + (top ? labelHeight : dp(8f)),
                area.right - rightWidth - dp(8f), area.bottom - (bottom ? labelHeight : dp(4f)) - customGraphBottomOffset);
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }

        // grid and value labels
        Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
        line.setStrokeWidth(dp(0.5f));
        for (float v = axisMin; v <= axisMax + step / 2; v += step) {
            float y = yPixel(v);
            if (axisLeft.isDrawGridLinesEnabled() || axisRight.isDrawGridLinesEnabled()) {
                line.setColor(Color.LTGRAY);
                canvas.drawLine(content.left, y, content.right, y, line);
            }
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(label(axisLeft, v), content.left - dp(4f), y + textPaint.getTextSize() / 3f, textPaint);
            textPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(label(axisRight, v), content.right + dp(4f), y + textPaint.getTextSize() / 3f, textPaint);
        }
        line.setColor(Color.GRAY);
        line.setStrokeWidth(dp(1f));
        canvas.drawLine(content.left, content.top, content.left, content.bottom, line);
        canvas.drawLine(content.right, content.top, content.right, content.bottom, line);
        canvas.drawLine(content.left, yPixel(0f), content.right, yPixel(0f), line);

        // x labels, centred on their group: every n-th one, n as small as lets the widest label and a space fit
        int groups = Math.max(1, data.getXValCount());
        float groupWidth = content.width() / groups;
        textPaint.setTextAlign(Paint.Align.CENTER);
        float widest = 0f;
        for (String text : data.getXVals()) {
            widest = Math.max(widest, textPaint.measureText(text + "hh"));
        }
        int every = Math.max(1, (int) Math.ceil(widest / groupWidth));
        for (int i = 0; i < data.getXValCount(); i += every) {
            float x = content.left + groupWidth * (i + 0.5f);
            String text = data.getXVals().get(i);
            if (top) {
                canvas.drawText(text, x, content.top - dp(4f), textPaint);
            }
            if (bottom) {
                canvas.drawText(text, x, content.bottom + textPaint.getTextSize() + dp(2f), textPaint);
            }
        }

        // the bars
        List<BarDataSet> sets = data.getDataSets();
        float barWidth = groupWidth * 0.8f / Math.max(1, sets.size());
        // The library multiplies this limit by the horizontal zoom factor; this stub compares the
        // entry count with the limit alone.
        boolean writeValues = data.getYValCount() < maxVisibleValueCount;
        int shown = (int) Math.ceil(data.getXValCount() * phaseX);
        for (int s = 0; s < sets.size(); s++) {
            BarDataSet set = sets.get(s);
            for (BarEntry e : set.getYVals()) {
                if (e.getXIndex() >= shown) {
                    continue;
                }
                float left = content.left + groupWidth * e.getXIndex() + groupWidth * 0.1f + barWidth * s;
                if (drawBarShadow) {
                    fillPaint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(left, content.top, left + barWidth, content.bottom, fillPaint);
                }
                float[] vals = values(e);
                float up = 0f;
                float down = 0f;
                for (int k = 0; k < vals.length; k++) {
                    float from = vals[k] >= 0 ? up : down;
                    float to = from + vals[k] * phaseY;
                    if (vals[k] >= 0) {
                        up = to;
                    } else {
                        down = to;
                    }
                    fillPaint.setColor(set.getColor(k));
                    canvas.drawRect(left, Math.min(yPixel(from), yPixel(to)), left + barWidth, Math.max(yPixel(from), yPixel(to)), fillPaint);
                    if (writeValues && drawValuesForWholeStack && vals.length > 1 && vals[k] != 0f) {
                        writeValue(canvas, vals[k], left + barWidth / 2f, (yPixel(from) + yPixel(to)) / 2f, Math.abs(yPixel(from) - yPixel(to)));
                    }
                }
                if (isHighlighted(e.getXIndex(), s)) {
                    fillPaint.setColor(Color.argb(90, 0, 0, 0));
                    canvas.drawRect(left, yPixel(up), left + barWidth, yPixel(down), fillPaint);
                }
                if (writeValues && !(drawValuesForWholeStack && vals.length > 1)) {
                    float y = drawValueAboveBar ? yPixel(up) - dp(3f) - dp(data.getValueTextSize()) / 2f
                            : yPixel(up) + dp(3f) + dp(data.getValueTextSize()) / 2f;
                    writeValue(canvas, e.getVal() * phaseY, left + barWidth / 2f, y, Float.MAX_VALUE);
                }
            }
        }
    }

    /** Writes a value centred on (x, y) when its text fits the given height and (x, y) is inside the bars' area. */
    private void writeValue(Canvas canvas, float value, float x, float y, float room) {
        textPaint.setTextSize(dp(data.getValueTextSize()));
        if (textPaint.getTextSize() > room || !content.contains(x, y)) {
            return;
        }
        textPaint.setTypeface(data.getValueTypeface() == null ? Typeface.DEFAULT : data.getValueTypeface());
        textPaint.setColor(data.getValueTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(data.getValueFormatter().getFormattedValue(value), x, y + textPaint.getTextSize() / 3f, textPaint);
    }

    private float yPixel(float value) {
        return content.bottom - (value - axisMin) / (axisMax - axisMin) * content.height();
    }

    private static float[] values(BarEntry e) {
        return e.getVals() == null ? new float[]{e.getVal()} : e.getVals();
    }

    private static String label(YAxis axis, float value) {
        ValueFormatter formatter = axis.getValueFormatter();
        return formatter != null ? formatter.getFormattedValue(value) : new DecimalFormat("###,###,##0.#").format(value);
    }

    /** A round step (1, 2 or 5 times a power of ten) of at least the given size. */
    private static float niceStep(float raw) {
        if (raw <= 0f) {
            return 1f;
        }
        double power = Math.pow(10, Math.floor(Math.log10(raw)));
        double fraction = raw / power;
        double nice = fraction <= 1 ? 1 : fraction <= 2 ? 2 : fraction <= 5 ? 5 : 10;
        return (float) (nice * power);
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (!content.contains(x, y) || data.getXValCount() == 0) {
            return null;
        }
        float groupWidth = content.width() / data.getXValCount();
        int xIndex = (int) ((x - content.left) / groupWidth);
        List<BarDataSet> sets = data.getDataSets();
        float barWidth = groupWidth * 0.8f / Math.max(1, sets.size());
        float inGroup = x - content.left - groupWidth * xIndex - groupWidth * 0.1f;
        int s = (int) Math.floor(inGroup / barWidth);
        if (inGroup < 0 || s < 0 || s >= sets.size()) {
            return null;
        }
        for (BarEntry e : sets.get(s).getYVals()) {
            if (e.getXIndex() != xIndex) {
                continue;
            }
            float value = axisMin + (content.bottom - y) / content.height() * (axisMax - axisMin);
            float[] vals = values(e);
            float up = 0f;
            float down = 0f;
            for (int k = 0; k < vals.length; k++) {
                float from = vals[k] >= 0 ? up : down;
                float to = from + vals[k];
                if (value >= Math.min(from, to) && value <= Math.max(from, to)) {
                    return new Highlight(xIndex, s, vals.length > 1 ? k : -1);
                }
                if (vals[k] >= 0) {
                    up = to;
                } else {
                    down = to;
                }
            }
        }
        return null;
    }

    @Override
    protected List<LegendEntry> getLegendEntries() {
        List<LegendEntry> entries = new ArrayList<>();
        for (BarDataSet set : data.getDataSets()) {
            String[] stackLabels = set.getStackLabels();
            if (stackLabels.length > 0) {
                for (int k = 0; k < stackLabels.length; k++) {
                    entries.add(new LegendEntry(stackLabels[k], set.getColor(k)));
                }
            } else if (set.getLabel() != null) {
                entries.add(new LegendEntry(set.getLabel(), set.getColor(0)));
            }
        }
        return entries;
    }
}
