/*
 * Shows one traffic event on a map screen built by AbstractFlatLocation. initActivity rebuilds the
 * event from the serialized bytes in the "_TRAFFIC" extra, wraps it for the information dialog,
 * and takes its marker. It then starts a thread that only posts finalLoadResults, since the data
 * is already in hand. The position, validity, marker and info-text overrides all read that
 * deserialized traffic object, so they depend on initActivity having run with extras present.
 */
package com.jalnonix.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.dornevan.mycarbase.dal.QuatenusTraffic;
import com.dornevan.mycarbase.dal.QuatenusTrafficWithUI;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.mycarbase.ui.AbstractFlatLocation;
import com.dornevan.mycarbase.utils.SerializationUtils;
import com.dornevan.utils.StringUtils;
import com.zenverio.R;

public class TrafficLocation extends AbstractFlatLocation {

	private QuatenusTrafficWithUI trafficWithUI = null;
	private QuatenusTraffic traffic = null;

	@Override
	protected Float getAccuracy() {
		// The event's position comes from the stored record, so a fixed accuracy of 0 is reported.
		return 0F;
	}

	@Override
	protected String getInfoMessage() {
		StringBuffer infoBuffer = new StringBuffer();
		// Gives two lines: the description, then the cleaned traffic date, separated by the
		// platform's line separator.
		infoBuffer.append(traffic.getDescription())
				.append(System.getProperty("line.separator"))
				.append(StringUtils.cleanQuatenusXMLDate(traffic
						.getTrafficDate()));

		return infoBuffer.toString();
	}

	@Override
	protected Double getLatitude() {
		return traffic.getLatitude();
	}

	@Override
	protected Double getLongitude() {
		return traffic.getLongitude();
	}

	@Override
	protected boolean isValid() {
		return traffic.isValid();
	}

	@Override
	protected Drawable getMarker() {
		Drawable result = null;

		// The icon resource id comes from the traffic record itself.
		result = getResources().getDrawable(traffic.getTrafficIconId());

		return result;
	}

	@Override
	protected void showInformation() {
		trafficWithUI.showDialog(this, pref);
	}

	@Override
	protected String getMapTitle() {
		// No Map Title
		return null;
	}

	@Override
	public String getWindowTitle() {
		return getResources()
				.getString(R.string.wintitle_infotraffic);
	}

	@Override
	public void initActivity(Bundle savedInstanceState) {
		if (extras != null) {
			byte[] binaryTraffic = extras.getByteArray("_TRAFFIC");
			traffic = SerializationUtils.deserializeQuatenusTraffic(this,
					binaryTraffic);
			trafficWithUI = new QuatenusTrafficWithUI(traffic);
		}

		// The marker is read from traffic, so it must be taken after deserialization.
		drw = getMarker();

		loadThread = new Thread(loadLocation, "loadLocationThread");
		loadThread.start();

	}

	/**
	 * Has nothing to load; it only hands control back to the UI through the handler.
	 */
	private Runnable loadLocation = new Runnable() {
		public void run() {
			finalLoadHandler.post(finalLoadResults);
		}
	};

	@Override
	public String getEntityDescription() {
		return getResources().getString(R.string.db_ent_location);
	}

	@Override
	protected int getTitleId() {
		return R.id.map_title;
	}

	@Override
	protected String getActivityTitle() {
		return getString(R.string.info_traffic_location_title);
	}

	/**
	 * Both listener hooks are empty because the position is fixed by the extras and never updated.
	 */
	@Override
	protected void startListeners() {
	}

	@Override
	protected void stopListeners() {
	}

	@Override
	protected int getMapResId() {
		return R.id.map;
	}

	@Override
	protected String getHeaderText(int tabId) {
		String result = null;
		// Tab 0 shows the window title and tab 1 the current device's code; other ids give null.
		if (tabId == 0)
			result = getWindowTitle();
		else if (tabId == 1)
			result = MyCarApplicationPreferences
					.getInstance(this)
					.getCurrentDevice().getCode();
		return result;
	}

}
