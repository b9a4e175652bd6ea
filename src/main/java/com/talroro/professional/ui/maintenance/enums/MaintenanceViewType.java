/*
 * Defines two maintenance display modes with ids 1 and 2, each tied to an icon and a title
 * resource that are resolved through a Context; byId turns a stored id back into a mode.
 */
package com.talroro.professional.ui.maintenance.enums;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.zenverio.R;

public enum MaintenanceViewType {
    LIST(1, R.drawable.ic_view_modulet_white_36dp_svg, R.string.view_as_grid),
    GRID(2, R.drawable.ic_view_list_white_36dp_svg, R.string.view_as_list);

    private final int mId;
    private final int mIconResourceId;
    private final int mTitleResourceId;

    private MaintenanceViewType(int id, int iconResourceId, int titleResourceId) {
        mId = id;
        mIconResourceId = iconResourceId;
        mTitleResourceId = titleResourceId;
    }

    public int id() {
        return mId;
    }

    public Drawable getIcon(Context context) {
        return VectorDrawableCompat.create(context.getResources(), mIconResourceId, null);
    }

    public String getTitle(Context context) {
        return context.getString(mTitleResourceId);
    }

    /**
     * Returns null for an id that no mode has, such as 0, so a caller needs its own fallback.
     */
    public static MaintenanceViewType byId(int id) {
        MaintenanceViewType ret = null;
        for (MaintenanceViewType item : values()) {
            if (item.mId == id) {
                ret = item;
                break;
            }
        }

        return ret;
    }
}
