/*
 * Maintains an editable area (an ordered list of points, open or closed) on a Google Map and keeps
 * the map in step with it. Map taps and marks at the device's current location append points.
 * Every edit then calls drawArea, which wipes the map, redraws one marker per point plus a filled
 * polygon once the area is closed, and refreshes the activity's title line. Dragging a marker
 * either moves its point or, when dropped on the trash image, deletes it after a yes/no prompt.
 * setArea and setTrashImage must be called before taps or drags reach this manager, and callers
 * pair startListeners with stopListeners.
 */
package com.ixberex.quatenus.components.mapareaeditor.managers;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.dornevan.IApplicationMetaProperties;
import com.dornevan.dal.LocationManagerConfigurations;
import com.dornevan.playservices.dal.GeoLocation;
import com.dornevan.playservices.utils.GeoUtilsPlayServices;
import com.dornevan.playservices.utils.MapUtils;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.utils.GeoUtils;
import com.dornevan.utils.ImageUtils;
import com.dornevan.utils.MessageBox;
import com.ixberex.quatenus.components.R;
import com.ixberex.quatenus.components.mapareaeditor.activities.MapAreaEditorActivityV2;
import com.ixberex.quatenus.components.mapareaeditor.dataobjects.Area;
import com.ixberex.quatenus.components.mapareaeditor.dataobjects.Point;
import com.ixberex.quatenus.components.mapareaeditor.interfaces.IAccuracyChangeListener;
import com.ixberex.quatenus.components.mapareaeditor.listeners.MapLocationListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MapManagerV2 implements IAccuracyChangeListener, GoogleMap.OnMapClickListener, GoogleMap.OnMarkerDragListener {
    private MapAreaEditorActivityV2 parentActivity;
    private PolygonOptions polygonOptions;
    private ImageView trashImage;
    /**
     * Only ever cleared, in remove(android.graphics.Point); nothing adds to it.
     */
    private List<Marker> items = new ArrayList<>();
    private LocationListener onLocationChange;
    /**
     * Parallel to the area's points: drawArea rebuilds it in point order, so index i here is index
     * i in area.getPoints(), which findPoint relies on.
     */
    private ArrayList<Marker> markers = new ArrayList<Marker>();
    private LocationManager locationMaganer = null;
    private Area area;
    private ColorManager colorManager;
    private BitmapDescriptor descriptor;
    /**
     * Index of the point being dragged, or -1 once a drag has ended; it starts at the int default
     * of 0 until the first drag sets it.
     */
    private int currentDragPoint;
    private GoogleMap map;

    /**
     * Registers itself as the map's click and marker-drag listener, and builds one rounded marker
     * icon that every drawn marker reuses.
     */
    public MapManagerV2(MapAreaEditorActivityV2 parentActivity, GoogleMap map) {
        this.map = map;
        this.onLocationChange = new MapLocationListener(this);
        this.parentActivity = parentActivity;

        map.setOnMapClickListener(this);
        map.setOnMarkerDragListener(this);
        this.descriptor = BitmapDescriptorFactory.fromBitmap(ImageUtils.getRoundedCornerBitmap(this.parentActivity, ((BitmapDrawable) parentActivity.getResources().getDrawable(R.drawable.ic_marker_generic)).getBitmap()));
    }

    public void onMapClick(LatLng clickedPoint) {
        // The tapped position is copied into a new LatLng before it is turned into an area point.
        Point point = Point.buildFromGeoPoint(new LatLng(clickedPoint.latitude, clickedPoint.longitude));

        // Points are appended only while the area is open; the tap is also skipped when the point
        // list already contains the tapped LatLng.
        if (!(getArea().isClosed() || getArea().getPoints().contains(clickedPoint))) {
            getArea().addPoint(point);
            drawArea(this.parentActivity);
        }
    }

    /**
     * Fetches the system location service once and caches it for every later call.
     */
    private LocationManager getLocationManager() {
        if (this.locationMaganer == null) {
            this.locationMaganer = (LocationManager) this.parentActivity.getSystemService(Context.LOCATION_SERVICE);
        }
        return this.locationMaganer;
    }

    /**
     * Appends the device's last known position as a point. Nothing happens when no position is
     * known, and a toast is shown instead when the area already contains that point.
     */
    public void markPoint() {
        GeoLocation geolocation = new GeoLocation(GeoUtils.getMyLocation(getLocationManager()));
        if (geolocation.getGeoPoint() != null) {
            Point point = Point.buildFromGeoPoint(geolocation.getGeoPoint());
            if (getArea().containsPoint(point)) {
                Toast.makeText(this.parentActivity, R.string.position_exists_message, Toast.LENGTH_LONG).show();
            } else {
                getArea().addPoint(point);
                drawArea(this.parentActivity);
            }
        }
    }

    /**
     * With no points, moves the camera to the current position at zoom 19, or leaves it alone if
     * no position is known. Otherwise it fits the camera to the limits of the area's points.
     */
    public void centerMap() {
        if (getArea() == null || getArea().getGeoPoints().size() <= 0) {
            Location myLocation = GeoUtils.getMyLocation(getLocationManager());
            if (myLocation != null) {
                GeoLocation myGeoLocation = new GeoLocation(myLocation);
                LatLng ll = new LatLng(myGeoLocation.getLatitude(), myGeoLocation.getLongitude());
                CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(ll.latitude, ll.longitude), 19);
                this.map.moveCamera(update);
                return;
            }
            return;
        }

        GeoUtilsPlayServices.Limits limits = GeoUtilsPlayServices.getInstance().calcLimits(getArea().getGeoPoints());
        MapUtils.boundMap(this.parentActivity.getBaseContext(), this.map, limits);
    }

    public void setArea(Area area) {
        this.area = area;
    }

    /**
     * One removeUpdates call cancels both the GPS and network registrations made in
     * startListeners, because both use the same listener object.
     */
    public void stopListeners() {
        if (!(getLocationManager() == null || this.onLocationChange == null)) {
            getLocationManager().removeUpdates(this.onLocationChange);
        }
    }

    /**
     * Needs an IApplicationMetaProperties service registered with ServiceFactory; its settings
     * give the minimum time and distance between updates for each provider.
     */
    public void startListeners() {
        IApplicationMetaProperties ApplicationConfigurations =
                ServiceFactory.getInstance().getService(IApplicationMetaProperties.class);
        LocationManagerConfigurations locManConf = ApplicationConfigurations.getLocationManagerConfigurations();

        // Each provider is registered only if the device reports it, so a device without GPS still
        // gets network updates.
        if (getLocationManager().getAllProviders().contains("gps")) {
            getLocationManager().requestLocationUpdates("gps",
                    locManConf.getMinimumUpdateTimeGPS(),
                    locManConf.getMinimumDistanceGPS(),
                    this.onLocationChange);
        }

        if (getLocationManager().getAllProviders().contains("network")) {
            getLocationManager().requestLocationUpdates("network",
                    locManConf.getMinimumUpdateTimeWiFi(),
                    locManConf.getMinimumDistanceWiFi(),
                    this.onLocationChange);
        }
    }

    public Area getArea() {
        return this.area;
    }

    /**
     * Removes only the newest point, and only while the area is open and non-empty. For example,
     * with three points it calls remove(2).
     */
    public void undoLastPoint() {
        if (!getArea().isClosed() && getArea().getGeoPoints().size() > 0) {
            remove(getArea().getGeoPoints().size() - 1);
        }
    }

    /**
     * A position of -1 is ignored. Otherwise the index is turned into its Point, which is then
     * removed through the area, and the map is redrawn.
     */
    public void remove(int position) {
        if (position > -1) {
            Point point = this.area.getPoints().get(position);
            getArea().removePoint(point);
            drawArea(this.parentActivity);
        }
    }

    /**
     * Closing the area makes drawArea add the polygon and draw markers that can't be dragged;
     * reopening draws them draggable again.
     */
    public void setIsClosed(boolean close) {
        getArea().setIsClosed(close);
        drawArea(this.parentActivity);
    }

    public void clearPoints() {
        getArea().clearAllPoints();
        getArea().setIsClosed(false);
        drawArea(this.parentActivity);
    }

    /**
     * Ignores its argument: it empties the area, reopens it and clears items, but does not redraw
     * the map.
     */
    public void remove(android.graphics.Point point) {
        getArea().clearAllPoints();
        getArea().setIsClosed(false);
        items.clear();
    }

    public void addObserver(MapAreaEditorActivityV2 activity) {
    }

    /**
     * The map is cleared first, so every call rebuilds all markers and the polygon from the area
     * alone; no map object outlives a redraw except through the markers list.
     */
    public void drawArea(Context context) {
        LatLngBounds.Builder cameraBoundsBuilder = new LatLngBounds.Builder();
        this.map.clear();

        // With no points there is nothing to draw, so the camera is centred on the device position
        // instead.
        if (this.area == null || this.area.getPoints().size() == 0) {
            centerMapOnCurrentPosition();
        } else {
            this.polygonOptions = new PolygonOptions();
            // Stroke and fill use the same colour string, taken from the colour manager for the
            // area's colour.
            this.polygonOptions.strokeColor(Color.parseColor(getColorManager().getAreaColorWithAlpha(this.area.getColor())));
            this.polygonOptions.fillColor(Color.parseColor(getColorManager().getAreaColorWithAlpha(this.area.getColor())));

            this.markers.clear();
            for (Point point : this.area.getPoints()) {
                LatLng loc = new LatLng(point.getLatitudeMicroDegrees(), point.getLongitudeMicroDegrees());
                // Vertices are added to the polygon only for a closed area; an open area shows
                // markers alone.
                if (this.area.isClosed()) {
                    this.polygonOptions.add(loc);
                }
                cameraBoundsBuilder.include(loc);

                // The title holds both coordinates to six decimals under a US locale. findPoint
                // matches markers by this text, so two points that agree to six decimals match the
                // first one.
                String title = String.format(Locale.US, "[%s: %.6f; %s: %.6f]", context.getResources().getString(R.string.dlg_lbl_latitude), loc.latitude, context.getResources().getString(R.string.dlg_lbl_longitude), loc.longitude);

                // Markers can be dragged only while the area is open.
                Marker createMarker = this.map.addMarker(new MarkerOptions().position(loc).title(title).icon(this.descriptor).draggable(!this.area.isClosed()));
                this.markers.add(createMarker);
            }

            if (this.area.isClosed()) {
                this.map.addPolygon(this.polygonOptions);
            }
        }
        // The title shows the accuracy of the last known fix, or 0 when no fix is known.
        Location myLocation = GeoUtils.getMyLocation(this.parentActivity);
        float f = myLocation != null ? myLocation.getAccuracy() : 0.0f;
        setInformationBar(f);
    }

    /**
     * Builds a line such as "Description - <accuracy text> [N <points label>]". The description
     * part is left out when it is null or empty. The accuracy is rounded first, so 12.6 m is shown
     * as 13.
     */
    private void setInformationBar(float accuracy) {
        StringBuffer strBuffer = new StringBuffer();

        if (!(getArea().getDescription() == null || getArea().getDescription().equals(""))) {
            strBuffer.append(getArea().getDescription() + " - ");
        }
        strBuffer.append(String.format(this.parentActivity.getResources().getString(R.string.accuracy), Integer.valueOf(Math.round(accuracy))))
                 .append(String.format(" [%d %s]", Integer.valueOf(this.area.getPoints().size()), this.parentActivity.getResources().getString(R.string.points_acronym)));

        this.parentActivity.setMapTitle(strBuffer.toString());
    }

    private void centerMapOnCurrentPosition() {
        Location loc = GeoUtils.getMyLocation(getLocationManager());
        if (loc != null) {
            GeoLocation myGeoLocation = new GeoLocation(loc);
            LatLng ll = new LatLng(myGeoLocation.getLatitude(), myGeoLocation.getLongitude());
            CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(ll.latitude, ll.longitude), 19);
            this.map.moveCamera(update);
        }
    }

    /**
     * Does nothing for a missing or empty area; otherwise fits the camera to the area's points.
     */
    public void boundMap() {
        if (getArea() != null && getArea().getGeoPoints().size() != 0) {
            GeoUtilsPlayServices.Limits limits = GeoUtilsPlayServices.getInstance().calcLimits(getArea().getGeoPoints());
            MapUtils.boundMap(this.parentActivity.getBaseContext(), this.map, limits);
        }
    }

    private ColorManager getColorManager() {
        if (this.colorManager == null) {
            this.colorManager = new ColorManager();
        }
        return this.colorManager;
    }

    public void accuracyChanged(float accuracy) {
    }

    /**
     * Vibrates, records which point is being dragged and shows the pulsing trash image on the UI
     * thread. trashImage must already be set, because it is used here without a null check.
     */
    public void onMarkerDragStart(Marker marker) {
        DeviceUtils.vibrate(this.parentActivity, 300);
        this.currentDragPoint = findPoint(marker);
        this.parentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Animation a = AnimationUtils.loadAnimation(MapManagerV2.this.parentActivity, R.anim.forever_scale_animation);
                a.reset();

                trashImage.setVisibility(View.VISIBLE);
                trashImage.startAnimation(a);
            }
        });
    }

    public void onMarkerDrag(Marker marker) {

    }

    /**
     * A drag whose marker matched no point (index -1) is ignored.
     */
    public void onMarkerDragEnd(final Marker marker) {
        if (this.currentDragPoint >= 0) {
            // The marker's final map position is turned into screen pixels, so it can be compared
            // with the trash image's on-screen rectangle.
            android.graphics.Point p = this.map.getProjection().toScreenLocation(marker.getPosition());
            // The index is copied into a final local because currentDragPoint is reset to -1
            // below, before the user answers the dialog.
            final int pointToDelete = this.currentDragPoint;

            if (hitTrash(p)) {
                MessageBox.msgBoxYesNo(this.parentActivity,
                                       this.parentActivity.getResources().getString(R.string.clear_point_title),
                                       this.parentActivity.getResources().getString(R.string.clear_point_message),
                        new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // 0 is the "yes" answer of the message box
                        if (which == 0) {
                            MapManagerV2.this.area.getPoints().remove(pointToDelete);
                            MapManagerV2.this.drawArea(MapManagerV2.this.parentActivity);
                        }
                        hideTrash();
                    }
                });
            } else {
                Point point = Point.buildFromGeoPoint(new LatLng(marker.getPosition().latitude, marker.getPosition().longitude));

                // Removing and then inserting at the same index replaces the point in place and
                // keeps the vertex order. An out-of-range index appends the point instead.
                if (this.currentDragPoint < this.area.getPoints().size()) {
                    this.area.getPoints().remove(this.currentDragPoint);
                    this.area.getPoints().add(this.currentDragPoint, point);
                } else {
                    this.area.getPoints().add(point);
                }

                drawArea(this.parentActivity);
            }
            // Cleared after every handled drag, so a later drag end with no matching point does
            // nothing.
            this.currentDragPoint = -1;
        }
    }

    /**
     * Returns the marker's index in markers, found by title, or -1 when the area has no points or
     * no title matches.
     */
    private int findPoint(Marker marker) {
        if (this.area == null || this.area.getPoints().size() <= 0) {
            return -1;
        }

        for (int i = 0; i < this.markers.size(); i++) {
            if (marker.getTitle().equals(this.markers.get(i).getTitle())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The rectangle is the trash view's left, top, right and bottom edges within its parent,
     * checked against the drop position in screen pixels.
     */
    private boolean hitTrash(android.graphics.Point point) {
        Rect rect = new Rect();

        rect.set(this.trashImage.getLeft(),
                this.trashImage.getTop(),
                this.trashImage.getRight(),
                this.trashImage.getBottom());

        if (rect.contains(point.x, point.y)) {
            return true;
        }
        return false;
    }

    private void hideTrash() {
        this.trashImage.setVisibility(View.GONE);
        this.trashImage.clearAnimation();
    }

    /**
     * Tapping the trash image hides it, which also stops its animation.
     */
    public void setTrashImage(ImageView imageView) {
        this.trashImage = imageView;
        if (this.trashImage != null) {
            this.trashImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    hideTrash();
                }
            });
        }
    }
}
