/*
 * Shows on a map either the tracked device's last reported position or the phone's own last known
 * position, and lets the user switch between them with floating buttons. mCurrentLocationSource
 * selects the source; every getter the inherited map screen calls (coordinates, marker, validity,
 * info text) switches on it. A load runs the loadLocation runnable on a new loadThread, which
 * fills mDeviceLastEvent or mMyLastLocation plus the marker drawable, then posts finalLoadResults
 * to finalLoadHandler; updateResultsInUi later clears isLoading and refreshes the buttons. When
 * the intent carries a serialized location, initActivity builds the device event from it and
 * device loading skips the network. Location listeners are registered in onStart and removed in
 * onStop, and they trigger reloads only while the phone's own position is the source.
 */
package com.jalnonix.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.gms.maps.GoogleMap;
import com.dornevan.IApplicationMetaProperties;
import com.dornevan.dal.LastFuelInfo;
import com.dornevan.dal.MosaicEvent;
import com.dornevan.dal.QuatenusPermission;
import com.dornevan.mycarbase.dal.EventTypes;
import com.dornevan.mycarbase.dal.LocationDetailSimple;
import com.dornevan.mycarbase.dal.QuatenusLocation;
import com.dornevan.mycarbase.dal.QuatenusLocationWithUI;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.mycarbase.ticket.loaders.QuatenusLastDeviceLocationTicketLoader;
import com.dornevan.mycarbase.ui.AbstractFlatLocation;
import com.dornevan.mycarbase.utils.SerializationUtils;
import com.dornevan.playservices.dal.GeoLocation;
import com.dornevan.playservices.utils.MapUtils;
import com.dornevan.playservices.utils.ShareUtils;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.ticket.loaders.LocationGetLastFuelInfoMobileTicketLoader;
import com.dornevan.utils.GeoUtils;
import com.dornevan.utils.ImageUtils;
import com.dornevan.utils.LocalizedDate;
import com.dornevan.web.loaders.QuatenusDeviceEventMosaicLoader;
import com.zenverio.R;
import com.bravaren.widget.floatingbutton.FloatingActionButton;
import com.bravaren.widget.floatingbutton.FloatingActionsMenu;
import com.milaren.ui.WasMyCarMap;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * INFO: Device last location
 ****************************************************************************************/
public class InfoTrafficMap extends AbstractFlatLocation
{
	private static final String TAG = "DeviceLocation";
	private static final boolean DBG = false;
	/**
	 * Toggled by a long press on the floating menu; when true, visible buttons show their titles,
	 * while hidden buttons always have titles turned off.
	 */
	private boolean buttonsTooltip = false;
	/**
	 * Set in initActivity from the intent's serialized location, or by LoadLocationTask from the
	 * last-location loader; a null value when the task finishes leads to the "no location" toast.
	 */
	private QuatenusLocationWithUI quatenusLocationWithUI = null;
	/**
	 * Modes for LoadLocationTask: SHOW_DIALOG opens the detail dialog, SHOW_DAY opens WasMyCarMap
	 * for the 24 hours before the location and closes this screen.
	 */
	private static final int SHOW_DIALOG = 0;
	private static final int SHOW_DAY = 1;
	/**
	 * Loaded in loadDeviceLastLocation before getMarker, which looks up the image for the device
	 * event's type here.
	 */
	private EventTypes types;

	/**
	 * Flag que indica si se está cargando la información de la posición.
	 */
	private boolean isLoading = false;

	/**
	 * Gps manager to listen to possible changes in the gps state
	 */
	private LocationManager locMgr = null;

	/**
	 * Holds the device-source data, built either from intent extras in initActivity or by the
	 * mosaic loader; with no extras and an empty loader result it keeps its previous value.
	 */
	private MosaicEvent mDeviceLastEvent = null;
	/**
	 * Replaced only when GeoUtils returns a non-null Location, so a failed read keeps the previous
	 * fix.
	 */
	private GeoLocation mMyLastLocation = null;

	/**
	 * Values matched by every switch in this class; a value outside these falls through to the
	 * defaults (0.0 coordinates, false validity, empty text).
	 */
	private class LocationSource
	{
		public static final int DEVICE_LAST = 1;
		public static final int MY_LAST = 2;
	}

