/*
 * Lets the user pick one map point and returns it to the calling activity as a LatLng under the
 * CURRENTLOCATION extra. The launch extras supply the starting point, whether device location
 * updates move the point, a title used when sharing, and whether the marker may be moved.
 * initializeMap reads them once the map is ready, and setUpSearchBar then wires the search box and
 * the floating buttons. The point is held in currentLocation: GPS and network fixes, the
 * my-location button, marker drags and map taps all write it, and changeMarker redraws the single
 * marker from it. Only drags and taps call resultOk, so those alone set the returned result. Typed
 * text is geocoded on a Timer thread into the shared places map, whose keys become suggestions
 * that move the camera when chosen.
 */
package com.draroza.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jaredrummler.cyanea.Cyanea;
import com.dornevan.IApplicationMetaProperties;
import com.dornevan.dal.QuatenusPermission;
import com.dornevan.playservices.dal.ReverseGeoCode;
import com.dornevan.playservices.utils.ShareUtils;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.GeoUtils;
import com.dornevan.utils.ImageUtils;
import com.dornevan.utils.MessageBox;
import com.draroza.R;
import com.bravaren.widget.floatingbutton.FloatingActionButton;
import com.bravaren.widget.floatingbutton.FloatingActionsMenu;
import com.bravaren.widget.searchbar.SearchBox;
import com.bravaren.widget.searchbar.SearchResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as its own marker-drag and map-click listener; initializeMap registers this instance for
 * both.
 */
public class InfoGeoObjectFlatMap extends InfoGeoObjectFlatLocation implements GoogleMap.OnMarkerDragListener, GoogleMap.OnMapClickListener {

    /**
     * The point being edited. getLatitude and getLongitude dereference it, so it must be non-null
     * from initializeMap until clearStatics nulls it in onDestroy.
     */
    private LatLng currentLocation;
    /**
     * A single instance reused by every AddressLoader, which fills it on a background thread and
     * reads it back in onPostExecute.
     */
    private ReverseGeoCode currentAddress=new ReverseGeoCode();

    /**
     * Seeded from the AUTOUPDATE extra and flipped by either auto-update button; while false,
     * location fixes still arrive at the listener but are ignored.
     */
    private boolean autoUpdate;
    /**
     * Passed to sharing as the second string by buildStringsForShare.
     */
    private String objectTitle;
    /**
     * When true, the marker is drawn non-draggable and map taps do nothing. Read from the
     * DRAGDISABLED extra, defaulting to false.
     */
    private boolean dragDisabled=false;

    /**
     * Intent extra keys. CURRENTLOCATION names both the incoming start point and the LatLng that
     * resultOk returns.
     */
    private static final String CURRENTLOCATION = "CURRENTLOCATION";
    private static final String AUTOUPDATE="AUTOUPDATE";
    private static final String GEOOBJECTTITLE = "GEOOBJECTTITLE";
    private static final String DRAGDISABLED="DRAGDISABLED";
    private LocationManager locMgr=null;
    /**
     * Rounded icon built in onGoogleMapLoaded and applied to every marker that changeMarker draws.
     */
    private BitmapDescriptor descriptor;
    private SearchBox search;
    private FloatingActionsMenu floatingMenu;
    private TextView mapTitle;
    /**
     * Holds the pending geocode request. Each new request, close or empty text cancels the
     * previous one, so only the latest text is looked up.
     */
    private Timer searchTimer;

