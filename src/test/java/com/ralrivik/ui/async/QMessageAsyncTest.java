/*
 * Robolectric tests of the message screens, the download and operation workers, and the message
 * repository, each against a FleetServer started in setUp with a MessagesSession login. A test
 * drives a screen and waits with AppDriver.waitFor for the work done off the main thread. It then
 * runs MessagesSession.runOperationWorker so queued operations reach the server, and finally
 * checks the server's store or the local repository. Repository calls go through
 * MessagesSession.onWorkerThread and hand their results out through one-element arrays.
 */
package com.ralrivik.ui.async;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.crypt.QuatenusCrypt;
import com.dornevan.database.contract.QOSDMessageOperationAsync;
import com.dornevan.database.helper.QOSDMessageOperationAsyncHelper;
import com.dornevan.firebase.messaging.database.entity.QFirebaseStatusAndChannels;
import com.dornevan.firebase.messaging.database.repository.QFirebaseStatusRepository;
import com.dornevan.myfleet.firebase.FleetFirebaseService;
import com.dornevan.myfleet.AppDriver;
import com.google.gson.JsonObject;
import com.ralrivik.MessagesSession;
import com.ralrivik.R;
import com.ralrivik.database.entity.QMessageAsync;
import com.ralrivik.database.repository.QMessageAsyncRepository;
import com.dornevan.web.QuatenusWSUtils;
import com.ralrivik.databinding.ActivityQmessageAsyncNewVoiceBinding;
import com.ralrivik.databinding.DialogQmessageAsyncVoiceBinding;
import com.ralrivik.ui.voice.QMessageAsyncNewVoiceActivity;
import com.ralrivik.web.post.VoiceMessageAudioPost;
import com.ralrivik.workers.QMessageAsyncDownloadWorker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import stubserver.FleetServer;

/** The messages kept on the phone: the list and the download worker, a reply, a forward, mark unread, delete, a voice reply, a voice message played and one downloaded on a phone with Arabic digits, a message read there, the stored messages kept through a failed reload, a failed operation retried, and the empty message refused. */
@RunWith(RobolectricTestRunner.class)
public class QMessageAsyncTest {
    private FleetServer server;

    @Before
    public void setUp() {
        server = FleetServer.start();
        MessagesSession.login(server);
    }

    @After
    public void tearDown() {
        // The voice URLs are JVM-wide system properties, so they are cleared after every test,
        // whether or not that test set them, to keep them from reaching later tests.
        System.clearProperty("fleet.voice.upload.url");
        System.clearProperty("fleet.voice.download.url");
        server.stop();
    }

    /** The list screen, once it shows the manager's messages from the server. */
    private QMessageAsyncListActivity openList() {
        QMessageAsyncListActivity list = MessagesSession.open(QMessageAsyncListActivity.class,
                QMessageAsyncListActivity.getCallerIntent(MessagesSession.context()));
        RecyclerView recycler = list.findViewById(R.id.recycler_view);
        // The wait needs three adapter items and three laid-out child views, because the subjects
        // are read from child views that exist only once laid out.
        AppDriver.waitFor(() -> recycler.getAdapter().getItemCount() >= 3 && recycler.getChildCount() >= 3);
        return list;
    }

