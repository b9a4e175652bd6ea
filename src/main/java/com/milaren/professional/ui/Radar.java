/*
 * Shows a radar map around one chosen center and draws what lies within a radius in kilometres
 * around it. The center is an external point given through setCenter, the phone's own fix, or the
 * current device's last reported location. The loadLocations runnable runs on a worker thread and
 * fills the shared lists of devices, geo objects, traffic, cameras and favorite cameras. It then
 * posts finalLoadResults to the UI thread, where updateResultsInUi turns those lists into markers
 * and click targets. Loads are started by location fixes, a repeating Timer, the floating buttons
 * and map readiness, and the volatile isDrawing flag stops a new load from starting until the
 * previous drawing has finished. A separate geo-area button loads up to three selected area shapes
 * and draws them as polygons.
 */
package com.milaren.professional.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.dornevan.IApplicationMetaProperties;
import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.dal.LastFuelInfo;
import com.dornevan.dal.QuatenusPermission;
import com.dornevan.dialogs.NumberPickerDialog;
import com.dornevan.mycarbase.dal.EventTypes;
import com.dornevan.mycarbase.dal.LocationDetailSimple;
import com.dornevan.mycarbase.dal.QuatenusLocation;
import com.dornevan.mycarbase.dal.QuatenusLocationWithUI;
import com.dornevan.mycarbase.dal.QuatenusTraffic;
import com.dornevan.mycarbase.dal.QuatenusTrafficWithUI;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.mycarbase.ticket.loaders.QuatenusLastDeviceLocationTicketLoader;
import com.dornevan.mycarbase.web.loaders.QuatenusTrafficLoader;
import com.dornevan.playservices.activity.QuatenusFlatMapActivity;
import com.dornevan.playservices.dal.GeoLocation;
import com.dornevan.playservices.utils.GeoUtilsPlayServices;
import com.dornevan.playservices.utils.MapUtils;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.preferences.PreferencesUtils;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.ticket.loaders.LocationGetLastFuelInfoMobileTicketLoader;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.utils.ColorUtils;
import com.dornevan.utils.GeoUtils;
import com.dornevan.utils.MessageBox;
import com.dornevan.view.NumberPicker;
import com.dornevan.web.WebImagesDownloader;
import com.talroro.professional.adapters.GeoAreaRadarAdapter;
import com.mineren.dal.QuatenusMyCamera;
import com.mineren.sql.QuatenusMyCameraDBHelper;
import com.mineren.utils.CameraPreferenceUtils;
import com.galratec.dal.GeoArea;
import com.galratec.dal.GeoAreaRadar;
import com.galratec.sql.GeoAreaHelper;
import com.galratec.web.loaders.GeoAreasShortLoader;
import com.draroza.dal.QuatenusGeoObject;
import com.draroza.dal.QuatenusGeoObjectType;
import com.draroza.sql.GeoObjectHelper;
import com.draroza.ticket.loaders.QuatenusGeoObjectTypesTicketLoader;
import com.zenverio.R;
import com.zenverio.databinding.DialogRadarGeoAreaBinding;
import com.bravaren.widget.floatingbutton.FloatingActionButton;
import com.bravaren.widget.floatingbutton.FloatingActionsMenu;
import com.milaren.professional.dal.QuatenusDeviceLocationInRange;
import com.milaren.professional.maps.QuatenusItemizedOverlayInfo;
import com.milaren.professional.maps.QuatenusPointDraw;
import com.milaren.professional.maps.QuatenusRadarInfo;
import com.milaren.professional.maps.QuatenusRadarInfoGPS;
import com.milaren.professional.maps.QuatenusRadarInfoGeoObject;
import com.milaren.professional.maps.QuatenusRadarInfoMyCamera;
import com.milaren.professional.maps.QuatenusRadarInfoQuatenusDev;
import com.milaren.professional.maps.QuatenusRadarInfoQuatenusPoint;
import com.milaren.professional.maps.QuatenusRadarInfoQuatenusTraffic;
import com.milaren.professional.utils.RadarConstants;
import com.milaren.professional.web.loaders.QuatenusDevicesInRangeLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements QuatenusRadarOwner, so each radar info item built in updateResultsInUi gets this
 * activity and calls back into the matching showInformation overload when the user asks for
 * details.
 */
public class Radar extends QuatenusFlatMapActivity implements QuatenusRadarOwner {

    /**
     * Item ids for the context menu that processClick opens. Item 0 always shows details, and item
     * 1 is enabled only when the chosen item supports navigation.
     */
    private static final int MENU_ITEM_RADAR_INFO = 0;
    private static final int MENU_ITEM_RADAR_GOTO = 1;

    /**
     * The limit is checked against the sum of all loaded lists plus one for the center marker.
     * Above it, nothing is redrawn and a message is shown instead.
     */
    private static final int MAX_POINTS_TO_SHOW = 1000;

    /**
     * These are fixed slots in typesOptions and typesSelections. Slot 1 does not load anything; it
     * only tells the device marker drawing whether to show codes.
     */
    private static final int TYPE_SELECTION_DEVICE = 0;
    private static final int TYPE_SELECTION_DEVICE_CODE = 1;
    private static final int TYPE_SELECTION_TRAFFIC = 2;

    private boolean buttonsTooltip = false;
    private LocationManager locMgr = null;
    private QuatenusLocationWithUI deviceLocation = null;
    private LocationDetailSimple simpleLocation = null;
    /**
     * The list is wrapped as synchronized because the load thread fills it while the UI thread
     * iterates it during drawing.
     */
    private final List<QuatenusDeviceLocationInRange> devices = Collections.synchronizedList(new ArrayList<>());
    private QuatenusRadarInfo radarItem;
    /**
     * Static, so it is shared by all instances and must be set through setCenter before the screen
     * loads. It stays in effect until setCenter(null) is called.
     */
    private static QuatenusLocationWithUI externalDefinedCenter;
    private GeoLocation location;
    /**
     * Copied from isFirstTime at the start of each load. When it is true, updateResultsInUi fits
     * the camera to all result points and restores the saved map type.
     */
    protected boolean fullRefresh;
    private final List<QuatenusGeoObject> geoObjects = Collections.synchronizedList(new ArrayList<>());
    private final List<QuatenusTraffic> traffics = Collections.synchronizedList(new ArrayList<>());
    /**
     * Not final, because a load replaces it with the list returned by the camera helper whenever
     * the camera layer is checked.
     */
    private List<QuatenusMyCamera> myCameras = Collections.synchronizedList(new ArrayList<>());
    private List<QuatenusMyCamera> myFavoriteCameras = Collections.synchronizedList(new ArrayList<>());
    /**
     * Image cache keyed by geo-object image name that is kept across loads. A name is only
     * downloaded when it is not already a key, so a stored null result is not fetched again.
     */
    private Map<String, Drawable> images = Collections.synchronizedMap(new HashMap<>());
    /**
     * Maps a marker title to its info item for click handling. Titles must be unique, because a
     * later item with the same title overwrites an earlier one and a click then resolves to the
     * later one.
     */
    private Map<String, QuatenusRadarInfo> items = Collections.synchronizedMap(new HashMap<>());
    private static boolean hasExternalDefinedCenter;
    private Timer refreshTimer = null;
    private String[] refreshrates = null;
    static final int DATE_DIALOG_ID = 0;
    /**
     * A pair of parallel arrays handed to the layers dialog. The multi-choice AlertDialog writes
     * the user's checks straight into typesSelections, which is how the next load sees them.
     */
    protected CharSequence[] typesOptions;
    protected boolean[] typesSelections;
    /**
     * Set to true by the load thread and cleared on the UI thread at the end of updateResultsInUi.
     * Loads are skipped while it is true, so only one load-and-draw cycle normally runs at a time.
     */
    protected volatile boolean isDrawing = false;
    /**
     * Index into refreshrates and refreshratesSeconds. lastTimerInterval holds the period in
     * milliseconds that is currently scheduled, so startRefreshTimer can skip rescheduling when
     * the period has not changed.
     */
    private int refreshRate = 0;
    private int[] refreshratesSeconds = null;
    private long lastTimerInterval = 0;
    /**
     * Radius in kilometres: geo objects are kept when their distance in metres divided by 1000 is
     * at most this value. The default of 100 is overwritten in initActivity by the saved
     * "radar_radius" preference.
     */
    private int currentRadius = 100;
    /**
     * True only until the first load has fetched the geo object types and built the layer arrays.
     * Later loads keep the same types and the user's selections.
     */
    private boolean loadAllData = true;
    private EventTypes eventTypes;
    /**
     * Set to true by actions that change what is shown, so that the next load re-fits the map
     * view. The load resets it to false.
     */
    private boolean isFirstTime = true;
    private int locationType = RadarConstants.LOCATION_TYPE_GPS; //0=Vehicle, 1=GPS, 2=External center
    /**
     * Polygons currently drawn for selected geo areas. They are removed from the map before a new
     * selection is drawn.
     */
    private List<Polygon> polygonList = new ArrayList<>();

