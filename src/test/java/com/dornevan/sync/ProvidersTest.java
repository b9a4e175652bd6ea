/*
 * Checks the app's content providers, and the helpers built on them, at the URIs the app's code
 * builds. count queries a URI through the ContentResolver and fails on a null cursor. One test
 * stores a sync log entry and reads it back. Another queries several providers, round-trips a
 * download request and a user-state preference, and drives the second-display provider. The last
 * test checks that the block screen leaves the main display.
 */
package com.dornevan.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.dornevan.database.DatabaseConstants;
import com.dornevan.display.SecondDisplayActivity;
import com.dornevan.display.SecondDisplayContentProvider;
import com.dornevan.display.SecondDisplayUtils;
import com.dornevan.eventsqueuer.database.contract.EQSyncLog;
import com.dornevan.eventsqueuer.database.helper.EQEventHelper;
import com.dornevan.eventsqueuer.database.helper.EQSyncLogHelper;
import com.dornevan.mycarbase.database.MyCarLibDatabaseConstants;
import com.dornevan.preferences.PreferenceConstants;
import com.dornevan.preferences.PreferencesUtils;
import com.dornevan.web.download.manager.QuatenusDownloadManager;
import com.dornevan.web.download.manager.database.contract.DownloadItem;
import com.dornevan.web.download.manager.database.helper.DownloadManagerDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDisplayManager;

/** Each content provider of the app answers a query at the authority the app's code uses. */
@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Taken from the Robolectric application of the current test instance.
     */
    private final ContentResolver resolver = context.getContentResolver();

    private int count(Uri uri) {
        // try-with-resources closes the cursor even if an assertion fails. A null cursor fails the
        // test with the URI as its message.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertNotNull(uri.toString(), cursor);
            return cursor.getCount();
        }
    }

    @Test
    public void syncLogEntryIsStoredAndReadBack() {
        SyncLog started = new SyncLog("com.dornevan.myfleet.sync", System.currentTimeMillis(), 10L, 102L, "Sync started", "");
        // add must return a positive id. getLastSyncLog under the same name then has to return
        // this status.
        assertTrue(SyncLogHelper.add(context, started, new java.util.HashSet<>(), 0) > 0);
        assertEquals("Sync started", SyncLogHelper.getLastSyncLog(context, "com.dornevan.myfleet.sync").getStatus());
    }

    @Test
    public void eachProviderAnswersAQuery() {
        // events queue: its sync log and its events
        EQSyncLogHelper.add(new EQSyncLog(false, "Sync started"), false);
        assertEquals("Sync started", EQSyncLogHelper.getAll().get(0).getLogDescription());
        assertEquals(0, EQEventHelper.getNotSentCount());

        // The new databases hold no rows, so each query must return an empty cursor rather than
        // null.
        assertEquals(0, count(MyCarLibDatabaseConstants.DBMainData.Provider.Vehicles.getContentUri(context)));
        assertEquals(0, count(com.dornevan.roles.database.DatabaseConstants.Uri.DEVICE_ROLES(context)));
        assertEquals(0, count(DatabaseConstants.QMXMainData.Provider.QOSDMessageAsync.getContentUri(context)));
        assertEquals(0, count(com.dornevan.sync.DatabaseConstants.DBSyncLog.Provider.SyncLog.getContentUri(context)));

        // the downloads table: a request stored, then read back by its download id
        long downloadId = DownloadManagerDatabaseHelper.DownloadItemHelper.insertRequest(context, new QuatenusDownloadManager.Request(
                Uri.parse("http://127.0.0.1/report.pdf"), Uri.fromFile(context.getCacheDir()).buildUpon().appendPath("report.pdf").build()));
        // The stored URL is read back using the download id that insertRequest returned.
        assertEquals("http://127.0.0.1/report.pdf", DownloadItem.fromId(context, downloadId).getUrl());

        // the preferences of the user states
        PreferencesUtils.savePreference(context, PreferenceConstants.URI.getUserStatesUri(context), "widget_refresh_interval", "15");
        assertEquals("15", PreferencesUtils.readPreference(context, PreferenceConstants.URI.getUserStatesUri(context), "widget_refresh_interval", ""));

        // the second display: a launcher's insert puts the block screen on it, its delete takes it away
        ShadowDisplayManager.addDisplay("w480dp-h800dp");
        resolver.insert(SecondDisplayContentProvider.URI, new ContentValues());
        // The start goes through the application, so the application's shadow records it together
        // with its options.
        ShadowActivity.IntentForResult started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult();
        assertEquals(SecondDisplayActivity.class.getName(), started.intent.getComponent().getClassName());
        // Builds the block screen from the same intent and options the provider used.
        SecondDisplayActivity block = Robolectric.buildActivity(SecondDisplayActivity.class, started.intent, started.options).setup().get();
        assertTrue(SecondDisplayUtils.isBlocked());
        assertTrue(SecondDisplayUtils.IS_SECOND_ACTIVITY_ACTIVE);
        // A delete on the same URI must finish the block screen.
        resolver.delete(SecondDisplayContentProvider.URI, null, null);
        assertTrue(block.isFinishing());
    }

    @Test
    public void theBlockScreenStartedOnTheMainDisplayMovesToTheSecondDisplay() {
        ShadowDisplayManager.addDisplay("w480dp-h800dp");
        // an activity context on the main display, as a device gives
        System.setProperty("robolectric.createActivityContexts", "true");
        SecondDisplayActivity onMain = Robolectric.buildActivity(SecondDisplayActivity.class).setup().get();
        System.clearProperty("robolectric.createActivityContexts");

        // Started on the main display, the screen finishes and starts an activity in its place.
        assertTrue(onMain.isFinishing());
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
