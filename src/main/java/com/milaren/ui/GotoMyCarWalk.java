/*
 * Two sources feed the screen. A background thread loads the vehicle's last position into
 * carLocation and posts finalLoadResults, and finishLoad sets carLoaded. The LocationManager
 * listener writes the user's position into myLocation. Both paths end in showGuidance, which sets
 * the title text and then redraws the map. carLoaded keeps the title empty until the vehicle load
 * has finished, and fitted records whether the map has been fitted to both points. The listeners
 * run between initActivity or onResume and onPause.
 */
package com.milaren.ui;

import android.Manifest;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dornevan.dal.QuatenusPermission;
import com.dornevan.mycarbase.dal.QuatenusLocation;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.mycarbase.ticket.loaders.QuatenusLastDeviceLocationTicketLoader;
import com.dornevan.playservices.activity.QuatenusFlatMapActivity;
import com.dornevan.playservices.utils.GeoUtilsPlayServices;
import com.dornevan.playservices.utils.MapUtils;
import com.dornevan.utils.GeoUtils;
import com.dornevan.utils.LocalizedNumber;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.milaren.utils.MyCarWhereConstants;
import com.zenverio.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Guides the user on foot to the current vehicle: the vehicle's last position comes from the
 * server, the user's from the phone's location providers, and the screen tells how far the vehicle
 * is and in which direction, drawing both on the map joined by a line.
 *
 * Extra "_GOTOMYCAR_AUTOSWITCH" (boolean): the map follows the user, fitting both positions again
 * at every new position; without it the map is fitted once.
 */
public class GotoMyCarWalk extends QuatenusFlatMapActivity {

	/**
	 * Updates at most every 5 s or after 5 m of walking.
	 */
	private static final long UPDATE_MILLIS = 5000;
	/**
	 * Passed with UPDATE_MILLIS to every provider registration in startListeners.
	 */
	private static final float UPDATE_METERS = 5;

	private LocationManager locMgr = null;
	private boolean autoSwitch = false;
	/**
	 * Set to true only by a fit that included both points. Until then, every redraw fits the map
	 * again.
	 */
	private boolean fitted = false;
	/**
	 * Set only in finishLoad, so getMapTitle can tell "not loaded yet" apart from "loaded but no
	 * position".
	 */
	private boolean carLoaded = false;
	/**
	 * Written by the location listener and initActivity and read while drawing. The volatile field
	 * makes each new fix visible across threads.
	 */
	private volatile Location myLocation = null;
	/**
	 * Written by the load thread and read on the UI thread. It stays null when no returned
	 * location has both coordinates.
	 */
	private volatile QuatenusLocation carLocation = null;

	private final Runnable loadCarLocation = new Runnable() {
		@Override
		public void run() {
			int deviceId = MyCarApplicationPreferences.getInstance(GotoMyCarWalk.this).getCurrentDeviceId();
			List<QuatenusLocation> found = new QuatenusLastDeviceLocationTicketLoader(deviceId,
					MyCarApplicationPreferences.getInstance(GotoMyCarWalk.this).isRedundanteData())
					.load(GotoMyCarWalk.this, pref, false, true, GotoMyCarWalk.this);
			// Reset before the search, so a load that finds no usable position does not leave an
			// earlier one in place.
			carLocation = null;
			for (QuatenusLocation location : found) {
				// The first location with both latitude and longitude wins. Locations missing
				// either one are skipped, so later code can unbox the coordinates without a null
				// check.
				if (location.getLatitude() != null && location.getLongitude() != null) {
					carLocation = location;
					break;
				}
			}
			finalLoadHandler.post(finalLoadResults);
		}
	};

	private final LocationListener onLocationChange = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			// Every fix from either provider replaces the last one, so myLocation is whichever
			// provider reported most recently.
			myLocation = location;
			showGuidance();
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
	public void initActivity(Bundle savedInstanceState) {
		locMgr = (LocationManager) getSystemService(LOCATION_SERVICE);
		// With no extras, or no such key, the map is fitted once and then left to the user.
		autoSwitch = extras != null && extras.getBoolean(MyCarWhereConstants.GOTOMYCAR_AUTOSWITCH, false);
		// Seeds the user's position from GeoUtils, so the distance can be shown before the first
		// listener update arrives.
		myLocation = GeoUtils.getMyLocation(this, false);

		View menu = findViewById(R.id.button_floating_menu);
		if (menu != null) {
			menu.setVisibility(View.GONE);
		}
		disableScreenSaver();
		// Listeners start here for the first run. onResume restarts them only after
		// initialization.
		startListeners();

		loadThread = new Thread(loadCarLocation, "loadCarLocationThread");
		loadThread.start();
	}

	private void startListeners() {
		// Without fine location permission no updates are requested, and the screen keeps only the
		// seeded position.
		if (locMgr != null && checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
			for (String provider : Arrays.asList(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)) {
				// Only providers this device has are requested, because LocationManager throws for
				// an unknown provider name.
				if (locMgr.getAllProviders().contains(provider)) {
					locMgr.requestLocationUpdates(provider, UPDATE_MILLIS, UPDATE_METERS, onLocationChange);
				}
			}
		}
	}

	private void stopListeners() {
		if (locMgr != null) {
			// A single removeUpdates call drops the listener from every provider it was registered
			// with.
			locMgr.removeUpdates(onLocationChange);
		}
	}

	@Override
	protected void finishLoad() {
		// carLoaded must be set before showGuidance, or the title would stay empty after the load.
		carLoaded = true;
		showGuidance();
		super.finishLoad();
	}