    public void registerOverlayItem(QuatenusItemizedOverlayInfo item) {
    }

    String menuType = null;

    protected ArrayList<QuatenusGeoObjectType> types = new ArrayList<>();

    /**
     * These initializers call overridable methods while the object is being constructed. An
     * override must therefore return a constant and must not read fields of a subclass, which are
     * not yet set at that point.
     */
    private final int TYPE_SELECTION_OFFSET = getOffsetConst();

    private final int TYPE_SELECTION_MY_CAMERAS = getMyCameraConst();

    private final int TYPE_SELECTION_MY_FAVORITE_CAMERAS = getMyFavCameraConst();

    /**
     * Counts refreshed on every load. DialogSelectionClickHandler uses them to refuse checking a
     * layer that has nothing stored locally.
     */
    private int numGeoObjects = 0;
    private int numCameras = 0;
    private int numFavCameras = 0;
    /**
     * Fuel data for the last device location, handed to the device-location dialog. It is reset to
     * null when the server returns none.
     */
    private LastFuelInfo mLastFuelInfo = null;
    private ProgressDialog progressDialog = null;

    /**
     * Call before the screen loads to force the center. Passing null switches back to GPS or
     * device centering, and it also makes startListeners register location updates again.
     */
    public static void setCenter(QuatenusLocationWithUI center) {
        externalDefinedCenter = center;
        hasExternalDefinedCenter = center != null;
    }

