/*
 * Shows the security status of the current device and a list of its exceptional events.
 * `initActivity` fills `redEvents`, then starts `loadThread`, which loads the device, its last
 * location and that location's full details into the `device`, `location` and `fullLocation`
 * fields, and posts `finalLoadResults` through `finalLoadHandler`. `updateResultsInUi` reads those
 * fields to pick a red, green or gray status image. At the same time, `BaseAsyncTask` builds the
 * event rows in the background and hands them to `ExceptionalEventsAdapter`. Tapping a row loads
 * that location and opens it in `DeviceLocationFast`.
 */
package com.quarotor.ui;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.activity.QuatenusFlatActivity;
import com.dornevan.adapters.InformationListItem;
import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.dal.QuatenusDevice;
import com.dornevan.mycarbase.dal.EventType;
import com.dornevan.mycarbase.dal.EventTypes;
import com.dornevan.mycarbase.dal.QuatenusEvent;
import com.dornevan.mycarbase.dal.QuatenusFullLocation;
import com.dornevan.mycarbase.dal.QuatenusLocation;
import com.dornevan.mycarbase.dal.QuatenusLocationWithUI;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.mycarbase.ticket.loaders.QuatenusDeviceTicketLoader;
import com.dornevan.mycarbase.ticket.loaders.QuatenusLastDeviceLocationTicketLoader;
import com.dornevan.mycarbase.utils.SerializationUtils;
import com.dornevan.mycarbase.web.loaders.QuatenusFullLocationLoader;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.utils.GeoUtils;
import com.dornevan.utils.StringUtils;
import com.zenverio.R;
import com.quarotor.ui.adapter.ExceptionalEventsAdapter;
import com.quarotor.web.loaders.QuatenusLastEventsNotUsualLoader;
import com.quarotor.web.loaders.QuatenusLocationLoader;
import com.milaren.ui.DeviceLocationFast;

import java.util.ArrayList;
import java.util.List;

public class SecurityStatus extends QuatenusFlatActivity {

	/**
	 * Set in `initActivity` and reached from `getEventsListener` through the activity carried in
	 * the result pair.
	 */
	private ProgressBar progressBar;
	private TextView noEvents;
	private ExceptionalEventsAdapter adapter;

	/**
	 * Written by the `loadInformation` thread and read later by `updateResultsInUi`.
	 */
	private QuatenusLocationWithUI location =  null;
	private QuatenusFullLocation fullLocation = null;
	private QuatenusDevice device = null;

	/**
	 * Raw event numbers that make the status image red; filled in `initActivity` before any
	 * loading starts.
	 */
	private ArrayList<Integer> redEvents = null;

	@Override
	public void updateResultsInUi() {

		TextView txtDevice = (TextView) findViewById(R.id.security_status_device);
		ImageView imgId = (ImageView) findViewById(R.id.status_image);
		TextView txtStatus = (TextView) findViewById(R.id.security_status_text);
		TextView txtInfo = (TextView) findViewById(R.id.security_status_info);
		TextView txtDate = (TextView) findViewById(R.id.security_status_date);
		
		// Both the location id and the raw event number must be positive; otherwise the gray image
		// and the unable-to-load text are shown instead.
		if (fullLocation.getLocationId() > 0 && fullLocation.getRawEventNumber() > 0) {
			txtDevice.setText(device.getCode() + " - " + fullLocation.getDeviceDescription());

			// For example, raw event 21 is in the list, so the image turns red and the info line
			// is hidden; raw event 5 is not, so it turns green with the no-alarm text.
			if (redEvents.contains(fullLocation.getRawEventNumber())){
				imgId.setImageResource(R.drawable.ic_device_status_red);
				txtInfo.setVisibility(View.GONE);
			} else {
				imgId.setImageResource(R.drawable.ic_device_status_green);
				txtInfo.setVisibility(View.VISIBLE);
				txtInfo.setText(getResources().getString(R.string.status_no_alarm_events));
			}

			txtStatus.setText(fullLocation.getEventDescription());

			String address = fullLocation.getFormattedAddress();
			String date = StringUtils.cleanQuatenusXMLDate(fullLocation.getLocationDateAsString());
			
			// The result reads "address, date", and `Html.fromHtml` renders any markup contained
			// in either part.
			txtDate.setText(Html.fromHtml(String.format("%s, %s", address, date)));

		} else {
			imgId.setImageResource(R.drawable.ic_device_status_gray);
			txtStatus.setText(getResources().getString(R.string.security_unable_load));
		}

		// Runs whichever status branch was taken.
		showSecurityIssueIfNecessary();
	}

