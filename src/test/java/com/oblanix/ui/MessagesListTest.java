/*
 * Robolectric tests of the messages screens, with MessagesSession logged into a fresh FleetServer.
 * inbox and openNewMessage return screens once they can be used. storedMessage reads the server's
 * messages section, so each test checks its effect on the server rather than only on screen. The
 * tests cover: reading a message sets its ReadDate; a checked message is deleted after
 * confirmation; a message sent to a chosen user is stored for both accounts; users are listed
 * under an Arabic default locale; and changed credentials in EditPreferences produce a refused
 * login.
 */
package com.oblanix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.EditTextPreference;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dornevan.mycarbase.preferences.EditPreferences;
import com.dornevan.myfleet.AppDriver;
import com.google.gson.JsonObject;
import com.ralrivik.MessagesSession;
import com.ralrivik.adapters.InformationListItemWithCheckBox;
import com.zenverio.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import stubserver.FleetServer;

/** The inbox of the home menu's messages: list, read, compose and delete, and the notices of a refused login, against the stand-in's seed. */
@RunWith(RobolectricTestRunner.class)
public class MessagesListTest {
    private FleetServer server;

    @Before
    public void setUp() {
        server = FleetServer.start();
        // Login must follow start, because the session signs in against this server.
        MessagesSession.login(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the list only once its adapter exists and has at least one row; an empty inbox would
     * keep the wait going.
     */
    private static ListView inbox(MessagesList list) {
        ListView listView = list.findViewById(R.id.messages_listview);
        AppDriver.waitFor(() -> listView.getAdapter() != null && listView.getAdapter().getCount() > 0);
        return listView;
    }

    /** A new message, once its recipient button can be used. */
    private static MessageNewMessage openNewMessage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageNewMessage.class);
        // The action extra goes on the intent before the activity starts, because the screen reads
        // it when it is created.
        intent.putExtra("_MESSAGE_ACTION_TYPE_NEW", 1);
        MessageNewMessage compose = MessagesSession.open(MessageNewMessage.class, intent);
        // Returning only once the recipient button is enabled lets callers click it at once.
        AppDriver.waitFor(() -> compose.findViewById(R.id.btn_message_to).isEnabled());
        return compose;
    }

