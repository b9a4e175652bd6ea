package com.bravaren.modules;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornevan.view.AutoResizeTextView;
import com.bravaren.R;

import java.io.Serializable;

/**
 * A clickable color tile showing a name and an optional image. The enum type supplies the
 * background and text colors, and the click reports the tile's tag to the listener. When an image
 * is given, getView sets it, then waits for the first pre-draw pass to measure it and place it
 * with updateImageViewPosition. The image and listener are transient, so a deserialized tile draws
 * without an image and ignores clicks until setListener is called.
 */
public class QuatenusColorModule implements IQuatenusModule, Serializable {

    /**
     * Quantity of the offset on X axis
     */
    private static final double OFFSET_X_MULT = 0.25;
    /**
     * Quantity of the offset on Y axis
     */
    private static final double OFFSET_Y_MULT = 0.25;

    /**
     * The serialized fields are type, tag, name and imagePosition; the image and listener are not
     * serialized.
     */
    private static final long serialVersionUID = -3461064073242737196L;
    private transient IQuatenusModule.OnClickListener listener;
    QuatenusColorModuleType type;
    int tag;
    String name;
    transient Drawable image;
    private int imagePosition;

    public QuatenusColorModule(int TAG, String name,
                               QuatenusColorModuleType type, Drawable image,
                               IQuatenusModule.OnClickListener listener) {
        // Without an explicit position the image is centered.
        this(TAG, name, type, image, IMAGE_POSITION_CENTER, listener);
    }

    public QuatenusColorModule(int TAG, String name,
                               QuatenusColorModuleType type,
                               IQuatenusModule.OnClickListener listener) {
        // Creates a tile with no image, which makes getView skip the whole image branch.
        this(TAG, name, type, null, listener);
    }

    public QuatenusColorModule(int TAG, String name,
                               QuatenusColorModuleType type, Drawable image,
                               int imagePosition, IQuatenusModule.OnClickListener listener) {
        this.tag = TAG;
        this.name = name;
        this.type = type;
        this.listener = listener;
        this.image = image;
        this.imagePosition = imagePosition;
    }

