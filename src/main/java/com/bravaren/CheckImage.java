/*
 * Combines an image and a checkbox inflated from a layout, plus a progress bar. Clicks on either
 * child are forwarded, each to its own listener, with the CheckImage as source. The checked state
 * lives in isChecked: a checkbox click copies it in, setChecked writes it and invalidates, and
 * onDraw pushes it back into the checkbox and shows or hides the checkbox by isCheckable.
 */
package com.bravaren;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

public class CheckImage  extends FrameLayout {
    private View.OnClickListener onImageClickListener = null;
    private View.OnClickListener onCheckClickListener = null;

    private CheckBox cb = null;
    private ImageView img = null;
    /**
     * Last value passed to setId; the real view id is kept by View.
     */
    private int id;
    private final ProgressBar progressBar;

    /**
     * The source of truth for the checkbox; onDraw overwrites the checkbox with it on every draw.
     */
    private boolean isChecked;
    /**
     * Starts true; while false, onDraw hides the checkbox, but isChecked is kept.
     */
    private boolean isCheckable;

    public CheckImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets onDraw run for this ViewGroup; without it the checkbox would never be synced to
        // isChecked.
        setWillNotDraw(false);

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.checkimage, this);

        isCheckable = true;
        progressBar = findViewById(R.id.progressbar);

        cb = (CheckBox)this.findViewById(R.id.checkimagecb);
        img = (ImageView)this.findViewById(R.id.checkimage);

        cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copied before notifying, so a listener that calls isChecked() sees the new
                // state.
                isChecked = cb.isChecked();
                if (onCheckClickListener != null) {
                    onCheckClickListener.onClick(CheckImage.this);
                }
            }
        });

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onImageClickListener != null) {
                    onImageClickListener.onClick(CheckImage.this);
                }
            }
        });
    }

    public ImageView getImageView() {
        return img;
    }

    public void setImage(Drawable drawable) {
        img.setImageDrawable(drawable);
    }

    public void setImage(int drawableId) {
        img.setImageResource(drawableId);
    }

    public int getId() {
        // Answered by View; the id field is written by setId but never read.
        return super.getId();
    }

    public void setId(int value) {
        id = value;
        super.setId(value);
    }

    public View.OnClickListener getOnImageClickListener() {
        return onImageClickListener;
    }

    public void setOnImageClickListener(View.OnClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }

    public View.OnClickListener getOnCheckClickListener() {
        return onCheckClickListener;
    }

    public void setOnCheckClickListener(View.OnClickListener onCheckClickListener) {
        this.onCheckClickListener = onCheckClickListener;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Visibility is set before drawing and the check state after, so the next invalidate reapplies
     * both. Example: setChecked(true) invalidates, then onDraw calls cb.setChecked(true).
     */
    protected void onDraw(Canvas canvas)
    {
        if (isCheckable)
            this.cb.setVisibility(VISIBLE);
        else
            this.cb.setVisibility(GONE);
        super.onDraw(canvas);

        cb.setChecked(isChecked);
    }

    public void setChecked(boolean value)
    {
        isChecked = value;

        invalidate();
    }

    public boolean isCheckable() {
        return isCheckable;
    }

    public void setCheckable(boolean checkable) {
        // No invalidate here, so the checkbox shows or hides only on the next draw.
        isCheckable = checkable;
    }

    public void setProgressVisibility(boolean value)
    {
        // Hidden uses GONE, so the bar takes no layout space.
        progressBar.setVisibility(value ? VISIBLE : GONE);
    }
}
