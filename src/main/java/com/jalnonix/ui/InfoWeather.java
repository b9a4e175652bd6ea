/*
 * Shows the current weather at two places on a two-tab screen: the last reported position of the
 * selected device, and the phone's own last known position. initActivity hooks tab changes to
 * updateResultsInUi, gets the location service, starts GPS and network updates, and runs
 * loadInformation on a background thread. That thread loads the device's last location and a
 * weather point for each position it has, then posts finalLoadResults to finalLoadHandler.
 * updateResultsInUi reads the fields that thread wrote (lastLocation, myLocation, weatherPointCar,
 * weatherPointMe) and fills the views for whichever tab is selected.
 */
package com.jalnonix.ui;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.dornevan.activity.QuatenusFlatTabActivity;
import com.dornevan.dal.QuatenusPermission;
import com.dornevan.mycarbase.dal.QuatenusLocation;
import com.dornevan.mycarbase.dal.QuatenusLocationWithUI;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.mycarbase.ticket.loaders.QuatenusLastDeviceLocationTicketLoader;
import com.dornevan.playservices.dal.GeoLocation;
import com.dornevan.utils.GeoUtils;
import com.dornevan.utils.LocalizedNumber;
import com.dornevan.utils.StringUtils;
import com.jalnonix.dal.QuatenusWeatherPoint;
import com.jalnonix.web.loaders.QuatenusWeatherPointLoader;
import com.zenverio.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public class InfoWeather extends QuatenusFlatTabActivity {

	static final int DATE_DIALOG_ID = 0;
	/**
	 * Set by the loading thread from the first entry of the device's location list, and left
	 * unchanged when that list is empty.
	 */
	private QuatenusLocationWithUI lastLocation = null;
	private LocationManager locMgr = null;
	/**
	 * Wraps the phone's last known fix; stays null when the location manager has none.
	 */
	private GeoLocation myLocation = null;
	/**
	 * A fresh point is created on each load and filled in place by the loader, but only when a
	 * usable position exists for it.
	 */
	private QuatenusWeatherPoint weatherPointCar = null;
	private QuatenusWeatherPoint weatherPointMe = null;

	private TextView title = null;
	private TextView temprature = null;
	private TextView date = null;
	private ImageView icon = null;
	private TextView cloud = null;
	private TextView humidity = null;
	private TextView precipitation = null;
	private TextView visibility = null;
	private TextView wind = null;

	/**
	 * Every callback is empty: the listener only exists so that update requests can be registered,
	 * and fixes are read later through GeoUtils.getMyLocation.
	 */
	private final LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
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

	/**
	 * Asks only for providers present on the device, at most every 10000 ms or 10000 m of
	 * movement. locMgr must already be assigned, so this runs after initActivity sets it.
	 */
	private void startListeners() {
		if (locMgr.getAllProviders().contains(LocationManager.GPS_PROVIDER))
			locMgr.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000L, 10000.0F, locationListener);
		if (locMgr.getAllProviders().contains(LocationManager.NETWORK_PROVIDER))
			locMgr.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10000L, 10000.0F, locationListener);
	}

	@Override
	protected void onDestroy() {
		// locMgr is assigned only in initActivity, hence the guard before removing the listener.
		if (locMgr != null) {
			locMgr.removeUpdates(locationListener);
		}
		super.onDestroy();
	}

	/**
	 * Runs on loadThread, so the blocking device and weather loads stay off the UI thread; results
	 * reach the UI only through the handler post at the end.
	 */
	private Runnable loadInformation = () -> {
		String lastSecurityIssue = "";
		informSecurityIssue(lastSecurityIssue);

		// Last device location
		QuatenusLastDeviceLocationTicketLoader qLdL = new QuatenusLastDeviceLocationTicketLoader(
				MyCarApplicationPreferences.getInstance(
						InfoWeather.this)
						.getCurrentDeviceId(),
				MyCarApplicationPreferences.getInstance(
						InfoWeather.this.getBaseContext())
						.isRedundanteData());
		// Loads the last locations of the currently selected device; only the first entry is used.
		ArrayList<QuatenusLocation> locations = qLdL.load(
				InfoWeather.this, pref,
				InfoWeather.this);
		if (locations.size() > 0) {
			lastLocation = new QuatenusLocationWithUI(
					locations.get(0));
		}

		// Current weather
		weatherPointCar = new QuatenusWeatherPoint();
		weatherPointMe = new QuatenusWeatherPoint();
		QuatenusWeatherPointLoader qWLoader;

		// Weather for the device is requested only for a stored location with a positive id;
		// otherwise weatherPointCar stays the empty point created above.
		if (lastLocation != null && lastLocation.getLocationId() > 0) {
			LatLng latLng = new LatLng(lastLocation
					.getLatitude(), lastLocation
					.getLongitude());
			qWLoader = new QuatenusWeatherPointLoader(latLng, weatherPointCar);
			qWLoader.load(InfoWeather.this, pref, null, null);
		}

		// A null fix leaves myLocation null and weatherPointMe unfilled, which updateResultsInUi
		// shows as the no-GPS case.
		Location lasLoc = GeoUtils.getMyLocation(locMgr);
		if (lasLoc != null) {
			myLocation = new GeoLocation(lasLoc);
			qWLoader = new QuatenusWeatherPointLoader(myLocation.getGeoPoint(), weatherPointMe);
			qWLoader.load(InfoWeather.this, pref, null, null);
		}

		// Associate to UI

		finalLoadHandler.post(
				finalLoadResults);
	};

	@Override
	public void onInformationReport(String message) {
	}

	/**
	 * Called on every tab switch as well as after loading; views are looked up again on each call.
	 */
	@Override
	public void updateResultsInUi() {
		// Find all the objects on the page
		this.title = findViewById(
				R.id.info_weather_title);
		this.temprature = findViewById(
				R.id.info_weather_temprature);
		this.date = findViewById(
				R.id.info_weather_date);
		this.icon = findViewById(
				R.id.info_weather_icon);
		this.cloud = findViewById(
				R.id.info_weather_cloudcover);
		this.humidity = findViewById(
				R.id.info_weather_humidity);
		this.precipitation = findViewById(
				R.id.info_weather_precipitation);
		this.visibility = findViewById(
				R.id.info_weather_visibility);
		this.wind = findViewById(
				R.id.info_weather_wind);

		// title is left out of this check; if any data view is missing from the current layout,
		// the method changes nothing.
		boolean pageOK = this.icon != null
				&& temprature != null && date != null
				&& cloud != null
				&& humidity != null
				&& precipitation != null
				&& visibility != null && wind != null;

		// If there was any issue, quit
		if (!pageOK)
			return;

		// Show all information
		icon.setVisibility(View.VISIBLE);
		temprature.setVisibility(View.VISIBLE);
		date.setVisibility(View.VISIBLE);
		cloud.setVisibility(View.VISIBLE);
		humidity.setVisibility(View.VISIBLE);
		precipitation.setVisibility(View.VISIBLE);
		visibility.setVisibility(View.VISIBLE);
		wind.setVisibility(View.VISIBLE);

		// Tab index 1 is the device tab, because getTabs inserts the near-me entry first and the
		// near-device entry second.
		if (getTabHost().getCurrentTab() == 1) {
			if (lastLocation != null
					&& lastLocation.isValid()
					&& weatherPointCar != null
					&& weatherPointCar
							.getShortText() != null) {
				title.setText(R.string.info_weather_carlocation);
				updateWeatherResults(weatherPointCar);
			} else {
				// Chooses the message: a weather point whose short text is null gives "no info
				// available", and any other case gives "no car location". For example, an invalid
				// lastLocation with a filled weather point lands on "no car location".
				if (weatherPointCar != null
						&& weatherPointCar
								.getShortText() == null)
					title.setText(R.string.info_weather_noinfoavailable);
				else
					title.setText(R.string.info_weather_nocarlocation);
								
				// Hides every data view so that only the title message remains.
				icon.setVisibility(View.GONE);
				temprature.setVisibility(View.GONE);
				date.setVisibility(View.GONE);
				cloud.setVisibility(View.GONE);
				humidity.setVisibility(View.GONE);
				precipitation
						.setVisibility(View.GONE);
				visibility.setVisibility(View.GONE);
				wind.setVisibility(View.GONE);
			}
		}
		// Tab index 0 is the phone's own position.
		if (getTabHost().getCurrentTab() == 0) {
			if (myLocation != null
					&& myLocation.isValid()
					&& weatherPointMe
							.getShortText() != null) {
				title.setText(
						R.string.info_weather_mylocation);
				updateWeatherResults(weatherPointMe);
			} else {
				if (weatherPointCar != null
						&& weatherPointCar
						.getShortText() == null)
					title.setText(
							R.string.info_weather_noinfoavailable);
				else
					title.setText(
							R.string.info_weather_nogpslocation);
				icon.setVisibility(View.GONE);
				temprature.setVisibility(View.GONE);
				date.setVisibility(View.GONE);
				cloud.setVisibility(View.GONE);
				humidity.setVisibility(View.GONE);
				precipitation
						.setVisibility(View.GONE);
				visibility.setVisibility(View.GONE);
				wind.setVisibility(View.GONE);
			}
		}

		showSecurityIssueIfNecessary();

	}

	/**
	 * Fills the data views from one weather point; the caller has already checked that its short
	 * text is not null.
	 */
	private void updateWeatherResults(QuatenusWeatherPoint qWPoint) {

		icon.setImageDrawable(qWPoint.getDrawable());
		// Temperature and short text are joined with a space, so "21" and "Cloudy" give "21
		// Cloudy".
		temprature.setText(String.format("%s %s",
				qWPoint.getTemperatureString(),
				qWPoint.getShortText()));
		if (qWPoint.getObservationDate() == null)
			date
					.setText("");
		else
			date.setText(String.format("%s",
					StringUtils
							.cleanQuatenusXMLDate(
									qWPoint.getObservationDate())));

		// The percent sign goes in as an argument rather than as format text, where it would be
		// read as a conversion; with a formatted value of "75" the result is "75% " followed by
		// the label. Unlike the fields below, cloud cover has no null check.
		cloud.setText(String.format("%s%s %s",
				LocalizedNumber.getInstance()
						.readerFormat(
								qWPoint.getCloudCover(),
								2),
				"%", getResources().getString(
						R.string.info_weather_cloudcover)));

		// A null humidity clears the text instead of formatting it.
		if (qWPoint.getHumidity() == null)
			humidity.setText("");
		else
			humidity.setText(String.format("%s%s %s",
					LocalizedNumber.getInstance()
							.readerFormat(
									qWPoint
											.getHumidity(),
									2),
					"%", getResources().getString(
							R.string.info_weather_humidity)));
		if (qWPoint.getPrecipitation() == null)
			precipitation.setText("");
		else
			precipitation.setText(String
					.format("%s%s %s",
							LocalizedNumber
									.getInstance()
									.readerFormat(
											qWPoint
													.getPrecipitation(),
											2),
							"mm",
							getResources()
									.getString(
											R.string.info_weather_precipitation)));
		// %d needs an integral visibility; a value of 10 gives the label followed by " 10km".
		visibility.setText(String.format("%s %d%s",
				getResources().getString(
						R.string.info_weather_visibility),
				qWPoint.getVisibility(), "km"));

		// Without a heading only the speed is shown; with one, the heading label and value are
		// added after the speed.
		if (qWPoint.getWindHeading() == null)
			wind.setText(String.format("%s %d%s",
					getResources().getString(
							R.string.info_weather_windspeed),
					qWPoint.getWindSpeed(), "km"));
		else
			wind.setText(String
					.format("%s %d%s %s %s",
							getResources()
									.getString(
											R.string.info_weather_windspeed),
							qWPoint.getWindSpeed(), "km",
							getResources()
									.getString(
											R.string.info_weather_windheading),
							qWPoint.getWindHeading()));
	}

	@Override
	public String getWindowTitle() {
		return getResources().getString(R.string.wintitle_infoweather);
	}

	@Override
	public int getLayoutId() {
		return R.layout.infoflatweather;
	}

	@Override
	public void initActivity() {
		// Refreshes the displayed data each time the user switches tabs.
		getTabHost().setOnTabChangedListener(
				(String tabId) -> updateResultsInUi());
		locMgr = (LocationManager) getSystemService(
				Context.LOCATION_SERVICE);
		startListeners();

		// loadThread is an inherited field; the load runs in the background and reports back
		// through finalLoadHandler.
		loadThread = new Thread(loadInformation,
				"loadInformationThread");
		loadThread.start();
	}

	@Override
	public String getEntityDescription() {
		return getResources().getString(R.string.db_ent_weatherinfo);
	}

	@Override
	protected String getActivityTitle() {
		return getString(R.string.info_weather_title);
	}

	/**
	 * The LinkedHashMap insertion order sets the tab indices (0 near me, 1 near device) that
	 * updateResultsInUi and getHeaderText compare against.
	 */
	@Override
	protected LinkedHashMap<String, Class> getTabs() {
		LinkedHashMap<String, Class> result = new LinkedHashMap<>();

		result.put(InfoWeatherNearMe.getLabel(this), InfoWeatherNearMe.class);
		result.put(InfoWeatherNearDevice.getLabel(this), InfoWeatherNearDevice.class);

		return result;
	}

	@Override
	protected String getHeaderText(int tabId) {
		String result = null;
		// Tab 0 shows the window title and tab 1 the current device's code; any other id gives
		// null.
		if (tabId == 0)
			result = getWindowTitle();
		else if (tabId == 1)
			result = MyCarApplicationPreferences.getInstance(this).getCurrentDevice().getCode();
		return result;
	}

	@Override
	public LinkedHashSet<QuatenusPermission> getPermissions() {
		LinkedHashSet<QuatenusPermission> result = new LinkedHashSet<>();

		// Both fine and coarse location are declared, since startListeners requests updates from
		// the GPS and network providers.
		result.add(new QuatenusPermission(this,
				Manifest.permission.ACCESS_FINE_LOCATION, true));
		result.add(new QuatenusPermission(this,
				Manifest.permission.ACCESS_COARSE_LOCATION, true));

		return result;
	}

}
