/*
 * Shows traffic events within a radius, typed in kilometres, around either the selected device's
 * last known position or the phone's own position, depending on the current tab. Each load runs
 * loadInformation on a new background thread. That thread resolves the centre point, fills
 * mTrafficItems through QuatenusTrafficLoader and then posts finalLoadResults, and
 * updateResultsInUi turns those items into list rows on the UI thread. mTrafficItems,
 * currentDistance and mErrorMessage are shared between the two threads. Tapping a row serialises
 * the matching traffic item and opens InfoTrafficBody.
 */
package com.jalnonix.ui;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;
import com.dornevan.activity.QuatenusFlatTabActivity;
import com.dornevan.adapters.InformationListAdapter;
import com.dornevan.adapters.InformationListItem;
import com.dornevan.dal.QuatenusPermission;
import com.dornevan.mycarbase.dal.QuatenusLocation;
import com.dornevan.mycarbase.dal.QuatenusLocationWithUI;
import com.dornevan.mycarbase.dal.QuatenusTraffic;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.mycarbase.ticket.loaders.QuatenusLastDeviceLocationTicketLoader;
import com.dornevan.mycarbase.utils.SerializationUtils;
import com.dornevan.mycarbase.web.loaders.QuatenusTrafficLoader;
import com.dornevan.playservices.dal.GeoLocation;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.utils.GeoUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.StringUtils;
import com.zenverio.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

