/*
 * Round button that draws its own filled-circle background from one colour, with a darker circle
 * shown while pressed, and always measures to a fixed diameter picked by its size. The constructor
 * reads title, fill colour (falling back to the theme accent), size and icon from attributes, and
 * an oval outline gives the elevation shadow its round shape. The button never draws its title: a
 * label TextView handed in through setLabelView is kept in step instead. Every change to the
 * title, the visibility flag or the button's own visibility re-runs updateLabel, which shows the
 * label only when hasShownLabel holds.
 */
package com.bravaren.widget.floatingbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;

import com.bravaren.R;

/**
 * Round floating button: a filled circle (darker while pressed) with its icon in the middle. The
 * title is shown by a FloatingActionsMenu as a label beside the button, only while the menu is
 * expanded and the title is set visible.
 *
 * XML: app:fab_title, app:fab_icon, app:fab_colorNormal, app:fab_size (normal 56dp, mini 40dp).
 */
public class FloatingActionButton extends AppCompatImageButton {

    /**
     * Values of the fab_size attribute; any value other than SIZE_MINI measures as the normal
     * size.
     */
    public static final int SIZE_NORMAL = 0;
    public static final int SIZE_MINI = 1;

    private String title;
    private boolean titleVisible = true;
    private int colorNormal;
    private int size;
    /**
     * Set by the owning menu; stays null for a button used on its own, in which case label updates
     * are skipped.
     */
    private TextView labelView;

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Values are read from the FloatingButton styleable and the array is recycled only after
        // all of them are copied out.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FloatingButton, defStyleAttr, 0);
        title = a.getString(R.styleable.FloatingButton_fab_title);
        colorNormal = a.getColor(R.styleable.FloatingButton_fab_colorNormal, themeAccentColor(context));
        size = a.getInt(R.styleable.FloatingButton_fab_size, SIZE_NORMAL);
        Drawable icon = a.getDrawable(R.styleable.FloatingButton_fab_icon);
        a.recycle();

        setScaleType(ImageView.ScaleType.CENTER);
        if (icon != null) {
            setImageDrawable(icon);
        }
        updateBackground();
        setElevation(dp(6));
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline matches the circle background, so the elevation shadow is round
                // rather than rectangular.
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        setClickable(true);
    }

    private static int themeAccentColor(Context context) {
        // resolveAttribute with resolveRefs true follows references, and the type check then
        // accepts only a direct colour value; anything else falls through to R.color.colorAccent.
        TypedValue value = new TypedValue();
        // The app theme's accent is the default fill, as for the platform's own floating buttons.
        if (context.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorAccent, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return context.getResources().getColor(R.color.colorAccent);
    }

    /**
     * Converts density-independent pixels to pixels, truncating: 56dp at density 2.0 gives 112.
     */
    int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void updateBackground() {
        StateListDrawable background = new StateListDrawable();
        // The pressed entry must come first, because StateListDrawable takes the first match and
        // the empty state set below matches every state.
        background.addState(new int[]{android.R.attr.state_pressed}, circle(darker(colorNormal)));
        background.addState(new int[]{}, circle(colorNormal));
        setBackground(background);
    }

    private static GradientDrawable circle(int color) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        return circle;
    }

    private static int darker(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Scales brightness (the HSV value) to 80% while keeping hue, saturation and alpha; a
        // value of 1.0 becomes 0.8.
        hsv[2] *= 0.8f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both measure specs are ignored, so layout params cannot stretch the button: mini gives
        // 40dp, every other size 56dp.
        int diameter = dp(size == SIZE_MINI ? 40 : 56);
        setMeasuredDimension(diameter, diameter);
    }

    public void setIconDrawable(Drawable iconDrawable) {
        setImageDrawable(iconDrawable);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        // Without a label view the title is only stored; setLabelView copies it in later.
        if (labelView != null) {
            labelView.setText(title);
            updateLabel();
        }
    }

    /**
     * Whether the label with the title may show next to the button in an expanded menu.
     */
    public void setTitleVisible(boolean visible) {
        this.titleVisible = visible;
        updateLabel();
    }

    public boolean isTitleVisible() {
        return titleVisible;
    }

    @Override
    public void setVisibility(int visibility) {
        // Label visibility follows the button's, so hiding a button in a menu also hides its
        // label.
        super.setVisibility(visibility);
        updateLabel();
    }

    void setLabelView(TextView labelView) {
        this.labelView = labelView;
        labelView.setText(title);
        updateLabel();
    }

    TextView getLabelView() {
        return labelView;
    }

    /**
     * The label takes space only for a shown button with a title that is set visible.
     */
    boolean hasShownLabel() {
        // A null or empty title never shows a label even when titleVisible is true; the menu
        // relies on this when sizing its label column.
        return titleVisible && getVisibility() == VISIBLE && title != null && title.length() > 0;
    }

    private void updateLabel() {
        if (labelView != null) {
            labelView.setVisibility(hasShownLabel() ? VISIBLE : GONE);
        }
    }
}