    /**
     * Collects the subject of each laid-out row in on-screen order; rows that are not laid out are
     * left out.
     */
    private static List<String> subjects(RecyclerView recycler) {
        List<String> subjects = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            subjects.add(((TextView) recycler.getChildAt(i).findViewById(R.id.subject_view)).getText().toString());
        }
        return subjects;
    }

    /**
     * Returns the first message in the server's messages collection with this owner and exactly
     * this subject, or null while there is none, so waitFor can poll for it.
     */
    private JsonObject storedMessage(int owner, String subject) {
        for (JsonObject message : server.store().list("messages")) {
            if (message.get("owner").getAsInt() == owner && message.get("Subject").getAsString().equals(subject)) {
                return message;
            }
        }
        return null;
    }

    @Test
    public void listShowsTheMessagesOfTheServer() {
        QMessageAsyncListActivity list = openList();

        List<String> subjects = subjects(list.findViewById(R.id.recycler_view));
        assertTrue(subjects.toString(), subjects.contains("Delivery done"));
        assertTrue(subjects.toString(), subjects.contains("Inspection tomorrow"));
        assertTrue(subjects.toString(), subjects.contains("Route for Porto"));
    }

    /** The detail screen of a message, opened with a tap in the list. */
    private Activity openDetail(String subject) {
        QMessageAsyncListActivity list = openList();
        RecyclerView recycler = list.findViewById(R.id.recycler_view);
        // The subject's index in the subject list is used as its child index. If the subject is on
        // no laid-out row, indexOf gives -1, getChildAt returns null, and the click throws.
        recycler.getChildAt(subjects(recycler).indexOf(subject)).findViewById(R.id.clickable_view).performClick();
        Activity detail = AppDriver.follow(list);
        // The detail screen counts as ready once its message view exists.
        AppDriver.waitFor(() -> detail.findViewById(R.id.message_view) != null);
        return detail;
    }

    /** Messages 5002 and 5003 of the stand-in are on the phone. */
    private static void assertTheServersMessagesAreStored() {
        // Both reads run on the worker thread, where the repository is queried, and the array
        // carries the two results out.
        QMessageAsync[] stored = new QMessageAsync[2];
        MessagesSession.onWorkerThread(() -> {
            stored[0] = QMessageAsyncRepository.get(MessagesSession.context()).get(5002);
            stored[1] = QMessageAsyncRepository.get(MessagesSession.context()).get(5003);
        });
        assertEquals("Inspection tomorrow", stored[0].getSubject());
        assertEquals("Route for Porto", stored[1].getSubject());
    }

    @Test
    public void downloadWorkerStoresTheServersMessagesOnThePhone() {
        // runWorker builds a QMessageAsyncDownloadWorker through the constructor reference and
        // runs it.
        MessagesSession.runWorker(QMessageAsyncDownloadWorker::new);

        assertTheServersMessagesAreStored();
    }

    @Test
    public void storedMessagesStayWhenTheReloadAfterLostPushesFindsNoServer() {
        // A first download fills the phone before any pushes are reported lost.
        MessagesSession.runWorker(QMessageAsyncDownloadWorker::new);
        // Firebase tells the phone it dropped pushes, so the next download reloads every message
        Robolectric.setupService(FleetFirebaseService.class).onDeletedMessages();
        // onDeletedMessages stores the flag asynchronously, so the status is polled until
        // isDeletedMessages is true; a null status counts as not yet set.
        AppDriver.waitFor(() -> {
            boolean[] deleted = new boolean[1];
            MessagesSession.onWorkerThread(() -> {
                QFirebaseStatusAndChannels status = QFirebaseStatusRepository.get(MessagesSession.context()).getAsync();
                deleted[0] = status != null && status.getStatus().isDeletedMessages();
            });
            return deleted[0];
        });
        try {
            // With the server stopped, the forced reload can fetch nothing, and the messages from
            // the first download must still be there.
            server.stop();
            MessagesSession.runWorker(QMessageAsyncDownloadWorker::new);

            assertTheServersMessagesAreStored();
        } finally {
            // The flag is reset in finally, so a failed assertion does not leave a forced reload
            // pending for other tests.
            MessagesSession.onWorkerThread(() -> QFirebaseStatusRepository.get(MessagesSession.context()).updateDeletedMessagesAsync(false));
        }
    }

    @Test
    public void replyIsSentByTheOperationWorker() {
        Activity detail = openDetail("Delivery done");
        shadowOf(detail).clickMenuItem(R.id.action_reply);
        // The reply screen is the activity that the Reply menu item started.
        QMessageAsyncNewActivity reply = (QMessageAsyncNewActivity) AppDriver.follow(detail);
        TextView to = reply.findViewById(R.id.message_to);
        // The recipient is filled in from the original message asynchronously, so the test waits
        // for it before checking it is the original sender.
        AppDriver.waitFor(() -> to.getText().length() > 0);
        assertEquals("Rui Costa", to.getText().toString());

        ((TextView) reply.findViewById(R.id.message_body)).setText("Thanks, see you tomorrow.");
        // Send queues the reply, and the screen finishing shows the reply was accepted.
        shadowOf(reply).clickMenuItem(R.id.action_send);
        AppDriver.waitFor(reply::isFinishing);
        // the app's own run of the worker, started by the send, may hold the operation while this run finds none
        MessagesSession.runOperationWorker();

        // The server files the reply under recipient 102 with RE: before the original subject. The
        // request log is printed when the reply is missing.
        JsonObject received = AppDriver.waitFor(() -> storedMessage(102, "RE: Delivery done"));
        assertNotNull(server.requests().toString(), received);
        assertEquals("Thanks, see you tomorrow.", received.get("Text").getAsString());
    }

    @Test
    public void forwardIsSentToTheChosenUser() {
        Activity detail = openDetail("Delivery done");
        shadowOf(detail).clickMenuItem(R.id.action_forward);
        QMessageAsyncNewActivity forward = (QMessageAsyncNewActivity) AppDriver.follow(detail);
        // Tapping the recipient field opens a picker, and its RecyclerView is taken once the
        // latest dialog is an AlertDialog.
        forward.findViewById(R.id.message_to).performClick();
        RecyclerView users = AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                ? (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_picker_recycler) : null);
        AppDriver.waitFor(() -> users.getChildCount() > 0);
        // Every laid-out row is checked, and the row with the matching name is clicked, so the
        // name must be on a laid-out row.
        for (int i = 0; i < users.getChildCount(); i++) {
            if (((TextView) users.getChildAt(i).findViewById(R.id.dialog_picker_row_name)).getText().toString().equals("Ines Ramos")) {
                users.getChildAt(i).performClick();
            }
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView to = forward.findViewById(R.id.message_to);
        // The field is compared only once it is non-empty, so the comparison waits for the pick to
        // be applied.
        assertEquals("Ines Ramos", AppDriver.waitFor(() -> to.getText().length() > 0 ? to.getText().toString() : null));
        shadowOf(forward).clickMenuItem(R.id.action_send);
        AppDriver.waitFor(forward::isFinishing);
        MessagesSession.runOperationWorker();

        // The forward arrives as a message of owner 103 with FW: before the subject, and it
        // carries the original text unchanged.
        JsonObject received = AppDriver.waitFor(() -> storedMessage(103, "FW: Delivery done"));
        assertNotNull(server.requests().toString(), received);
        assertEquals("The delivery in Lisbon is done, van 01 is back at the depot.", received.get("Text").getAsString());
    }

    @Test
    public void markedUnreadIsUnreadOnTheServer() {
        Activity detail = openDetail("Inspection tomorrow");
        // Mark unread closes the detail screen, and the operation worker then sends the change.
        shadowOf(detail).clickMenuItem(R.id.action_mark_unread);
        AppDriver.waitFor(detail::isFinishing);
        MessagesSession.runOperationWorker();

        // An empty ReadDate for message 5002 of user 101 is how the server store shows a message
        // as unread.
        assertNotNull(server.requests().toString(),
                AppDriver.waitFor(() -> server.store().message(101, 5002).get("ReadDate").getAsString().isEmpty()));
    }

    @Test
    public void deletedMessageIsDeletedOnTheServer() {
        Activity detail = openDetail("Inspection tomorrow");
        shadowOf(detail).clickMenuItem(R.id.action_delete);
        // Delete asks for confirmation first, and the positive button gives it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor(detail::isFinishing);
        MessagesSession.runOperationWorker();

        // Message 5002 must disappear from the store, while 5001 of the same user must remain.
        assertNotNull(server.requests().toString(), AppDriver.waitFor(() -> server.store().message(101, 5002) == null));
        assertNotNull(server.store().message(101, 5001));
    }

    @Test
    public void voiceReplyIsUploadedAndSent() throws Exception {
        // The upload and download URLs are read from system properties and are pointed here at the
        // test server; the download URL takes the audio id through %d.
        System.setProperty("fleet.voice.upload.url", server.url() + "/voice/messages");
        System.setProperty("fleet.voice.download.url", server.url() + "/voice/messages?id=%d");
        // RECORD_AUDIO is granted so that recording can start without a permission prompt.
        shadowOf((Application) MessagesSession.context()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Opening the list puts message 5001 in the repository, so it can be read back as the
        // message to reply to.
        openList();
        QMessageAsync[] original = new QMessageAsync[1];
        MessagesSession.onWorkerThread(() -> original[0] = QMessageAsyncRepository.get(MessagesSession.context()).get(5001));
        QMessageAsyncNewVoiceActivity voice = MessagesSession.open(QMessageAsyncNewVoiceActivity.class,
                QMessageAsyncNewVoiceActivity.getCallerIntentReply(MessagesSession.context(), original[0]));
        // The views are reached through the data binding found on the root layout.
        ActivityQmessageAsyncNewVoiceBinding binding = DataBindingUtil.findBinding(voice.findViewById(R.id.coordinator_layout));
        AppDriver.waitFor(() -> binding.messageTo.getText().length() > 0);

        // The first click on the ripple view starts recording, as the status text shows, and the
        // click after the write below stops it.
        binding.voiceRippleView.performClick();
        assertEquals(voice.getString(R.string.voice_message_recording), binding.voiceTextMessage.getText().toString());
        // the microphone's sound, as the recorder writes it
        try (FileOutputStream sound = new FileOutputStream(binding.getViewModel().getRecordFile())) {
            sound.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }
        binding.voiceRippleView.performClick();
        assertTrue(binding.getHasRecordVoice());

        shadowOf(voice).clickMenuItem(R.id.action_send);
        AppDriver.waitFor(voice::isFinishing);
        MessagesSession.runOperationWorker();

        // Any message of owner 102 with an id above 5004 is taken as the new voice message.
        JsonObject received = AppDriver.waitFor(() -> {
            for (JsonObject message : server.store().list("messages")) {
                if (message.get("owner").getAsInt() == 102 && message.get("MessageId").getAsInt() > 5004) {
                    return message;
                }
            }
            return null;
        });
        assertNotNull(server.requests().toString(), received);
        // a voice message goes encrypted, with the id of its uploaded audio as the subject
        int audio = Integer.parseInt(QuatenusCrypt.getInstance().decode(received.get("Subject").getAsString()));
        // The decoded subject must be a valid audio id, between 1 and the number of voice files
        // the server holds.
        assertTrue(audio >= 1 && audio <= server.store().snapshot().getAsJsonArray("voiceFiles").size());
        // The text also goes encrypted and decodes to the #QMXVOICE marker.
        assertEquals("#QMXVOICE", QuatenusCrypt.getInstance().decode(received.get("Text").getAsString()));
    }

    /** The sender's phone uploads the audio that the seed's voice message names (file 1); this phone has a microphone, so it lists voice messages. */
    private File uploadTheSeedsVoiceAudio() throws Exception {
        System.setProperty("fleet.voice.upload.url", server.url() + "/voice/messages");
        System.setProperty("fleet.voice.download.url", server.url() + "/voice/messages?id=%d");
        // Twelve fixed bytes are written to a cache file and uploaded as the audio that the seed's
        // voice message names.
        File sent = new File(MessagesSession.context().getCacheDir(), "sent.mp4");
        Files.write(sent.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        // The upload runs on the worker thread, with a new OnWebServiceResultError as its error
        // callback.
        MessagesSession.onWorkerThread(() -> VoiceMessageAudioPost.sendVoiceMessage(MessagesSession.context(), sent.getPath(),
                new QuatenusWSUtils.OnWebServiceResultError()));
        // The microphone feature is switched on after the upload and before any list is opened.
        shadowOf(MessagesSession.context().getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
        return sent;
    }

    /** The seed's voice message once its audio, the same bytes as sent, is on the phone. */
    private QMessageAsync downloadedVoiceMessage(File sent) throws Exception {
        QMessageAsync[] voice = new QMessageAsync[1];
        // The repository is polled for message 5005 until it has a voice file path; when the wait
        // gives null, the assertion prints the request log.
        assertNotNull(server.requests().toString(), AppDriver.waitFor(() -> {
            MessagesSession.onWorkerThread(() -> voice[0] = QMessageAsyncRepository.get(MessagesSession.context()).get(5005));
            return voice[0] == null ? null : voice[0].getVoiceFilePath();
        }));
        // The downloaded file must match the uploaded one byte for byte.
        assertArrayEquals(Files.readAllBytes(sent.toPath()), Files.readAllBytes(new File(voice[0].getVoiceFilePath()).toPath()));
        return voice[0];
    }

    @Test
    public void voiceMessageIsDownloadedAndOpensInItsPlayer() throws Exception {
        File sent = uploadTheSeedsVoiceAudio();
        QMessageAsyncListActivity list = openList();
        // the loaded list starts the operation worker, which downloads the audio (a second run beside it would race it)
        QMessageAsync voice = downloadedVoiceMessage(sent);
        // A duration of 1000 ms with no preparation delay is registered for the downloaded file,
        // so ShadowMediaPlayer can prepare it when the player opens.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getVoiceFilePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));

        RecyclerView recycler = list.findViewById(R.id.recycler_view);
        // the oldest message, last in the list, once the list has its audio
        QMessageAsyncListActivity.MessagesAdapter adapter = (QMessageAsyncListActivity.MessagesAdapter) recycler.getAdapter();
        // The adapter's last item is the oldest message, and the wait ends once that item has its
        // voice file path.
        AppDriver.waitFor(() -> adapter.getCurrentList().get(adapter.getItemCount() - 1).getVoiceFilePath() != null);
        // Scrolling to the last position and then idling lays that row out, so it becomes the last
        // child view.
        recycler.scrollToPosition(adapter.getItemCount() - 1);
        AppDriver.idle();
        recycler.getChildAt(recycler.getChildCount() - 1).findViewById(R.id.clickable_view).performClick();
        // The player dialog is found through its toolbar, and its binding is taken from that view.
        DialogQmessageAsyncVoiceBinding player = DataBindingUtil.findBinding(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() == null ? null
                : ShadowDialog.getLatestDialog().findViewById(R.id.toolbar)));
        // The player must report its audio as available, and its text must name the sender.
        assertTrue(player.getAudioAvailable());
        assertEquals("From Rui Costa", player.getText());
    }

    @Test
    public void voiceMessageIsDownloadedOnAPhoneWithArabicDigits() throws Exception {
        File sent = uploadTheSeedsVoiceAudio();
        Locale locale = Locale.getDefault();
        // The default locale is Arabic only around the list load and the download, and finally
        // restores the original locale for other tests.
        Locale.setDefault(new Locale("ar"));
        try {
            openList();
            downloadedVoiceMessage(sent);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void messageReadOnAPhoneWithArabicDigitsKeepsAnIsoReadDate() {
        MessagesSession.runWorker(QMessageAsyncDownloadWorker::new);
        String[] readDate = new String[1];
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("ar"));
        try {
            MessagesSession.onWorkerThread(() -> {
                // A read time of 1500 ms after the epoch is stored, then read back as a string
                // while the locale is still Arabic.
                QMessageAsyncRepository.get(MessagesSession.context()).markAsRead(5002, 1500);
                readDate[0] = QMessageAsyncRepository.get(MessagesSession.context()).getMessageReadDate(5002);
            });
        } finally {
            Locale.setDefault(locale);
        }
        // 1500 ms after the epoch gives 01 seconds and 500 milliseconds, written in UTC with ASCII
        // digits whatever the default locale.
        assertEquals("1970-01-01T00:00:01.500Z", readDate[0]);
    }

    @Test
    public void failedOperationIsRestoredForAnotherTry() {
        // an operation the server refused, as the operations queue keeps it
        QOSDMessageOperationAsync failed = new QOSDMessageOperationAsync(1, "I", 0, 10, "M", "Normal", "Fuel card",
                "Your new fuel card is at the office.", "102", 1, "Timeout", false, 101, null, "Marta Silva", System.currentTimeMillis(), false, 0);
        // The operation, carrying the error text Timeout, is added to the queue on the worker
        // thread before the error screen opens.
        MessagesSession.onWorkerThread(() -> QOSDMessageOperationAsyncHelper.add(failed, false));
        AsyncMessagesOperationErrorActivity errors = MessagesSession.open(AsyncMessagesOperationErrorActivity.class,
                AsyncMessagesOperationErrorActivity.getCallerIntent(MessagesSession.context()));
        RecyclerView recycler = errors.findViewById(R.id.recycler_view);
        // The error screen lists exactly the one failed operation.
        AppDriver.waitFor(() -> recycler.getChildCount() == 1);

        // the row's tap area, over its content
        ((ViewGroup) ((ViewGroup) recycler.getChildAt(0)).getChildAt(0)).getChildAt(1).performClick();
        // idle runs the main-thread work of the tap before the retry is dispatched.
        AppDriver.idle();
        // the action mode's "retry", as its menu dispatches it
        errors.onActionItemClicked(null, new RoboMenuItem(R.id.action_mode_restore));

        // After the retry the row leaves the error list, and the queued operation's last error is
        // cleared.
        assertNotNull(AppDriver.waitFor(() -> recycler.getChildCount() == 0));
        assertNull(QOSDMessageOperationAsyncHelper.getAll().get(0).getLastSendError());
    }

    @Test
    public void emptyMessageIsRefusedWithItsReason() {
        QMessageAsyncNewActivity compose = MessagesSession.open(QMessageAsyncNewActivity.class,
                QMessageAsyncNewActivity.getCallerIntentNew(MessagesSession.context()));

        // Send is pressed while the body is still empty.
        shadowOf(compose).clickMenuItem(R.id.action_send);

        com.google.android.material.textfield.TextInputLayout body = compose.findViewById(R.id.message_body_layout);
        // The refusal appears as the error text of the body's TextInputLayout, and the compose
        // screen stays open.
        assertEquals(compose.getString(R.string.message_body_empty_error), String.valueOf(body.getError()));
        assertTrue(!compose.isFinishing());
    }
}
