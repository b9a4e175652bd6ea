/*
 * Shows a tracked device's latest position on a map, refreshes it on a timer, and offers share,
 * map-type, refresh-rate and trip-history actions. The position comes either from a serialized
 * location in the launch extras or, when there are none, from loaders run on a background thread
 * in loadDeviceLocation, which fills deviceEvent and then hands off through finalLoadHandler.
 * updateResultsInUi then clears isLoading, restarts the timer and rebuilds the floating buttons.
 * deviceEvent, locs, location and lastJournal are shared between the UI thread, load threads, the
 * Timer thread and LoadLocationTask. The trip-history actions open WasMyCarMap with a time range
 * and finish this screen.
 */
package com.milaren.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.gms.maps.GoogleMap;
import com.dornevan.IApplicationMetaProperties;
import com.dornevan.QuatenusBaseApplication;
import com.dornevan.dal.LastFuelInfo;
import com.dornevan.dal.MosaicEvent;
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
import com.dornevan.playservices.utils.MapUtils;
import com.dornevan.playservices.utils.ShareUtils;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.system.Logger;
import com.dornevan.ticket.loaders.LocationGetLastFuelInfoMobileTicketLoader;
import com.dornevan.utils.GeoUtils;
import com.dornevan.utils.ImageUtils;
import com.dornevan.view.NumberPicker;
import com.dornevan.web.loaders.QuatenusDeviceEventMosaicLoader;
import com.zenverio.R;
import com.bravaren.widget.floatingbutton.FloatingActionButton;
import com.bravaren.widget.floatingbutton.FloatingActionsMenu;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DeviceLocationFast extends AbstractFlatLocation implements
        EventTypes.EventTypesObserver {

    private static final boolean DBG = false;

    private static final String TAG = "DeviceLocation";

    /**
     * Selectors for what LoadLocationTask.onPostExecute does: show the location dialog, open the
     * map for the last day, or open it for a chosen number of hours.
     */
    int SHOW_DIALOG = 0, SHOW_DAY = 1, SHOW_PERIOD = 2;

    /**
     * Toggled by a long press on the floating menu; when true, visible buttons show their titles.
     */
    private boolean buttonsTooltip = false;

	private QuatenusLocationWithUI location = null;

	/**
	 * Holds the event the map, title, marker, validity check and share action all read. It is
	 * built from the extras in initActivity, or replaced by loadDeviceLocation when the
	 * last-location loader returns rows.
	 */
	private MosaicEvent deviceEvent = null;

    /**
     * Created empty in initActivity and handed to QuatenusLastJournalLoader; its start and finish
     * times build the last-trip map range.
     */
    private QuatenusJournal lastJournal = null;

	private EventTypes types;

	/**
	 * Latest locations from QuatenusLastDeviceLocationTicketLoader; LoadLocationTask reuses the
	 * first entry unless the list is null, empty or that entry has no event type.
	 */
	private ArrayList<QuatenusLocation> locs;

    /**
     * Posted once the journal load ends so the dialog dismissal and activity switch happen through
     * finalLoadHandler rather than on the loading thread.
     */
    protected final Runnable finalLoadLastJournal = new Runnable() {
        @Override
        public void run() {
			finishLoadLastJournal();
		}
	};

	 /**
	  * Index into both refreshrates (labels) and refreshratesSeconds (periods); it starts from the
	  * saved preference and changes when a choice is made in the refresh-rate dialog.
	  */
	 private int refreshRate = 0;

	private Timer refreshTimer = null;

	private String[] refreshrates = null;

	private int[] refreshratesSeconds = null;

	/**
	 * Guards loadDeviceLocation against overlapping runs from the timer, the refresh button, the
	 * map-loaded callback and the event-type observer; it stays true until updateResultsInUi
	 * clears it.
	 */
	private boolean isLoading = false;


	/**
	 * Last interval the timer was scheduled with, in milliseconds. startRefreshTimer only
	 * reschedules when the new interval differs, so the call from every updateResultsInUi does not
	 * restart a running timer.
	 */
	private long lastTimerInterval = 0;

	/*********************************************************************************************************************/
	/* PRIVATE METODOS */
	/*********************************************************************************************************************/

	private Runnable loadLastJournal = new Runnable() {
        @Override
        public void run() {
			loadLastJournal();
		}

	};

	private Runnable loadLocation = new Runnable() {
        @Override
        public void run() {
			loadDeviceLocation();
		}

	};

	/**
	 * Intentionally empty, so the log calls below cost only their string building.
	 */
	private static void log(String message) {
	}

	/**
	 * Buscamos el último viaje recorrido
	 *
	 */
	private void loadLastJournal() {
        // Only asks for a journal when the current event has a real location id; otherwise
        // lastJournal keeps its empty values.
        if (deviceEvent.getLocationId() > 0) {
            QuatenusLastJournalLoader j = new QuatenusLastJournalLoader(MyCarApplicationPreferences
                    .getInstance(DeviceLocationFast.this).getCurrentDeviceId(),lastJournal
            );

            j.load(this, pref, null, this);
		}
		// Posted in both branches, so the map is opened even when no journal was loaded.
		finalLoadHandler.post(finalLoadLastJournal);

	}

	private void finishLoadLastJournal() {

		// The progress dialog was opened in onContextItemSelected before the load thread started;
		// a failure to dismiss it is logged and the switch still goes ahead.
		try {
			dialog.dismiss();
		} catch (Exception e) {
			Logger.Log("Quatenus Error",
					"DeviceLocation::finishLoadLastJournal", e.toString(), e,
					Logger.LogType.ERROR);
		}

		final Intent intent = new Intent(this, WasMyCarMap.class);

		// Unlike the day and period ranges in LoadLocationTask, this range is passed as epoch
		// milliseconds taken straight from the journal.
		intent.putExtra("_START_DATE", lastJournal.getStartLocationDateEpochMilli());

		intent.putExtra("_FINISH_DATE", lastJournal.getFinishLocationDateEpochMilli());

		intent.putExtra("_MENU_TYPE", "MAPSATELLITE");

		startActivity(intent);
		// Closes this screen so going back skips the stale location view.
		finish();

	}

	private void loadDeviceLocation() {

		final long TIME = System.currentTimeMillis();

		log("Start loading device location");

		// A second trigger that arrives during a load is dropped rather than queued; the running
		// load's result is the one shown.
		if (isLoading) {
			return;
		}
        informSecurityIssue("");
		isLoading = true;

		// Extras mean a fixed location was passed in, so the latest-location and event lookups are
		// skipped and the deviceEvent built in initActivity is kept.
		if (extras == null) {

			log("No extras found loading last location");

			final int currentDeviceId = MyCarApplicationPreferences.getInstance(this).getCurrentDeviceId();

            log("No extras found loading last location.");

            final QuatenusLastDeviceLocationTicketLoader loader = new QuatenusLastDeviceLocationTicketLoader(currentDeviceId,
                    MyCarApplicationPreferences.getInstance(getBaseContext()).isRedundanteData());

            log("No extras found loading last location..");

            locs = loader.load(this, pref, false, true, this);

            log("No extras found loading last location...");

            // When the loader returns nothing, deviceEvent stays as it was, so the map keeps
            // showing the previous position.
            if (locs.size() > 0) {

                    // ************************************************************
                    // Obtenemos información de la última localización
                    // ************************************************************

                    log("LastFuelInfo Found loading location extra data");

                    // A fresh event is filled by the mosaic web call, so fields from the previous
                    // refresh are not carried over.
                    deviceEvent = new MosaicEvent();

                    QuatenusDeviceEventMosaicLoader.loadLastEventDetailsFromMosaicWS(this, pref, currentDeviceId,
                            deviceEvent, pref.getTimeZoneId(), this);

                    log("Last LastFuelInfo loaded in: "
                            + (System.currentTimeMillis() - TIME));

            }

		}

		log("Loading events");

		types = EventTypes.getInstance(this, pref);

		log("Loading marker");

		// Computed here on the background thread, after types is set, so the result handler can
		// place the marker without doing the lookup itself.
		drw = getMarker();

		log("Full LastFuelInfo loaded in: " + (System.currentTimeMillis() - TIME));

        finalLoadHandler.post(finalLoadResults);

	}

	@Override
	protected String getInfoMessage() {
		// Device name on the first line and the location date on the second, with the ISO-style T
		// between date and time replaced by a space.
		return new StringBuffer().append(this.deviceEvent.getDeviceName())
				.append(System.getProperty("line.separator"))
				.append(deviceEvent.getLocationDateAsString().replace("T", " ")).toString();
	}

	@Override
	protected Double getLatitude() {
		return this.deviceEvent.getLatitude();
	}

	@Override
	protected Double getLongitude() {
		return this.deviceEvent.getLongitude();
	}

	@Override
	protected Float getAccuracy() {
		// Always zero, matching showAccuracy returning false, so no accuracy circle is drawn.
		return 0F;
	}

	@Override
	protected String getMapTitle() {

		if (deviceEvent == null){
			return "";
		}

		// Joins whichever of date and address exist: both give "date :: address", one gives just
		// that value, and none gives an empty title.
		if (deviceEvent.getLocationDateAsString() == null && deviceEvent.getLocationAddress() == null) {
			return "";
		} else if (deviceEvent.getLocationDateAsString() == null) {
			return String.format("%s", deviceEvent.getLocationAddress());
		} else if (deviceEvent.getLocationAddress() == null) {
			return String.format("%s", deviceEvent.getLocationDateAsString());
		} else {
			return String.format("%s :: %s", deviceEvent.getLocationDateAsString(),
					deviceEvent.getLocationAddress());
		}
	}

	@Override
	protected boolean isValid() {
		if (deviceEvent == null){
			return false;
		}

		// A location id of zero or less means no stored fix, so the event is treated as invalid
		// even if its own check passes.
		return deviceEvent.getLocationId() > 0 && deviceEvent.isValid() ? true
				: false;

	}

	@Override
	protected void showInformation() {
		// Without extras the task loads the address, fuel and user details in the background. With
		// extras, onPostExecute is called directly on the current thread, so the dialog uses the
		// location from the extras with an empty LocationDetailSimple and no fuel information.
		final LoadLocationTask task = new LoadLocationTask(SHOW_DIALOG);

		if (extras == null) {
			task.execute();
		} else {
			task.onPostExecute(null);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	@Override
	protected boolean showAccuracy() {
		return false;
	}

	@Override
	protected Drawable getMarker() {

		Drawable marker = null;
		// No event or no positive event type id means there is no type-specific icon to look up.
		if (this.deviceEvent == null || this.deviceEvent.getEventTypeId() == null || this.deviceEvent.getEventTypeId() <= 0){
			marker = null;
		} else {
			try {
				// Any failure in the type lookup, such as a type that is not loaded yet, falls
				// through to the generic marker.
				marker = this.types.get(this.deviceEvent.getEventTypeId()).getDrawableImage(this,pref);

			} catch (Exception e) {
				marker = null;
			}
		}
		if (marker == null) {
            // Fallback marker: the generic icon wrapped so it can be tinted with the theme's
            // primary colour.
            Drawable d = DrawableCompat.wrap(getResources().getDrawable(R.drawable.ic_marker_generic));
            d = ImageUtils.tintDrawable(d,ContextCompat.getColor(this,R.color.cyanea_primary_reference));
            marker = d;
		}
		return marker;

	}

	/******************************************************************/
	/* ONCREATE METHODS */
	/******************************************************************/

	@Override
	public void initActivity(Bundle savedInstanceState) {

		// Registers for event-type load completion so the marker can be rebuilt; onDestroy removes
		// the same registration.
		EventTypes.getInstance(this, ApplicationPreferences.getInstance())
				.addObserver(this);

		// ************************************************************
		// Cargamos los rangos
		// ************************************************************

		refreshrates = getResources().getStringArray(
				R.array.auto_device_refresh);
		// Parallel to refreshrates: entry i is the period in seconds for label i, and zero or less
		// disables the timer.
		refreshratesSeconds = getResources().getIntArray(
				R.array.auto_device_refresh_seconds);

		refreshRate = MyCarApplicationPreferences.getInstance(this).getRefreshRate();

		// ************************************************************
		// Cogemos los extras pasados como parámetro si los hay
		// ************************************************************

		if (extras != null) {

			// The extras carry a serialized location under _QLOCATION; its fields are copied into
			// a MosaicEvent so the rest of the screen reads one source whether or not the data
			// came from a loader.
			location = new QuatenusLocationWithUI(
					SerializationUtils.deserializeQuatenusLocation(this,
							extras.getByteArray("_QLOCATION")));

			deviceEvent = new MosaicEvent();

			deviceEvent.setLatitude(location.getLatitude());
			deviceEvent.setLongitude(location.getLongitude());
			deviceEvent.setLocationDateAsString(location.getQuatenusLocation().getLocationDate());
			deviceEvent.setDeviceName(location.getQuatenusLocation().getDeviceName());
			deviceEvent.setLocationId(location.getLocationId());
			deviceEvent.setEventTypeId(location.getEventTypeId());

		}

        // ************************************************************
        // Inicializamos last journal
        // ************************************************************

        lastJournal = new QuatenusJournal();

        // Keeps the display on while the live position is shown.
        disableScreenSaver();

        // Run once here so the buttons work before the first load; updateResultsInUi runs it again
        // so the trips button's visibility follows the loaded data.
        setFloatingButtons();

		// If the map is not ready yet, onGoogleMapLoaded starts the same load instead.
		if (map != null && isLoading == false) {
			loadThread = new Thread(loadLocation,"loadLocationThread");
			loadThread.start();
		}

	}

	@Override
	public String getEntityDescription() {
		return getResources().getString(R.string.db_ent_location);
	}



	protected void startRefreshTimer() {
		// ************************************************************
		// Inicializamos el timer
		// ************************************************************
		if (refreshratesSeconds != null) {

			// Turns the chosen period into milliseconds, for example 30 seconds gives 30000.
			final long interval = (refreshratesSeconds[refreshRate] * 1000);

			if (lastTimerInterval != interval) {

				lastTimerInterval = interval;

				// Cancels any previous timer before a new one is made, so only one refresh loop
				// runs.
				stopRefreshTimer();

				if (interval > 0) {
					refreshTimer = new Timer();

					// First run is immediate (delay 0), then once per interval on the Timer's own
					// thread; each run goes through the isLoading guard in loadDeviceLocation.
					refreshTimer.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            startProgressInTitle();
                            loadDeviceLocation();
                            stopProgressInTitle();
                        }

                    }, 0, interval);
				}
			}

		}
	}

	@Override
	public void updateResultsInUi() {
		// Runs after each load hands off through finalLoadHandler; clearing isLoading here reopens
		// loadDeviceLocation to the timer and buttons.
		super.updateResultsInUi();
        isLoading = false;
        showSecurityIssueIfNecessary();
        startRefreshTimer();
		setFloatingButtons();
	}

	@Override
	protected void onGoogleMapLoaded() {
		// isInitialized makes sure initActivity has run, so extras have been read before the first
		// load starts.
		if (map != null && isInitialized && isLoading == false) {
            // Lanzamos el proceso en background
                  loadThread = new Thread(loadLocation,"loadLocationThread");
                  loadThread.start();
        }
	}

	protected void stopRefreshTimer() {
		// A cancelled Timer cannot be reused, which is why startRefreshTimer always builds a new
		// one.
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
	}

	@Override
	protected void onPause() {
		// Stops background refreshes and the wake lock while the screen is not visible.
		stopRefreshTimer();
        stopWakeLock();

		super.onPause();
	}

	@Override
	protected void onResume() {
		// Resetting the remembered interval forces startRefreshTimer to schedule again, since
		// onPause cancelled the timer while lastTimerInterval still held its old value.
		lastTimerInterval = 0;
		startRefreshTimer();
		startWakeLock();
		super.onResume();
	}

	@Override
	protected void startListeners() {
	}

	@Override
	protected void stopListeners() {
	}

	@Override
	protected void onDestroy() {
		stopRefreshTimer();
		EventTypes.getInstance(this, ApplicationPreferences.getInstance())
				.removeObserver(this);
		super.onDestroy();
	}

		private class LoadLocationTask extends AsyncTask<Void, Void, Void> {

        /**
         * Filled in doInBackground from the location id; when onPostExecute is called directly
         * from showInformation it stays as constructed.
         */
        LocationDetailSimple simpleLocation = new LocationDetailSimple();
        private LastFuelInfo mLastFuelInfo = null;

			int type = SHOW_DIALOG;

            /**
             * Number of hours before the last location for the SHOW_PERIOD range; 24 unless given.
             */
            int period = 24;

			public LoadLocationTask(int type) {
				this.type = type;
			}

            public LoadLocationTask(int type,int period) {
                this.period = period;
                this.type = type;
            }

            @Override
			protected Void doInBackground(Void... params) {

				// Reloads the latest locations only when none are cached or the first has no event
				// type, so a result from loadDeviceLocation is reused.
				if (locs == null || locs.size() == 0 || locs.get(0).getEventTypeId()<=0) {
					final int currentDeviceId = MyCarApplicationPreferences
							.getInstance(DeviceLocationFast.this).getCurrentDeviceId();

					final QuatenusLastDeviceLocationTicketLoader loader = new QuatenusLastDeviceLocationTicketLoader(
							currentDeviceId,MyCarApplicationPreferences.getInstance(getBaseContext()).isRedundanteData());

					locs = loader.load(DeviceLocationFast.this, pref, false,true,
							DeviceLocationFast.this);

				}

				if (locs.size() > 0) {
					location = new QuatenusLocationWithUI(locs.get(0));

					if (location.getLocationId() > 0) {
						simpleLocation.load(DeviceLocationFast.this, pref,
								location.getLocationId());

                        // A missing, empty or "n/a" stored address is replaced with the first line
                        // of a reverse geocode of the same coordinates, when that yields text.
                        if (simpleLocation.getFormattedAddress() == null || simpleLocation.getFormattedAddress().length() == 0 || simpleLocation.getFormattedAddress().equals("n/a")) {
                            final Address investigatedAddress = GeoUtils.searchLocationByPosition(DeviceLocationFast.this, (double) simpleLocation.getLatitude(), (double) simpleLocation.getLongitude() );
                            if ( investigatedAddress != null && investigatedAddress.getAddressLine(0) != null && investigatedAddress.getAddressLine(0).length() > 0) {
                                simpleLocation.setFormattedAddress(investigatedAddress.getAddressLine(0));
                            }
                        }


                        // Asks for fuel information for this one device and location; only the
                        // first result is kept, and none leaves mLastFuelInfo null.
                        List<LastFuelInfo> fl = new LocationGetLastFuelInfoMobileTicketLoader(pref.getCompanyId(),
                                new int[] { location.getDeviceId() }
                                , new long[] { location.getLocationId() } )
                                .load(QuatenusBaseApplication.get().getApplicationContext(), pref, false, true, null);

                        if (fl.size() > 0) {
                            mLastFuelInfo = fl.get(0);
                        } else {
                            this.mLastFuelInfo = null;
                        }
					}

					location.loadUserAsync(DeviceLocationFast.this,
							simpleLocation);
				}

				return null;
			}

            @Override
			protected void onPreExecute() {
				beginProgressDialog(getString(R.string.generic_current_location));
			}

            @Override
			protected void onPostExecute(Void result) {

				// Dismissal failures are ignored so the result is still shown.
				try {
					dialog.dismiss();
				} catch (final Exception e) {
				}

				if (location == null) {
					Toast.makeText(DeviceLocationFast.this, R.string.msg_no_location,
							Toast.LENGTH_LONG).show();
				} else if (type == SHOW_DIALOG) {
					location.showDialog(DeviceLocationFast.this, pref, simpleLocation,
							map, location.getGeoPoint(),mLastFuelInfo);

				} else if (type == SHOW_DAY) {

                    final Intent intent = new Intent(DeviceLocationFast.this, WasMyCarMap.class);

                    // Range from one day before the last location up to one second after it;
                    // subtracting 86400 and period * 3600 treats the epoch value as seconds.
                    intent.putExtra("_START_DATE", location.getLocationDateEpoch() - 86400L);

                    intent.putExtra("_FINISH_DATE", location.getLocationDateEpoch() + 1L);

                    intent.putExtra("_MENU_TYPE", "MAPSATELLITE");

                    startActivity(intent);

                    finish();

				} else if (type == SHOW_PERIOD) {

                    final Intent intent = new Intent(DeviceLocationFast.this, WasMyCarMap.class);

                    // With period 12 the start is 43200 before the last location's epoch value.
                    intent.putExtra("_START_DATE", location.getLocationDateEpoch() - (period * 60 *60));

                    intent.putExtra("_FINISH_DATE", location.getLocationDateEpoch() + 1L);

                    intent.putExtra("_MENU_TYPE", "MAPSATELLITE");

                    startActivity(intent);

                    finish();

				}
			}
		}

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The last trip is loaded on a plain thread that ends in finishLoadLastJournal, while the
        // day and hours choices go through LoadLocationTask.
        if (item.getItemId() == MENU_LAST_TRIP) {
            beginProgressDialog(getResources().getString(R.string.db_ent_journal));
            loadThread = new Thread(loadLastJournal, "loadLocationThread");
            loadThread.start();
        } else if (item.getItemId() == MENU_LAST_DAY) {
            new LoadLocationTask(SHOW_DAY).execute();
        } else if (item.getItemId() == MENU_LAST_HOURS) {
            final NumberPickerDialog picker = new NumberPickerDialog(this, onNumberChangeListener, 12, getResources().getString(R.string.generic_hours));
            picker.show();

        }
        return super.onContextItemSelected(item);
    }

    private NumberPicker.OnChangedListener onNumberChangeListener = new NumberPicker.OnChangedListener() {

        @Override
        public void onChanged(NumberPicker picker, int oldVal, int newVal) {

            // The picked value becomes the number of hours in the SHOW_PERIOD range.
            new LoadLocationTask(SHOW_PERIOD, newVal).execute();

        }
    };

    /**
     * Item ids for the trips context menu; onContextItemSelected compares against them, and
     * onCreateContextMenu uses the same numbers as display order.
     */
    private int MENU_LAST_TRIP = 0;
    private int MENU_LAST_DAY = 1;
    private int MENU_LAST_HOURS = 2;
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(getString(R.string.menu_current_trip));
        menu.add(0, MENU_LAST_TRIP, 0, getString(R.string.last_trip));
        menu.add(0, MENU_LAST_DAY, 1, getString(R.string.last_day));
        menu.add(0, MENU_LAST_HOURS, 2, getString(R.string.last_hours));
    }

	@Override
	protected String getActivityTitle() {
		return getString(R.string.where_device_location_title);
	}

    @Override
    protected String getHeaderText(int returnType) {
        // 0 gives the window title, 1 the current device's code, and any other value null.
        if (returnType == 0) {
            return getWindowTitle();
        } else if (returnType == 1) {
		    return MyCarApplicationPreferences.getInstance(this).getCurrentDevice().getCode();
        }
        return null;
    }
	@Override
	protected int getTitleId() {
		return R.id.map_title;
	}

	@Override
	protected int getMapResId() {
		return R.id.map;
	}

	@Override
	public int getLayoutId() {
		return R.layout.mapview_layout;
	}

	@Override
	public String getWindowTitle() {
		return getResources().getString(R.string.wintitle_whereismycar);
	}


    /**
     * Binds every floating action and sets which of the map and satellite buttons shows. It runs
     * on each result, so listeners are attached again and the trips button tracks the current
     * data.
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
                // Each action toggles the menu closed first and then queues its work on a Handler,
                // so the work runs after the click returns.
                handler.postAtTime(new Runnable() {
                    public void run() {
                        // Sharing needs the same valid-location test as isValid; otherwise a
                        // no-location toast is shown.
                        if (deviceEvent != null && deviceEvent.getLocationId() > 0 && deviceEvent.isValid()) {
                            ShareUtils.shareMap(DeviceLocationFast.this,
                                    MapUtils.toGeoPoint(deviceEvent.getLatitude().doubleValue(), deviceEvent.getLongitude().doubleValue()),
                                    map,
                                    buildStringsForShare());
                        } else {
                            Toast.makeText(DeviceLocationFast.this, R.string.msg_no_location, Toast.LENGTH_LONG).show();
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
                    public void run() {
                        beginProgressDialog(getEntityDescription());
                        // Shows a progress dialog and starts a load on a new thread; if a load is
                        // already running, the isLoading guard makes this one return at once.
                        loadThread = new Thread(loadLocation,"loadLocationThread");
                        loadThread.start();
                    }
                }, 1000);
            }
        });

        View.OnClickListener ocls;

        mapButton.setOnClickListener(ocls = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.toggle();
                Handler handler = new Handler();
                handler.postAtTime(new Runnable() {
                    public void run() {
                        if (map != null) {
                            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        }
                        // Saves the map type as 0 for normal, so the choice is stored in
                        // ApplicationPreferences; the satellite handler saves 1.
                        ApplicationPreferences.getInstance()
                                .setLastMapIsSatellite(0)
                                .save();

                        // Only the button that switches to the other type stays visible; titles
                        // are refreshed so a hidden button never shows one.
                        sat.setVisibility(View.VISIBLE);
                        mapButton.setVisibility(View.GONE);
                        updateTitleButtons(new FloatingActionButton[]{share, refresh, mapButton, sat, refresh_location,trips});
                    }
                }, 1000);
            }
        });
        View.OnClickListener ocls2 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.toggle();
                Handler handler = new Handler();
                handler.postAtTime(new Runnable() {
                    public void run() {
                        if (map != null) {
                            map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                        }
                        ApplicationPreferences.getInstance()
                                .setLastMapIsSatellite(1)
                                .save();

                        sat.setVisibility(View.GONE);
                        mapButton.setVisibility(View.VISIBLE);
                        updateTitleButtons(new FloatingActionButton[]{share, refresh, mapButton, sat, refresh_location,trips});
                    }
                }, 1000);
            }
        };
		sat.setOnClickListener(ocls2);


        // Matches the starting button to the map's current type; any other map type leaves both
        // buttons as they are in the layout.
        if (map != null) {
            if (map.getMapType() == GoogleMap.MAP_TYPE_NORMAL) {
                sat.setVisibility(View.VISIBLE);
                mapButton.setVisibility(View.GONE);
            } else if (map.getMapType() == GoogleMap.MAP_TYPE_SATELLITE) {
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
                    public void run() {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(DeviceLocationFast.this);

                        builder.setTitle(getResources()
                                .getString(R.string.refresh_rate));

                        builder.setSingleChoiceItems(refreshrates, refreshRate,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // The selected row index becomes the new refreshRate, and
                                        // startRefreshTimer reschedules only if the period in
                                        // milliseconds changed.
                                        refreshRate = which;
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
                    public void run() {
                        // Registered right before opening, since the context menu is only reached
                        // through this button.
                        registerForContextMenu((LinearLayout) findViewById(R.id.map_layout_parent));
                        openContextMenu((LinearLayout) findViewById(R.id.map_layout_parent));
                    }
                }, 1000);
            }
        });

        // Trips are offered only when there is an event to work from; lastJournal is set in
        // initActivity before this runs.
        if (deviceEvent != null && lastJournal != null) {
            trips.setVisibility(View.VISIBLE);
        } else {
            trips.setVisibility(View.GONE);
        }
        menu.setLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                buttonsTooltip = !buttonsTooltip;
                updateTitleButtons(new FloatingActionButton[]{share, refresh, mapButton, sat, refresh_location,trips});
                return true;
            }
        });
        updateTitleButtons(new FloatingActionButton[]{share, refresh, mapButton, sat, refresh_location,trips});

    }


    private void updateTitleButtons(FloatingActionButton[] buttons) {
        for (FloatingActionButton v : buttons) {
            // Hidden buttons always have their title off, so toggling tooltips never shows a label
            // for an invisible button.
            if (v.getVisibility() == View.VISIBLE) {
                v.setTitleVisible(buttonsTooltip);
            } else {
                v.setTitleVisible(false);
            }
        }
    }

    private String[] buildStringsForShare() {

        // Three strings: app name with window title, device code with description, and the
        // location date.
        String[] result = new String[3];

        result[0] = ServiceFactory.getInstance().getService(IApplicationMetaProperties.class, this).getApplicationName()
                + " : " + getWindowTitle();

        result[1] = MyCarApplicationPreferences.getInstance(this).getCurrentDevice().getCode()
                + " - " + MyCarApplicationPreferences.getInstance(this).getCurrentDevice().getDeviceDescription();

        result[2] = deviceEvent.getLocationDateAsString();

        return result;
    }

    @Override
    public LinkedHashSet<QuatenusPermission> getPermissions() {

        LinkedHashSet<QuatenusPermission> result = new LinkedHashSet<QuatenusPermission>();

        // Storage permissions are requested only below Android 10 (API 29); the phone-state
        // permission is requested on every version.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            result.add(new QuatenusPermission( this, Manifest.permission.WRITE_EXTERNAL_STORAGE, true));

            result.add(new QuatenusPermission( this, Manifest.permission.READ_EXTERNAL_STORAGE, true));
        }

        result.add(new QuatenusPermission( this, Manifest.permission.READ_PHONE_STATE, true));

        return result;
    }

    @Override
    public void onEventTypesLoadFinished() {
        // Reloads once the event types exist so getMarker can find the type icon instead of
        // falling back to the generic marker.
        loadDeviceLocation();
    }
}
