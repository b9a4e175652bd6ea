/*
 * Shows a cancelable dialog describing a traffic event that it inherits from QuatenusTraffic, with
 * a button that opens Street View at the event's position. showDialog stores the context, and
 * showDialogInUi then inflates the body, fills the title, date, road info and distance sections,
 * and builds the AlertDialog. Inflation, the distance unit text and the Street View action all
 * read the stored context, so showDialog has to run before them.
 */
package com.dornevan.mycarbase.dal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.IntentUtils;
import com.dornevan.utils.LocalizedNumber;
import com.dornevan.utils.StringUtils;
import com.zenverio.R;

/**
 * Extended class {@link QuatenusTraffic} that adds a method for showing a dialog with some traffic data
 */
public class QuatenusTrafficWithUI extends QuatenusTraffic {

	/** Constant for serialVersionUID */
	private static final long serialVersionUID = 1473017132126643470L;
	private transient WebView webView;
	/**
	 * Transient, so it is not serialized; it stays null until showDialog sets it.
	 */
	private transient Context dialogContext = null;

	/**
	 * Being transient, this listener comes back null after deserialization, so showDialogInUi
	 * rebuilds it when it is missing.
	 */
	private transient DialogInterface.OnClickListener streetViewListener = new StreetViewListener(this);

	public QuatenusTrafficWithUI() {}

	/**
	 * Starts from an empty instance and copies the given event's data into it.
	 */
	public QuatenusTrafficWithUI(QuatenusTraffic event) {
		this();
		copy(event);
	}

	/**
	 * Returns a plain QuatenusTraffic holding this object's data, without the dialog state.
	 */
	public QuatenusTraffic getQuatenusLocation() {
		QuatenusTraffic location = new QuatenusTraffic();
		location.copy(this);
		return location;
	}
	
	public void showDialog(Context context, ApplicationPreferences appPrefs) {
		this.dialogContext = context;
		showDialogInUi();
	}

	/**
	 * Shows a dialog with some data
	 */
	protected void showDialogInUi() {
		View dialogBodyView = initDialogBodyView();
		// Recreates the listener that deserialization leaves null.
		if (streetViewListener == null) {
			streetViewListener = new StreetViewListener(this);
		}

		// The negative button has a null listener, so it only dismisses the dialog.
		new AlertDialog.Builder(dialogContext, R.style.dialog_style)
			.setCancelable(true)
			.setNegativeButton(R.string.generic_exit, null)
			.setPositiveButton(R.string.generic_street_view, streetViewListener)
			.setView(dialogBodyView)
			.create()
			.show();
	}
	
	public View initDialogBodyView() {
		View newView = LayoutInflater.from(dialogContext).inflate(R.layout.dialog_traffic_location_with_ui_body, null, false);
		webView = (WebView) newView.findViewById(R.id.dialog_traffic_location_with_ui_body_webview);
		initDialogTitleView(newView);
		initDialogBodyViewDate(newView);
		initDialogBodyViewRoadInfo(newView);
		initDialogBodyViewDistance(newView);
		return newView;
	}

	/**
	 * Inflates a separate title layout and fills it like the body's title, without using the
	 * stored body view.
	 */
	public View initDialogTitleView() {
		View view = LayoutInflater.from(dialogContext).inflate(R.layout.dialog_traffic_location_with_ui_title, null, false);
		return initDialogTitleView(view);
	}

	public View initDialogTitleView(View newView) {		
		// Uses road info as the title when present and falls back to the description otherwise.
		String titleText = (getRoadInfo() == null ? getDescription() : getRoadInfo());
		TextView label = (TextView) newView.findViewById(R.id.dialog_traffic_location_with_ui_title_text);
		label.setText(titleText);
		return newView;
	}

	public View initDialogBodyViewDate(View newView) {
		// Date
		View dateWrapper = newView.findViewById(R.id.dialog_traffic_location_with_ui_body_date_wrapper);
		// The wrapper is made visible only when a date exists; otherwise it keeps the visibility
		// set by the layout.
		if (getTrafficDate() != null) {
			TextView dateText = (TextView) newView.findViewById(R.id.dialog_traffic_location_with_ui_body_date_text);
			dateText.setText(StringUtils.cleanQuatenusXMLDate(getTrafficDate()));
			dateWrapper.setVisibility(View.VISIBLE);
		}
		return newView;
	}
	
	public View initDialogBodyViewRoadInfo(View newView) {
		// Road info
		View roadInfoWrapper = newView.findViewById(R.id.dialog_traffic_location_with_ui_body_road_info_wrapper);
		if (getDescription() != null) {
			TextView roadInfoText = (TextView) newView.findViewById(R.id.dialog_traffic_location_with_ui_body_road_info_text);
			roadInfoText.setText(getDescription());
			roadInfoWrapper.setVisibility(View.VISIBLE);
		}
		return newView;
	}
	
	public View initDialogBodyViewDistance(View newView) {
		// Distance
		View distanceWrapper = newView.findViewById(R.id.dialog_traffic_location_with_ui_body_distance_wrapper);
		if (getDistanceToEvent() != null) {
			TextView distanceText = (TextView) newView.findViewById(R.id.dialog_traffic_location_with_ui_body_distance_text);
			String textToDisplay = LocalizedNumber.getInstance().readerFormat(getDistanceToEvent(), 1);
			// Appends the localized kilometre unit after a space, so the text reads as the
			// formatted number followed by that unit.
			textToDisplay += " " + dialogContext.getResources().getString(R.string.metric_system_km);
			distanceText.setText(textToDisplay);
			distanceWrapper.setVisibility(View.VISIBLE);
		}
		return newView;
	}

	@Override
	public LatLng getGeoPoint() {
		// Builds a new LatLng from the stored latitude and longitude on every call.
		return new LatLng(getLatitude(), getLongitude());
	}

	private class StreetViewListener implements DialogInterface.OnClickListener {
		private QuatenusTrafficWithUI quatenusTrafficWithUI;
		
		public StreetViewListener (QuatenusTrafficWithUI quatenusLocationWithUI) {
			super();
			this.quatenusTrafficWithUI = quatenusLocationWithUI;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Casts the stored context to Activity, so this throws ClassCastException if
			// showDialog was given a context that is not an Activity.
			IntentUtils.openStreetView((Activity) quatenusTrafficWithUI.dialogContext, quatenusTrafficWithUI.getGeoPoint().latitude, quatenusTrafficWithUI.getGeoPoint().longitude);
		}
	}
}
