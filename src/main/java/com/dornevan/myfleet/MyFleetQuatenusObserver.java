/*
 * Supplies app-wide settings and behaviour to the shared base libraries: names, logos, themes,
 * login and home screens, location thresholds, country-specific licensing texts, throttled global
 * toasts and the device picker. Each instance writes the static applicationContext, and most
 * methods read resources and preferences through it, so QuatenusMyFleet fills it in onCreate via
 * registerApplicationContext. getHomeClass picks the first screen from user settings and role
 * permissions. showGlobalMessage throttles toasts on the main thread. showQuatenusDevices loads
 * company devices in the background, then opens a picker with the current device marked.
 */
package com.dornevan.myfleet;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.IContextApplicationMetaProperties;
import com.dornevan.QuatenusBaseApplication;
import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.dal.ApplicationContextWrapper;
import com.dornevan.dal.LocationManagerConfigurations;
import com.dornevan.dal.QuatenusDevice;
import com.dornevan.dialogs.PickerDialog;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.mycarbase.roles.FleetPermissionType;
import com.dornevan.mycarbase.ticket.loaders.QuatenusCompanyDevicesTicketLoader;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.roles.database.contract.Role;
import com.dornevan.roles.database.contract.RoleService;
import com.dornevan.roles.database.helper.RolesHelper;
import com.dornevan.userstate.contract.IUserChangeState;
import com.dornevan.userstate.dataobj.UserStateInfo;
import com.dornevan.utils.IntentUtils;
import com.dornevan.utils.LogUtils;
import com.talroro.professional.ui.UserChangeStateGridActivity;
import com.bravaren.widget.QToast;

import java.util.ArrayList;
import java.util.List;

/**
 * QuatenusMyFleet registers Instantiator and ContextInstantiator factories for this class; all
 * fields except applicationContext belong to each instance, so every instance keeps its own
 * country code and message throttle.
 */
public class MyFleetQuatenusObserver implements IApplicationMetaProperties, IContextApplicationMetaProperties, IUserChangeState {

    /**
     * Empty until setCurrentCountryIso3166 is called; the partner and contact-number lookups read
     * this field, and an empty code matches none of their four country codes.
     */
    String countryIso3166 ="";
    private String lastMessage="";
    /**
     * Compared with differences of System.currentTimeMillis, so the value is in milliseconds.
     */
    private final long timeRep = 10000; // 10 seconds
    /**
     * Starting at 0 lets the first message pass the time check, because the current clock is far
     * beyond 10000 ms.
     */
    private long lastMessageTime = 0;
    /**
     * Static, so the latest constructor or registerApplicationContext call decides the context for
     * every instance.
     */
    private static Context applicationContext;
    /**
     * Read on the calling thread in showGlobalMessage and switched by setGlobalMessage.
     */
    private boolean isGlobalMessagesActive = true;

    /**
     * Takes the context from QuatenusBaseApplication and overwrites the shared static field.
     */
    public MyFleetQuatenusObserver(){
        applicationContext = QuatenusBaseApplication.get().getApplicationContext();
    }

    /**
     * Stores the given context without converting it, so an activity context passed here becomes
     * the one all instances use.
     */
    public MyFleetQuatenusObserver(final Context context){
        applicationContext = context;
    }
    /**
     * Stores the application-level context both here and in ApplicationContextWrapper;
     * QuatenusMyFleet calls this during onCreate.
     */
    public static void registerApplicationContext(final Context context){
        ApplicationContextWrapper.setAppContext(context.getApplicationContext());
        applicationContext = context.getApplicationContext();
    }
    @Override
    public Class<?> getHomeClass() {
        // Reads the context from QuatenusBaseApplication, not from the static field.
        final Context context = QuatenusBaseApplication.get().getApplicationContext();
        // The start-up screen chosen in the settings, else MainMenu; a role's start-up screen comes first.
        final Class<?> chosen = MyCarApplicationPreferences.getInstance(context).getStartupActivityClass();
        Class<?> res = null != chosen ? chosen : MainMenu.class;
        final List<RoleService> services = RolesHelper.RoleServices.fromCode(context, FleetPermissionType.STARTUP_ACTIVITY.getCode(), true);
        // A startup activity is used only when exactly one service carries the startup permission;
        // zero or several keep the screen above.
        if (1 == services.size()) {
            final RoleService service = services.get(0);
            final Role role = RolesHelper.Roles.get(context, service.getRoleId());
            if (null != role && role.isValid() && service.isValid()) {
                // The value under key.startup.activity is cast to String, so any other type stored
                // there throws ClassCastException.
                final String activityClassPath = (String) service.getExtraParams().get("key.startup.activity");
                // Empty or missing class paths keep the screen above.
                if (!TextUtils.isEmpty(activityClassPath) && service.isValid()) {
                    try {
                        Class<?> candidate = Class.forName(activityClassPath);
                        // The class must resolve to an activity in this app, otherwise the screen
                        // above stays the home class.
                        if (IntentUtils.resolveAppActivity(context, candidate)) {
                            res = candidate;
                        }
                    } catch (ClassNotFoundException e) {
                        // An unknown class name is only logged and the screen above is kept.
                        LogUtils.d(getClass().toString(), e.toString());
                    }
                }
            }
        }

        return res;
    }

