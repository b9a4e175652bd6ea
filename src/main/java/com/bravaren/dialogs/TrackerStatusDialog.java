/*
 * Builds a two-tab dialog that shows tracker connection status items and, when tracker info can be
 * read, the number of pending events for each raw event code. The constructor does all view setup:
 * it inflates the layout, adds the tabs and attaches the status adapter. show() then wraps that
 * view in an AlertDialog whose buttons open the tracker app's stats activity. The pending-events
 * list is reloaded on a background thread each time its tab is selected, and the adapter is posted
 * back to the UI thread. The optional listener is told of every tab change.
 */
package com.bravaren.dialogs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.dal.EventType;
import com.dornevan.dal.EventTypes;
import com.dornevan.dal.TrackerStatusItem;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.TrackerInfo;
import com.bravaren.R;
import com.bravaren.widget.QToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class TrackerStatusDialog {

	/**
	 * Package of the external tracker app. Both extra buttons launch its stats activity, and its
	 * installed version code decides whether the manual-send button is added.
	 */
	private final static String TRACKER_PACKAGE = "com.ixberex.quatenus.qmxat";

	private final Activity mActivity;
	private final ArrayList<TrackerStatusItem> mInfoItems;
	/**
	 * Theme resource handed to AlertDialog.Builder in show().
	 */
	private final int theme;

	/**
	 * Inflated once in the constructor. show() places it in the dialog, and
	 * setPendingEventsAdapter finds the progress bar inside it.
	 */
	private final View dialogView;
	private final InfoAdapter infoAdapter;

	/**
	 * May be null; it is checked before every call.
	 */
	private final TrackerStatusDialogListener listener;

	/**
	 * Each tag is used both as the TabHost tab id and as the value passed to the listener. The
	 * tab-change handler compares against the PENDING_EVENTS tag to decide when to load data.
	 */
	public enum Tab {

		CONNECTION_STATE("t1", R.string.connection_status),
		PENDING_EVENTS("t2", R.string.pending_events);

		private final String mTag;
		private final int mTitleResId;

		Tab(String tag, int titleResId) {
			mTag = tag;
			mTitleResId = titleResId;
		}

		public String getTag() {
			return mTag;
		}

		public int getTitleResId() {
			return mTitleResId;
		}
	}

	/**
	 * Receives the tag of the newly selected tab, which is one of the Tab tags.
	 */
	public interface TrackerStatusDialogListener {

		void onTabChanged(String tabTag);

	}


	public TrackerStatusDialog(final Activity activity, ArrayList<TrackerStatusItem> infoItems,
							   TrackerStatusDialogListener listener, int theme) {
		mActivity = activity;
		mInfoItems = infoItems;
		this.listener = listener;
		this.theme = theme;

		EventTypes.getInstance(mActivity.getApplicationContext(), ApplicationPreferences.getInstance());

		// The adapter gets a new array built from the list at construction time, so items added to
		// the list afterwards are not shown.
		infoAdapter = new InfoAdapter(activity, infoItems.toArray(new TrackerStatusItem[] {}));

		// Inflated with no parent because the dialog attaches it later in show().
		dialogView = LayoutInflater.from(mActivity).inflate(R.layout.tracker_status_dialog, null);

		final ListView infoListView = (ListView) dialogView.findViewById(R.id.listView1);
		final ListView pendingEventsListView = (ListView) dialogView.findViewById(R.id.listView2);

		TabHost tabHost = (TabHost) dialogView.findViewById(R.id.tabHost);
		// setup() must run before addTab when the TabHost is obtained through findViewById.
		tabHost.setup();

		TabHost.TabSpec spec = tabHost.newTabSpec(Tab.CONNECTION_STATE.getTag());
		spec.setIndicator(mActivity.getString(Tab.CONNECTION_STATE.getTitleResId()));
		spec.setContent(R.id.linearLayout1);
		tabHost.addTab(spec);

		// The map fetched here only decides whether the pending tab exists. If the tracker info or
		// its map is null, only the connection tab is shown. The rows themselves are read again
		// when the tab is opened.
		TrackerInfo trackerInfo = TrackerInfo.getTrackerInfo(mActivity.getApplicationContext());
		LinkedHashMap<Integer, Integer> pendingEvents = trackerInfo != null
				? trackerInfo.getPendingLocationsMap() : null;

		if(pendingEvents != null) {

			spec = tabHost.newTabSpec(Tab.PENDING_EVENTS.getTag());
			spec.setIndicator(mActivity.getString(Tab.PENDING_EVENTS.getTitleResId()));
			spec.setContent(R.id.linearLayout2);
			tabHost.addTab(spec);
		}

		// The listener is registered after the tabs are added, so the automatic selection of the
		// first tab does not trigger it. Only later switches do.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {

				// Reloading on every selection keeps the counts current each time the user returns
				// to this tab.
				if(tabId.equals(Tab.PENDING_EVENTS.getTag()))
					setPendingEventsAdapter(pendingEventsListView);

				// Runs right after the background load is started, without waiting for it to
				// finish.
				if(listener != null)
					listener.onTabChanged(tabId);
			}
		});

		infoListView.setAdapter(infoAdapter);
	}

	public void show() {

		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, theme);

		// set the custom dialog components
		builder.setView(dialogView);

		// A null listener means OK simply dismisses the dialog.
		builder.setPositiveButton(android.R.string.ok, null);

		// Opens the tracker stats activity with AUTO_START_SYNC false. If the activity is not
		// installed, ActivityNotFoundException is caught and a long toast is shown instead of
		// crashing.
		builder.setNegativeButton(R.string.generic_information, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				final Intent intent = new Intent();
				intent.setComponent(new ComponentName(TRACKER_PACKAGE,
						"com.ixberex.quatenus.qmxat.QMXATStatsActivity"));
				intent.putExtra("AUTO_START_SYNC", false);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					mActivity.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					QToast.makeQText(mActivity, R.string.qtracker_statistics_not_exists, Toast.LENGTH_LONG).show();
				}
			}
		});

		// The manual-send button is added only when the tracker package is installed with a
		// version code of 4517 or higher. NameNotFoundException leaves the dialog with just OK and
		// the information button.
		try {
			PackageInfo info = mActivity.getPackageManager().getPackageInfo(TRACKER_PACKAGE, 0);
			if (info.versionCode >= 4517)
				builder.setNeutralButton(R.string.generic_manual_send, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						Intent intent = new Intent();
						intent.setComponent(new ComponentName(TRACKER_PACKAGE,
								"com.ixberex.quatenus.qmxat.QMXATStatsActivity"));
						// Same target as the information button, but with AUTO_START_SYNC set to
						// true.
						intent.putExtra("AUTO_START_SYNC", true);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						try {
							mActivity.startActivity(intent);
						} catch (ActivityNotFoundException e) {
							QToast.makeQText(mActivity, R.string.qtracker_statistics_not_exists, Toast.LENGTH_LONG).show();
						}
					}
				});
		} catch (PackageManager.NameNotFoundException e) {
			// Tracker not installed
		}

		builder.show();
	}

	/**
	 * Clears the list and shows the progress bar, reads the pending map off the UI thread, then
	 * swaps in a new adapter and hides the bar on the UI thread.
	 */
	private void setPendingEventsAdapter(final ListView listView) {

		// Clearing first stops counts from the previous visit from staying visible while the new
		// ones load.
		listView.setAdapter(null);

		final ProgressBar progressBar = (ProgressBar) dialogView.findViewById(R.id.progressBar);
		progressBar.setVisibility(View.VISIBLE);

		new Thread(new Runnable() {

			@Override
			public void run() {

				TrackerInfo trackerInfo = TrackerInfo.getTrackerInfo(QuatenusBaseApplication.get().getApplicationContext());
				if(trackerInfo != null) {

					LinkedHashMap<Integer, Integer> pendingEvents = trackerInfo.getPendingLocationsMap();
					// A null map becomes an empty one. The list then shows no rows but the
					// progress bar is still hidden.
					if(pendingEvents == null)
						pendingEvents = new LinkedHashMap<>();

					// LinkedHashMap iterates in insertion order, so rows keep the tracker's order.
					// For example, {12→3, 7→1} gives two rows: code 12 with 3 pending, then code 7
					// with 1.
					PendingEvent[] pendingEventsArray = new PendingEvent[pendingEvents.size()];

					int i = 0;
					for(Map.Entry<Integer, Integer> event : pendingEvents.entrySet()) {

						pendingEventsArray[i++] = new PendingEvent(event.getKey(), event.getValue());
					}

					final PendingEventAdapter pendingEventsAdapter = new PendingEventAdapter(mActivity,
							pendingEventsArray);

					// Setting the adapter and changing the progress bar's visibility touch views,
					// so they are posted to the UI thread.
					mActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {

							listView.setAdapter(pendingEventsAdapter);
							progressBar.setVisibility(View.GONE);
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Row adapter for status items. Each row's icon, optional tint and text all come from resource
	 * ids held by the item.
	 */
	public class InfoAdapter extends ArrayAdapter<TrackerStatusItem> {

		private final int layoutResourceId = R.layout.tracker_status_dialog_info_row;
		private TrackerStatusItem data[] = null;

		public InfoAdapter(Activity activity, TrackerStatusItem[] data) {
			super(activity, R.layout.tracker_status_dialog_info_row, data);
			this.data = data;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View row = convertView;
			InfoHolder holder;

			// View-holder pattern: a newly inflated row stores its holder in its tag, and recycled
			// rows read the holder back instead of searching for views again.
			if( row == null ) {

				LayoutInflater inflater = LayoutInflater.from(getContext());
				row = inflater.inflate(layoutResourceId, parent, false);

				holder = new InfoHolder();
				holder.image = row.findViewById(R.id.image);
				holder.text = row.findViewById(R.id.text);
				row.setTag(holder);
			}
			else {

				holder = (InfoHolder) row.getTag();
			}

			TrackerStatusItem item = data[position];
			// A recycled row may still carry the previous item's tint, so the filter is cleared
			// first. An item whose colour id is R.color.transparent is then left untinted.
			holder.image.clearColorFilter();
			holder.image.setImageDrawable(ContextCompat.getDrawable(getContext(), item.getImageResourceId()));
			if(item.getColorResourceId() != R.color.transparent)
				holder.image.setColorFilter(ContextCompat.getColor(getContext(), item.getColorResourceId()));
			holder.text.setText(getContext().getString(item.getTextResourceId()));

			return row;
		}
	}

	static class InfoHolder {
		ImageView image;
		TextView text;
	}

	/**
	 * Row adapter for pending events. It maps each raw event code to an EventType for the icon and
	 * description.
	 */
	public class PendingEventAdapter extends ArrayAdapter<PendingEvent> {

		private final int layoutResourceId = R.layout.tracker_status_dialog_events_row;
		private PendingEvent data[] = null;
		private final EventTypes eventTypes;

		public PendingEventAdapter(Activity activity, PendingEvent[] data) {
			super(activity, R.layout.tracker_status_dialog_events_row, data);
			this.data = data;

			eventTypes = EventTypes.getInstance(getContext(), ApplicationPreferences.getInstance());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View row = convertView;
			PendingEventsHolder holder;

			if( row == null ) {

				LayoutInflater inflater = LayoutInflater.from(getContext());
				row = inflater.inflate(layoutResourceId, parent, false);

				holder = new PendingEventsHolder();
				holder.eventPendent = (TextView) row.findViewById(R.id.dialog_pendig_events_row_pending_number);
				holder.eventIcon = (ImageView) row.findViewById(R.id.dialog_pendig_events_row_event_icon);
				holder.eventTitle = (TextView) row.findViewById(R.id.dialog_pendig_events_row_event_title);
				row.setTag(holder);
			}
			else {

				holder = (PendingEventsHolder) row.getTag();
			}

			PendingEvent item = data[position];

			EventType eventType = eventTypes.getFromRawEventNumber(item.eventCode);

			// An unknown code (null EventType) hides the icon instead of showing one left over
			// from a recycled row.
			holder.eventIcon.setVisibility(eventType != null ? View.VISIBLE : View.GONE);

			if(eventType != null) {

				holder.eventIcon.setTag(String.valueOf(item.eventCode));
				eventType.setDrawableImageInUI(getContext(), ApplicationPreferences.getInstance(), holder.eventIcon, String.valueOf(item.eventCode), true);
			}

			// For code 12 with a known type, the title is its description followed by " (12)". An
			// unknown code uses the raw_event_number string followed by " (12)".
			StringBuilder title = new StringBuilder(eventType != null ? eventType.getDescription()
						: getContext().getString(R.string.raw_event_number)).append(" (")
								.append(String.valueOf(item.eventCode)).append(")");

			holder.eventTitle.setText(title.toString());

			// With 3 pending, the text is "3 " followed by the pending_events string in lower
			// case.
			holder.eventPendent.setText(String.valueOf(item.eventPending) + " " + getContext().getString(R.string.pending_events).toLowerCase());

			return row;
		}
	}

	static class PendingEventsHolder {
		ImageView eventIcon;
		TextView eventTitle;
		TextView eventPendent;
	}

	/**
	 * One map entry: the raw event code and how many events with that code are pending.
	 */
	public class PendingEvent {

		private final int eventCode;
		private final int eventPending;

		public PendingEvent(int eventCode, int eventPending) {

			this.eventCode = eventCode;
			this.eventPending = eventPending;
		}
	}
}