    @Override
    public View getView(Context mContext, int width, int height) {

        // The context must be an Activity to provide the inflater.
        LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();

        View view = inflater.inflate(R.layout.color_button_module, null);

        RelativeLayout layout = view.findViewById(R.id.colorlayout);

        // Before Honeycomb the tile is 10 px shorter than requested.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    width, height - 10);
            view.setLayoutParams(params);
        } else {
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    width, height);
            view.setLayoutParams(params);
        }

        // --- title ---
        TextView title = layout.findViewById(R.id.title);
        final ImageView imageView = layout.findViewById(R.id.image);

        // The image is placed only when both a drawable and an image view in the layout exist.
        if (image != null && imageView != null) {
            // we put the image first in order to get measured
            imageView.setImageDrawable(image);

            // The listener is added only when SDK_INT is greater than GINGERBREAD_MR1 (API 10),
            // because updateImageViewPosition uses getX and setX. Below that level the image
            // simply stays where the layout puts it.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                ViewTreeObserver vto = imageView.getViewTreeObserver();
                vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        // we remove the listener in order to not be called in a loop due to the
                        // position
                        imageView.getViewTreeObserver().removeOnPreDrawListener(this);

                        // we place the image according to its position
                        updateImageViewPosition(imageView);

                        // Returning true lets the current frame draw, while the moved view is laid
                        // out on a later pass.
                        return true;
                    }
                });
            }
        }

        // type must be non-null here and below, since its color resources are read
        // unconditionally.
        if (title != null) {
            title.setTextSize(40);
            title.setText(name);
            title.setTextColor(mContext.getResources().getColor(
                    type.getColorTextRes()));

            // For an AutoResizeTextView, a maximum size of 50 is also set after the fixed size of
            // 40.
            if (title instanceof AutoResizeTextView) {
                ((AutoResizeTextView) title).setMaxTextSize(50);
            }
        }

        // The background color is applied to the inner colorlayout, not to the inflated root view.
        layout.setBackgroundColor(mContext.getResources().getColor(
                type.getColorBackgroundRes()));

        (view.findViewById(R.id.ripple)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start();
            }
        });

        return view;
    }

    @SuppressLint("NewApi")
    private void updateImageViewPosition(ImageView imageView) {
        // Measured sizes are valid here because the method runs from a pre-draw callback, after
        // layout.
        int imageHeight = imageView.getMeasuredHeight();
        int imageWidth = imageView.getMeasuredWidth();

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView
                .getLayoutParams();

        int x = (int) imageView.getX();
        int y = (int) imageView.getY();

        // Corner positions align the image to that corner and then push it a quarter of its size
        // outward. For a 100x80 image at TOP_LEFT with x=0 and y=0, this gives x = 0 - 25 = -25
        // and y = 0 - 20 = -20, so the image overhangs the corner. CENTER only centers the image,
        // with no offset. Any other value adds no rule and no shift.
        switch (imagePosition) {
            case IMAGE_POSITION_CENTER:
                params.addRule(RelativeLayout.CENTER_IN_PARENT);

                imageView.setScaleType(ScaleType.CENTER_INSIDE);
                break;
            case IMAGE_POSITION_TOP_LEFT:
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                imageView.setScaleType(ScaleType.CENTER_CROP);

                x -= (int) (OFFSET_X_MULT * imageWidth);
                y -= (int) (OFFSET_Y_MULT * imageHeight);
                break;
            case IMAGE_POSITION_TOP_RIGHT:
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                imageView.setScaleType(ScaleType.CENTER_CROP);

                x += (int) (OFFSET_X_MULT * imageWidth);
                y -= (int) (OFFSET_Y_MULT * imageHeight);
                break;
            case IMAGE_POSITION_BOTTOM_LEFT:
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                imageView.setScaleType(ScaleType.CENTER_CROP);

                x -= (int) (OFFSET_X_MULT * imageWidth);
                y += (int) (OFFSET_Y_MULT * imageHeight);
                break;
            case IMAGE_POSITION_BOTTOM_RIGHT:
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                imageView.setScaleType(ScaleType.CENTER_CROP);

                x += (int) (OFFSET_X_MULT * imageWidth);
                y += (int) (OFFSET_Y_MULT * imageHeight);
                break;
        }

        // The rules must be set back on the view for a RelativeLayout to apply them.
        imageView.setLayoutParams(params);

        // The x and y offsets are set as absolute positions from the values read before the new
        // rules take effect.
        imageView.setX(x);
        imageView.setY(y);
    }

    /**
     * Reports this tile's tag to the current listener; it does nothing when the listener is null.
     */
    public void start() {
        if (listener != null) {
            listener.onClick(tag);
        }
    }

    public void setListener(
            IQuatenusModule.OnClickListener
                    listener) {
        this.listener = listener;
    }

    /**
     * Each constant bundles a background color, a text color and a button drawable resource;
     * getView reads only the two colors.
     */
    public enum QuatenusColorModuleType {
        WHITE(R.color.q_color_module_white_background,
                R.color.q_color_module_white_text,
                R.drawable.button_white),

        BLACK(R.color.q_color_module_black_background,
                R.color.q_color_module_black_text,
                R.drawable.button_black),

        RED(R.color.q_color_module_red_background,
                R.color.q_color_module_red_text,
                R.drawable.button_red),

        GREEN(R.color.q_color_module_green_background,
                R.color.q_color_module_green_text,
                R.drawable.button_green),

        BLUE(R.color.q_color_module_blue_background,
                R.color.q_color_module_blue_text,
                R.drawable.button_blue),

        YELLOW(R.color.q_color_module_yellow_background,
                R.color.q_color_module_yellow_text,
                R.drawable.button_yellow),

        ORANGE(R.color.q_color_module_orange_background,
                R.color.q_color_module_orange_text,
                R.drawable.button_orange);

        private int colorBackgroundRes;
        private int colorTextRes;
        private int drawableBackgroundRes;

        QuatenusColorModuleType(int colorBackgroundRes, int colorTextRes,
                                int drawableBackgroundRes) {
            this.colorBackgroundRes = colorBackgroundRes;
            this.colorTextRes = colorTextRes;
            this.drawableBackgroundRes = drawableBackgroundRes;
        }

        public int getColorBackgroundRes() {
            return colorBackgroundRes;
        }

        public int getColorTextRes() {
            return colorTextRes;
        }

        @SuppressWarnings("WeakerAccess")
        public int getDrawableBackgroundRes() {
            return drawableBackgroundRes;
        }
    }

}
