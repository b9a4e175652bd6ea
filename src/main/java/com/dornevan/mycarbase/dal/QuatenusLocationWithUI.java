/*
 * Shows one stored location of a tracked device in an alert dialog with its user, date, event
 * image, speed and speed-limit sign, distance, ignition, fuel level and address. The public
 * showDialog either reuses a supplied detail whose id matches this location or loads one in
 * LoadLocationAsyncTask, behind a wait dialog, together with a reverse-geocoded address, the user
 * and the last fuel info. Once a valid detail exists, the user is loaded if still missing, then
 * the body layout is inflated and filled section by section. The fields simpleLocation, user,
 * mLastFuelInfo, parentActivity and waitDialog are shared state: the tasks write them and the view
 * builders and listeners read them. The public showDialog must therefore run before any builder or
 * listener, because it sets parentActivity.
 */
package com.dornevan.mycarbase.dal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.NetworkOnMainThreadException;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.daimajia.swipe.SwipeLayout;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.dornevan.IApplicationMetaProperties;
import com.dornevan.QuatenusBaseApplication;
import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.dal.ImageTargetType;
import com.dornevan.dal.LastFuelInfo;
import com.dornevan.managers.ImageManager;
import com.dornevan.mycarbase.MyCarBaseObserver;
import com.dornevan.mycarbase.MyCarBaseObserverNotRegisteredException;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.mycarbase.utils.DialogUtils;
import com.dornevan.playservices.dal.ReverseGeoCode;
import com.dornevan.playservices.utils.ShareUtils;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.ticket.loaders.LocationGetLastFuelInfoMobileTicketLoader;
import com.dornevan.utils.ImageUtils;
import com.dornevan.utils.IntentPerformer;
import com.dornevan.utils.IntentUtils;
import com.dornevan.utils.LocalizedDate;
import com.dornevan.utils.LocalizedNumber;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.StringUtils;
import com.dornevan.web.download.SimpleFileDownloader;
import com.zenverio.R;
import com.milaren.dal.QuatenusCompanyUser;
import com.milaren.web.ticket.QuatenusCompanyUserTicket;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Adds dialog state to a QuatenusLocation; locationId, the coordinates and copy come from the
 * parent class.
 */
public class QuatenusLocationWithUI extends QuatenusLocation {
    private static final String TAG = "QuatenusLocationWithUI";
	/**
	 * Set again from the inflated body layout each time initDialogBodyView runs.
	 */
	private WebView webView;

	/**
	 * Progress dialog shown by LoadLocationAsyncTask or LoadUserAsyncTask, and null until one of
	 * them shows it. It is dismissed by showDialogInUi, by either task's onPostExecute and by
	 * onCancelled.
	 */
	private ProgressDialog waitDialog = null;
	
	/**
	 * Kept so the back key on the wait dialog can cancel the running load.
	 */
	private LoadLocationAsyncTask loadLocationAsyncTask;
	/**
	 * Loaded at most once per instance: loadUserAsync returns early when it is already set, and
	 * showDialogInUi starts LoadUserAsyncTask only while it is null, so later dialogs on this
	 * instance reuse it.
	 */
	private QuatenusCompanyUser user;
	
	/**
	 * Detail record for this location; the back key on the wait dialog resets it to null.
	 */
	private LocationDetailSimple simpleLocation = null;
	private LastFuelInfo mLastFuelInfo = null;
	private Activity parentActivity = null;
	private ApplicationPreferences dialogPreferences = null;
	private GoogleMap map;
	private LatLng point;
	/**
	 * These listeners are created once and keep this instance, reading its fields at click time,
	 * so they act on whatever the latest showDialog call stored.
	 */
	private DialogInterface.OnClickListener streetViewListener = 
			new StreetViewListener(this);
	private DialogInterface.OnClickListener radarListener = 
			new RadarListener(this);
	private View.OnClickListener shareListener = new ShareOnClickListener(this);
	private static final long serialVersionUID = 1473017132126643470L;

	public QuatenusLocationWithUI() {
		super();
	}
	
	/**
	 * Starts from the given location's data through copy, so locationId and the coordinates match
	 * the source.
	 */
	public QuatenusLocationWithUI(QuatenusLocation superQuatenusLocation) {
		this();
		
		copy(superQuatenusLocation);
	}

	/**
	 * Builds a new plain QuatenusLocation and fills it through copy from this object.
	 */
	public QuatenusLocation getQuatenusLocation() {
		QuatenusLocation quatenusLocation = new QuatenusLocation();
		quatenusLocation.copy(this);
		return quatenusLocation;
	}
	
	/**
	 * The stored activity, preferences, map, point and fuel info are read later by the builders
	 * and listeners. When the supplied detail has this location's id, for example both 42, the
	 * dialog is built at once. When the detail is null or has another id, for example 43,
	 * LoadLocationAsyncTask loads a fresh one on the serial executor, so such loads run one at a
	 * time.
	 */
	public void showDialog(Activity parentActivity, ApplicationPreferences dialogPreferences, LocationDetailSimple simpleLocation, GoogleMap googlemap, LatLng point,
			LastFuelInfo lastFuelInfo) {
		this.map = googlemap;
		this.point = point;
		this.parentActivity = parentActivity;
		this.dialogPreferences = dialogPreferences;
		this.mLastFuelInfo = lastFuelInfo;
		if (simpleLocation != null && locationId == simpleLocation.getLocationId())
		{
			this.simpleLocation   = simpleLocation;
			showDialogInUi();
		}
		else {
			loadLocationAsyncTask = new LoadLocationAsyncTask(this);
			loadLocationAsyncTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
		}
	}
	