    /**
     * Scans the stored messages in order and returns the first whose owner id and exact subject
     * match, or null if none does. A message missing either field would throw a
     * NullPointerException.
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
    public void inboxListsTheMessagesAndReadingOneMarksItRead() {
        MessagesList list = MessagesSession.open(MessagesList.class, new Intent(RuntimeEnvironment.getApplication(), MessagesList.class));
        ListView listView = inbox(list);
        // The seed inbox holds three messages, and row 0's title and sender are checked.
        assertEquals(3, listView.getAdapter().getCount());
        InformationListItemWithCheckBox first = (InformationListItemWithCheckBox) listView.getAdapter().getItem(0);
        assertEquals("Delivery done", first.getTitle());
        assertEquals("Rui Costa", first.getSubtitle());

        // The shadow performs the item click. AppDriver.follow then hands over the activity
        // started from the list, expected to be MessageBody.
        shadowOf(listView).performItemClick(0);
        MessageBody body = (MessageBody) AppDriver.follow(list);
        TextView text = body.findViewById(R.id.message_body_view);
        // The body text arrives after the screen loads the message, so the test waits for it
        // before comparing.
        AppDriver.waitFor(() -> text.getText().length() > 0);

        assertEquals("The delivery in Lisbon is done, van 01 is back at the depot.", text.getText().toString());
        assertEquals("Rui Costa", ((TextView) body.findViewById(R.id.message_from_view)).getText().toString());
        // Marking as read happens on the server after the message is opened, so the test polls
        // until the stored ReadDate is non-empty.
        assertTrue(AppDriver.waitFor(() -> !storedMessage(101, "Delivery done").get("ReadDate").getAsString().isEmpty()));
    }

    @Test
    public void checkedMessageIsDeletedOnTheServer() {
        MessagesList list = MessagesSession.open(MessagesList.class, new Intent(RuntimeEnvironment.getApplication(), MessagesList.class));
        ListView listView = inbox(list);
        // Ticks the second row's box; the assertions below expect that row to be the message
        // titled Inspection tomorrow.
        CheckBox check = listView.getChildAt(1).findViewById(R.id.check);
        check.performClick();

        list.findViewById(R.id.btn_messages_delmsg).performClick();
        // The delete button first asks for confirmation, and its positive button starts the
        // deletion.
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait ends when the latest alert is neither the confirmation nor a progress dialog,
        // which is the dialog that reports the result.
        AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != question
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));

        // The singular delete message is expected, because exactly one box was ticked.
        assertEquals(list.getString(R.string.msg_delete_one_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Only the checked message is gone from the server; the other one, Delivery done, is still
        // stored.
        assertEquals(null, storedMessage(101, "Inspection tomorrow"));
        assertTrue(storedMessage(101, "Delivery done") != null);
    }

    @Test
    public void newMessageIsSentToTheChosenUser() {
        MessageNewMessage compose = openNewMessage();
        compose.findViewById(R.id.btn_message_to).performClick();
        ListView users = ShadowDialog.getLatestDialog().findViewById(R.id.users_listview);
        // Lets the users dialog fill its list before the rows are searched.
        AppDriver.idle();
        for (int i = 0; i < users.getChildCount(); i++) {
            TextView name = users.getChildAt(i).findViewById(R.id.title);
            if (name.getText().toString().equals("Rui Costa")) {
                // Ticks every row whose title matches, in the users dialog's own check box.
                users.getChildAt(i).findViewById(R.id.check).performClick();
            }
        }
        // Closing the dialog with btn_exit is what copies the chosen user into the compose
        // screen's recipient field.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertEquals("Rui Costa", ((TextView) compose.findViewById(R.id.message_to_view)).getText().toString());

        ((TextView) compose.findViewById(R.id.message_subject_edit)).setText("Fuel card");
        ((TextView) compose.findViewById(R.id.message_body_edit)).setText("Your new fuel card is at the office.");
        compose.findViewById(R.id.btn_message_send).performClick();
        // The lambda returns null until the message is stored, so the wait ends once the server
        // holds the recipient's copy.
        AppDriver.waitFor(() -> storedMessage(102, "Fuel card"));

        JsonObject received = storedMessage(102, "Fuel card");
        assertEquals("Your new fuel card is at the office.", received.get("Text").getAsString());
        // The sender name must be the one the seed gives the logged-in account.
        assertEquals("Marta Silva", received.get("FromUserName").getAsString());
        // Owner 101, the account whose inbox the other tests read, also keeps a copy of the sent
        // message.
        assertTrue(storedMessage(101, "Fuel card") != null);
    }

    @Test
    public void usersToWriteToAreListedOnAPhoneWithArabicDigits() {
        // The default Locale is JVM-wide, so it is saved here and restored in finally; otherwise
        // Arabic would leak into later tests even when this one fails.
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("ar"));
        try {
            openNewMessage().findViewById(R.id.btn_message_to).performClick();
            ListView users = ShadowDialog.getLatestDialog().findViewById(R.id.users_listview);
            AppDriver.idle();
            boolean listed = false;
            for (int i = 0; i < users.getChildCount(); i++) {
                // The |= keeps listed true once any row's title matches.
                listed |= ((TextView) users.getChildAt(i).findViewById(R.id.title)).getText().toString().equals("Rui Costa");
            }
            assertTrue(listed);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void refusedLoginInTheSettingsShowsTheUsersNotices() {
        EditPreferences settings = MessagesSession.open(EditPreferences.class, new Intent(RuntimeEnvironment.getApplication(), EditPreferences.class));
        // The change listeners are called directly with the new values, as if typed, without going
        // through the edit dialog.
        EditTextPreference user = (EditTextPreference) settings.findPreference("user");
        user.getOnPreferenceChangeListener().onPreferenceChange(user, "driver");
        EditTextPreference password = (EditTextPreference) settings.findPreference("password");
        password.getOnPreferenceChangeListener().onPreferenceChange(password, "old-pass");

        // Pressing back leaves the settings, which the test expects to start a login with the
        // changed user and password.
        settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Yields null until a dialog holding the notice's text view is shown.
        TextView notice = AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() == null ? null
                : (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.simple_major_message_page_message));

        assertEquals("Your password was changed by the fleet administrator.", notice.getText().toString());
        // The toast must carry exactly the error text that the server's store gives back for the
        // refused token.
        assertEquals(server.store().tokenError(), ShadowToast.getTextOfLatestToast());
    }
}