    private LocationListener onLocationChange = new LocationListener() {

        @Override
        public void onLocationChanged(Location loc) {
            // Fixes move the point only while autoUpdate is on. A fix does not call resultOk, so
            // it never changes the returned result.
            if (autoUpdate) {
                // The accuracy line is hidden first and shown again with the new fix's accuracy
                // once the marker has moved.
                setPrecision("");
                locationChanged(new LatLng(loc.getLatitude(), loc.getLongitude()));
                // The text is the accuracy title, a colon, the accuracy value, a space and the
                // unit name; a fix with accuracy 12.5 shows 12.5 right after the colon.
                setPrecision(getString(R.string.msg_ge_gps_accuracy_title) + ":" + loc.getAccuracy() + " " + getString(R.string.metric_system_meters));
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.geoobjectmapview;
    }

    @Override
    public String getEntityDescription() {
        return getResources().getString(R.string.db_ent_location);
    }

    @Override
    public void updateResultsInUi() {
        // Base setup runs first. initializeMap must run before setUpSearchBar, because
        // setActionButtons picks the map/satellite button visibility from the map type that
        // initializeMap applies.
        super.updateResultsInUi();
        initializeMap();
        setUpSearchBar();
        showSecurityIssueIfNecessary();
    }

    @Override
    protected int getMapResId() {
        return R.id.map;
    }

    @Override
    protected Float getAccuracy() {
        return 0f;
    }

    /**
     * The coordinate is narrowed to float for the base class. Near latitude 38 a float step is
     * about 3.8e-6 degrees, roughly 0.4 m, so finer detail is lost. Throws if currentLocation is
     * null.
     */
    @Override
    protected Float getLongitude() {
        return (float) currentLocation.longitude;
    }

    @Override
    protected Float getLatitude() {
        return (float) currentLocation.latitude;
    }


    @Override
    protected Drawable getMarker() {
        return getResources().getDrawable(R.drawable.ic_marker_generic);
    }

    @Override
    public String getWindowTitle() {
        return getString(R.string.wintitle_infogeoobjects);
    }

    @Override
    protected String getActivityTitle() {
        return "";
    }

    @Override
    protected int getTitleId() {
        return R.id.map_title;
    }


    @Override
    protected String getHeaderText(int section) {
        return null;
    }

    @Override
    protected String getMapTitle() {
        return null;
    }

    @Override
    protected boolean isToBuildTitleBar() {
        return false;
    }

    @Override
    protected void showInformation() {

    }

    @Override
    public boolean showWaitDialog() {
        return false;
    }

    /**
     * Reads every launch extra before the map check, so the fields are set even when there is no
     * map. getExtras must return non-null, or this throws.
     */
    private void initializeMap() {
        Bundle extras = getIntent().getExtras();
        currentLocation = extras.getParcelable(CURRENTLOCATION);
        autoUpdate = extras.getBoolean(AUTOUPDATE);
        objectTitle = extras.getString(GEOOBJECTTITLE);
        dragDisabled = extras.getBoolean(DRAGDISABLED, false);


        if (map == null) return;


        // A stored 0 selects the normal map and any other value selects satellite; the map and
        // satellite buttons store 0 and 1.
        if (ApplicationPreferences.getInstance().getLastMapIsSatellite() == 0) {
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        } else {
            map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        }
        map.setTrafficEnabled(true);
        map.setOnMapClickListener(this);

        // With a starting point the zoom target is 19. Without one the point becomes 0,0 at zoom
        // 1. Either way, the moveCamera call below then jumps to the marker at zoom 19.
        if (currentLocation != null) {

            map.animateCamera(CameraUpdateFactory.zoomTo(19));
        } else {

            currentLocation = new LatLng(0, 0);
            map.animateCamera(CameraUpdateFactory.zoomTo(1));
        }

        // Hides the accuracy line until a fix or the my-location button supplies an accuracy.
        setPrecision("");
        changeMarker(currentLocation, true);

        //move to my position
        LatLng latLng = new LatLng(getLatitude(), getLongitude());
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 19));

        //listener
        map.setOnMarkerDragListener(this);

    }


    /**
     * mapTitle and locMgr are assigned before anything else here, because setPrecision and
     * startListeners dereference them.
     */
    @Override
    public void initActivity(Bundle savedInstanceState) {


        mapTitle = (TextView) findViewById(R.id.map_title);

        locMgr = (LocationManager) getSystemService(LOCATION_SERVICE);


        // Both providers feed onLocationChange, and stopListeners removes it again.
        startListeners();

        onGoogleMapLoaded();



    }

