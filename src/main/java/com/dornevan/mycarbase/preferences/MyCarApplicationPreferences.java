/*
 * Keeps the app's settings in memory and mirrors changes to the default SharedPreferences. A
 * single instance, created through getInstance, reads every stored value in load and then serves
 * them through getters. Most setters update their field and immediately commit the new value under
 * its key; the theme type and startup activity class stay in memory only. Account data such as
 * URL, user name, password and token comes from the shared ApplicationPreferences. Changing the
 * device id also starts a background load of the device record. That record is stored only if it
 * still matches the selected id, and then a header-refresh broadcast is sent.
 */
package com.dornevan.mycarbase.preferences;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.common.primitives.Ints;
import com.dornevan.dal.QuatenusDevice;
import com.dornevan.mycarbase.ticket.loaders.QuatenusDeviceTicketLoader;
import com.dornevan.mycarbase.utils.QuatenusConfigurator;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.preferences.PreferencesUtils;
import com.dornevan.userstate.contract.IUserStatePreference;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.MessageBox;
import com.talroro.professional.ui.maintenance.enums.MaintenanceFilter;
import com.talroro.professional.ui.maintenance.enums.MaintenanceViewType;
import com.talroro.professional.ui.renting.RentingStatusFactory;
import com.zenverio.R;
import com.quarotor.ui.mosaic.enums.MosaicViewTypeEnum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MyCarApplicationPreferences implements Serializable, IUserStatePreference {

    /**
     * Key of the string set that setExcludedMosaicRawEventsNumbers grows one number at a time. It
     * is kept outside Keys, so it is reachable wherever this class is.
     */
    public static final String EXCLUDED_RAW_EVENT_NUMBER = "excluded_raw_event_number";

    /**
     * Preference key names. The public ones are visible outside the package; the package-private
     * ones are used only by this class and its package.
     */
    public static class Keys {

        public static final String USER_STATE_WIDGET = "userstatewidget";
        public static final String EXPENSE_LAST_CLASS_ID = "expenseLastClassId";
        public static final String EXPENSE_LAST_TYPE_ID = "expenseLastTypeId";
        public static final String SHERLOCK_USER_STATE_ON = "is_sherlock_user_state_on";
        public static final String SHERLOCK_USER_STATE_MIN_CONFIDENCE = "sherlock_user_state_min_confidence";
        public static final String LAST_VIP_CHANGE = "last_vip_change";
        public static final String ANALYTICS_SHOW_IMAGES = "analytics_show_images";
        public static final String ANALYTICS_ONLY_MOBILE_DASHBOARDS = "analytics_only_mobile_dashboards";

        public static final String SHOW_WAS_MY_CAR_MAP = "showwasmycarmap";
        public static final String FUEL_TYPE = "fueltype";
        public static final String REFRESH_RATE = "refreshrate";
        public static final String MOSAIC_VIEW_TYPE_ID = "mosaic_view_type";
        static final String SHOW_NETWORK_HIGH_CONSUMPTION_ALERT = "show_network_high_consumption_alert";
        static final String AUTO_UPDATE = "autoupdate";
        static final String REDUNDANT_DATA = "redundantdata";
        static final String URL_UPDATE_SERVER = "urlupdateserver";
        static final String TIMEZONE = "timezone";
        static final String CURRENCY = "currency";
        static final String DEVICE = "device";
        static final String MOSAIC_SELECTED_DEVICES = "mosaic_selected_devices";
        static final String STARTUP_ACTIVITY = "startup_activity";
        static final String INTERCEPT_FOLLOW_ME_SMS = "interceptFollowMeSMS";
        static final String RENT_MY_RESERVES_STATES = "rentMyReservesStates";

        /**
         * Fallback values passed to SharedPreferences reads in load and in
         * getLastVipChangeForDevice, used when a key has never been written.
         */
        private static final class Default
        {

            public static final int EXPENSE_LAST_CLASS_ID = -1;
            public static final int EXPENSE_LAST_TYPE_ID = -1;
            public static final long LAST_VIP_CHANGE = -1;
            public static final boolean ANALYTICS_SHOW_IMAGES = true;
            public static final boolean ANALYTICS_ONLY_MOBILE_DASHBOARDS = false;
        }
    }

    /**
     * Used by getMosaicViewType both as the default for an unset key and as the result when the
     * stored text cannot be parsed.
     */
    private static int DEFAULT_MAP_KEY = MosaicViewTypeEnum.ONLY_FOTO.id();
    private static int DEFAULT_EXCLUDED_RAW_EVENT_NUMBER_KEY = -1;

    /**
     * Assigned in load, which the constructor runs, so every store*Preference helper can rely on
     * it being set.
     */
    private SharedPreferences sharedPreferences = null;

    /**
     * The single shared instance. It is created lazily by getInstance and then returned for every
     * later call, whatever context is passed.
     */
    private static MyCarApplicationPreferences instance = null;

    private ApplicationPreferences appPreferences;

    private int currencyId = 0;
    private int deviceId = 0;
    private int fuelTypeId = 0;
    private int refreshRate = 0;

    public static int THEME_LIGHT = 0;
    public static int THEME_DARK = 1;
    public static int THEME_ORANGE = 2;

    /**
     * Held in memory only: setApplicationThemeType does not write it, and load does not read it.
     */
    private int applicationThemeType = THEME_LIGHT;

    private String urlUpdateServer = null;
    private String timeZoneId = null;

    private boolean autoUpdate = false;
    private boolean redundanteData = true;
    private boolean syncServicesOnlyWifi = true;
    private boolean showNetworkHighConsumptionAlert = true;
    private boolean interceptFollowMeSMS = false;

    private boolean showWasMyCarMap = false;
    private QuatenusDevice device = null;
    private int expenseLastClassId = -1;
    private int expenseLastTypeId = -1;
    private boolean isSherlockUserStateOn;
    private double sherlockUserStateMinConfidence;
    private int maintenanceViewType;
    private int maintenanceFilter;
    private boolean analyticsShowImages;
    private boolean analyticsOnlyMobileDashboards;
    private long lastVipChange;
    private int[] mosaicSelectedDevices;

    /**
     * Application context, so the singleton does not keep an activity alive. AsyncDeviceLoad and
     * its refresh broadcast use it.
     */
    private Context context;
    /**
     * Filled in load from the STARTUP_ACTIVITY class name. It stays null if that name cannot be
     * resolved, and setStartupActivityClass does not persist it.
     */
    private Class mStartupActivityClass;

    protected MyCarApplicationPreferences(final Context context) {
        this.appPreferences = ApplicationPreferences.getInstance(context);
        this.context = context.getApplicationContext();
        // The list must exist before load, because setMyReservesStatus clears and refills this
        // same list rather than replacing it.
        mMyReservesStatus = new ArrayList<>();
        load(context);
    }

    /**
     * Lazy creation with a second null check inside the lock, so two threads racing on the first
     * call still build only one instance. The context matters only on that first call, because the
     * constructor calls load.
     */
    public static MyCarApplicationPreferences getInstance(final Context context) {
        if (instance == null) {
            synchronized (ApplicationPreferences.class) {
                if (instance == null) {
                    instance = new MyCarApplicationPreferences(context);
                }
            }
        }
        return instance;
    }

    /**
     * Determina se as informações estão corretas
     */
    public boolean isValid(Context context, boolean recheck, boolean showMessage) {
        String msg = null;
        boolean result = false;
        if (this.appPreferences.isValid(context, recheck, showMessage)) {
            result = false;
            if (this.getDeviceId() <= 0) {
                msg = context.getString(R.string.msg_no_device_selected);
            }
            else if (this.getCurrencyId() <= 0) {
                msg = context.getString(R.string.msg_no_currency_selected);
            }
            else if (TextUtils.isEmpty(this.getTimeZoneId())) {
                msg = context.getString(R.string.msg_no_timezone_selected);
            }
            else {
                result = true;
            }

            if (!result && showMessage && !TextUtils.isEmpty(msg)) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }
        }
        return result;
    }

    /**
     * Ids of zero or less mean no device is selected, matching the check in isValid.
     */
    public boolean hasValidDevice() {
        return this.getDeviceId() > 0;
    }

    /**
     * Mostra a mensagem "Nenhum dispositivo selecionado"
     *
     * @param context Contexto para o diálogo
     */
    public void showNoDeviceDialog(final Context context) {
        MessageBox.msgBoxOk(context,
                context.getString(R.string.msg_no_device_selected),
                null,
                context.getString(R.string.go_to_preferences),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        QuatenusConfigurator.configurateMyCar(context, getAppPreferences());
                    }
                });
    }

    /**
     * Reads every stored setting into the fields. It can be called again to reload after outside
     * changes, and each call also reloads the account preferences. It must run before any setter,
     * because the setters write through the sharedPreferences field assigned here.
     */
    public void load(Context context) {
        // Obtém as preferências do Android específicas da aplicação
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Inicializa as propriedades específicas do aplicativo
        this.appPreferences.load();

        String status = sharedPreferences.getString(Keys.RENT_MY_RESERVES_STATES, null);
        // Nothing stored yet: start with the five status codes W, A, P, R and D. Otherwise,
        // rebuild the list from the comma-separated numeric codes written by setMyReservesStatus.
        if(TextUtils.isEmpty(status))
        {
            mMyReservesStatus = new RentingStatusFactory().getAll(new char[] { 'W', 'A', 'P', 'R', 'D' });
        }
        else
        {
            int[] statusInt = ArrayUtils.split(status, ",");
            mMyReservesStatus = new RentingStatusFactory().getAll(statusInt);
        }

        // These two keys are written as ints by their setters. The safe reader still accepts them,
        // because it falls back to getInt on a type clash.
        this.maintenanceViewType = readPreferenceSafeAsInteger("VIEW_TYPE_FLEET_MAINTENANCE", MaintenanceViewType.LIST.id());
        this.maintenanceFilter = readPreferenceSafeAsInteger("FILTER_MAINTENANCE", MaintenanceFilter.ALL.id());

        this.interceptFollowMeSMS = sharedPreferences.getBoolean(Keys.INTERCEPT_FOLLOW_ME_SMS, false);
        this.autoUpdate = sharedPreferences.getBoolean(Keys.AUTO_UPDATE, false);
        this.redundanteData = sharedPreferences.getBoolean(Keys.REDUNDANT_DATA, true);
        // The server address is used only when no value has been saved yet.
        this.urlUpdateServer = sharedPreferences.getString(Keys.URL_UPDATE_SERVER, "http://update-server.example");
        this.timeZoneId = sharedPreferences.getString(Keys.TIMEZONE, "");
        this.showWasMyCarMap = sharedPreferences.getBoolean(Keys.SHOW_WAS_MY_CAR_MAP, false);
        this.showNetworkHighConsumptionAlert = sharedPreferences.getBoolean(Keys.SHOW_NETWORK_HIGH_CONSUMPTION_ALERT, true);
        this.mosaicSelectedDevices = ArrayUtils.split(sharedPreferences.getString(Keys.MOSAIC_SELECTED_DEVICES, null), ",");

        // Goes through the setter rather than the field. That writes the id back as an int and may
        // start an asynchronous device load when the cached device has a different id.
        this.setDeviceId(readPreferenceSafeAsInteger(Keys.DEVICE, 0));
        this.currencyId = readPreferenceSafeAsInteger(Keys.CURRENCY, 0);
        this.fuelTypeId = readPreferenceSafeAsInteger(Keys.FUEL_TYPE, 0);
        this.refreshRate = readPreferenceSafeAsInteger(Keys.REFRESH_RATE, 0);
        this.userStateRefreshInterval = readPreferenceSafeAsInteger(Keys.USER_STATE_WIDGET, 0);
        // An empty or unknown class name throws ClassNotFoundException. That is only logged, and
        // mStartupActivityClass keeps its previous value (null on first load).
        String startupClass = PreferencesUtils.readPreference(context, Keys.STARTUP_ACTIVITY, "");
        try {
            mStartupActivityClass = Class.forName(startupClass);
        } catch (ClassNotFoundException e) {
            LogUtils.printException(e);
        }
        this.expenseLastClassId = readPreferenceSafeAsInteger(Keys.EXPENSE_LAST_CLASS_ID, -1);
        this.expenseLastTypeId  = readPreferenceSafeAsInteger(Keys.EXPENSE_LAST_TYPE_ID, -1);
        // The stored default for this flag is false, so it overrides the field's initial true
        // whenever the key is unset.
        this.syncServicesOnlyWifi = sharedPreferences.getBoolean("syncwifi", false);
        this.sherlockUserStateMinConfidence = readPreferenceSafeAsDouble(Keys.SHERLOCK_USER_STATE_MIN_CONFIDENCE, 0.6);
        // If the user never toggled the flag, its default comes from a boolean resource.
        this.isSherlockUserStateOn = sharedPreferences.getBoolean(Keys.SHERLOCK_USER_STATE_ON, context.getResources().getBoolean(R.bool.has_sherlock_user_state_prediction));

        this.analyticsOnlyMobileDashboards = sharedPreferences.getBoolean(
                Keys.ANALYTICS_ONLY_MOBILE_DASHBOARDS,
                Keys.Default.ANALYTICS_ONLY_MOBILE_DASHBOARDS);

        this.analyticsShowImages = sharedPreferences.getBoolean(
                Keys.ANALYTICS_SHOW_IMAGES,
                Keys.Default.ANALYTICS_SHOW_IMAGES);

        this.lastVipChange = sharedPreferences.getLong(
                Keys.LAST_VIP_CHANGE,
                Keys.Default.LAST_VIP_CHANGE);
    }

    /**
     * Reads an int that may have been saved either as text or as an int. Example: the text "15"
     * parses to 15. An int 15 makes getString throw ClassCastException, and the catch re-reads it
     * with getInt to get 15. The text "abc" fails to parse, so the failure is logged and
     * defaultValue is returned.
     */
    private int readPreferenceSafeAsInteger(String key, int defaultValue)
    {
        int value = defaultValue;
        try
        {
            value = Integer.parseInt(sharedPreferences.getString(key, String.valueOf(defaultValue)));
        }
        catch(ClassCastException e)
        {
            value = sharedPreferences.getInt(key, defaultValue);
        }
        catch(NumberFormatException e)
        {
            LogUtils.d(this.getClass().toString(), e.toString());
        }
        return value;
    }

    /**
     * Same idea as the int reader, but a value saved with another type simply keeps defaultValue.
     * For the Sherlock confidence that means 0.6 when the stored value is not text.
     */
    private double readPreferenceSafeAsDouble(String key, double defaultValue)
    {
        double value = defaultValue;
        try
        {
            value = Double.parseDouble(sharedPreferences.getString(key, String.valueOf(defaultValue)));
        }
        catch(ClassCastException e)
        {
        }
        catch(NumberFormatException e)
        {
            LogUtils.d(this.getClass().toString(), e.toString());
        }
        return value;
    }

    private List<RentingStatusFactory.RentingStatus> mMyReservesStatus;

    public List<RentingStatusFactory.RentingStatus> getMyReservesStatus() {
        return mMyReservesStatus;
    }

    /**
     * The new list is copied before clear(). Passing the list from getMyReservesStatus would
     * otherwise empty itself before addAll. The codes are gathered in a set, so duplicates are
     * stored once and their order follows the set, not the list. Example: codes 3, 1, 3 are saved
     * as the two numbers 1 and 3, comma-joined.
     */
    public MyCarApplicationPreferences setMyReservesStatus(List<RentingStatusFactory.RentingStatus> status) {
        List<RentingStatusFactory.RentingStatus> copy = new ArrayList<>(status);
        mMyReservesStatus.clear();
        mMyReservesStatus.addAll(copy);
        Set<Integer> codes = new HashSet<>();
        for(RentingStatusFactory.RentingStatus rentingStatus : status)
        {
            codes.add((int)rentingStatus.getCode());
        }
        this.storeStringPreference(Keys.RENT_MY_RESERVES_STATES, Ints.join(",", Ints.toArray(codes)));
        return this;
    }

    public String getUrlUpdateServer() {
        return urlUpdateServer;
    }

    public MyCarApplicationPreferences setUrlUpdateServer(String urlUpdateServer) {
        this.urlUpdateServer = urlUpdateServer;
        this.storeStringPreference(Keys.URL_UPDATE_SERVER, urlUpdateServer);
        return this;
    }

    public boolean isInterceptFollowMeSMS() {
        return interceptFollowMeSMS;
    }

    public void setInterceptFollowMeSMS(boolean interceptFollowMeSMS) {
        this.interceptFollowMeSMS = interceptFollowMeSMS;
        this.storeBooleanPreference(Keys.INTERCEPT_FOLLOW_ME_SMS, interceptFollowMeSMS);
    }

    public boolean isAutoUpdate() {
        return autoUpdate;
    }

    public MyCarApplicationPreferences setAutoUpdate(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
        this.storeBooleanPreference(Keys.AUTO_UPDATE, autoUpdate);
        return this;
    }

    public boolean isShowWasMyCarMap() {
        return showWasMyCarMap;
    }

    public MyCarApplicationPreferences setShowWasMyCarMap(boolean showWasMyCarMap) {
        this.showWasMyCarMap = showWasMyCarMap;
        this.storeBooleanPreference(Keys.SHOW_WAS_MY_CAR_MAP, showWasMyCarMap);
        return this;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    public MyCarApplicationPreferences setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
        this.storeStringPreference(Keys.TIMEZONE, timeZoneId);
        return this;
    }

    public int getCurrencyId() {
        return currencyId;
    }

    /**
     * Saved as text, like the other numeric ids here. load reads it back with
     * readPreferenceSafeAsInteger.
     */
    public MyCarApplicationPreferences setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
        this.storeStringPreference(Keys.CURRENCY, String.valueOf(currencyId));
        return this;
    }

    public int getExpenseLastClassId() {
        return expenseLastClassId;
    }

    public MyCarApplicationPreferences setExpenseLastClassId(int expenseLastClassId) {
        this.expenseLastClassId = expenseLastClassId;
        this.storeStringPreference(Keys.EXPENSE_LAST_CLASS_ID, String.valueOf(expenseLastClassId));
        return this;
    }

    public int getExpenseLastTypeId() {
        return expenseLastTypeId;
    }

    public MyCarApplicationPreferences setExpenseLastTypeId(int expenseLastTypeId) {
        this.expenseLastTypeId = expenseLastTypeId;
        this.storeStringPreference(Keys.EXPENSE_LAST_TYPE_ID, String.valueOf(expenseLastTypeId));
        return this;
    }

    public int getDeviceId() {
        return deviceId;
    }

    /**
     * Saves the id as an int right away. The device record is fetched on a pool thread only when
     * the cached device's id differs, and it is loaded into a fresh object so the cached one is
     * not half-filled while callers read it. Passing false means the result is saved with
     * setDevice.
     */
    public MyCarApplicationPreferences setDeviceId(int deviceId) {
        this.deviceId = deviceId;
        this.storeIntPreference(Keys.DEVICE, deviceId);

        if (this.device == null) {
            this.device = new QuatenusDevice();
        }
        if (this.device.getDeviceId() != deviceId) {
            new AsyncDeviceLoad(context, new QuatenusDevice(), deviceId, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        return this;
    }

    public int getCurrentDeviceId() {
        return this.getDeviceId();
    }

    public MyCarApplicationPreferences setCurrentDeviceId(int deviceId) {
        this.setDeviceId(deviceId);
        return this;
    }

    /**
     * Blocking version of setDeviceId, so it must not run on the main thread if the loader does
     * network work. It fills the cached device object in place, then saves it through
     * setCurrentDevice, which writes its id under the DEVICE key. It does not write the id itself
     * first, and when the ids already match it changes only the in-memory field.
     */
    public MyCarApplicationPreferences setCurrentDeviceIdSync(int deviceId) {
        this.deviceId = deviceId;

        if (this.device == null) {
            this.device = new QuatenusDevice();
        }
        if (this.device.getDeviceId() != deviceId) {
            new QuatenusDeviceTicketLoader(deviceId, this.device).load(context, this.appPreferences, null);
            getInstance(context).setCurrentDevice(device);
        }

        return this;
    }

    public int getFuelTypeId() {
        return fuelTypeId;
    }

    public MyCarApplicationPreferences setFuelTypeId(int fuelTypeId) {
        this.fuelTypeId = fuelTypeId;
        this.storeStringPreference(Keys.FUEL_TYPE, String.valueOf(fuelTypeId));
        return this;
    }

    public int getRefreshRate() {
        return refreshRate;
    }

    public MyCarApplicationPreferences setRefreshRate(int refreshRate) {
        this.refreshRate = refreshRate;
        this.storeStringPreference(Keys.REFRESH_RATE, String.valueOf(refreshRate));
        return this;
    }

    public boolean isRedundanteData() {
        return redundanteData;
    }

    public MyCarApplicationPreferences setRedundanteData(boolean redundanteData) {
        this.redundanteData = redundanteData;
        this.storeBooleanPreference(Keys.REDUNDANT_DATA, redundanteData);
        return this;
    }

    public boolean isSyncServicesOnlyWifi() {
        return this.syncServicesOnlyWifi;
    }

    public MyCarApplicationPreferences setSyncServicesOnlyWifi(boolean syncServicesOnlyWifi) {
        this.syncServicesOnlyWifi = syncServicesOnlyWifi;
        this.storeBooleanPreference("syncwifi", syncServicesOnlyWifi);
        return this;
    }

    public QuatenusDevice getCurrentDevice() {
        return this.getDevice();
    }

    /**
     * Assigning the field first is redundant with setDevice, which assigns it again and persists
     * the id.
     */
    public MyCarApplicationPreferences setCurrentDevice(QuatenusDevice device) {
        this.device = device;
        this.setDevice(device);
        return this;
    }

    public QuatenusDevice getDevice() {
        return device;
    }

    /**
     * Persists only the device's id, or -1 for null, under the DEVICE key. The deviceId field is
     * left unchanged, so getDeviceId can differ from the stored key until the next load.
     */
    public MyCarApplicationPreferences setDevice(QuatenusDevice device) {
        this.device = device;
        this.storeIntPreference(Keys.DEVICE, device != null ? device.getDeviceId() : -1);
        return this;
    }

    public ApplicationPreferences getAppPreferences() {
        return this.appPreferences;
    }

    public int getApplicationThemeType() {
        return applicationThemeType;
    }

    /**
     * The theme type is not persisted, so it resets to THEME_LIGHT whenever a new instance is
     * built.
     */
    public MyCarApplicationPreferences setApplicationThemeType(int applicationThemeType) {
        this.applicationThemeType = applicationThemeType;
        return this;
    }

	@Override
	public String getUrl() {
		return this.appPreferences.getUrl();
	}

	@Override
	public String getUserName() {
		return this.appPreferences.getUserName();
	}

    @Override
    public int getUserId() {
        return this.appPreferences.getUserId();
    }

    @Override
    public String getPassword() {
        return this.appPreferences.getPassword();
    }

    @Override
    public String getToken() {
        // Returns the text of whichever token ApplicationPreferences picks through getBestToken.
        return this.appPreferences.getBestToken().getToken();
    }

    @Override
    public int getRefreshInterval() {
        // Value loaded from the USER_STATE_WIDGET key and changed by setUserStateRefreshInterval.
        return this.userStateRefreshInterval;
    }

    public boolean isAnalyticsOnlyMobileDashboards()
    {
        return analyticsOnlyMobileDashboards;
    }

    public MyCarApplicationPreferences setAnalyticsOnlyMobileDashboards(
            boolean analyticsOnlyMobileDashboards) {
        this.analyticsOnlyMobileDashboards = analyticsOnlyMobileDashboards;
        storeBooleanPreference(
                Keys.ANALYTICS_ONLY_MOBILE_DASHBOARDS,
                analyticsOnlyMobileDashboards);
        return this;
    }
    public boolean isAnalyticsShowImages() {
        return analyticsShowImages;
    }

    public MyCarApplicationPreferences setAnalyticsShowImages(
            boolean analyticsShowImages) {
        this.analyticsShowImages = analyticsShowImages;
        storeBooleanPreference(
                Keys.ANALYTICS_SHOW_IMAGES,
                analyticsShowImages);
        return this;
    }

    /**
     * Each device has its own key, made by appending "_" and the id, for example
     * "last_vip_change_42". Any failure, such as the key holding a non-long value, gives -1. It
     * reads a fresh SharedPreferences rather than the cached lastVipChange field, which is not per
     * device.
     */
    public long getLastVipChangeForDevice(int deviceId) {
        String key = Keys.LAST_VIP_CHANGE + "_" + deviceId;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        long lastVipChange = -1L;

        try {
            lastVipChange = prefs.getLong(key, Keys.Default.LAST_VIP_CHANGE);
        } catch (Exception e) {
        }

        return lastVipChange;
    }

    /**
     * Writes the per-device key but also overwrites the single lastVipChange field. That field is
     * loaded in load from the key without a suffix.
     */
    public MyCarApplicationPreferences setLastVipChangeForDevice(int deviceId, long lastVipChange) {
        String key = Keys.LAST_VIP_CHANGE + "_" + deviceId;
        this.lastVipChange = lastVipChange;
        this.storeLongPreference(key, lastVipChange);
        return this;
    }

    public boolean isSherlockUserStateOn() {
        return isSherlockUserStateOn;
    }

    public MyCarApplicationPreferences setSherlockUserStateOn(
            boolean isSherlockUserStateOn) {
        this.isSherlockUserStateOn = isSherlockUserStateOn;
        this.storeBooleanPreference(Keys.SHERLOCK_USER_STATE_ON, isSherlockUserStateOn);
        return this;
    }

    public double getSherlockUserStateMinConfidence() {
        return sherlockUserStateMinConfidence;
    }

    /**
     * Saved as text so that readPreferenceSafeAsDouble can parse it on the next load.
     */
    public MyCarApplicationPreferences setSherlockUserStateMinConfidence(double sherlockUserStateMinConfidence) {
        this.sherlockUserStateMinConfidence = sherlockUserStateMinConfidence;
        this.storeStringPreference(Keys.SHERLOCK_USER_STATE_MIN_CONFIDENCE, String.valueOf(sherlockUserStateMinConfidence));
        return this;
    }

    public Class getStartupActivityClass() {
        return mStartupActivityClass;
    }

    /**
     * Only the in-memory class changes. The next load reads the STARTUP_ACTIVITY key again.
     */
    public MyCarApplicationPreferences setStartupActivityClass(Class startupActivityClass) {
        this.mStartupActivityClass = startupActivityClass;
        return this;
    }

    private int userStateRefreshInterval;
    public MyCarApplicationPreferences setUserStateRefreshInterval(
            int userStateRefreshInterval) {
        this.userStateRefreshInterval = userStateRefreshInterval;
        // Saved as text under USER_STATE_WIDGET, the key load uses to fill this interval.
        this.storeStringPreference(Keys.USER_STATE_WIDGET, String.valueOf(userStateRefreshInterval));
        return this;
    }

    private static final String ACTIVITY_HEADER_NEEDS_REFRESH = "com.dornevan.ACTIVITY_HEADER_NEEDS_REFRESH";
    /**
     * Sends a broadcast carrying only the action string. Receivers registered for
     * ACTIVITY_HEADER_NEEDS_REFRESH decide what to redraw.
     */
    public static void notifyActivityHeaderNeedsRefresh(Context context) {
        Intent intent = new Intent();
        intent.setAction(ACTIVITY_HEADER_NEEDS_REFRESH);
        context.sendBroadcast(intent);
    }

    private static final String LAST_COMPANYID_FLEET_STATUS_KEY = "LAST_COMPANYID_FLEET_STATUS";
    public MyCarApplicationPreferences setLastFleetStatusCompanyId(int companyId) {
        this.storeIntPreference(LAST_COMPANYID_FLEET_STATUS_KEY, companyId);
        return this;
    }
    /**
     * The value was saved with putInt, so the string read throws ClassCastException and the helper
     * falls back to getInt. -1 means no company was saved.
     */
    public int getLastFleetStatusCompanyId() {
        return readPreferenceSafeAsInteger(LAST_COMPANYID_FLEET_STATUS_KEY, -1);
    }

    public MaintenanceViewType getMaintenanceViewType() {
        // The stored id is turned back into the enum by byId, so ids saved as ints by the setter
        // and ids read in load go through the same lookup.
        return MaintenanceViewType.byId(maintenanceViewType);
    }

    public MyCarApplicationPreferences setMaintenanceViewType(
            MaintenanceViewType maintenanceViewType) {
        this.maintenanceViewType = maintenanceViewType.id();
        this.storeIntPreference("VIEW_TYPE_FLEET_MAINTENANCE", this.maintenanceViewType);
        return this;
    }

    public MaintenanceFilter getMaintenanceFilter() {
        return MaintenanceFilter.byId(maintenanceFilter);
    }

    public MyCarApplicationPreferences setMaintenanceFilter(
            MaintenanceFilter maintenanceFilter) {
        this.maintenanceFilter = maintenanceFilter.id();
        this.storeIntPreference("FILTER_MAINTENANCE", this.maintenanceFilter);
        return this;
    }

    /**
     * Each mosaic filter has its own caller-chosen boolean key, and an unset key counts as false.
     */
    public boolean getMosaicFilterStatus(Context context, String key) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getBoolean(key, false);
    }

    public MyCarApplicationPreferences setMosaicFilter(String key, boolean value) {
        this.storeBooleanPreference(key, value);
        return this;
    }

    /**
     * Reads the id as text, as setMosaicViewType writes it. Any failure, including a non-string
     * value, falls back to DEFAULT_MAP_KEY.
     */
    public int getMosaicViewType(Context context) {
        int id;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        try{
            id = Integer.parseInt(sp.getString(Keys.MOSAIC_VIEW_TYPE_ID, String.valueOf(DEFAULT_MAP_KEY)));
        } catch (Exception e) {
            id = DEFAULT_MAP_KEY;
        }
        return id;
    }

    public MyCarApplicationPreferences setMosaicViewType(int id) {
        this.storeStringPreference(Keys.MOSAIC_VIEW_TYPE_ID, String.valueOf(id));
        return this;
    }

    /**
     * Uses apply, so the removal is written in the background, unlike the commit used by the store
     * helpers.
     */
    public void removePreferenceValue(Context context, String key) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().remove(key).apply();
    }

    /**
     * Event numbers are kept as strings in one set, so adding a number already present leaves the
     * set unchanged. The write uses apply, so it completes in the background.
     */
    public void setExcludedMosaicRawEventsNumbers(Context context, int numberEvent) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        // Copy: the set returned by getStringSet must not be modified in place
        Set<String> elements = new HashSet<>(this.getExcludedMosaicRawEventsNumbers(context));
        elements.add(String.valueOf(numberEvent));
        editor.putStringSet(EXCLUDED_RAW_EVENT_NUMBER, elements);
        editor.apply();
    }

    /**
     * Returns a new empty set when nothing is stored. Callers that want to add to it should copy
     * it first, as the setter does.
     */
    public Set<String> getExcludedMosaicRawEventsNumbers(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getStringSet(EXCLUDED_RAW_EVENT_NUMBER, new HashSet<String>());
    }

    /**
     * Null is treated as an empty selection, which is saved as the empty join result instead of
     * being left unwritten.
     */
    public MyCarApplicationPreferences setMosaicSelectedDevices(int[] deviceIds) {
        if (deviceIds == null)
            deviceIds = new int[0];
        this.mosaicSelectedDevices = deviceIds;
        this.storeStringPreference(Keys.MOSAIC_SELECTED_DEVICES, ArrayUtils.join(",", mosaicSelectedDevices));
        return this;
    }

    public int[] getMosaicSelectedDevices() {
        return mosaicSelectedDevices;
    }

    public boolean showNetworkHighConsumptionAlert() {
        return this.showNetworkHighConsumptionAlert;
    }

    public MyCarApplicationPreferences setShowNetworkHighConsumptionAlert(boolean show) {
        this.showNetworkHighConsumptionAlert = show;
        this.storeBooleanPreference(Keys.SHOW_NETWORK_HIGH_CONSUMPTION_ALERT, show);
        return this;
    }

    /**
     * Loads one device record off the main thread for setDeviceId. It is an inner class because it
     * compares the result with the outer deviceId and uses the outer account preferences and
     * context.
     */
    private class AsyncDeviceLoad extends AsyncTask<Void, Void, Void> {

        private int deviceId;
        private Context ctx;
        private QuatenusDevice device;
        private final boolean isCurrentDevice;

        AsyncDeviceLoad(Context ctx, QuatenusDevice device, int deviceId, boolean isCurrentDevice) {
            this.ctx = ctx;
            this.deviceId = deviceId;
            this.device = device;
            this.isCurrentDevice = isCurrentDevice;
        }

        /**
         * Runs on a pool thread. The loaded device is stored only if its id is still the selected
         * one, so a stale or failed load leaves the stored id alone.
         */
        @Override
        protected Void doInBackground(Void... params) {

            // Fills the fresh device object passed in, never the cached one, so readers of
            // getDevice see either the old record or the fully loaded one.
            QuatenusDeviceTicketLoader ticket = new QuatenusDeviceTicketLoader(deviceId, device);
            ticket.load(ctx, appPreferences, null);

            // If the selected id changed while this load ran, or the load did not set the
            // requested id, the result is dropped so that the newer selection wins.
            if (device.getDeviceId() != MyCarApplicationPreferences.this.deviceId) {
                return null;
            }

            if (isCurrentDevice) {
                getInstance(ctx).setCurrentDevice(device);
            } else {
                getInstance(ctx).setDevice(device);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the main thread after doInBackground, and runs even when the result was
            // dropped. So screens are asked to refresh after every load attempt.
            notifyActivityHeaderNeedsRefresh(context);
        }
    }

    /**
     * Each store helper writes one key with commit, which writes to disk before returning and
     * blocks the calling thread, including the pool thread used by AsyncDeviceLoad. The commit
     * result is ignored.
     */
    private void storeBooleanPreference(String key, Boolean value) {
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    private void storeStringPreference(String key, String value) {
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    private void storeIntPreference(String key, int value) {
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    private void storeLongPreference(String key, long value) {
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }
}