	/**
	 * Nothing is shown unless the detail exists and reports itself valid. With a user already
	 * loaded the dialog opens here; otherwise LoadUserAsyncTask loads the user and opens the
	 * dialog from its onPostExecute.
	 */
	protected void showDialogInUi() {
		if (waitDialog != null) {
			waitDialog.dismiss();
		}
		if (simpleLocation != null && simpleLocation.isValid()) {
			if (user != null) {
				showDialog();
			}
			else {
				LoadUserAsyncTask loadUserAsync = new LoadUserAsyncTask(this);
				loadUserAsync.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
			}
		}
	}


	/**
	 * Gives three share strings: the application name, the current device code and description
	 * joined by " - ", and the location date in medium reader format, or null when there is no
	 * date. It reads simpleLocation, so that field must be set.
	 */
	private String[] buildStringsForShare() {
		Date date = simpleLocation.getLocationDate();
		return new String[]{
				ServiceFactory.getInstance().getService(IApplicationMetaProperties.class, parentActivity).getApplicationName(),
				MyCarApplicationPreferences.getInstance(parentActivity).getCurrentDevice().getCode() + " - " + MyCarApplicationPreferences.getInstance(parentActivity).getCurrentDevice().getDeviceDescription(),
				 date != null ? LocalizedDate.getInstance().readerMediumFormat(date) : null,
		};
	}

	public LatLng getGeoPoint() {
		return new LatLng(getLatitude(), (getLongitude()));
	}

	/**
	 * A finishing activity gets no dialog, so nothing is attached to a closing window. The
	 * negative button only closes the dialog. The positive radar button is added only when the
	 * observer reports a radar; if the observer is not registered, the exception is ignored and
	 * the dialog shows without it.
	 */
	private void showDialog() {
		if (!parentActivity.isFinishing()) {
			View view = initDialogBodyView();
			AlertDialog dialog = new AlertDialog.Builder(parentActivity, R.style.dialog_style_alert).setCancelable(true)
					.setNegativeButton(R.string.generic_exit, null)
					.setView(view)
					.create();

			dialog.setButton(DialogInterface.BUTTON_NEUTRAL,parentActivity.getResources().getString(R.string.generic_street_view), streetViewListener);

			try {
				if (MyCarBaseObserver.getInstance().hasRadar())
				{
					dialog.setButton(DialogInterface.BUTTON_POSITIVE,parentActivity.getResources().getString(R.string.menu_radar), radarListener);
				}
			}
			catch (MyCarBaseObserverNotRegisteredException e) {}

			dialog.show();
		}
	}

	/**
	 * Inflates the separate title layout and fills it through the overload below.
	 */
	public View initDialogTitleView() {
		return initDialogTitleView(LayoutInflater.from(parentActivity).inflate(R.layout.dialog_location_with_ui_title, null, false));
	}

