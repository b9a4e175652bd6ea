/*
 * Shared setup for the info screens' tests. login clears the two preference singletons, drives the
 * real login screen against the stub fleet server and then sets VAN as the current device, so it
 * must run before any screen is opened. open builds a screen through its whole Robolectric
 * lifecycle with an explicit intent. rows waits until a list has items and turns each
 * InformationListItem into one "title | subtitle | text" string, which the tests then compare with
 * expected rows.
 */
package com.jalnonix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.dornevan.adapters.InformationListItem;
import com.dornevan.myfleet.AppDriver;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.FleetServer;

/** The info part's tests: the seed's manager logged in, with the seed's first van as the current device. */
public final class InfoSession {
    public static final int VAN = 1001;

    private InfoSession() {
    }

    /** Logs in through the login screen, as a user does, and picks the van. */
    public static void login(FleetServer server) {
        // the preferences are process singletons: a new test's application starts logged out
        forget(com.dornevan.preferences.ApplicationPreferences.class);
        forget(MyCarApplicationPreferences.class);
        AppDriver.grantPermissions();
        Activity login = AppDriver.launch();
        AppDriver.login(login, server, AppDriver.USER, AppDriver.PASSWORD);
        AppDriver.follow(login);
        // This runs after the login has been followed, so every screen opened afterwards reads VAN
        // as the current device.
        MyCarApplicationPreferences.getInstance(context()).setCurrentDeviceIdSync(VAN);
    }

    /**
     * Sets the static field named instance to null by reflection, so the next getInstance call
     * builds a fresh object. If the field is missing or can't be set, the test fails with an
     * AssertionError instead of going on with stale state.
     */
    private static void forget(Class<?> singleton) {
        try {
            java.lang.reflect.Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(context(), screen)).setup().get();
    }

    /** The texts (title, subtitle and text) of the rows of the list once it has some. */
    public static List<String> rows(ListView list) {
        AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        List<String> texts = new ArrayList<>();
        // The adapter and its count are checked again on every pass, so if the adapter becomes
        // null partway through, the loop just stops early.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            InformationListItem item = (InformationListItem) list.getAdapter().getItem(i);
            // Each item must be an InformationListItem, or the cast throws. String concatenation
            // prints a null part as "null", so a row with title "Speed", no subtitle and text "42"
            // becomes "Speed | null | 42".
            texts.add(item.getTitle() + " | " + item.getSubtitle() + " | " + item.getText());
        }
        return texts;
    }
}
