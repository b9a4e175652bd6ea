/*
 * Shows the signed-in user's current state and a grid of selectable states, and records a state
 * change when one is tapped. Loading runs on a background thread that posts back through
 * finalLoadHandler. A tap goes ahead only once a recent non-mock location is known and
 * gpsDateChecked is true. gpsDateChecked is set by automatic time settings, a clock reading from
 * RTCUtils, NMEA sentences, or a two-second timeout. The chosen state then goes through a notes
 * dialog, becomes one or two NewUserState records stored by a worker thread, and finalSaveResults
 * updates preferences and starts sending pending states. Location, date-check flags and the shared
 * result object are fields written by these callbacks and threads in turn.
 */
package com.talroro.professional.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.Configuration;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.dornevan.IApplicationMetaProperties;
import com.dornevan.activity.QuatenusFlatActivity;
import com.dornevan.dal.ImageTargetType;
import com.dornevan.dal.QuatenusPermission;
import com.dornevan.managers.ImageManager;
import com.dornevan.mycarbase.database.helper.NewUserStatesHelper;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.mycarbase.task.SendPendingStatesAsyncTask;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.userstate.dataobj.MacroUserState;
import com.dornevan.userstate.dataobj.NewUserState;
import com.dornevan.userstate.dataobj.NewUserStateSendResult;
import com.dornevan.userstate.dataobj.UserStateGrid;
import com.dornevan.userstate.dataobj.UserStateInfo;
import com.dornevan.userstate.room.utils.UserStatesRoomUtils;
import com.dornevan.userstate.ticket.loaders.QuatenusCompanyUserStateGridTicketLoader;
import com.dornevan.userstate.ticket.loaders.QuatenusMacroUserStateTicketLoader;
import com.dornevan.userstate.ui.UserChangeStateConfirmNotifyActivity;
import com.dornevan.userstate.utils.UserStateUtils;
import com.dornevan.utils.ColorUtils;
import com.dornevan.utils.Constants;
import com.dornevan.utils.DateUtils;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.MessageBox;
import com.dornevan.utils.RTCUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.talroro.professional.adapters.StateAdapter;
import com.talroro.professional.view.StateView;
import com.zenverio.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements LocationListener to receive platform GPS and network fixes, and RTCUtilsListener so
 * that RTCUtils.read() reports back through onRTCReaded.
 */
