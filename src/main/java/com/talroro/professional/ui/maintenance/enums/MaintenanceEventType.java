/*
 * Pairs each maintenance event state with a color and a vector icon resource; getIcon tints the
 * icon with the same color that getColor resolves, so the icon and color of a state always match.
 */
package com.talroro.professional.ui.maintenance.enums;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.dornevan.utils.ImageUtils;
import com.zenverio.R;

public enum MaintenanceEventType {
    ONCOMING(R.color.maintenance_oncoming, R.drawable.ic_warning_svg),
    OUTDATED(R.color.maintenance_outdated, R.drawable.ic_error_svg);

    private final int mColorResId;
    private final int mIconResId;
    MaintenanceEventType(int colorResId, int iconResId){
        mColorResId = colorResId;
        mIconResId = iconResId;
    }

    public int getColor(Context context) {
        return ContextCompat.getColor(context, mColorResId);
    }

    /**
     * A new drawable is created and tinted on each call, using the Context's current resources.
     */
    public Drawable getIcon(Context context) {
        return ImageUtils.tintDrawable(VectorDrawableCompat.create(context.getResources(),
                                                                   mIconResId,
                                                                   null),
                                       getColor(context));
    }
}