	/**
	 * What the title tells: no vehicle position, waiting for the user's, or the distance and the
	 * direction to the vehicle (with the user's accuracy while it is worse than
	 * GOOD_ACCURACY_LIMIT). The map follows.
	 */
	private void showGuidance() {
		View title = findViewById(getTitleId());
		if (title instanceof TextView) {
			((TextView) title).setText(getMapTitle());
		}
		// The title is set even before the map is ready. The map itself is drawn only once map
		// exists and isInitialized is set.
		if (map != null && isInitialized) {
			updateResultsInUi();
		}
	}

	@Override
	protected String getMapTitle() {
		if (!carLoaded) {
			return "";
		}
		// Each volatile field is read once into a local, so the null checks and the distance use
		// the same objects even if a new fix arrives meanwhile.
		QuatenusLocation car = carLocation;
		Location me = myLocation;
		if (car == null) {
			return getString(R.string.msg_no_device_location);
		}
		if (me == null) {
			return getString(R.string.gotomycar_waiting_position);
		}
		// A Location is built only to use distanceTo and bearingTo. The provider name passed in is
		// just a label.
		Location target = new Location(LocationManager.GPS_PROVIDER);
		target.setLatitude(car.getLatitude());
		target.setLongitude(car.getLongitude());
		float meters = me.distanceTo(target);
		// bearingTo returns -180 to 180 degrees. Adding 360 and taking the remainder maps this to
		// 0 to 360, so -90 becomes 270 and 45 stays 45.
		float bearing = (me.bearingTo(target) + 360) % 360;
		// 2345 m gives 2345 / 1000 = 2.345, formatted with one decimal plus the km unit text. 87.6
		// m gives "88 m".
		String distance = meters >= 1000
				? LocalizedNumber.getInstance().readerFormat(meters / 1000d, 1) + " " + getString(R.string.metric_system_km)
				: Math.round(meters) + " m";
		String text = getString(R.string.gotomycar_distance, distance, GeoUtils.getCompassCardLabel(this, bearing));
		// The accuracy note is added only when the fix reports an accuracy and that value is above
		// GOOD_ACCURACY_LIMIT. It shows the accuracy rounded to whole metres.
		if (me.hasAccuracy() && me.getAccuracy() > MyCarWhereConstants.GOOD_ACCURACY_LIMIT) {
			text = text + " " + getString(R.string.gotomycar_low_accuracy, Math.round(me.getAccuracy()));
		}
		return text;
	}

	@Override
	public void updateResultsInUi() {
		if (map == null) {
			return;
		}
		// All markers and lines are removed and redrawn from the current positions on every
		// update, so old positions never pile up.
		map.clear();
		List<LatLng> points = new ArrayList<>();
		QuatenusLocation car = carLocation;
		Location me = myLocation;
		if (car != null) {
			LatLng carPoint = new LatLng(car.getLatitude(), car.getLongitude());
			map.addMarker(new MarkerOptions().position(carPoint).title(car.getDeviceName())
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_generic)));
			points.add(carPoint);
		}
		if (me != null) {
			LatLng mePoint = new LatLng(me.getLatitude(), me.getLongitude());
			map.addMarker(new MarkerOptions().position(mePoint).title(getString(R.string.generic_current_location))
					.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
			// The user's point goes first, so the line and the fitted bounds always run from the
			// user to the vehicle.
			points.add(0, mePoint);
		}
		// The line is drawn only when both positions are known.
		if (points.size() == 2) {
			map.addPolyline(new PolylineOptions().addAll(points).width(6f).color(Color.BLUE).geodesic(true));
		}
		// The map is fitted on every update with autoSwitch, and otherwise until a fit has covered
		// both points. A fit made with a single point leaves fitted false, so the map is fitted
		// again when the second point arrives.
		if (!points.isEmpty() && (autoSwitch || !fitted)) {
			MapUtils.boundMap(this, map, GeoUtilsPlayServices.getInstance().calcLimits(points));
			fitted = points.size() == 2;
		}
	}

	@Override
	protected void onResume() {
		// Only after initialization. On the first resume, initActivity starts the listeners
		// itself.
		if (isInitialized) {
			startListeners();
			startWakeLock();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Updates and the wake lock stop whenever the screen leaves the foreground, and onResume
		// starts both again.
		stopListeners();
		stopWakeLock();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		stopListeners();
		super.onDestroy();
	}

	@Override
	public LinkedHashSet<QuatenusPermission> getPermissions() {
		LinkedHashSet<QuatenusPermission> permissions = new LinkedHashSet<>();
		permissions.add(new QuatenusPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, true));
		permissions.add(new QuatenusPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION, true));
		return permissions;
	}

	@Override
	protected int getMapResId() {
		return R.id.map;
	}

	@Override
	protected int getTitleId() {
		return R.id.map_title;
	}

	@Override
	public int getLayoutId() {
		return R.layout.mapview_layout;
	}

	@Override
	protected String getActivityTitle() {
		return getString(R.string.gotomycar_title);
	}

	@Override
	public String getWindowTitle() {
		return getString(R.string.menu_gotomycar);
	}

	@Override
	public String getEntityDescription() {
		return getString(R.string.db_ent_location);
	}

	@Override
	protected String getHeaderText(int part) {
		if (part == 0) {
			return getWindowTitle();
		} else if (part == 1) {
			// The header reads the current device from preferences, not from the loaded
			// carLocation.
			return MyCarApplicationPreferences.getInstance(this).getCurrentDevice().getCode();
		}
		return null;
	}
}