public class UserChangeStateGridActivity extends QuatenusFlatActivity implements
		LocationListener, RTCUtils.RTCUtilsListener
{

	/**
	 * Names the source that confirmed the device date; its one-letter code is written into each
	 * record's internal notes under "T. Chk".
	 */
	private enum TipoData
	{
		CONFIGURATION("C", "Configuration"),
		RTC("R", "Real Time Clock"),
		NMEA("N", "NMEA command"),
		TIMEOUT("T", "By Timeout");

		private String descricao;
		private String codigo;

		TipoData(String codigo, String descricao)
		{
			this.descricao = descricao;
			this.codigo = codigo;
		}

		public String getDescricao()
		{
			return descricao;
		}

		public String getCodigo()
		{
			return codigo;
		}
	}

	/**
	 * Stays TIMEOUT unless verifyDateConfiguration, onRTCReaded or processNMEA replaces it, and
	 * each of those replaces it only while gpsDateChecked is true.
	 */
	private TipoData tipoData  = TipoData.TIMEOUT;

	/**
	 * Minimum time and distance between updates, used for both the GPS and the network provider.
	 */
	private static final long GPS_UPDATE_TIME_MILLIS = 30000;
	private static final float GPS_UPDATE_DISTANCE_METERS = 100;

	/**
	 * Largest accepted gap, in milliseconds, between a GPS or RTC time and the device clock:
	 * 4,500,000 ms is 75 minutes.
	 */
	private static final int NMEA_REGISTRIES_OVER_DATE_OFFSET = 4500000;
	/**
	 * Request code for the location-settings resolution dialog; onActivityResult closes the
	 * activity when that dialog does not return RESULT_OK.
	 */
	private static int REQUEST_CODE_GPS = 1001;
	/**
	 * After this many NMEA messages of any kind, the date check counts as passed even if none of
	 * them carried a usable date.
	 */
	private static final int NMEA_COMMANDS_MAX = 10;


	/**
	 * True while a tap is being handled, so further taps are ignored until the location read
	 * succeeds or fails.
	 */
	boolean validatingUserState = false;
	/**
	 * 15 minutes in milliseconds; older fixes are rejected in onLocationChanged and again in
	 * changeUserState.
	 */
	private static long MAX_LOCATION_DELAY = 15 * 60 * 1000;

	/**
	 * startupType 0 makes the back key go to the home screen; when the extra is missing,
	 * initActivity falls back to 1.
	 */
	public static Intent getInstanceIntent(Context context, int startupType)
	{
		Intent it = new Intent(context, UserChangeStateGridActivity.class);
		it.putExtra("com.dornevan.userstate.contract.IUserChangeState.PARCEL_STARTUP_TYPE", startupType);
		return it;
	}

	private Context context;
	private UserStateInfo uStateInfo;
	private GridView stateGridView;
	private ImageView imageViewPhoto;
	private TextView textViewUserName, textViewCurrState,textViewCurrStateDate;
	private LinearLayout layoutPhoto;
	private NewUserStateSendResult result;
	private List<MacroUserState> macroStatesList;
	private List<UserStateGrid> statesList, filteredStatesList;
	private int startupType;
	private SendPendingStatesAsyncTask mSendPendingStatesTask;


	private FusedLocationProviderClient fusedLocationClient;
	/**
	 * Gate checked by changeUserState before any state can be sent.
	 */
	private boolean gpsDateChecked = false;
	/**
	 * Keeps verifyDate from stacking several date-error dialogs while NMEA messages keep arriving.
	 */
	private boolean hasGPSErrorShowned = false;
	/**
	 * createNewUserState takes the start time from this calendar only when dateAsChanged is true;
	 * otherwise it uses the current time.
	 */
	private Calendar eventCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.getDefault());
	private boolean dateAsChanged = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy()
	{
		// cancel(false) does not interrupt a send already running. Location and NMEA listeners are
		// removed afterwards so no callbacks reach the destroyed activity.
		if (mSendPendingStatesTask != null)
			mSendPendingStatesTask.cancel(false);

		super.onDestroy();

		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			removeNmeaListener(locationManager);
		}
	}

	@Override
	public void onBackPressed()
	{
		// Launched with startupType 0, back sends the user to the home screen before the activity
		// finishes.
		if (startupType == 0)
		{
			finishActivityByType();
		}
		else
		{
			super.onBackPressed();
		}
	}


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A declined location-settings prompt closes the screen, because a state change cannot go
		// ahead without a location.
		if (requestCode == REQUEST_CODE_GPS && resultCode != RESULT_OK)
		{
			finish();
		}
	}

	/**
	 * Checks the device settings against a high-accuracy request (10 s interval, 5 s fastest).
	 * Only a resolvable failure triggers the system prompt, whose answer arrives in
	 * onActivityResult; a success or an unresolvable failure does nothing.
	 */
	private void showGPSDialog()
	{
		LocationRequest locationRequest = LocationRequest.create()
				.setInterval(10000)
				.setFastestInterval(5000)
				.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

		LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
				.addLocationRequest(locationRequest);

		SettingsClient client = LocationServices.getSettingsClient(UserChangeStateGridActivity.this);

		Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());
		task.addOnFailureListener(UserChangeStateGridActivity.this, e -> {
			if (e instanceof ResolvableApiException)
			{
				try {
					ResolvableApiException resolvable = (ResolvableApiException) e;
					resolvable.startResolutionForResult(UserChangeStateGridActivity.this, REQUEST_CODE_GPS);

				} catch (IntentSender.SendIntentException sendEx) {

				}
			}
		});
	}

	@Override
	public void initActivity(Bundle savedInstanceState)
	{
		// Saved state is copied first and intent extras second, so an extra overrides a saved
		// value with the same key.
		Bundle b = new Bundle();
		if (savedInstanceState != null)
		{
			b.putAll(savedInstanceState);
		}
		if ((getIntent() != null) && (getIntent().getExtras() != null))
		{
			b.putAll(getIntent().getExtras());
		}
		setStartupType(b.getInt("com.dornevan.userstate.contract.IUserChangeState.PARCEL_STARTUP_TYPE", 1));
		
		// load user data and states
		uStateInfo = UserStateUtils.readLastUserState(this, AppPrefs.get().getUserId());
		// Placeholder result until a dialog confirmation replaces it.
		result = new NewUserStateSendResult();
		context = getApplicationContext();

		View view = findViewById(R.id.btn_pending_states);
		// The pending-states button is shown and wired only when stored unsent states exist;
		// otherwise its layout visibility is left unchanged.
		if (NewUserStatesHelper.getAllCount() > 0) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent it = new Intent(view.getContext(), UserChangeStatePendingActivity.class);
					view.getContext().startActivity(it);
				}
			});
			view.setVisibility(View.VISIBLE);
		}

		// retrieve ui components
		this.stateGridView = (GridView)findViewById(R.id.states_gridView);
		this.imageViewPhoto = (ImageView)findViewById(R.id.imgview_photo);
		this.textViewUserName = (TextView)findViewById(R.id.txtview_username);
		this.textViewCurrState = (TextView)findViewById(R.id.txtview_currstate);
		this.textViewCurrStateDate = (TextView)findViewById(R.id.txtview_currstate_date);
		this.layoutPhoto = (LinearLayout)findViewById(R.id.layout_photo);
		// With no last user state, the header is not filled and no states are loaded, so the grid
		// stays empty.
		if(uStateInfo != null)
		{
			updateUserGraphicComponents(uStateInfo.getUserId());
			this.loadThread = new Thread(this.loadUserStates, "loadUserStates");
			this.loadThread.start();
		}
		// This may already mark the date as checked, in which case no progress dialog is shown.
		verifyDateConfiguration();

		if (!gpsDateChecked)
			beginProgressDialogMessageOnly(getString(R.string.verifying_configuration));

		// After 2 s, if neither NMEA nor RTC produced a date, the check passes with tipoData still
		// TIMEOUT. If a date did arrive but was out of range, gpsDateChecked stays false and taps
		// show the no-location message.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!hasFoundDateOnNmea)
					gpsDateChecked = true;

				finishProgressDialog();
			}
		}, 2000);


		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if (locationManager != null) {
			// Both providers are registered when present, but the NMEA listener only goes with the
			// GPS provider.
			List<String> providers = locationManager.getAllProviders();
			if (providers.contains(LocationManager.GPS_PROVIDER)) {
				locationManager.requestLocationUpdates(
						LocationManager.GPS_PROVIDER,
						GPS_UPDATE_TIME_MILLIS,
						GPS_UPDATE_DISTANCE_METERS,
						this);

				addNmeaListener(locationManager);
			}

			if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
				locationManager.requestLocationUpdates(
						LocationManager.NETWORK_PROVIDER,
						GPS_UPDATE_TIME_MILLIS,
						GPS_UPDATE_DISTANCE_METERS,
						this);
			}



			// Seeds the location from the last known GPS fix, else the network fix;
			// onLocationChanged still drops mock or stale fixes.
			if (mCurrentLocation == null) {
				Location last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if (last == null)
					last = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

				if (last != null)
					onLocationChanged(last);
			}
		}


		// The clock offset arrives later through onRTCReaded.
		RTCUtils rtcUtils = new RTCUtils(this);
		rtcUtils.read();

		// Last fallback: the fused provider's last location is taken as it is, and changeUserState
		// still checks its age before use.
		if (mCurrentLocation == null) {
			fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
			if (fusedLocationClient != null)
				fusedLocationClient.getLastLocation()
						.addOnSuccessListener(this, new OnSuccessListener<Location>() {
							@Override
							public void onSuccess(Location location) {
								// Got last known location. In some rare situations this can be null.
								if (location != null) {
									mCurrentLocation = location;
								}
							}
						});
		}
	}

	private void verifyDateConfiguration() {
		// Both automatic time and automatic time zone must be on for the device clock to count as
		// correct.
		if (isTimeAutomatic() && isTimeZoneAutomatic()) {
			gpsDateChecked = true;
			tipoData = TipoData.CONFIGURATION;
		}
	}

	/**
	 * Reads Settings.Global from API 17 and Settings.System before it; a missing value defaults to
	 * 0, which reads as manual.
	 */
	private boolean isTimeZoneAutomatic() {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				return Settings.Global.getInt(getApplicationContext().getContentResolver(),
						Settings.Global.AUTO_TIME_ZONE, 0) == 1;
			} else {
				return Settings.System.getInt(getApplicationContext().getContentResolver(),
						Settings.System.AUTO_TIME_ZONE, 0) == 1;
			}
	}

	private boolean isTimeAutomatic() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			return Settings.Global.getInt(getApplicationContext().getContentResolver(),
					Settings.Global.AUTO_TIME, 0) == 1;
		} else {
			return Settings.System.getInt(getApplicationContext().getContentResolver(),
					Settings.System.AUTO_TIME, 0) == 1;
		}
	}

	private void finishActivityByType()
	{
		if (startupType == 0)
		{
			// Launches the home screen as a new task before this activity finishes.
			Intent in = new Intent(Intent.ACTION_MAIN);
			in.addCategory(Intent.CATEGORY_HOME);
			in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			startActivity(in);
		}
		finish();
	}

	/**
	 * Performs actions after user state saving.
	 */
	private void finishSaving()
	{
		// write and broadcast user state to others modules
		if (this.result.getUserId() > 0)
		{
			// Runs on the UI thread through finalSaveResults. userId is above 0 once at least one
			// record was stored, even if a later record failed.
			UserStateInfo.writeToSharedPreferences(this.context, this.result);
			UserStateUtils.broadcastToRefresh(this.context);
		}
		// auto send pending states if there is success result
		if (this.result.isSuccess())
		{
			// send pending states thread
			this.mSendPendingStatesTask = new SendPendingStatesAsyncTask(this.context.getApplicationContext(), null);
			// The task gets the application context rather than the activity; onDestroy cancels
			// it.
			this.mSendPendingStatesTask.execute();
		}
		else
		{
			// show error and reload user state
			DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
				// Dismissing the error also closes the activity.
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					finish();
				}
			};
			MessageBox.msgBoxOk(this, applicationMetaProperties.getApplicationName(), this.result.getErrorMessage(), okListener);
			if (this.uStateInfo != null)
			{
				// Example: with two records, if the first is stored and the second fails, userId
				// is set but isSuccess is false, so these fields are copied here as well as
				// written above.
				if (this.result.getUserId() > 0)
				{
					this.uStateInfo.setUserMacroStateCode(this.result.getUserMacroStateCode());
					this.uStateInfo.setUserMacroStateColor(this.result.getUserMacroStateColor());
					this.uStateInfo.setUserMacroStateDescription(this.result.getUserMacroStateDescription());
					this.uStateInfo.setUserStateAction(this.result.getUserStateAction());
					this.uStateInfo.setUserStateCode(this.result.getUserStateCode());
					this.uStateInfo.setUserStateColor(this.result.getUserStateColor());
					this.uStateInfo.setUserMacroStateColor(this.result.getUserStateColor());
					this.uStateInfo.setUserStateConfigurationId(this.result.getUserStateConfigurationId());
					this.uStateInfo.setUserStateUTCDateEpoch(this.result.getUserStateUTCDateEpoch());
					this.uStateInfo.setUserStateDescription(this.result.getUserStateDescription());
				}
				// This rereads uStateInfo from shared preferences, which replaces the in-memory
				// fields just copied.
				updateUserGraphicComponents(this.uStateInfo.getUserId());
			}
		}
	}

	/**
	 * Shows the notes dialog for the selected state.
	 * @param currentSelectedState - selected state
	 * @param preCurrentState - state the user is currently in
	 */

	public void sendUserStateChange(UserStateGrid currentSelectedState, UserStateGrid preCurrentState)
	{
		// A null selection does nothing.
		if (currentSelectedState != null) {
			String message = currentSelectedState.getStateDescription();

			// When the tapped state is the one the user is already in, the dialog title becomes
			// the description of a state whose parent is that state; if several match, the last
			// one wins.
			if (preCurrentState != null && currentSelectedState.getUserStateConfigurationId()
					== preCurrentState.getUserStateConfigurationId()) {
				for (UserStateGrid s: statesList)
					if (preCurrentState.getUserStateConfigurationId() == s.getParentUserStateConfigurationId())
						message = s.getStateDescription();
			}

			showCommentsDialog(currentSelectedState, message, preCurrentState);
		}
	}

	private NewUserState createNewUserState(UserStateGrid nextCurrentState) {

		if (nextCurrentState == null)
			return null;

		// Fetched again from ServiceFactory for the application tag set below.
		applicationMetaProperties = ServiceFactory.getInstance().getService(IApplicationMetaProperties.class);

		NewUserState newUserState = new NewUserState();
		newUserState.setUserId(uStateInfo.getUserId());
		newUserState.setUserStateConfigurationId(nextCurrentState.getUserStateConfigurationId());

		// Start time is in seconds: the current UTC milliseconds plus the configured zone's
		// offset. Example: 1,000,000,000,000 ms with a 3,600,000 ms offset gives 1,000,003,600.
		if (dateAsChanged)
			newUserState.setUserStateStartDateEpoch(DateUtils.getMillsDateInEpoch(eventCalendar) / 1000);
		else {
			long curTime = System.currentTimeMillis();
			newUserState.setUserStateStartDateEpoch((curTime + Constants.QTimeZone.getIanaFromWindowsTimezoneOffset(ApplicationPreferences.getInstance().getTimeZoneId(), curTime)) / 1000);
		}

		newUserState.setUserStateFinishDateEpoch(-1);
		newUserState.setNotes("");
		newUserState.setUserStateFinishDateEpoch(-1);

		// Notes and location are filled in afterwards by sendStates.
		newUserState.setApplicationTag(applicationMetaProperties.getSmallApplicationName());

		return newUserState;
	}

	/**
	 * Update uStateInfo variable, and reload user screen graphics.
	 *
	 * @param aUserId - user id to update
	 */
	private void updateUserGraphicComponents(int aUserId)
	{
		// Reloads the info from shared preferences, so the header shows whatever finishSaving last
		// wrote.
		this.uStateInfo = UserStateInfo.readFromSharedPreferences(getApplicationContext(), aUserId);
		this.textViewUserName.setText(this.uStateInfo.getUserName());
		this.imageViewPhoto.setImageDrawable(ServiceFactory.getInstance().getService(ImageManager.class, getApplicationContext()).getImage(0, aUserId, ImageTargetType.USER));
		// A configuration id of 0 or less means no current state, and the "not defined" text is
		// shown instead.
		if (this.uStateInfo.getUserStateConfigurationId() > 0)
		{
			this.textViewCurrState.setText(String.format("%s (%s)", this.uStateInfo.getUserMacroStateDescription(), this.uStateInfo.getBestUserStateDescription()));

			// Date and time are shown in the zone configured in the app preferences, mapped from a
			// Windows id to an IANA id, not in the device zone.
			DateFormat dtf = SimpleDateFormat.getDateInstance(SimpleDateFormat.MEDIUM, Locale.getDefault());
			DateFormat tf = SimpleDateFormat.getTimeInstance(SimpleDateFormat.SHORT, Locale.getDefault());
			TimeZone tz = TimeZone.getTimeZone(Constants.QTimeZone.getIanaFromWindows(AppPrefs.get().getTimeZoneId()));
			dtf.setTimeZone(tz);
			tf.setTimeZone(tz);

			// The stored epoch is in seconds, so it is multiplied by 1000 and passed to DateFormat
			// as a Number.
			this.textViewCurrStateDate.setText(dtf.format(uStateInfo.getUserStateUTCDateEpoch() * 1000.0)
					+ " " + tf.format(uStateInfo.getUserStateUTCDateEpoch() * 1000.0));
		}
		else
		{
			this.textViewCurrState.setText(getResources().getString(R.string.user_state_notdefined));
			this.textViewCurrStateDate.setText("");
		}

		// The photo background takes the macro state color.
		this.layoutPhoto.setBackgroundColor(ColorUtils.stringColorToRGB(this.uStateInfo.getUserMacroStateColor()));
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.userstate_change_grid;
	}

	@Override
	protected String getHeaderText(int pIndex)
	{
		// Index 0 is the window title, index 1 the user name, and any other index gets no header.
		if(pIndex==0)
			return getWindowTitle();
		else if(pIndex==1)
			return MyCarApplicationPreferences.getInstance(this).getUserName();
		else
			return null;
	}

	@Override
	public String getWindowTitle()
	{
		return getResources().getString(R.string.menu_actionsuserstate_title);
	}

	@Override
	public String getEntityDescription()
	{
		return getResources().getString(R.string.msg_dialog_user_states);
	}

	@Override
	public void updateResultsInUi() {
		// Called once the background load has filled the state lists.
		refreshListView();
	}

	/**
	 * Load listview information
	 */
	private void refreshListView()
	{
		// The adapter shows filteredStatesList, while the parent and child lookups in sendStates
		// search the full statesList.
		StateAdapter mAdapter = new StateAdapter(this, filteredStatesList);
		stateGridView.setAdapter(mAdapter);
		stateGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> aParent, View aView, final int aPosition, long aId)
			{
				// Ignores taps while an earlier tap is still waiting for a location.
				if (validatingUserState)
					return;

				final StateView stateView = (StateView)aView;
				// Disabled views ignore taps and leave validatingUserState unchanged.
				if (!stateView.isDisabled())
				{
					validatingUserState = true;
					// With a location already known, the change goes ahead at once and the guard
					// is released.
					if (mCurrentLocation != null)
					{
						changeUserState(stateView);
						validatingUserState = false;
					}
					else {
						Log.d("Zelvan", "Getting location");
						beginProgressDialogMessageOnly(getString(R.string.validating_current_location));
						// Without a location, a fused read with retries runs. Both callbacks act
						// only while validatingUserState is still true, so a late result after the
						// failure path cannot trigger a change.
						new FusedLocationReader()
								.read(new FusedLocationListener() {
									@Override
									public void onLocationReaded(Location location) {
										if (location != null) {
											Log.d("Zelvan", "Success ok");
											try {
												// Progress dialog errors are swallowed so the state
												// change still goes ahead.
												finishProgressDialog();
											} catch (Exception e) {
											}
											if (validatingUserState) {
												mCurrentLocation = location;
												changeUserState(stateView);
												validatingUserState = false;
											}
										}
									}

									@Override
									public void onLocationFailed() {
										try {
											Log.d("Zelvan", "Second post");
											finishProgressDialog();
										} catch (Exception e) {
										}
										if (validatingUserState) {
											validatingUserState = false;
											MessageBox.msgBoxOk(UserChangeStateGridActivity.this, null, getString(R.string.msg_no_gps_location_us), null);
										}
									}
								});
					}
				}
			}
		});
	}

	private void changeUserState(StateView stateView)
	{
		UserStateGrid preCurrentState = null;
		// Needs both a location and a passed date check; otherwise the no-location message is
		// shown.
		if (mCurrentLocation != null && gpsDateChecked) {
			// The absolute difference is used, so a fix stamped in the future also passes if it is
			// within 15 minutes. Example: a 20-minute-old fix gives 1,200,000 > 900,000 and shows
			// the date-invalid message.
			long diff = Math.abs(System.currentTimeMillis() - mCurrentLocation.getTime());
			if (diff <= MAX_LOCATION_DELAY) {
				// Finds the grid entry for the user's current configuration; it stays null when
				// uStateInfo is null or no entry matches.
				if (uStateInfo != null)
					for (UserStateGrid s : statesList) {
						if (s.getUserStateConfigurationId() == uStateInfo.getUserStateConfigurationId()) {
							preCurrentState = s;
							break;
						}
					}
				sendUserStateChange(stateView.getStateData(), preCurrentState);
			}
			else {
				MessageBox.msgBoxOk(this, null, getString(R.string.msg_gps_date_invalid), null);
			}
		}
		else {
			MessageBox.msgBoxOk(this, null, getString(R.string.msg_no_gps_location_us), null);
		}
	}

	@Override
	public void onLocationChanged(Location location) {


		// Mock fixes are dropped from API 18, where isFromMockProvider exists.
		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) && location.isFromMockProvider())
			return;

		// A fix older than 15 minutes is ignored and the previous location is kept. The difference
		// is not absolute, so a fix stamped ahead of the device clock is accepted.
		long diff = System.currentTimeMillis() - location.getTime();
		if (diff <= MAX_LOCATION_DELAY)
			mCurrentLocation = location;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {
		// Losing the GPS provider brings up the location-settings prompt.
		if (provider.equals(LocationManager.GPS_PROVIDER)){
			showGPSDialog();
		}
	}

	@Override
	public void onFinish(boolean success, String output)
	{
	}
	@Override
	protected String getActivityTitle() {
		return null;
	}

	@Override
	public String getIssueToInform() {
		return null;
	}

	@Override
	public boolean needInternetAccess() {
		return false;
	}

	/**
	 * Get user state info
	 */
	public UserStateInfo getuStateInfo() {
		return uStateInfo;
	}
	
	/*-----------------------------------------------------*/
	/* Custom thread methods                               */
	/*-----------------------------------------------------*/
	/**
	 * Load user state system data.
	 */
    private Runnable loadUserStates = new Runnable()
	{
        // Runs on loadThread. It fills both lists and the filtered list before posting
        // finalLoadResults, so the UI thread reads them only after they are set.
        public void run()
        {
        	// load macrostates
        	macroStatesList = new QuatenusMacroUserStateTicketLoader().load(getApplicationContext(), ApplicationPreferences.getInstance(), true, false, null);
        	// load states
			statesList = new QuatenusCompanyUserStateGridTicketLoader(ApplicationPreferences.getInstance().getCompanyId()).load(getApplicationContext(), ApplicationPreferences.getInstance(), true, false, null);
			// Filtered against the current user info, which is why loading starts only when
			// uStateInfo is not null.
			filteredStatesList = UserStateGrid.filterList(statesList, getuStateInfo());

			finalLoadHandler.post(finalLoadResults);
        }
    };
	/**
	 *  Updates interface objects. 
	 */
	protected final Runnable finalSaveResults = new Runnable()
	{
		// Posted by SendNewUserStateRunnable whether storing succeeded or failed.
		public void run() 
		{
			finishProgressDialog();
			finishSaving();
		}
	};

	/*-----------------------------------------------------*/
	/* Popop/dialogs methods                               */
	/*-----------------------------------------------------*/
	private boolean isShowingCommentsDialog = false;

	/**
	 * Linear search over macroStatesList, returning null when no id matches.
	 */
	private MacroUserState getMacroStateById(int macro_id) {
		for (MacroUserState s : macroStatesList)
			if (s.getMacroStateId() == macro_id)
				return s;
		return null;
	}

	public void showCommentsDialog(final UserStateGrid state, String message, final UserStateGrid pre)
	{
		if (!isShowingCommentsDialog) {
			isShowingCommentsDialog = true;
			LayoutInflater inflater = (LayoutInflater) UserChangeStateGridActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.user_state_notes_dialog, null, false);
			final EditText notes = (EditText) layout.findViewById(R.id.comment_text);
			Button button = (Button) layout.findViewById(R.id.ok_button);
			Button cancelButton = (Button) layout.findViewById(R.id.skip_button);
			TextView title = (TextView) layout.findViewById(R.id.title);
			// The title comes from sendUserStateChange: the tapped state's description, or its
			// child's when the state is the current one.
			title.setText(message);


			final Dialog dialog = new Dialog(this, R.style.MyTeamDialogTheme);

			dialog.setContentView(layout);

			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					isShowingCommentsDialog = false;
				}
			});

			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The progress dialog stays up until finalSaveResults closes it after the
					// worker thread ends.
					beginProgressDialog(getResources().getString(R.string.msg_dialog_change_in_user_state));

					// Result starts as a failure, and SendNewUserStateRunnable overwrites it for
					// each stored record.
					result = new NewUserStateSendResult();
					result.setSuccess(false);
					sendStates(state, notes.getText().toString(), pre);

					dialog.dismiss();
				}
			});

			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Skip only closes the dialog; nothing is sent.
					dialog.dismiss();
				}
			});

			// Copies the window attributes and sets both sizes to wrap content, applied once the
			// dialog is showing.
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			lp.copyFrom(dialog.getWindow().getAttributes());
			lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

			dialog.show();
			dialog.getWindow().setAttributes(lp);
		}
	}


	private void sendStates(UserStateGrid currentState,String notes,  UserStateGrid previousState) {
		List<NewUserState> list = new ArrayList<NewUserState>();
		UserStateGrid sendPreference = currentState;

		// Extra rules apply only when the current state is marked.
		if (previousState != null && previousState.isMarked()) {
			// Re-selecting the current state sends its child instead. Preferences then take the
			// last top-level super state (parent id below 1), or the tapped state if none exists.
			if (currentState.getUserStateConfigurationId() == previousState.getUserStateConfigurationId()) {
				for (UserStateGrid s : statesList) {
					if (s.isSuperState() && s.getParentUserStateConfigurationId() < 1) {
						sendPreference = s;
					}
					if (previousState.getUserStateConfigurationId() == s.getParentUserStateConfigurationId())
						currentState = s;
				}
			}
			else {
				// Selecting a different state first queues a record for the current state's first
				// child, so two records are stored in that order.
				UserStateGrid parent = null;
				for (UserStateGrid s : statesList) {
					if (previousState.getUserStateConfigurationId() == s.getParentUserStateConfigurationId()) {
						parent = s;
						break;
					}
				}

				if (parent != null) {
					NewUserState n = createNewUserState(parent);
					// adiciona notas
					n.setNotes(notes);
					// localização
					if (mCurrentLocation != null) {
						// Coordinates are stored as integer microdegrees: 38.7223 becomes
						// 38722300.
						n.setLatitude((int) (mCurrentLocation.getLatitude() * 1E6));
						n.setLongitude((int) (mCurrentLocation.getLongitude() * 1E6));
						n.setInternalNotes(buildInternalNotesFromLocation(mCurrentLocation));
					}
					list.add(n);
				}
			}
		}

		NewUserState n = createNewUserState(currentState);
		// adiciona notas
		n.setNotes(notes);
		// localização
		if (mCurrentLocation != null) {
			n.setLatitude((int) (mCurrentLocation.getLatitude() * 1E6));
			n.setLongitude((int) (mCurrentLocation.getLongitude() * 1E6));
			n.setInternalNotes(buildInternalNotesFromLocation(mCurrentLocation));
		}
		list.add(n);

		// Storing runs on a new thread; this activity is handed over as the onWebServiceResult
		// listener.
		SendNewUserStateRunnable s = new SendNewUserStateRunnable(list, sendPreference, this);
		new Thread(s).start();

		// salva user state info no room

		UserStateInfo uStateInfo = createUserStateInfo(currentState);

		UserStatesRoomUtils.add(uStateInfo);
		Intent intent = new Intent(this, UserChangeStateConfirmNotifyActivity.class);
		// The cast assumes statesList is an ArrayList whose elements are Parcelable.
		intent.putParcelableArrayListExtra("STATES_LIST", (ArrayList<? extends Parcelable>)statesList);
		startActivity(intent);
	}


	/**
	 * Stores the records in order and fills the shared result from one chosen state, then posts
	 * finalSaveResults back to the UI thread.
	 */
	private class SendNewUserStateRunnable implements Runnable
	{
		private List<NewUserState> newUserStateList;
		private QuatenusWSUtils.onWebServiceResult serviceResult;
		/**
		 * Every stored record copies its descriptions, code, color and action into the result from
		 * this same state.
		 */
		private final UserStateGrid sendToPrefsState;

		/**
		 * Public class constructor
		 * @param newUserStateList user states to store
		 * @param sendToPrefsState state written to the result
		 * @param serviceResult service result listener
		 */
		public SendNewUserStateRunnable(List<NewUserState> newUserStateList, UserStateGrid sendToPrefsState, QuatenusWSUtils.onWebServiceResult serviceResult) {
			this.newUserStateList = newUserStateList;
			this.sendToPrefsState = sendToPrefsState;
			this.serviceResult = serviceResult;
		}

		public void run() {

			for (int i = 0; i < newUserStateList.size(); i++) {
				// Adds i seconds to each start time, so records created in the same second get
				// distinct, increasing times in list order.
				newUserStateList.get(i).setUserStateStartDateEpoch(newUserStateList.get(i).getUserStateStartDateEpoch() + i);

				long rowNumber = NewUserStatesHelper.add(newUserStateList.get(i), 0);
				// A return of -1 marks the result as failed and stops. Records already stored
				// stay, and the result keeps the fields set by them.
				if (rowNumber == -1) {
					result.setSuccess(false);
					result.setErrorMessage(context.getString(R.string.us_send_generic_error));
					break;
				}
				else
				{
					result.setSuccess(true);
					result.setErrorMessage(null);
					result.setUserId(newUserStateList.get(i).getUserId());
					result.setUserName(uStateInfo.getUserName());
					result.setCompanyId(sendToPrefsState.getCompanyId());
					result.setUserStateAction(sendToPrefsState.getStateAction());
					result.setUserStateDescription(sendToPrefsState.getStateDescription());
					result.setUserMacroStateDescription(sendToPrefsState.getStateDescription());
					result.setUserStateCode(sendToPrefsState.getStateCode());
					result.setUserStateColor(sendToPrefsState.getStateColor());
					result.setUserMacroStateColor(sendToPrefsState.getStateColor());
					result.setUserStateConfigurationId(sendToPrefsState.getUserStateConfigurationId());
					result.setUserStateDescription(sendToPrefsState.getStateDescription());
					long curTime = newUserStateList.get(i).getUserStateStartDateEpoch();
					// Turns the local start seconds back into UTC by subtracting the zone offset
					// in milliseconds divided by 1000. Example: 1,000,003,600 with a 3,600,000 ms
					// offset gives 1,000,000,000.
					curTime = curTime - Constants.QTimeZone.getIanaFromWindowsTimezoneOffset(ApplicationPreferences.getInstance().getTimeZoneId(), newUserStateList.get(i).getUserStateStartDateEpoch() * 1000) / 1000;
					result.setUserStateUTCDateEpoch(curTime);
				}
			}
			// The result fields were written on this thread and are read by finishSaving only
			// after this post.
			finalLoadHandler.post(finalSaveResults);
		}
	}

	private UserStateInfo createUserStateInfo(UserStateGrid state) {
		UserStateInfo uStateInfo = new UserStateInfo();
		// User and company come from AppPrefs, and the state fields from the given grid entry.
		uStateInfo.setUserId(AppPrefs.get().getUserId());
		uStateInfo.setUserName(AppPrefs.get().getUserName());

		uStateInfo.setCompanyId(AppPrefs.get().getCompanyId());
		uStateInfo.setUserStateAction(state.getStateAction());
		uStateInfo.setUserStateDescription(state.getStateDescription());
		uStateInfo.setUserMacroStateDescription(state.getStateDescription());
		uStateInfo.setUserStateCode(state.getStateCode());
		uStateInfo.setUserStateColor(state.getStateColor());
		uStateInfo.setUserMacroStateColor(state.getStateColor());
		uStateInfo.setUserStateConfigurationId(state.getUserStateConfigurationId());
		uStateInfo.setUserStateDescription(state.getStateDescription());
		uStateInfo.setUserStateUTCDateEpoch(System.currentTimeMillis());
		return  uStateInfo;
	}

	/**
	 * Builds a compact JSON string that travels as internal notes. It holds provider, GPS and
	 * device times formatted in the device zone, the date-check source, accuracy, age, heading,
	 * speed, altitude and a device and app summary.
	 */
	private String buildInternalNotesFromLocation(Location location) {
		JSONObject j = new JSONObject();

		try {

			SimpleDateFormat dtf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			String gpsTime = dtf.format(location.getTime());
			String deviceTime = dtf.format(System.currentTimeMillis());


			String brand = DeviceUtils.getDeviceBrand();
			String model = DeviceUtils.getDeviceModel();
			// Names longer than 10 characters are cut to their first 9.
			if (brand.length() > 10)
				brand = brand.substring(0, 9);

			if (model.length() > 10)
				model = model.substring(0, 9);

			j.put("Prv", location.getProvider());
			j.put("T. GPS", gpsTime);
			j.put("T. Dev", deviceTime);
			j.put("T. Chk", tipoData.getCodigo());
			// Locale.US keeps a dot as the decimal separator, whatever the device language.
			j.put("Acc", String.format(Locale.US, "%.3f", location.getAccuracy()));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
				j.put("El.sec", (System.currentTimeMillis() - location.getTime()) / 1000);
			j.put("Hd", (int)location.getBearing());
			j.put("Sp", (int)location.getSpeed());
			j.put("Alt",(int)location.getAltitude());
			j.put("Dev", brand + "#" + model + "#" + DeviceUtils.getDeviceOSVersion());
			j.put("App", DeviceUtils.getAppDescriptionShort(this));
		}
		catch (JSONException ex) {
			// On a JSON error, the exception text itself becomes the notes.
			return ex.toString();
		}

		return j.toString();
	}

	public int getStartupType()
	{
		return startupType;
	}

	public void setStartupType(int startupType)
	{
		this.startupType = startupType;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		GridView grid = (GridView)(findViewById(R.id.states_gridView));
		// The column count is taken again from resources, so it follows the new orientation or
		// size.
		grid.setNumColumns(getResources().getInteger(R.integer.StateViewGrid_nColumns));
	}


	@Override
	public void onRTCReaded(long millsOffset) {
		// Only positive readings are checked. When verifyDate accepts one, or the check had
		// already passed, RTC becomes the recorded source.
		if (millsOffset > 0) {
			verifyDate(millsOffset);
			if (gpsDateChecked)
				tipoData = TipoData.RTC;
		}
	}

	@Override
	public LinkedHashSet<QuatenusPermission> getPermissions()
	{
		LinkedHashSet<QuatenusPermission> permissions = new LinkedHashSet<QuatenusPermission>();

		// Storage access is requested only below Android Q; both location permissions are always
		// requested.
		if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q)
			permissions.add(new QuatenusPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, true));
		permissions.add(new QuatenusPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION, true));
		permissions.add(new QuatenusPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION, true));

		return permissions;
	}

	private void addNmeaListener(LocationManager locationManager) {

		// From API 24 the platform listener object is created, kept in nmeaProcessor for removal
		// in onDestroy, and registered.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			nmeaProcessor = new NmeaProcessor();
			locationManager.addNmeaListener(nmeaProcessor);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			nmeaReceiver = new NmeaReceiver();
			locationManager.addNmeaListener((OnNmeaMessageListener) nmeaReceiver);
		}

	}

	private void removeNmeaListener(LocationManager locationManager) {
			// Each listener is removed only if it was created.
			if (nmeaProcessor != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
				locationManager.removeNmeaListener(nmeaProcessor);

			if (nmeaReceiver != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
				locationManager.removeNmeaListener((OnNmeaMessageListener) nmeaReceiver);
	}

	private void processNMEA(String nmea, long timestamp) {
		LogUtils.d(getClass().getSimpleName(), "onNmeaMessage " + nmea);

		// Every call counts, including null messages, so the check passes after 10 messages even
		// without a usable date.
		numberOfNmeaCommandsReceived++;

		if (numberOfNmeaCommandsReceived >= NMEA_COMMANDS_MAX)
			gpsDateChecked = true;

		if (nmea == null)
			return;

		try {
			// Only RMC sentences are used: GPS-only ones with 13 fields or multi-constellation
			// ones with 14. Field 1 is the time as hhmmss and field 9 the date as ddmmyy.
			if (nmea.startsWith("$GPRMC")) {

				Log.i("NMEA:", nmea);

				String[] splitted = nmea.split(",");

				if (splitted.length == 13) {
					String date = splitted[9];
					String hour = splitted[1];

					processNMEA(date, hour);
				}
			}

			if (nmea.startsWith("$GNRMC")) {

				Log.i("NMEA:", nmea);

				String[] splitted = nmea.split(",");

				if (splitted.length == 14) {
					String date = splitted[9];
					String hour = splitted[1];

					processNMEA(date, hour);
				}
			}

		} catch (Exception ex) {
			// A malformed number is logged and that message is skipped without affecting the
			// check.
			LogUtils.printException(ex);
		}
	}


	/**
	 * Process NMEA command to check if phone date is correct
	 *
	 * @param date
	 * @param hour
	 */
	private void processNMEA(String date, String hour) {

		// The time may carry fractional seconds, so only its first six characters are used; the
		// date must be exactly six characters. Example: time "123519.00" gives 12:35:19.
		if (hour.length() > 5 && date.length() == 6) {
			int hh = Integer.parseInt(hour.substring(0,2));
			int mm = Integer.parseInt(hour.substring(2,4));
			int ss = Integer.parseInt(hour.substring(4,6));

			int day = Integer.parseInt(date.substring(0, 2));
			int month = Integer.parseInt(date.substring(2, 4));
			// Two-digit years are read as 2000 plus the value.
			int year = Integer.parseInt(date.substring(4, 6)) + 2000;

			Calendar gpsCalendar = Calendar.getInstance();
			// The zone is set to UTC before the fields, so they are read as UTC.
			gpsCalendar.setTimeZone(TimeZone.getTimeZone("UTC"));
			gpsCalendar.set(Calendar.HOUR_OF_DAY, hh);
			gpsCalendar.set(Calendar.MINUTE, mm);
			gpsCalendar.set(Calendar.SECOND, ss);
			gpsCalendar.set(Calendar.DAY_OF_MONTH, day);
			gpsCalendar.set(Calendar.MONTH, month - 1);
			gpsCalendar.set(Calendar.YEAR, year);

			// Years up to 2010 are moved forward by a fixed number of seconds before the
			// comparison.
			if (year <= 2010)
				gpsCalendar.add(Calendar.SECOND, 619315199);


			long gpsEpoch = gpsCalendar.getTimeInMillis();

			LogUtils.d(getClass().getSimpleName(), "onNmeaReceived :: gpsEpoch - " + gpsEpoch);

			// Only a positive epoch is compared with the device clock.
			if (gpsEpoch > 0) {
				verifyDate(gpsEpoch);
				if (gpsDateChecked)
					tipoData = TipoData.NMEA;
			}
		}
	}

	private void verifyDate(long gpsDate) {

		// Set before the comparison, so the two-second timeout in initActivity no longer passes
		// the check, even when this date is rejected.
		hasFoundDateOnNmea = true;

		// Example: a GPS time 80 minutes off gives 4,800,000 > 4,500,000, so the error is shown
		// and gpsDateChecked is not set here.
		long diffMillis = Math.abs(gpsDate - System.currentTimeMillis());

		if (diffMillis > NMEA_REGISTRIES_OVER_DATE_OFFSET) {

			if (hasGPSErrorShowned == false) {
				hasGPSErrorShowned = true;
				// The dialog is posted to the UI thread; its OK closes the activity and re-arms
				// the flag.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						MessageBox.msgBoxOk(UserChangeStateGridActivity.this, null,
								getString(R.string.msg_gps_date_invalid), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialogInterface, int which) {
										finish();
										hasGPSErrorShowned = false;
									}
								});
					}
				});
			}

			LogUtils.d(getClass().getSimpleName(), "onNmeaReceived :: OverDateOffset - " + diffMillis);
		}
		else
			gpsDateChecked = true;
	}

	int numberOfNmeaCommandsReceived = 0;
	private boolean hasFoundDateOnNmea = false;
	/**
	 * Written by location callbacks, the fused reads and the tap handler, and read when records
	 * are built.
	 */
	private Location mCurrentLocation = null;
	private NmeaProcessor nmeaProcessor = null;
	private NmeaReceiver nmeaReceiver = null;

	/**
	 * Adapts the API 24 NMEA callback to processNMEA.
	 */
	private class NmeaProcessor implements OnNmeaMessageListener
	{
		@Override
		public void onNmeaMessage(String message, long timestamp) {
			processNMEA(message, timestamp);
		}
	}

	/**
	 * Adapts the older NMEA callback to processNMEA with the same arguments.
	 */
	private class NmeaReceiver implements GpsStatus.NmeaListener
	{
		@Override
		public void onNmeaReceived(long timestamp, String nmea) {
			processNMEA(nmea, timestamp);
		}
	}

	/**
	 * Each read sequence ends in exactly one of these: a location or a failure.
	 */
	private interface FusedLocationListener
	{
		void onLocationReaded(Location location);
		void onLocationFailed();
	}

	private class FusedLocationReader
	{
		/**
		 * Attempt counter shared by the retries of one reader instance.
		 */
		int numberOfTimes = 0;

		FusedLocationReader() {
		}

		/**
		 * Asks the fused provider for its last location. If there is none, it falls back to
		 * mCurrentLocation, and if that is also null it retries every 250 ms. Attempts 1 to 19
		 * retry, and the 20th reports failure after about 19 × 250 = 4,750 ms of delays.
		 */
		void read(final FusedLocationListener listener)
		{
			FusedLocationProviderClient mFusedLocationProviderClient =
					LocationServices.getFusedLocationProviderClient(UserChangeStateGridActivity.this);

			numberOfTimes++;
			Log.d("Zelvan", "Reading numberOfTimes: " + numberOfTimes);
			mFusedLocationProviderClient.getLastLocation()
					.addOnSuccessListener(UserChangeStateGridActivity.this, new OnSuccessListener<Location>() {
						@Override
						public void onSuccess(Location location) {
							// Got last known location. In some rare situations this can be null.
							if (location != null) {
								Log.d("Zelvan", "Reading acomplished");
								listener.onLocationReaded(location);
							}
							else if (mCurrentLocation != null) {
								listener.onLocationReaded(mCurrentLocation);
							}
							else {
								if (numberOfTimes < 20) {
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											Log.d("Zelvan", "Retrying");
											read(listener);
										}
									}, 250);
								}
								else {
									Log.d("Zelvan", "Reading failed");
									listener.onLocationFailed();
								}
							}

						}
					});
		}
	}
}
