/*
 * Stacks FloatingActionButton children vertically above a generated main button in the
 * bottom-right corner, each with its label to the left, and switches between collapsed and
 * expanded states. onFinishInflate collects the declared buttons and creates their labels, and
 * onMeasure sizes the group from the visible buttons and the widest shown label. onLayout places
 * everything at its expanded position and records, for each button, the vertical offset back to
 * the main button's centre. applyState uses those offsets as translationY together with alpha,
 * instantly after layout or animated from expand and collapse; the expanded flag also decides
 * which touches the group accepts.
 */
package com.bravaren.widget.floatingbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A main round "+" button with the FloatingActionButtons declared inside it stacked above. A click
 * on the main button (or toggle()) expands the stack, another collapses it back behind the main
 * button. Each button's title shows as a label to its left while expanded. A disabled menu hides
 * its main button and is opened only through toggle() and expand().
 */
public class FloatingActionsMenu extends ViewGroup {

    /**
     * Milliseconds for every rotation, translation and fade, and the delay before the animating
     * flag is cleared.
     */
    private static final int ANIMATION_DURATION = 300;
    /**
     * Rotation of the main button while expanded; at 135 degrees the plus stands diagonally.
     */
    private static final float EXPANDED_ROTATION = 135f;

    private FloatingActionButton addButton;
    private final List<FloatingActionButton> buttons = new ArrayList<>();
    /** Offset from each button's place to the main button's centre, set at layout. */
    private final Map<View, Float> collapsedOffsets = new HashMap<>();
    private boolean expanded;
    /**
     * True for ANIMATION_DURATION after an animated change, so onLayout does not snap the views to
     * their end state in the middle of an animation.
     */
    private boolean animating;

    private final int buttonSpacing;
    private final int labelsMargin;
    /**
     * Room kept around the buttons so their elevation shadows are not cut off at the group's edge.
     */
    private final int shadowMargin;

    public FloatingActionsMenu(Context context) {
        this(context, null);
    }

    public FloatingActionsMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingActionsMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buttonSpacing = dp(12);
        labelsMargin = dp(12);
        shadowMargin = dp(8);
        // Clipping is off so collapsed buttons translated onto the main button, and shadows beyond
        // their bounds, still draw.
        setClipChildren(false);
        setClipToPadding(false);
        createAddButton(context);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void createAddButton(Context context) {
        addButton = new FloatingActionButton(context);
        // Plus with 14dp arms and a 2dp stroke.
        addButton.setImageDrawable(new PlusDrawable(dp(14), dp(2)));
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
        // Added during construction, so the main button is the first child until onFinishInflate
        // moves it.
        addView(addButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The main button goes last so it is drawn above the collapsed buttons behind it.
        bringChildToFront(addButton);
        // Only FloatingActionButton children other than the main button join the stack, in
        // declaration order.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof FloatingActionButton && child != addButton) {
                buttons.add((FloatingActionButton) child);
            }
        }
        for (FloatingActionButton button : buttons) {
            TextView label = createLabel();
            // Labels go in at index 0 so they draw beneath all buttons; the list keeps references,
            // so the shifted indices do not matter.
            addView(label, 0, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            button.setLabelView(label);
        }
    }

    private TextView createLabel() {
        TextView label = new TextView(getContext());
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC333333);
        background.setCornerRadius(dp(3));
        label.setBackground(background);
        label.setTextColor(Color.WHITE);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        label.setSingleLine(true);
        label.setGravity(Gravity.CENTER_VERTICAL);
        label.setPadding(dp(8), dp(4), dp(8), dp(4));
        return label;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measureChildren skips GONE children, so hidden buttons keep their old measurements,
        // which the loop below ignores.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int buttonsWidth = addButton.getMeasuredWidth();
        int height = addButton.getMeasuredHeight();
        int labelsWidth = 0;
        for (FloatingActionButton button : buttons) {
            if (button.getVisibility() == GONE) {
                continue;
            }
            buttonsWidth = Math.max(buttonsWidth, button.getMeasuredWidth());
            // Each visible button adds its height plus one spacing: a 56dp main button with two
            // 40dp minis gives 56 + 2 × (12 + 40) = 160dp before shadow margins and padding.
            height += buttonSpacing + button.getMeasuredHeight();
            if (button.hasShownLabel()) {
                labelsWidth = Math.max(labelsWidth, button.getLabelView().getMeasuredWidth());
            }
        }
        // The label column and its margin count only when at least one label shows.
        int width = buttonsWidth + (labelsWidth > 0 ? labelsWidth + labelsMargin : 0) + 2 * shadowMargin;
        height += 2 * shadowMargin;
        // resolveSize lets an exact or at-most spec from the parent override the wanted size.
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // All buttons are centred on one vertical line through the main button's centre, so mini
        // and normal buttons line up.
        int buttonsCenterX = (r - l) - getPaddingRight() - shadowMargin - addButton.getMeasuredWidth() / 2;
        int addButtonBottom = (b - t) - getPaddingBottom() - shadowMargin;
        int addButtonTop = addButtonBottom - addButton.getMeasuredHeight();
        addButton.layout(buttonsCenterX - addButton.getMeasuredWidth() / 2, addButtonTop,
                buttonsCenterX + addButton.getMeasuredWidth() / 2, addButtonBottom);
        int addButtonCenterY = addButtonTop + addButton.getMeasuredHeight() / 2;

