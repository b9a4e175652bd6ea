/*
 * initActivity starts a thread that fills device, lastLocation and fullLocation through the
 * loaders and then posts finalLoadResults. updateResultsInUi reads those fields on the UI thread
 * and turns fullLocation into the rows of model. Each loader needs the one before it: the device
 * id picks the last location, and the id of that location picks the full location. A missing
 * location stops the chain, and updateResultsInUi detects that from the id of fullLocation.
 */
package com.jalnonix.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.dornevan.activity.QuatenusFlatActivity;
import com.dornevan.adapters.InformationListAdapter;
import com.dornevan.adapters.InformationListItem;
import com.dornevan.dal.QuatenusDevice;
import com.dornevan.mycarbase.dal.QuatenusFullLocation;
import com.dornevan.mycarbase.dal.QuatenusLocation;
import com.dornevan.mycarbase.dal.QuatenusLocationWithUI;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.mycarbase.ticket.loaders.QuatenusDeviceTicketLoader;
import com.dornevan.mycarbase.ticket.loaders.QuatenusLastDeviceLocationTicketLoader;
import com.dornevan.mycarbase.web.loaders.QuatenusFullLocationLoader;
import com.dornevan.utils.LocalizedNumber;
import com.jalnonix.utils.MyCarInfoUtils;
import com.zenverio.R;

import java.util.ArrayList;

/**
 * The dashboard of the device currently selected in MyCarApplicationPreferences, as its last
 * location reported it: ignition, speed and heading, GPS satellites, GSM signal and battery, each
 * with the icon MyCarInfoUtils gives for its value. The data is fetched on a background thread and
 * shown in updateResultsInUi; without a last location the screen says so and closes.
 */
public class InfoDashboard extends QuatenusFlatActivity {

	/**
	 * Cleared on the load thread and filled on the UI thread. Each load therefore starts from an
	 * empty list and adds its seven rows again.
	 */
	private ArrayList<InformationListItem> model = null;
	private QuatenusDevice device = null;
	private QuatenusLocationWithUI lastLocation = null;
	private QuatenusFullLocation fullLocation = null;

	/**
	 * Runs on loadThread, off the UI thread; the results are shown once finalLoadResults has been
	 * posted.
	 */
	private Runnable loadInformation = () -> {
		informSecurityIssue("");
		// Created on the first load and cleared on later ones, so a reload does not keep the
		// previous rows.
		if (model == null) {
			model = new ArrayList<InformationListItem>();
		} else {
			model.clear();
		}
		// The device id is read once and used for both ticket loaders, so both describe the same
		// device.
		int deviceId = MyCarApplicationPreferences.getInstance(InfoDashboard.this).getCurrentDeviceId();

		device = new QuatenusDevice();
		new QuatenusDeviceTicketLoader(deviceId, device).load(InfoDashboard.this, pref, InfoDashboard.this);

		// An empty location is the default, so getLocationId below is safe to call when the loader
		// returns no rows.
		lastLocation = new QuatenusLocationWithUI();
		ArrayList<QuatenusLocation> locations = new QuatenusLastDeviceLocationTicketLoader(deviceId,
				MyCarApplicationPreferences.getInstance(InfoDashboard.this).isRedundanteData())
				.load(InfoDashboard.this, pref, InfoDashboard.this);
		// Only the first returned location is used.
		if (locations.size() > 0) {
			lastLocation = new QuatenusLocationWithUI(locations.get(0));
		}

		// A fresh object on every load. With no positive location id it is never filled, and
		// updateResultsInUi sees an id of zero or less.
		fullLocation = new QuatenusFullLocation();
		if (lastLocation.getLocationId() > 0) {
			new QuatenusFullLocationLoader(lastLocation.getLocationId(), fullLocation).load(InfoDashboard.this, pref, null, InfoDashboard.this);
		}

		finalLoadHandler.post(finalLoadResults);
	};

	private Drawable getIcon(int drawableId) {
		// The icon resource ids come from MyCarInfoUtils and are turned into drawables against the
		// base context.
		return ContextCompat.getDrawable(getBaseContext(), drawableId);
	}

