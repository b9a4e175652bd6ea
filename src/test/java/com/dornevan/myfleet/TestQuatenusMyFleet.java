/*
 * Prepares everything the app's own onCreate expects and then calls super. First it clears the
 * three preference singletons by reflection. It then gives Robolectric a validated internet
 * network and a charging battery. Last, it installs a WorkManagerImpl whose executors all belong
 * to this application. The static field current marks the application of the running test, and
 * every executor built here checks it, dropping tasks once another application or none is current.
 * onTerminate clears current and then waits, up to ten seconds in all, for the AsyncTask pool and
 * every pool made by threads() to go idle.
 */
package com.dornevan.myfleet;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.SerialExecutor;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import com.dornevan.eventsqueuer.preferences.EQPreferences;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.preferences.ApplicationPreferences;

import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.locks.LockSupport;

/**
 * The application under Robolectric, which takes a class named Test + the manifest's application
 * in its place. On a device the androidx-startup provider of the manifest initialises WorkManager
 * before the application starts (the events queue schedules its workers from onCreate); Robolectric
 * creates providers only when first used, so this does what that provider does. WorkManager keeps
 * its instance in a static field across tests, so each test gets its own, and the work of a test
 * that is over stops, as a process's work stops with the process. The phone is online on a
 * validated network and charged: Robolectric's network is not validated (WorkManager's CONNECTED
 * constraint asks for it) and it has no battery. The preferences singletons are static, so each
 * test's application starts without those of an earlier test, as a new process would: else its
 * onCreate saves the earlier login into the new storage. When a test ends, its work still running
 * (workers, AsyncTasks) is waited for, as the end of a process would stop it: else it saves its
 * login through the next test's preferences provider.
 */
public class TestQuatenusMyFleet extends QuatenusMyFleet {
    /**
     * Volatile because pool and worker threads read it before each task while the main thread sets
     * and clears it.
     */
    private static volatile TestQuatenusMyFleet current;
    /**
     * The pools that onTerminate drains, starting with AsyncTask's shared pool; threads() adds
     * each new one.
     */
    private final List<ThreadPoolExecutor> pools = new ArrayList<>(List.of((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR));

    @Override
    public void onCreate() {
        // Set before anything is scheduled, so the executors built below accept work from the
        // start.
        current = this;
        // Field names as each singleton class declares them; a missing field fails the test with
        // an AssertionError rather than leaving a stale instance.
        forget(ApplicationPreferences.class, "instance");
        forget(MyCarApplicationPreferences.class, "instance");
        forget(EQPreferences.class, "mInstance");
        ConnectivityManager connectivity = getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // The capabilities are attached to the current active network, the one that is queried for
        // connectivity.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        // Sticky, so a receiver registered later for ACTION_BATTERY_CHANGED still gets it: a level
        // of 90 on a scale of 100 reads as 90%, on AC power and charging.
        sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 90)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        // the app's process is the package's (Robolectric leaves the application's process name unset
        // when the manifest's application holds meta-data, and WorkManager then runs no work)
        Configuration configuration = new Configuration.Builder().setDefaultProcessName(getPackageName())
                .setExecutor(whileRunning(threads(4))).build();
        // setDelegate makes this instance WorkManager's static one in place of the earlier test's;
        // it must come before super.onCreate, which schedules work.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(this, configuration, new TestTaskExecutor()));
        super.onCreate();
    }

    @Override
    public void onTerminate() {
        // Cleared first so that queued tasks are dropped by whileRunning, and the loop only waits
        // for tasks already running.
        current = null;
        // One deadline shared by all pools, so ten seconds in total rather than per pool; after it
        // passes, termination goes on even if work is still busy.
        long end = System.currentTimeMillis() + 10_000;
        for (ThreadPoolExecutor pool : pools) {
            while ((pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) && System.currentTimeMillis() < end) {
                // Polls every 10 ms (10,000,000 ns).
                LockSupport.parkNanos(10_000_000);
            }
        }
        super.onTerminate();
    }

    private static void forget(Class<?> type, String singleton) {
        try {
            Field field = type.getDeclaredField(singleton);
            field.setAccessible(true);
            // The target is null because the field is static.
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private ThreadPoolExecutor threads(int count) {
        // Fixed at count threads; they are daemons named test-work, so one left running does not
        // keep the JVM alive.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) Executors.newFixedThreadPool(count, task -> {
            Thread thread = new Thread(task, "test-work");
            thread.setDaemon(true);
            return thread;
        });
        pools.add(pool);
        return pool;
    }

    /** Runs a task only while this is the application of the running test. */
    private Executor whileRunning(Executor executor) {
        return task -> executor.execute(() -> {
            // Checked when the task runs, not when it is queued: a task that is reached after its
            // test has ended completes at once without running, so onTerminate does not wait on
            // it.
            if (current == this) {
                task.run();
            }
        });
    }

    /** WorkManager's own task executor (a background queue and the main thread), for this test only. */
    private final class TestTaskExecutor implements TaskExecutor {
        private final Handler mainThread = new Handler(Looper.getMainLooper());
        /**
         * Posts to the main looper, but only while this application is current.
         */
        private final Executor mainThreadExecutor = whileRunning(mainThread::post);
        /**
         * A single-thread pool under SerialExecutor runs background tasks one at a time in order,
         * and it is registered in pools like the others.
         */
        private final SerialExecutor background = new SerialExecutor(whileRunning(threads(1)));

        @Override
        public void postToMainThread(Runnable runnable) {
            mainThreadExecutor.execute(runnable);
        }

        @Override
        public Executor getMainThreadExecutor() {
            return mainThreadExecutor;
        }

        @Override
        public void executeOnBackgroundThread(Runnable runnable) {
            background.execute(runnable);
        }

        @Override
        public SerialExecutor getBackgroundExecutor() {
            return background;
        }
    }
}
