package com.bravaren.graphics;

import android.content.Context;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;

public class DrawerArrowDrawableToggle extends DrawerArrowDrawable {

    public DrawerArrowDrawableToggle(Context context) {
        super(context);
    }

    /**
     * Set progress of the arrow.
     * At 1 the vertical mirror is turned on, at 0 it is turned off.
     *
     * @param position the progress of the arrow.
     */
    @SuppressWarnings("WeakerAccess")
    public void setPosition(float position) {
        if (position == 1f) {
            // Mirroring is set before the progress so the redraw already uses the new orientation.
            setVerticalMirror(true);
        } else if (position == 0f) {
            setVerticalMirror(false);
        }
        super.setProgress(position);
    }

    @SuppressWarnings("WeakerAccess")
    public float getPosition() {
        return super.getProgress();
    }
}