	@Override
	public void updateResultsInUi() {
		// A location id of zero or less means the device has no last location to show.
		if (fullLocation == null || fullLocation.getLocationId() <= 0) {
			Toast.makeText(this, getString(R.string.msg_no_location), Toast.LENGTH_LONG).show();
			// With no location the activity closes instead of showing an empty list, and model
			// stays empty.
			finish();
			return;
		}

		ListView list = findViewById(R.id.infocarview);

		// The text and the icon both come from isIgnitionOn, so they always agree.
		model.add(new InformationListItem(getString(R.string.info_dashboard_ignition), null,
				getString(fullLocation.isIgnitionOn() ? R.string.info_dashboard_ignition_on : R.string.info_dashboard_ignition_off),
				getIcon(MyCarInfoUtils.getIgnitionDrawable(fullLocation.isIgnitionOn()))));

		// A null speed shows "---". Otherwise the value is formatted with no decimals and followed
		// by the km/h unit text.
		model.add(new InformationListItem(getString(R.string.info_dashboard_speed), null,
				fullLocation.getSpeed() == null ? "---"
						: LocalizedNumber.getInstance().readerFormat(fullLocation.getSpeed(), 0) + " " + getString(R.string.metric_unit_kmhour)));

		// Same pattern as speed, with a degree sign after the number and no space before it.
		model.add(new InformationListItem(getString(R.string.generic_heading), null,
				fullLocation.getHeading() == null ? "---"
						: LocalizedNumber.getInstance().readerFormat(fullLocation.getHeading(), 0) + "º"));

		// The satellite count is shown as a plain integer, and MyCarInfoUtils picks the icon from
		// the same count.
		model.add(new InformationListItem(getString(R.string.info_dashboard_gps), null,
				Integer.toString(fullLocation.getGpsSatellitesCount()),
				getIcon(MyCarInfoUtils.getGpsDrawable(fullLocation.getGpsSatellitesCount()))));

		model.add(new InformationListItem(getString(R.string.info_dashboard_gsm), null,
				Integer.toString(fullLocation.getGsmSignalStrength()),
				getIcon(MyCarInfoUtils.getGsmDrawable(fullLocation.getGsmSignalStrength()))));

		// The unit " V" is added only when a voltage exists, so the text MyCarInfoUtils gives for
		// a null voltage stands alone.
		String battery = MyCarInfoUtils.getBatteryText(fullLocation.getExternalBatteryVoltage());
		model.add(new InformationListItem(getString(R.string.title_battery), null,
				fullLocation.getExternalBatteryVoltage() == null ? battery : battery + " V",
				getIcon(MyCarInfoUtils.getBatteryDrawableForDashboard(device, fullLocation.getExternalBatteryVoltage()))));

		// The date row uses the constructor without an icon.
		model.add(new InformationListItem(getString(R.string.generic_date), null, fullLocation.getLocationDateAsString()));

		// A new adapter is set on every call, built on the same model list.
		list.setAdapter(new InformationListAdapter(this, list, model));
		showSecurityIssueIfNecessary();
	}

	@Override
	public void initActivity(Bundle savedInstanceState) {
		// Loaded once per activity creation. Unlike the geo area error list, this screen does not
		// reload on resume.
		loadThread = new Thread(loadInformation, "loadInformationThread");
		loadThread.start();
	}

	@Override
	public int getLayoutId() {
		return R.layout.infocarview;
	}

	@Override
	public String getWindowTitle() {
		return getResources().getString(R.string.title_dashboard);
	}

	@Override
	public String getEntityDescription() {
		return getResources().getString(R.string.db_ent_info);
	}

	@Override
	protected String getActivityTitle() {
		return getString(R.string.menu_infodashboard);
	}

	/**
	 * Position 0 shows the window title and position 1 the current device code.
	 */
	@Override
	protected String getHeaderText(int pos) {
		switch (pos) {
			case 0:
				return getWindowTitle();
			case 1:
				// The header reads the current device from preferences, not the device fetched by
				// the load thread.
				return MyCarApplicationPreferences.getInstance(this).getCurrentDevice().getCode();
			default:
				return null;
		}
	}
}