    @Override
    public String getApplicationName() {
        return applicationContext.getResources().getString(R.string.app_name);
    }

    @Override
    public String getSupportEmail() {
        return applicationContext.getResources().getString(R.string.support_email);
    }

    @Override
    public String getSmallApplicationName() {
        return "MyFleet";
    }

    @Override
    public Drawable getApplictionSplashImage() {
        return applicationContext.getResources().getDrawable(R.drawable.quatenuslogo);
    }

    @Override
    public Class<?> getLoginClass() {
        return MyFleetMainLoginActivity2019.class;
    }

    @Override
    public LocationManagerConfigurations getLocationManagerConfigurations() {
        // GPS and Wi-Fi get the same thresholds: 5 for distance and 30000 for update time.
        LocationManagerConfigurations conf = new LocationManagerConfigurations();
        conf.setMinimumDistanceGPS(5);
        conf.setMinimumUpdateTimeGPS(30000);
        conf.setMinimumDistanceWiFi(5);
        conf.setMinimumUpdateTimeWiFi(30000);
        return conf;
    }

    @Override
    public boolean isModuleInstalled(int module) {
        return true;
    }

    @Override
    public boolean canPerformLongOperationWithoutWifi() {
        // Long operations are allowed off Wi-Fi only when the sync-only-on-Wi-Fi preference is
        // off.
        return !MyCarApplicationPreferences.getInstance(applicationContext).isSyncServicesOnlyWifi();
    }

    @Override
    public String getApplicationPackageName() {
        return applicationContext.getPackageName();
    }

    @Override
    public Object getApplicationPreferences() {
        return MyCarApplicationPreferences.getInstance(applicationContext);
    }

