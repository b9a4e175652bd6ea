/*
 * Lists the events that QuatenusLastEventsNotUsualLoader returns for the current device and opens
 * the location of a tapped event. initActivity starts a thread running loadInformation, which
 * loads the events, the device and the event types, fills in missing addresses by reverse
 * geocoding, builds one list item per event and posts finalLoadResults. updateResultsInUi then
 * binds the list, or shows a toast and closes the screen when there are no items. A tap stores the
 * row position and runs loadLocation on another thread, whose result goes to DeviceLocationFast
 * unless the screen was destroyed meanwhile.
 */
package com.quarotor.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.dornevan.activity.QuatenusFlatActivity;
import com.dornevan.adapters.InformationListAdapter;
import com.dornevan.adapters.InformationListItem;
import com.dornevan.dal.QuatenusDevice;
import com.dornevan.mycarbase.dal.EventType;
import com.dornevan.mycarbase.dal.EventTypes;
import com.dornevan.mycarbase.dal.QuatenusEvent;
import com.dornevan.mycarbase.dal.QuatenusLocationWithUI;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.mycarbase.ticket.loaders.QuatenusDeviceTicketLoader;
import com.dornevan.mycarbase.utils.SerializationUtils;
import com.dornevan.utils.GeoUtils;
import com.zenverio.R;
import com.quarotor.web.loaders.QuatenusLastEventsNotUsualLoader;
import com.quarotor.web.loaders.QuatenusLocationLoader;
import com.milaren.ui.DeviceLocationFast;

import java.util.ArrayList;

public class SecurityEvents extends QuatenusFlatActivity {

	static final int DATE_DIALOG_ID = 0;
	protected static final int POSITION_DEVICE = 0;
	protected static final int POSITION_DASHBOARD = 1;
	protected static final int POSITION_LOCATION = 2;
	protected static final int POSITION_BATTERY = 3;
	protected static final int POSITION_WEATHER = 4;
	protected static final int POSITION_LASTTRIP = 5;
	protected static final int POSITION_ONBOARDCOMPUTER = 6;

	/**
	 * Holds one item per entry of events, in the same order, so a list row position is also an
	 * index into events.
	 */
	private ArrayList<InformationListItem> model = null;
	private InformationListAdapter adapter = null;
	private ArrayList<QuatenusEvent> events = null;

	private QuatenusLocationWithUI location = null;
	private QuatenusDevice device = null;
	private int positionItem;
	private EventTypes types;
	/**
	 * Volatile because loadInformation writes it on a worker thread and onResume reads it on the
	 * UI thread.
	 */
	private volatile boolean modelLoaded = false;

	@Override
	public void updateResultsInUi() {

		// An empty model means no events were loaded, so the screen reports that and closes itself
		// instead of showing an empty list.
		if (this.model.size() > 0) {
			ListView lv = (ListView) findViewById(R.id.quatenuslistview);

			adapter = new InformationListAdapter(this, lv, model);
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(onItemClickListener);
		} else {
			Toast.makeText(this,
					getString(R.string.security_events_noevents),
					Toast.LENGTH_LONG).show();
			finish();
		}

	}