    @Override
    protected void onGoogleMapLoaded() {

        // The UI setup runs only when the map exists and isInitialized is true; otherwise this
        // call skips it.
        if (map != null && isInitialized)
            updateResultsInUi();

        // The icon is the generic marker drawable with rounded corners. It is assigned after
        // updateResultsInUi returns, and changeMarker reads it on each redraw.
        descriptor=BitmapDescriptorFactory.fromBitmap(ImageUtils.getRoundedCornerBitmap(this,
                ((BitmapDrawable)getResources().getDrawable(R.drawable.ic_marker_generic)).getBitmap()));

    }

    /**
     * Stores the point and redraws the marker, centering the camera at the current zoom. GPS fixes
     * and the my-location button call this.
     */
    public void locationChanged(LatLng _location) {
        currentLocation = _location;

        changeMarker(currentLocation, true);
    }

    /**
     * The marker is placed at currentLocation, read through getLatitude and getLongitude, so every
     * caller assigns currentLocation before calling.
     */
    private synchronized void changeMarker(LatLng _location, boolean moveCamera) {


        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        LatLng latLng = new LatLng(getLatitude(), getLongitude());
        builder.include(latLng);

        // Clearing first leaves exactly one marker; any other overlay on the map is removed as
        // well.
        map.clear();
        map.addMarker(new MarkerOptions()
                .position(latLng)
                .title("title")
                .icon(descriptor)
                .draggable(!dragDisabled));
        // Keeps the current zoom. Map taps pass false, so the view does not jump to the tapped
        // spot.
        if (moveCamera)
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, map.getCameraPosition().zoom));

        // Re-registered on every redraw, replacing the previous listener. Returning true consumes
        // the click, so the map's default centering and info window do not happen; the address of
        // currentLocation is looked up instead.
        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                //get address

                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
                    new AddressLoader().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[])null);
                else
                    new AddressLoader().execute();

                return true;
            }
        });

    }


    @Override
    protected void startListeners() {
        // Each provider is requested only if the device lists it. Both use a 10000 ms minimum
        // interval and a 10 m minimum distance, and both share one listener.
        if (locMgr.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
            locMgr.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                    10000, 10, onLocationChange);
        }
        if (locMgr.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
            locMgr.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                    10000, 10, onLocationChange);
        }
    }

    @Override
    protected void stopListeners() {
        // One call removes the listener from every provider it was registered with.
        locMgr.removeUpdates(onLocationChange);
    }

    @Override
    public void onMarkerDrag(Marker marker) {

    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        // Dragging records the result and updates currentLocation. The marker is already at the
        // new point, so it is not redrawn.
        currentLocation = new LatLng(marker.getPosition().latitude, marker.getPosition().longitude);
        resultOk(currentLocation);


    }

    @Override
    public void onMarkerDragStart(Marker marker) {
    }

    @Override
    public void onMapClick(LatLng point) {


            // With dragging disabled, taps neither move the point nor close the floating menu.
            if (!dragDisabled) {

            // An open floating menu takes the tap: the menu closes and the point stays where it
            // is.
            if(this.floatingMenu.isExpanded()){

                this.floatingMenu.toggle();
                this.search.menuTouchAnimation();

            } else {
                // The tapped point becomes the selection. The accuracy line is hidden because a
                // tap has no accuracy, the marker is redrawn without moving the camera, and the
                // result is updated.
                setPrecision("");
                LatLng newLatLng = new LatLng(point.latitude, point.longitude);

                currentLocation =newLatLng;
                changeMarker(newLatLng, false);
                resultOk(newLatLng);
            }
        }

    }

    /**
     * Each call replaces the pending result, so the activity returns the last point that was
     * dragged or tapped.
     */
    private void resultOk(LatLng point) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra(CURRENTLOCATION, point);
        setResult(RESULT_OK, returnIntent);
    }

    @Override
    protected String getInfoMessage() {
        return "";
    }

    @Override
    protected boolean showAccuracy(){
        return false;
    }

    @Override
    protected void onDestroy() {
        // Fields are reset before the base teardown runs.
        clearStatics();
        super.onDestroy();
    }

    /**
     * Resets the point, the drag flag and the title. After this, getLatitude and getLongitude
     * would throw until initializeMap runs again.
     */
    private void clearStatics() {

        this.dragDisabled = false;
        this.currentLocation = null;
        this.objectTitle = "";
    }

    @Override
    public LinkedHashSet<QuatenusPermission> getPermissions() {

        // Fine location is added before coarse; LinkedHashSet keeps that insertion order.
        LinkedHashSet<QuatenusPermission> permissions = new LinkedHashSet<QuatenusPermission>();
        permissions.add(new QuatenusPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, true));
        permissions.add(new QuatenusPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION, true));
        return permissions;
    }

    @Override
    protected boolean isValid() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1234:
                // Results for request code 1234 are read as speech recognition results.
                if (resultCode == RESULT_OK) {
                    ArrayList<String> thingsYouSaid = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

                    // An empty phrase list leaves the search box untouched. Otherwise the first
                    // phrase is trimmed and replaces the suggestions and the text.
                    if(thingsYouSaid.size()>0){
                        String text = thingsYouSaid.get(0).trim();

                        search.clearSearchable();
                        search.clearResults();
                        search.openIfClosed();
                        search.setSearchString(text);

                    }
                }
                break;
        }

        // Every request code, including 1234, is still passed on to the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setUpSearchBar() {


        floatingMenu=(FloatingActionsMenu) this.findViewById(R.id.button_floating_menu);
        // The floating menu is disabled here; the search box menu click opens and closes it
        // through toggle.
        floatingMenu.setEnabled(false);
        search = (SearchBox) findViewById(R.id.searchbox);
        search.enableVoiceRecognition(this);
        search.setLogoText(getWindowTitle());
        // The logo text takes the theme accent only when Cyanea has been initialized.
        if (Cyanea.isInitialized())
            search.setLogoTextColor(Cyanea.getInstance().getAccent());

        search.setMenuListener(new SearchBox.MenuListener() {

            @Override
            public void onMenuClick() {

                floatingMenu.toggle();

            }

        });

        search.setSearchListener(new SearchBox.SearchListener() {


            @Override
            public void onSearchOpened() {
                // Opening the search collapses the floating menu so the two do not overlap.
                if(floatingMenu.isExpanded())
                    floatingMenu.collapse();
            }

            @Override
            public void onSearchClosed() {
                // Closing cancels any pending geocode and resets the text, the spinner and the
                // suggestions.
                if(searchTimer!=null){
                    searchTimer.cancel();
                }
                search.setSearchString("");
                search.showLoading(false);
                search.clearSearchable();
            }

            @Override
            public void onSearchCleared() {

                search.clearSearchable();
            }

            @Override
            public void onSearch(String searchTerm) {

                // Cancels a lookup that has not started yet, so no later task clears places after
                // a suggestion has been chosen.
                if(searchTimer!=null){
                    searchTimer.cancel();

                }

                // The chosen text is the key into places, so only a suggestion from the latest
                // lookup matches. The camera moves there at the current zoom; the marker and the
                // result stay unchanged. Free text without a matching key just resets the box.
                synchronized (places){
                    final LatLng place=places.get(searchTerm);
                    if(place!=null)
                        InfoGeoObjectFlatMap.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                map.moveCamera(CameraUpdateFactory.newLatLngZoom(place, map.getCameraPosition().zoom));
                            }
                        });
                }

                search.setLogoText(getWindowTitle());
                search.clearSearchable();
            }

            @Override
            public void onSearchTermChanged() {


                String typedString=search.getSearchText();
                // Null or empty text cancels the pending lookup and clears the suggestions instead
                // of geocoding an empty string.
                if(typedString==null || (typedString!=null && typedString.length()==0)){
                    if(searchTimer!=null){
                        searchTimer.cancel();
                    }
                    search.clearSearchable();
                    search.clearResults();
                    return;
                }

                // React to the search term changing
                search(typedString);
            }



        });

        setActionButtons();




    }

    /**
     * Each button closes the floating menu, plays the search box animation and posts its work to a
     * Handler made on the UI thread, so that work touches views on the UI thread.
     */
    private void setActionButtons() {
        FloatingActionButton shareButton = (FloatingActionButton) findViewById(R.id.button_share);
        FloatingActionButton autoUpdateButtonOn = (FloatingActionButton) findViewById(R.id.button_loc_auto_on);
        FloatingActionButton autoUpdateButtonOff = (FloatingActionButton) findViewById(R.id.button_loc_auto_off);
        FloatingActionButton myLocationButton = (FloatingActionButton) findViewById(R.id.button_add_location);
        FloatingActionButton myMapButton = (FloatingActionButton) findViewById(R.id.button_map);
        FloatingActionButton mySatButton = (FloatingActionButton) findViewById(R.id.button_sat);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                floatingMenu.toggle();
                search.menuTouchAnimation();

                new Handler().postAtTime(new Runnable() {
                    @Override
                    public void run() {
                        // Sharing is skipped while there is no point or its latitude is exactly 0.
                        // This covers the 0,0 default set when no starting point was given.
                        if(currentLocation!=null && currentLocation.latitude!=0)
                            ShareUtils.shareMap(InfoGeoObjectFlatMap.this, currentLocation, map, buildStringsForShare());
                    }
                },1000);



            }
        });

        autoUpdateButtonOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                floatingMenu.toggle();
                search.menuTouchAnimation();

                new Handler().postAtTime(new Runnable() {
                    @Override
                    public void run() {
                        // Both auto-update buttons flip the same flag; updateAutoUpdateButtons
                        // then shows only the button that matches the new state.
                        autoUpdate = !autoUpdate;

                        updateAutoUpdateButtons(autoUpdateButtonOn, autoUpdateButtonOff);
                        updateTitleButtons(new FloatingActionButton[]{shareButton, autoUpdateButtonOn,
                                autoUpdateButtonOff, myLocationButton, myMapButton, mySatButton});
                    }
                },1000);
            }
        });

        autoUpdateButtonOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                floatingMenu.toggle();
                search.menuTouchAnimation();

                new Handler().postAtTime(new Runnable() {
                    @Override
                    public void run() {


                        autoUpdate = !autoUpdate;

                        updateAutoUpdateButtons(autoUpdateButtonOn, autoUpdateButtonOff);
                        updateTitleButtons(new FloatingActionButton[]{shareButton, autoUpdateButtonOn,
                                autoUpdateButtonOff, myLocationButton, myMapButton, mySatButton});
                    }
                },1000);
            }
        });


        myLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                floatingMenu.toggle();
                search.menuTouchAnimation();

                new Handler().postAtTime(new Runnable() {
                    @Override
                    public void run() {


                        setPrecision("");

                        // When no device location is available the user is told so and the point
                        // stays put. The zoom to 19 below happens either way.
                        Location loc = GeoUtils.getMyLocation(InfoGeoObjectFlatMap.this);
                        if (loc == null) {
                            MessageBox.msgBoxOk(InfoGeoObjectFlatMap.this, getString(R.string.generic_attention), getString(R.string.info_geo_object_flap_map_location), null);
                        } else {
                            locationChanged(new LatLng(loc.getLatitude(),
                                    loc.getLongitude()));
                            setPrecision(getString(R.string.msg_ge_gps_accuracy_title) + ":" + loc.getAccuracy() + " " + getString(R.string.metric_system_meters));
                        }

                        map.animateCamera(CameraUpdateFactory.zoomTo(19));
                    }
                },1000);
            }
        });

        myMapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                floatingMenu.toggle();
                search.menuTouchAnimation();

                new Handler().postAtTime(new Runnable() {
                    @Override
                    public void run() {
                        if (map != null) {
                            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        }

                        // Storing 0 makes initializeMap open the next map as normal. The satellite
                        // button then becomes the visible choice.
                        ApplicationPreferences.getInstance().setLastMapIsSatellite(0).save();

                        mySatButton.setVisibility(View.VISIBLE);
                        myMapButton.setVisibility(View.GONE);

                        updateTitleButtons(new FloatingActionButton[]{shareButton, autoUpdateButtonOn,
                                autoUpdateButtonOff, myLocationButton, myMapButton, mySatButton});
                    }
                },1000);

            }
        });

        mySatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                floatingMenu.toggle();
                search.menuTouchAnimation();


                new Handler().postAtTime(new Runnable() {
                    @Override
                    public void run() {

                        if (map != null)
                            map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);

                        // Storing 1 selects satellite for the next map; the map button then
                        // becomes the visible choice.
                        ApplicationPreferences.getInstance().setLastMapIsSatellite(1).save();

                        mySatButton.setVisibility(View.GONE);
                        myMapButton.setVisibility(View.VISIBLE);

                        updateTitleButtons(new FloatingActionButton[]{shareButton, autoUpdateButtonOn,
                                autoUpdateButtonOff, myLocationButton, myMapButton, mySatButton});
                    }
                },1000);

            }
        });



        // Initial visibility follows the type that initializeMap set. Any other map type leaves
        // both buttons as the layout defines them.
        if (map != null) {
            if (map.getMapType() == GoogleMap.MAP_TYPE_NORMAL) {
                mySatButton.setVisibility(View.VISIBLE);
                myMapButton.setVisibility(View.GONE);
            } else if (map.getMapType() == GoogleMap.MAP_TYPE_SATELLITE) {
                mySatButton.setVisibility(View.GONE);
                myMapButton.setVisibility(View.VISIBLE);
            }
        }

        updateAutoUpdateButtons(autoUpdateButtonOn, autoUpdateButtonOff);
        updateTitleButtons(new FloatingActionButton[]{shareButton, autoUpdateButtonOn,
                autoUpdateButtonOff, myLocationButton, myMapButton, mySatButton});
    }

    /**
     * Exactly one of the pair is visible: the on button while autoUpdate is true, the off button
     * otherwise.
     */
    private void updateAutoUpdateButtons(FloatingActionButton buttonOn, FloatingActionButton buttonOff) {
        if (autoUpdate) {
            buttonOn.setVisibility(View.VISIBLE);
            buttonOff.setVisibility(View.GONE);
        } else {
            buttonOn.setVisibility(View.GONE);
            buttonOff.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets each button's title visibility to match the button's own visibility; callers rerun this
     * after any visibility change.
     */
    private void updateTitleButtons(FloatingActionButton[] buttons) {
        for (FloatingActionButton button : buttons) {
            if (button.getVisibility()==View.VISIBLE) {
                button.setTitleVisible(true);
            } else {
                button.setTitleVisible(false);
            }
        }
    }

    /**
     * The first string is the application name, " : " and the window title. The second is
     * objectTitle, which is null when the GEOOBJECTTITLE extra was absent.
     */
    private String[] buildStringsForShare() {
        String[] result = new String[2];
        result[0] = ServiceFactory.getInstance(). getService(IApplicationMetaProperties.class, this).getApplicationName()
                + " : " + getWindowTitle();
        result[1] = objectTitle;

        return result;
    }

    /**
     * Debounces geocoding. The spinner turns on at once, any earlier request is cancelled, and the
     * lookup runs on a new Timer thread 1000 ms later. Typing "Mai" and then "Main" within a
     * second geocodes only "Main".
     */
    private void search(final String text){

        search.showLoading(true);
        if(this.searchTimer!=null) {
            searchTimer.cancel();
        }
        searchTimer =new Timer();
        searchTimer.schedule(new TimerTask() {
            @Override
            public void run() {


                // Coordinates from the previous lookup are dropped before the new one, under the
                // same lock that onSearch reads with.
                synchronized(places) {
                    places.clear();
                }
                try {
                    Geocoder coder = new Geocoder(InfoGeoObjectFlatMap.this, Locale.getDefault());
                    List<Address> addresses;
                    // Asks the platform Geocoder for at most 10 matches. The call blocks, which is
                    // why it runs on the Timer thread.
                    addresses = coder.getFromLocationName(text, 10);


                    if (addresses != null && addresses.size()>0) {


                        StringBuffer sb=new StringBuffer();


                        String [] entries=new String[addresses.size()];
                        List<SearchResult> results = new ArrayList<SearchResult>();

                        for (int i=0;i<addresses.size();i++) {
                            sb.setLength(0);
                            // Joins up to the first four non-empty address lines with ", ", then
                            // trims the last two characters. The lines "Main St 1" and
                            // "Springfield" give "Main St 1, Springfield".
                            for(int j=0;j<4;j++){
                                String s=addresses.get(i).getAddressLine(j);
                                if (s!=null && s.length()>0)
                                    sb.append(addresses.get(i).getAddressLine(j)+", ");
                            }


                            // An address with no lines gets no suggestion. When two addresses
                            // produce the same text, the first one's coordinates are kept.
                            if(sb.length()>0) {
                                entries[i] = sb.substring(0, sb.length() - 2);
                                results.add(new SearchResult(entries[i],null ));
                                synchronized (places){
                                    Double latitude = addresses.get(i).getLatitude();
                                    Double longitude = addresses.get(i).getLongitude();
                                    if(!places.containsKey(entries[i]))
                                        places.put(entries[i], new LatLng(latitude, longitude));
                                }
                            }
                        }


                        // Suggestions are added on the UI thread because the SearchBox is a view;
                        // results is complete before this runnable is posted.
                        InfoGeoObjectFlatMap.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                for (SearchResult option : results) {
                                    search.addSearchable(option);
                                }

                            }
                        });

                    } else {
                        InfoGeoObjectFlatMap.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                search.clearSearchable();
                            }
                        });
                    }
                    // Runs after either branch, hiding the spinner and refreshing the list.
                    InfoGeoObjectFlatMap.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            search.showLoading(false);
                            search.updateResults();
                        }
                    });

                } catch (IOException ex) {

                    return;
                }

            }
        }, 1000);

    }

    /**
     * Empty text hides the title line and any other text shows it; null leaves the line unchanged.
     */
    protected void setPrecision(String precision){
        if(precision==null)return;

        this.mapTitle.setText(precision);
        if(precision.length()==0){
            this.mapTitle.setVisibility(View.GONE);
        } else {
            this.mapTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reverse-geocodes currentLocation off the UI thread into the shared currentAddress. It then
     * shows the address dialog, or a no-address toast, on the UI thread.
     */
    private class AddressLoader extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Shows the dialog only when the lookup left a valid address; anything else gets the
            // toast.
            if (currentAddress != null && currentAddress.isValid()) {

                currentAddress.showDialogInUi(InfoGeoObjectFlatMap.this, map, currentAddress.getGeoPoint());


            } else {


                Toast.makeText(InfoGeoObjectFlatMap.this, R.string.msg_info_noaddress,
                        Toast.LENGTH_LONG).show();

            }
        }

        @Override
        protected Void doInBackground(Void... params) {


            // With no current point nothing is loaded, and onPostExecute reports whatever state
            // currentAddress already holds.
            if (currentLocation != null)
                currentAddress.load(InfoGeoObjectFlatMap.this, new Float((float) currentLocation.latitude), new Float((float) currentLocation.longitude));


            return null;
        }


    }



    /**
     * Maps suggestion text to coordinates. The search Timer thread writes it and onSearch reads
     * it, always under synchronized(places).
     */
    Map<String, LatLng> places = new HashMap<String, LatLng>();


}
