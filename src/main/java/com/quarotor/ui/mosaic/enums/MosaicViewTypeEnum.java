/*
 * Defines three mosaic display modes that cycle photo, satellite map, plain map and back to photo
 * through getNext(). Each mode carries an ID, a label, an icon and a GoogleMap map type. setupMenu
 * uses the current mode's icon but titles the item with the next mode's label, so the item names
 * what a tap switches to.
 */
package com.quarotor.ui.mosaic.enums;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.google.android.gms.maps.GoogleMap;
import com.zenverio.R;

public enum MosaicViewTypeEnum {

    ONLY_FOTO(0, R.string.mosaic_view_type_photo, R.drawable.ic_satellite_white_36dp_svg) {
        @Override
        public MosaicViewTypeEnum getNext() {
            return GOOGLE_MAPS_SAT;
        }

        @Override
        public int getGoogleMapType() {
            // The photo mode still reports the satellite map type.
            return GoogleMap.MAP_TYPE_SATELLITE;
        }
    },

    GOOGLE_MAPS_SAT(1, R.string.mosaic_view_type_map_sat, R.drawable.ic_map_white_36dp_svg) {
        @Override
        public MosaicViewTypeEnum getNext() {
            return GOOGLE_MAPS_MAP;
        }

        @Override
        public int getGoogleMapType() {
            return GoogleMap.MAP_TYPE_SATELLITE;
        }
    },

    GOOGLE_MAPS_MAP(2, R.string.mosaic_view_type_map, R.drawable.ic_photo_white_36dp_svg) {
        @Override
        public MosaicViewTypeEnum getNext() {
            return ONLY_FOTO;
        }

        @Override
        public int getGoogleMapType() {
            return GoogleMap.MAP_TYPE_NORMAL;
        }
    };

    private final int mNameResourceId;
    private final int mIconResourceId;
    private final int mId;

    MosaicViewTypeEnum(int id, int nameResourceId, int iconResourceId) {
        mId = id;
        mNameResourceId = nameResourceId;
        mIconResourceId = iconResourceId;
    }

    public int id() {
        return mId;
    }

    public String getName(Context context) {
        return context.getString(mNameResourceId);
    }

    public Drawable getIcon(Context context) {
        // Builds the vector drawable on every call, so each caller gets a new instance.
        return VectorDrawableCompat.create(context.getResources(), mIconResourceId, null);
    }

    public void setupMenu(Context context, MenuItem menuItem) {
        menuItem.setIcon(getIcon(context));
        // The title comes from getNext(), not from this constant. For example, while in ONLY_FOTO
        // the item reads as GOOGLE_MAPS_SAT's label.
        menuItem.setTitle(getNext().getName(context));
    }

    /**
     * Returns null for an ID with no matching mode.
     */
    public static MosaicViewTypeEnum byId(int id) {
        for (MosaicViewTypeEnum e : values()) {
            if (e.mId == id) {
                return e;
            }
        }

        return null;
    }

    public abstract MosaicViewTypeEnum getNext();

    public abstract int getGoogleMapType();
}
