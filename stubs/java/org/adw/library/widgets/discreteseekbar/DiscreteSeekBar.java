// Stand-in for AnderWeb's discreteSeekBar (org.adw.library.widgets.discreteseekbar): a seek bar with a value bubble.
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * A {@link SeekBar} (range from {@code android:max}) that shows, while it is dragged or while
 * {@link #showFloater()} holds, a bubble above the thumb with the progress passed through the
 * {@link NumericTransformer} and written with the indicator format.
 */
public class DiscreteSeekBar extends SeekBar {

    /** Turns a progress value into the value shown in the bubble. */
    public abstract static class NumericTransformer {
        /**
         * Only the int form exists in this stub. The library's transformer also has
         * transformToString, which the bubble uses when useStringTransform returns true.
         */
        public abstract int transform(int value);
    }

    public interface OnProgressChangeListener {
        void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser);

        void onStartTrackingTouch(DiscreteSeekBar seekBar);

        void onStopTrackingTouch(DiscreteSeekBar seekBar);
    }

    private NumericTransformer transformer = new NumericTransformer() {
        @Override
        public int transform(int value) {
            return value;
        }
    };
    private String indicatorFormatter = "%d";
    private OnProgressChangeListener progressListener;
    private boolean interactionEnabled = true;
    private final TextView floaterText;
    private final PopupWindow floater;

    public DiscreteSeekBar(Context context) {
        this(context, null);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        // Because this stub is a SeekBar, its range comes from android:max and android:min. The
        // library's seek bar is a View of its own and reads dsb_min, dsb_max and dsb_value, which
        // this stub ignores.
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // The bubble is a plain rounded TextView shown in a PopupWindow. The library instead draws
        // a marker that grows out of the thumb with an animation.
        floaterText = new TextView(context);
        floaterText.setTextColor(Color.WHITE);
        floaterText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        floaterText.setGravity(Gravity.CENTER);
        int pad = (int) (8 * density);
        floaterText.setPadding(pad, pad / 2, pad, pad / 2);
        GradientDrawable bubble = new GradientDrawable();
        bubble.setCornerRadius(12 * density);
        bubble.setColor(themeAccent(context));
        floaterText.setBackground(bubble);
        floater = new PopupWindow(floaterText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        floater.setClippingEnabled(false);

        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (floater.isShowing()) {
                    placeFloater();
                }
                if (progressListener != null) {
                    progressListener.onProgressChanged(DiscreteSeekBar.this, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                showFloater();
                if (progressListener != null) {
                    progressListener.onStartTrackingTouch(DiscreteSeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                hideFloater();
                if (progressListener != null) {
                    progressListener.onStopTrackingTouch(DiscreteSeekBar.this);
                }
            }
        });
    }

    private static int themeAccent(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        int color = a.getColor(0, Color.DKGRAY);
        a.recycle();
        return color;
    }

    public void setNumericTransformer(NumericTransformer transformer) {
        this.transformer = transformer;
    }

    /** Sets the {@link String#format} pattern of the bubble, given the transformed value. */
    public void setIndicatorFormatter(String formatter) {
        this.indicatorFormatter = formatter;
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.progressListener = listener;
    }

    /** While false, touches leave the progress as it is (it can still be set in code). */
    public void setInteractionEnabled(boolean enabled) {
        this.interactionEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return interactionEnabled && super.onTouchEvent(event);
    }

    public void showFloater() {
        if (getWindowToken() == null) {
            return;
        }
        placeFloater();
    }

    public void hideFloater() {
        if (floater.isShowing()) {
            floater.dismiss();
        }
    }

    private void placeFloater() {
        floaterText.setText(String.format(Locale.getDefault(), indicatorFormatter, transformer.transform(getProgress())));
        floaterText.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] loc = new int[2];
        getLocationInWindow(loc);
        int range = Math.max(1, getMax() - getMin());
        int track = getWidth() - getPaddingLeft() - getPaddingRight();
        int thumbX = getPaddingLeft() + track * (getProgress() - getMin()) / range;
        int x = loc[0] + thumbX - floaterText.getMeasuredWidth() / 2;
        int y = loc[1] - floaterText.getMeasuredHeight();
        if (floater.isShowing()) {
            floater.update(x, y, -1, -1);
        } else {
            floater.showAtLocation(this, Gravity.NO_GRAVITY, x, y);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        hideFloater();
        super.onDetachedFromWindow();
    }
}
