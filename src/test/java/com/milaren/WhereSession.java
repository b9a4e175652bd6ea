/*
 * Shared setup and view helpers for the where screens' tests. login drives the real login screen
 * against the stub server, sets VAN as the current device and copies the time zone into
 * ApplicationPreferences. Unlike the info setup, it does not reset the preference singletons
 * first. open builds a screen through its whole lifecycle, later moves the main looper's clock
 * forward, and called, find and texts look at the server's request log and at a view tree.
 */
package com.milaren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornevan.myfleet.AppDriver;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.preferences.ApplicationPreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.FleetServer;

/** The where part's tests: the seed's manager logged in through the login screen, with the seed's van as the current vehicle. */
public final class WhereSession {
    public static final int VAN = 1001;
    public static final int TRUCK = 1002;

    private WhereSession() {
    }

    public static void login(FleetServer server) {
        AppDriver.grantPermissions();
        Activity login = AppDriver.launch();
        AppDriver.login(login, server, AppDriver.USER, AppDriver.PASSWORD);
        AppDriver.follow(login);
        MyCarApplicationPreferences preferences = MyCarApplicationPreferences.getInstance(context());
        // Only VAN is set here; TRUCK is just a constant for tests that need the second vehicle.
        preferences.setCurrentDeviceIdSync(VAN);
        // the map screens check the time zone of ApplicationPreferences, which the login leaves in MyCarApplicationPreferences
        ApplicationPreferences.getInstance(context()).setTimeZoneId(preferences.getTimeZoneId());
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static <T extends Activity> T open(Class<T> screen) {
        // The default intent only names the screen class and carries no extras.
        return open(screen, new Intent(context(), screen));
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Lets the screen's delayed work (the journal waits a second after a date change) run. */
    public static void later(int seconds) {
        // Moves the main looper's clock forward by that many seconds and runs every task that
        // falls due in that time. For example, later(1) lets the journal's one-second wait after a
        // date change finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Whether the stand-in was called on that path (any case). */
    public static boolean called(FleetServer server, String path) {
        for (String request : server.requests()) {
            // Both sides are lowercased, so this is a case-insensitive substring match against
            // every logged request. It returns true on the first match and false if there are no
            // requests at all.
            if (request.toLowerCase().contains(path.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /** The first view of that class in the view's tree, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        // The search is depth-first: a view is checked before its children, and children go in
        // index order, so the first match in that walk wins, not the shallowest one.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Every text the view shows, its children's included. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Only TextViews that are shown count, so hidden text is left out. Subclasses such as
        // Button and EditText are TextViews and count too, and the list follows depth-first order.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
