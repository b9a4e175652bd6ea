/*
 * Shows a tracked device's last known position on a map, as a subclass of AbstractFlatLocation.
 * The position comes from a serialized location passed in the launching intent, or, when there are
 * no extras, from a background load that also fetches address detail and fuel info for it.
 * loadDeviceLocation runs on a worker thread and hands its results back by posting
 * finalLoadResults to finalLoadHandler. updateResultsInUi then clears the isLoading guard, starts
 * or keeps a Timer that repeats the load at the chosen rate, and rebuilds the floating buttons.
 * Those buttons share the map, reload, switch between map and satellite, choose the refresh rate,
 * and open a trip menu that launches WasMyCarMap for a time window ending at the current position.
 */
package com.milaren.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;
import com.dornevan.IApplicationMetaProperties;
import com.dornevan.dal.LastFuelInfo;
import com.dornevan.dal.QuatenusPermission;
import com.dornevan.dialogs.NumberPickerDialog;
import com.dornevan.mycarbase.dal.EventTypes;
import com.dornevan.mycarbase.dal.LocationDetailSimple;
import com.dornevan.mycarbase.dal.QuatenusJournal;
import com.dornevan.mycarbase.dal.QuatenusLocation;
import com.dornevan.mycarbase.dal.QuatenusLocationWithUI;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.mycarbase.ticket.loaders.QuatenusLastDeviceLocationTicketLoader;
import com.dornevan.mycarbase.ui.AbstractFlatLocation;
import com.dornevan.mycarbase.utils.SerializationUtils;
import com.dornevan.mycarbase.web.loaders.QuatenusLastJournalLoader;
import com.dornevan.playservices.utils.ShareUtils;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.system.Logger;
import com.dornevan.ticket.loaders.LocationGetLastFuelInfoMobileTicketLoader;
import com.dornevan.utils.LocalizedDate;
import com.dornevan.view.NumberPicker;
import com.zenverio.R;
import com.bravaren.widget.floatingbutton.FloatingActionButton;
import com.bravaren.widget.floatingbutton.FloatingActionsMenu;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DeviceLocation extends AbstractFlatLocation {

    private static final String TAG = "DeviceLocation";
    private static final boolean DBG = false;
    /**
     * Event type catalog, filled during loadDeviceLocation and read by getMarker to pick the
     * marker icon. It is null before the first load, and getMarker catches the resulting
     * exception.
     */
    private EventTypes types;
    /**
     * Toggled by a long press on the floating menu; updateTitleButtons shows titles only on
     * visible buttons while this is true.
     */
    private boolean buttonsTooltip=false;

    /**
     * Device positions here carry no accuracy radius, so zero is returned and showAccuracy
     * disables its display.
     */
    @Override
    protected Float getAccuracy() {
        return 0f;
    }

    @Override
    protected boolean showAccuracy() {
        return false;
    }


    /**
     * Builds two lines, device name then location date, with any "T" in the date replaced by a
     * space (a value shaped like "dateTtime" becomes "date time"). Needs location to be non-null.
     */
    @Override
    protected String getInfoMessage() {
        StringBuffer sb = new StringBuffer();
        sb.append(location.getDeviceName());
        sb.append(System.getProperty("line.separator"));
        sb.append(location.getLocationDate().replace("T", " "));
        return sb.toString();
    }

    /**
     * Nothing to register, because positions are pulled by loadDeviceLocation and the refresh
     * timer rather than pushed by listeners.
     */
    @Override
    protected void startListeners() {

    }

    @Override
    protected void stopListeners() {

    }

    /**
     * Current position, set from the "_QLOCATION" extra in initActivity or from the loader. It
     * stays null until then, and getLatitude, getLongitude and showInformation dereference it
     * without a check.
     */
    private QuatenusLocationWithUI location = null;
    /**
     * Created empty in initActivity and passed to QuatenusLastJournalLoader. finishLoadLastJournal
     * later reads its start and finish times in epoch milliseconds.
     */
    private QuatenusJournal lastJournal = null;
    /**
     * Detail for location's id, used by getMapTitle, by the share check and by
     * buildStringsForShare. Null until a network load succeeds.
     */
    private LocationDetailSimple simpleLocation = null;
    /**
     * First fuel record for the current location, or null when the loader returned none.
     */
    private LastFuelInfo mLastFuelInfo = null;
    /**
     * Index into both refreshrates and refreshratesSeconds. It starts from the saved preference
     * and is changed by the refresh-rate dialog.
     */
    private int refreshRate = 0;
    private Timer refreshTimer = null;
    /**
     * Labels and periods in seconds are parallel arrays: the label at index i describes the period
     * at index i.
     */
    private String[] refreshrates = null;
    private int[] refreshratesSeconds = null;
    /**
     * Guards against overlapping loads. It is set when loadDeviceLocation starts and cleared only
     * in updateResultsInUi, so a load that is skipped leaves it unchanged.
     */
    private boolean isLoading = false;
    /**
     * Period in ms that was last scheduled, so startRefreshTimer reschedules only when the period
     * changes. onResume sets it to 0 to force a new schedule.
     */
    private long lastTimerInterval = 0;



    /**
     * Wrapped in a Runnable so the network work runs on loadThread, off the UI thread.
     */
    private Runnable loadLocation = new Runnable() {
        @Override
        public void run() {
            loadDeviceLocation();
        }
    };

    private Runnable loadLastJournal = new Runnable() {
        @Override
        public void run() {
            loadLastJournal();
        }
    };

    /**
     * Runs on a background thread. The journal query runs only when the current location has a
     * positive id, but finalLoadLastJournal is posted either way, so the progress dialog is always
     * dismissed and the map opens with whatever lastJournal holds.
     */
    private void loadLastJournal() {
        if (location.getLocationId() > 0) {
            new QuatenusLastJournalLoader(MyCarApplicationPreferences.getInstance(this).getCurrentDeviceId(), lastJournal).load(this, pref, null, this);
        }
        finalLoadHandler.post(finalLoadLastJournal);
    }

    protected final Runnable finalLoadLastJournal = new Runnable() {
        @Override
        public void run() {
            finishLoadLastJournal();
        }
    };

    /**
     * Runs through finalLoadHandler after the journal load. A failure to dismiss the dialog is
     * logged and does not stop the navigation. It then opens WasMyCarMap in satellite mode for the
     * trip's start and finish times in epoch milliseconds and closes this screen.
     */
    private void finishLoadLastJournal() {
        try {
            dialog.dismiss();
        } catch (Exception ex) {
            Logger.Log("Quatenus Error", "DeviceLocation::finishLoadLastJournal", ex.toString(), ex, Logger.LogType.ERROR);
        }
        Intent intent = new Intent(this, WasMyCarMap.class);
        intent.putExtra("_START_DATE", lastJournal.getStartLocationDateEpochMilli());
        intent.putExtra("_FINISH_DATE", lastJournal.getFinishLocationDateEpochMilli());
        intent.putExtra("_MENU_TYPE", "MAPSATELLITE");
        startActivity(intent);
        finish();
    }

    private static void log(String msg) {
    }

    /**
     * Does nothing while another load is in progress, and in that case posts no result either. A
     * network fetch happens only when there are no extras; if the screen was opened with a
     * location, that location is kept and only event types and the marker are refreshed. Each
     * completed pass posts finalLoadResults so the UI update runs on the handler's thread.
     */
    private void loadDeviceLocation() {
        long startMarkMillis = System.currentTimeMillis();
        log("Start loading device location");
        if (!isLoading) {
            informSecurityIssue("");
            isLoading = true;
            if (extras == null) {
                log("No extras found loading last location");
                int id = MyCarApplicationPreferences.getInstance(this).getCurrentDeviceId();
                log("No extras found loading last location.");
                QuatenusLastDeviceLocationTicketLoader locLoader = new QuatenusLastDeviceLocationTicketLoader(id, MyCarApplicationPreferences.getInstance(getBaseContext()).isRedundanteData());
                log("No extras found loading last location..");
                ArrayList<QuatenusLocation> locs = locLoader.load(this, pref, false, true, this);
                log("No extras found loading last location...");
                // Only the first returned location is used; an empty result leaves location,
                // detail and fuel info from the previous pass in place.
                if (locs.size() > 0) {
                    log("LastFuelInfo Found loading location extra data");
                    location = new QuatenusLocationWithUI(locs.get(0));
                    if (location.getLocationId() > 0) {
                        simpleLocation = new LocationDetailSimple();
                        simpleLocation.load(this, pref, location.getLocationId());
                        // Single-element arrays ask for fuel info for exactly this device and
                        // location pair.
                        List<LastFuelInfo> list = new LocationGetLastFuelInfoMobileTicketLoader(pref.getCompanyId(), new int[]{location.getDeviceId()}, new long[]{location.getLocationId()}).load(this, pref, false, true, null);
                        // Set to null on an empty result, so showInformation never shows fuel info
                        // from an earlier position.
                        if (list.size() > 0) {
                            mLastFuelInfo = list.get(0);
                        } else {
                            mLastFuelInfo = null;
                        }
                    }
                    log("Last LastFuelInfo loaded in: " + (System.currentTimeMillis() - startMarkMillis));
                }
            }
            log("Loading events");
            types = EventTypes.getInstance(this, pref);
            log("Loading marker");
            // Must follow the EventTypes load, because getMarker looks up the event's icon in
            // types.
            drw = getMarker();
            log("Full LastFuelInfo loaded in: " + (System.currentTimeMillis() - startMarkMillis));
            finalLoadHandler.post(finalLoadResults);
        }
    }

    /**
     * Starts from the generic marker. When the location has a positive event type id, it uses that
     * type's image; any exception in the lookup, or a null image, falls back to the generic
     * marker. For example, with types still null, the lookup throws and the generic marker is
     * returned.
     */
    @Override
    protected Drawable getMarker() {
        Drawable ret = getResources().getDrawable(R.drawable.ic_marker_generic);
        if (location != null) {
            if (location.getEventTypeId() > 0) {
                try {
                    ret = types.get(location.getEventTypeId()).getDrawableImage(this, pref);
                } catch (Exception e) {
                    ret = getResources().getDrawable(R.drawable.ic_marker_generic);
                }
            }
        }
        if (ret == null) {
            ret = getResources().getDrawable(R.drawable.ic_marker_generic);
        }
        return ret;
    }

    /**
     * Four cases: no detail or neither field gives ""; only one field gives that field alone; both
     * give "date :: address".
     */
    @Override
    protected String getMapTitle() {
        if (simpleLocation == null ) {
            return "";
        }else if (simpleLocation.getLocationDateAsString() == null && simpleLocation.getFormattedAddress()==null) {
            return "";
        } else if (simpleLocation.getLocationDateAsString() == null) {
            return String.format("%s", simpleLocation.getFormattedAddress());
        } else if (simpleLocation.getFormattedAddress() == null) {
            return String.format("%s", simpleLocation.getLocationDateAsString());
        } else {
            return String.format("%s :: %s", simpleLocation.getLocationDateAsString(), simpleLocation.getFormattedAddress());
        }
    }

    @Override
    protected void showInformation() {
        // mLastFuelInfo may be null here when no fuel record was found.
        location.showDialog(this, pref, simpleLocation, map, location.getGeoPoint(), mLastFuelInfo);
    }

    @Override
    protected Double getLatitude() {
        return location.getLatitude();
    }

    @Override
    protected Double getLongitude() {
        return location.getLongitude();
    }

    @Override
    protected boolean isValid() {
        // Valid only with a loaded location whose id is positive and which reports itself valid.
        if (location == null) return false;
        return location.getLocationId() > 0 && location.isValid();
    }

    @Override
    public String getWindowTitle() {
        return getResources().getString(R.string.wintitle_whereismycar);
    }

    /**
     * Loads the rate labels and periods and the saved rate index, and takes the location from the
     * "_QLOCATION" bytes when extras exist. lastJournal is created before setFloatingButtons, so
     * the trips button's visibility depends only on location. The first load starts here only when
     * the map already exists; otherwise onGoogleMapLoaded starts it.
     */
    @Override
    public void initActivity(Bundle savedInstanceState) {
        refreshrates = getResources().getStringArray(R.array.auto_device_refresh);
        refreshratesSeconds = getResources().getIntArray(R.array.auto_device_refresh_seconds);
        refreshRate = MyCarApplicationPreferences.getInstance(this).getRefreshRate();
        if (extras != null) {
            location = new QuatenusLocationWithUI(SerializationUtils.deserializeQuatenusLocation(DeviceLocation.this, extras.getByteArray("_QLOCATION")));
        }
        lastJournal = new QuatenusJournal();
        disableScreenSaver();
        setFloatingButtons();
        if (map != null && !isLoading) {
            loadThread = new Thread(loadLocation, "loadLocationThread");
            loadThread.start();
        }
    }

    @Override
    public String getEntityDescription() {
        return getResources().getString(R.string.db_ent_location);
    }

    /**
     * The period is seconds at refreshRate times 1000, so 30 becomes 30000 ms. The same period as
     * last time leaves the running timer alone. A new period cancels the old timer, and a zero
     * period leaves no timer, so reloads become manual only. A first delay of 0 reloads at once,
     * and each tick runs on the Timer's own thread.
     */
    protected void startRefreshTimer() {
        // The arrays are filled in initActivity; before that there is nothing to schedule.
        if (refreshratesSeconds == null) return;
        long timer = refreshratesSeconds[refreshRate] * 1000;
        if (lastTimerInterval != timer) {
            lastTimerInterval = timer;
            stopRefreshTimer();
            if (timer > 0) {
                refreshTimer = new Timer();
                refreshTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        startProgressInTitle();
                        loadDeviceLocation();
                        stopProgressInTitle();
                    }
                }, 0, timer);
            }
        }
    }

    /**
     * Clearing isLoading here is what allows the next timer tick or button press to load again.
     * setFloatingButtons runs again so the trips button appears once a location exists.
     */
    @Override
    public void updateResultsInUi() {
        super.updateResultsInUi();
        isLoading = false;
        showSecurityIssueIfNecessary();
        startRefreshTimer();
        setFloatingButtons();
    }

    /**
     * Covers the case where the map was not ready during initActivity. isInitialized and isLoading
     * stop a second load from starting alongside one already running.
     */
    @Override
    protected void onGoogleMapLoaded() {
        if (map != null && isInitialized && !isLoading) {
            loadThread = new Thread(loadLocation, "loadLocationThread");
            loadThread.start();
        }
    }

    protected void stopRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }

    /**
     * The timer is cancelled while the screen is hidden so no reloads run in the background.
     */
    @Override
    protected void onPause() {
        stopRefreshTimer();
        stopWakeLock();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Reset so startRefreshTimer sees a changed period and schedules again, since onPause
        // cancelled the previous timer.
        lastTimerInterval = 0;
        startRefreshTimer();
        startWakeLock();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        stopRefreshTimer();
        super.onDestroy();
    }

    /**
     * Item ids for the trip context menu, matched in onContextItemSelected.
     */
    private int MENU_LAST_TRIP = 0;
    private int MENU_LAST_DAY = 1;
    private int MENU_LAST_HOURS = 2;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false suppresses the options menu; actions go through the floating buttons
        // instead.
        return false;
    }

    /**
     * Built when the trips button opens a context menu on the map's parent layout.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(getString(R.string.menu_current_trip));
        menu.add(0, MENU_LAST_TRIP, 0, getString(R.string.last_trip));
        menu.add(0, MENU_LAST_DAY, 1, getString(R.string.last_day));
        menu.add(0, MENU_LAST_HOURS, 2, getString(R.string.last_hours));
    }

    /**
     * Last trip loads the journal on a worker thread behind a progress dialog. Last day sends a
     * window of 24*60*60 = 86400 before the location's epoch, which is in seconds, unlike the
     * journal's millisecond values. Last hours asks for a count first.
     */
    @Override
    public boolean onContextItemSelected(MenuItem _menuItem) {
        if (_menuItem.getItemId() == MENU_LAST_TRIP) {
            beginProgressDialog(getResources().getString(R.string.db_ent_journal));
            // start thread to load data
            loadThread = new Thread(loadLastJournal, "loadLocationThread");
            loadThread.start();
        } else if (_menuItem.getItemId() == MENU_LAST_DAY) {
            Intent intent = new Intent(this, WasMyCarMap.class);
            intent.putExtra("_START_DATE", location.getLocationDateEpoch() - 24 * 60 * 60);
            intent.putExtra("_FINISH_DATE", location.getLocationDateEpoch());
            intent.putExtra("_MENU_TYPE", "MAPSATELLITE");
            startActivity(intent);
            finish();
        } else if (_menuItem.getItemId() == MENU_LAST_HOURS) {
            NumberPickerDialog dlg = new NumberPickerDialog(this, onNumberChangeListener, 12, getResources().getString(R.string.generic_hours));
            dlg.show();
        }
        return super.onContextItemSelected(_menuItem);
    }


    /**
     * Each value change opens the map at once, with a window of newValue hours before the
     * position; for example 3 gives 3*60*60 = 10800 seconds earlier. The activity then finishes.
     */
    private NumberPicker.OnChangedListener onNumberChangeListener = new NumberPicker.OnChangedListener() {
        @Override
        public void onChanged(NumberPicker view, int oldValue, int newValue) {
            Intent intent = new Intent(DeviceLocation.this, WasMyCarMap.class);
            intent.putExtra("_START_DATE", location.getLocationDateEpoch() - (newValue * 60 * 60));
            intent.putExtra("_FINISH_DATE", location.getLocationDateEpoch());
            intent.putExtra("_MENU_TYPE", "MAPSATELLITE");
            startActivity(intent);
            finish();
        }
    };

    @Override
    protected String getActivityTitle() {
        return getString(R.string.where_device_location_title);
    }

    /**
     * Position 0 gives the window title, 1 the current device code, and any other position null.
     */
    @Override
    protected String getHeaderText(int _pos) {
        if (_pos == 0) {
            return getWindowTitle();
        } else if (_pos == 1) {
            return MyCarApplicationPreferences.getInstance(this).getCurrentDevice().getCode();
        } else {
            return null;
        }
    }

    @Override
    protected int getTitleId() {
        return R.id.map_title;
    }

    @Override
    public int getLayoutId() {
        return R.layout.mapview_layout;
    }

    /**
     * Called from initActivity and after every load, so listeners are replaced and visibility is
     * recomputed each time. Each click first toggles the menu, then posts its work to a Handler
     * created on the UI thread, so that work runs on the main looper after the click has been
     * handled.
     */
    private void setFloatingButtons() {

        final FloatingActionsMenu menu = (FloatingActionsMenu) findViewById(R.id.button_floating_menu);

        final FloatingActionButton refresh = (FloatingActionButton) findViewById(R.id.button_refresh);
        final FloatingActionButton share = (FloatingActionButton) findViewById(R.id.button_share);
        final FloatingActionButton trips = (FloatingActionButton) findViewById(R.id.button_trips);
        final FloatingActionButton refresh_location = (FloatingActionButton) findViewById(R.id.button_location);
        final FloatingActionButton mapButton = (FloatingActionButton) findViewById(R.id.button_map);
        final FloatingActionButton sat = (FloatingActionButton) findViewById(R.id.button_sat);

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.toggle();
                Handler handler = new Handler();
                handler.postAtTime(new Runnable() {
                    @Override
                    public void run() {
                        // Shares only when address detail was loaded and is valid, because
                        // buildStringsForShare reads simpleLocation's date.
                        if (simpleLocation != null && simpleLocation.getLocationId() > 0 && simpleLocation.isValid()) {
                            ShareUtils.shareMap(DeviceLocation.this, location.getGeoPoint(), map, buildStringsForShare());
                        } else {
                            Toast.makeText(DeviceLocation.this, R.string.msg_no_location, Toast.LENGTH_LONG).show();
                        }
                    }
                }, 1000);
            }
        });

        refresh_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.toggle();
                Handler handler = new Handler();
                handler.postAtTime(new Runnable() {
                    @Override
                    public void run() {
                        // A manual reload, shown with a progress dialog and run on a new worker
                        // thread like the first load.
                        beginProgressDialog(getEntityDescription());
                        loadThread = new Thread(loadLocation, "loadLocationThread");
                        loadThread.start();
                    }
                }, 1000);
            }
        });

        mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.toggle();
                Handler handler = new Handler();
                handler.postAtTime(new Runnable() {
                    @Override
                    public void run() {
                        if (map != null) {
                            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        }
                        // Saves the choice, 0 for map and 1 for satellite, and swaps which of the
                        // two buttons is shown.
                        ApplicationPreferences.getInstance().setLastMapIsSatellite(0).save();
                        sat.setVisibility(View.VISIBLE);
                        mapButton.setVisibility(View.GONE);
                        updateTitleButtons(new FloatingActionButton[]{share, refresh, mapButton, sat, refresh_location, trips});
                    }
                }, 1000);
            }
        });

        sat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.toggle();
                Handler handler = new Handler();
                handler.postAtTime(new Runnable() {
                    @Override
                    public void run() {
                        if (map != null) {
                            map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                        }
                        ApplicationPreferences.getInstance().setLastMapIsSatellite(1).save();
                        sat.setVisibility(View.GONE);
                        mapButton.setVisibility(View.VISIBLE);
                        updateTitleButtons(new FloatingActionButton[]{share, refresh, mapButton, sat, refresh_location, trips});
                    }
                }, 1000);
            }
        });

        // Matches the toggle buttons to the map's current type; other map types keep the layout's
        // visibility.
        if(map!=null){
            if(map.getMapType()== GoogleMap.MAP_TYPE_NORMAL){
                sat.setVisibility(View.VISIBLE);
                mapButton.setVisibility(View.GONE);
            }else if(map.getMapType()== GoogleMap.MAP_TYPE_SATELLITE){
                sat.setVisibility(View.GONE);
                mapButton.setVisibility(View.VISIBLE);
            }
        }

        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.toggle();
                Handler handler = new Handler();
                handler.postAtTime(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(DeviceLocation.this);
                        builder.setTitle(getResources().getString(R.string.refresh_rate));
                        // The current index is pre-checked. Picking an item updates refreshRate
                        // for this activity only and reschedules the timer at once; the preference
                        // is not written here.
                        builder.setSingleChoiceItems(refreshrates, refreshRate, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {
                                refreshRate = item;
                                dialog.dismiss();
                                startRefreshTimer();
                            }
                        });
                        builder.show();
                    }
                }, 1000);
            }
        });

        trips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.toggle();
                Handler handler = new Handler();
                handler.postAtTime(new Runnable() {
                    @Override
                    public void run() {
                        // The context menu must be registered on the layout before
                        // openContextMenu, which triggers onCreateContextMenu.
                        registerForContextMenu((LinearLayout) findViewById(R.id.map_layout_parent));
                        openContextMenu((LinearLayout) findViewById(R.id.map_layout_parent));

                    }
                }, 1000);
            }
        });

        menu.setLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                buttonsTooltip = !buttonsTooltip;
                updateTitleButtons(new FloatingActionButton[]{share, refresh, mapButton, sat, refresh_location, trips});
                return true;
            }
        });


        // Trip history needs a position to measure from, so the button stays hidden until location
        // is set.
        if (location == null || lastJournal == null) {
            trips.setVisibility(View.GONE);
        } else {
            trips.setVisibility(View.VISIBLE);
        }
        updateTitleButtons(new FloatingActionButton[]{share, refresh, mapButton, sat, refresh_location, trips});
    }

    /**
     * Hidden buttons never show a title; visible ones show it only while buttonsTooltip is on.
     */
    private void updateTitleButtons(FloatingActionButton[] buttons) {
        for(FloatingActionButton button : buttons){
            if(button.getVisibility()==View.VISIBLE){
                button.setTitleVisible(buttonsTooltip);
            }else{
                button.setTitleVisible(false);
            }
        }

    }

    /**
     * Three share lines: application name and window title, device code and description, and the
     * detail's date in medium format. Needs simpleLocation to be non-null.
     */
    private String[] buildStringsForShare() {
        String[] data = new String[3];
        data[0] = ServiceFactory.getInstance().getService(IApplicationMetaProperties.class, this).getApplicationName() + " : " + getWindowTitle();
        data[1] = MyCarApplicationPreferences.getInstance(this).getCurrentDevice().getCode() + " - " + MyCarApplicationPreferences.getInstance(this).getCurrentDevice().getDeviceDescription();
        data[2] = LocalizedDate.getInstance().readerMediumFormat(simpleLocation.getLocationDate());
        return data;
    }

    @Override
    protected int getMapResId() {
        return R.id.map;
    }

    /**
     * An insertion-ordered set of permissions. Write storage is requested only below KitKat (API
     * 19); read storage and phone state are requested on every version.
     */
    @Override
    public LinkedHashSet<QuatenusPermission> getPermissions() {
        LinkedHashSet<QuatenusPermission> ret = new LinkedHashSet<QuatenusPermission>();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            ret.add(new QuatenusPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, true));
        }
        ret.add(new QuatenusPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, true));
        ret.add(new QuatenusPermission(this, Manifest.permission.READ_PHONE_STATE, true));
        return ret;
    }
}
