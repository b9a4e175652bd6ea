/*
 * Sets up the application process. It keeps static references to itself and to a MyFleetObserver,
 * and registers MyFleetQuatenusObserver to supply app properties and handle user-state changes. On
 * upgrade it runs one-off data migrations. It starts the Firebase connection and sets crash-report
 * keys once READ_PHONE_STATE is granted; if the permission is missing at start, a receiver waits
 * for the permissionADD broadcast that MyFleetSplashScreen sends. Prediction workers start only
 * when a resource flag, a successful login and a user setting all allow it.
 */
package com.dornevan.myfleet;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDex;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jaredrummler.cyanea.inflator.CyaneaViewProcessor;
import com.dornevan.dal.ApplicationContextWrapper;
import com.dornevan.database.helper.LicensingHelper;
import com.dornevan.firebase.messaging.FirebaseConnectionWorker;
import com.dornevan.mycarbase.MyCarLibBaseApplication;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.mycarbase.worker.CarLibUserStatePredictionWorker;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.servicefactory.ContextInstantiator;
import com.dornevan.servicefactory.IInstantiator;
import com.dornevan.servicefactory.Instantiator;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.sherlock.worker.UserStatePredictionBuilderWorker;
import com.dornevan.userstate.contract.IUserChangeState;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.utils.FixUtils;
import com.galratec.services.GeoAreasSyncHelper;
import com.galratec.sql.GeoAreaHelper;

import java.util.List;

public class QuatenusMyFleet extends MyCarLibBaseApplication {

    private static QuatenusMyFleet instance;
    private static MyFleetObserver myFleetObserver;

    /**
     * The instance is stored at construction, so getInstance returns null until the application
     * object exists.
     */
    public QuatenusMyFleet() {
        QuatenusMyFleet.instance = this;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs secondary dex files right after the base context is attached and before
        // onCreate runs; on platforms that load them natively it does nothing.
        MultiDex.install(this);
    }

    @Override
    protected IInstantiator getApplicationMetaPropertiesService(){
        return new Instantiator<>(MyFleetQuatenusObserver.class);
    }
    @Override
    protected IInstantiator getContextApplicationMetaPropertiesService(){
        return new ContextInstantiator<>(MyFleetQuatenusObserver.class);
    }

    @Override
    protected void onUpdate(final long oldVersionCode, final long newVersionCode) {
        // Every step whose bound the old version falls under runs, in this order; for example, an
        // upgrade from 27000 runs the 27049, 27095 and 28052 steps but not this one.
        if(oldVersionCode < 26208){
            FixUtils.fixPreferenceServerUrl(getApplicationContext());
        }

        if(oldVersionCode < 27049){
            //a stored user name means the user was already logged in, so keep the login flag set
            if(!TextUtils.isEmpty(MyCarApplicationPreferences.getInstance(this).getAppPreferences().getUserName()))
                MyCarApplicationPreferences.getInstance(this).getAppPreferences().setLoginSuccessfully(true).save();
        }

        if(oldVersionCode <= 27095){
            LicensingHelper.upgradeLicensingToVersion(getApplicationContext(), 3);
        }

        // The oldVersionCode > 0 guard skips this step when the old version is 0, while the three
        // earlier steps still run for 0.
        if (oldVersionCode > 0 && oldVersionCode <= 28052) {
            //clear all areas and reset the sync date so they are downloaded again
            GeoAreaHelper geoAreaHelper = new GeoAreaHelper(getApplicationContext());
            geoAreaHelper.deleteAll();
            GeoAreasSyncHelper.setDefaultSyncDate(getApplicationContext());
        }
    }

    @Override
    public int getSmallNotificationIcon() {
        return DeviceUtils.isMiuiHome() ? R.mipmap.ic_fleet_miui_round : R.mipmap.ic_myfleet_launcher_round;
    }

    @Override
    public void onCreate() {
        // An observer is set before super.onCreate so one exists while the base class starts, then
        // replaced by a new one afterwards; each construction also registers itself with
        // MyCarBaseObserver.
        setMyFleetObserver(new MyFleetObserver());
        super.onCreate();
        setMyFleetObserver(new MyFleetObserver());

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // Both calls set ApplicationContextWrapper; registerApplicationContext also fills the
        // static context that MyFleetQuatenusObserver reads resources through.
        ApplicationContextWrapper.setAppContext(getApplicationContext());
        MyFleetQuatenusObserver.registerApplicationContext(getApplicationContext());
        // User-state changes go to MyFleetQuatenusObserver, whose onStartUserStateChange opens the
        // state grid.
        ServiceFactory.getInstance().addService(IUserChangeState.class, new Instantiator<>(MyFleetQuatenusObserver.class));

        initIfPermissions();

        // All three must hold: the has_sherlock_user_state_prediction resource, a successful login
        // and the user's setting; each worker is started through startIfNotPending.
        if(getResources().getBoolean(R.bool.has_sherlock_user_state_prediction) && AppPrefs.get().isLoginSuccessfully() && MyCarApplicationPreferences.getInstance(this).isSherlockUserStateOn()) {
            UserStatePredictionBuilderWorker.Companion.startIfNotPending(getApplicationContext());
            CarLibUserStatePredictionWorker.startIfNotPending(getApplicationContext());
        }
    }

    public void initIfPermissions(){
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            FirebaseConnectionWorker.start(getApplicationContext());
            FirebaseCrashlytics.getInstance().setCustomKey("IMEI", DeviceUtils.getDeviceIMEI(this));
            FirebaseCrashlytics.getInstance().setCustomKey("AndroidID", DeviceUtils.getAndroidID(this));
        } else {
            // Without the permission, this receiver waits for the splash screen's permissionADD
            // broadcast. A missing READ_PHONE_STATE extra reads as -1 and counts as not granted.
            registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if ("permissionADD".equals(intent.getAction())) {
                        if (intent.getExtras() != null
                                && intent.getExtras().getInt(Manifest.permission.READ_PHONE_STATE, -1) == PackageManager.PERMISSION_GRANTED) {
                            // The receiver unregisters only on a grant, so a denial leaves it
                            // listening for later results, and the start-up below runs once per
                            // registration.
                            context.unregisterReceiver(this);
                            FirebaseConnectionWorker.start(getApplicationContext());
                            FirebaseCrashlytics.getInstance().setCustomKey("IMEI", DeviceUtils.getDeviceIMEI(context));
                            FirebaseCrashlytics.getInstance().setCustomKey("AndroidID", DeviceUtils.getAndroidID(context));
                        }
                    }
                }
            }, new IntentFilter("permissionADD"));
        }
    }

    public static QuatenusMyFleet getInstance() {
        return instance;
    }
    public static MyFleetObserver getMyFleetObserver() {
        return myFleetObserver;
    }

    /**
     * Private, so the observer is replaced only from onCreate.
     */
    private static void setMyFleetObserver(MyFleetObserver myFleetObserver) {
        QuatenusMyFleet.myFleetObserver = myFleetObserver;
    }

    @Override
    public List<CyaneaViewProcessor<? extends View>> getViewProcessorsList() {
        // Returns the parent's list unchanged.
        return super.getViewProcessorsList();
    }

}
