// Stand-in for the old MPAndroidChart API (com.github.mikephil.charting): the view all charts share (data, texts, legend, animation, taps).
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.AnimationEasing;
import com.github.mikephil.charting.utils.Highlight;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the no-data text while there is no data, otherwise the chart of the subclass in the area
 * left by the legend, then the legend and the description. A tap selects the value under it
 * (reported to the listener and drawn highlighted); a tap beside every value clears the selection.
 * The animations grow the chart from nothing: phase X and Y go from 0 to 1.
 */
public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {

    protected T data;
    private String description = "Description";
    private String noDataText = "No chart data available.";
    private final Legend legend = new Legend();
    private OnChartValueSelectedListener selectionListener;
    protected Highlight[] highlights;
    protected float phaseX = 1f;
    protected float phaseY = 1f;
    protected final float density;
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean moved;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = context.getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(dp(10f));
        fillPaint.setStyle(Paint.Style.FILL);
    }

    protected float dp(float value) {
        return value * density;
    }

    public void setData(T data) {
        this.data = data;
        this.highlights = null;
        invalidate();
    }

    public T getData() {
        return data;
    }

    /** True while there is no data or the data has no entries. */
    public boolean isEmpty() {
        return data == null || data.getYValCount() <= 0;
    }

    /** The text written at the bottom right of the chart; empty for none. */
    public void setDescription(String description) {
        this.description = description == null ? "" : description;
        invalidate();
    }

    /** The text shown instead of the chart while it has no data. */
    public void setNoDataText(String text) {
        this.noDataText = text == null ? "" : text;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.selectionListener = listener;
    }

    /** Highlights the given values; null clears every highlight. */
    public void highlightValues(Highlight[] highlights) {
        this.highlights = highlights == null || highlights.length == 0 ? null : highlights;
        invalidate();
    }

    protected boolean isHighlighted(int xIndex, int dataSetIndex) {
        if (highlights != null) {
            for (Highlight h : highlights) {
                if (h.getXIndex() == xIndex && h.getDataSetIndex() == dataSetIndex) {
                    return true;
                }
            }
        }
        return false;
    }

    public void animateX(int durationMillis) {
        animateXY(durationMillis, 0, AnimationEasing.EasingOption.Linear);
    }

    public void animateY(int durationMillis) {
        animateXY(0, durationMillis, AnimationEasing.EasingOption.Linear);
    }

    public void animateXY(int durationMillisX, int durationMillisY, final AnimationEasing.EasingOption easing) {
        if (durationMillisX > 0) {
            start(durationMillisX, easing, true);
        }
        if (durationMillisY > 0) {
            start(durationMillisY, easing, false);
        }
    }

    private void start(int duration, final AnimationEasing.EasingOption easing, final boolean x) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float phase = AnimationEasing.ease(easing, (Float) animation.getAnimatedValue());
                if (x) {
                    phaseX = phase;
                } else {
                    phaseY = phase;
                }
                invalidate();
            }
        });
        if (x) {
            phaseX = 0f;
        } else {
            phaseY = 0f;
        }
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isEmpty()) {
            if (noDataText.length() > 0) {
                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint.setTextSize(dp(12f));
                textPaint.setColor(Color.rgb(247, 189, 51));
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            }
            return;
        }
        RectF area = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        List<LegendEntry> entries = getLegendEntries();
        float legendSize = measureLegend(entries, area);
        RectF content = new RectF(area);
        if (legend.getPosition() == Legend.LegendPosition.RIGHT_OF_CHART) {
            content.right -= legendSize;
        } else {
            content.bottom -= legendSize + dp(legend.getYOffset());
        }
        drawChart(canvas, content);
        drawLegend(canvas, entries, area, content);
        if (description.length() > 0) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            textPaint.setTextSize(dp(9f));
            textPaint.setColor(Color.BLACK);
            canvas.drawText(description, area.right - dp(10f), area.bottom - dp(10f), textPaint);
        }
    }

    /** Draws the chart itself in the given area. */
    protected abstract void drawChart(Canvas canvas, RectF content);

    /** The value under the point, or null when there is none. */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    /** The label and colour of each legend entry. */
    protected abstract List<LegendEntry> getLegendEntries();

    protected static final class LegendEntry {
        final String label;
        final int color;

        LegendEntry(String label, int color) {
            this.label = label;
            this.color = color;
        }
    }

    /** The width (legend at the right) or height (legend below) the legend takes. */
    private float measureLegend(List<LegendEntry> entries, RectF area) {
        if (entries.isEmpty()) {
            return 0f;
        }
        textPaint.setTextSize(dp(9f));
        float form = dp(legend.getFormSize());
        float lineHeight = Math.max(form, textPaint.getTextSize()) + dp(legend.getYEntrySpace()) + dp(2f);
        if (legend.getPosition() == Legend.LegendPosition.RIGHT_OF_CHART) {
            float widest = 0f;
            for (LegendEntry e : entries) {
                widest = Math.max(widest, textPaint.measureText(e.label));
            }
            return Math.min(area.width() / 2f, form + dp(legend.getFormToTextSpace()) + widest + dp(legend.getXEntrySpace()) * 2);
        }
        return rowsBelow(entries, area.width()).size() * lineHeight + dp(4f);
    }

    /** The entries of a legend below the chart, in rows that fit the width. */
    private List<List<LegendEntry>> rowsBelow(List<LegendEntry> entries, float width) {
        List<List<LegendEntry>> rows = new ArrayList<>();
        List<LegendEntry> row = new ArrayList<>();
        float x = 0f;
        for (LegendEntry e : entries) {
            float w = entryWidth(e);
            if (!row.isEmpty() && x + w > width) {
                rows.add(row);
                row = new ArrayList<>();
                x = 0f;
            }
            row.add(e);
            x += w;
        }
        rows.add(row);
        return rows;
    }

    private float entryWidth(LegendEntry e) {
        return dp(legend.getFormSize()) + dp(legend.getFormToTextSpace()) + textPaint.measureText(e.label) + dp(legend.getXEntrySpace());
    }

    private void drawLegend(Canvas canvas, List<LegendEntry> entries, RectF area, RectF content) {
        if (entries.isEmpty()) {
            return;
        }
        textPaint.setTextSize(dp(9f));
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(Color.BLACK);
        float form = dp(legend.getFormSize());
        float lineHeight = Math.max(form, textPaint.getTextSize()) + dp(legend.getYEntrySpace()) + dp(2f);
        if (legend.getPosition() == Legend.LegendPosition.RIGHT_OF_CHART) {
            float x = content.right + dp(legend.getXEntrySpace());
            float y = content.centerY() - entries.size() * lineHeight / 2f;
            for (LegendEntry e : entries) {
                drawLegendEntry(canvas, e, x, y, form, lineHeight);
                y += lineHeight;
            }
            return;
        }
        List<List<LegendEntry>> rows = rowsBelow(entries, area.width());
        float y = Math.max(content.bottom, area.bottom - dp(legend.getYOffset()) - rows.size() * lineHeight);
        for (List<LegendEntry> row : rows) {
            float rowWidth = 0f;
            for (LegendEntry e : row) {
                rowWidth += entryWidth(e);
            }
            float x = legend.getPosition() == Legend.LegendPosition.BELOW_CHART_RIGHT ? area.right - rowWidth : area.left;
            for (LegendEntry e : row) {
                drawLegendEntry(canvas, e, x, y, form, lineHeight);
                x += entryWidth(e);
            }
            y += lineHeight;
        }
    }

    private void drawLegendEntry(Canvas canvas, LegendEntry e, float x, float y, float form, float lineHeight) {
        fillPaint.setColor(e.color);
        float middle = y + lineHeight / 2f;
        canvas.drawRect(x, middle - form / 2f, x + form, middle + form / 2f, fillPaint);
        canvas.drawText(e.label, x + form + dp(legend.getFormToTextSpace()), middle + textPaint.getTextSize() / 3f, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                lastX = downX;
                lastY = downY;
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop) {
                    moved = true;
                }
                if (moved) {
                    onDrag(lastX, lastY, event.getX(), event.getY());
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    // A tap on the value that is already highlighted selects it again in this
                    // stub, whereas the library's touch handling clears the highlight in that case
                    // and reports that nothing is selected.
                    select(getHighlightByTouchPoint(event.getX(), event.getY()));
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** A drag from the first point to the second; nothing by default. */
    protected void onDrag(float fromX, float fromY, float toX, float toY) {
    }

    private void select(Highlight h) {
        if (h == null) {
            highlightValues(null);
            if (selectionListener != null) {
                selectionListener.onNothingSelected();
            }
            return;
        }
        highlightValues(new Highlight[]{h});
        if (selectionListener != null) {
            DataSet<? extends Entry> set = data.getDataSetByIndex(h.getDataSetIndex());
            for (Entry e : set.getYVals()) {
                if (e.getXIndex() == h.getXIndex()) {
                    selectionListener.onValueSelected(e, h.getDataSetIndex(), h);
                    return;
                }
            }
        }
    }
}
