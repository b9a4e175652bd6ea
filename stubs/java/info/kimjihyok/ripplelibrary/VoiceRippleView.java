// Stand-in for the voice ripple library (info.kimjihyok.ripplelibrary): a record button drawn with rings around it.
package info.kimjihyok.ripplelibrary;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Draws a filled circle in the theme accent colour with two fading rings around it. */
public class VoiceRippleView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int color;

    public VoiceRippleView(Context context) {
        this(context, null);
    }

    public VoiceRippleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceRippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        color = a.getColor(0, Color.RED);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float max = Math.min(cx, cy);
        if (max <= 0) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setAlpha(60);
        canvas.drawCircle(cx, cy, max, paint);
        paint.setAlpha(110);
        canvas.drawCircle(cx, cy, max * 0.75f, paint);
        paint.setAlpha(255);
        canvas.drawCircle(cx, cy, max * 0.5f, paint);
    }
}