public class InfoTraffic extends QuatenusFlatTabActivity implements
        AdapterView.OnItemClickListener
{

    /**
     * Minimum interval between updates requested in startListeners: a distance in metres and a
     * time in milliseconds, as LocationManager.requestLocationUpdates takes them.
     */
    private static final float LOCATION_UPDATE_DISTANCE = 1000;
    private static final int LOCATION_UPDATE_TIME = 10000;
    /**
     * Search radius in kilometres; written by the loader thread and copied back into the km field
     * by updateResultsInUi.
     */
    protected int currentDistance;

    /** Traffic objects in model. */
    private final ArrayList<QuatenusTraffic> mTrafficItems = new ArrayList<QuatenusTraffic>();

    /**
     * Display rows built one per entry of mTrafficItems, in the same order, so a row position is
     * also an index into mTrafficItems.
     */
    private final ArrayList<InformationListItem> mInformationListItems = new ArrayList<InformationListItem>();

    /** Error Message. */
    private String mErrorMessage;

    private LocationManager locMgr = null;
    /**
     * Tab indexes compared with getCurrentTab; they must follow the insertion order in getTabs.
     */
    private static final int NEAR_MY_DEVICE = 0;
    private static final int NEAR_MY_LOCATION = 1;
    /**
     * Listener registered with the location providers; all four callbacks are empty, so updates
     * change no state in this class.
     */
    private final LocationListener mLocationListener = new LocationListener()
    {

        @Override
        public void onLocationChanged(final Location location)
        {
        }

        @Override
        public void onProviderDisabled(final String provider)
        {
        }

        @Override
        public void onProviderEnabled(final String provider)
        {
        }

        @Override
        public void onStatusChanged(final String provider, final int status,
                final Bundle extras)
        {
        }
    };

    /**
     * Registers the listener with the GPS and network providers, each only if the location manager
     * lists it; does nothing when locMgr has not yet been obtained in initActivity.
     */
    private void startListeners()
    {
        if (this.locMgr != null)
        {
            final List<String> providers = this.locMgr.getAllProviders();
            if (providers != null)
            {
                if (providers.contains(LocationManager.GPS_PROVIDER))
                {
                    this.locMgr.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER, LOCATION_UPDATE_TIME,
                            LOCATION_UPDATE_DISTANCE, this.mLocationListener);
                }
                if (providers.contains(LocationManager.NETWORK_PROVIDER))
                {
                    this.locMgr.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            LOCATION_UPDATE_TIME, LOCATION_UPDATE_DISTANCE,
                            this.mLocationListener);
                }
                this.locMgr.removeUpdates(this.mLocationListener);
            }

        }
    }

    /**
     * Runs off the UI thread and is synchronized on this single Runnable, so two loads started
     * close together fill the lists one after the other, not at the same time.
     */
    private Runnable loadInformation = new Runnable()
    {

        @Override
        public synchronized void run()
        {

            informSecurityIssue("");
            QuatenusTrafficLoader loader;
            LatLng trafficLocation = null;
            // Clearing the message and both lists first means a failed lookup leaves an empty
            // result with the new message, not stale items from the previous load.
            mErrorMessage = null;

            mInformationListItems.clear();
            mTrafficItems.clear();

            // Radius rule: text that is not an integer gives 10, and a parsed 0 is also turned
            // into 10 by the finally block. For example "25" gives 25, "" gives 10 and "0" gives
            // 10, while a negative number passes through unchanged.
            try
            {
                final EditText kmField = (EditText) findViewById(R.id.info_traffic_km_field);
                currentDistance = Integer.parseInt(kmField.getText().toString());

            } catch (final NumberFormatException ex)
            {
                LogUtils.log(Log.DEBUG, "Quatenus Error", ex.toString());
                currentDistance = 10;
            } finally
            {
                if (currentDistance == 0)
                {
                    currentDistance = 10;
                }
            }

            final MyCarApplicationPreferences preferences =
                    MyCarApplicationPreferences
                            .getInstance(InfoTraffic.this);
            final TabHost mTabHost = getTabHost();

            // The tab decides the centre point; when no position is found, trafficLocation stays
            // null and only mErrorMessage is set for the UI thread to show.
            switch (mTabHost.getCurrentTab())
            {
                case NEAR_MY_DEVICE:
                {

                    // Asks for the current device's last location and uses only the first entry
                    // returned; an empty list leaves location null.
                    final QuatenusLastDeviceLocationTicketLoader locationLoader =
                            new QuatenusLastDeviceLocationTicketLoader(
                                    preferences.getCurrentDeviceId(),
                                    preferences.isRedundanteData());
                    QuatenusLocationWithUI location = null;

                    final ArrayList<QuatenusLocation> locations =
                            locationLoader
                                    .load(
                                            InfoTraffic.this,
                                            preferences
                                                    .getAppPreferences(),
                                            InfoTraffic.this);

                    if (!locations.isEmpty())
                    {
                        location =
                                new QuatenusLocationWithUI(
                                        locations.get(0));
                    }

                    if (location != null)
                    {
                        trafficLocation =
                                new LatLng(location
                                        .getLatitude(),
                                        location
                                                .getLongitude());
                    }
                    else
                    {
                        mErrorMessage =
                                getString(R.string.msg_no_device_location);
                    }
                    break;
                }
                case NEAR_MY_LOCATION:
                {

                    // Takes the phone's position from GeoUtils, using the location manager
                    // obtained in initActivity.
                    final Location location =
                            GeoUtils.getMyLocation(locMgr);
                    if (location != null)
                    {
                        final GeoLocation geoLocation = new GeoLocation(location);
                        trafficLocation = geoLocation.getGeoPoint();
                    }
                    else
                    {
                        mErrorMessage =
                                getString(R.string.msg_no_gps_location);


                    }
                    break;
                }
            }

            // Traffic is requested only when a centre was found; with no position mTrafficItems
            // stays empty and the UI shows the error message instead.
            if (trafficLocation != null)
            {
                loader =
                        new QuatenusTrafficLoader(
                                new LatLng(trafficLocation.latitude,
                                        trafficLocation.longitude),
                                currentDistance);
                // The loader fills mTrafficItems. That list was cleared earlier in this method.
                loader.load(InfoTraffic.this,
                        preferences.getAppPreferences(), mTrafficItems,
                        InfoTraffic.this);
            }

            // Posts finalLoadResults to finalLoadHandler on every path, including when no location
            // was found, so the results step follows each load.
            finalLoadHandler.post(finalLoadResults);

        }
    };



    /**
     * Rebuilds the rows from mTrafficItems, or shows a toast when there are none, using
     * msg_no_traffic unless the loader left a more specific message. It also writes the radius
     * actually used back into the km field, with the cursor at its end, so a value replaced by 10
     * becomes visible to the user.
     */
    @Override
    public void updateResultsInUi()
    {
        mInformationListItems.clear();
        final ListView list =
                (ListView) findViewById(R.id.info_traffic_view);

        // Returns early, leaving the km field and the adapter untouched, when the layout has no
        // list view.
        if (list == null)
        {
            return;
        }
        list.setOnItemClickListener(this);

        if (!mTrafficItems.isEmpty())
        {

            for (final QuatenusTraffic trafficItem : mTrafficItems)
            {

                final InformationListItem trafficListItem =
                        new InformationListItem(trafficItem
                                .getRoadInfo(), trafficItem
                                .getDescription(), StringUtils
                                .cleanQuatenusXMLDate(trafficItem
                                        .getTrafficDate()),
                                ContextCompat.getDrawable(getBaseContext(), trafficItem
                                        .getTrafficIconId()), new int[] {
                                        0,
                                        0,
                                        1 });

                mInformationListItems.add(trafficListItem);

            }

        }
        else
        {

            if (TextUtils.isEmpty(mErrorMessage))
            {
                mErrorMessage =
                        getString(R.string.msg_no_traffic);
            }
            Toast.makeText(this,
                    mErrorMessage,
                    Toast.LENGTH_LONG).show();
        }

        final EditText kmField =
                (EditText) findViewById(R.id.info_traffic_km_field);
        if (kmField != null)
        {
            kmField.setText(String.valueOf(currentDistance));

            Selection.setSelection(kmField.getText(), kmField.getText()
                    .toString()
                    .length(), kmField.getText().toString().length());

        }

        final InformationListAdapter adapter =
                new InformationListAdapter(this, list,
                        mInformationListItems);

        list.setAdapter(adapter);
        showSecurityIssueIfNecessary();

    }

    /**
     * Passes the tapped item to InfoTrafficBody as a serialised byte array under "_TRAFFIC", the
     * key that screen reads back in initActivity.
     */
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view,
            final int position, final long id)
    {
        final Intent intent =
                new Intent(InfoTraffic.this, InfoTrafficBody.class);

        intent.putExtra("_TRAFFIC",
                SerializationUtils.serializeQuatenusTraffic(this,
                        mTrafficItems.get(position)));
        startActivity(intent);

    }

    @Override
    public String getWindowTitle()
    {

        return getString(R.string.wintitle_infotraffic);
    }

    @Override
    public int getLayoutId()
    {

        return R.layout.infoflattraffic;
    }

    /**
     * Wires both reload triggers, a tab change and the refresh button. It then obtains the
     * location manager before startListeners and the first load need it. Finally it starts an
     * initial load without the progress dialog that startLoading shows.
     */
    @Override
    public void initActivity()
    {
        getTabHost().setOnTabChangedListener(new TabHost.OnTabChangeListener()
        {

            @Override
            public void onTabChanged(final String tabId)
            {
                startLoading();;

            }
        });
        locMgr = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        startListeners();
        final Button refresh =
                (Button) findViewById(R.id.btn_info_traffic_refresh);
        refresh.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(final View v)
            {
                startLoading();

            }
        });
        hideKeyboard();
        loadThread = new Thread(loadInformation, "loadInformationThread");
        loadThread.start();

    }

    /**
     * Each call starts a fresh thread and replaces the loadThread reference; runs are kept apart
     * by the synchronized run method, not by stopping the earlier thread.
     */
    private void startLoading()
    {
        hideKeyboard();
        beginProgressDialog(getString(R.string.db_ent_traffic));
        loadThread =
                new Thread(
                        loadInformation,
                        "loadInformationThread");
        loadThread.start();
    }

    @Override
    public String getEntityDescription()
    {
        return getResources().getString(R.string.db_ent_traffic);
    }

    /**
     * Unregisters the listener so the location manager stops delivering updates to this activity
     * once it is destroyed.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (locMgr != null && mLocationListener != null)
        {
            locMgr.removeUpdates(mLocationListener);
        }

    }

    @Override
    public void onInformationReport(String information)
    {
        
    }

    /**
     * Hides the soft keyboard using the km field's window token, so starting a load while typing
     * the radius closes the keyboard.
     */
    private void hideKeyboard()
    {
        final EditText kmField =
                (EditText) findViewById(R.id.info_traffic_km_field);

        final IBinder windowToken = kmField.getWindowToken();
        DeviceUtils.hideKeyboard(this, windowToken);
    }

    @Override
    protected String getActivityTitle()
    {
        return getString(R.string.info_traffic_title);
    }

    /**
     * Insertion order matters: the near-device tab is inserted first, at index 0, and near-me
     * second, at index 1, matching NEAR_MY_DEVICE and NEAR_MY_LOCATION.
     */
    @Override
    protected LinkedHashMap<String, Class> getTabs()
    {
        LinkedHashMap<String, Class> tabs =
                new LinkedHashMap<String, Class>();

        tabs.put(InfoTrafficNearDevice.getLabel(this),
                InfoTrafficNearDevice.class);

        tabs.put(InfoTrafficNearMe.getLabel(this),
                InfoTrafficNearMe.class);

        return tabs;
    }

    /**
     * Header text by position: 0 is the window title, 1 is the code of the device currently
     * selected in preferences, and any other position has no header.
     */
    @Override
    protected String getHeaderText(int position)
    {
        switch (position)
        {
            case 0:
            {
                return getWindowTitle();
            }
            case 1:
            {
                return MyCarApplicationPreferences.getInstance(this)
                        .getCurrentDevice().getCode();
            }
            default:
            {
                return null;
            }
        }
    }

    /**
     * Declares the fine and coarse location permissions, in that order, both built with true.
     */
    @Override
    public LinkedHashSet<QuatenusPermission> getPermissions()
    {
        // Create the permissions set
        LinkedHashSet<QuatenusPermission> permissionSet =
                new LinkedHashSet<QuatenusPermission>();

        permissionSet.add(new QuatenusPermission(this,
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                true));
        permissionSet.add(new QuatenusPermission(this,
                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                true));
        return permissionSet;
    }
}