	/**
	 * Reads mCurrentLocationSource when the thread runs, so a source switch made just before
	 * startLoadLocation takes effect on that load.
	 */
	private Runnable loadLocation = new Runnable()
	{
		@Override
		public void run()
		{
			switch (mCurrentLocationSource)
			{
				case LocationSource.DEVICE_LAST:
					loadDeviceLastLocation();
					break;
				case LocationSource.MY_LAST:
					loadMyLastLocation();
					break;
			}
		}
	};

	/**
	 * Fetches the device's last location again, plus its detail record and last fuel info, then
	 * shows the detail dialog or opens the day map depending on type.
	 */
	private class LoadLocationTask extends AsyncTask<Void, Void, Void>
	{
		LocationDetailSimple simpleLocation = new LocationDetailSimple();
		private LastFuelInfo mLastFuelInfo = null;
		int type = 0;
		int period = 24;

		public LoadLocationTask(int type)
		{
			this.type = type;
		}

		public LoadLocationTask(int type, int period)
		{
			this.period = period;
			this.type = type;
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			// The redundant-data preference only changes the loader's second argument; both
			// branches otherwise make the same call.
			int deviceId = MyCarApplicationPreferences.getInstance(InfoTrafficMap.this).getCurrentDeviceId();
			ArrayList<QuatenusLocation> mLocations;
			if (MyCarApplicationPreferences.getInstance(getBaseContext()).isRedundanteData())
			{
				mLocations = new QuatenusLastDeviceLocationTicketLoader(deviceId, true).load(InfoTrafficMap.this, pref, false, true, InfoTrafficMap.this);
			}
			else
			{
				mLocations = new QuatenusLastDeviceLocationTicketLoader(deviceId, false).load(InfoTrafficMap.this, pref, false, true, InfoTrafficMap.this);
			}
			// Only the first returned location is used; an empty list leaves
			// quatenusLocationWithUI unchanged, so a value from the intent or an earlier run still
			// reaches onPostExecute.
			if (mLocations.size() > 0)
			{
				quatenusLocationWithUI = new QuatenusLocationWithUI(mLocations.get(0));
				// Detail and fuel lookups need a positive location id; the fuel query passes a
				// one-element id array and keeps the first entry returned, if any.
				if (quatenusLocationWithUI.getLocationId() > 0)
				{
					simpleLocation.load(InfoTrafficMap.this, pref, quatenusLocationWithUI.getLocationId());
					List<LastFuelInfo> fuelInfoList = new LocationGetLastFuelInfoMobileTicketLoader(pref.getCompanyId(), null, new long[]{quatenusLocationWithUI.getLocationId()}).load(getApplicationContext(), pref, false, true,null);
					if (fuelInfoList.size() > 0)
					{
						mLastFuelInfo = fuelInfoList.get(0);
					}
				}
				// Runs whether or not the id was positive, so simpleLocation may not have been
				// loaded at this point.
				quatenusLocationWithUI.loadUserAsync(InfoTrafficMap.this, simpleLocation);
			}
			return null;
		}

		@Override
		protected void onPreExecute()
		{
			// Runs on the UI thread before doInBackground; the dialog is dismissed in onCancelled
			// or onPostExecute.
			beginProgressDialog(getString(R.string.generic_current_location));
		}

		@Override
		protected void onCancelled(Void result)
		{
			super.onCancelled(result);
			try
			{
				dialog.dismiss();
			}
			catch (Exception ex)
			{
			}
		}

		@Override
		protected void onPostExecute(Void result)
		{

			// Any exception from dismiss is ignored so the result handling below still runs.
			try
			{
				dialog.dismiss();
			}
			catch (Exception ex)
			{
			}

			if (quatenusLocationWithUI == null)
			{
				Toast.makeText(InfoTrafficMap.this, R.string.msg_no_location, Toast.LENGTH_LONG).show();
			}
			else
			{
				if (type == SHOW_DIALOG)
				{
					quatenusLocationWithUI.showDialog(InfoTrafficMap.this, pref, simpleLocation, map, quatenusLocationWithUI.getGeoPoint(), mLastFuelInfo);
				}
				else if (type == SHOW_DAY)
				{
					// The window ends at the location's epoch and starts 24 * 3600 = 86400
					// earlier; e.g. an epoch of 1000000 gives a start of 913600. finish() then
					// removes this screen from the back stack.
					InfoTrafficMap.this.startActivity(new Intent(InfoTrafficMap.this, WasMyCarMap.class)
							.putExtra("_START_DATE", (quatenusLocationWithUI.getLocationDateEpoch() - (24 * 3600)))
							.putExtra("_FINISH_DATE", quatenusLocationWithUI.getLocationDateEpoch())
							.putExtra("_MENU_TYPE", "MAPSATELLITE"));
					InfoTrafficMap.this.finish();
				}

			}
		}

	}

