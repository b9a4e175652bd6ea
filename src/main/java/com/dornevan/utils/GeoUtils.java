/*
 * Looks up the device position and addresses through the Android location and geocoder services,
 * and turns a bearing into a compass label. The location overloads all end in the LocationManager
 * version, which prefers the GPS last-known fix and falls back to the network provider. The
 * Context versions first require fine-location permission. The compass method reads a string array
 * once into a static cache that every later call shares, and the two geocoder searches return null
 * when nothing is found or the lookup fails.
 */
package com.dornevan.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;

import com.dornevan.R;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class GeoUtils {

    /**
     * Filled from resources on the first getCompassCardLabel call and reused after that; it needs
     * at least eight entries, one for each 45-degree sector.
     */
    private static String compassCardItems[] = null;

    public static Location getMyLocation(LocationManager locationManager) {
        return getMyLocation(locationManager, true);
    }

    /**
     * With checkAge, a GPS fix older than 60000 ms or a missing one switches to the network
     * provider; without it, only a missing fix does. The network result may itself be null, and it
     * is returned as is.
     */
    public static Location getMyLocation(LocationManager locationManager, boolean checkAge) {
        // Start with the last known GPS location
        Location lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        Boolean usedLocationProvider;
        if (checkAge) {
            // Check if we really have a last known location and if the time passed is bigger than 1 minutes
            usedLocationProvider = true;
            if (lastLocation != null) {
                usedLocationProvider = System.currentTimeMillis() - lastLocation.getTime() > 60000;
            }
        } else {
            // only check if the location is null
            usedLocationProvider = lastLocation == null;
        }
        if (usedLocationProvider) {
            // if the minute has passed, get the mobile/wifi approximation provider value
            lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        return lastLocation;
    }

    public static Location getMyLocation(Context m_context) {
        return getMyLocation(m_context, true);
    }

    public static Location getMyLocation(Context m_context, boolean checkAge) {
        // Without fine-location permission no provider is queried and null comes back.
        if (m_context.checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            LocationManager locationManager = (LocationManager) m_context.getSystemService(Context.LOCATION_SERVICE);
            return getMyLocation(locationManager, checkAge);
        } else {
            return null;
        }
    }

    /**
     * Counts the GPS satellites used in the current fix
     */
    public static Short getNumberOfSatelitesInFix(LocationManager locationManager) {
        Short gps_satellites = (short) 0;
        // With no GPS status the count stays at 0.
        GpsStatus gps_status = locationManager.getGpsStatus(null);
        if (gps_status != null) {
            Iterable<GpsSatellite> satellites = gps_status.getSatellites();
            Iterator<GpsSatellite> satellitesIterator = satellites.iterator();
            while (satellitesIterator != null && satellitesIterator.hasNext()) {
                if (satellitesIterator.next().usedInFix()) {
                    gps_satellites++;
                }
            }
        }

        return gps_satellites;
    }

    public static String getCompassCardLabel(Context context, float degrees) {

        if (compassCardItems == null) {
            compassCardItems = context.getResources().getStringArray(R.array.compass_card);
        }

        // Bearings above 360 are wrapped, so 405 becomes 45. Example: 100 gives 100/45 = 2.22,
        // which rounds to sector 2, and exactly 360 gives 8, which % 8 maps back to sector 0.
        if (degrees > 360) {
            degrees = degrees % 360;
        }

        //Découpage des orientations
        // 0 : Nord
        // 1 : nord est
        // 2 : est
        // 3 : sud est
        // 4 : sud
        // 5 : sud ouest
        // 6 : ouest
        // 7 : nord ouest
        int index = Math.round(degrees / 45) % 8;

        //Pour etre toujours sur
        if (index < 0 || index >= 8) {
            // Java's % keeps the sign, so an index outside 0..7 can only come from a negative
            // bearing; it is replaced by sector 0.
            index = 0;
        }

        return compassCardItems[index];
    }

    public static Address searchLocationByName(Context m_context, String searchCriteria) {
        if (m_context == null) {
            return null;
        }

        Geocoder coder = new Geocoder(m_context, Locale.getDefault());
        List<Address> addresses = null;
        Address finalAddress = null;
        try {
            // Asks for at most one match, so the loop ends with that single address in
            // finalAddress.
            addresses = coder.getFromLocationName(searchCriteria, 1);
            if (addresses == null) return null;
            for (Address al : addresses) {
                al.getAddressLine(1);
                finalAddress = al;
            }
        } catch (IOException e) {
            // On an I/O failure the trace is printed and null is returned, because finalAddress is
            // still unset.
            e.printStackTrace();
        }

        return finalAddress;
    }

    public static Address searchLocationByPosition(Context mContext, Double latitude,  Double longitude) {
        Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
        List<Address> addresses = null;
        Address address = null;

        try {
            // At most one result is requested; a null or empty list and an I/O failure both leave
            // the result null.
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                address = addresses.get(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return address;
    }
}