        // The last declared button sits next to the main button, the first one on top.
        int nextBottom = addButtonTop - buttonSpacing;
        for (int i = buttons.size() - 1; i >= 0; i--) {
            FloatingActionButton button = buttons.get(i);
            TextView label = button.getLabelView();
            if (button.getVisibility() == GONE) {
                continue;
            }
            int top = nextBottom - button.getMeasuredHeight();
            int left = buttonsCenterX - button.getMeasuredWidth() / 2;
            button.layout(left, top, left + button.getMeasuredWidth(), nextBottom);
            // Distance from this button's centre down to the main button's centre: a button
            // centred 100px higher gets 100, and translating by it puts it on the main button.
            float collapsedY = addButtonCenterY - (top + button.getMeasuredHeight() / 2f);
            collapsedOffsets.put(button, collapsedY);

            // The label's own visibility, kept by updateLabel, decides whether it is placed.
            if (label.getVisibility() != GONE) {
                // Labels are right-aligned to the main button's left edge minus the margin, so
                // labels of mini buttons sit in the same column.
                int labelRight = buttonsCenterX - addButton.getMeasuredWidth() / 2 - labelsMargin;
                int labelTop = top + (button.getMeasuredHeight() - label.getMeasuredHeight()) / 2;
                label.layout(labelRight - label.getMeasuredWidth(), labelTop, labelRight, labelTop + label.getMeasuredHeight());
            }
            nextBottom = top - buttonSpacing;
        }
        // A layout pass outside an animation snaps the views to the current state using the fresh
        // offsets; during an animation they are left to finish.
        if (!animating) {
            applyState(false);
        }
    }

    private void applyState(boolean animate) {
        // Cancelling first lets a new toggle start from wherever a running animation has reached.
        addButton.animate().cancel();
        if (animate) {
            addButton.animate().rotation(expanded ? EXPANDED_ROTATION : 0f).setDuration(ANIMATION_DURATION);
        } else {
            addButton.setRotation(expanded ? EXPANDED_ROTATION : 0f);
        }
        for (FloatingActionButton button : buttons) {
            Float offset = collapsedOffsets.get(button);
            // A button that has no offset yet stays at translation 0 even when collapsed, though
            // it is still faded out.
            float translationY = expanded || offset == null ? 0f : offset;
            float alpha = expanded ? 1f : 0f;
            move(button, translationY, alpha, animate);
            // Labels take the same translation and fade as their button, so they collapse together
            // with it.
            move(button.getLabelView(), translationY, alpha, animate);
        }
        if (animate) {
            animating = true;
            // The flag is cleared by a delayed runnable after ANIMATION_DURATION, not by an
            // animation listener.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    animating = false;
                }
            }, ANIMATION_DURATION);
        }
    }

    private static void move(View view, float translationY, float alpha, boolean animate) {
        view.animate().cancel();
        if (animate) {
            view.animate().translationY(translationY).alpha(alpha).setDuration(ANIMATION_DURATION);
        } else {
            view.setTranslationY(translationY);
            view.setAlpha(alpha);
        }
    }

    /**
     * While collapsed only the main button takes touches; the rest passes to the views below.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false for ACTION_DOWN leaves the whole gesture to the views below; a disabled,
        // collapsed menu passes every touch. The hit test compares group coordinates with the main
        // button's layout bounds.
        if (!expanded && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (addButton.getVisibility() != VISIBLE
                    || ev.getX() < addButton.getLeft() || ev.getX() > addButton.getRight()
                    || ev.getY() < addButton.getTop() || ev.getY() > addButton.getBottom()) {
                return false;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Also the main button's click action.
     */
    public void toggle() {
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    public void expand() {
        if (!expanded) {
            expanded = true;
            applyState(true);
        }
    }

    public void collapse() {
        if (expanded) {
            expanded = false;
            applyState(true);
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * A long press on the main button runs this listener.
     */
    public void setLongClickListener(OnLongClickListener listener) {
        addButton.setOnLongClickListener(listener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // INVISIBLE keeps the main button's place, so the stack opens where it always does.
        addButton.setVisibility(enabled ? VISIBLE : INVISIBLE);
    }

    /**
     * White "+" drawn in the middle of the main button.
     */
    private static class PlusDrawable extends Drawable {
        /**
         * Stroked lines, so the stroke width sets the arm thickness.
         */
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int size;

        PlusDrawable(int size, int thickness) {
            this.size = size;
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(thickness);
            paint.setStyle(Paint.Style.STROKE);
        }

        @Override
        public void draw(Canvas canvas) {
            // Lines are centred on the exact bounds centre, so the plus stays centred however the
            // button sizes it; size 28 draws arms from cx-14 to cx+14.
            float cx = getBounds().exactCenterX();
            float cy = getBounds().exactCenterY();
            float half = size / 2f;
            canvas.drawLine(cx - half, cy, cx + half, cy, paint);
            canvas.drawLine(cx, cy - half, cx, cy + half, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Reported as translucent because everything outside the lines is transparent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
