/*
 * Robolectric tests that feed RemoteMessage objects to a FleetFirebaseService built by
 * Robolectric.setupService, then follow what each message leads to. The results checked are a
 * notification that opens the message and marks it read, a notification pair cleared by a swipe, a
 * high-priority dialog over the open list, tracker commands answered through the Tracker provider,
 * the identifier the topic worker saves, and a Room database opened from a hand-made version 3
 * file. push builds every message in the sealed form the service receives. A read reaches the
 * FleetServer store only once MessagesSession.runOperationWorker has been run. Tracker.call and
 * event share the static events list and synchronize on it.
 */
package com.ralrivik.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;
import android.widget.TextView;

import com.dornevan.database.room.QOSDCommandsRoomDatabase;
import com.dornevan.firebase.messaging.FirebaseConnectionWorker;
import com.dornevan.firebase.messaging.FirebaseConstants;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.myfleet.AppDriver;
import com.dornevan.myfleet.firebase.FleetFirebaseService;
import com.dornevan.security.AESManager;
import com.dornevan.utils.StringZipUtils;
import com.dornevan.utils.TrackerEventSender;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.ralrivik.MessagesSession;
import com.ralrivik.R;
import com.ralrivik.database.repository.QMessageAsyncRepository;
import com.ralrivik.ui.async.QMessageAsyncDetailActivity;
import com.ralrivik.ui.async.QMessageAsyncListActivity;
import com.ralrivik.ui.async.QMessagesAsyncHighPriorityAlert;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.FleetServer;