    /**
     * Registers the same listener with both the GPS and network providers, with a minimum of
     * 10,000 ms and 10,000 m between updates. It does nothing when an external center is set,
     * because the phone's position is not used then.
     */
    private void startListeners() {
        if (!hasExternalDefinedCenter) {
            if (locMgr != null) {
                if (locMgr.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
                    locMgr.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 10000,
                            onLocationChange);
                }
                if (locMgr.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
                    locMgr.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10000, 10000,
                            onLocationChange);
                }
            }
        }
    }

    /**
     * A single removeUpdates call is enough, because both providers were registered with the same
     * listener object.
     */
    private void stopListeners() {
        if (locMgr != null) {
            locMgr.removeUpdates(onLocationChange);
        }
    }

    /**
     * The Location argument is ignored. Each fix only triggers a reload, and the load reads the
     * last known position itself through GeoUtils.getMyLocation.
     */
    private LocationListener onLocationChange = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // The flag is checked here to avoid starting a thread for nothing, and checked again
            // inside run because timer ticks and button presses can start loads as well.
            if (!isDrawing) {
                // load markers
                Thread thread = new Thread(loadLocations, "loadLocationThread");
                thread.start();
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            // Nothing
        }

        @Override
        public void onProviderEnabled(String provider) {
            // Nothing
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // Nothing
        }
    };

    /**
     * Builds a comma-separated list of the geo object type ids whose rows are checked, mapping row
     * i to types[i - offset]. Example: with offset 5, types with ids 7, 9 and 12, and rows 5 and 7
     * checked, the result is "7,12". The trailing comma is trimmed, and an empty string means no
     * geo query will run.
     */
    private String getSelectedTypes() {
        StringBuffer sb = new StringBuffer();
        if (typesSelections != null && typesSelections.length > 0) {
            for (int i = TYPE_SELECTION_OFFSET; i < typesSelections.length;
                 i++) {
                if (typesSelections[i]) {
                    sb.append(types.get(i - TYPE_SELECTION_OFFSET).getGeoObjectTypeId());
                    sb.append(',');
                }
            }
        }

        if (sb.length() > 0) {
            return sb.substring(0, sb.length() - 1);
        }

        return sb.toString();
    }

    /**
     * Vetoes checking a camera, favorite or geo-type row when there is nothing local to show. It
     * shows a message, clears the slot and unchecks the list row. Unchecking a row and the slots 0
     * to 2 are never vetoed.
     */
    public class DialogSelectionClickHandler implements DialogInterface
            .OnMultiChoiceClickListener {

        public void onClick(DialogInterface dialog, int clicked, boolean selected) {

            if (selected) {
                if (clicked == TYPE_SELECTION_MY_CAMERAS) {
                    if (numCameras <= 0) {
                        MessageBox.msgBoxOk(Radar.this, ServiceFactory.getInstance().getService(IApplicationMetaProperties.class).getApplicationName(), getResources().getString(R.string.msg_no_cameras_sync),
                                null, true);
                        typesSelections[TYPE_SELECTION_MY_CAMERAS] = false;
                        ((AlertDialog) dialog).getListView().setItemChecked(clicked, false);
                    }
                } else if (clicked == TYPE_SELECTION_MY_FAVORITE_CAMERAS) {
                    // Favorites need synced cameras, so the message explains whichever is missing:
                    // cameras at all, or favorites among them.
                    if (numFavCameras <= 0) {
                        if (numCameras <= 0) {
                            MessageBox.msgBoxOk(Radar.this, ServiceFactory.getInstance().getService(IApplicationMetaProperties.class).getApplicationName(), getResources().getString(R.string.msg_no_cameras_sync),
                                    null, true);
                        } else {
                            MessageBox.msgBoxOk(Radar.this, ServiceFactory.getInstance().getService(IApplicationMetaProperties.class).getApplicationName(), getResources().getString(R.string.msg_no_favorites),
                                    null, true);
                        }
                        typesSelections[TYPE_SELECTION_MY_FAVORITE_CAMERAS] = false;
                        ((AlertDialog) dialog).getListView().setItemChecked(clicked, false);
                    }
                } else if (clicked >= TYPE_SELECTION_OFFSET) {
                    if (numGeoObjects == 0) {
                        MessageBox.msgBoxOk(Radar.this, ServiceFactory.getInstance().getService(IApplicationMetaProperties.class).getApplicationName(), getResources().getString(R.string.msg_no_geo_objects_sync),
                                null, true);
                        typesSelections[clicked] = false;
                        ((AlertDialog) dialog).getListView().setItemChecked(clicked, false);
                    }
                }
            }
        }
    }

    /**
     * Fills the rows in the fixed slot order: devices, device codes, traffic, cameras, favorite
     * cameras, then one row per geo object type. It writes five fixed rows, so getOffsetConst must
     * return 5 for the type rows to line up with getSelectedTypes. Devices and device codes start
     * checked, and everything else starts unchecked.
     */
    protected void fillTypesInformation() {
        int x = 0;
        typesOptions[x] = getResources().getString(R.string.db_ent_devices);
        typesSelections[x] = true;
        x++;
        typesOptions[x] = getResources().getString(R.string.db_ent_devices_code);
        typesSelections[x] = true;
        x++;
        typesOptions[x] = getResources().getString(R.string.db_ent_traffic);
        typesSelections[x] = false;
        x++;
        typesOptions[x] = getResources().getString(R.string.db_ent_cameras);
        typesSelections[x] = false;
        x++;
        typesOptions[x] = getResources().getString(R.string.db_ent_favorite_cameras);
        typesSelections[x] = false;
        x++;
        for (QuatenusGeoObjectType type : types) {
            typesOptions[x] = type.getDescription();
            typesSelections[x] = false;
            x++;
        }
    }

    /**
     * The worker-side half of a refresh. It picks the center, fetches each checked layer within
     * currentRadius, and then posts finalLoadResults so drawing happens on the UI thread. Every
     * call of loadData or of a location fix runs this on a new thread.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private final Runnable loadLocations = new Runnable() {

        @Override
        public void run() {
            if (!isDrawing) {
                startProgressInTitle();
                // An external center overrides the mode on every run, which is why the my-location
                // button is hidden in setFloatingButtons when one is set.
                if (hasExternalDefinedCenter) {
                    locationType = RadarConstants.LOCATION_TYPE_EXTERNAL;
                }

                // If this is the first time it has loaded, the map will be set to fit all the items.
                fullRefresh = isFirstTime;
                isFirstTime = false;
                isDrawing = true;
                // The lists are emptied before reloading, so a layer that is no longer checked
                // ends up with no markers.
                geoObjects.clear();
                traffics.clear();
                devices.clear();
                myCameras.clear();
                myFavoriteCameras.clear();
                // target holds the chosen center for the exact distance checks. geoLoc is reused
                // for each geo object to avoid creating a new Location per row.
                Location target = new Location(getString(
                        R.string.quatenus));
                Location geoLoc = new Location(getString(
                        R.string.quatenus));
                GeoObjectHelper helper = null;
                QuatenusMyCameraDBHelper cameraHelper = null;
                try {
                    helper = new GeoObjectHelper(getApplicationContext());
                    cameraHelper = new QuatenusMyCameraDBHelper(getApplicationContext());

                    // The counts are read first and the helpers closed straight away. The finally
                    // block closes them once more in case an exception was thrown before these
                    // close calls.
                    numGeoObjects = helper.getCountGeoObjects(pref.getCompanyId());
                    numCameras = cameraHelper.getCountCameras(pref.getCompanyId());
                    helper.close();
                    cameraHelper.close();


                    // Favorites are counted only when cameras exist, so the favorite count is 0
                    // whenever the camera count is 0.
                    if (numCameras > 0) {
                        numFavCameras = CameraPreferenceUtils.getCameraFavoritesToPref(Radar.this).size();
                    } else {
                        numFavCameras = 0;
                    }


                    // The types are fetched only on the first load. Both arrays are sized as types
                    // plus offset; for example, 3 types with offset 5 gives 8 rows.
                    if (loadAllData) {
                        loadAllData = false;
                        // Load all the geo object types for the selected company
                        QuatenusGeoObjectTypesTicketLoader ticketLoaderTypes =
                                new QuatenusGeoObjectTypesTicketLoader(pref.getCompanyId());
                        Radar.this.types = ticketLoaderTypes.load(Radar.this, pref,
                                Radar.this);
                        typesOptions = new CharSequence[Radar.this.types.size() + TYPE_SELECTION_OFFSET];
                        typesSelections = new boolean[typesOptions.length];
                        fillTypesInformation();
                    }
                    // loc is the last known position from the location manager, or null when there
                    // is none.
                    Location loc = GeoUtils.getMyLocation(locMgr);

                    // In the external case loc takes the center's values and the location field is
                    // left unchanged. Later in this run loc is only read by the address-lookup
                    // condition.
                    if (locationType == RadarConstants.LOCATION_TYPE_EXTERNAL) {
                        if (loc == null) {
                            loc = new Location("dummyprovider");
                        }
                        loc.setLatitude(externalDefinedCenter.getLatitudeE6());
                        loc.setLongitude(externalDefinedCenter.getLongitudeE6());
                    } else {
                        // When there is no GPS fix, the user sees a toast and the mode switches to
                        // the device location. It stays that way until the my-location button
                        // selects GPS again.
                        if (locationType == RadarConstants.LOCATION_TYPE_GPS && loc == null) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(Radar.this,
                                            getResources().getString(R.string.where_radar_unabletogetlocation),
                                            Toast.LENGTH_LONG).show();
                                }
                            });
                            locationType = RadarConstants.LOCATION_TYPE_DEVICE;
                        }
                        // A missing fix keeps the previous location, so the GPS center can be an
                        // older position.
                        if (loc != null) {
                            location = new GeoLocation(loc);
                        }
                    }

                    // The current device's last location is fetched on every run, whatever the
                    // mode, because it supplies the device center and the fuel information.
                    QuatenusLastDeviceLocationTicketLoader dlTicketLoader =
                            new QuatenusLastDeviceLocationTicketLoader(
                                    MyCarApplicationPreferences.getInstance(Radar.this)
                            .getCurrentDeviceId(),
                                    MyCarApplicationPreferences.getInstance(getBaseContext()).
                                            isRedundanteData());

                    ArrayList<QuatenusLocation> lastLoc =
                            dlTicketLoader.load(Radar.this,
                                    pref, Radar.this);
                    // An empty result keeps the deviceLocation from an earlier run.
                    if (lastLoc.size() > 0) {
                        deviceLocation = new QuatenusLocationWithUI(lastLoc.get(0));
                    }

                    // Details and fuel data are loaded only for a stored location id greater than
                    // 0. The fuel info is the first list entry, or null when the list is empty.
                    if (deviceLocation != null && deviceLocation.getLocationId() > 0) {
                        simpleLocation = new LocationDetailSimple();
                        simpleLocation.load(Radar.this, pref, deviceLocation.getLocationId());

                        LocationGetLastFuelInfoMobileTicketLoader ticketLast = new LocationGetLastFuelInfoMobileTicketLoader(
                                pref.getCompanyId(), new int[]{deviceLocation.getDeviceId()}, new long[]{deviceLocation.getLocationId()});
                        List<?> infoList = ticketLast.load(Radar.this, pref, false, true, null);

                        if (infoList.size() > 0) {
                            mLastFuelInfo = (LastFuelInfo) infoList.get(0);
                        } else {
                            mLastFuelInfo = null;
                        }

                        Log.d("TAG", "----");
                    } else {
                        // The missing-device toast is shown only when the device is actually used
                        // as the center.
                        if (locationType == RadarConstants.LOCATION_TYPE_DEVICE) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(Radar.this,
                                            getResources().getString(
                                                    R.string.where_radar_unabletogetlocationfromdevice),
                                            Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }

                    // Stays null when the chosen center is not available. Otherwise it holds the
                    // points that the min and max latitude and longitude calls reduce to a search
                    // box.
                    ArrayList<com.google.android.gms.maps.model.LatLng> geoPoints = null;

                    if (locationType == RadarConstants.LOCATION_TYPE_EXTERNAL) {
                        if (externalDefinedCenter != null) {
                            geoPoints = GeoUtilsPlayServices.addDistanceToGeoPoint(
                                    externalDefinedCenter.getGeoPoint(),
                                    currentRadius);
                            target.setLatitude(externalDefinedCenter.getLatitude());
                            target.setLongitude(externalDefinedCenter.getLongitude());
                        }
                    } else if (locationType == RadarConstants.LOCATION_TYPE_DEVICE) {
                        if (deviceLocation != null) {
                            geoPoints = GeoUtilsPlayServices.addDistanceToGeoPoint(
                                    deviceLocation.getGeoPoint(), currentRadius);
                            target.setLatitude(deviceLocation.getLatitude());
                            target.setLongitude(deviceLocation.getLongitude());
                        }
                    } else {
                        if (location != null) {
                            geoPoints = GeoUtilsPlayServices.addDistanceToGeoPoint(
                                    location.getGeoPoint(), currentRadius);
                            target.setLatitude(location.getLatitude());
                            target.setLongitude(location.getLongitude());
                        }
                    }

                    // Load geo objects for the selected types
                    String sbSelectedTypes = getSelectedTypes();

                    // Two-step filter: SQLite returns the rows inside the bounding box, then each
                    // row is checked against the true circle. Example: with a radius of 100, an
                    // object 120,000 m away gives 120 > 100 and is dropped.
                    if (sbSelectedTypes != null && sbSelectedTypes.length() > 0) {
                        GeoObjectHelper ghelper = new GeoObjectHelper(Radar.this);
                        SQLiteDatabase db = ghelper.getWritableDatabase();
                        Cursor gcursor = ghelper.getAllInsideCoordinates(db,
                                pref.getCompanyId(),
                                GeoUtilsPlayServices.getMinLatitudeFromGeoPoints(
                                        geoPoints),
                                GeoUtilsPlayServices.getMaxLatitudeFromGeoPoints(
                                        geoPoints),
                                GeoUtilsPlayServices.getMinLongitudeFromGeoPoints(
                                        geoPoints),
                                GeoUtilsPlayServices.getMaxLongitudeFromGeoPoints(
                                        geoPoints),
                                sbSelectedTypes);

                        geoObjects.clear();
                        while (gcursor.moveToNext()) {
                            QuatenusGeoObject gi = GeoObjectHelper.getGeoObject(gcursor);
                            //Check the distance
                            geoLoc.setLatitude(gi.getLatitude());
                            geoLoc.setLongitude(gi.getLongitude());
                            if (target.distanceTo(geoLoc) / 1000 <= currentRadius) {
                                geoObjects.add(gi);
                                // Each image name is downloaded at most once per activity, and the
                                // drawing code reads the images from this map.
                                if (!images.containsKey(gi.getImageName())) {
                                    Drawable d = new WebImagesDownloader().downloadQuatenusGeoObjectSmallImage(
                                            Radar.this, pref, gi.getImageName());
                                    images.put(gi.getImageName(), d);
                                }
                            }
                        }
                        db.close();
                        ghelper.close();
                    }

                    // The same center, as plain degrees, is used for the device and traffic
                    // queries; see getReferenceLatitude for how it falls back when the chosen
                    // source is missing.
                    double lat = getReferenceLatitude();
                    double lng = getReferenceLongitude();
                    // The loader fills the shared devices list in place. The coordinates are
                    // narrowed to float for its constructor.
                    if (typesSelections[TYPE_SELECTION_DEVICE]) {
                        QuatenusDevicesInRangeLoader devicesTicketLoader =
                                new QuatenusDevicesInRangeLoader((float) lat, (float) lng, currentRadius);
                        devicesTicketLoader.load(Radar.this, pref, devices,
                                Radar.this);
                        Log.d("TAG", "run: -----");
                        if (devices != null && devices.size() > 0) {
                            for (QuatenusDeviceLocationInRange deviceLocation : devices) {
                                // Devices without a formatted address get one through reverse
                                // geocoding of their last position, using the first address line.
                                // When geocoding finds nothing, the address stays empty.
                                if ((deviceLocation.getLastLocationFormattedAddress() == null ||
                                        deviceLocation.getLastLocationFormattedAddress().length() == 0) &&
                                        (deviceLocation.getLastLocationLatitude() != 0 || (loc != null && loc.getLongitude() != 0))) {
                                    Address foundAddress = GeoUtils
                                            .searchLocationByPosition(Radar.this,
                                                    (double) deviceLocation.getLastLocationLatitude(), (double) deviceLocation.getLastLocationLongitude());
                                    if (foundAddress != null) {
                                        deviceLocation.setLastLocationFormattedAddress(foundAddress.getAddressLine(0));
                                    }
                                }
                            }
                        }
                    }

                    // The traffic list is cleared a second time here, so it is empty whenever the
                    // traffic layer is unchecked.
                    traffics.clear();
                    if (typesSelections[TYPE_SELECTION_TRAFFIC]) {
                        QuatenusTrafficLoader loader = new QuatenusTrafficLoader(new LatLng(lat, lng),
                                currentRadius);
                        loader.load(Radar.this, pref, traffics, Radar.this);
                    }

                    // Cameras
                    if (hasCameras()) {
                        myCameras.clear();
                        if (typesSelections[TYPE_SELECTION_MY_CAMERAS]) {
                            myCameras = new QuatenusMyCameraDBHelper(Radar.this).getAllCamerasInsideCoordinates(pref.getCompanyId(), geoPoints, currentRadius, target, "");
                        }
                        myFavoriteCameras.clear();
                        if (typesSelections[TYPE_SELECTION_MY_FAVORITE_CAMERAS]) {
                            myFavoriteCameras = new QuatenusMyCameraDBHelper(Radar.this).getFavoritesInsideCoordinates(CameraPreferenceUtils.getCameraFavoritesToPref(Radar.this), pref.getCompanyId(), geoPoints, currentRadius, target);
                        }
                    }


                } finally {
                    if (helper != null) {
                        helper.close();
                    }
                    if (cameraHelper != null) {
                        cameraHelper.close();
                    }
                }
                // Runs only when the try block finished normally. An exception thrown inside it
                // ends the thread before the results are posted.
                stopProgressInTitle();

                eventTypes = EventTypes.getInstance(Radar.this, pref);

                // Drawing must run on the UI thread, so the results are handed over through the
                // handler that finalLoadResults is posted to.
                finalLoadHandler.post(finalLoadResults);
            }
        }
    };

    /**
     * The OK button of the layers dialog reloads with a re-fit, reading the checks that the dialog
     * has already written into typesSelections.
     */
    public class DialogButtonClickHandler implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int clicked) {
            switch (clicked) {
                case DialogInterface.BUTTON_POSITIVE:
                    // "layers"
                    isFirstTime = true;
                    loadData();
                    break;
            }
        }
    }

    /**
     * Saves the chosen radius under "radar_radius", which initActivity reads on the next start,
     * and then reloads with a re-fit so the view matches the new circle.
     */
    private NumberPicker.OnChangedListener onNumberChangeListener = new
            NumberPicker.OnChangedListener() {
                public void onChanged(NumberPicker picker, int oldVal,
                                      int newVal) {
                    isFirstTime = true;
                    currentRadius = newVal;
                    PreferencesUtils.savePreference(Radar.this, "radar_radius", currentRadius);
                    loadData();
                }
            };

    /**
     * Uses the source chosen by locationType when it is present, otherwise the GPS location,
     * otherwise 0. External values are stored in millionths of a degree; for example, 38716667
     * becomes 38.716667.
     */
    private double getReferenceLatitude() {
        if (locationType == RadarConstants.LOCATION_TYPE_EXTERNAL && externalDefinedCenter != null) {
            return externalDefinedCenter.getLatitudeE6() / 1000000.0d;
        }
        if (locationType == RadarConstants.LOCATION_TYPE_DEVICE && deviceLocation != null) {
            return deviceLocation.getLatitude();
        }
        if (location != null) {
            return location.getLatitude();
        }
        return 0;
    }

    /**
     * Same fallback order as getReferenceLatitude, applied to longitude.
     */
    private double getReferenceLongitude() {
        if (locationType == RadarConstants.LOCATION_TYPE_EXTERNAL && externalDefinedCenter != null) {
            return externalDefinedCenter.getLongitudeE6() / 1000000.0d;
        }
        if (locationType == RadarConstants.LOCATION_TYPE_DEVICE && deviceLocation != null) {
            return deviceLocation.getLongitude();
        }
        if (location != null) {
            return location.getLongitude();
        }
        return 0;
    }

    /**
     * Runs on the UI thread after a load. It dismisses the base-class progress dialog, updates the
     * title with the singular unit when the radius is exactly 1, and then redraws.
     */
    public void updateResultsInUi() {
        dialog.dismiss();

        if (currentRadius == 1) {
            setMapTitle(getString(R.string.current_radius) + ": " + currentRadius + " " + getString(R.string.metric_system_km_unit));
        } else {
            setMapTitle(getString(R.string.current_radius) + ": " + currentRadius + " " + getString(R.string.metric_system_km));
        }

        // The +1 counts the center marker. Example: 400 devices and 600 geo objects give 1001,
        // which is more than 1000, so the message is shown and the map is neither cleared nor
        // redrawn.
        if (devices.size() + 1 + geoObjects.size() + traffics.size() + myCameras.size() + myFavoriteCameras.size() > MAX_POINTS_TO_SHOW) {
            MessageBox.msgBoxOk(Radar.this,
                    getResources().getString(R.string.wintitle_whereradar),
                    getResources().getString(R.string.radar_max_points_msg),
                    null);
        } else {
            if (map != null) {
                // Clearing the map removes every marker from the previous load before the new ones
                // are drawn.
                map.clear();
                // If it is a forced refresh, the view of the map is changed so that it
                // encompasses all the result items.
                if (fullRefresh) {
                    // Fits the camera to the center plus every loaded item, then restores the last
                    // map type saved by the map and satellite buttons.
                    GeoUtilsPlayServices.Limits mapLimits =
                            GeoUtilsPlayServices.getInstance().calcLimits(getListOfGeoPoints());
                    MapUtils.boundMap(getBaseContext(), map, mapLimits);

                    // Restore the last map type
                    if (ApplicationPreferences.getInstance().getLastMapIsSatellite() == 0) {
                        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    } else {
                        map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    }
                    map.setTrafficEnabled(true);
                }

                // The click lookup is rebuilt together with the markers, starting with the center
                // marker for the current mode.
                items.clear();
                if (locationType == RadarConstants.LOCATION_TYPE_EXTERNAL) {
                    if (externalDefinedCenter != null && externalDefinedCenter.isValid()) {
                        QuatenusRadarInfo infoGoto = new QuatenusRadarInfoQuatenusPoint(externalDefinedCenter,
                                this);

                        QuatenusPointDraw.drawPointQuatenus(Radar.this, map, this,
                                infoGoto.getMarkerTitle(), externalDefinedCenter, eventTypes);

                        items.put(infoGoto.getMarkerTitle(), infoGoto);
                    }
                } else if (locationType == RadarConstants.LOCATION_TYPE_DEVICE) {
                    if (deviceLocation != null && deviceLocation.isValid()) {
                        QuatenusRadarInfo infoGoto = new QuatenusRadarInfoQuatenusPoint(deviceLocation,
                                this);
                        QuatenusPointDraw.drawPointQuatenus(Radar.this, map, this,
                                infoGoto.getMarkerTitle(), deviceLocation, eventTypes);
                        items.put(infoGoto.getMarkerTitle(), infoGoto);
                    }
                } else {
                    if (location != null && location.isValid()) {
                        QuatenusRadarInfo infoGoto = new QuatenusRadarInfoGPS(location.getGeoPoint(),
                                this);
                        QuatenusPointDraw.drawPointGPS(Radar.this, map,
                                this, infoGoto.getMarkerTitle(), location);
                        items.put(infoGoto.getMarkerTitle(), infoGoto);
                    }
                }

                // Draw all devices
                for (QuatenusDeviceLocationInRange device : devices) {
                    // Slot TYPE_SELECTION_DEVICE_CODE decides whether the device markers show
                    // codes.
                    QuatenusRadarInfo info = new QuatenusRadarInfoQuatenusDev(device, this);
                    QuatenusPointDraw.drawPointQuatenusDevice(Radar.this, map, Radar.this, info.getMarkerTitle(), device,
                            typesSelections[TYPE_SELECTION_DEVICE_CODE], eventTypes);
                    items.put(info.getMarkerTitle(), info);
                }

                // Draw all geo objects
                for (QuatenusGeoObject geoObject : geoObjects) {
                    QuatenusRadarInfo info = new QuatenusRadarInfoGeoObject(geoObject, this);
                    QuatenusPointDraw.drawPointQuatenusGeoObject(Radar.this, map, this,
                            info.getMarkerTitle(), images, geoObject);
                    items.put(info.getMarkerTitle(), info);
                }

                for (QuatenusTraffic traffic : traffics) {
                    QuatenusRadarInfo info = new QuatenusRadarInfoQuatenusTraffic(traffic, this);
                    QuatenusPointDraw.drawPointQuatenusTraffic(Radar.this, map, Radar.this,
                            info.getMarkerTitle(), images, traffic);
                    items.put(info.getMarkerTitle(), info);
                }

                for (QuatenusMyCamera camera : myCameras) {
                    QuatenusRadarInfo info = new QuatenusRadarInfoMyCamera(camera, this);
                    QuatenusPointDraw.drawPointQuatenusMyCamera(Radar.this, map, info.getMarkerTitle(), camera);
                    items.put(info.getMarkerTitle(), info);
                }

                for (QuatenusMyCamera favoriteCamera : myFavoriteCameras) {
                    QuatenusRadarInfo info = new QuatenusRadarInfoMyCamera(favoriteCamera, this);
                    QuatenusPointDraw.drawPointQuatenusMyCamera(Radar.this, map, info.getMarkerTitle(), favoriteCamera);
                    items.put(info.getMarkerTitle(), info);
                }

                // Returning true consumes the click, so the map does not show its default info
                // window or move the camera. processClick handles the marker instead.
                map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        processClick(marker.getTitle());
                        return true;
                    }
                });
            }
        }

        // The buttons are wired again after every draw. isDrawing is cleared last, which lets the
        // next load start; this also happens when the point limit was exceeded.
        setFloatingButtons();
        isDrawing = false;
    }

    /**
     * Looks up the clicked marker by its title. Items that support navigation open the Details and
     * Navigate context menu, and all others show their details directly.
     */
    protected void processClick(String snippet) {
        QuatenusRadarInfo item = items.get(snippet);
        if (item != null) {
            if (item.isGotoEnabled()) {
                View vwParentRow = findViewById(android.R.id.content);
                // radarItem must be set before the menu opens, because onCreateContextMenu reads
                // it to enable the Navigate item.
                registerRadarItem(item);
                registerForContextMenu(vwParentRow);
                this.openContextMenu(vwParentRow);
            } else {
                item.showInformation();
            }
        }
    }

    /**
     * Gathers the center for the current mode and every loaded item, so that calcLimits can fit
     * the view around all of them.
     */
    private ArrayList<com.google.android.gms.maps.model.LatLng> getListOfGeoPoints() {
        ArrayList<com.google.android.gms.maps.model.LatLng> geoPoints = new
                ArrayList<>();

        if (locationType == RadarConstants.LOCATION_TYPE_EXTERNAL) {
            if (externalDefinedCenter != null) {
                geoPoints.add(externalDefinedCenter.getGeoPoint());
            }
        } else if (locationType == RadarConstants.LOCATION_TYPE_DEVICE) {
            if (deviceLocation != null) {
                geoPoints.add(deviceLocation.getGeoPoint());
            }
        } else {
            if (location != null) {
                geoPoints.add(location.getGeoPoint());
            }
        }

        for (QuatenusDeviceLocationInRange item : devices) {
            geoPoints.add(item.getGeoPoint());
        }
        for (QuatenusGeoObject item : geoObjects) {
            geoPoints.add(item.getGeoPoint());
        }
        for (QuatenusTraffic item : traffics) {
            geoPoints.add(item.getGeoPoint());
        }
        for (QuatenusMyCamera item : myCameras) {
            geoPoints.add(item.getGeoPoint());
        }
        for (QuatenusMyCamera item : myFavoriteCameras) {
            geoPoints.add(item.getGeoPoint());
        }
        return geoPoints;
    }

    /**
     * Converts the selected seconds to milliseconds; for example, 30 becomes 30000. It reschedules
     * only when the period has changed. The new Timer fires at once and then every period on its
     * own thread, while 0 means no automatic refresh.
     */
    protected void startRefreshTimer() {
        long newInterval = refreshratesSeconds[refreshRate] * 1000L;
        if (lastTimerInterval != newInterval) {
            lastTimerInterval = newInterval;
            // A cancelled Timer cannot be reused, so the old one is stopped and a fresh Timer is
            // created.
            stopRefreshTimer();

            if (newInterval > 0) {
                refreshTimer = new Timer();
                refreshTimer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        loadData();
                    }
                }, 0, newInterval);
            }
        }
    }

    /**
     * Shows the GPS location's dialog and reads the location field without checking it for null.
     */
    public void showInformation() {
        location.showDialog(this, pref, map, location.getGeoPoint());
    }

    public void showInformation(GeoLocation item) {
        item.showDialog(this, pref, map, item.getGeoPoint());
    }

    public void showInformation(QuatenusDeviceLocationInRange item) {
        item.showDialog(this, pref, this);
    }

    /**
     * Shows nothing unless both the item and a GPS location exist, because the dialog is given the
     * GPS point along with the last fuel info.
     */
    public void showInformation(QuatenusLocationWithUI item) {
        if (item != null && location != null) {
            item.showDialog(this, pref, null, map, location.getGeoPoint(), mLastFuelInfo);
        }
    }

    public void showInformation(QuatenusGeoObject item) {
        item.showDialog(this, pref, this);
    }

    /**
     * Traffic is wrapped in its UI class before showing, since the dialog lives on that wrapper.
     */
    public void showInformation(QuatenusTraffic traffic) {
        QuatenusTrafficWithUI trafficui = new QuatenusTrafficWithUI(traffic);
        trafficui.showDialog(this, pref);
    }

    public void showInformation(QuatenusMyCamera camera) {
        camera.showDialog(this, pref, this);
    }

    @Override
    public String getWindowTitle() {
        return getResources().getString(R.string.wintitle_whereradar);
    }

    @Override
    public int getLayoutId() {
        return R.layout.radar_view;
    }

    /**
     * Order matters here: locMgr must be set before startListeners, and the refresh arrays must be
     * loaded before startRefreshTimer indexes them with the stored rate.
     */
    @Override
    public void initActivity(Bundle savedInstanceState) {
        this.locMgr = (LocationManager) getSystemService(LOCATION_SERVICE);

        currentRadius = PreferencesUtils.readPreference(Radar.this, "radar_radius", 100);

        startListeners();

        disableScreenSaver();

        refreshrates = getResources().getStringArray(
                R.array.auto_device_refresh);
        refreshratesSeconds = getResources().getIntArray(
                R.array.auto_device_refresh_seconds);

        refreshRate = MyCarApplicationPreferences.getInstance(this).getRefreshRate();

        this.startRefreshTimer();
    }

    /**
     * Each call starts a new thread. The isDrawing checks inside loadLocations are what keep
     * overlapping loads from redrawing at the same time.
     */
    private void loadData() {
        loadThread = new Thread(loadLocations, "loadLocationsThread");
        loadThread.start();
    }

    @Override
    public String getEntityDescription() {
        return getResources().getString(R.string.db_ent_locations);
    }

    /**
     * Passes typesSelections as the checked-state array, so checks are saved as they are clicked.
     * typesOptions is only built by the first load.
     */
    private void showLayers() {
        new AlertDialog.Builder(
                this, R.style.dialog_style)
                .setTitle(getString(R.string.menu_layers))
                .setMultiChoiceItems(typesOptions, typesSelections,
                        new DialogSelectionClickHandler())
                .setPositiveButton(getString(R.string.generic_ok),
                        new DialogButtonClickHandler()).create().show();
    }

    protected void stopRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }

    /**
     * The timer and location updates are stopped while the screen is paused so no loads run in the
     * background.
     */
    @Override
    protected void onPause() {
        stopRefreshTimer();
        stopListeners();
        stopWakeLock();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Skipped before initialization because the refresh arrays and locMgr are not set yet.
        // lastTimerInterval is reset to 0 so startRefreshTimer does not treat the old period as
        // unchanged and skip the restart after onPause cancelled the timer.
        if (isInitialized) {
            lastTimerInterval = 0;
            startRefreshTimer();
            startListeners();
            startWakeLock();
        }

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        stopRefreshTimer();
        stopListeners();
        super.onDestroy();
    }

    /**
     * Builds the two fixed entries and enables Navigate from the item registered by processClick.
     */
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(getString(R.string.actions_radar_title));
        menu.add(0, MENU_ITEM_RADAR_INFO, 0,
                getString(R.string.generic_details));
        menu.add(0, MENU_ITEM_RADAR_GOTO, 1,
                getString(R.string.generic_navigate_to));
        menu.getItem(1).setEnabled(radarItem.isGotoEnabled());
    }

    /**
     * Dispatches on the item ids created in onCreateContextMenu and does nothing when no radar
     * item is registered.
     */
    public boolean onContextItemSelected(MenuItem item) {
        if (radarItem != null) {
            if (item.getItemId() == MENU_ITEM_RADAR_INFO) {
                radarItem.showInformation();
            } else if (item.getItemId() == MENU_ITEM_RADAR_GOTO) {
                radarItem.gotoLocation();
            }
        }
        return super.onContextItemSelected(item);
    }

    public void registerRadarItem(QuatenusRadarInfo radarItem) {
        this.radarItem = radarItem;
    }

    @Override
    protected int getTitleId() {
        return R.id.map_title;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.where_radar_title);
    }

    public View getParentView() {
        return getParent().getCurrentFocus();
    }

    /**
     * The title is treated as HTML. A null or empty title hides the title view instead of showing
     * blank text.
     */
    protected void setMapTitle(String title) {
        TextView vTitleMap = (TextView) findViewById(getTitleId());
        if (title != null && !title.equals("")) {
            vTitleMap.setVisibility(View.VISIBLE);
            vTitleMap.setText(Html.fromHtml(title));
        } else {
            vTitleMap.setVisibility(View.GONE);
        }
    }

    /**
     * Header text for icon 0 is the window title, for icon 1 the current device's code, and null
     * for any other value.
     */
    @Override
    protected String getHeaderText(int icon) {
        String headerText = null;
        if (icon == 0) {
            headerText = getWindowTitle();
        } else if (icon == 1) {
            headerText = MyCarApplicationPreferences.getInstance(this).getCurrentDevice().getCode();
        }
        return headerText;
    }


    /**
     * Wires the floating menu after each draw. Most handlers close the menu first and then post
     * their work, and several set isFirstTime so the next load re-fits the map.
     */
    private void setFloatingButtons() {

        FloatingActionsMenu menuMultipleActions = findViewById(R.id.button_floating_menu);
        final FloatingActionButton mapButton = findViewById(R.id.button_map);
        final FloatingActionButton sat = findViewById(R.id.button_sat);
        final FloatingActionButton radius = findViewById(R.id.button_radius);
        final FloatingActionButton layers = findViewById(R.id.button_layers);
        final FloatingActionButton refresh = findViewById(R.id.button_refresh);
        final FloatingActionButton myLocation = findViewById(R.id.button_my_location);
        final FloatingActionButton carLocation = findViewById(R.id.button_car_location);
        final FloatingActionButton geoAreaButton = findViewById(R.id.button_geo_area);


        // The visible-region corners are read on the UI thread before the background query, which
        // returns the stored geo areas inside that box.
        geoAreaButton.setOnClickListener(view -> {
            menuMultipleActions.toggle();
            LatLngBounds currentScreenBounds = map.getProjection().getVisibleRegion().latLngBounds;
            LatLng northEast = currentScreenBounds.northeast;
            LatLng southWest = currentScreenBounds.southwest;

            BaseAsyncTask.execSimple(this, context -> {
                GeoAreaHelper geoAreaHelper = new GeoAreaHelper(context.getApplicationContext());
                return geoAreaHelper.getGeoAreasInsideBoundingBox(northEast, southWest);
            }, result -> {
                DialogRadarGeoAreaBinding radarGeoAreaBinding = DialogRadarGeoAreaBinding.inflate(LayoutInflater.from(this));
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setView(radarGeoAreaBinding.getRoot());
                alertDialogBuilder.setTitle(R.string.geoareas_title);
                final GeoAreaRadarAdapter geoAreaRadarAdapter = new GeoAreaRadarAdapter(result);
                radarGeoAreaBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
                radarGeoAreaBinding.recyclerView.setAdapter(geoAreaRadarAdapter);

                radarGeoAreaBinding.searchView.addTextChangedListener(new GeoAreaRadarTextWatcher(geoAreaRadarAdapter));
                radarGeoAreaBinding.delete.setOnClickListener(v -> radarGeoAreaBinding.searchView.setText(""));
                // The empty-state view shows only when the query returned no areas.
                radarGeoAreaBinding.noResults.setVisibility(result.isEmpty() ? View.VISIBLE : View.GONE);

                alertDialogBuilder.setNegativeButton(R.string.cancel, (dialog, which) -> {
                    dialog.dismiss();
                });
                // On confirm, the previously drawn polygons are removed and the selected areas are
                // collected. None selected shows a message, one to three are loaded and drawn, and
                // more than three show the limit message with 3.
                alertDialogBuilder.setPositiveButton(R.string.dlg_btn_confirm, (dialog, which) -> {

                    for (Polygon polygon : polygonList) {
                        polygon.remove();
                    }
                    polygonList.clear();
                    List<GeoAreaRadar> markerOptionsList = new ArrayList<>();
                    List<Integer> geoAreaIds = new ArrayList<>();

                    for (GeoAreaRadar geoAreaRadar : result) {
                        if (geoAreaRadar.isSelected()) {
                            markerOptionsList.add(geoAreaRadar);
                            geoAreaIds.add(geoAreaRadar.getGeoAreaId());
                        }
                    }

                    if (markerOptionsList.isEmpty()) {
                        // none checked
                        MessageBox.msgBoxOk(this, getString(R.string.download_error_title), getString(R.string.geo_area_not_selected), null);
                    } else if (markerOptionsList.size() <= 3) {
                        // Kept in a field so the result callback can dismiss it.
                        progressDialog = ProgressDialog.show(this, null, getString(R.string.msg_load_dots));

                        BaseAsyncTask.execSimple(this, context -> {
                            ArrayList<GeoArea> geoAreas = new ArrayList<>();
                            int[] ids = ArrayUtils.toIntArray(geoAreaIds);
                            GeoAreasShortLoader geoAreasShortLoader = new GeoAreasShortLoader(ids);
                            geoAreasShortLoader.load(context, AppPrefs.get(), geoAreas, null);
                            return geoAreas;
                        }, paramList -> {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            for (GeoArea geoArea : paramList) {
                                PolygonOptions polygonOptions = new PolygonOptions();
                                polygonOptions.addAll(geoArea.getGeoPoints());
                                // The fill uses the area's color at half alpha so the map shows
                                // through, while the outline keeps the full color.
                                polygonOptions.fillColor(ColorUtils.adjustAlpha(geoArea.getColorInt(), 0.5f));
                                polygonOptions.strokeColor(geoArea.getColorInt());

                                Polygon polygon = map.addPolygon(polygonOptions);
                                polygonList.add(polygon);

                            }
                        });


                    } else {
                        // too many checked -- show a warning!
                        MessageBox.msgBoxOk(this, getString(R.string.download_error_title), String.format(getString(R.string.geo_area_radar_limit), 3), null);
                    }


                });

                alertDialogBuilder.create().show();


            });

        });

        // The map and satellite buttons toggle each other so only one is visible. The saved choice
        // is what updateResultsInUi restores on the next full refresh.
        mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuMultipleActions.toggle();

                new Handler().postAtTime(new Runnable() {
                    @Override
                    public void run() {

                        if (map != null) {
                            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        }

                        //Save Last Map Status
                        ApplicationPreferences.getInstance().setLastMapIsSatellite(0).save();

                        sat.setVisibility(View.VISIBLE);
                        mapButton.setVisibility(View.GONE);

                        // Titles are refreshed because the set of visible buttons has just
                        // changed.
                        updateTitleButtons(new FloatingActionButton[]{mapButton, sat, radius, layers, refresh, myLocation, carLocation, geoAreaButton});

                    }
                }, 1000);
            }
        });
        sat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                menuMultipleActions.toggle();

                new Handler().postAtTime(new Runnable() {
                    @Override
                    public void run() {

                        if (map != null) {
                            map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                        }

                        //Save Last Map Status
                        ApplicationPreferences.getInstance().setLastMapIsSatellite(1).save();
                        sat.setVisibility(View.GONE);
                        mapButton.setVisibility(View.VISIBLE);

                        updateTitleButtons(new FloatingActionButton[]{mapButton, sat, radius, layers, refresh, myLocation, carLocation, geoAreaButton});


                    }
                }, 1000);
            }
        });
        // Opens the radius picker. onNumberChangeListener then saves the new radius and reloads.
        radius.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuMultipleActions.toggle();

                new Handler().postAtTime(new Runnable() {
                    @Override
                    public void run() {
                        isFirstTime = true;
                        // Change Radius
                        new NumberPickerDialog(Radar.this,
                                onNumberChangeListener, currentRadius, getResources()
                                .getString(R.string.change_radius_km)).show();
                    }
                }, 1000);
            }
        });
        // Opens the layers dialog, whose OK button reloads with the new selection.
        layers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                menuMultipleActions.toggle();

                new Handler().postAtTime(new Runnable() {
                    @Override
                    public void run() {


                        isFirstTime = true;
                        // Change filter
                        showLayers();
                    }
                }, 1000);

            }
        });
        // Lists the refresh-rate labels with the current one checked. Choosing one sets its index
        // and restarts the timer, and that timer's first load runs immediately.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                menuMultipleActions.toggle();


                new Handler().postAtTime(new Runnable() {
                    @Override
                    public void run() {

                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
                                Radar.this);
                        dialogBuilder.setTitle(getResources().getString(
                                R.string.refresh_rate));
                        dialogBuilder.setSingleChoiceItems(
                                refreshrates,
                                refreshRate,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int item) {
                                        isFirstTime = true;
                                        refreshRate = item;
                                        dialog.dismiss();
                                        startRefreshTimer();
                                    }
                                });
                        dialogBuilder.show();
                    }
                }, 1000);

            }
        });
        // Reloads only when the mode actually changes to GPS. While an external center is set,
        // this button is hidden.
        myLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                menuMultipleActions.toggle();
                new Handler().postAtTime(new Runnable() {
                    @Override
                    public void run() {

                        if (locationType != RadarConstants.LOCATION_TYPE_GPS) {
                            isFirstTime = true;
                            locationType = RadarConstants.LOCATION_TYPE_GPS;
                            loadData();
                        }
                    }
                }, 1000);

            }
        });
        // Reloads only when the mode actually changes to the device's last location.
        carLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                menuMultipleActions.toggle();


                new Handler().postAtTime(new Runnable() {
                    @Override
                    public void run() {


                        if (locationType != RadarConstants.LOCATION_TYPE_DEVICE) {
                            isFirstTime = true;
                            locationType = RadarConstants.LOCATION_TYPE_DEVICE;
                            loadData();
                        }
                    }
                }, 1000);
            }
        });

        // Matches the toggle pair to the map's current type, so the visible button always offers
        // the other type.
        if (map != null) {
            if (map.getMapType() == GoogleMap.MAP_TYPE_NORMAL) {
                sat.setVisibility(View.VISIBLE);
                mapButton.setVisibility(View.GONE);
            } else if (map.getMapType() == GoogleMap.MAP_TYPE_SATELLITE) {
                sat.setVisibility(View.GONE);
                mapButton.setVisibility(View.VISIBLE);
            }
        }

        myLocation.setVisibility(hasExternalDefinedCenter ? View.GONE : View.VISIBLE);
        myLocation.setVisibility(hasExternalDefinedCenter ? View.GONE : View.VISIBLE);


        // A long press on the menu toggles the button labels on or off.
        menuMultipleActions.setLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                buttonsTooltip = !buttonsTooltip;
                updateTitleButtons(new FloatingActionButton[]{mapButton, sat, radius, layers, refresh, myLocation, carLocation, geoAreaButton});

                return true;
            }
        });

        updateTitleButtons(new FloatingActionButton[]{mapButton, sat, radius, layers, refresh, myLocation, carLocation, geoAreaButton});


    }

    /**
     * A hidden button never shows its label, and visible buttons follow the buttonsTooltip toggle.
     */
    private void updateTitleButtons(FloatingActionButton[] buttons) {
        for (FloatingActionButton button : buttons) {
            if (button.getVisibility() == View.VISIBLE) {
                button.setTitleVisible(buttonsTooltip);
            } else {
                button.setTitleVisible(false);
            }
        }
    }

    /**
     * The first load is triggered here, once the map exists and the activity has been initialized.
     */
    @Override
    protected void onGoogleMapLoaded() {
        if (map != null) {
            if (isInitialized) {
                loadData();
            }
        }
    }

    @Override
    protected int getMapResId() {
        return R.id.map;
    }

    /**
     * Requests fine and coarse location access, which the location listeners and GPS centering
     * depend on.
     */
    @Override
    public LinkedHashSet<QuatenusPermission> getPermissions() {
        LinkedHashSet<QuatenusPermission> permissions = new LinkedHashSet<>();
        permissions.add(new QuatenusPermission(Radar.this, Manifest.permission.ACCESS_FINE_LOCATION, true));
        permissions.add(new QuatenusPermission(Radar.this, Manifest.permission.ACCESS_COARSE_LOCATION, true));
        return permissions;
    }

    /**
     * Slot of the cameras row. Overrides must still match the row order written in
     * fillTypesInformation.
     */
    protected int getMyCameraConst() {
        return 3;
    }

    /**
     * Slot of the favorite cameras row, which DialogSelectionClickHandler and loadLocations both
     * index by this value.
     */
    protected int getMyFavCameraConst() {
        return 4;
    }

    /**
     * Index of the first geo-type row, also used to size the arrays and to map rows back to types.
     */
    protected int getOffsetConst() {
        return 5;
    }

    /**
     * Subclasses can return false to skip both camera queries on every load.
     */
    protected boolean hasCameras() {
        return true;
    }

    /**
     * Debounces the geo-area search. Each edit cancels the pending filter and schedules a new one
     * 750 ms later on the main looper, so only text left unchanged for 750 ms is applied to the
     * adapter.
     */
    private static class GeoAreaRadarTextWatcher implements TextWatcher {

        private final GeoAreaRadarAdapter areaRadarAdapter;
        private final Handler handler;
        private Runnable runnable;

        public GeoAreaRadarTextWatcher(GeoAreaRadarAdapter areaRadarAdapter) {
            this.areaRadarAdapter = areaRadarAdapter;
            this.handler = new Handler(Looper.getMainLooper());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(final Editable s) {
            handler.removeCallbacks(runnable);
            runnable = () -> {
                areaRadarAdapter.applyFilter(s.toString());
            };
            handler.postDelayed(runnable, 750);
        }
    }
}
