/*
 * Helpers that turn plain values into Google Maps objects: a latitude/longitude pair becomes a
 * LatLng, a Drawable becomes a marker icon, and a GeoUtilsPlayServices.Limits box becomes a camera
 * move that fits it on screen.
 */
package com.dornevan.playservices.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.dornevan.playservices.R;
import com.dornevan.utils.ImageUtils;

public class MapUtils {

    public static LatLng toGeoPoint(double lat, double lng) {
        return new LatLng(lat, lng);
    }


    public static BitmapDescriptor getBitmapDescriptor(Context ctx, Drawable logo) {
        return getBitmapDescriptor(ctx, logo, true);
    }


    public static BitmapDescriptor getBitmapDescriptor(Context ctx, Drawable logo, boolean localImage) {

        // A null drawable falls back to the library's bundled generic marker resource, so callers
        // always get an icon.
        if (logo == null) {
            return BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_generic);
        }

        // The drawable is rendered to a bitmap first, because BitmapDescriptorFactory builds
        // descriptors from bitmaps or resources, not from drawables.
        Bitmap bitmapCropped = ImageUtils.drawableToBitmap(logo);

        return BitmapDescriptorFactory.fromBitmap(bitmapCropped);
    }


    public static void boundMap(Context ctx, GoogleMap map, GeoUtilsPlayServices.Limits limits) {

        LatLng posNE = new LatLng(limits.getLatitudeMax(), limits.getLongitudeMax());
        LatLng posNO = new LatLng(limits.getLatitudeMax(), limits.getLongitudeMin());
        LatLng posSE = new LatLng(limits.getLatitudeMin(), limits.getLongitudeMax());
        LatLng postSO = new LatLng(limits.getLatitudeMin(), limits.getLongitudeMin());

        // The builder returns the smallest bounds that contain all four corners.
        LatLngBounds area = new LatLngBounds.Builder()
                .include(posNE)
                .include(posNO)
                .include(posSE)
                .include(postSO)
                .build();

        if (map != null) {
            // 20 is the padding in pixels kept between the bounds and the map edge. The bounds are
            // built even when the map is null, so null limits still throw.
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(area, 20));
        }

    }

}
