/*
 * Provides static steps that the tests chain in order: grantPermissions, then launch to reach the
 * login, then login to fill and submit it, then follow to build whatever activity was started.
 * follow and the tests rely on waitFor, which alternates running the main looper's due tasks with
 * short real sleeps so that background work can post its results. screenshot renders an activity
 * into a PNG under target/screens.
 */
package com.dornevan.myfleet;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dornevan.changelog.ChangeLogActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.Supplier;

import stubserver.FleetServer;

/** Drives the app as a user would: from the launcher activity, through login, against the server stand-in. */
public final class AppDriver {
    /**
     * The credentials every login in these tests submits.
     */
    public static final String USER = "manager";
    public static final String PASSWORD = "manager-pass";

    private AppDriver() {
    }

    /** Grants what the splash screen asks for, as a user accepting the permission dialog. */
    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Starts the launcher activity and follows it to the screen that it opens. */
    public static Activity launch() {
        Activity splash = Robolectric.buildActivity(MyFleetSplashScreen.class).setup().get();
        return follow(splash);
    }

    /**
     * Starts the activity that {@code from} started last, waiting for it while background work runs. The change log
     * that the home opens once after a new version is closed unread, as a user would (ChangeLogActivityTest reads it).
     */
    public static Activity follow(Activity from) {
        // getNextStartedActivity consumes the intent, so two follow calls on the same activity
        // need two starts.
        Intent next = waitFor(() -> shadowOf(from).getNextStartedActivity());
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            // Peeking first leaves any other started intent in place; only a ChangeLogActivity
            // intent is consumed, which is the change log closing unread.
            Intent changeLog = shadowOf(activity).peekNextStartedActivity();
            if (changeLog != null && ChangeLogActivity.class.getName().equals(changeLog.getComponent().getClassName())) {
                shadowOf(activity).getNextStartedActivity();
            }
            return activity;
        } catch (ClassNotFoundException e) {
            // A started class not on the test classpath fails the test rather than returning null.
            throw new AssertionError(e);
        }
    }

    /** Types the credentials and the server into the login screen and submits them. */
    public static void login(Activity login, FleetServer server, String user, String password) {
        // The server field is shown by this icon's click; idle runs the click's posted work before
        // the fields are filled.
        login.findViewById(com.bravaren.R.id.activity_base_login_server_show_image).performClick();
        idle();
        ((TextView) login.findViewById(com.bravaren.R.id.activity_base_login_server)).setText(server.url());
        ((TextView) login.findViewById(com.bravaren.R.id.activity_base_login_user)).setText(user);
        ((TextView) login.findViewById(com.bravaren.R.id.activity_base_login_password)).setText(password);
        // Submitting only starts the login; callers then follow the login activity to wait for its
        // outcome.
        login.findViewById(com.bravaren.R.id.activity_base_login_submit_button).performClick();
    }

    public static void idle() {
        // Runs only the tasks already due on the main looper; the clock is not advanced.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the supplier gives a value (or true), for at most 30 seconds. */
    public static <T> T waitFor(Supplier<T> condition) {
        long end = System.currentTimeMillis() + 30_000;
        do {
            idle();
            T value = condition.get();
            // Both null and Boolean.FALSE mean "not yet": a Boolean condition yields TRUE, any
            // other condition yields its object, and one still unmet after 30 s yields null.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            try {
                // The 20 ms real sleep lets other threads advance; together with idle time this
                // allows at most about 1500 polls in the 30 s.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                // The interrupt flag is restored and the wait gives up with null at once.
                return null;
            }
        } while (System.currentTimeMillis() < end);
        return null;
    }

    /** Saves what the activity shows as target/screens/NAME.png. */
    public static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // A window that has not been laid out falls back to 480x800, so the bitmap is never
        // zero-sized.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The result of mkdirs is not checked; an existing directory leaves it false, and the
        // write below still works.
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        // try-with-resources closes the stream even when compress fails.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
