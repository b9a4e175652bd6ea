/*
 * Defines the mosaic filters, each with a numeric ID and a localized label. byId looks a filter up
 * by its ID and returns null for an unknown one. getNames lists the labels in declaration order.
 */
package com.quarotor.ui.mosaic.enums;

import android.content.Context;

import com.zenverio.R;

import java.util.ArrayList;
import java.util.List;

public enum MosaicFilterEnum {

    ONLY_PHOTO(0, R.string.mosaic_only_photo),
    ONLINE(1, R.string.mosaic_online);

    private final int mNameResId;
    private final int mId;

    MosaicFilterEnum(int id, int nameResId) {
        mId = id;
        mNameResId = nameResId;
    }

    public int id() {
        return mId;
    }

    public String getName(Context context) {
        return context.getString(mNameResId);
    }

    public static MosaicFilterEnum byId(int id) {
        for (MosaicFilterEnum e : values()) {
            if (e.mId == id) {
                return e;
            }
        }

        return null;
    }

    public static String[] getNames(Context context) {
        List<String> names = new ArrayList<>();
        for (MosaicFilterEnum e : values()) {
            names.add(e.getName(context));
        }

        // Label i belongs to values()[i], so the array can back an indexed choice list.
        return names.toArray(new String[names.size()]);
    }
}
