/*
 * Shared setup for the messages tests. login() resets the process-wide preference singletons,
 * makes sure WorkManager exists, empties the messages database and goes through the real login
 * screen with AppDriver. Workers are not left to WorkManager: runWorker builds WorkerParameters by
 * hand and calls doWork on a separate thread. onWorkerThread is the start-and-join helper used
 * both by the database reset and by worker runs. Call login before opening screens or running
 * workers, since those read the preferences and the database that it resets.
 */
package com.ralrivik;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.dornevan.myfleet.AppDriver;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.preferences.ApplicationPreferences;
import com.ralrivik.database.MessagesRoomDatabase;
import com.ralrivik.workers.QMessageAsyncOperationWorker;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.UUID;
import java.util.function.BiFunction;

import stubserver.FleetServer;

/** The messages part's tests: the seed's manager logged in through the login screen, and the workers run on demand. */
public final class MessagesSession {

    private MessagesSession() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Logs in as a user does. When the host has not set WorkManager up, it is set up here with an
     * executor that keeps the work queued. The test application runs the app's own work on its
     * threads, beside a run of a worker by the test (runWorker), so a test waits for what it checks.
     */
    public static void login(FleetServer server) {
        forgetLogin();
        try {
            // getInstance throws IllegalStateException only when WorkManager was never
            // initialized, and that is the case handled below.
            WorkManager.getInstance(context());
        } catch (IllegalStateException notInitialized) {
            // The executor ignores every command it is given, so the tests run workers explicitly
            // through runWorker.
            WorkManager.initialize(context(), new Configuration.Builder().setExecutor(command -> { }).build());
        }
        // The tables are cleared off the test thread, and the join inside onWorkerThread makes the
        // clearing finish before login starts.
        onWorkerThread(() -> MessagesRoomDatabase.getDatabase(context()).clearAllTables());
        AppDriver.grantPermissions();
        // After permissions, the launch, the credential entry and following the login screen's
        // result happen in that order on the same activity.
        Activity login = AppDriver.launch();
        AppDriver.login(login, server, AppDriver.USER, AppDriver.PASSWORD);
        AppDriver.follow(login);
    }

    /**
     * The preferences are process-wide singletons that outlive the test's application: a login of
     * an earlier test (against its own stand-in) is forgotten, so each test logs in afresh. The
     * messages database, also kept by the process, is emptied above, as on a new phone.
     */
    private static void forgetLogin() {
        try {
            for (Class<?> preferences : new Class<?>[]{ApplicationPreferences.class, MyCarApplicationPreferences.class}) {
                // Each class is expected to hold its singleton in a static field named instance;
                // if there is no such field, getDeclaredField throws and the failure surfaces as
                // an AssertionError.
                Field instance = preferences.getDeclaredField("instance");
                instance.setAccessible(true);
                // The target is null because the field is static; clearing it stops a later lookup
                // from returning the previous test's object.
                instance.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** One run of the worker that sends the messages' pending operations to the server, on a worker thread. */
    public static void runOperationWorker() {
        runWorker(QMessageAsyncOperationWorker::new);
    }

    /** One run of a worker, on a worker thread, as WorkManager runs it. */
    public static void runWorker(BiFunction<Context, WorkerParameters, Worker> worker) {
        // The parameters are a random id, empty input, no tags, run attempt 1, and direct
        // executors so that work the worker hands to them runs inline; the two trailing nulls
        // leave out the progress and foreground updaters.
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 1, Runnable::run, new WorkManagerTaskExecutor(Runnable::run),
                WorkerFactory.getDefaultWorkerFactory(), null, null);
        // The worker's Result is discarded; callers check its effect on the server or the database
        // instead.
        onWorkerThread(() -> worker.apply(context(), parameters).doWork());
    }

    /** Runs the task on a thread of its own, as the app's database and web calls need, and waits for it. */
    public static void onWorkerThread(Runnable task) {
        // The join has no timeout, so a task that never ends hangs the test, and an exception
        // thrown by the task ends that thread without being rethrown here.
        Thread worker = new Thread(task);
        worker.start();
        try {
            worker.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
