/*
 * Draws one trip on a Google map once it is ready, and wires a share button for that map. Each
 * constructor takes one helper kind and leaves the other null. onMapReady stores the map, takes
 * the location list from whichever helper has one, then either plots the route with drawPolyLines
 * or, with no points, marks only the journal's start and finish and zooms to them. share runs last
 * in onMapReady even when the map is null. addMarker and zoom use the stored map without checking
 * it, so they need onMapReady to have stored a non-null map first.
 */
package com.milaren.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.JointType;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RoundCap;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dornevan.IApplicationMetaProperties;
import com.dornevan.QuatenusBaseApplication;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.playservices.utils.GeoUtilsPlayServices;
import com.dornevan.playservices.utils.MapUtils;
import com.dornevan.playservices.utils.ShareUtils;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.DateUtils;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.utils.LocalizedDate;
import com.dornevan.web.json.contract.response.GetLocationsFromJournalForMobileResponse;
import com.talroro.professional.utils.QuatenusProfessionalTripHelper;
import com.zenverio.R;
import com.milaren.ui.WasMyCarMap;

import java.util.ArrayList;
import java.util.List;

public class WasMyCarItemGoogleMap implements OnMapReadyCallback {

    /**
     * Null until onMapReady stores it; read by every drawing method and by the share click.
     */
    private GoogleMap googleMap;

    private final FloatingActionButton share;

    /**
     * Each constructor sets one of these two and nulls the other; later code tests the first and
     * otherwise uses the second.
     */
    private final QuatenusWasMyCarHelper quatenusWasMyCarHelper;
    private final QuatenusProfessionalTripHelper quatenusProfessionalTripHelper;

    public WasMyCarItemGoogleMap(final FloatingActionButton share, final QuatenusWasMyCarHelper quatenusWasMyCarHelper) {
        this.share = share;
        this.quatenusWasMyCarHelper = quatenusWasMyCarHelper;
        this.quatenusProfessionalTripHelper = null;
    }

    public WasMyCarItemGoogleMap(final FloatingActionButton share, final QuatenusProfessionalTripHelper quatenusProfessionalTripHelper) {
        this.share = share;
        this.quatenusProfessionalTripHelper = quatenusProfessionalTripHelper;
        this.quatenusWasMyCarHelper = null;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        if (googleMap != null) {
            // Starts as an empty list so the isEmpty test below also covers the case where neither
            // helper has locations.
            List<GetLocationsFromJournalForMobileResponse> locations = new ArrayList<>();
            // The first helper wins; the second is consulted only when the first is null or its
            // list is null. A non-null but empty list still leads to the journal branch.
            if (quatenusWasMyCarHelper != null && quatenusWasMyCarHelper.getLocationsFromJournalForMobileResponseList() != null) {
                locations = quatenusWasMyCarHelper.getLocationsFromJournalForMobileResponseList();
            } else {
                if (quatenusProfessionalTripHelper != null && quatenusProfessionalTripHelper.getLocationsFromJournalForMobileResponseList() != null) {
                    locations = quatenusProfessionalTripHelper.getLocationsFromJournalForMobileResponseList();
                }
            }
            this.googleMap.getUiSettings().setZoomControlsEnabled(false);
            this.googleMap.getUiSettings().setMapToolbarEnabled(false);
            if (locations.isEmpty()) {
                LatLng startPoint = null, stopPoint = null;
                List<LatLng> markerPoints = new ArrayList<>();
                if (quatenusWasMyCarHelper != null && quatenusWasMyCarHelper.getQuatenusJournal() != null) {
                    // Coordinates pass through floatValue, so the markers carry float rather than
                    // double precision.
                    startPoint = new LatLng(quatenusWasMyCarHelper.getQuatenusJournal().getStartLocationLatitude().floatValue(),
                            quatenusWasMyCarHelper.getQuatenusJournal().getStartLocationLongitude().floatValue());
                    stopPoint = new LatLng(quatenusWasMyCarHelper.getQuatenusJournal().getFinishLocationLatitude().floatValue(),
                            quatenusWasMyCarHelper.getQuatenusJournal().getFinishLocationLongitude().floatValue());
                } else {
                    if (quatenusProfessionalTripHelper != null && quatenusProfessionalTripHelper.getQuatenusJournal() != null) {
                        startPoint = new LatLng(quatenusProfessionalTripHelper.getQuatenusJournal().getStartLocationLatitude().floatValue(),
                                quatenusProfessionalTripHelper.getQuatenusJournal().getStartLocationLongitude().floatValue());
                        stopPoint = new LatLng(quatenusProfessionalTripHelper.getQuatenusJournal().getFinishLocationLatitude().floatValue(),
                                quatenusProfessionalTripHelper.getQuatenusJournal().getFinishLocationLongitude().floatValue());
                    }
                }
                // Without a journal in either helper, no markers are added and the camera is left
                // unchanged.
                if (startPoint != null && stopPoint != null) {
                    addMarker(startPoint, R.drawable.ic_device_on);
                    addMarker(stopPoint, R.drawable.ic_device_off);
                    markerPoints.add(startPoint);
                    markerPoints.add(stopPoint);
                    zoom(markerPoints);
                }
            } else {
                drawPolyLines(locations);
            }
        }
        share();
    }

    /**
     * Each click reads the googleMap field at that moment and shares it with three strings. These
     * are the application name, the current device code and description joined by " - ", and the
     * trip's finish date in medium format. When the first helper is null, the finish date comes
     * from the second helper's journal.
     */
    public void share() {
        this.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.shareMap(v.getContext(), null, googleMap, buildStringsForShare());
            }

