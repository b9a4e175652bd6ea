/*
 * Lets the user share a follow-me link for either the phone's own position or the last
 * server-reported position of the currently selected device. When the map is ready, a load for the
 * selected source starts. LocationLoaderAsyncTask resolves coordinates in the background, moves
 * the marker, reverse-geocodes city and address, and after a failure switches once to the other
 * source. Sharing builds a QuatenusFollowMeTokenLoader from the selected source and the chosen
 * duration, and FollowMeUrlLoaderAsyncTask fetches the link, which then opens a share intent or an
 * error box. Picking another device from the device dialog stores its id and reloads the server
 * location.
 */
package com.talroro.professional.ui.follow;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dornevan.activity.QuatenusFlatActivity;
import com.dornevan.dal.QuatenusDevice;
import com.dornevan.dal.QuatenusFollowMeTokenResponse;
import com.dornevan.dal.QuatenusPermission;
import com.dornevan.mycarbase.dal.QuatenusFullLocation;
import com.dornevan.mycarbase.dal.QuatenusLocation;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.mycarbase.ticket.loaders.QuatenusCompanyDevicesTicketLoader;
import com.dornevan.mycarbase.ticket.loaders.QuatenusLastDeviceLocationTicketLoader;
import com.dornevan.mycarbase.web.loaders.QuatenusFullLocationLoader;
import com.dornevan.utils.ImageUtils;
import com.dornevan.utils.LocationUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.MessageBox;
import com.dornevan.web.loaders.QuatenusFollowMeTokenLoader;
import com.zenverio.R;
import com.bravaren.widget.QToast;
import com.milaren.professional.adapters.IDeviceBasicListItemClick;
import com.milaren.professional.dialog.DeviceDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ActionFollow extends QuatenusFlatActivity implements IDeviceBasicListItemClick, OnMapReadyCallback, DeviceDialog.OnRefreshDeviceDialog {
    /**
     * Bundle keys written in onSaveInstanceState; initActivity reads back the first two, the
     * source and the duration index.
     */
    private static final String EXTRA_SELECTED_LOCATION_TO_SHARE = "ActionFollow.selectedLocationToShare";
    private static final String EXTRA_SHARETIMEOUT_INDEX = "ActionFollow.shareTimeoutMinutesResIndex";
    private static final String EXTRA_REFRESHTIME_SECONDS = "ActionFollow.refreshTimeInSeconds";

    private static final int DRAWABLE_MAP_CACHE_MAX_SIZE = 4;
    /**
     * Records which gesture started the current share, so shareFollowMeUrl can choose the intent:
     * CLICK_LONG, set by the long-press listener, picks getShareIntentAll, and CLICK, set by
     * onShareClick(View), picks the chooser from getShareIntent.
     */
    private int click;
    private static final int CLICK = 1;
    private static final int CLICK_LONG = 2;
    /**
     * Source codes passed as the LocationLoaderAsyncTask parameter, kept in
     * selectedLocationToShare and saved in the bundle; LOCATION_NONE starts no load and only
     * clears the button highlighting.
     */
    private static final int LOCATION_NONE = 0;
    private static final int LOCATION_LOCAL = 1;
    private static final int LOCATION_QUATENUS = 2;




    /**
     * Company devices, replaced by LoadDevicesAsyncTask on its background thread and searched by
     * id in onListClick to find the clicked device's code.
     */
    private List<QuatenusDevice> devices;
    private View viewLocation;
    private View viewQLocation;
    private TextView tvShareTimeout;
    /**
     * Index into both R.array.action_follow_times (labels) and R.array.action_follow_times_int
     * (numbers), so the two arrays must line up entry for entry and be longer than the index;
     * defaults to 5.
     */
    private int shareTimeoutMinutesResIndex;
    /**
     * Sent to the token loader with every share; initActivity sets it to 60 and nothing here
     * changes it.
     */
    private int refreshTimeInSeconds;
    /**
     * The source that the next share uses. It is set as soon as a load is requested, even before
     * the map is ready.
     */
    private int selectedLocationToShare;
    private ProgressBar pbMap;
    /**
     * Allows only one automatic fallback per failure chain. Example: a QUATENUS load fails while
     * this is true, so it becomes false and a LOCAL load starts; if that also fails, the flag is
     * only reset to true and no third load starts.
     */
    private boolean firstLocationTypeLoad;


    /**
     * Last resolved coordinates, written on the loader's background thread. Geocoding, the LOCAL
     * token loader and the appended Lat./Lon. text read it; it stays null until a load succeeds.
     */
    private Location location;
    private LocationLoaderAsyncTask locationLoaderAsyncTask;
    private FollowMeUrlLoaderAsyncTask followMeUrlLoaderAsyncTask;
    private LoadDevicesAsyncTask loadDevicesAsyncTask;

    /**
     * Null until onMapReady; while it is null, loadLocationAddressPicAndUpdateUI records the
     * source but starts no task.
     */
    private GoogleMap mMap;
    private Marker myMarker;

    /**
     * Outcome of a follow-me request: when positive is true the text is the link to share,
     * otherwise it is the reason shown in the error box.
     */
    private class Message {
        private String message;
        private boolean positive;

        public Message(String message, boolean positive) {
            this.message = message;
            this.positive = positive;
        }

        public String getMessage() {
            return message;
        }

        public boolean isPositive() {
            return positive;
        }
    }

    /**
     * Stores the map and starts the load for the selected source, then places a provisional marker
     * at a fixed coordinate. The loader posts its marker update to the main looper, so it runs
     * after this method returns and removes this provisional marker.
     */
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        if (mMap == null) {
            return;
        }
        startLocationAddressPicLoad(selectedLocationToShare);

        // Fixed start point shown at zoom 16 until the first load moves the marker.
        LatLng sydney = new LatLng(38.71667, -9.13333 );
        MarkerOptions markerOptions = new MarkerOptions().position(sydney).
                title("My Location");
        myMarker = mMap.addMarker(markerOptions);

        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(sydney,
                16.0f));
    }

    /**
     * Result holder for one reverse-geocode; city and address stay null when the geocoder finds
     * nothing or throws.
     */
    private class AddressPic {
        public Drawable drawable;
        public String city;
        public String address;
    };

    /**
     * Runs on the loader's background thread because Geocoder.getFromLocation blocks; asks for at
     * most one result for the current location, then hands the texts to the UI thread.
     */
    private void updateTextOnUI() {
        AddressPic addressPic = new AddressPic();
        try {
            Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            // Only the first result is used: its locality becomes the city and its first address
            // line becomes the address.
            if (addresses != null && addresses.size() > 0) {
                addressPic.city = addresses.get(0).getLocality();
                addressPic.address = addresses.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            LogUtils.d(getClass().toString(), e.toString());
        }
        // View changes must happen on the UI thread; addressPic is captured after the lookup has
        // finished.
        runOnUiThread(() -> {
        TextView text = (TextView) findViewById(R.id.follow_city);
        if (text != null) {
            // City row: shows the city when known, shows the unknown text when neither field is
            // known, and is hidden when only the address line is known.
            if (addressPic.city != null) {
                text.setVisibility(View.VISIBLE);
                text.setText(addressPic.city);
            } else {
                if (addressPic.address == null) {
                    text.setVisibility(View.VISIBLE);
                    text.setText(R.string.unknown_address);
                } else {
                    text.setVisibility(View.GONE);
                    text.setText("");
                }
            }
        }
        text = (TextView) findViewById(R.id.follow_address);
        if (text != null) {
            // Address row falls back to the unknown-address text when geocoding produced no
            // address line.
            if (addressPic.address != null) {
                text.setText(addressPic.address);
            } else {
                text.setText(R.string.unknown_address);
            }
        }
        });
    }

    /**
     * Loads one source: the parameter is LOCATION_LOCAL or LOCATION_QUATENUS. locationType is kept
     * so onPostExecute knows which source failed and which one to fall back to.
     */
    private class LocationLoaderAsyncTask extends AsyncTask<Integer, Void, Boolean> {
        private Integer locationType = null;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the map spinner and resets both text rows before any result arrives.
            onPreLoadMap();
            cleanTextOnUI();
        }

        /**
         * Override this method to perform a computation on a background thread. The
         * specified parameters are the parameters passed to {@link #execute}
         * by the caller of this task.
         * <p>
         * This method can call {@link #publishProgress} to publish updates
         * on the UI thread.
         *
         * @param params The parameters of the task.
         * @return A result, defined by the subclass of this task.
         * @see #onPreExecute()
         * @see #onPostExecute
         * @see #publishProgress
         */
        @Override
        protected Boolean doInBackground(Integer... params) {
            // The result is false when no parameter was given, when the type matches neither case,
            // or when the source returned no address.
            boolean ret = true;

            if (params != null && params.length > 0) {
                locationType = params[0];
                Address address = null;
                // Any other value leaves address null, so the load counts as failed.
                switch (params[0]) {
                    case LOCATION_LOCAL:
                        address = getCurrentLocation();
                        break;
                    case LOCATION_QUATENUS:
                        address = getCurrentLocationFromQuatenus();
                        break;
                }
                if (address != null) {
                    // Builds a Location with an empty provider name that carries only latitude and
                    // longitude, and publishes it to the shared field before geocoding reads it.
                    final Location auxLocation = new Location("");
                    location = auxLocation;
                    auxLocation.setLatitude(address.getLatitude());
                    auxLocation.setLongitude(address.getLongitude());
                    // Map objects may only be touched on the main thread. The post replaces the
                    // previous marker and titles the new one with whatever follow_address shows
                    // when it runs, which can come before the geocoded text posted later by
                    // updateTextOnUI.
                    new Handler(getMainLooper()).post( () -> {
                        LatLng sydney = new LatLng(auxLocation.getLatitude(), auxLocation.getLongitude() );
                        if (myMarker != null){
                            myMarker.remove();
                        }
                        TextView text = (TextView) findViewById(R.id.follow_address);
                        MarkerOptions markerOptions = new MarkerOptions().position(sydney).
                                title(text.getText().toString());
                        myMarker = mMap.addMarker(markerOptions);
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(sydney,
                                16.0f));
                    });
                    // Geocoding runs here on the background thread, using the location field set
                    // just above. The city and address rows are then filled on the UI thread.
                    updateTextOnUI();
                } else {
                    ret = false;
                }
            } else {
                ret = false;
            }
            return ret;
        }

        /**
         * <p>Runs on the UI thread after {@link #doInBackground}. The
         * specified result is the value returned by {@link #doInBackground}.</p>
         * <p>
         * <p>This method won't be invoked if the task was cancelled.</p>
         *
         * @param aBoolean The result of the operation computed by {@link #doInBackground}.
         * @see #onPreExecute
         * @see #doInBackground
         * @see #onCancelled(Object)
         */
        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // Runs only if the task was not cancelled; a newer load cancels older ones in
            // loadLocationAddressPicAndUpdateUI.
            hideMapProgressBar();
            // On success only the loaded source's button is highlighted; the other button was
            // cleared when the load was requested, and the fallback is re-armed.
            if (aBoolean) {
                selectLocationButton(locationType);
                firstLocationTypeLoad = true;
            } else {
                // Fallback: a failed server load switches to the phone's location and a failed
                // local load switches to the server, each with a toast; a failure while the flag
                // is already false only re-arms it.
                if (locationType == LOCATION_QUATENUS && firstLocationTypeLoad) {
                    QToast.makeQText(ActionFollow.this, R.string.action_follow_no_location_quatenus, Toast.LENGTH_SHORT).show();
                    onLoadCurrentLocationButtonClick();
                    firstLocationTypeLoad = false;
                } else if (locationType == LOCATION_LOCAL && firstLocationTypeLoad) {
                    QToast.makeQText(ActionFollow.this, R.string.action_follow_no_location, Toast.LENGTH_SHORT).show();
                    onLoadCurrentLocationFromQuatenusButtonClick();
                    firstLocationTypeLoad = false;
                } else if (!firstLocationTypeLoad){
                    firstLocationTypeLoad = true;
                }
            }
        }
    };

    private void showChangeDeviceDialog(List<QuatenusDevice> deviceList) {
        final DeviceDialog.Builder builder = new DeviceDialog.Builder(this);
        DeviceDialog deviceDialog = builder.create(this);
        boolean[] enable = new boolean[deviceList.size()];
        // Enables only the entry whose id equals the stored current device id; all others are
        // false.
        int selected = MyCarApplicationPreferences.getInstance(this).getCurrentDeviceId();
        for (int i = 0; i < deviceList.size(); i++) {
            enable[i] = selected == deviceList.get(i).getDeviceId();
        }
        deviceDialog.setDeviceList(deviceList, enable);
        // Exceptions from show are logged and the dialog simply does not appear.
        try {
            deviceDialog.show();
        } catch (Exception e) {
            LogUtils.d(getClass().toString(), e.toString());
        }
    }

    @Override
    public void onListClick(long code, boolean checked) {
        QuatenusDevice quatenusDevice = null;
        int deviceDataSize = devices.size();
        for (int i = 0; i < deviceDataSize; i++) {
            if (code == devices.get(i).getDeviceId()) {
                quatenusDevice = devices.get(i);
                break;
            }
        }
        if (quatenusDevice != null) {
            refreshDeviceHeaderText(quatenusDevice.getCode());
        }
        MyCarApplicationPreferences.getInstance(this).setCurrentDeviceId((int)code);
        QToast.makeQText(this, R.string.message_car_changed, Toast.LENGTH_SHORT).show();
        onLoadCurrentLocationFromQuatenusButtonClick();
    }

    /**
     *  DeviceDialog.OnRefreshDeviceDialog
     *  @param deviceDialog
     */
    @Override
    public void refreshDeviceDialog(DeviceDialog deviceDialog) {
        // Closes the dialog and reloads the device list; when the list arrives,
        // LoadDevicesAsyncTask.onPostExecute opens a fresh dialog.
        deviceDialog.dismiss();
        callChangeCurrentDevice();
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.action_follow_title);
    }
    @Override
    public String getWindowTitle() {
        return getString(R.string.action_follow_title);
    }
    @Override
    public String getEntityDescription() {
        return "";
    }

    @Override
    public LinkedHashSet<QuatenusPermission> getPermissions() {
        // Fine and coarse location, kept in insertion order by the LinkedHashSet.
        LinkedHashSet<QuatenusPermission> output = new LinkedHashSet<>();
        output.add(new QuatenusPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, true));
        output.add(new QuatenusPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION, true));
        return output;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_action_follow;
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {
        // onMapReady is delivered later through getMapAsync, which starts the first location load.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        devices = new ArrayList<>();
        viewLocation = findViewById(R.id.action_follow_this_device_location);
        viewQLocation = findViewById(R.id.action_follow_this_quatenus_device_location);
        tvShareTimeout = (TextView) findViewById(R.id.action_follow_time_textview);
        // Defaults: duration index 5, refresh 60 s, server source; the restored bundle values for
        // source and duration index override them below.
        shareTimeoutMinutesResIndex = 5;
        refreshTimeInSeconds = 60;
        selectedLocationToShare = LOCATION_QUATENUS;
        firstLocationTypeLoad = true;
        click = CLICK;
        pbMap = (ProgressBar) findViewById(R.id.follow_map_image_progressbar);
        if (savedInstanceState != null) {
            selectedLocationToShare = savedInstanceState.getInt(EXTRA_SELECTED_LOCATION_TO_SHARE, selectedLocationToShare);
            shareTimeoutMinutesResIndex = savedInstanceState.getInt(EXTRA_SHARETIMEOUT_INDEX, shareTimeoutMinutesResIndex);
        }
        // A long press consumes the event and shares with CLICK_LONG; a plain tap reaches
        // onShareClick(View), which sets CLICK.
        findViewById(R.id.action_follow_share).setOnLongClickListener( view -> {
            click = CLICK_LONG;
            onShareClick();
            return true;
        });
        updateShareTimeoutTextView();
    }

    /**
     * Allows only one device load at a time: a new task starts only when none exists or the
     * previous one has finished, so refresh requests made while it is running are ignored.
     */
    private void callChangeCurrentDevice() {
        if (loadDevicesAsyncTask == null || loadDevicesAsyncTask.getStatus() == AsyncTask.Status.FINISHED) {
            loadDevicesAsyncTask = new LoadDevicesAsyncTask();
            loadDevicesAsyncTask.execute();
        }
    }

    /**
     * Shows the map spinner; hideMapProgressBar sets INVISIBLE rather than GONE, so the layout
     * keeps its space.
     */
    private void onPreLoadMap() {
        if (pbMap != null) {
            pbMap.setVisibility(View.VISIBLE);
        }
    }

    private void hideMapProgressBar() {
        if (pbMap != null) {
            pbMap.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void updateResultsInUi() {

    }

    /**
     * The progress dialog opened in onShareClick is closed before the share activity starts.
     */
    private void shareFollowMeUrl(String followMeUrl) {
        Intent intent = (click == CLICK_LONG)?getShareIntentAll(followMeUrl):getShareIntent(followMeUrl);
        finishProgressDialog();
        startActivity(intent);
    }

    /**
     * Builds a text/plain send intent whose text is the link followed by the system line
     * separator. getIntent returns the send intent itself, not wrapped in a chooser, even though a
     * chooser title is set.
     */
    public Intent getShareIntentAll(String followMeUrl) {
        ShareCompat.IntentBuilder shareIntentBuilder = ShareCompat.IntentBuilder.from(this);
        shareIntentBuilder.setType("text/plain");
        shareIntentBuilder.setSubject(getString(R.string.app_name));
        shareIntentBuilder.setText(followMeUrl + System.getProperty("line.separator"));
        shareIntentBuilder.setHtmlText(Html.fromHtml(followMeUrl + System.getProperty("line.separator")).toString());
        shareIntentBuilder.setChooserTitle(R.string.action_follow_desc);
        return shareIntentBuilder.getIntent();
    }

    /**
     * Sends the bare link as EXTRA_TEXT and wraps it in a system chooser with its own title.
     */
    public Intent getShareIntent(String followMeUrl) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TITLE, getString(com.dornevan.playservices.R.string.quatenus));
        intent.putExtra(Intent.EXTRA_TEXT, followMeUrl);
        return Intent.createChooser(intent, getString(com.dornevan.playservices.R.string.quatenus_share));
    }


    /**
     * \cond DoxygenIgnore
     */

    public Intent getShareIntentOld(String followMeUrl) {
        ShareCompat.IntentBuilder shareIntentBuilder = ShareCompat.IntentBuilder.from(this);
        shareIntentBuilder.setType("text/plain");
        shareIntentBuilder.setSubject(getString(R.string.app_name));
        shareIntentBuilder.setText(followMeUrl + System.getProperty("line.separator"));
        shareIntentBuilder.setHtmlText(Html.fromHtml(followMeUrl + System.getProperty("line.separator")).toString());
        shareIntentBuilder.setChooserTitle(R.string.action_follow_desc);
        Intent intent = shareIntentBuilder.createChooserIntent();
        final PackageManager pm = this.getPackageManager();
        List<ResolveInfo> infos = pm.queryIntentActivities(getShareIntentAll(followMeUrl), 0);
        List<LabeledIntent> labeledIntentList = new ArrayList<>();
        for (int i = 0; i < infos.size(); i++) {
            ResolveInfo info = infos.get(i);
            String packageName = info.activityInfo.packageName;
            if (packageName.contains("mms") || packageName.contains("sms")
                    || packageName.contains("messaging")
                    || info.activityInfo.name.contains("mms") || info.activityInfo.name.contains("sms")
                    || info.activityInfo.name.contains("messaging")) {
                Log.i("Dev SHARE", "Share: " + info.activityInfo.name);
                Intent labeledIntent = new Intent();
                labeledIntent.setComponent(new ComponentName(packageName, info.activityInfo.name));
                // Matches on "messaging" get the mms-sms MIME type, and the others get text/plain;
                // both carry the link in sms_body and EXTRA_TEXT.
                if (!packageName.contains("messaging") && !info.activityInfo.name.contains("messaging")) {
                    labeledIntent.setType("text/plain");
                    labeledIntent.putExtra("sms_body", followMeUrl + System.getProperty("line.separator"));
                    labeledIntent.putExtra(Intent.EXTRA_TEXT, followMeUrl + System.getProperty("line.separator"));
                } else {
                    labeledIntent.setType("vnd.android-dir/mms-sms");
                    labeledIntent.putExtra("sms_body", followMeUrl + System.getProperty("line.separator"));
                    labeledIntent.putExtra(Intent.EXTRA_TEXT, followMeUrl + System.getProperty("line.separator"));
                }
                labeledIntentList.add(new LabeledIntent(labeledIntent, packageName, info.loadLabel(pm), info.icon));
            }
        }
        // The same array is passed both as extra initial targets and as replacement extras.
        LabeledIntent[] extraIntents = labeledIntentList.toArray(new LabeledIntent[labeledIntentList.size()]);
        intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
        intent.putExtra(Intent.EXTRA_REPLACEMENT_EXTRAS, extraIntents);
        return intent;
    }
    /**
     * \endcond
     */

    /**
     * Try local location provdider and server if is not achieved.
     */
    private void onLoadCurrentLocationButtonClick() {
        // Clears both buttons first; the load highlights the phone-location button only if it
        // succeeds.
        selectNoLocationButton();
        loadLocationAddressPicAndUpdateUI(LOCATION_LOCAL);
    }

    /**
     * Try server location provdider and local if is not achieved.
     */
    private void onLoadCurrentLocationFromQuatenusButtonClick() {
        // Clears both buttons first; the load highlights the server-location button only if it
        // succeeds.
        selectLocationButton(LOCATION_NONE);
        loadLocationAddressPicAndUpdateUI(LOCATION_QUATENUS);
    }

    /**
     * Highlights only the given source's button with the orange selector and a white icon, and
     * does not clear the other one. LOCATION_NONE and unknown values clear both buttons.
     */
    private void selectLocationButton(int locationType) {
        switch (locationType) {
            case LOCATION_NONE:
            default:
                selectNoLocationButton();
                break;
            case LOCATION_LOCAL:
                if (viewLocation != null) {
                    viewLocation.setBackgroundResource(R.drawable.disable_gray_quatenusorange_selector);
                    ((ImageView) viewLocation.findViewById(R.id.action_follow_this_device_location_imageview))
                            .setImageDrawable(getResources().getDrawable(R.drawable.ic_location_place_white));
                }
                break;
            case LOCATION_QUATENUS:
                if (viewQLocation != null) {
                    viewQLocation.setBackgroundResource(R.drawable.disable_gray_quatenusorange_selector);
                    ((ImageView) viewQLocation.findViewById(R.id.action_follow_this_quatenus_device_imageview))
                            .setImageDrawable(getResources().getDrawable(R.drawable.ic_location_device_white));
                }
                break;
        }
    }

    /**
     * Resets both buttons to a transparent background with icons tinted in the primary colour.
     */
    private void selectNoLocationButton() {
        int color = ContextCompat.getColor(this, R.color.cyanea_primary_reference);
        Drawable drawable;
        if (viewLocation != null) {
            viewLocation.setBackgroundResource(R.drawable.disable_gray_transparent_selector);
            drawable = ImageUtils.tintDrawable(getResources().getDrawable(R.drawable.ic_location_place), color);
            ((ImageView) viewLocation.findViewById(R.id.action_follow_this_device_location_imageview)).setImageDrawable(drawable);
        }
        if (viewQLocation != null) {
            viewQLocation.setBackgroundResource(R.drawable.disable_gray_transparent_selector);
            drawable = ImageUtils.tintDrawable(getResources().getDrawable(R.drawable.ic_location_device), color);
            ((ImageView) viewQLocation.findViewById(R.id.action_follow_this_quatenus_device_imageview)).setImageDrawable(drawable);
        }
    }

    /**
     * Any value other than the two sources starts nothing, so a restored LOCATION_NONE leaves the
     * map at its provisional marker.
     */
    private void startLocationAddressPicLoad(int locationType) {
        switch (locationType) {
            case LOCATION_LOCAL:
                onLoadCurrentLocationButtonClick();
                break;
            case LOCATION_QUATENUS:
                onLoadCurrentLocationFromQuatenusButtonClick();
                break;
        }
    }

    /**
     * Get last android location for map and url.
     * @return Address with last android location
     */
    private Address getCurrentLocation() {
        // Returns an Address carrying only the coordinates of the best provider's fix, or null
        // when no fix is available, which makes the load fail.
        Address currentPlace = null;
        final Location deviceLocation = LocationUtils.getCoordinatesFromBestLocationProvider(this);
        if (deviceLocation != null) {
            currentPlace = new Address(Locale.getDefault());
            currentPlace.setLatitude(deviceLocation.getLatitude());
            currentPlace.setLongitude(deviceLocation.getLongitude());
        }
        return currentPlace;
    }

    /**
     * Get last quatenus devices location for map and url.
     * @return Address with last quatenus devices location
     */
    private Address getCurrentLocationFromQuatenus() {
        // Blocking network calls, so this is called only from the loader's background thread. It
        // fetches the last location of the stored current device and returns null when the list is
        // empty.
        Address currentPlace = null;

        int deviceId = MyCarApplicationPreferences.getInstance(this).getCurrentDeviceId();
        QuatenusLastDeviceLocationTicketLoader deviceLocationLoader =
                new QuatenusLastDeviceLocationTicketLoader(deviceId,  MyCarApplicationPreferences.getInstance(getBaseContext()).isRedundanteData());

        List<QuatenusLocation> location = deviceLocationLoader.load(getApplicationContext(), pref, false, true, null);
        if (location.size() > 0){
            QuatenusFullLocation fullLocation = new QuatenusFullLocation();
            // Loads the full record of the first location to read its formatted address. The
            // coordinates themselves come from the first entry of the short list.
            QuatenusFullLocationLoader fullLocationLoader = new QuatenusFullLocationLoader(location.get(0).getLocationId(), fullLocation);
            fullLocationLoader.load(this, pref, null, this);
            currentPlace = new Address(Locale.getDefault());
            currentPlace.setAddressLine(0, fullLocation.getFormattedAddress());
            currentPlace.setLatitude(location.get(0).getLatitude());
            currentPlace.setLongitude(location.get(0).getLongitude());
        }
        return currentPlace;
    }

    @Override
    protected String getHeaderText(int detailType) {
        // 0 gives the screen title, 1 gives the current device code, and any other value gives
        // null.
        String header = null;
        switch (detailType) {
            case 0:
                header = getResources().getString(R.string.action_follow_title);
                break;
            case 1:
                header = MyCarApplicationPreferences.getInstance(this).getCurrentDevice().getCode();
                break;
        }
        return header;
    }

    /**
     * Clean text on ui before a location loading.
     */
    private void cleanTextOnUI() {
        // Both rows show the unknown-address text while a load is running.
        TextView text = (TextView) findViewById(R.id.follow_city);
        if (text != null) {
            text.setText(R.string.unknown_address);
        }
        text = (TextView) findViewById(R.id.follow_address);
        if (text != null) {
            text.setText(R.string.unknown_address);
        }
    }

    /**
     * Load location by locationType and update ui
     * @param locationType
     *  LOCATION_NONE - Not define
     *  LOCATION_LOCAL  - Local location provider
     *  LOCATION_QUATENUS  - Server location provider
     */
    private void loadLocationAddressPicAndUpdateUI(int locationType) {
        // The source is recorded first, so a later share uses it even if the map is not ready or
        // the load fails. Cancelling the older task stops its onPostExecute, so only the newest
        // task drives the buttons and the fallback.
        selectedLocationToShare = locationType;
        if (locationLoaderAsyncTask != null) {
            locationLoaderAsyncTask.cancel(true);
        }
        if (mMap != null) {
            locationLoaderAsyncTask = new LocationLoaderAsyncTask();
            locationLoaderAsyncTask.execute(locationType);
        }
    }

    public void onShareClick(View view) {
        // A plain tap, so shareFollowMeUrl later uses the chooser intent.
        click = CLICK;
        onShareClick();
    }

    public void onShareClick() {
        // The progress dialog stays open until shareFollowMeUrl or shareError closes it.
        beginProgressDialogMessageOnly(getString(R.string.action_follow_location_share_generating_link));
        QuatenusFollowMeTokenLoader tokenLoader = null;
        // Reads the numeric duration from the int-string array at the same index as the label; an
        // entry that is not a number throws NumberFormatException here.
        int timeShare = Integer.parseInt(getResources().getStringArray(R.array.action_follow_times_int)[shareTimeoutMinutesResIndex]);
        switch (selectedLocationToShare) {
            case LOCATION_LOCAL:
                // The phone source sends the last loaded coordinates, which may be null if no load
                // has succeeded, together with the company id, the refresh period and the
                // duration.
                tokenLoader = new QuatenusFollowMeTokenLoader(location, new int[] {pref.getCompanyId()},
                        refreshTimeInSeconds, timeShare);
                break;
            case LOCATION_QUATENUS:
                // The server source sends the stored current device id instead of coordinates.
                tokenLoader = new QuatenusFollowMeTokenLoader(new int[]
                        {MyCarApplicationPreferences.getInstance(ActionFollow.this).getCurrentDeviceId()},
                        new int[]{pref.getCompanyId()},
                        refreshTimeInSeconds, timeShare);
                break;
        }
        // A running request is cancelled so that only the newest link is shared; LOCATION_NONE
        // produces no loader and goes straight to the no-location error.
        if (tokenLoader != null) {
            if (followMeUrlLoaderAsyncTask != null) {
                followMeUrlLoaderAsyncTask.cancel(true);
            }
            followMeUrlLoaderAsyncTask = new FollowMeUrlLoaderAsyncTask();
            followMeUrlLoaderAsyncTask.execute(tokenLoader);
        } else {
            shareError(ActionFollow.this.getString(R.string.msg_no_location));
        }
    }

    private void shareError(String message) {
        // Inserts the reason into the localized error template, closes the progress dialog and
        // shows an OK box.
        String errorText = String.format(Locale.getDefault(), getString(R.string.action_follow_location_share_error), message);
        finishProgressDialog();
        MessageBox.msgBoxOk(this, getString(R.string.share), errorText, null);
    }

    public void onChangeTimeClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, getTheme()));
        builder.setTitle(R.string.action_follow_share_for);
        // The tapped position becomes the duration index, so the labels array must match the int
        // array; the change takes effect on the next share.
        builder.setItems(R.array.action_follow_times, (dialog, which) -> {
            shareTimeoutMinutesResIndex = which;
            updateShareTimeoutTextView();
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void updateShareTimeoutTextView() {
        if (tvShareTimeout != null) {
            String[] shareAvailableTimes = getResources().getStringArray(R.array.action_follow_times);
            // Label text is the share-for string, a space, and the duration label at the current
            // index.
            String shareFor = getResources().getString(R.string.action_follow_share_for) + " " + shareAvailableTimes[shareTimeoutMinutesResIndex];
            tvShareTimeout.setText(shareFor);
        }
    }

    public void onQuatenusDeviceLocationClick(View view) {
        onLoadCurrentLocationFromQuatenusButtonClick();
    }

    public void onDeviceLocationClick(View view) {
        onLoadCurrentLocationButtonClick();
    }

    /**
     * Generate a drawable map cache
     * @param maxSize   max size of cache
     * @param <K>
     * @param <V>
     * @return Map , the new cache
     */
    public static <K, V> Map<K, V> createLRUMap(final int maxSize) {
        // Returns an access-ordered LinkedHashMap that drops its eldest entry once it holds more
        // than maxSize entries. Because reads reorder entries, the eldest is the least recently
        // used one. The capacity uses integer math, for example 4 gives 4*10/7 = 5.
        final int MAGIC_FACTOR = 10;
        final float DEFAULT_LOAD_FACTOR = 0.7f;
        int initialCapacity = maxSize * MAGIC_FACTOR / 7;
        return new LinkedHashMap<K, V>(initialCapacity, DEFAULT_LOAD_FACTOR, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                return size() > maxSize;
            }
        };
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the source, the duration index and the refresh period.
        super.onSaveInstanceState(outState);
        outState.putInt(EXTRA_SELECTED_LOCATION_TO_SHARE, selectedLocationToShare);
        outState.putInt(EXTRA_SHARETIMEOUT_INDEX, shareTimeoutMinutesResIndex);
        outState.putInt(EXTRA_REFRESHTIME_SECONDS, refreshTimeInSeconds);
    }

    /**
     * Shows the device code in the second header line; a null code makes it INVISIBLE, which keeps
     * its space.
     */
    protected void refreshDeviceHeaderText(String deviceCode) {
        if (headerText2 != null) {
            if (deviceCode != null) {
                headerText2.setText(deviceCode);
                headerText2.setVisibility(View.VISIBLE);
            } else {
                headerText2.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Shows a progress dialog, loads the company's devices off the UI thread, then opens the
     * device dialog with them.
     */
    private class LoadDevicesAsyncTask extends AsyncTask<Void, Void, List<QuatenusDevice>> {
        @Override
        protected void onPreExecute() {
            ActionFollow.this.beginProgressDialog(ActionFollow.this.getResources().getString(R.string.db_ent_devices));
        }

        @Override
        protected List<QuatenusDevice> doInBackground(Void... params) {
            QuatenusCompanyDevicesTicketLoader loader = new QuatenusCompanyDevicesTicketLoader(pref.getCompanyId());
            // Also stores the list in the devices field so that onListClick can look up the chosen
            // device.
            devices = loader.load(ActionFollow.this, pref, false, false, null);
            return devices;
        }

        @Override
        protected void onPostExecute(List<QuatenusDevice> response) {
            ActionFollow.this.finishProgressDialog();
            showChangeDeviceDialog(response);
        }
    }

    private class FollowMeUrlLoaderAsyncTask extends AsyncTask<QuatenusFollowMeTokenLoader, Void, Message> {

        /**
         * Starts from a failed no-location message and replaces it only when the loader returns at
         * least one response.
         */
        @Override
        protected Message doInBackground(QuatenusFollowMeTokenLoader... params) {

            String noLocationTxt = ActionFollow.this.getString(R.string.msg_no_location);
            Message msg = new Message(noLocationTxt, false);

            if (params != null && params[0] != null) {
                QuatenusFollowMeTokenLoader tokenLoader = params[0];
                ArrayList<QuatenusFollowMeTokenResponse> tokenList = new ArrayList<>();
                tokenLoader.load(ActionFollow.this, ActionFollow.this.pref, tokenList, null);
                StringBuilder message = new StringBuilder();
                if (tokenList.size() > 0) {
                    Boolean positive = null;
                    // Only the first response counts: if it is OK its URL becomes the text,
                    // otherwise its details do.
                    if (tokenList.get(0).isOk()) {
                        message.append(tokenList.get(0).getUrl());
                        positive = true;
                    } else if (!tokenList.get(0).isOk()) {
                        message.append(tokenList.get(0).getDetails());
                        positive = false;
                    }
                    // When coordinates are known, they are appended on separate lines, for example
                    // URL " \nLat. 1.5 \nLon. 2.5", so the shared text or the error includes the
                    // position.
                    if (location != null) {
                        message.append(" \n");
                        message.append("Lat. ");
                        message.append(location.getLatitude());
                        message.append(" \n");
                        message.append("Lon. ");
                        message.append(location.getLongitude());
                    }
                    if (positive != null) {
                        msg = new Message(message.toString(), positive);
                    }
                }
            }
            return msg;
        }

        @Override
        protected void onPostExecute(Message message) {
            // A positive message opens the share intent; otherwise the error box shows the text.
            if (message.isPositive()) {
                shareFollowMeUrl(message.getMessage());
            } else {
                shareError(message.getMessage());
            }
        }
    }

    @Override
    protected boolean showWaitDialog() {
        // Returns false to the base activity for this screen.
        return false;
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return this;
    }
}
