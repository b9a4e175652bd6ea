/*
 * Fetches major messages on a background thread and, when any arrive, shows them in a dialog on
 * the activity's UI thread. If the stored token is valid, the dialog gets a listener that marks
 * each read message on the server from a separate thread; otherwise it gets no listener.
 * loadMajorMessages starts the work, and each call starts a new thread.
 */
package com.ralrivik.utils.messages;

import android.app.Activity;
import android.content.Context;

import com.dornevan.database.contract.QuatenusMajorMessage;
import com.dornevan.dialogs.SimpleMajorMessageDialog;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.web.loaders.QuatenusMajorMessageLoader;
import com.ralrivik.R;
import com.ralrivik.dal.QuatenusMessageReadResult;
import com.ralrivik.web.writers.QuatenusMessageWriter;

import java.util.ArrayList;

public class MajorMessagesHelper {
    private final Activity activity;

    private final Context context;

    public MajorMessagesHelper(Activity activity) {
        this.activity = activity;

        // Loading and preference lookups use the application context; the activity is kept for
        // runOnUiThread and as the dialog's owner.
        context = activity.getApplicationContext();
    }

    private Runnable loadMajorMessagesRunnable = new Runnable() {
        public void run() {
            final ArrayList<QuatenusMajorMessage> majorMessages = new ArrayList<QuatenusMajorMessage>();

            final ApplicationPreferences prefs = ApplicationPreferences.getInstance(context);

            (new QuatenusMajorMessageLoader()).load(context, prefs, majorMessages, null);
            // An empty result shows nothing. The dialog must be built on the UI thread, hence the
            // hop through runOnUiThread.
            if (majorMessages.size() > 0) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showMajorMessagesDialog(majorMessages, prefs.getBestToken().isValid(), prefs);
                    }
                });
            }
        }
    };

    public void loadMajorMessages() {
        new Thread(loadMajorMessagesRunnable, "loadMajorMessagesThread").start();
    }

    private void showMajorMessagesDialog(ArrayList<QuatenusMajorMessage> majorMessages, boolean isTokenValid, final ApplicationPreferences prefs) {
        SimpleMajorMessageDialog.OnMessageReadListener markListener = new SimpleMajorMessageDialog.OnMessageReadListener() {
            @Override
            public boolean onMessageRead(final Context context, final QuatenusMajorMessage message) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        new QuatenusMessageWriter().markAsRead(context, prefs, message.getId(), new QuatenusMessageReadResult(), null);
                    }
                }.start();

                // Returns true at once, without waiting for the background write to finish.
                return true;
            }
        };

        // Skips the dialog when the activity is closing, so no dialog is attached to a finishing
        // window.
        if (!activity.isFinishing()) {
            // With an invalid token, null is passed instead of the listener, so reading a message
            // triggers no server write.
            SimpleMajorMessageDialog dialog = new SimpleMajorMessageDialog(activity, R.style.dialog_style, majorMessages, !isTokenValid ? null : markListener);
            dialog.show();
        }
    }
}