	/**
	 * Here we must return the title a activity window
	 */
	@Override
	public String getWindowTitle() {
		return getResources().getString(R.string.wintitle_securitystatus);
	}

	@Override
	public void initActivity(Bundle extras) {
		
		// Built before the loader thread starts.
		redEvents = new ArrayList<Integer>();
		redEvents.add(2);
		redEvents.add(4);
		redEvents.add(20);
		redEvents.add(21);
		redEvents.add(22);
		redEvents.add(23);
		redEvents.add(24);
		redEvents.add(25);
		redEvents.add(27);
		redEvents.add(28);
		redEvents.add(29);
		redEvents.add(102);
		
		
		
		// `loadInformation` runs here, off the UI thread, while the views below are still being
		// set up.
		loadThread = new Thread(loadInformation, "loadInformationThread");
		loadThread.start();

		progressBar = findViewById(R.id.progress_bar);
		noEvents =  findViewById(R.id.no_results);
		RecyclerView recyclerView =  findViewById(R.id.recycler_view_security_status);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
		// Row clicks are forwarded to `onItemClick` with the tapped item.
		adapter = new ExceptionalEventsAdapter(item -> onItemClick(item));
		recyclerView.setAdapter(adapter);
		// `getEventsAsync` builds the rows in the background and `getEventsListener` receives its
		// result.
		BaseAsyncTask.execSimple(this, activity -> getEventsAsync(activity), result -> getEventsListener(result));

	}

	/**
	 * Returns early if there is no result or the activity is gone or destroyed, because the views
	 * would no longer be usable. Otherwise it shows the empty-list text only when there are no
	 * rows, submits the rows and hides the progress bar.
	 */
	private void getEventsListener(Pair<SecurityStatus, List<InformationListItem>> p) {
		if (p == null || p.first == null || p.first.isActivityDestroyed())
			return;

		p.first.noEvents.setVisibility(p.second.size()!=0?View.GONE:View.VISIBLE);
		p.first.adapter.submit(p.second);
		p.first.progressBar.setVisibility(View.GONE);
	}

	/**
	 * The loader fills `events` for the current device. Each event then becomes a row with its
	 * type's description and drawable, an address and a date. When the event type is unknown, the
	 * description is an empty string and there is no drawable.
	 */
	private Pair<SecurityStatus, List<InformationListItem>> getEventsAsync(SecurityStatus activity) {
		List<QuatenusEvent> events = new ArrayList<>();
		List<InformationListItem> informationListItems = new ArrayList<>();
		new QuatenusLastEventsNotUsualLoader(MyCarApplicationPreferences.getInstance(activity).getCurrentDeviceId()).load(activity, AppPrefs.get(), events, activity);
		if(events.size() > 0) {
			for(QuatenusEvent e : events){
				EventType et = null;
				Drawable drawEvent = null;
				EventTypes evs = EventTypes.getInstance(activity, AppPrefs.get());
				et = evs.get(e.getEventTypeId());
				if (et != null){
					drawEvent = et.getDrawableImage(activity, AppPrefs.get());
				}
				// Only an empty address triggers reverse geocoding from the event's coordinates,
				// and a found first address line is stored back on the event.
				if(e.getLocationAddress() == null || e.getLocationAddress().length() == 0) {
					Address address = GeoUtils.searchLocationByPosition(activity, e.getLatitude(), e.getLongitude());
					if(address != null && !TextUtils.isEmpty(address.getAddressLine(0))) {
						e.setLocationAddress(address.getAddressLine(0));
					}
				}
				String address = e.getLocationAddress();
				// A nearest geo object name is put in front of the address, so "A" and "B" give
				// "A, B".
				if(!TextUtils.isEmpty(e.getNearestGeoObjectName())) {
					address = e.getNearestGeoObjectName() + ", " + e.getLocationAddress();
				}
				InformationListItem item;
				item = new InformationListItem(et == null?"":et.getDescription(), address, e.getLocationDateAsStringForCulture(), drawEvent, e.getLocationId());
				informationListItems.add(item);

			}
		}
		// The activity travels with the rows so the listener can check whether it still exists.
		return Pair.create(activity, informationListItems);
	}

