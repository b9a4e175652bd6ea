/*
 * Hosts the app's settings screen: it inflates the preference tree, attaches change listeners that
 * write each setting into MyCarApplicationPreferences, and fills the fuel-type, refresh-rate and
 * user-state-interval choice lists on a background thread. onCreate builds the title bar,
 * registers a header-refresh receiver and wires the listeners. onResume re-syncs checkboxes and
 * credentials from storage and calls loadAll, which shows the shared progress dialog, runs
 * loadAllRunnable on a new thread and posts finalLoadAll back to the UI thread to apply the entry
 * arrays and dismiss the dialog. Changing the user name or password sets flags that make Back
 * perform a login before leaving. Any credential or pin edit also marks tickets and tokens for
 * clearing in onDestroy.
 */
package com.dornevan.mycarbase.preferences;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.dal.LoginData;
import com.dornevan.dal.QuatenusToken;
import com.dornevan.database.helper.LicensingHelper;
import com.dornevan.firebase.messaging.FirebaseConnectionWorker;
import com.dornevan.firebase.messaging.FirebaseConstants;
import com.dornevan.mycarbase.login.PerformLogin;
import com.dornevan.mycarbase.preferences.preference.CompanySearchListPreference;
import com.dornevan.mycarbase.preferences.preference.DeviceSearchListPreference;
import com.dornevan.mycarbase.preferences.preference.StartupActivityListPreference;
import com.dornevan.mycarbase.worker.CarLibUserStatePredictionWorker;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.sherlock.worker.UserStatePredictionBuilderWorker;
import com.dornevan.sql.helpers.TicketHelper;
import com.dornevan.system.Logger;
import com.dornevan.utils.ContentResolverProviderUtils;
import com.dornevan.utils.SecureUtils;
import com.dornevan.utils.StringUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.readers.QuatenusTokenReader;
import com.ralrivik.utils.messages.MajorMessagesHelper;
import com.zenverio.R;

import java.util.Arrays;
import java.util.List;

/***
 *
 * Customize the Preferences GUI
 */
public class EditPreferences extends PreferenceActivity implements QuatenusWSUtils.onWebServiceResult {

	/**
	 * Only permission results carrying this request code are handled in
	 * onRequestPermissionsResult; any other code is passed to the superclass untouched.
	 */
	private static final int REQUEST_CODE_PERMISSIONS = 10;
	/**
	 * Registered in onCreate and unregistered then nulled in onDestroy, so the null check there
	 * prevents a second unregister.
	 */
	private BroadcastReceiver headerReceiver = null;
	private CompanySearchListPreference companies = null;

	private DeviceSearchListPreference devices = null;
	private ListPreference fueltypes = null, refreshrates = null;
	/**
	 * Display/value pairs written by the fill methods on the loader thread and read on the UI
	 * thread by the finishLoad methods; each pair must keep equal lengths because index i of one
	 * matches index i of the other.
	 */
	private CharSequence[] fuelTypesEntriesDisplay = null, fuelTypesEntriesValues = null, refreshRateDisplay = null, refreshRateValues = null;
	private ListPreference fuelTypesList = null, refreshRateList = null;
	private EditTextPreference userField = null, passwordField = null;
	private CheckBoxPreference redundantReadCheck = null, interceptFollowMeSMSCheck = null,
        syncServicesWifiCheck = null, issherlockuserstateon = null;
	private Preference sherlockuserstateminconfidence = null;
	private String oldUserChannel;
	private MyCarApplicationPreferences preferences = null;
	private Thread loadThreadDevices = null;
	private Thread loadThreadAll = null;
	/**
	 * Created while the activity instance is built, so it is bound to the main looper and
	 * everything posted to it from the loader thread runs on the UI thread.
	 */
	private final Handler finalLoadHandlerAll = new Handler();
	/**
	 * True from onCreate until the first finishLoadAll completes, so finalizeOnCreate fills the
	 * list summaries only once per activity instance.
	 */
	private boolean isCreating = false;
	private ListPreference userStateRefreshInterval = null;
	private CharSequence[] userStateRefreshIntervalDisplay = null, userStateRefreshIntervalValues = null;
	private ListPreference userStateRefreshIntervalList = null;
    private boolean hasUserStates = true;
	/**
	 * Set by the user, password and pin listeners and consumed by clearCache during onDestroy,
	 * which resets it after one cleanup.
	 */
	private boolean clearCacheOnExit = false;
	/**
	 * Either flag makes onKeyDown turn the Back key into a login attempt with the edited
	 * credentials.
	 */
	private boolean userNameChanged = false, passwordChanged = false;
	
