/*
 * Draws a circular percentage gauge: a light gray full ring, a colored arc from the top covering
 * the current share, and the value as text in the middle. Sizes are fixed base values scaled once
 * at construction by a multiplier picked from the screen density, and onMeasure reports a square
 * built from them. setPercentage stores a value from 0 to 100, redraws, and reports the value
 * together with parentId to every registered IPercentageChanged observer.
 */
package com.bravaren;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.jaredrummler.cyanea.Cyanea;

import java.util.ArrayList;

/**
 * The view's size never changes after construction; radius, bound, stroke and fontSize are set
 * only in initComponent and read by onMeasure and onDraw.
 */
public class PercentageEditor extends View {
    private RectF oval;
    private Rect rect;
    private Paint p;
    /**
     * Scaled pixel sizes: radius of the ring, bound as the margin around it, stroke as the ring
     * width, fontSize for the label, and arcColor for the filled arc.
     */
    private int radius , bound, stroke, fontSize, arcColor;
    /**
     * Passed unchanged to observers as the id argument, so one listener can tell several editors
     * apart.
     */
    private int parentId = 0;
    private int percentage = 0;
    private int baseRadius = 140, baseBound = 15;
    private int baseStroke = 15, baseFontSize = 40;
    /**
     * Observers are called in the order added; adding the same one twice makes it get each change
     * twice.
     */
    private ArrayList<IPercentageChanged> observers = new ArrayList<IPercentageChanged>();
  public PercentageEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        initComponent(context);
    }

    public PercentageEditor(Context context) {
        super(context);
        setFocusable(true);
        initComponent(context);
    }

    /**
     * No check for null or duplicates; a null observer would throw when setPercentage loops over
     * the list.
     */
    public void addObserver(IPercentageChanged observer){
        observers.add(observer);
    }

    /**
     * Removes only the first matching entry, so an observer added twice stays registered once.
     */
    public void removeObserver(IPercentageChanged observer){
        observers.remove(observer);
    }

    public void removeObservers(){
        observers.clear();
    }

    /**
     * Ignores both measure specs and always asks for a square of side 2*(radius+bound); at a
     * multiplier of 2 that is 2*(280+30) = 620 pixels.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(2*(radius+bound), 2*(radius+bound));
    }

    /**
     * Must run before the first measure or draw, since radius, bound, stroke and fontSize stay 0
     * until it sets them.
     */
    private void initComponent(Context context) {
        if (Cyanea.isInitialized()) {
            // Use the theme's primary color when available
            arcColor = Cyanea.getInstance().getPrimary();
        } else {
            arcColor = context.getResources().getColor(R.color.quatenus_orange);
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        p = new Paint();
        oval = new RectF();
        rect = new Rect();
        DisplayMetrics metrics = new DisplayMetrics();
        d.getMetrics(metrics);
        float moltiplier;
        // Picks a multiplier from a fixed set of density buckets. Densities that are not listed,
        // such as 400 dpi, use the display's own density scale.
        switch (metrics.densityDpi) {
            case DisplayMetrics.DENSITY_TV:
            case DisplayMetrics.DENSITY_MEDIUM:
                moltiplier = 1;
                break;
            case DisplayMetrics.DENSITY_LOW:
                moltiplier = 0.75f;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                moltiplier = 1.5f;
                break;
            case DisplayMetrics.DENSITY_260:
            case DisplayMetrics.DENSITY_280:
            case DisplayMetrics.DENSITY_300:
            case DisplayMetrics.DENSITY_XHIGH:
                moltiplier = 2;
                break;
            case DisplayMetrics.DENSITY_340:
            case DisplayMetrics.DENSITY_360:
            case DisplayMetrics.DENSITY_420:
            case DisplayMetrics.DENSITY_440:
            case DisplayMetrics.DENSITY_XXHIGH:
                moltiplier = 2.5f;
                break;
            case DisplayMetrics.DENSITY_560:
            case DisplayMetrics.DENSITY_XXXHIGH:
                moltiplier = 3;
                break;
            default:
                moltiplier = metrics.density;
                break;
        }
        // Base values are cast down after scaling; at DENSITY_LOW (0.75) radius becomes 105, and
        // bound and stroke become 11 from 11.25.
        radius = (int) (baseRadius * moltiplier);
        bound = (int) (baseBound * moltiplier);
        stroke = (int) (baseStroke * moltiplier);
        fontSize = (int) (baseFontSize * moltiplier);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);
        // The Paint is shared between draws, so it is reset each time to drop the text settings
        // left from the last call.
        p.reset();

        p.setAntiAlias(true);

        // draw orange ring
        p.setColor(arcColor);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(stroke);
        // The ring is inset by bound on each side; with stroke equal to bound, half the stroke
        // falls outside the oval and still fits inside the margin.
        oval.set(bound, bound, bound + 2 * radius, bound + 2 * radius);
        //Calcolo dimenioni cerchio grigio
        p.setColor(Color.LTGRAY);
        // Draws the full 360-degree gray track first so the colored arc painted after it sits on
        // top.
        canvas.drawArc(oval, -90, 360, false, p);
        //Calcolo dimensione cerchio arancione
        p.setColor(arcColor);
        // Starts at -90 degrees, the top, and sweeps clockwise; the sweep uses integer division,
        // so 33% gives 11880 / 100 = 118 degrees.
        canvas.drawArc(oval, -90, (360 * percentage) / 100, false, p);
        // draw text
        String s = percentage + "%";
        p.setStyle(Paint.Style.FILL);
        p.setAntiAlias(true);
        p.setTextSize(fontSize);
        p.getTextBounds(s, 0, s.length(), rect);
        // Places the text so its bounds are centred on the ring's centre at bound + radius; adding
        // half the text height moves the baseline down so the glyphs sit centred vertically.
        canvas.drawText(s, bound + radius - rect.width() / 2, bound + radius + rect.height() / 2, p);
    }

    /**
     * Values above 100 or below 0 are dropped with no redraw and no observer call; any value in
     * range, even the current one, redraws and notifies.
     */
    public void setPercentage(int value) {
        if (value > 100) {
            return;
        }
        if (value < 0) {
            return;
        }
        this.percentage = value;
        invalidate();
        // Observers are called synchronously on the calling thread after invalidate, and receive
        // parentId and the new value.
        for (IPercentageChanged observer : observers){
            observer.onPercentageChanged(parentId, value);
        }
    }

    public int getPercentage() {
        return percentage;
    }

    public int getParentId() {
        return parentId;
    }

    /**
     * Callback for percentage changes, receiving the editor's parentId and the new value from 0 to
     * 100.
     */
    public interface IPercentageChanged{
        public void onPercentageChanged(int id, int p);
    }
    /**
     * Sets only the id sent with later notifications; it does not notify observers or redraw.
     */
    public void setParentId(int parentId) {
        this.parentId = parentId;
    }
}