    @Override
    public void onStartUserStateChange(UserStateInfo currentState, int lastScreenIndex) {

        final Intent intent = UserChangeStateGridActivity.getInstanceIntent(applicationContext, lastScreenIndex);
        // The grid is started from the application context, which is why FLAG_ACTIVITY_NEW_TASK is
        // needed. NO_HISTORY keeps it out of the back stack once it is left. CLEAR_TOP closes
        // screens above an existing instance in the task.
        intent.addFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY| Intent.FLAG_ACTIVITY_CLEAR_TOP);
        applicationContext.startActivity(intent);
    }

    @Override
    public Drawable getTopMenuLogo() {
        return AppCompatResources.getDrawable(applicationContext, R.drawable.myfleetlogo2);
    }

    @Override
    public int getApplicationTheme() {
        return R.style.QThemeCompat;
    }

    @Override
    public void showGlobalMessage(final String message) {

        // The flag is checked when the call is made, so a message posted just before
        // setGlobalMessage(false) can still appear.
        if(isGlobalMessagesActive) {
            // Posting to the main looper lets callers on any thread show toasts, and lastMessage
            // and lastMessageTime are written only inside run on the main thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Both conditions must hold. Example: A at 0 s shows; B at 5 s is dropped,
                    // being within 10 s, and lastMessage stays A; A again at 20 s is dropped as
                    // equal to the last; B at 20 s shows.
                    if(!message.equals(lastMessage) && ((System.currentTimeMillis() - lastMessageTime) > timeRep)) {
                        lastMessageTime = System.currentTimeMillis();
                        lastMessage = message;
                        QToast.makeQText(applicationContext, message, Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    @Override
    public void setGlobalMessage(Boolean active) {
        isGlobalMessagesActive = active;
    }

    @Override
    public String getCurrentCountryIso3166() {
        return countryIso3166;
    }

    @Override
    public void setCurrentCountryIso3166(String iso3166) {
        countryIso3166 = iso3166;
    }

    @Override
    public int getApplicationThemeDialog() {
        return R.style.QuatenusThemeDialogLight;
    }

    @Override
    public void showQuatenusDevices(final Activity context, final PickerDialog.PickerDialogListener<QuatenusDevice> listener) {
        final ProgressDialog pd = new ProgressDialog(context);
        pd.setMessage(context.getString(R.string.loading_devices));
        pd.setCancelable(false);
        pd.show();

        BaseAsyncTask.execSimple(context.getApplicationContext(),
                new BaseAsyncTask.TaskWorkerResult<Pair<List<QuatenusDevice>, List<QuatenusDevice>>>() {
                    @Override
                    public Pair<List<QuatenusDevice>, List<QuatenusDevice>> action(final Context ctx) {
                        // Runs on the worker side of BaseAsyncTask and loads the devices for the
                        // company id stored in AppPrefs.
                        final QuatenusCompanyDevicesTicketLoader companyDevicesTicketLoader = new QuatenusCompanyDevicesTicketLoader(AppPrefs.get().getCompanyId());
                        List<QuatenusDevice> items = companyDevicesTicketLoader.load(ctx, AppPrefs.get(), false, false, null);
                        List<QuatenusDevice> selected = new ArrayList<>();
                        // At most one device goes into selected: the first whose id equals the
                        // current device id. The list stays empty when the current device is not
                        // among the loaded ones.
                        for (QuatenusDevice d : items) {
                            if (MyCarApplicationPreferences.getInstance(ctx).getCurrentDeviceId() == d.getDeviceId()) {
                                selected.add(d);
                                break;
                            }
                        }

                        // first holds the selection and second the full list; the picker below
                        // receives them in that order.
                        return Pair.create(selected, items);
                    }
                }, new BaseAsyncTask.TaskWorkerAction<Pair<List<QuatenusDevice>, List<QuatenusDevice>>>() {
                    @Override
                    public void action(final Pair<List<QuatenusDevice>, List<QuatenusDevice>> value) {
                        // The progress dialog is closed before the picker appears; the check
                        // avoids dismissing a dialog that is no longer showing.
                        if (pd.isShowing()) {
                            pd.dismiss();
                        }

                        final PickerDialog<QuatenusDevice> dlg = new PickerDialog<>(context,
                                R.style.MessagesUsersPickerDialog,
                                ContextCompat.getDrawable(context, R.drawable.topbargradient),
                                context.getString(R.string.menu_changecar),
                                listener,
                                value.first,
                                value.second,
                                false,
                                true,
                                R.string.generic_ok,
                                null,
                                null,
                                null,
                                true);
                        // Activity.isDestroyed exists only from API 17, so the picker is shown
                        // just on those versions and only while the activity is alive.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            if (!context.isDestroyed()) {
                                dlg.show();
                            }
                        }
                    }
                });
    }

    @Override
    public void changeCurrentDeviceSync(int whichButton) {
        // The picked value is stored as the current device id through the preferences' sync
        // setter.
        MyCarApplicationPreferences.getInstance(QuatenusBaseApplication.get().getApplicationContext()).setCurrentDeviceIdSync(whichButton);
    }

    @Override
    public void onSecureKeyClick(Context context) {

    }

    @Override
    public String getUnlicensedMessageByCountry(String currentCountryIso3166) {
        // Lowercasing makes the match case-insensitive, so PT and pt both pick the pt text. The
        // argument must be non-null, and any code other than the four listed gets the generic
        // text.
        if(currentCountryIso3166.toLowerCase().equals("pt")){
            return applicationContext.getResources().getString(R.string.unlicensed_pt_message);
        }
        if(currentCountryIso3166.toLowerCase().equals("br")){
            return applicationContext.getResources().getString(R.string.unlicensed_br_message);
        }
        if(currentCountryIso3166.toLowerCase().equals("ao")){
            return applicationContext.getResources().getString(R.string.unlicensed_ao_message);
        }
        if(currentCountryIso3166.toLowerCase().equals("mz")){
            return applicationContext.getResources().getString(R.string.unlicensed_mz_message);
        }
        return applicationContext.getResources().getString(R.string.unlicensed_message);
    }

    @Override
    public String getUnlicensedNumberByCountry(String currentCountryIso3166) {
        // Matches the stored countryIso3166 field; each of the four codes maps to its own fixed
        // number, and any other code gets an empty string.
        if(countryIso3166.toLowerCase().equals("pt")){
            return "+351200000001";
        }
        if(countryIso3166.toLowerCase().equals("br")){
            return "+5500000002";
        }
        if (countryIso3166.toLowerCase().equals("ao")) {
            return "+244900000003";
        }
        if (countryIso3166.toLowerCase().equals("mz")) {
            return "+258 80 000 0004";
        }
        return "";
    }

    @Override
    public boolean isCountryManegedByPartner(String currentCountryIso3166) {
        // True only for the same four codes that have a contact number above, matched against the
        // stored field.
        if(countryIso3166.toLowerCase().equals("pt")){
            return true;
        }
        if(countryIso3166.toLowerCase().equals("br")){
            return true;
        }
        if (countryIso3166.toLowerCase().equals("ao")) {
            return true;
        }
        if (countryIso3166.toLowerCase().equals("mz")) {
            return true;
        }
        return false;
    }

    @Override
    public Handler getApplicationBroadcastHandler() {
        return null;
    }

    @Override
    public int getMenuLayout() {
        return R.layout.myflatmenu;
    }

    @Override
    public String getThemeSuffix() {
        return "";
    }


}