	/**
	 * Looks the title ids up in whatever view is passed; initDialogBodyView passes its body view.
	 * The title text is the device code and description separated by a space, and the share and
	 * navigation buttons are made visible and wired.
	 */
	public View initDialogTitleView(View v) {
		TextView tv = (TextView) v.findViewById(R.id.dialog_location_with_ui_title_text);
		tv.setText(simpleLocation.getDeviceCode() + " " + simpleLocation.getDeviceDescription());
		AppCompatImageButton shareLocationButton = (AppCompatImageButton) v.findViewById(R.id.dialog_location_with_ui_title_share_button);
		shareLocationButton.setOnClickListener(shareListener);
		shareLocationButton.setVisibility(View.VISIBLE);

		AppCompatImageButton navButton = (AppCompatImageButton) v.findViewById(R.id.dialog_location_with_ui_title_nav_button);
		navButton.setVisibility(View.VISIBLE);
		navButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Coordinates are narrowed to float before the LatLng is built, as the street view
				// listener also does.
				LatLng position = new LatLng(simpleLocation.getLatitude().floatValue(), simpleLocation.getLongitude().floatValue());
				DialogUtils.showNavDialog(parentActivity, position);
			}
		});

		return v;
	}

	/**
	 * Inflates the body and fills each section in order; every helper returns the same view it was
	 * given.
	 */
	public View initDialogBodyView() {
		View view = LayoutInflater.from(parentActivity).inflate(R.layout.dialog_location_with_ui_body, null, false);

		webView = (WebView) view.findViewById(R.id.dialog_location_with_ui_body_webview);

		initDialogTitleView(view);
		initDialogBodyViewUser(view);
		initDialogBodyViewDate(view);
		initDialogBodyViewEvent(view);
		initDialogBodyViewSpeed(view);
		initDialogBodyViewDistance(view);
		initDialogBodyViewIgnition(view);
		initDialogBodyViewFuelLevel(view);
		initDialogBodyViewAddress(view);
		return view;
	}

	/**
	 * This section shows only when the detail has a user name and a user was loaded; otherwise the
	 * wrapper keeps its layout visibility. The round avatar is fetched on the thread pool, or with
	 * plain execute below Honeycomb, and written into the image view when it is ready.
	 */
	public View initDialogBodyViewUser(View v) {
		View wrapper = v.findViewById(R.id.dialog_location_with_ui_body_username_wrapper);
		if (simpleLocation.getUserName() != null && user != null) {
				TextView username = (TextView) v.findViewById(R.id.dialog_location_with_ui_body_username_text);
				username.setText(simpleLocation.getUserName());
				ImageView userimage = (ImageView) v.findViewById(R.id.dialog_location_with_ui_body_username_image);

				DownloadUserImageTask downloadImageTask = new DownloadUserImageTask(parentActivity.getApplicationContext(), userimage, user.getUserId(), true);
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
					downloadImageTask.execute();
				}
				else {
					downloadImageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				// The phone and SMS actions share the phone number; their listeners read user
				// again at click time.
				if (user.getPhoneNumber()!=null) {
					View phoneItem = v.findViewById(R.id.dialog_location_with_ui_body_username_swipe_items_phone);
					View smsItem = v.findViewById(R.id.dialog_location_with_ui_body_username_swipe_items_sms);
					if (user.getPhoneNumber() != null){
						phoneItem.setOnClickListener(new PhoneOnCLickListener(this));
						smsItem.setOnClickListener(new SmsOnCLickListener(this));
					}else {
						phoneItem.setVisibility(View.GONE);
						smsItem.setVisibility(View.GONE);
					}
				}
				// The mail action is wired only when the user has an email address.
				if (user.getEmail() != null){
					View mailItem = v.findViewById(R.id.dialog_location_with_ui_body_username_swipe_items_mail);
					if (user.getEmail() != null){
						mailItem.setOnClickListener(new MailOnCLickListener(this));
					}else {
						mailItem.setVisibility(View.GONE);
					}

				}
				wrapper.setVisibility(View.VISIBLE);
		}
		return v;
	}

	/**
	 * Shown only when the detail has a date string.
	 */
	public View initDialogBodyViewDate(View v) {
		View dateWrapper = v.findViewById(R.id.dialog_location_with_ui_body_date_wrapper);
		if (simpleLocation.getLocationDateAsString() != null) {
			TextView date = (TextView) v.findViewById(R.id.dialog_location_with_ui_body_date_text);
			date.setText(simpleLocation.getLocationDateAsString());
			dateWrapper.setVisibility(View.VISIBLE);
		}
		return v;
	}

	/**
	 * Shown only when there is an event description. The image task is keyed by this object's
	 * locationId, and it hides the image while loading and shows a progress view.
	 */
	public View initDialogBodyViewEvent(View v) {
		View eventWrapper = v.findViewById(R.id.dialog_location_with_ui_body_event_wrapper);
		if (simpleLocation.getEventDescription() != null) {
			TextView event = (TextView) v.findViewById(R.id.dialog_location_with_ui_body_event_text);
			event.setText(simpleLocation.getEventDescription());

			ImageView image = (ImageView) v.findViewById(R.id.dialog_location_with_ui_body_event_image);
			View progressView = v.findViewById(R.id.dialog_location_with_ui_body_event_image_progress);

			EventImageFetcherTask imageTask = new EventImageFetcherTask(v.getContext(), image, progressView, getLocationId());
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				imageTask.execute();
			}
			else {
				imageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}

			eventWrapper.setVisibility(View.VISIBLE);
		}
		return v;
	}

	/**
	 * The speed is formatted with zero decimals and that text is parsed back to an int, so
	 * readerFormat must yield plain digits for parseInt to succeed. For example, 87.0 gives "87"
	 * and the text "87 " plus the km/h unit.
	 */
	public View initDialogBodyViewSpeed(View v) {
		View speedWrapper = v.findViewById(R.id.dialog_location_with_ui_body_speed_wrapper);
		if (simpleLocation.getSpeed() != null) {
			TextView speed = (TextView) v.findViewById(R.id.dialog_location_with_ui_body_speed_text);

			Float speedFloat = simpleLocation.getSpeed();
			String speedString = LocalizedNumber.getInstance().readerFormat(speedFloat, 0);
			int speedInt = Integer.parseInt(speedString);
			speed.setText(speedInt + " " + parentActivity.getResources().getString(R.string.metric_unit_kmhour));

			String deviceType = MyCarApplicationPreferences.getInstance(parentActivity).getDevice().getDeviceType();
			// The speed-limit lookup runs only when the device type is non-empty and is not T, P
			// or A. getSpeedLimitAsync gets the view and the whole speed, and its view and
			// file-name pair goes to getSpeedLimitListener.
			if (!TextUtils.isEmpty(deviceType) && !(deviceType.equals("T") || deviceType.equals("P") || deviceType.equals("A"))) {
				BaseAsyncTask.execSimple(Pair.create(v, speedInt),
						(Pair<View, Integer> pair) -> getSpeedLimitAsync(pair),
						(Pair<View, String> pair) -> getSpeedLimitListener(pair)
				);
			}
			speedWrapper.setVisibility(View.VISIBLE);
		}
		return v;
	}

	/**
	 * A null pair, view or file name means no limit was found, and the icon is left as it was. The
	 * icon is set only from a non-empty PNG in the speedSigns folder under the external files
	 * directory, named by pair.second.
	 */
	private void getSpeedLimitListener(Pair<View, String> pair) {
		if (pair == null || pair.first == null || pair.second == null) {
			return;
		}
		File dirPath = new File(QuatenusBaseApplication.get().getExternalFilesDir(null), "speedSigns");
		File file = new File(dirPath.getAbsolutePath() + "/" + pair.second + ".png");
		if (dirPath.exists() && file.exists() && file.length() > 0) {
			Bitmap bmImg = ImageUtils.getImageFromFile(QuatenusBaseApplication.get(), file);
			if (bmImg != null) {
				((ImageView) pair.first.findViewById(R.id.dialog_location_with_ui_speed_icon)).setImageBitmap(bmImg);
			}
		}
	}

	/**
	 * Reads the limit from the address text with the pattern "(MS <digits> ...)". For an address
	 * holding "(MS 50 km/h)", a speed of 64 is above 50 and gives "lmt_50", while 40, or exactly
	 * 50, gives "rec_50". The sign PNG is downloaded only when it is not cached yet. The name is
	 * null when the address is empty or has no match.
	 */
	private Pair<View, String> getSpeedLimitAsync(Pair<View, Integer> pair) {
		String fileName = null;
		if (!TextUtils.isEmpty(simpleLocation.getFormattedAddress())) {
			Pattern p = Pattern.compile("\\(MS\\s(\\d+)\\s.*\\)");
			Matcher m = p.matcher(simpleLocation.getFormattedAddress());
			if (m.find() && m.groupCount() > 0) {
				int maxSpeedLimit = Integer.parseInt(m.group(1));
				String speedType;
				if (pair.second > maxSpeedLimit) {
					speedType = "lmt";
				} else {
					speedType = "rec";
				}
				File dirPath = new File(QuatenusBaseApplication.get().getExternalFilesDir(null), "speedSigns");
				// Creates only the single speedSigns folder, since its parent is the app's
				// external files directory.
				if (!dirPath.exists())
					dirPath.mkdir();

				fileName = speedType + "_" + maxSpeedLimit;
				File file = new File(dirPath.getAbsolutePath() + "/" + fileName + ".png");
				if (!file.exists()) {
					String host = AppPrefs.get().getUrl();
					// The sign is requested from the configured host at width 32 with the limit
					// and type as query values, and saved to the cache file.
					new SimpleFileDownloader(QuatenusBaseApplication.get().getApplicationContext())
							.download(host + "/Quatenus10/QDats/SpeedSign.png?width=32&speed=" + maxSpeedLimit + "&type=" + speedType, file, false);
				}
			}
		}
		return Pair.create(pair.first, fileName);
	}

	/**
	 * Shown only when a navigation distance exists. The value is divided by 1000 and formatted
	 * with one decimal, so 12345 becomes 12.345 and shows as about "12.3" followed by the km unit.
	 */
	public View initDialogBodyViewDistance(View v) {
		View distanceWrapper = v.findViewById(R.id.dialog_location_with_ui_body_distance_wrapper);
		if (simpleLocation.getNavDistance() != null) {
			TextView distance = (TextView) v.findViewById(R.id.dialog_location_with_ui_body_distance_text);

			Float distanceFloat = simpleLocation.getNavDistance() / 1000f;
			String formatedDistance = LocalizedNumber.getInstance().readerFormat(distanceFloat, 1);
			distance.setText(formatedDistance + " " + parentActivity.getString(R.string.metric_unit_km));
			distanceWrapper.setVisibility(View.VISIBLE);
		}
		return v;
	}

	/**
	 * Always shown: the text is on or off, depending on the ignition flag.
	 */
	public View initDialogBodyViewIgnition(View v) {
		View ignitionWrapper = v.findViewById(R.id.dialog_location_with_ui_body_ignition_wrapper);
		TextView ignition = (TextView) v.findViewById(R.id.dialog_location_with_ui_body_ignition_text);
		ignition.setText(parentActivity.getString(simpleLocation.isIgnitionOn() ? R.string.state_on : R.string.state_off));
		ignitionWrapper.setVisibility(View.VISIBLE);
		return v;
	}

	/**
	 * Litres are preferred when positive, then the percentage when positive. Zero, negative or
	 * null values count as missing, and the section stays hidden when neither applies or there is
	 * no fuel info. For example, 0 litres and 35 percent shows the percentage followed by "%".
	 */
	public View initDialogBodyViewFuelLevel(View v) {
		String fuelLevelAsString = "";
		if (mLastFuelInfo != null) {
			if ((mLastFuelInfo.getFuelLevel() != null) && (mLastFuelInfo.getFuelLevel() > 0.0)) {
				fuelLevelAsString = mLastFuelInfo.getFuelLevel() +" "+ parentActivity.getString(R.string.liter_label) ;
			}
			else {
				if ((mLastFuelInfo.getFuelLevelPercentage() != null) && (mLastFuelInfo.getFuelLevelPercentage() > 0.0)) {
					fuelLevelAsString = mLastFuelInfo.getFuelLevelPercentage() + "%";
				}
			}
		}
		if (!TextUtils.isEmpty(fuelLevelAsString)) {
			View fuelLevelwrapper = v.findViewById(R.id.dialog_location_with_ui_body_fuel_level_wrapper);
			TextView ignition = (TextView) v.findViewById(R.id.dialog_location_with_ui_body_fuel_level_text);
			ignition.setText(String.valueOf(fuelLevelAsString));
			fuelLevelwrapper.setVisibility(View.VISIBLE);
		}
		return v;
	}

	/**
	 * The formatted address is parsed as HTML, so its markup is rendered styled rather than shown
	 * as text.
	 */
	public View initDialogBodyViewAddress(View v) {
		View addressWrapper = v.findViewById(R.id.dialog_location_with_ui_body_address_wrapper);
		if (simpleLocation.getFormattedAddress() != null) {
			Spanned address = StringUtils.fromHtml(simpleLocation.getFormattedAddress());
			TextView addressView = (TextView) v.findViewById(R.id.dialog_location_with_ui_body_address_text);
			addressView.setText(address);
			addressWrapper.setVisibility(View.VISIBLE);
		}
		return v;
	}

	/**
	 * Fires for both the down and the up event of a key, so nulling the task makes the second pass
	 * skip the cancel. Returning false leaves the dialog's own key handling in place.
	 */
	private class WaitDialogOnKeyListener implements DialogInterface.OnKeyListener {
		private QuatenusLocationWithUI quatenusLocationWithUI;
		
		public WaitDialogOnKeyListener (QuatenusLocationWithUI quatenusLocationWithUI) {
			this.quatenusLocationWithUI = quatenusLocationWithUI;
		}
		
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (quatenusLocationWithUI.loadLocationAsyncTask != null) {
					if (!quatenusLocationWithUI.loadLocationAsyncTask.isCancelled()) {
						// After cancel, onCancelled runs instead of onPostExecute when
						// doInBackground returns, so the wait dialog is dismissed there and no
						// detail dialog opens.
						quatenusLocationWithUI.loadLocationAsyncTask.cancel(true);
						quatenusLocationWithUI.loadLocationAsyncTask = null;
					}
				}
				
				quatenusLocationWithUI.simpleLocation = null;
			}
	        return false;
	    }
	}
	
	/**
	 * Loads everything the dialog needs for locationId off the UI thread, showing a wait dialog
	 * meanwhile. onPostExecute opens the dialog only for a valid detail.
	 */
	private class LoadLocationAsyncTask extends AsyncTask<Void, Void, Void> {
		private QuatenusLocationWithUI quatenusLocationWithUI;

		public LoadLocationAsyncTask (QuatenusLocationWithUI quatenusLocationWithUI)
		{
			this.quatenusLocationWithUI = quatenusLocationWithUI;
		}

		@Override
		// can use UI thread here
		protected void onPreExecute() {
			if (!quatenusLocationWithUI.parentActivity.isFinishing()) {
					// The message is built from three strings as "%s %s. %s...". The four-argument
					// show leaves the dialog indeterminate and not cancelable, so the back key
					// reaches WaitDialogOnKeyListener.
					this.quatenusLocationWithUI.waitDialog = ProgressDialog.show (
					this.quatenusLocationWithUI.parentActivity, 
					"", 
					String.format("%s %s. %s...", 
							this.quatenusLocationWithUI.parentActivity.getString(R.string.msg_load),
							this.quatenusLocationWithUI.parentActivity.getString(R.string.db_ent_location),
							this.quatenusLocationWithUI.parentActivity.getString(R.string.msg_wait)),
	                true);

				this.quatenusLocationWithUI.waitDialog.setOnKeyListener(new WaitDialogOnKeyListener(this.quatenusLocationWithUI));
			}
		}
		
		@Override
		// automatically done on worker thread (separate from UI thread)
		protected Void doInBackground(Void... params) {
			Context context = quatenusLocationWithUI.parentActivity.getApplicationContext();

			quatenusLocationWithUI.simpleLocation = new LocationDetailSimple ();
			quatenusLocationWithUI.simpleLocation.load(quatenusLocationWithUI.parentActivity, quatenusLocationWithUI.dialogPreferences, quatenusLocationWithUI.locationId);
			
			// Falls back to reverse geocoding from the detail's coordinates when the loaded
			// address is null or empty.
			if (quatenusLocationWithUI.simpleLocation.getFormattedAddress() == null || quatenusLocationWithUI.simpleLocation.getFormattedAddress().length() == 0) {
				ReverseGeoCode reverseGeoCode = new ReverseGeoCode ();
				reverseGeoCode.load(context, quatenusLocationWithUI.simpleLocation.getLatitude(), quatenusLocationWithUI.simpleLocation.getLongitude());		
				quatenusLocationWithUI.simpleLocation.setFormattedAddress(reverseGeoCode.getAddress());
			}

			// Runs the user load synchronously on this worker thread. onPostExecute then calls
			// showDialog directly rather than showDialogInUi, so a missing user only hides the
			// user section.
			quatenusLocationWithUI.loadUserAsync(quatenusLocationWithUI.parentActivity.getBaseContext(), quatenusLocationWithUI.simpleLocation);
			ApplicationPreferences prefs = MyCarApplicationPreferences.getInstance(context).getAppPreferences();
			// Asks for the last fuel info of this single location id. The first entry is kept, and
			// an empty list clears any info passed to showDialog.
			LocationGetLastFuelInfoMobileTicketLoader locationGetLastFuelInfoMobileTicketLoader = new LocationGetLastFuelInfoMobileTicketLoader(prefs.getCompanyId(), null, new long[]{
					quatenusLocationWithUI.locationId
			});
			List<LastFuelInfo> roSet = locationGetLastFuelInfoMobileTicketLoader.load(context, prefs, false, true, null);

			if (roSet.size() > 0) {
				quatenusLocationWithUI.mLastFuelInfo = roSet.get(0);
			} else {
				quatenusLocationWithUI.mLastFuelInfo = null;
			}
			return null;
		}

		@Override
		// can use UI thread here
		protected void onPostExecute(final Void unused) {
			// The dialog is built, only for a valid detail, before the wait dialog is dismissed.
			// A dismiss failure is swallowed so it cannot stop the result from showing.
			if (this.quatenusLocationWithUI.simpleLocation != null && this.quatenusLocationWithUI.simpleLocation.isValid()) {
				this.quatenusLocationWithUI.showDialog();
			}
			
			try
			{
				this.quatenusLocationWithUI.waitDialog.dismiss();
			}
			catch (Exception e)
			{
				// erro a fechar o dialog
			}
		}
		
		/**
		 * Runs instead of onPostExecute after the back key cancels the task; it only dismisses the
		 * wait dialog, and any failure there is ignored.
		 */
		@Override
		protected void onCancelled ()
		{
			super.onCancelled();
			
			try
			{
				this.quatenusLocationWithUI.waitDialog.dismiss();
			}
			catch (Exception e)
			{
				// erro a fechar o dialog
			}
		}
	}

	/**
	 * Runs on the calling thread and blocks until the loads finish; it does nothing when user is
	 * already set. The first load overload may throw NetworkOnMainThreadException when called on
	 * the main thread; that is logged, and the second overload is tried whenever the first found
	 * nothing. The first user found is kept, and an empty result leaves user null.
	 */
	public void loadUserAsync(Context context, LocationDetailSimple simpleLocation) {
		if (user == null) {
			Collection<QuatenusCompanyUser> mCollection = new ArrayList<QuatenusCompanyUser>();
			QuatenusCompanyUserTicket mTicketLoader = new QuatenusCompanyUserTicket(simpleLocation.getUserId());

			try {
				Collection<QuatenusCompanyUser> localmCollection = mTicketLoader.load(context, ApplicationPreferences.getInstance(), true, false, false, null);
				mCollection.addAll(localmCollection);
			} catch (NetworkOnMainThreadException e) {
				// falls back to the load below
				LogUtils.printException(e, false);
			}

			if (mCollection.isEmpty()) {
				Collection<QuatenusCompanyUser> localmCollection = mTicketLoader.load(context, ApplicationPreferences.getInstance(), null);
				mCollection.addAll(localmCollection);
			}

			if (!mCollection.isEmpty()) {
				user = mCollection.iterator().next();
			}


		}
	}

	/**
	 * Produces the user's avatar: the cached image, then a fetch from the server followed by a
	 * second read, then the default icon. When rounding is on, the image is cropped to a centred
	 * square and drawn as a circle.
	 */
	private class DownloadUserImageTask extends AsyncTask<Void, Void, Drawable> {
		private ImageView imageView;
		private Context context;
		private int userId;
		private final boolean roundImage;


		public DownloadUserImageTask(Context context, ImageView imageView, int userId, boolean roundImage) {
			this.imageView = imageView;
			this.context = context;
			this.userId = userId;
			this.roundImage = roundImage;
		}

		@Override
		protected Drawable doInBackground(Void... urls) {
			ServiceFactory serviceFactory = ServiceFactory.getInstance();
			Drawable image = null;

			ImageManager imageManager;
			if (serviceFactory != null && (imageManager = serviceFactory.getService(ImageManager.class, context)) != null) {
				image = imageManager.getImage(0, userId, ImageTargetType.USER, false);
				if (image == null) {
					imageManager.fetchImageForObject(ApplicationPreferences.getInstance(context).getUrl() + "/quatenus10/QDats/FileDownload", 0, userId, ImageTargetType.USER);
					image = imageManager.getImage(0, userId, ImageTargetType.USER, false);
				}
			}
			if (image == null) {
				image = ContextCompat.getDrawable(context, R.drawable.user_icon_default);
			}

			if (roundImage) {
				Bitmap bitmap;
				bitmap = ImageUtils.drawableToBitmap(image);
				int deltaWidth = 0;
				int deltaHeight = 0;
				// With an intrinsic size of 120 by 80, deltaWidth is (120 - 80) / 2 = 20, so 20
				// pixels are cut from each side of the bitmap's width.
				if (image.getIntrinsicWidth() != image.getIntrinsicHeight()) {
					if (image.getIntrinsicWidth() > image.getIntrinsicHeight()) {
						deltaWidth =(image.getIntrinsicWidth() - image.getIntrinsicHeight()) / 2;
					} else {
						deltaHeight = (image.getIntrinsicHeight() - image.getIntrinsicWidth()) / 2;
					}
					bitmap = Bitmap.createBitmap(bitmap, deltaWidth, deltaHeight, bitmap.getWidth() - 2*deltaWidth, bitmap.getHeight() - 2*deltaHeight);
				}
				RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
				try {
					roundedDrawable.setAntiAlias(true);
					// A radius of half the larger side, for example 40 for an 80-pixel square,
					// turns the square into a circle.
					roundedDrawable.setCornerRadius(Math.max(bitmap.getWidth(), bitmap.getHeight()) / 2.0f);
					image = roundedDrawable;
				}
				catch (NullPointerException e) {}
			}

			return image;
		}

		@Override
		protected void onPostExecute(Drawable result) {
			// Writes into the view captured at construction, even if its dialog has closed.
			imageView.setImageDrawable(result);
		}
	}

	/**
	 * Loads the event image for a location from the cache directory, fetching it once into that
	 * directory when it is missing. The image is hidden while loading and hidden again if nothing
	 * is found.
	 */
	private class EventImageFetcherTask extends AsyncTask<Void, Void, Drawable> {

		private final ImageView mImageView;
		private final ImageManager mImageManager;
		private final long mLocationId;
		private final Context mContext;
		private View mIvEventProgress;

		/**
		 * The same 512 by 512 size is passed to the fetch and to the decode.
		 */
		private static final int HEIGHT = 512;
		private static final int WIDTH = 512;

		public EventImageFetcherTask(Context context, ImageView imageView, View progressView, long locationId) {
			mContext = context;
			mImageView = imageView;
			mIvEventProgress = progressView;
			mLocationId = locationId;
			mImageManager = new ImageManager(context);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mImageView.setVisibility(View.GONE);
			mIvEventProgress.setVisibility(View.VISIBLE);
		}

		@Override
		protected Drawable doInBackground(Void... params) {
			LogUtils.log(3, "EventImageFetcher", "loading: " + mLocationId);
			Drawable drawable = getEventImageDrawableOrNull(mContext, mImageManager, mLocationId);
			// A negative id skips the download, so only the cache is read.
			if ((mLocationId >= 0) && (drawable == null)) {
				LogUtils.log(3, "EventImageFetcher", "downloading: " + mLocationId);
				mImageManager.fetchLocationImageForObjectInPath(mContext.getCacheDir().getPath(), mLocationId, HEIGHT, WIDTH, true, "", false);
				drawable = getEventImageDrawableOrNull(mContext, mImageManager, mLocationId);
			}

			return drawable;
		}

		@Override
		protected void onPostExecute(Drawable result) {
			mImageView.setImageDrawable(result);
			mIvEventProgress.setVisibility(View.GONE);
			if (result == null) {
				mImageView.setVisibility(View.GONE);
			} else {
				mImageView.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * Builds the cache path from the id, for example location 42 gives "42.png" in the app's
		 * cache directory.
		 */
		public Drawable getEventImageDrawableOrNull(Context context, ImageManager imageManager, long locationId) {
			String filePath = context.getCacheDir() + "/" + locationId + ".png";
			return imageManager.getImageFromPath(filePath, HEIGHT, WIDTH);
		}
	}

	/**
	 * Reads the user's phone number at click time and passes it with the activity to
	 * IntentPerformer.
	 */
	private class PhoneOnCLickListener implements View.OnClickListener{
		QuatenusLocationWithUI quatenusLocationWithUI;
		public PhoneOnCLickListener(QuatenusLocationWithUI quatenusLocationWithUI){
			this.quatenusLocationWithUI = quatenusLocationWithUI;
		}

		@Override
		public void onClick(View v) {
			IntentPerformer.performCallStatic(quatenusLocationWithUI.parentActivity,quatenusLocationWithUI.user.getPhoneNumber());
		}
	}

	/**
	 * Uses the same phone number as the call action, for an SMS.
	 */
	private class SmsOnCLickListener implements View.OnClickListener{
		QuatenusLocationWithUI quatenusLocationWithUI;
		public SmsOnCLickListener(QuatenusLocationWithUI quatenusLocationWithUI){
			this.quatenusLocationWithUI = quatenusLocationWithUI;
		}

		@Override
		public void onClick(View v) {
			IntentPerformer.performSMSStatic(quatenusLocationWithUI.parentActivity,quatenusLocationWithUI.user.getPhoneNumber());
		}
	}

	/**
	 * Reads the user's email address at click time and passes it to IntentPerformer.
	 */
	private class MailOnCLickListener implements View.OnClickListener{
		QuatenusLocationWithUI quatenusLocationWithUI;
		public MailOnCLickListener(QuatenusLocationWithUI quatenusLocationWithUI){
			this.quatenusLocationWithUI = quatenusLocationWithUI;
		}

		@Override
		public void onClick(View v) {
			IntentPerformer.performEmailStatic(quatenusLocationWithUI.parentActivity,quatenusLocationWithUI.user.getEmail(),"");
		}
	}

	/**
	 * Toggles the given swipe layout open or closed with animation.
	 */
	private class OnSwipeClickListener implements View.OnClickListener {

		SwipeLayout swipeLayout;
		public OnSwipeClickListener(SwipeLayout swipeLayout){
			this.swipeLayout = swipeLayout;
		}
		@Override
		public void onClick(View view) {
			swipeLayout.toggle(true);
		}
	}

	/**
	 * Switches the button icon to swipe_right when the layout opens and to swipe_left when it
	 * closes; the other callbacks do nothing.
	 */
	private class UserNameSwipeListener implements SwipeLayout.SwipeListener {
		ImageButton swipeButton;
		public UserNameSwipeListener(ImageButton button){
			this.swipeButton = button;
		}
		@Override
		public void onStartOpen(SwipeLayout layout) {

		}

		@Override
		public void onOpen(SwipeLayout layout) {
			swipeButton.setImageResource(R.drawable.swipe_right);
		}

		@Override
		public void onStartClose(SwipeLayout layout) {

		}

		@Override
		public void onClose(SwipeLayout layout) {
			swipeButton.setImageResource(R.drawable.swipe_left);

		}

		@Override
		public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

		}

		@Override
		public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

		}
	}

	/**
	 * The constructor reads the user id from simpleLocation, so that field must be set first. A
	 * quick load is tried on the UI thread, and the wait dialog and background load are used only
	 * if it finds nothing.
	 */
	private class LoadUserAsyncTask extends AsyncTask<Void, Void, Void> {
		private QuatenusLocationWithUI quatenusLocationWithUI;
		private List<QuatenusCompanyUser> mCollection;
		private QuatenusCompanyUserTicket mTicketLoader;

		public LoadUserAsyncTask(QuatenusLocationWithUI quatenusLocationWithUI) {
			this.quatenusLocationWithUI = quatenusLocationWithUI;
			mCollection = new ArrayList<QuatenusCompanyUser>();
			mTicketLoader = new QuatenusCompanyUserTicket(quatenusLocationWithUI.simpleLocation.getUserId());
		}

		@Override
		// can use UI thread here
		protected void onPreExecute() {
			// With a finishing activity, both the quick load and the wait dialog are skipped, and
			// doInBackground still loads the user.
			if (!quatenusLocationWithUI.parentActivity.isFinishing()) {
				try {
					Collection<QuatenusCompanyUser> localmCollection = mTicketLoader.load(quatenusLocationWithUI.parentActivity.getBaseContext(), ApplicationPreferences.getInstance(), true, false, false, null);
					mCollection.addAll(localmCollection);
				} catch (NetworkOnMainThreadException e) {
					// loaded in doInBackground instead
					LogUtils.printException(e, false);
				}

				if (mCollection.isEmpty()) {
					// Replaces the field, whose previous dialog showDialogInUi already dismissed.
					this.quatenusLocationWithUI.waitDialog = ProgressDialog.show(
							this.quatenusLocationWithUI.parentActivity,
							"",
							String.format("%s %s. %s...",
									this.quatenusLocationWithUI.parentActivity.getString(R.string.msg_load),
									this.quatenusLocationWithUI.parentActivity.getString(R.string.dlg_lbl_user),
									this.quatenusLocationWithUI.parentActivity.getString(R.string.msg_wait)),
							true);
				}
			}
		}

		@Override
		// automatically done on worker thread (separate from UI thread)
		protected Void doInBackground(Void... params) {
			// Runs the second load overload only when the quick load on the UI thread found
			// nothing.
			if (mCollection.isEmpty()) {
				Collection<QuatenusCompanyUser> localmCollection = mTicketLoader.load(quatenusLocationWithUI.parentActivity.getBaseContext(), ApplicationPreferences.getInstance(), null);
				mCollection.addAll(localmCollection);
			}

			if (!mCollection.isEmpty()) {
				quatenusLocationWithUI.user = mCollection.iterator().next();
			}

			return null;
		}

		@Override
		// can use UI thread here
		protected void onPostExecute(final Void unused) {
			if (quatenusLocationWithUI.waitDialog != null && quatenusLocationWithUI.waitDialog.isShowing ()) {
				quatenusLocationWithUI.waitDialog.dismiss();
			}
			// Opens the dialog even when no user was found; showDialog checks again whether the
			// activity is finishing.
			quatenusLocationWithUI.showDialog();
		}
	}

	/**
	 * Opens street view at the detail's coordinates narrowed to float, and does nothing after the
	 * back key has cleared the detail.
	 */
	private class StreetViewListener implements DialogInterface.OnClickListener {
		private QuatenusLocationWithUI quatenusLocationWithUI;
		public StreetViewListener(QuatenusLocationWithUI quatenusLocationWithUI)
		{
			this.quatenusLocationWithUI = quatenusLocationWithUI;
		}
		@Override
		public void onClick(DialogInterface dialogInterface, int i) {
			if (quatenusLocationWithUI.simpleLocation!=null) {
                IntentUtils.openStreetView(quatenusLocationWithUI.parentActivity,
                        (quatenusLocationWithUI.simpleLocation.getLatitude()).floatValue(),
                        (quatenusLocationWithUI.simpleLocation.getLongitude()).floatValue());
            }
		}
	}

	/**
	 * Passes the map and point given to showDialog, the share strings and the clicked view to
	 * ShareUtils.shareMap.
	 */
	private class ShareOnClickListener implements View.OnClickListener
	{
		private QuatenusLocationWithUI quatenusLocationWithUI;
		public ShareOnClickListener(QuatenusLocationWithUI quatenusLocationWithUI)
		{
			this.quatenusLocationWithUI = quatenusLocationWithUI;
		}
		@Override
		public void onClick(View view) {
			ShareUtils.shareMap(quatenusLocationWithUI.parentActivity, quatenusLocationWithUI.point, quatenusLocationWithUI.map, quatenusLocationWithUI.buildStringsForShare(),view);
		}
	}

	/**
	 * Checks for a radar again at click time and centres it on this location; an unregistered
	 * observer is ignored.
	 */
	private class RadarListener implements DialogInterface.OnClickListener {
		private QuatenusLocationWithUI quatenusLocationWithUI;
		public RadarListener(QuatenusLocationWithUI quatenusLocationWithUI)
		{
			this.quatenusLocationWithUI = quatenusLocationWithUI;
		}
		@Override
		public void onClick(DialogInterface dialogInterface, int i) {
			try {
				if (MyCarBaseObserver.getInstance().hasRadar()) {
					MyCarBaseObserver.getInstance().showRadarOnCenter(quatenusLocationWithUI.parentActivity, quatenusLocationWithUI);
				}
			} catch (MyCarBaseObserverNotRegisteredException ignore) {
			}
		}
	}
}
