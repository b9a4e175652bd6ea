/*
 * Runs one background check at a fixed delay while anyone is registered. Its results go out
 * through three LiveData objects that start at 0, 0 and -1. register and unregister keep a count
 * under the instance lock: the scheduler is created on the first registration and shut down on the
 * last, so callers must pair the calls. The singleton from get keeps the last values across
 * registrations.
 */
package com.dornevan.repository;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.NetworkUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The state of the device's connection, checked every few seconds while at least one observer is
 * registered:
 * <ul>
 * <li>the active network type: 1 mobile, 2 wifi, 0 none or other;</li>
 * <li>a connectivity mask: 1 connected to a network, 2 that network reaches the internet, 4 the
 * fleet server answers;</li>
 * <li>the time the last server ping took, in ms; -1 when it did not answer.</li>
 * </ul>
 */
public class NetworkStateRepository {

    private static final long CHECK_PERIOD_SECONDS = 15;
    private static final long SERVER_PING_TIMEOUT_MS = 5000;

    private static NetworkStateRepository instance;

    private final MutableLiveData<Integer> activeNetworkTypeLive = new MutableLiveData<>(0);
    private final MutableLiveData<Integer> connectivityMaskLive = new MutableLiveData<>(0);
    private final MutableLiveData<Long> serverLastPingLive = new MutableLiveData<>(-1L);

    /**
     * Number of register calls not yet matched by unregister; guarded, together with checker, by
     * the instance lock.
     */
    private int registered = 0;
    private ScheduledExecutorService checker;

    private NetworkStateRepository() {
    }

    public static synchronized NetworkStateRepository get() {
        if (instance == null) {
            instance = new NetworkStateRepository();
        }
        return instance;
    }

    public LiveData<Integer> getActiveNetworkTypeLive() {
        return activeNetworkTypeLive;
    }

    public LiveData<Integer> getConnectivityMaskLive() {
        return connectivityMaskLive;
    }

    public LiveData<Long> getServerLastPingLive() {
        return serverLastPingLive;
    }

    /**
     * Starts the checks with the first registration; each call must be paired with unregister.
     */
    public synchronized void register() {
        registered++;
        if (registered == 1) {
            checker = Executors.newSingleThreadScheduledExecutor();
            // An initial delay of 0 runs the first check at once. The fixed delay is counted from
            // the end of each check, so a 5 s ping never makes two checks overlap.
            checker.scheduleWithFixedDelay(this::check, 0, CHECK_PERIOD_SECONDS, TimeUnit.SECONDS);
        }
    }

    /**
     * Stops the checks when the last registration is removed.
     */
    public synchronized void unregister() {
        if (registered > 0) {
            // The guard ignores an unregister with no matching register, so the count never goes
            // below zero.
            registered--;
            if (registered == 0 && checker != null) {
                // shutdownNow tries to interrupt a check in progress. The LiveData keep their last
                // values after the checks stop, and a later register starts a new scheduler.
                checker.shutdownNow();
                checker = null;
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void check() {
        // Runs on the checker thread and uses the application context, so no screen is held.
        Context context = QuatenusBaseApplication.get().getApplicationContext();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        int type = 0;
        int mask = 0;
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        if (info != null && info.isConnected()) {
            mask |= 1;
            // Any other connected type, such as ethernet, keeps type 0 while bit 1 of the mask is
            // set.
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                type = 1;
            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                type = 2;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network network = manager.getActiveNetwork();
                NetworkCapabilities capabilities = network != null ? manager.getNetworkCapabilities(network) : null;
                if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                    mask |= 2;
                }
            } else {
                // Before API 23 there is no validation flag, so any connected network counts as
                // reaching the internet.
                mask |= 2;
            }
        }

        long ping = -1;
        // The server is pinged only when connected. Example: validated wifi with an answer in 120
        // ms gives type 2, mask 7 and ping 120. Mobile with no server answer gives type 1, mask at
        // most 3 and ping -1.
        if ((mask & 1) != 0) {
            ping = NetworkUtils.pingWithTimeout(ApplicationPreferences.getInstance(context).getUrl(), SERVER_PING_TIMEOUT_MS);
            if (ping != -1) {
                mask |= 4;
            }
        }

        // postValue is used because this runs off the main thread. The three values are posted one
        // by one, so an observer may briefly see one out of step with the others.
        activeNetworkTypeLive.postValue(type);
        connectivityMaskLive.postValue(mask);
        serverLastPingLive.postValue(ping);
    }
}
