/*
 * Serves as the abstract base Application. At construction it registers two meta-property services
 * with ServiceFactory. In onCreate it runs one-time cleanups, detects app upgrades, probes for an
 * HTTPS server URL and wires network observers that reset the shared HTTP client. It also receives
 * every activity's lifecycle events, keeping live sets of created and resumed activities and a
 * last-interaction timestamp that other code reads through the static instance returned by get().
 * Subclasses supply the service instantiators, the upgrade hook and optionally Cyanea view
 * processors, while storage and network probing run on short-lived background threads so onCreate
 * does not wait for them.
 */
package com.dornevan;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jaredrummler.cyanea.CyaneaApp;
import com.jaredrummler.cyanea.inflator.CyaneaViewProcessor;
import com.dornevan.dal.ApplicationContextWrapper;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.IInstantiator;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.utils.FileUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class QuatenusBaseApplication extends CyaneaApp implements Application.ActivityLifecycleCallbacks, CyaneaViewProcessor.Provider {

    /**
     * Set by the constructor, so get() returns null until the Application object has been
     * constructed.
     */
    private static QuatenusBaseApplication mInstance;

    /**
     * Holds each activity from onActivityCreated until onActivityDestroyed, in creation order; the
     * synchronized wrapper makes single add or remove calls thread-safe, but iterating it requires
     * synchronizing on the set itself.
     */
    private Set<Activity> createdActivities;
    /**
     * Holds each activity from onActivityResumed until onActivityPaused, with the same
     * synchronization rules as createdActivities.
     */
    private Set<Activity> resumedActivities;
    private long lastUserInteractionMillis;
    private boolean ignoreUserInteraction;

    /**
     * Runs before onCreate, so the two abstract instantiator getters are called while subclass
     * instance fields still hold their default values; implementations must not depend on state
     * that subclass constructors or initializers set.
     */
    public QuatenusBaseApplication() {
        mInstance = this;

        ServiceFactory.getInstance().addService(IContextApplicationMetaProperties.class, getContextApplicationMetaPropertiesService());
        ServiceFactory.getInstance().addService(IApplicationMetaProperties.class, getApplicationMetaPropertiesService());

        createdActivities = Collections.synchronizedSet(new LinkedHashSet<Activity>());
        resumedActivities = Collections.synchronizedSet(new LinkedHashSet<Activity>());

        // Starting the clock here means idle time is measured from construction until the first
        // activity resumes.
        lastUserInteractionMillis = System.currentTimeMillis();
        ignoreUserInteraction = false;
    }

    public static QuatenusBaseApplication get() {
        return mInstance;
    }

    protected abstract IInstantiator getContextApplicationMetaPropertiesService ();
    protected abstract IInstantiator getApplicationMetaPropertiesService ();

    protected abstract void onUpdate (long previousVersionCode, long newVersionCode);

    @Override
    public void onCreate() {
        // The flag in this private preferences file makes the ZoomTables.data deletion happen once
        // per install, before the superclass's own onCreate runs; the flag is written even if
        // delete() fails, so the deletion is never retried.
        SharedPreferences prefs = getSharedPreferences("google_bug_154855417", Context.MODE_PRIVATE);
        if (!prefs.contains("fixed")) {
            File file = new File(getFilesDir(), "ZoomTables.data");
            file.delete(); // Boolean result ignored
            prefs.edit().putBoolean("fixed", true).apply();
        }

        super.onCreate();

        removeQMXFolderFromGallery();

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // Must run before anything that calls ApplicationContextWrapper.getAppContext(), such as
        // crashlyticsApplicationInfo.
        ApplicationContextWrapper.setAppContext(getApplicationContext());

        ApplicationPreferences applicationPreferences = ApplicationPreferences.getInstance(this);

        long previousVersionCode = applicationPreferences.getAppVersionCode();
        long currentVersionCode = DeviceUtils.getAppVersionInt(this);

        // Upgrade detection: with a stored 41 and a current 42 the new code is saved first and
        // then onUpdate(41, 42) runs; equal or lower codes do nothing, and if save() returns false
        // onUpdate is skipped for this launch.
        Log.i("ApplicationVersion", "old: " + previousVersionCode + ", new: " + currentVersionCode);

        //check version
        if(currentVersionCode > previousVersionCode)
            if(applicationPreferences.setAppVersionCode(currentVersionCode).save())
                onUpdate(previousVersionCode, currentVersionCode);

        checkHttpsServers(applicationPreferences);

        registerActivityLifecycleCallbacks(this);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED) {
                registerNetworkObservers();
            } else {
                // Waits for an in-app "permissionADD" broadcast whose extras map the permission
                // name to PERMISSION_GRANTED; a missing key yields -1, which never matches, so
                // observers are registered only on an explicit grant.
                BroadcastReceiver permissionAddedReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if(intent.getAction() != null && intent.getAction().equals("permissionADD") &&
                                intent.getExtras() != null &&
                                intent.getExtras().getInt(Manifest.permission.ACCESS_NETWORK_STATE, -1) == PackageManager.PERMISSION_GRANTED) {
                            registerNetworkObservers();
                        }
                    }
                };

                registerReceiver(permissionAddedReceiver, new IntentFilter("permissionADD"));
            }
        } else {
            registerNetworkObservers();
        }
    }

    /**
     * Both branches only reset NetworkUtils' HTTP client. The API 23+ path uses an unfiltered
     * NetworkRequest, so it fires whenever any network appears or disappears; the legacy receiver
     * resets only when the active network is connected.
     */
    private void registerNetworkObservers () {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ConnectivityManager m = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkRequest.Builder wmbuilder = new NetworkRequest.Builder();
            NetworkRequest networkRequest = wmbuilder.build();
            m.registerNetworkCallback(networkRequest, new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    NetworkUtils.resetHttpClient();
                }

                @Override
                public void onLost(Network network) {
                    NetworkUtils.resetHttpClient();
                }
            });
        } else {
            BroadcastReceiver networkCallbacksReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent != null && "android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                        ConnectivityManager connectivityManager;
                        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                        if (connectivityManager != null) {
                            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                            if (activeNetworkInfo != null) {
                                if (activeNetworkInfo.isConnected()) {
                                    NetworkUtils.resetHttpClient();
                                }
                            }
                        }
                    }
                }
            };

            registerReceiver(networkCallbacksReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        }
    }


    /**
     * The .nomedia file gates the work, so once it exists later launches skip everything. The
     * folder is moved aside, MediaStore image rows whose path contains the qmx path are deleted,
     * and the folder is moved back.
     */
    private void removeQMXFolderFromGallery() {

        Thread thread = new Thread(){
            @Override
            public void run() {
                super.run();

                File qmxFolder = new File(Environment.getExternalStorageDirectory(), "qmx");
                if (qmxFolder.exists()) {
                    File noMediaFile = new File(qmxFolder, ".nomedia");
                    if (!noMediaFile.exists()) {
                        try {
                            if(noMediaFile.createNewFile()) {
                                File qmxTempFolder = new File(Environment.getExternalStorageDirectory(), "qmx_temp");

                                if (qmxFolder.renameTo(qmxTempFolder)) {
                                    // delete old ones from the media store
                                    getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                            MediaStore.Images.Media.DATA + " like ?",
                                            new String[]{"%" + qmxFolder.getAbsolutePath() + "%"});
                                    // If moving back fails and a new qmx folder has appeared
                                    // meanwhile, that folder is parked as qmx_temptemp, the
                                    // original is restored and the parked one deleted; if qmx does
                                    // not exist, the folder stays named qmx_temp.
                                    if (!qmxTempFolder.renameTo(qmxFolder))
                                        if (qmxFolder.exists()) {
                                            File qmxTempTempFolder = new File(Environment.getExternalStorageDirectory(), "qmx_temptemp");

                                            qmxFolder.renameTo(qmxTempTempFolder);
                                            qmxTempFolder.renameTo(qmxFolder);

                                            FileUtils.deleteDir(qmxTempTempFolder);
                                        }
                                }
                            }
                        } catch (IOException e) {
                            // Only logged; if .nomedia was not created, the next launch tries
                            // again because the file is still missing.
                            com.dornevan.utils.LogUtils.d(QuatenusBaseApplication.class.getSimpleName(), e.toString());
                        }
                    }
                }
            }
        };

        thread.start();

    }

    private void checkHttpsServers(ApplicationPreferences applicationPreferences) {

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (applicationPreferences.getUrl().contains("http://")) {
                    String httpsURL = applicationPreferences.getUrl().replace("http://", "https://");
                    long time = NetworkUtils.pingWithTimeout(httpsURL, 5000);

                    if (time > 0) {
                        applicationPreferences.setUrl(httpsURL);
                        applicationPreferences.save();
                    }
                }
            }
        });

        thread.start();
    }

    /**
     * Marks every task of this app as hidden from the recents screen; with no tasks, or no
     * ActivityManager, it does nothing.
     */
    public void excludeFromRecents() {
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);

        if (am != null) {
            List<ActivityManager.AppTask> tasks = am.getAppTasks();
            if (tasks != null && !tasks.isEmpty()) {
                // remove from recents
                for(ActivityManager.AppTask task: tasks){
                    task.setExcludeFromRecents(true);
                }
            }
        }
    }

    // region Lifecycle callbacks
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        createdActivities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Resuming counts as user interaction, so returning to any activity resets the idle timer.
        resumedActivities.add(activity);

        onUserInteraction();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        resumedActivities.remove(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        createdActivities.remove(activity);
    }

    /**
     * Returns the live synchronized set, not a copy; callers that iterate it must synchronize on
     * it.
     */
    public Set<Activity> getCreatedActivities() {
        return createdActivities;
    }

    public Set<Activity> getResumedActivities() {
        return resumedActivities;
    }

    public Set<Activity> getCreatedAndResumedActivities() {
        // Builds a new set on each call from copies of both sets; resumed activities are normally
        // also in the created set, so duplicates collapse, and the HashSet drops creation order.
        Set<Activity> resultActivities = Collections.synchronizedSet(new HashSet<Activity>());

        resultActivities.addAll(new LinkedHashSet<>(resumedActivities));
        resultActivities.addAll(new LinkedHashSet<>(createdActivities));

        return resultActivities;
    }

    public void onUserInteraction() {
        lastUserInteractionMillis = System.currentTimeMillis();
    }

    public long getLastUserInteractionMillis() {
        // While ignoring is on, this reports the current time, so any idle duration computed as
        // now minus this value comes out as roughly zero.
        return ignoreUserInteraction ? System.currentTimeMillis() : lastUserInteractionMillis;
    }

    public void setIgnoreLastUserInteraction (boolean ignore) {
        ignoreUserInteraction = ignore;
    }
    // endregion

    // region Cyanea view processors
    public List<CyaneaViewProcessor<? extends View>> getViewProcessorsList () {
        // The default list has no processors; subclasses override it to add theirs, and
        // getViewProcessors converts the list into the array Cyanea expects.
        return new ArrayList<>();
    }

    @Override
    public CyaneaViewProcessor<? extends View>[] getViewProcessors() {
        return getViewProcessorsList().toArray(new CyaneaViewProcessor[0]);
    }

    /**
     * Needs ApplicationContextWrapper to hold the app context, so it works only after onCreate has
     * set it; the user and server keys are skipped while ApplicationPreferences has no instance.
     */
    public static void crashlyticsApplicationInfo () {
        FirebaseCrashlytics.getInstance().setCustomKey("DEVICE_IMEI", DeviceUtils.getDeviceIMEI(ApplicationContextWrapper.getAppContext()));
        FirebaseCrashlytics.getInstance().setCustomKey("DEVICE_ID", DeviceUtils.getAndroidID(ApplicationContextWrapper.getAppContext()));
        if(ApplicationPreferences.getInstance() != null) {
            FirebaseCrashlytics.getInstance().setCustomKey("QUATENUS_USER_ID", String.valueOf(ApplicationPreferences.getInstance().getUserId()));
            FirebaseCrashlytics.getInstance().setCustomKey("QUATENUS_USER_LOGIN", ApplicationPreferences.getInstance().getUserName());
            FirebaseCrashlytics.getInstance().setCustomKey("QUATENUS_SERVER", ApplicationPreferences.getInstance().getUrl());
        }
    }
    // endregion
}