	private Runnable loadInformation = new Runnable() {

		public void run() {

			// Cleared first so onResume does not refresh while the list is rebuilt. It is set back
			// to true just before the result is posted.
			modelLoaded = false;
			// The model object is reused and cleared on reloads, while events and device get new
			// objects each run.
			if (model == null) {
				model = new ArrayList<InformationListItem>();
			} else {
				model.clear();
			}

			events = new ArrayList<QuatenusEvent>();
			device = new QuatenusDevice();

			QuatenusLastEventsNotUsualLoader loader = null;

			loader = new QuatenusLastEventsNotUsualLoader(
					MyCarApplicationPreferences.getInstance(SecurityEvents.this)
							.getCurrentDeviceId());

			loader.load(SecurityEvents.this, pref, events, SecurityEvents.this);

			QuatenusDeviceTicketLoader deviceLoader = new QuatenusDeviceTicketLoader(
					MyCarApplicationPreferences.getInstance(SecurityEvents.this)
							.getCurrentDeviceId(), device);

			deviceLoader.load(SecurityEvents.this, pref, SecurityEvents.this);

			types = EventTypes.getInstance(SecurityEvents.this, pref);
			if (events.size() > 0) {

				Drawable drawable;
				EventType type;
				for (QuatenusEvent e : events) {
					drawable = null;
					// An unknown type id leaves the icon null and the description empty, but the
					// event still gets a row, keeping rows aligned with events.
					type = types.get(e.getEventTypeId());
					if (type != null) {
						drawable = type
								.getDrawableImage(SecurityEvents.this, pref);
					}
					// Look up the address when the event has none
					if (e.getLocationAddress() == null
							|| e.getLocationAddress().length() == 0) {
						Address address = GeoUtils.searchLocationByPosition(
								SecurityEvents.this, e.getLatitude(),
								e.getLongitude());

						// Only a non-empty first address line is kept. Otherwise the event's
						// address stays as it was, possibly null.
						if (address != null
								&& address.getAddressLine(0) != null
								&& address.getAddressLine(0).length() > 0) {
							e.setLocationAddress(address.getAddressLine(0));
						}
					}

					String description = "";
					String location = "";

					// With a nearest geo object, the location reads like "Depot, 12 Harbour Road";
					// otherwise it is the address alone.
					if (e.getNearestGeoObjectName() != null
							&& !e.getNearestGeoObjectName().equals("")) {
						location = e.getNearestGeoObjectName() + ", "
								+ e.getLocationAddress();
					} else {
						location = e.getLocationAddress();
					}
					if (type != null) {
						description = type.getDescription();
					}
					model.add(new InformationListItem(description, location, e
							.getLocationDateAsStringForCulture(), drawable));
				}
			}

			modelLoaded = true;
			finalLoadHandler.post(finalLoadResults);
		}
	};

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View itemView, int itemPos,
				long id) {

			// Kept in a field because loadLocation takes no arguments; it reads this index into
			// events.
			positionItem = itemPos;

			loadThread = new Thread(loadLocation, "loadLocationThread");
			loadThread.start();

			// openLocationActivity dismisses dialog once the location load has posted its result.
			beginProgressDialog(getString(R.string.db_ent_location));
		}
	};

	private Runnable loadLocation = new Runnable() {

		public void run() {

			// Each tap uses a fresh location object, which the loader fills before
			// finalLoadLocation is posted to finalLoadHandler.
			location = new QuatenusLocationWithUI();

			QuatenusLocationLoader loader = new QuatenusLocationLoader(
					events.get(positionItem).getLocationId(), location);
			loader.load(SecurityEvents.this, pref, null, SecurityEvents.this);

			finalLoadHandler.post(finalLoadLocation);
		}
	};

	final Runnable finalLoadLocation = new Runnable() {
		public void run() {
			openLocationActivity();
		}
	};

	private void openLocationActivity() {
		// Does nothing once onDestroy has run, since the load thread can finish after the screen
		// is gone.
		if (!isDestroyed) {
			dialog.dismiss();
			Intent i = new Intent(this, DeviceLocationFast.class);
			i.setAction(Intent.ACTION_VIEW);
			i.putExtra("_QLOCATION",
					SerializationUtils.serializeQuatenusLocation(SecurityEvents.this,
							location.getQuatenusLocation()));
			try {
				startActivity(i);

			} catch (ActivityNotFoundException ex) {
				// A missing target activity gives a toast instead of an uncaught exception.
				Toast toast = Toast.makeText(this,
						getString(R.string.activity_not_found_msg),
						Toast.LENGTH_LONG);
				toast.show();
			}
		}
	}

	/**
	 * Volatile because it is set in onDestroy and checked when a posted location result arrives.
	 */
	private volatile boolean isDestroyed = false;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.isDestroyed = true;
	}

	@Override
	public String getWindowTitle() {
		return getResources().getString(R.string.wintitle_securityevents);
	}

	@Override
	public void initActivity(Bundle savedInstanceState) {

		// The list appears only after loadInformation posts its result; until then the screen has
		// no adapter.
		loadThread = new Thread(loadInformation, "loadInformationThread");
		loadThread.start();
	}
	@Override
	public int getLayoutId() {
		return R.layout.quatenuslistviewwithouttitle;
	}

	@Override
	public String getEntityDescription() {
		return getResources().getString(R.string.generic_event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the list when the user comes back, for example from the location screen, but
		// only once the load has finished and events exist; before that, the load thread posts
		// the first update.
		if (this.modelLoaded && this.events != null && this.events.size() > 0) {
			updateResultsInUi();
		}

	}
	@Override
	protected String getActivityTitle() {
		return getString(R.string.security_events_title);
	}
	
	@Override
	protected String getHeaderText(int pos) {
		// Position 0 gives the window title, 1 gives the current device's code, and any other
		// position gives null.
		String line = null;
		switch (pos) {
		case 0: 
			line = getWindowTitle();
			break;
		case 1: 
			line = MyCarApplicationPreferences.getInstance(this).getCurrentDevice().getCode();
			break;
		}
		return line;
	}
}
