package com.dornevan.playservices.utils;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.dornevan.utils.LocationUtils;

import java.util.Locale;

public class LocationUtilsPlayServices extends LocationUtils {

    /**
     * @param geopoint
     * @return latitude and longitude in DMS, joined by "+"
     */
    public static String formatAsDMS(LatLng geopoint) {

        // Latitude uses N/S and longitude E/W, joined by "+".
        return formatAsDMS(geopoint.latitude, false)

                + "+" + formatAsDMS(geopoint.longitude, true);
    }

    /**
     * formata a geopoint para decimal
     *
     * @param geopoint
     * @return latitude and longitude in decimal degrees, joined by "+"
     */
    public static String formatAsDecimal(LatLng geopoint) {

        // Location.convert may use a comma decimal separator depending on locale; replacing it
        // keeps the output as dot-decimal.
        return Location.convert(geopoint.latitude, Location.FORMAT_DEGREES).replace(",", ".") + "+"
                + Location.convert(geopoint.longitude, Location.FORMAT_DEGREES).replace(",", ".");
    }

    /**
     * @brief	return coordinate in DMS
     *
     * @param coord
     * @param isLongitude
     * @return
     */
    private static String formatAsDMS(double coord, boolean isLongitude) {
        // floor rounds negatives down (-8.5 gives -9), so adding 1 yields truncation toward zero
        // (-8) before the fraction is taken.
        double degrees = Math.floor(coord);

        // fix negative coordinates
        if (degrees < 0) {
            degrees += 1;
        }

        // Example: 38.7525 gives 38 degrees, 2709 s, hence 45 minutes and 9.00 seconds.
        double seconds = Math.abs(coord - degrees) * 3600;
        double minutes = Math.floor(seconds / 60);
        seconds = seconds - (minutes * 60);

        // roll seconds over at 60 into minutes, and minutes into degrees
        if (Math.rint(seconds) == 60) {
            ++minutes;
            seconds = 0;
        }
        if (Math.rint(minutes) == 60) {
            if (degrees < 0) {
                degrees -= 1;
            } else {
                degrees += 1;
            }

            minutes = 0;
        }

        String hemi = null;
        if (isLongitude) {
            hemi = coord < 0 ? "W" : "E";
        } else {
            hemi = coord < 0 ? "S" : "N";
        }

        // generate it

        String res = String.format(
                Locale.US,
                "%.0f%c%2.0f'%5.2f%s\"", Math.abs(degrees), (char) 0x00B0, minutes, seconds, hemi);
        // Spaces from the %2.0f and %5.2f widths become zeros, so 5 minutes prints as 05.
        res = res.replace(" ", "0");

        return res;
    }
}