	/**
	 * {@link android.location.LocationListener} for location updates.
	 */
	private LocationListener onMyLastLocationChange = new LocationListener()
	{

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras)
		{
		}

		@Override
		public void onProviderEnabled(String provider)
		{
		}

		@Override
		public void onProviderDisabled(String provider)
		{

		}

		@Override
		public void onLocationChanged(Location location)
		{
			// Phone fixes are ignored while showing the device's position. A new load starts only
			// when no draw is in progress and the map is ready and initialized, so fixes arriving
			// during a draw don't start another thread.
			if (mCurrentLocationSource == LocationSource.MY_LAST)
			{
				if (!isDrawing && map != null && isInitialized)
				{
					loadThread = new Thread(loadLocation, "loadLocationThread");
					loadThread.start();
					InfoTrafficMap.this.beginProgressDialog(getString(R.string.db_ent_location));
				}
			}
		}
	};

	/**
	 * Configura el tipo de elemento actual sobre el que se está trabajando.
	 */
	private int mCurrentLocationSource = LocationSource.MY_LAST;

	/**
	 * Only the phone's own fix carries an accuracy; the device source reports 0.
	 */
	@Override
	protected Float getAccuracy()
	{
		switch (mCurrentLocationSource)
		{
			case LocationSource.MY_LAST:
				return mMyLastLocation.getAccuracy();
			default:
				return 0f;
		}
	}

	@Override
	protected String getInfoMessage()
	{
		// Device text is the device name, a line break, then the location date with its 'T'
		// date/time separator replaced by a space.
		StringBuffer mInfoMessage = new StringBuffer();
		switch (mCurrentLocationSource)
		{
			case LocationSource.DEVICE_LAST:
				mInfoMessage.append(mDeviceLastEvent.getDeviceName());
				mInfoMessage.append(System.getProperty("line.separator"));
				mInfoMessage.append(mDeviceLastEvent.getLocationDateAsString().replace("T", " "));
				break;

			case LocationSource.MY_LAST:
				mInfoMessage.append(mMyLastLocation.toString());
				break;
		}
		return mInfoMessage.toString();
	}

	private void loadMyLastLocation()
	{
		// Marks a draw in progress so onLocationChanged does not start another load meanwhile.
		isDrawing = true;
		Location last = GeoUtils.getMyLocation(locMgr);
		if (last != null) mMyLastLocation = new GeoLocation(last);
		drw = getMarker();
		// This runs on loadThread, so results reach the UI through the handler rather than being
		// applied directly.
		finalLoadHandler.post(finalLoadResults);
	}

	private void loadDeviceLastLocation()
	{

		long in = System.currentTimeMillis();
		log("Start loading device location");
		// A call while a load is running does nothing, not even posting results; updateResultsInUi
		// clears the flag.
		if (!isLoading)
		{
			informSecurityIssue("");
			/*
			 * Establecemos como estado que estamos cargando el activity.
			 */
			isLoading = true;

			// With extras the event was already built in initActivity, so only event types and the
			// marker are loaded here.
			if (extras == null)
			{
				log("No extras found loading last location");
				int deviceId = MyCarApplicationPreferences.getInstance(this).getCurrentDeviceId();
				log("No extras found loading last location.");
				QuatenusLastDeviceLocationTicketLoader loader = new QuatenusLastDeviceLocationTicketLoader(deviceId, MyCarApplicationPreferences.getInstance(getBaseContext()).isRedundanteData());
				log("No extras found loading last location..");
				ArrayList<QuatenusLocation> locations = loader.load(this, pref, false, true, this);
				log("No extras found loading last location...");
				// The mosaic loader fills a fresh MosaicEvent for this device in the preference
				// time zone; it runs only if the last-location loader found something.
				if (locations.size() > 0)
				{
					log("LocationExtendedInfo Found loading location extra data");
					mDeviceLastEvent = new MosaicEvent();
					QuatenusDeviceEventMosaicLoader.loadLastEventDetailsFromMosaicWS(InfoTrafficMap.this, pref, deviceId, mDeviceLastEvent, pref.getTimeZoneId(), InfoTrafficMap.this);
					log("Last LocationExtendedInfo loaded in: " + (System.currentTimeMillis() - in));
				}
			}
			log("Loading events");
			// Must come before getMarker, which resolves the event type's image from types.
			types = EventTypes.getInstance(this, pref);

			log("Loading marker");
			drw = getMarker();
			log("Full LocationExtendedInfo loaded in: " + (System.currentTimeMillis() - in));

			finalLoadHandler.post(finalLoadResults);
		}
	}

	@Override
	protected boolean showAccuracy()
	{
		return false;
	}

	@Override
	protected Drawable getMarker()
	{
		Drawable resImage = null;
		switch (mCurrentLocationSource)
		{
			case LocationSource.DEVICE_LAST:
				// A positive event type id gives that type's image; any exception during lookup
				// leaves resImage null so the fallback below is used.
				if (mDeviceLastEvent != null && mDeviceLastEvent.getEventTypeId() != null && mDeviceLastEvent.getEventTypeId() > 0)
				{
					try
					{
						resImage = types.get(mDeviceLastEvent.getEventTypeId()).getDrawableImage(this, pref);
					}
					catch (Exception ex)
					{
					}
				}
				break;
			case LocationSource.MY_LAST:
				break;
		}
		if (resImage == null)
		{
			// Fallback for the phone source and for any device event without a usable type: the
			// generic marker tinted with the primary reference colour.
			resImage = ImageUtils.tintDrawable(DrawableCompat.wrap(this.getResources().getDrawable(R.drawable.ic_marker_generic)), ContextCompat.getColor(this, R.color.cyanea_primary_reference));
		}
		return resImage;
	}

	@Override
	protected String getMapTitle()
	{
		// Builds "date :: address", or whichever one is non-null, and an empty title when both are
		// null or there is no event. It reads the device event whatever the current source is.
		String out = "";
		if (mDeviceLastEvent == null)
		{
			return out;
		}
		if (mDeviceLastEvent.getLocationDateAsString() != null || mDeviceLastEvent.getLocationAddress() != null)
		{
			if (mDeviceLastEvent.getLocationDateAsString() == null)
			{
				out = String.format("%s", mDeviceLastEvent.getLocationAddress());
			}
			else if (mDeviceLastEvent.getLocationAddress() == null)
			{
				out = String.format("%s", mDeviceLastEvent.getLocationDateAsString());
			}
			else
			{
				out = String.format("%s :: %s", mDeviceLastEvent.getLocationDateAsString(), mDeviceLastEvent.getLocationAddress());
			}
		}
		return out;
	}

	@Override
	protected void showInformation()
	{
		switch (mCurrentLocationSource)
		{
			case LocationSource.DEVICE_LAST:
				// Without extras the task fetches the details first; with extras onPostExecute is
				// called directly on the UI thread, skipping onPreExecute, so it uses the intent's
				// location with an empty simpleLocation and no fuel info.
				LoadLocationTask loadTask = new LoadLocationTask(SHOW_DIALOG);
				if (extras == null) loadTask.execute(); // Necesitamos cargar last informacion de la posicion
				else loadTask.onPostExecute(null); // Ya cargamos todos los datos del intent
				break;
			case LocationSource.MY_LAST:
				mMyLastLocation.showDialog(this, pref, map, mMyLastLocation.getGeoPoint());
				break;
		}
	}

	private static void log(String message)
	{
	}

	@Override
	protected void startListeners()
	{
		// Listeners are registered only when no permission check is pending. Each available
		// provider gets the same listener, with a minimum of 10000 ms and 10000 m between updates.
		if (!permissionManager.needToCheckPermissions())
		{
			if (locMgr == null) locMgr = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			if (locMgr.getAllProviders().contains(LocationManager.GPS_PROVIDER))
				locMgr.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 10000, onMyLastLocationChange);
			if (locMgr.getAllProviders().contains(LocationManager.NETWORK_PROVIDER))
				locMgr.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10000, 10000, onMyLastLocationChange);
		}
	}

	@Override
	protected void stopListeners()
	{
		// locMgr may still be null if startListeners never ran past its permission check.
		if (locMgr != null && onMyLastLocationChange != null)
		{
			locMgr.removeUpdates(onMyLastLocationChange);
		}
	}

	@Override
	protected Double getLatitude()
	{
		// Stays 0.0 for a source value not listed below.
		Double out = 0.0;
		switch (mCurrentLocationSource)
		{
			case LocationSource.DEVICE_LAST:
				out = mDeviceLastEvent.getLatitude();
				break;
			case LocationSource.MY_LAST:
				out = mMyLastLocation.getLatitude();
				break;
		}

		return out;
	}

	@Override
	protected Double getLongitude()
	{
		Double out = 0.0;
		switch (mCurrentLocationSource)
		{
			case LocationSource.DEVICE_LAST:
				out = mDeviceLastEvent.getLongitude();
				break;
			case LocationSource.MY_LAST:
				out = mMyLastLocation.getLongitude();
				break;
		}

		return out;
	}

	@Override
	protected boolean isValid()
	{
		boolean out = false;
		switch (mCurrentLocationSource)
		{
			case LocationSource.DEVICE_LAST:
				// The device source needs a positive location id as well as the event's own
				// validity check.
				out = mDeviceLastEvent != null && mDeviceLastEvent.getLocationId() > 0 && mDeviceLastEvent.isValid();
				break;
			case LocationSource.MY_LAST:
				out = mMyLastLocation != null && mMyLastLocation.isValid();
				break;
		}
		return out;
	}

	@Override
	protected void onStop()
	{
		// Dejamos de escuchar los cambios de posición
		stopListeners();
		super.onStop();
	}

	@Override
	protected void onStart()
	{
		startListeners();
		super.onStart();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Returning false means no options menu is shown.
		return false;
	}

	@Override
	public String getWindowTitle()
	{
		return getResources().getString(R.string.wintitle_infotraffic);
	}

	@Override
	public void initActivity(Bundle savedInstanceState)
	{

		// Assigned regardless of permission state so loadMyLastLocation has a manager;
		// startListeners only creates one when it is still null.
		locMgr = (LocationManager) this.getSystemService(Activity.LOCATION_SERVICE);
		if (extras != null)
		{
			// The "_QLOCATION" byte array is deserialized and its fields are copied into a
			// MosaicEvent so the DEVICE_LAST getters work without a network call. The starting
			// source is still MY_LAST unless the user switches.
			quatenusLocationWithUI = new QuatenusLocationWithUI(SerializationUtils.deserializeQuatenusLocation(this, extras.getByteArray("_QLOCATION")));
			mDeviceLastEvent = new MosaicEvent();
			mDeviceLastEvent.setLatitude(quatenusLocationWithUI.getLatitude());
			mDeviceLastEvent.setLongitude(quatenusLocationWithUI.getLongitude());
			mDeviceLastEvent.setLocationDateAsString(quatenusLocationWithUI.getQuatenusLocation().getLocationDate());
			mDeviceLastEvent.setDeviceName(quatenusLocationWithUI.getQuatenusLocation().getDeviceName());
			mDeviceLastEvent.setLocationId(quatenusLocationWithUI.getLocationId());
			mDeviceLastEvent.setEventTypeId(quatenusLocationWithUI.getEventTypeId());
		}
		disableScreenSaver();
		setFloatingButtons();
		// If the map is not ready yet, onGoogleMapLoaded starts the first load instead.
		if (map != null && !isLoading) startLoadLocation();
	}

	/**
	 * Each call starts a new thread; the isLoading guard in loadDeviceLastLocation and isDrawing
	 * in onLocationChanged are what limit overlapping work.
	 */
	private void startLoadLocation()
	{
		loadThread = new Thread(loadLocation, "loadLocationThread");
		loadThread.start();
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.activity_info_traffic_map;
	}

	@Override
	public String getEntityDescription()
	{
		return getResources().getString(R.string.db_ent_location);
	}

	@Override
	public void updateResultsInUi()
	{
		super.updateResultsInUi();
		// Notificamos que la carga ha finalizado.
		isLoading = false;
		showSecurityIssueIfNecessary();
		setFloatingButtons();
	}

	@Override
	protected void onGoogleMapLoaded()
	{
		// Covers the case where the map became available after initActivity ran.
		if (map != null && isInitialized && !isLoading)
		{
			startLoadLocation();
		}
	}

	@Override
	protected void onPause()
	{
		// The wake lock is held only while the screen is in the foreground, started again in
		// onResume.
		stopWakeLock();
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		startWakeLock();
		super.onResume();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected String getActivityTitle()
	{
		return getString(R.string.where_device_location_title);
	}

	@Override
	protected String getHeaderText(int index)
	{
		// Index 0 is the window title and 1 the current device's code; any other index gives null.
		switch (index)
		{
			case 0:
				return getWindowTitle();
			case 1:
				return MyCarApplicationPreferences.getInstance(this).getCurrentDevice().getCode();
		}
		return null;
	}

	@Override
	protected int getTitleId()
	{
		return R.id.map_title;
	}

	/**
	 * Configura los botones flotantes de la pantalla.
	 */
	private void setFloatingButtons()
	{
		// Called again after every load, so each call replaces the click listeners on the same
		// views.
		final FloatingActionsMenu menu = (FloatingActionsMenu) this.findViewById(R.id.button_floating_menu);
		final FloatingActionButton share = (FloatingActionButton) this.findViewById(R.id.button_share);
		FloatingActionButton location = (FloatingActionButton) this.findViewById(R.id.button_location);
		final FloatingActionButton mapButton = (FloatingActionButton) this.findViewById(R.id.button_map);
		final FloatingActionButton sat = (FloatingActionButton) this.findViewById(R.id.button_sat);
		final FloatingActionButton locationMyLast = (FloatingActionButton) this.findViewById(R.id.button_location_my_last);
		final FloatingActionButton locationDeviceLast = (FloatingActionButton) this.findViewById(R.id.button_location_device_last);

		final FloatingActionButton[] floatingActionButtons = {share, mapButton, sat, location, locationMyLast, locationDeviceLast};

		share.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				menu.toggle();

				// postAtTime takes an absolute SystemClock.uptimeMillis time, and 1000 is already
				// past once the device has been up for over a second, so the runnable runs when
				// the main looper next reaches it, after the menu toggle.
				new Handler().postAtTime(new Runnable()
				{
					@Override
					public void run()
					{
						// The shared point is always the device event's coordinates, while
						// buildStringsForShare picks its texts by the current source.
						if (mDeviceLastEvent != null && mDeviceLastEvent.getLocationId() > 0 && mDeviceLastEvent.isValid())
						{
							ShareUtils.shareMap(InfoTrafficMap.this, MapUtils.toGeoPoint(mDeviceLastEvent.getLatitude(), mDeviceLastEvent.getLongitude()), map, buildStringsForShare());
						}
						else
						{
							Toast.makeText(InfoTrafficMap.this, R.string.msg_no_location, Toast.LENGTH_LONG).show();
						}
					}
				}, 1000);

			}
		});

		location.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				menu.toggle();
				new Handler().postAtTime(new Runnable()
				{
					@Override
					public void run()
					{
						beginProgressDialog(getEntityDescription());
						startLoadLocation();
					}
				}, 1000);
			}
		});

		mapButton.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				menu.toggle();
				new Handler().postAtTime(new Runnable()
				{
					@Override
					public void run()
					{
						if (map != null)
						{
							map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
						}

						// Saves the choice as 0 for normal and 1 for satellite; afterwards only
						// the button for the other map type stays visible.
						ApplicationPreferences.getInstance().setLastMapIsSatellite(0).save();

						sat.setVisibility(View.VISIBLE);
						mapButton.setVisibility(View.GONE);

						updateTitleButtons(floatingActionButtons);

					}
				}, 1000);
			}
		});

		sat.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				menu.toggle();
				new Handler().postAtTime(new Runnable()
				{
					@Override
					public void run()
					{
						if (map != null)
						{
							map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
						}
						ApplicationPreferences.getInstance().setLastMapIsSatellite(1).save();
						sat.setVisibility(View.GONE);
						mapButton.setVisibility(View.VISIBLE);

						updateTitleButtons(floatingActionButtons);
					}
				}, 1000);
			}
		});

		locationMyLast.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				menu.toggle();
				new Handler().postAtTime(new Runnable()
				{
					@Override
					public void run()
					{
						beginProgressDialog(getEntityDescription());
						// Switching source sets isFirstTime before the reload, hides the button
						// for the new source and shows the one for the other.
						mCurrentLocationSource = LocationSource.MY_LAST;
						isFirstTime = true;
						locationMyLast.setVisibility(View.GONE);
						locationDeviceLast.setVisibility(View.VISIBLE);

						updateTitleButtons(floatingActionButtons);

						startLoadLocation();
					}
				}, 1000);
			}
		});

		locationDeviceLast.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				menu.toggle();
				new Handler().postAtTime(new Runnable()
				{
					@Override
					public void run()
					{
						beginProgressDialog(getEntityDescription());
						mCurrentLocationSource = LocationSource.DEVICE_LAST;
						isFirstTime = true;
						locationDeviceLast.setVisibility(View.GONE);
						locationMyLast.setVisibility(View.VISIBLE);

						updateTitleButtons(floatingActionButtons);

						startLoadLocation();
					}
				}, 1000);
			}
		});

		// Initial visibility follows the map's current type; without a map the layout's own
		// visibility is kept.
		if (map != null)
		{
			if (map.getMapType() == GoogleMap.MAP_TYPE_NORMAL)
			{
				sat.setVisibility(View.VISIBLE);
				mapButton.setVisibility(View.GONE);
			}
			else if (map.getMapType() == GoogleMap.MAP_TYPE_SATELLITE)
			{
				sat.setVisibility(View.GONE);
				mapButton.setVisibility(View.VISIBLE);
			}

		}

		// Only the button that switches to the other source is visible.
		switch (mCurrentLocationSource)
		{
			case LocationSource.DEVICE_LAST:
				locationDeviceLast.setVisibility(View.GONE);
				locationMyLast.setVisibility(View.VISIBLE);
				break;
			case LocationSource.MY_LAST:
				locationMyLast.setVisibility(View.GONE);
				locationDeviceLast.setVisibility(View.VISIBLE);
				break;
		}

		// Long click
		menu.setLongClickListener(new OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View view)
			{
				// Each long press flips tooltips on or off for all visible buttons.
				buttonsTooltip = !buttonsTooltip;
				updateTitleButtons(floatingActionButtons);
				return true;
			}
		});

		updateTitleButtons(floatingActionButtons);
	}

	private void updateTitleButtons(FloatingActionButton[] floatingActionButtons)
	{
		// Titles are shown only on visible buttons and only while buttonsTooltip is true.
		for (FloatingActionButton floatingActionButton : floatingActionButtons)
		{
			if (floatingActionButton.getVisibility() == View.VISIBLE)
			{
				floatingActionButton.setTitleVisible(buttonsTooltip);
			}
			else
			{
				floatingActionButton.setTitleVisible(false);
			}
		}
	}

	private String[] buildStringsForShare()
	{
		// Stays an empty array for a source value not listed below.
		String[] stringsForShare = new String[0];
		switch (mCurrentLocationSource)
		{
			case LocationSource.DEVICE_LAST:
				// Device texts: "app name : window title", "device code - description", then the
				// location date string.
				stringsForShare = new String[]{
						ServiceFactory.getInstance().getService(IApplicationMetaProperties.class, this).getApplicationName() + " : " + this.getWindowTitle(),
						MyCarApplicationPreferences.getInstance(InfoTrafficMap.this).getCurrentDevice().getCode() + " - " + MyCarApplicationPreferences.getInstance(InfoTrafficMap.this).getCurrentDevice().getDeviceDescription(),
						mDeviceLastEvent.getLocationDateAsString(),
				};
				break;
			case LocationSource.MY_LAST:
				// Phone texts: "app name : window title" and the current time in medium format.
				stringsForShare = new String[]{
						ServiceFactory.getInstance().getService(IApplicationMetaProperties.class, this).getApplicationName() + " : " + this.getWindowTitle(),
						LocalizedDate.getInstance().readerMediumFormat(new Date())
				};
				break;
		}
		return stringsForShare;
	}

	@Override
	protected int getMapResId()
	{
		return R.id.map;
	}

	@Override
	public LinkedHashSet<QuatenusPermission> getPermissions()
	{
		// LinkedHashSet keeps the permissions in insertion order. Storage permissions are
		// requested only below Android 10 (Q).
		LinkedHashSet<QuatenusPermission> permissions = new LinkedHashSet<QuatenusPermission>();
		permissions.add(new QuatenusPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, true));
		permissions.add(new QuatenusPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION, true));
		if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q)
		{
			permissions.add(new QuatenusPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, true));
			permissions.add(new QuatenusPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, true));
		}
		permissions.add(new QuatenusPermission(this, Manifest.permission.READ_PHONE_STATE, true));
		return permissions;
	}
}
