/*
 * initActivity starts a thread that fills a new QuatenusDevice through QuatenusDeviceTicketLoader
 * for the current device id and then posts finalLoadResults. updateResultsInUi reads that device
 * on the UI thread and adds one row per non-empty field through addRow. A device whose code is
 * null counts as missing: the screen shows a toast and closes.
 */
package com.jalnonix.ui;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.dornevan.activity.QuatenusFlatActivity;
import com.dornevan.adapters.InformationListAdapter;
import com.dornevan.adapters.InformationListItem;
import com.dornevan.dal.QuatenusDevice;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.mycarbase.ticket.loaders.QuatenusDeviceTicketLoader;
import com.zenverio.R;

import java.util.ArrayList;

/**
 * The details of the device currently selected in MyCarApplicationPreferences, as the server
 * holds them: code, description, type, IMEI, serial number, container, default user and state.
 * The device is fetched on a background thread; when the server gives none the screen says so and
 * closes.
 */
public class InfoDevice extends QuatenusFlatActivity {

	/**
	 * Cleared on the load thread and filled by addRow on the UI thread, so each load starts from
	 * an empty list.
	 */
	private ArrayList<InformationListItem> model = null;
	private QuatenusDevice device = null;

	/**
	 * Runs on loadThread, off the UI thread; the results are shown once finalLoadResults has been
	 * posted.
	 */
	private Runnable loadInformation = () -> {
		informSecurityIssue("");
		if (model == null) {
			model = new ArrayList<InformationListItem>();
		} else {
			model.clear();
		}
		device = new QuatenusDevice();
		// The loader fills the device object it was given, so device is never null once the thread
		// has run.
		new QuatenusDeviceTicketLoader(MyCarApplicationPreferences.getInstance(InfoDevice.this).getCurrentDeviceId(), device)
				.load(InfoDevice.this, pref, InfoDevice.this);
		finalLoadHandler.post(finalLoadResults);
	};

	/**
	 * A row for each value the device has; empty values are left out.
	 */
	private void addRow(int titleId, String value) {
		// Null and empty strings are both skipped. A device with only a code and a state gives two
		// rows.
		if (value != null && value.length() > 0) {
			model.add(new InformationListItem(getString(titleId), null, value, null, new int[]{1, 1, 1}));
		}
	}

	@Override
	public void updateResultsInUi() {
		// A null code is the sign that the loader filled nothing.
		if (device == null || device.getCode() == null) {
			Toast.makeText(this, getString(R.string.msg_no_device_selected), Toast.LENGTH_LONG).show();
			finish();
			return;
		}

		ListView list = findViewById(R.id.infocarview);

		// The order of these calls is the row order. The code row never drops out, because the
		// check above ensures it is not null, though an empty code would still be skipped.
		addRow(R.string.info_device_code, device.getCode());
		addRow(R.string.generic_device, device.getDeviceDescription());
		addRow(R.string.info_device_type, device.getDeviceType());
		addRow(R.string.generic_imei, device.getImei());
		addRow(R.string.generic_serial_number, device.getSerialNumber());
		addRow(R.string.generic_container, device.getContainer());
		addRow(R.string.generic_user, device.getDefaultUser());
		// The state is always a resource text chosen by isEnabled. It is never null, so this row
		// is kept whenever that text is not empty.
		addRow(R.string.generic_state, getString(device.isEnabled() ? R.string.generic_enabled : R.string.generic_disable));

		list.setAdapter(new InformationListAdapter(this, list, model));
		showSecurityIssueIfNecessary();
	}

	@Override
	public void initActivity(Bundle savedInstanceState) {
		// Loaded once per activity creation, not again on resume.
		loadThread = new Thread(loadInformation, "loadInformationThread");
		loadThread.start();
	}

	@Override
	public int getLayoutId() {
		return R.layout.infocarview;
	}

	@Override
	public String getWindowTitle() {
		return getResources().getString(R.string.generic_device);
	}

	@Override
	public String getEntityDescription() {
		return getResources().getString(R.string.db_ent_info);
	}

	@Override
	protected String getActivityTitle() {
		return getString(R.string.info_device_title);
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
				return MyCarApplicationPreferences.getInstance(this).getCurrentDevice().getCode();
			default:
				return null;
		}
	}
}