/** Messages and commands pushed by Firebase to FleetFirebaseService, as Firebase delivers them, and the topics they come by. */
@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {
    private FleetServer server;
    /**
     * The service under test, created fresh in every setUp.
     */
    private FleetFirebaseService service;

    @Before
    public void setUp() {
        server = FleetServer.start();
        MessagesSession.login(server);
        // setupService creates the service, so its package manager and system services can be used
        // before any message arrives.
        service = Robolectric.setupService(FleetFirebaseService.class);
        // the phone's launcher, which the notification icon depends on
        ComponentName launcher = new ComponentName("com.android.launcher3", "com.android.launcher3.Launcher");
        // A filter for MAIN with the HOME and DEFAULT categories makes the added activity resolve
        // as the home screen.
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        // The activity is added before its intent filter, since the filter is attached to an
        // activity that already exists.
        shadowOf(service.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(service.getPackageManager()).addIntentFilterForActivity(launcher, home);
    }

    /** A QOSD message as the server pushes it: zipped JSON, AES with its key material in front, Base64. */
    private static RemoteMessage push(int messageId, String subject, String text, boolean systemQOSD, String priority) throws Exception {
        // The message id, priority and system flag come from the parameters. Company 10 and
        // recipient 101 match the user that the tests later read back as owner 101. The body goes
        // into Text as Base64 of its UTF-8 bytes, so any character survives inside the XML.
        String qosd = "<QOSDMessage><MessageId>" + messageId + "</MessageId><CompanyId>10</CompanyId>"
                + "<FromUserId>102</FromUserId><FromUserName>Rui Costa</FromUserName><MessageDirection>Inbound</MessageDirection>"
                + "<MessageClass>QUESTION</MessageClass><MessagePriority>" + priority + "</MessagePriority><MessageType>M</MessageType><IsSystemQOSD>" + systemQOSD + "</IsSystemQOSD>"
                + "<Subject>" + subject + "</Subject><Text>" + java.util.Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)) + "</Text>"
                + "<ServerDate>2024-01-02T09:00:00.000Z</ServerDate><ReceivedDate>2024-01-02T09:00:05.000Z</ReceivedDate>"
                + "<Recipients><QOSDMessageRecipient><UserId>101</UserId><UserName>Marta Silva</UserName></QOSDMessageRecipient></Recipients>"
                + "</QOSDMessage>";
        JsonObject extraData = new JsonObject();
        extraData.addProperty("qosd_xml", qosd);
        JsonObject json = new JsonObject();
        json.addProperty("protocol_type", "QOSDProtocol");
        json.addProperty("protocol_version", "2");
        json.addProperty("command", "QOSDMessage");
        json.add("command_extra_data", extraData);
        // The declared length is the character count of the plain text: for example, the delivery
        // text used below is 60 characters long.
        json.addProperty("original_message_text_length", String.valueOf(text.length()));
        // The JSON is turned into UTF-8 bytes, compressed, and then encrypted with a header, so
        // the service has to decrypt before it can decompress.
        byte[] sealed = AESManager.encryptBytesWithHeader(StringZipUtils.compressBytes(json.toString().getBytes(StandardCharsets.UTF_8)), 16, 16);

        Bundle data = new Bundle();
        // The sender topic is the same user channel that topicWorkerTakesTheServersIdentifier
        // expects from FirebaseConstants.getUserChannel.
        data.putString("from", "/topics/NWLQOSDUbWFuYWdlcg--");
        // NO_WRAP keeps the Base64 as a single line with no line breaks inside the contents value.
        data.putString("contents", Base64.encodeToString(sealed, Base64.NO_WRAP));
        // The RemoteMessage is built straight from the Bundle, so the service sees only the from
        // and contents keys.
        return new RemoteMessage(data);
    }

    @Test
    public void pushedMessageIsNotifiedAndOpensMarkedRead() throws Exception {
        service.onMessageReceived(push(5001, "Delivery done", "The delivery in Lisbon is done, van 01 is back at the depot.", false, "Normal"));

        ShadowNotificationManager notifications = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));
        // The notification is posted with tag QOSD and the hash of the id's string as its id, so
        // it is looked up by "5001".hashCode() and not by 5001.
        Notification notification = AppDriver.waitFor(() -> notifications.getNotification("QOSD", "5001".hashCode()));
        assertNotNull(notification);
        assertEquals("Delivery done", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // The intent saved in the notification's content PendingIntent is the one a tap would
        // start, and here it is opened directly.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        QMessageAsyncDetailActivity detail = MessagesSession.open(QMessageAsyncDetailActivity.class, open);
        TextView text = AppDriver.waitFor(() -> (TextView) detail.findViewById(R.id.message_view));
        // The text is filled in asynchronously, so the test waits until it is non-empty before
        // comparing.
        AppDriver.waitFor(() -> text.getText().length() > 0);
        assertEquals("The delivery in Lisbon is done, van 01 is back at the depot.", text.getText().toString());
        // Opening the message must have cancelled its notification.
        assertEquals(null, notifications.getNotification("QOSD", "5001".hashCode()));

        // the read goes to the server with the operation worker
        MessagesSession.runOperationWorker();
        // The server store keeps a ReadDate string for each message of user 101, and a non-empty
        // value means the read reached the server.
        assertTrue(!server.store().message(101, 5001).get("ReadDate").getAsString().isEmpty());
    }

    @Test
    public void swipedNotificationIsForgottenWithItsSummary() throws Exception {
        service.onMessageReceived(push(5001, "Delivery done", "The delivery in Lisbon is done, van 01 is back at the depot.", false, "Normal"));
        ShadowNotificationManager notifications = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));
        // the message's notification, then the group's summary
        assertNotNull(AppDriver.waitFor(() -> notifications.size() == 2));
        Notification notification = notifications.getNotification("QOSD", "5001".hashCode());

        // Sending the deleteIntent does what swiping the notification away does.
        notification.deleteIntent.send();

        // Both the message's notification and the group's summary must be gone, not only the
        // swiped one.
        assertNotNull(AppDriver.waitFor(() -> notifications.size() == 0));
    }

    @Test
    public void highPriorityMessageIsShownOverTheOpenScreenAndReadWithOk() throws Exception {
        // The list screen is opened first, so the high-priority alert has a screen to appear over.
        MessagesSession.open(QMessageAsyncListActivity.class, QMessageAsyncListActivity.getCallerIntent(service));
        service.onMessageReceived(push(5001, "Delivery done", "The delivery in Lisbon is done, van 01 is back at the depot.", false, "High"));

        // Only a latest dialog of type QMessagesAsyncHighPriorityAlert counts; any other dialog
        // gives null, and the wait goes on.
        Dialog alert = AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof QMessagesAsyncHighPriorityAlert ? ShadowDialog.getLatestDialog() : null);
        assertNotNull(alert);
        assertEquals("The delivery in Lisbon is done, van 01 is back at the depot.",
                ((TextView) alert.findViewById(R.id.simple_major_message_page_message)).getText().toString());
        // Closing the alert is the action that marks the message read.
        alert.findViewById(R.id.major_messages_button_close).performClick();
        // The repository is polled on the worker thread until message 5001 has a read epoch. Only
        // then is the operation worker run, so the read is already queued when the worker runs.
        AppDriver.waitFor(() -> {
            // A one-element array lets the lambda pass its result out.
            Long[] read = new Long[1];
            MessagesSession.onWorkerThread(() -> read[0] = QMessageAsyncRepository.get(service).get(5001).getReadDateEpoch());
            return read[0] != null;
        });
        MessagesSession.runOperationWorker();

        assertTrue(!server.store().message(101, 5001).get("ReadDate").getAsString().isEmpty());
    }

    @Test
    public void pingAndStatsCommandsAreAnsweredThroughTheTracker() throws Exception {
        // The tracker application is simulated by an installed package with version code 5000 and
        // by Tracker, registered under that package's provider authority.
        PackageInfo tracker = new PackageInfo();
        tracker.packageName = "com.ixberex.quatenus.qmxat";
        tracker.versionCode = 5000;
        shadowOf(service.getPackageManager()).installPackage(tracker);
        Robolectric.setupContentProvider(Tracker.class, "com.ixberex.quatenus.qmxat.provider.qmxatexternalapp");
        // events is static, so it is emptied here to keep events from earlier tests out of the
        // matches.
        Tracker.events.clear();

        // The battery capacity is set to 76, so the statistics answer has a known value to look
        // for.
        shadowOf((BatteryManager) service.getSystemService(Context.BATTERY_SERVICE)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 76);

        // Both commands arrive as system messages whose text starts with #QMX and whose subject is
        // empty.
        service.onMessageReceived(push(5101, "", "#QMX sys.ping", true, "Normal"));
        service.onMessageReceived(push(5102, "", "#QMX sys.stat", true, "Normal"));

        // The answers arrive asynchronously. The wait ends only when both an INFORMATION event and
        // a REMOTE_ACKNOWLEDGE event have reached Tracker.
        assertTrue(AppDriver.waitFor(() -> event(TrackerEventSender.Code.INFORMATION) != null && event(TrackerEventSender.Code.REMOTE_ACKNOWLEDGE) != null));
        // The acknowledgement lists the command as s1=sys.ping among its EXTRA_TEXT strings.
        assertTrue(Arrays.asList(event(TrackerEventSender.Code.REMOTE_ACKNOWLEDGE).getStringArray(Intent.EXTRA_TEXT)).contains("s1=sys.ping"));
        // The statistics answer carries the battery level set above as n1=76.
        assertTrue(Arrays.asList(event(TrackerEventSender.Code.INFORMATION).getStringArray(Intent.EXTRA_TEXT)).contains("n1=76"));
    }

    /**
     * Returns the first stored event whose EXTRA_UID equals the code, or null when none has
     * arrived yet, which lets waitFor poll it. It holds the events lock while it iterates, so
     * Tracker.call cannot add to the list in the middle of the loop.
     */
    private static Bundle event(int code) {
        synchronized (Tracker.events) {
            for (Bundle event : Tracker.events) {
                if (event.getInt(Intent.EXTRA_UID) == code) {
                    return event;
                }
            }
        }
        return null;
    }

    /** The topics' names start with the server's identifier; subscribing them needs Firebase, which this host cannot start. */
    @Test
    public void topicWorkerTakesTheServersIdentifier() {
        // ANDROID_ID is given a fixed value before the worker runs.
        Settings.Secure.putString(service.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2a9c01d3e4b678");
        // runWorker builds a FirebaseConnectionWorker through the constructor reference and runs
        // it.
        MessagesSession.runWorker(FirebaseConnectionWorker::new);

        // The worker saves NWL as the server identifier in AppPrefs. The user channel built
        // afterwards is the same topic that push sends from.
        assertEquals("NWL", AppPrefs.get().getFcmServerIdentifier());
        assertEquals("NWLQOSDUbWFuYWdlcg--", FirebaseConstants.getUserChannel(service));
    }

    /** A pending commands file the migrations brought to schema version 3 opens with its commands. */
    @Test
    public void pendingCommandsOfAVersion3FileAreRead() {
        // The file is created at the path and under the name that Room opens for the commands
        // database, and its folder is made first.
        File file = service.getDatabasePath("qosd_commands_database.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // The table is created by hand with the columns of a version 3 file, in the backquoted
        // form Room's schemas use.
        old.execSQL("CREATE TABLE `pending_qosd_commands` (`rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `company_id` INTEGER NOT NULL, `user_id` INTEGER NOT NULL,"
                + " `received_epoch` INTEGER NOT NULL, `command_prefix` TEXT, `command_type` TEXT, `command_params` TEXT, `command_params_extra` TEXT)");
        // One PING row for company 10 and user 101; every optional column except command_type is
        // left null.
        old.execSQL("INSERT INTO pending_qosd_commands (company_id, user_id, received_epoch, command_type) VALUES (10, 101, 1700000000, 'PING')");
        // setVersion writes SQLite's user_version, which Room compares with its own schema version
        // when it opens the file.
        old.setVersion(3);
        // The file is closed so that Room opens it fresh.
        old.close();

        // getAll(10, 101) must return the hand-written row with its command type intact.
        assertEquals("PING", QOSDCommandsRoomDatabase.getDatabase(service).pendingQOSDCommandDAO().getAll(10, 101).get(0).getCommandType());
    }

    /** The tracker application's event provider: takes every event and answers it was stored. */
    public static class Tracker extends ContentProvider {
        /**
         * Shared between call and the test's event lookup; every access synchronizes on the list
         * itself.
         */
        static final List<Bundle> events = new ArrayList<>();

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            synchronized (events) {
                events.add(extras);
            }
            Bundle reply = new Bundle();
            // A return code of 1 is the answer every event gets.
            reply.putLong(TrackerEventSender.QTRACKER_RETURN_CODE_LONG, 1L);
            return reply;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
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
