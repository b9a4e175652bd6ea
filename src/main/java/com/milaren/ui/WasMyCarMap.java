/*
 * Shows on a map the route the current vehicle drove between two moments. initActivity reads the
 * period from the extras and starts a background thread. That thread loads the positions, swaps
 * them into the shared locations list under its lock, and posts finalLoadResults to
 * finalLoadHandler. On the UI thread, finishLoad writes the title from that list, and
 * updateResultsInUi draws the markers, the line and the bounds whenever the map is there.
 * startDate, finishDate and hasMilliseconds must be set before the thread starts, because the
 * thread reads them.
 */
package com.milaren.ui;

import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dornevan.mycarbase.dal.QuatenusLocation;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.mycarbase.web.loaders.QuatenusTripLocationsLoader;
import com.dornevan.playservices.activity.QuatenusFlatMapActivity;
import com.dornevan.playservices.utils.GeoUtilsPlayServices;
import com.dornevan.playservices.utils.MapUtils;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.DateUtils;
import com.dornevan.utils.LocalizedDate;
import com.dornevan.utils.LocalizedNumber;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.bravaren.widget.floatingbutton.FloatingActionButton;
import com.bravaren.widget.floatingbutton.FloatingActionsMenu;
import com.zenverio.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Map of the route the current vehicle drove between two moments: every position it recorded in
 * that period, joined in order, with the start and the finish marked. The title tells the period,
 * how many positions there are and the distance along them.
 *
 * Extras: "_START_DATE" and "_FINISH_DATE" (long epochs, in seconds or in milliseconds; an epoch in
 * milliseconds asks for the positions with millisecond precision) and "_MENU_TYPE" ("MAPSATELLITE"
 * offers the map and satellite buttons).
 */
public class WasMyCarMap extends QuatenusFlatMapActivity {

	public static final String EXTRA_START_DATE = "_START_DATE";
	public static final String EXTRA_FINISH_DATE = "_FINISH_DATE";
	public static final String EXTRA_MENU_TYPE = "_MENU_TYPE";
	public static final String MENU_TYPE_MAP_SATELLITE = "MAPSATELLITE";

	/**
	 * Epochs from 10^11 on are milliseconds (see DateUtils).
	 */
	private static final long MILLIS_EPOCH_THRESHOLD = 100000000000L;

	/**
	 * Stays null until initActivity has valid extras; getMapTitle returns an empty title while
	 * either date is null.
	 */
	private Date startDate = null;
	private Date finishDate = null;
	/**
	 * Taken from the start epoch only; the finish epoch is assumed to use the same unit.
	 */
	private boolean hasMilliseconds = false;
	/**
	 * Null when the extra is absent, which hides the whole floating menu.
	 */
	private String menuType = null;

	/**
	 * The positions of the period, oldest first; written by the load thread before the results
	 * are posted.
	 */
	private final List<QuatenusLocation> locations = new ArrayList<>();

	/**
	 * Runs on loadThread, never on the UI thread; pref and finalLoadHandler come from the base
	 * activity.
	 */
	private final Runnable loadLocations = new Runnable() {
		@Override
		public void run() {
			int deviceId = MyCarApplicationPreferences.getInstance(WasMyCarMap.this).getCurrentDeviceId();
			QuatenusTripLocationsLoader loader = new QuatenusTripLocationsLoader(deviceId, startDate, finishDate, hasMilliseconds);
			List<QuatenusLocation> loaded = new ArrayList<>();
			// Loads into a local list first, so readers never see a half-filled locations list
			// while the load runs.
			loader.load(WasMyCarMap.this, pref, loaded, WasMyCarMap.this);
			// The clear and addAll happen together under the lock that getPoints also takes, so
			// getPoints sees either the old positions or the new ones, never a mix.
			synchronized (locations) {
				locations.clear();
				locations.addAll(loaded);
			}
			// Hands the UI work back to the handler only after the swap, so the results code reads
			// the new positions.
			finalLoadHandler.post(finalLoadResults);
		}
	};