	/***
	 *
	 * Removes the padding of the system title container, so our own titlebar
	 * is not indented. The container is looked up by its internal id.
	 */
	protected void fixTitlePadding() {
		try {
			// The internal id is read by reflection; if the class or field is not present, the
			// catch below leaves the system padding in place.
			int androidHiddenFrameContainerId = (Integer) Class.forName("com.android.internal.R$id")
					.getField("title_container").get(null);
			ViewGroup androidHiddenFrameContainer = (ViewGroup) getWindow().findViewById(
					androidHiddenFrameContainerId);
			if (androidHiddenFrameContainer != null)
				androidHiddenFrameContainer.setPadding(0, 0, 0, 0);
		} catch (Exception e) {
			/*
			 * ignore - failure meaning just keeping indentation, should be
			 * harmless
			 */
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		if(resultCode == RESULT_OK){
			// 101 is the request code used when the "advanced" preference launches
			// EditPreferencesAdvanced, so a successful return from that screen re-runs login with
			// the current user and password fields.
			if (requestCode == 101) {
				PerformLogin login = new PerformLogin(null, this);
				login.execute(new LoginData(userField.getText().toString(), passwordField.getText().toString(), preferences.getUrl(),
						preferences.getAppPreferences(), null, (data, result,errorMsg) -> {
					// On a successful login the choice lists are reloaded and the startup-activity
					// list is refreshed; on failure a toast appears only when the error text is
					// non-empty.
					if(result) {
						loadAll();
						StartupActivityListPreference startupActivity = (StartupActivityListPreference) findPreference("startup_activity");
						startupActivity.refresh();
					} else if(!TextUtils.isEmpty(errorMsg)){
						Toast.makeText(getBaseContext(), errorMsg, Toast.LENGTH_SHORT).show();
					}
				}));
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		fixTitlePadding();
		super.onCreate(savedInstanceState);

		// The previous user channel is captured only after an earlier successful login; otherwise
		// it is kept as null.
		if(MyCarApplicationPreferences.getInstance(getApplicationContext()).getAppPreferences().isLoginSuccessfully()){
			this.oldUserChannel = FirebaseConstants.getUserChannel(getApplicationContext());
		} else {
			this.oldUserChannel = null;
		}

		IApplicationMetaProperties properties = ServiceFactory.getInstance().getService(
                IApplicationMetaProperties.class, this);
		// Whether module 10 is installed decides hasUserStates; when false, the user-state
		// category is removed below and every later user-state step is skipped.
		hasUserStates = properties.isModuleInstalled(10);

		// buildTitleBar also adds the preferences XML, so it must run before any findPreference
		// call below.
		buildTitleBar();
		headerReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				refreshHeadertexts();
			}
		};
		// Any broadcast with this action re-runs refreshHeadertexts for as long as the activity
		// exists.
		registerReceiver(headerReceiver, new IntentFilter("com.dornevan.ACTIVITY_HEADER_NEEDS_REFRESH"));
		isCreating = true;
		// Gives every choice list a one-entry placeholder before the first load fills real
		// entries.
		setDefaultValues();
		
		preferences = MyCarApplicationPreferences.getInstance(this);

		hideMyFleetExclusives();

		companies = (CompanySearchListPreference) findPreference("companies");
		devices = (DeviceSearchListPreference) findPreference("device");

		// These keys must exist in the preferences XML: fuelTypesList, refreshRateList, userField,
		// passwordField, redundantReadCheck and syncServicesWifiCheck are used below without null
		// checks, while pin, follow-me SMS and the sherlock preferences are checked first.
		fuelTypesList = (ListPreference) findPreference("fueltype");
		refreshRateList = (ListPreference) findPreference("refreshrate");
		userField = (EditTextPreference) findPreference("user");
		passwordField = (EditTextPreference) findPreference("password");
		EditTextPreference pinField = (EditTextPreference) findPreference("pin");
		redundantReadCheck = (CheckBoxPreference) findPreference("redundantdata");
		interceptFollowMeSMSCheck = (CheckBoxPreference) findPreference("interceptFollowMeSMS");

        syncServicesWifiCheck = (CheckBoxPreference) findPreference("syncwifi");
		issherlockuserstateon = (CheckBoxPreference) findPreference("is_sherlock_user_state_on");
		sherlockuserstateminconfidence = findPreference("sherlock_user_state_min_confidence");
		Preference advancedPreference = findPreference("advanced");
		// Opening the advanced screen uses request code 101, which onActivityResult answers with a
		// fresh login.
		if(advancedPreference != null){
			advancedPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					Intent advancedIntent = new Intent(getApplicationContext(), EditPreferencesAdvanced.class);
					startActivityForResult(advancedIntent, 101);
					return true;
				}
			});
		}

		// With no user-state module, the whole category is emptied and detached from the screen,
		// leaving both user-state list fields null.
		if (!hasUserStates)
		{
			PreferenceScreen preferenceScreen = (PreferenceScreen) findPreference(getResources().getString(R.string.preferenceScreenKey));
			PreferenceCategory userStatePrefCat = (PreferenceCategory) findPreference(getResources().getString(R.string.userStatePreferenceKey));

			userStatePrefCat.removeAll();
			preferenceScreen.removePreference(userStatePrefCat);
		} else
		{
			// Both fields hold the same "userstatewidget" preference: one receives the loaded
			// entries, the other carries the summary and the change listener.
			userStateRefreshInterval = (ListPreference) findPreference("userstatewidget");
			userStateRefreshIntervalList = (ListPreference) findPreference("userstatewidget");
		}

		// Summaries start blank and are filled by finalizeOnCreate, onResume or the listeners; the
		// password and pin summaries stay blank so neither value is shown.
		passwordField.setSummary("");
		if (pinField != null) {
			pinField.setSummary("");
		}
		
		fuelTypesList.setSummary("");
		refreshRateList.setSummary("");
		
		redundantReadCheck.setSummary("");
		if (interceptFollowMeSMSCheck != null) {
			interceptFollowMeSMSCheck.setSummary("");
			// Without a provider launcher the SMS checkbox is detached from the "catapp" group,
			// but the field stays non-null, so the listener and onResume still update it.
			if (!ContentResolverProviderUtils.existsProviderLauncher(this)) {
				PreferenceGroup catApp = (PreferenceGroup) findPreference("catapp");
				if (catApp != null) {
					catApp.removePreference(interceptFollowMeSMSCheck);
				}
			}
		}
        syncServicesWifiCheck.setSummary("");
		if (hasUserStates)
		{
			userStateRefreshIntervalList.setSummary("");
		}

		companies.getOnPreferenceChangeListener();

		// Keeps the device preference's own listener and wraps it, so its result is still returned
		// while the company list reloads after every device change.
		Preference.OnPreferenceChangeListener devicePreference = devices.getOnPreferenceChangeListener();
		devices.setOnPreferenceChangeListener((preference, newValue) -> {
			boolean preferenceResult = devicePreference.onPreferenceChange(preference, newValue);
			companies.reloadItems(false);
			return preferenceResult;
		});

		companies.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				MyCarApplicationPreferences mycarPref = MyCarApplicationPreferences.getInstance(getApplicationContext());
				int oldComId = mycarPref.getAppPreferences().getCompanyId();
				// The new company value must be numeric; when it matches the stored id the change
				// is rejected with false and nothing is reloaded.
				int comid = Integer.parseInt(newValue.toString());
				if (oldComId != comid) {
					// A real company switch disables the device list, stores the new id, deletes
					// all stored tickets, reloads licensing and reloads devices, then returns true
					// so the preference persists the value.
					devices.setEnabled(false);
					mycarPref.getAppPreferences().setCompanyId(comid);
					TicketHelper tickets = new TicketHelper(getApplicationContext());
					tickets.deleteAllTickets();
					tickets.close();
                    LicensingHelper.reload( EditPreferences.this.getApplicationContext() );
					devices.reload();
					return true;
				}
				return false;
			}
		});

		fuelTypesList.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// Empty values are ignored. Otherwise the entry at the value's index becomes the
				// summary; for example value "2" maps to index 1 because fuel values are numbered
				// from 1, and fuel type id 2 is stored.
				if (newValue != null && newValue.toString().length() > 0) {
					String oldFueltype = newValue.toString();
					int index = fuelTypesList.findIndexOfValue(oldFueltype);
					fuelTypesList.setSummary(fuelTypesList.getEntries()[index]);
					fuelTypesList.setValue(oldFueltype);
					preferences.setFuelTypeId(Integer.parseInt(newValue.toString()));
				}
				// Returns false because setValue above already stored the choice, so the framework
				// does not apply it a second time.
				return false;
			}
		});
		refreshRateList.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// Refresh-rate values are numbered from 0, so the third entry has value "2",
				// becomes the summary and is stored as rate 2.
				if (newValue != null && newValue.toString().length() > 0) {
					String oldRefreshRate = newValue.toString();
					int index = refreshRateList.findIndexOfValue(oldRefreshRate);
					refreshRateList.setSummary(refreshRateList.getEntries()[index]);
					refreshRateList.setValue(oldRefreshRate);
					preferences.setRefreshRate(Integer.parseInt(newValue.toString()));
				}
				return false;
			}
		});
		userField.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// A name equal to the stored one or made only of blanks is rejected without any
				// reload.
				if (newValue.toString().equals(preferences.getAppPreferences().getUserName()) ||
						newValue.toString().trim().equals("")) {
					return false;
				}
				clearCacheOnExit = true;
				String userId = newValue.toString();
				preferences.getAppPreferences().setUserName(userId);
				// A new user resets the company id to 0 and reloads the lists; the text and
				// summary are set here, so the listener returns false.
				preferences.getAppPreferences().setCompanyId(0);
				userField.setSummary(userId);
				userField.setText(userId);
				loadAll();
				userNameChanged = true;
				return false;
			}
		});
		passwordField.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// An unchanged or blank password is rejected; an accepted one is stored, the
				// company id is reset to 0 and the lists reload, while the summary stays blank.
				if (newValue.toString().equals(preferences.getAppPreferences().getPassword())) {
					return false;
				}

				String passwd = newValue.toString();
				if (passwd == null || passwd.trim().equals("")) {
					return false;
				}
				clearCacheOnExit = true;
				preferences.getAppPreferences().setPassword(passwd);
				preferences.getAppPreferences().setCompanyId(0);
				passwordField.setText(passwd);
				loadAll();
				passwordChanged = true;
				return false;
			}
		});
		if (pinField != null) {
			pinField.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					if (newValue.toString().equals(preferences.getAppPreferences().getPin())) {
						return false;
					}
					// The cleanup flag is set before validation, so even a pin that validatePin
					// rejects leads to ticket and token cleanup on destroy.
					clearCacheOnExit = true;
					String pin = newValue.toString();
                    StringBuilder errors = new StringBuilder();
					// Validation errors are collected in the builder and shown only when
					// validatePin added text.
					if( ! SecureUtils.validatePin( EditPreferences.this, pin, errors ) ) {
                        if(errors.length() >0 ){
                            Toast.makeText( EditPreferences.this, errors, Toast.LENGTH_LONG ).show();
                        }
					}
                    else if (!pin.equals( preferences.getAppPreferences().getCurrentApplicationPin() )) {
						// A valid pin that differs from the current application pin first clears
						// any valid secure token and then stores the new pin.
						if(preferences.getAppPreferences().getUserSecureToken() != null && preferences.getAppPreferences().getUserSecureToken().isValid()){
							preferences.getAppPreferences().getUserSecureToken().clear();
						}
						preferences.getAppPreferences().setPin( pin );
						pinField.setText( pin);
					}
					return false;
				}
			});
		}
		redundantReadCheck.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// Each checkbox listener stores the new boolean, rewrites the summary as enabled
				// or disabled and sets the checked state itself, then returns false so the
				// framework does not apply it again.
				Boolean booleanValue = (Boolean) newValue;
				preferences.setRedundanteData(booleanValue);
				redundantReadCheck.setSummary(getResources().getString(
						booleanValue ? R.string.enabled : R.string.disabled));
				redundantReadCheck.setChecked(booleanValue.booleanValue());
				return false;
			}
		});

		if (interceptFollowMeSMSCheck != null) {
			interceptFollowMeSMSCheck.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					Boolean booleanValue = (Boolean) newValue;
					preferences.setInterceptFollowMeSMS(booleanValue);
					interceptFollowMeSMSCheck.setSummary(getResources().getString(
							booleanValue ? R.string.enabled : R.string.disabled));
					interceptFollowMeSMSCheck.setChecked(booleanValue.booleanValue());
					if (booleanValue) {
						hasSMSInterceptionPermissions(true);
					}
					return false;
				}
			});
		}


		if(issherlockuserstateon != null){
			issherlockuserstateon.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					// The value is written through the setter and read back from the preferences,
					// so isOn reflects what was actually stored.
					boolean isOn = MyCarApplicationPreferences.getInstance(preference.getContext())
							.setSherlockUserStateOn((Boolean) newValue).isSherlockUserStateOn();
					// Both prediction workers start only when the stored flag is on and the
					// build-level resource allows prediction; every other case cancels both.
					if (isOn && (preference.getContext().getResources().getBoolean(R.bool.has_sherlock_user_state_prediction))) {
						UserStatePredictionBuilderWorker.Companion.startIfNotPending(preference.getContext());
						CarLibUserStatePredictionWorker.startIfNotPending(preference.getContext());
					} else {
						UserStatePredictionBuilderWorker.Companion.cancel(preference.getContext());
						CarLibUserStatePredictionWorker.cancel(preference.getContext());
					}
					return true;
				}
			});
		}

		if(sherlockuserstateminconfidence != null){
			sherlockuserstateminconfidence.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					try{
						// A non-numeric entry returns false, so the stored minimum confidence and
						// the shown value stay as they were.
						double minConfidence = Double.parseDouble((String) newValue);
						MyCarApplicationPreferences.getInstance(preference.getContext())
								.setSherlockUserStateMinConfidence(minConfidence);
						return true;
					} catch(NumberFormatException e ){
						return false;
					}
				}
			});
		}
		syncServicesWifiCheck.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				Boolean booleanValue = (Boolean) newValue;
				preferences.setSyncServicesOnlyWifi(booleanValue);
                syncServicesWifiCheck.setSummary(getResources().getString(
                        booleanValue ? R.string.enabled : R.string.disabled));
                syncServicesWifiCheck.setChecked(booleanValue.booleanValue());
                return false;
			}
		});

		if (hasUserStates)
		{
			userStateRefreshIntervalList.setOnPreferenceChangeListener(new OnPreferenceChangeListener()
			{
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue)
				{
					// Values are numbered from 0 as in fillUserStateRefreshInterval; after storing
					// the interval, a broadcast announces the change so receivers read the new
					// value.
					if (newValue != null && newValue.toString().length() > 0)
					{
						String oldRefreshRate = newValue.toString();
						int index = userStateRefreshIntervalList.findIndexOfValue(oldRefreshRate);
						userStateRefreshIntervalList.setSummary(userStateRefreshIntervalList.getEntries()[index]);
						userStateRefreshIntervalList.setValue(oldRefreshRate);
						preferences.setUserStateRefreshInterval(Integer.parseInt(newValue.toString()));

						Intent intent = new Intent("com.dornevan.userstates.update_interval_changed");
						sendBroadcast(intent);
					}
					return false;
				}
			});
		}
		
		// These fields point at the same preferences as fuelTypesList and refreshRateList; the
		// finishLoad methods use them to set entries.
		fueltypes = (ListPreference) findPreference("fueltype");
		refreshrates = (ListPreference) findPreference("refreshrate");
	}

    private void hideMyFleetExclusives() {

		// The "catmyai" group is detached when the resource disables prediction; the debug
		// preference is then removed from that group whether or not the group is still attached.
		PreferenceScreen root = (PreferenceScreen) getPreferenceScreen();
		PreferenceGroup catMyAI = (PreferenceGroup) root.findPreference("catmyai");
		if(catMyAI != null){
			if(!getApplication().getResources().getBoolean(R.bool.has_sherlock_user_state_prediction )) {
				root.removePreference(catMyAI);
			}
			Log.i("hideMyFleetExclusives", "hideMyFleetExclusives: false");
            Preference sherlockPredictionDebug = catMyAI.findPreference("sherlock_user_state_prediction_debug");
            if (sherlockPredictionDebug != null) {
                catMyAI.removePreference(sherlockPredictionDebug);
            }
        }
    }

    @Override
	protected void onResume() {
		super.onResume();
		// Every resume re-reads checkbox states and credentials from storage, so edits made
		// elsewhere show up here.
		redundantReadCheck.setSummary(getResources().getString(
				preferences.isRedundanteData() ? R.string.enabled : R.string.disabled));
		redundantReadCheck.setChecked(preferences.isRedundanteData());
		if (interceptFollowMeSMSCheck != null) {
			// A stored "on" state for SMS interception is turned off when the permission check
			// fails, before the checkbox is redrawn.
			if (preferences.isInterceptFollowMeSMS() && !hasSMSInterceptionPermissions(false)) {
				preferences.setInterceptFollowMeSMS(false);
			}
			interceptFollowMeSMSCheck.setSummary(getResources().getString(
					preferences.isInterceptFollowMeSMS() ? R.string.enabled: R.string.disabled));
			interceptFollowMeSMSCheck.setChecked(preferences.isInterceptFollowMeSMS());
		}
		syncServicesWifiCheck.setSummary(getResources().getString(
				preferences.isSyncServicesOnlyWifi() ? R.string.enabled : R.string.disabled));
		syncServicesWifiCheck.setChecked(preferences.isSyncServicesOnlyWifi());

        userField.setSummary( preferences.getAppPreferences().getUserName() );
        userField.setText(preferences.getAppPreferences().getUserName());
        passwordField.setText(preferences.getAppPreferences().getPassword());

		// Each resume starts a new background load and shows the progress dialog.
		loadAll();
	}

	private void resetApplicationWhenCompanyChanges() {
		//Do nothing at the moment
	}

	private boolean hasSMSInterceptionPermissions(boolean request) {
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode != REQUEST_CODE_PERMISSIONS) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			return;
		}

		// Check if all permission has been granted as required
		boolean allPermissionsGranted = (permissions.length == grantResults.length);
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				allPermissionsGranted = false;
				break;
			}
		}

		// If any permission was refused, SMS interception is stored as off and the checkbox shows
		// disabled.
		if (!allPermissionsGranted && interceptFollowMeSMSCheck != null) {
			preferences.setInterceptFollowMeSMS(false);
			interceptFollowMeSMSCheck.setSummary(getResources().getString(
					R.string.disabled));
			interceptFollowMeSMSCheck.setChecked(false);
		}
	}

    /***
	 * Set init values.
	 */
	private void setDefaultValues() {
		// Each list gets one localized "nothing selected" entry whose value is the empty string,
		// which the change listeners treat as no choice.
		fuelTypesEntriesDisplay = new CharSequence[1];
		fuelTypesEntriesValues = new CharSequence[1];
		fuelTypesEntriesDisplay[0] = getString(R.string.msg_no_fueltype_selected);
		fuelTypesEntriesValues[0] = "";
		refreshRateDisplay = new CharSequence[1];
		refreshRateValues = new CharSequence[1];
		refreshRateDisplay[0] = getString(R.string.msg_no_refreshrate_selected);
		refreshRateValues[0] = "";
		
		// User state refresh interval
		userStateRefreshIntervalDisplay = new CharSequence[1];
		userStateRefreshIntervalValues = new CharSequence[1];
		userStateRefreshIntervalDisplay[0] = getString(R.string.msg_no_userstate_refresh_interval_selected);
		userStateRefreshIntervalValues[0] = "";
	}

	/***
	 * Destroys the activity;
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (headerReceiver != null) {
			unregisterReceiver(headerReceiver);
			headerReceiver = null;
		}

		// Cleanup runs after unregistering the receiver and only does work when a credential or
		// pin change set clearCacheOnExit.
		clearCache();
	}

	private void clearCache() {
		if(clearCacheOnExit){
			// Resets the lists, deletes all tickets, replaces the user token and secure token with
			// new empty QuatenusToken objects and clears the token cache, then lowers the flag.
			setDefaultValues();

			TicketHelper tickets = new TicketHelper(this);
			tickets.deleteAllTickets();
			tickets.close();

			preferences.getAppPreferences().setUserToken( this, new QuatenusToken() );
			preferences.getAppPreferences().setUserSecureToken( new QuatenusToken() );
			QuatenusToken.clearTokenCache( this );
			clearCacheOnExit = false;
		}
	}

	/***
	 *
	 * Load all data: (fuel types, refresh rates, user state refresh intervals)
	 */
	private void loadAll() {
		// The dialog is shown before the thread starts; every call makes a new thread and
		// overwrites loadThreadAll, which finishLoadAll and the dialog's Back handler then use.
		beginProgressDialog(getResources().getString(R.string.db_ent_info));
		loadThreadAll = new Thread(loadAllRunnable, "loadConfigThread");
		loadThreadAll.start();
	}

	private Runnable loadAllRunnable = new Runnable() {
		@Override
		public void run() {
			// Loads that get the same token object run one after another; if the token is invalid
			// it is read again and replaced, while the lock stays on the first object.
			QuatenusToken token = ApplicationPreferences.getInstance(EditPreferences.this).getBestToken();
			synchronized (token) {
				if(!token.isValid()) {
					QuatenusTokenReader tokenReader = new QuatenusTokenReader();
					tokenReader.read(EditPreferences.this, ApplicationPreferences.getInstance(EditPreferences.this), true);
					token = ApplicationPreferences.getInstance(EditPreferences.this).getBestToken();
				}
				// The lists come from local string arrays; the token only decides whether they are
				// refreshed, and an invalid one leaves the previous arrays in place.
				if (token.isValid()) {
					List<String> fuelTypeResults = Arrays.asList(getResources().getStringArray(R.array.fuel_type));
					fillFuelTypes(fuelTypeResults);
					List<String> refreshRateResults = Arrays.asList(getResources().getStringArray(R.array.auto_device_refresh));
					fillRefreshRates(refreshRateResults);
					if (hasUserStates) {
						List<String> userStateResults = Arrays.asList(getResources().getStringArray(R.array.user_state_widget_refresh_interval));
						fillUserStateRefreshInterval(userStateResults);
					}
				} else {
					// The error toast must be posted to the UI thread because this runnable runs
					// on the loader thread; major messages are then loaded.
					final String error = token.getErrorMessage();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(error != null && error.length() > 0 ){
								Toast.makeText(EditPreferences.this, error, Toast.LENGTH_LONG).show();
							}
						}
					});

					MajorMessagesHelper majorMessagesHelper = new MajorMessagesHelper(EditPreferences.this);
					majorMessagesHelper.loadMajorMessages();
				}

				// Posted on both paths, so the dialog is dismissed and the entries are applied
				// even when the token stays invalid.
				finalLoadHandlerAll.post(finalLoadAll);
			}
		}
	};

	/***
	 * Fill fueltypes arrays.
	 *
	 * @param fuelTypeResults
	 *            List of fuel types default-ones included.
	 */
	protected void fillFuelTypes(List<String> fuelTypeResults) {
		int i = 0;
		// Values are the 1-based position: for names A and B the values are "1" and "2". A null or
		// empty list restores the single placeholder.
		if (fuelTypeResults != null && fuelTypeResults.size() > 0) {
			
			fuelTypesEntriesDisplay = new CharSequence[fuelTypeResults.size()];
			fuelTypesEntriesValues = new CharSequence[fuelTypeResults.size()];
			for (String fueltype : fuelTypeResults) {
				fuelTypesEntriesDisplay[i] = fueltype;
                fuelTypesEntriesValues[i] = Integer.toString(i+1);
				i++;
			}
		} else {
			fuelTypesEntriesDisplay = new CharSequence[1];
			fuelTypesEntriesValues = new CharSequence[1];
			fuelTypesEntriesDisplay[0] = getString(R.string.msg_no_fueltype_selected);
			fuelTypesEntriesValues[0] = "";
		}
	}

	/***
	 * Fill refresh rate arrays.
	 *
	 * @param resultRefreshRate
	 *            List of refresh rates default-ones included.
	 */
	protected void fillRefreshRates(List<String> resultRefreshRate) {
		int i = 0;
		// Values are the 0-based position: for names A, B and C the values are "0", "1" and "2". A
		// null or empty list restores the placeholder.
		if (resultRefreshRate != null && resultRefreshRate.size() > 0) {
			refreshRateDisplay = new CharSequence[resultRefreshRate.size()];
			refreshRateValues = new CharSequence[resultRefreshRate.size()];
			for (String refreshRate : resultRefreshRate) {
				refreshRateDisplay[i] = refreshRate;
                refreshRateValues[i] = Integer.toString(i);
				i++;
			}
		} else {
			refreshRateDisplay = new CharSequence[1];
			refreshRateValues = new CharSequence[1];
			refreshRateDisplay[0] = getString(R.string.msg_no_refreshrate_selected);
			refreshRateValues[0] = "";
		}
	}
	
	protected void fillUserStateRefreshInterval(List<String> userStateResults) {
		int i = 0;
		// Numbered from 0 like refresh rates; a null or empty list restores the user-state
		// placeholder.
		if (userStateResults != null && userStateResults.size() > 0) {
			userStateRefreshIntervalDisplay = new CharSequence[userStateResults.size()];
			userStateRefreshIntervalValues = new CharSequence[userStateResults.size()];
			for (String refreshInterval : userStateResults) {
				userStateRefreshIntervalDisplay[i] = refreshInterval;
				userStateRefreshIntervalValues[i] = Integer.toString(i);
				i++;
			}
		} else {
			userStateRefreshIntervalDisplay = new CharSequence[1];
			userStateRefreshIntervalValues = new CharSequence[1];
			userStateRefreshIntervalDisplay[0] = getString(R.string.msg_no_userstate_refresh_interval_selected);
			userStateRefreshIntervalValues[0] = "";
		}
	}

	/***
	 * Load the last elements and dismiss the progress dialog.
	 */
	private final Runnable finalLoadAll = new Runnable() {
		@Override
		public void run() {
			finishLoadAll();
		}
	};

	/***
	 * Load the last elements and dismiss the progress dialog.
	 */
	private void finishLoadAll() {
		// If Back on the dialog interrupted the loader thread, the activity is closed instead of
		// applying the loaded entries.
		if (loadThreadAll.isInterrupted()) {
			finish();
			return;
		}
		// The dialog may already be gone or detached, so a failed dismiss is logged and the rest
		// of the finishing steps still run.
		try {
			dialog.dismiss();
		} catch (Exception e) {
			Logger.Log("App Error", "EditPreferences::finishLoadAll",
					e.toString(), e, Logger.LogType.ERROR);
		}
		finishLoadFuelTypes(false);
		finishLoadRefreshRates(false);
		if (hasUserStates)
		{
			finishLoadUserStateRefreshInterval(false);
		}
		// Summaries are computed only after the first load, when the entries match the stored
		// values.
		if (isCreating) {
			finalizeOnCreate();
		}
	}

	/***
	 * Apply the loaded fuel types to the list preference.
	 */
	private void finishLoadFuelTypes(boolean isFinishedOnCreate) {
		fueltypes.setEntries(fuelTypesEntriesDisplay);
		fueltypes.setEntryValues(fuelTypesEntriesValues);
	}

	/***
	 * Apply the loaded refresh rates to the list preference.
	 */
	private void finishLoadRefreshRates(boolean isFinishedOnCreate) {
		refreshrates.setEntries(refreshRateDisplay);
		refreshrates.setEntryValues(refreshRateValues);
	}
	
	/***
	 * Apply the loaded user state refresh intervals to the list preference.
	 */
	private void finishLoadUserStateRefreshInterval(boolean isFinishedOnCreate) {
		userStateRefreshInterval.setEntries(userStateRefreshIntervalDisplay);
		userStateRefreshInterval.setEntryValues(userStateRefreshIntervalValues);
	}

	/***
	 * Progress dialog.
	 */
	private static volatile ProgressDialog dialog;

	/***
	 * Function to generate the progress dialog.
	 *
	 * @param loadInfoString
	 *            param Info text.
	 */
	public void beginProgressDialog(String loadInfoString) {
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				Logger.Log("App Error", "EditPreferences::beginProgressDialog",
						e.toString(), e, Logger.LogType.ERROR);
			}
		}
		// The message reads: load text, space, loadInfoString, ". ", long-operation text, ". ",
		// wait text and "...". The dialog is indeterminate and has an empty title.
		dialog = ProgressDialog.show(
				this,
				"",
				getString(R.string.msg_load) + ' ' + loadInfoString + ". "
						+ getString(R.string.msg_long_operation) + ". "
						+ getString(R.string.msg_wait) + "...", true);

		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
				// Back on the dialog interrupts whichever loader threads are still alive and
				// dismisses it; returning false leaves the key event unconsumed.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// Interrupt the Threads
					if (loadThreadAll != null && loadThreadAll.isAlive()) {
						loadThreadAll.interrupt();
					}
					if (loadThreadDevices != null && loadThreadDevices.isAlive()) {
						loadThreadDevices.interrupt();
					}
					dialogInterface.dismiss();
				}
				return false;
			}
		});
	}

	/***
	 * Finalize the loading operation on create by updating the list summaries.
	 */
	protected void finalizeOnCreate() {
		isCreating = false;
		if (fuelTypesEntriesValues != null) {
			// The stored value is looked up in the values array and its index selects the display
			// text; for example stored "2" among "1","2" gives index 1. Not found yields an empty
			// summary.
			int selectedIndex = StringUtils.findStringInArray(fuelTypesEntriesValues,
					fuelTypesList.getValue());
			fuelTypesList.setSummary(selectedIndex < 0 ? "" : fuelTypesEntriesDisplay[selectedIndex]);
		}
		if (refreshRateValues != null) {
			int selectedIndexRefreshRate = StringUtils.findStringInArray(refreshRateValues,
					refreshRateList.getValue());
			refreshRateList.setSummary(selectedIndexRefreshRate < 0 ? "" : refreshRateDisplay[selectedIndexRefreshRate]);
		}
		
		if (hasUserStates && userStateRefreshIntervalList != null && userStateRefreshIntervalValues != null)
		{
			int selectedIndex = StringUtils.findStringInArray(userStateRefreshIntervalValues,
					userStateRefreshIntervalList.getValue());
			userStateRefreshIntervalList.setSummary(selectedIndex < 0 ? "" : userStateRefreshIntervalDisplay[selectedIndex]);
		}
	}

	/***
	 * Build the global titlebar for the activity.
	 */
	protected void buildTitleBar() {
		// Inflates the preference tree, switches to the custom header layout, then fetches both
		// header views and fills them.
		addPreferencesFromResource(R.xml.preferences);
		// Request to use the custom design.
		Window window = getWindow();
		window.setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.flatheader);
		headerText1 = (TextView) findViewById(R.id.flatheader_title1);
		headerText2 = (TextView) findViewById(R.id.flatheader_title2);
		refreshHeadertexts();
	}

	private void refreshHeadertexts() {
		if (headerText1 != null) {
			String headerText1String = getHeaderText(0);
			// The first header is set only when there is text; the second is hidden with INVISIBLE
			// when empty, so it keeps its space in the layout.
			if (headerText1String != null && headerText1String.length() > 0) {
				headerText1.setText(headerText1String);
			}
		}
		if (headerText2 != null) {
			String headerText2String = getHeaderText(1);
			if (headerText2String != null && headerText2String.length() > 0) {
				headerText2.setText(headerText2String);
				headerText2.setVisibility(View.VISIBLE);
			} else {
				headerText2.setVisibility(View.INVISIBLE);
			}
		}
	}

	/***
	 * Get the header text for the specified position.
	 *
	 * @param field
	 *            Header position.
	 *
	 * @return Resulting string.
	 */
	protected String getHeaderText(int field) {
		// Position 0 returns a fixed title and position 1 the current device code; any other
		// position returns null, which refreshHeadertexts treats as empty.
		if (field == 0) {
			return "MyFleet";
		} else if (field == 1) {
			MyCarApplicationPreferences preferences = MyCarApplicationPreferences
					.getInstance(this);
			return preferences.getCurrentDevice().getCode();
		}
		return null;
	}

	/***
	 * Overrides the default key down.
	 *
	 * @param event
	 *            Associated key event.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// After a user name or password change, Back is consumed and a login runs with the field
		// texts, using "" for a null text; the screen stays open until the callback.
		if( keyCode == KeyEvent.KEYCODE_BACK && (userNameChanged || passwordChanged)){
			String username = userField.getText() == null? "" : userField.getText();
			String password = passwordField.getText() != null? passwordField.getText() : "";
			PerformLogin login = new PerformLogin(null, this);
			login.execute(new LoginData(username, password, preferences.getUrl(), preferences.getAppPreferences(), null, (data, result, errorMsg) -> {
				// On success the Firebase worker starts, the home activity opens with CLEAR_TOP
				// and this screen finishes; on failure a toast shows the error, major messages
				// load and the screen remains.
				if (result) {
					FirebaseConnectionWorker.start(getApplicationContext());
				}

				if(!result){
					Toast.makeText(EditPreferences.this,errorMsg, Toast.LENGTH_LONG).show();

					MajorMessagesHelper majorMessagesHelper = new MajorMessagesHelper(EditPreferences.this);
					majorMessagesHelper.loadMajorMessages();

				} else {
					IApplicationMetaProperties properties = ServiceFactory.getInstance().getService(IApplicationMetaProperties.class);
					Intent i = new Intent(EditPreferences.this, properties.getHomeClass());
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					EditPreferences.this.finish();
				}
			}));
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * The web-service listener callbacks below take no action, report no issue and return null as
	 * the issue text.
	 */
	@Override
	public void onFinish(boolean result, String message) {
	}

	@Override
	public String getIssueToInform() {
		return null;
	}

	@Override
	public boolean hasIssueToInform() {
		return false;
	}

	@Override
	public void secureConnectStarted() {
	}

	@Override
	public void secureConnectFinished() {
	}

	@Override
	public void onError(String error) {
	}

	@Override
	public void onInformationReport(String report) {
	}

	@Override
	public void informSecurityIssue(String error) {
	}

	@Override
	public void clearListener() {
	}

    /**
     * Set in buildTitleBar and may be null if the header layout lacks these ids, which
     * refreshHeadertexts checks before use.
     */
    private TextView headerText1;
    private TextView headerText2;

}