            private String[] buildStringsForShare() {
                return new String[]{
                        ServiceFactory.getInstance().getService(IApplicationMetaProperties.class, QuatenusBaseApplication.get()).getApplicationName(),
                        MyCarApplicationPreferences.getInstance(QuatenusBaseApplication.get()).getCurrentDevice().getCode()
                                + " - "
                                + MyCarApplicationPreferences.getInstance(QuatenusBaseApplication.get()).getCurrentDevice().getDeviceDescription(),
                        LocalizedDate.getInstance().readerMediumFormat(DateUtils.convertEpochToDate(quatenusWasMyCarHelper != null ? quatenusWasMyCarHelper.getQuatenusJournal().getFinishLocationDateEpoch() : quatenusProfessionalTripHelper.getQuatenusJournal().getFinishLocationDateEpoch(), true))
                };
            }
        });
    }

    /**
     * Decodes the drawable and scales it to 30 by 30 pixels with filtering off, then places it at
     * a copy of the given point.
     */
    private void addMarker(final LatLng point, final int resId) {
        BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(
                BitmapFactory.decodeResource(QuatenusBaseApplication.get().getResources(), resId), 30, 30, false));
        LatLng markerPosition = new LatLng(point.latitude, point.longitude);
        googleMap.addMarker(new MarkerOptions().icon(markerIcon).position(markerPosition));
    }

    /**
     * Computes bounding limits over the points and fits the map to them. It then animates one zoom
     * level further out.
     */
    public void zoom(final List<LatLng> points) {
        GeoUtilsPlayServices.Limits limits = GeoUtilsPlayServices.getInstance().calcLimits(points);
        MapUtils.boundMap(QuatenusBaseApplication.get(), googleMap, limits);
        googleMap.animateCamera(CameraUpdateFactory.zoomOut());
    }

    /**
     * Public and safe to call before the map exists, since it returns early. It sets a map click
     * that opens WasMyCarMap for this trip. It draws only the first response's points: a start
     * marker, an end marker when there are two or more points, a blue polyline, and a zoom to the
     * route.
     */
    public void drawPolyLines(final List<GetLocationsFromJournalForMobileResponse> locations) {
        // nothing to draw on until the map is ready (onMapReady draws then)
        if (googleMap == null) return;

        List<LatLng> points = new ArrayList<>();

        googleMap.setOnMapClickListener(latLng -> {
            Intent myCarIntent = new Intent(QuatenusBaseApplication.get(), WasMyCarMap.class);
            // The millisecond epoch getters are used when the start value is positive; a value of
            // 0 falls back to the plain epoch getters for both start and finish.
            if ((quatenusWasMyCarHelper != null ? quatenusWasMyCarHelper.getQuatenusJournal().getStartLocationDateEpochMilli() : quatenusProfessionalTripHelper.getQuatenusJournal().getStartLocationDateEpochWithMilliseconds()) > 0) {
                myCarIntent.putExtra("_START_DATE", quatenusWasMyCarHelper != null ? quatenusWasMyCarHelper.getQuatenusJournal().getStartLocationDateEpochMilli() : quatenusProfessionalTripHelper.getQuatenusJournal().getStartLocationDateEpochWithMilliseconds());
                myCarIntent.putExtra("_FINISH_DATE", quatenusWasMyCarHelper != null ? quatenusWasMyCarHelper.getQuatenusJournal().getFinishLocationDateEpochMilli() : quatenusProfessionalTripHelper.getQuatenusJournal().getFinishLocationDateEpochWithMilliseconds());
            } else {
                myCarIntent.putExtra("_START_DATE", quatenusWasMyCarHelper != null ? quatenusWasMyCarHelper.getQuatenusJournal().getStartLocationDateEpoch() : quatenusProfessionalTripHelper.getQuatenusJournal().getStartLocationDateEpoch());
                myCarIntent.putExtra("_FINISH_DATE", quatenusWasMyCarHelper != null ? quatenusWasMyCarHelper.getQuatenusJournal().getFinishLocationDateEpoch() : quatenusProfessionalTripHelper.getQuatenusJournal().getFinishLocationDateEpoch());
            }
            myCarIntent.putExtra("_MENU_TYPE", "MAPSATELLITE");
            // Required because the activity is started from the application context rather than
            // from an activity.
            myCarIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            QuatenusBaseApplication.get().startActivity(myCarIntent);
        });
        if (locations.size() > 0) {
            // Any responses after the first in the list are ignored.
            List<GetLocationsFromJournalForMobileResponse.Locations> locationsForDrawing = locations.get(0).getLocations();
            if (locationsForDrawing.size() > 0) {
                addMarker(new LatLng(locationsForDrawing.get(0).getLatitude(), locationsForDrawing.get(0).getLongitude()), R.drawable.ic_device_on);
                if (locationsForDrawing.size() > 1) {
                    addMarker(new LatLng(locationsForDrawing.get(locationsForDrawing.size() - 1).getLatitude(), locationsForDrawing.get(locationsForDrawing.size() - 1).getLongitude()), R.drawable.ic_device_off);
                }
            }
            for (GetLocationsFromJournalForMobileResponse.Locations location : locationsForDrawing) {
                points.add(new LatLng(location.getLatitude(), location.getLongitude()));
            }
            if (!points.isEmpty()) {
                // Line width is 5 times the device scale; for example, a scale of 2 gives width
                // 10. Geodesic off draws straight segments between points.
                float scale = DeviceUtils.getScaleByResolution(QuatenusBaseApplication.get());
                googleMap.addPolyline(new PolylineOptions()
                        .addAll(points)
                        .jointType(JointType.ROUND)
                        .startCap(new RoundCap())
                        .endCap(new RoundCap())
                        .width(5.0f * scale)
                        .color(Color.BLUE)
                        .geodesic(false));
                zoom(points);
            }
        }
    }

}
