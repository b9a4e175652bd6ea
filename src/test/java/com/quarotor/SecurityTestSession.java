/*
 * Shared setup for the security tests. login grants permissions, registers an empty contacts
 * provider and clears the stored login flag. It then drives the app's login screen against the
 * server and waits for the current device to load in full. find looks up a store item by one or
 * two integer keys, and EmptyAddressBook answers every contacts query with an empty cursor.
 */
package com.quarotor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.dornevan.dal.QuatenusDevice;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.myfleet.AppDriver;
import com.dornevan.preferences.ApplicationPreferences;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.FleetServer;

/**
 * What the tests of the security part start from: the seed's manager logged in (current device: the
 * company's first, Van 01, id 1001) and the phone's address book, empty.
 */
public final class SecurityTestSession {
    /**
     * The device id that login waits for; tests compare against it.
     */
    public static final int DEVICE_ID = 1001;

    /**
     * Private, because the class only offers static helpers.
     */
    private SecurityTestSession() {
    }

    public static void login(FleetServer server) {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted before the app starts, so no screen stops to ask for them.
        AppDriver.grantPermissions();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Registering the provider under ContactsContract.AUTHORITY routes the app's contacts
        // queries to EmptyAddressBook.
        Robolectric.buildContentProvider(EmptyAddressBook.class).create(ContactsContract.AUTHORITY);
        // the login is kept where Robolectric's reset between tests does not reach: log out as the app would
        ApplicationPreferences.getInstance(app).setLoginSuccessfully(false);

        // Launches the app, signs in with AppDriver's fixed credentials and follows on to the
        // screen opened after login.
        Activity login = AppDriver.launch();
        AppDriver.login(login, server, AppDriver.USER, AppDriver.PASSWORD);
        AppDriver.follow(login);
        // The wait needs the expected id and a non-null code, so it ends only once the device's
        // details have loaded, not just its id.
        AppDriver.waitFor(() -> {
            QuatenusDevice device = MyCarApplicationPreferences.getInstance(app).getCurrentDevice();
            return device != null && device.getDeviceId() == DEVICE_ID && device.getCode() != null;
        });
    }

    /** The object of a store section whose two keys have these values, or null. */
    public static JsonObject find(FleetServer server, String section, String key1, int value1, String key2, int value2) {
        // Returns the first item in the section that matches. When key2 is null, value2 is ignored
        // and only key1 is compared. An item missing a compared key throws a NullPointerException.
        for (JsonObject item : server.store().list(section)) {
            if (item.get(key1).getAsInt() == value1 && (key2 == null || item.get(key2).getAsInt() == value2)) {
                return item;
            }
        }
        return null;
    }

    /** The phone's contacts, none: the alarm screens look their recipients up in it. */
    public static class EmptyAddressBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Returns an empty cursor with the caller's projection, so lookups of columns by name
            // still work. With no projection, it falls back to the _ID column.
            return new MatrixCursor(projection != null ? projection : new String[]{ContactsContract.Data._ID});
        }

        @Override
        public String getType(Uri uri) {
            // Writes are ignored: getType and insert return null, and delete and update report
            // zero rows.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
