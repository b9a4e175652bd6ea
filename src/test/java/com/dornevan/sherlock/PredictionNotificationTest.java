package com.dornevan.sherlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.dornevan.myfleet.AppDriver;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.mycarbase.broadcast.receiver.CarLibNotifyStatePredictionReceiver;
import com.dornevan.mycarbase.worker.CarLibUserStatePredictionWorker;
import com.dornevan.sherlock.room.entity.UserStatePrediction;
import com.dornevan.sherlock.room.rep.UserStatePredictionRepository;
import com.dornevan.sherlock.worker.UserStatePredictionBuilderWorker;
import com.dornevan.sherlock.worker.UserStatePredictionWorker;
import com.dornevan.userstate.QWidget;
import com.dornevan.userstate.dataobj.UserStateInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

import stubserver.FleetServer;

/**
 * The driver starts work at the same weekday and time every week (the server's state history);
 * the app learns it and, when that time comes, tells the driver the state change it expects.
 */
@RunWith(RobolectricTestRunner.class)
public class PredictionNotificationTest {
    private static final int DRIVER = 102;
    private FleetServer server;
    private Context context;

    @Before
    public void setUp() {
        server = FleetServer.start();
        context = RuntimeEnvironment.getApplication();
        AppDriver.grantPermissions();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Waits as AppDriver.waitFor does while time passes. */
    private static <T> T waitFor(Supplier<T> condition) {
        return AppDriver.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return condition.get();
        });
    }

    /** The driver logs in and the app learns the driver's week from the server's state history. */
    private void learnTheDriversWeek() {
        Activity login = AppDriver.launch();
        AppDriver.login(login, server, "driver", "driver-pass");
        AppDriver.follow(login);
        // the state widget on the home screen keeps the driver's current state (the end of yesterday's work)
        shadowOf(AppWidgetManager.getInstance(context)).createWidget(QWidget.class, com.dornevan.userstate.R.layout.quserstate_widget4x1_layout);
        assertNotNull(waitFor(() -> UserStateInfo.readFromSharedPreferences(context, DRIVER).isValid() ? true : null));
        // the worker works only for a logged-in user: the flag is read once the app's other threads have reloaded the preferences after the login's saves
        assertNotNull(waitFor(() -> AppPrefs.get().isLoginSuccessfully()));

        UserStatePredictionBuilderWorker.Companion.start(context);
        // once it has the driver's states and, last, the company's state types (its database is not read on the main thread)
        ExecutorService reader = Executors.newSingleThreadExecutor();
        UserStatePredictionRepository repository = UserStatePredictionRepository.get(context);
        UserStatePrediction[] expected = waitFor(() -> {
            try {
                return reader.submit(() -> repository.getStateType(10, 11) == null ? null
                        : repository.getPredictNext(DRIVER, 10, 0.6)).get();
            } catch (InterruptedException | ExecutionException e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(3, expected.length);
        assertEquals(11, expected[1].getStateTypeId());
    }

    /** The alarm of the notice of the expected state change, once the prediction work has set it. */
    private PendingIntent predictionAlarm() {
        ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));
        return waitFor(() -> {
            for (ShadowAlarmManager.ScheduledAlarm scheduled : alarms.getScheduledAlarms()) {
                Intent intent = shadowOf(scheduled.operation).getSavedIntent();
                if (intent.getComponent() != null
                        && intent.getComponent().getClassName().equals(CarLibNotifyStatePredictionReceiver.class.getName())) {
                    return scheduled.operation;
                }
            }
            return null;
        });
    }

    @Test
    public void theExpectedStateChangeIsNotified() throws Exception {
        learnTheDriversWeek();
        CarLibUserStatePredictionWorker.start(context);
        PendingIntent alarm = predictionAlarm();
        assertNotNull(alarm);

        // the time comes, on a phone with a launcher (Robolectric has none; the notice's icon depends on it)
        ComponentName launcher = new ComponentName("com.android.launcher3", "com.android.launcher3.Launcher");
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(launcher, home);
        alarm.send();
        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        Notification notice = waitFor(() -> shadowOf(notifications).getNotification("SHERLOCK", 1));
        assertNotNull(notice);
        assertEquals(context.getString(R.string.sherlock_prediction_state_notification_title),
                notice.extras.getString(Notification.EXTRA_TITLE));
        String text = notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        assertTrue(text, text.startsWith("Rui Costa usually changes to Work day at "));
    }

    @Test
    public void theLibrarysSchedulingRunsTheGivenWorker() {
        learnTheDriversWeek();
        UserStatePredictionWorker.Companion.start(context, CarLibUserStatePredictionWorker.class);
        assertNotNull(predictionAlarm());
    }
}