	/**
	 * A progress dialog is shown while the tapped item's location is loaded in the background. The
	 * location is then serialized into the `_QLOCATION` extra and opened in `DeviceLocationFast`,
	 * and a toast is shown if no activity can handle the intent.
	 */
	private void onItemClick(InformationListItem item) {
		ProgressDialog progressDialog= ProgressDialog.show(this, null, getString(R.string.msg_load_dots));
		BaseAsyncTask.execSimple(this, activity -> {
			QuatenusLocationWithUI locationWithUI = new QuatenusLocationWithUI();
			new QuatenusLocationLoader(item.getLocationId(), locationWithUI).load(activity, AppPrefs.get(), null, this);
			return locationWithUI;
		}, (locationWithUI) -> {
			if(progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			Intent deveiceLocationMapFastInt = new Intent(this, DeviceLocationFast.class);
			deveiceLocationMapFastInt.setAction(Intent.ACTION_VIEW);
			deveiceLocationMapFastInt.putExtra("_QLOCATION",  SerializationUtils.serializeQuatenusLocation(this, locationWithUI.getQuatenusLocation()));

			try {
				startActivity(deveiceLocationMapFastInt);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(SecurityStatus.this, getString(R.string.activity_not_found_msg), Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Here we must return the layout id
	 */
	@Override
	public int getLayoutId() {
		return R.layout.securitystatus;
	}

	@Override
	public String getEntityDescription() {
		return getResources().getString(R.string.db_ent_info);
	}

	@Override
	protected String getActivityTitle() {
		return getString(R.string.security_status_title);
	}


	@Override
	protected String getHeaderText(int pos) {
		if (pos == 0) {
			return this.getWindowTitle();
		} else if (pos == 1) {
			return MyCarApplicationPreferences.getInstance(this).getCurrentDevice().getCode();
		} else {
			return null;
		}
	}

	/**
	 * Runs on `loadThread`. Each load here blocks in turn, and the results are handed over only at
	 * the end.
	 */
	private Runnable loadInformation = new Runnable() {

		@Override
		public void run() {

			informSecurityIssue("");
			device = new QuatenusDevice();;
			QuatenusDeviceTicketLoader deviceLoader = new
					QuatenusDeviceTicketLoader(
							MyCarApplicationPreferences.getInstance(SecurityStatus.this).getCurrentDeviceId(),
							device);

			deviceLoader.load(SecurityStatus.this, pref, SecurityStatus.this);
			// Also passes the redundant-data preference; only the first returned location is used.
			QuatenusLastDeviceLocationTicketLoader lastDeviceLocationTicketLoader = new QuatenusLastDeviceLocationTicketLoader(MyCarApplicationPreferences.getInstance(SecurityStatus.this).
					getCurrentDeviceId(), MyCarApplicationPreferences.getInstance(getBaseContext()).isRedundanteData());
			ArrayList<QuatenusLocation> locations = lastDeviceLocationTicketLoader.load(SecurityStatus.this, pref, SecurityStatus.this);
			// When no locations come back, `location` stays null and the full-location load below
			// is skipped.
			if(locations.size() > 0){
				location = new QuatenusLocationWithUI(locations.get(0));
			}

			// Here we must call another load activity to load the last
			// device location
			fullLocation = new QuatenusFullLocation();

			
			// Without a location that has a positive id, `fullLocation` stays as newly constructed
			// above.
			if (location != null && location.getLocationId() > 0) {
				QuatenusFullLocationLoader fullLocationLoader = new QuatenusFullLocationLoader(location.getLocationId(),
						fullLocation);

				fullLocationLoader.load(SecurityStatus.this, pref, null, SecurityStatus.this);
			}

			// Hands the results over through `finalLoadHandler` once all the loads above have
			// finished.
			finalLoadHandler.post(finalLoadResults);
		}

	};

}