	@Override
	public void initActivity(Bundle savedInstanceState) {
		// Both epochs are required; without either one the screen closes at once with a message
		// and nothing is loaded.
		if (extras == null || !extras.containsKey(EXTRA_START_DATE) || !extras.containsKey(EXTRA_FINISH_DATE)) {
			Toast.makeText(this, R.string.msg_no_location, Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		long start = extras.getLong(EXTRA_START_DATE);
		long finish = extras.getLong(EXTRA_FINISH_DATE);
		// For example, 1500000000 is below 10^11 and counts as seconds, while 1500000000000 counts
		// as milliseconds; Math.abs applies the same rule to negative epochs.
		hasMilliseconds = Math.abs(start) >= MILLIS_EPOCH_THRESHOLD;
		startDate = DateUtils.convertEpochToDate(start, true);
		finishDate = DateUtils.convertEpochToDate(finish, true);
		menuType = extras.getString(EXTRA_MENU_TYPE);

		setFloatingButtons();

		// The thread starts only after every field it reads has been set; Thread.start makes those
		// writes visible to the new thread.
		loadThread = new Thread(loadLocations, "loadTripLocationsThread");
		loadThread.start();
	}

	/**
	 * The title is written even when no map could be shown; the route itself is drawn once the map
	 * is there too (updateResultsInUi).
	 */
	@Override
	protected void finishLoad() {
		// The title view is looked up by getTitleId and is skipped when the layout has none or it
		// is not a TextView.
		View title = findViewById(getTitleId());
		if (title instanceof TextView) {
			((TextView) title).setText(getMapTitle());
		}
		super.finishLoad();
	}

	@Override
	protected String getMapTitle() {
		if (startDate == null || finishDate == null) {
			return "";
		}
		String from = LocalizedDate.getInstance().readerFormat(startDate);
		String to = LocalizedDate.getInstance().readerFormat(finishDate);
		List<LatLng> points = getPoints();
		// With no positions, the title names only the period, with no count and no distance.
		if (points.isEmpty()) {
			return getString(R.string.wasmycar_map_no_positions, from, to);
		}
		// The distance goes from metres to kilometres with one decimal, for example 12345 m
		// becomes 12.345 and is shown as 12.3.
		return getString(R.string.wasmycar_map_summary, from, to, points.size(),
				LocalizedNumber.getInstance().readerFormat(getDistanceInMeters(points) / 1000d, 1));
	}

	/**
	 * The positions with coordinates, in order.
	 */
	private List<LatLng> getPoints() {
		List<LatLng> points = new ArrayList<>();
		synchronized (locations) {
			for (QuatenusLocation location : locations) {
				// Positions missing either coordinate are skipped, so the count in the title can
				// be lower than the number loaded.
				if (location.getLatitude() != null && location.getLongitude() != null) {
					points.add(new LatLng(location.getLatitude(), location.getLongitude()));
				}
			}
		}
		return points;
	}

	/**
	 * Adds up the straight-line lengths between consecutive points; fewer than two points give 0.
	 */
	private static double getDistanceInMeters(List<LatLng> points) {
		double meters = 0;
		float[] result = new float[1];
		for (int i = 1; i < points.size(); i++) {
			LatLng from = points.get(i - 1);
			LatLng to = points.get(i);
			// Location.distanceBetween writes the metres into result[0], so one array is reused
			// for every segment; segments of 100 m and 250 m give 350.
			Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, result);
			meters += result[0];
		}
		return meters;
	}

	@Override
	public void updateResultsInUi() {
		// The map may not be ready yet; this method runs again once it is, and draws then.
		if (map == null) {
			return;
		}
		// Clearing first stops a second call from stacking duplicate markers and lines.
		map.clear();
		List<LatLng> points = getPoints();
		if (points.isEmpty()) {
			return;
		}
		map.addMarker(new MarkerOptions().position(points.get(0))
				.title(getString(R.string.wasmycar_map_start))
				.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
		// A single position gets only the start marker; the finish marker and the line need at
		// least two points.
		if (points.size() > 1) {
			map.addMarker(new MarkerOptions().position(points.get(points.size() - 1))
					.title(getString(R.string.wasmycar_map_finish))
					.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
			map.addPolyline(new PolylineOptions().addAll(points).width(6f).color(Color.BLUE).geodesic(false));
		}
		// Fits the camera to the bounds of all the points.
		MapUtils.boundMap(this, map, GeoUtilsPlayServices.getInstance().calcLimits(points));
		// The stored map type is applied only on screens that offer the map and satellite buttons.
		if (MENU_TYPE_MAP_SATELLITE.equals(menuType)) {
			map.setMapType(ApplicationPreferences.getInstance().getLastMapIsSatellite() == 0
					? GoogleMap.MAP_TYPE_NORMAL : GoogleMap.MAP_TYPE_SATELLITE);
		}
		// Runs again after drawing, so the buttons match the map type just applied.
		setFloatingButtons();
	}

	/**
	 * Only the map and satellite buttons belong to this screen, and only for the MAPSATELLITE menu
	 * type; the button of the type shown is hidden.
	 */
	private void setFloatingButtons() {
		final FloatingActionsMenu menu = (FloatingActionsMenu) findViewById(R.id.button_floating_menu);
		// Layouts without the floating menu get no buttons at all.
		if (menu == null) {
			return;
		}
		if (!MENU_TYPE_MAP_SATELLITE.equals(menuType)) {
			menu.setVisibility(View.GONE);
			return;
		}
		for (int id : new int[]{R.id.button_refresh, R.id.button_share, R.id.button_trips, R.id.button_location}) {
			View button = findViewById(id);
			if (button != null) {
				button.setVisibility(View.GONE);
			}
		}
		final FloatingActionButton mapButton = (FloatingActionButton) findViewById(R.id.button_map);
		final FloatingActionButton sat = (FloatingActionButton) findViewById(R.id.button_sat);
		// A stored value of 0 means the normal map, so the satellite button is shown; any other
		// value shows the map button.
		boolean satellite = ApplicationPreferences.getInstance().getLastMapIsSatellite() != 0;
		mapButton.setVisibility(satellite ? View.VISIBLE : View.GONE);
		sat.setVisibility(satellite ? View.GONE : View.VISIBLE);
		mapButton.setOnClickListener(v -> switchMapType(menu, false));
		sat.setOnClickListener(v -> switchMapType(menu, true));
	}

	private void switchMapType(FloatingActionsMenu menu, final boolean satellite) {
		// The menu collapses first; the type change is posted, so it runs on a later pass of this
		// thread's looper.
		menu.toggle();
		new Handler().post(() -> {
			if (map != null) {
				map.setMapType(satellite ? GoogleMap.MAP_TYPE_SATELLITE : GoogleMap.MAP_TYPE_NORMAL);
			}
			// Saves 1 or 0, the same encoding setFloatingButtons and updateResultsInUi test
			// against 0.
			ApplicationPreferences.getInstance().setLastMapIsSatellite(satellite ? 1 : 0).save();
			findViewById(R.id.button_sat).setVisibility(satellite ? View.GONE : View.VISIBLE);
			findViewById(R.id.button_map).setVisibility(satellite ? View.VISIBLE : View.GONE);
		});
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
		return getString(R.string.wasmycar_map_title);
	}

	@Override
	public String getWindowTitle() {
		return getString(R.string.wintitle_wherewasmycar);
	}

	@Override
	public String getEntityDescription() {
		return getString(R.string.db_ent_locations);
	}

	@Override
	protected String getHeaderText(int part) {
		// Part 0 is the window title and part 1 the current device's code; any other part has no
		// text.
		if (part == 0) {
			return getWindowTitle();
		} else if (part == 1) {
			return MyCarApplicationPreferences.getInstance(this).getCurrentDevice().getCode();
		}
		return null;
	}
}
