/*
 * Defines what information a mosaic view can show, each with a numeric ID and a localized label.
 * byId maps a stored ID back to a constant and returns null when none matches.
 */
package com.quarotor.ui.mosaic.enums;

import android.content.Context;

import com.zenverio.R;

public enum  MosaicViewInfoTypeEnum {

    EVENT_DESCRIPTION(0, R.string.event_description),
    DEVICE(1, R.string.device),
    USER(2, R.string.user);

    private final int mNameResId;
    private final int mId;

    MosaicViewInfoTypeEnum(int id, int nameResId) {
        mId = id;
        mNameResId = nameResId;
    }

    public int id() {
        return mId;
    }

    public String getName(Context context) {
        return context.getString(mNameResId);
    }

    public static MosaicViewInfoTypeEnum byId(int id) {
        for (MosaicViewInfoTypeEnum e : values()) {
            if (e.mId == id) {
                return e;
            }
        }

        return null;
    }
}
