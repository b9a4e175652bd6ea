/*
 * Receives pushed messages through a wrapped QMessageAsyncProtocol, which stores and notifies
 * them, and passes each stored message on to the app as a QOSDMessageAsync. Messages are cached by
 * id until the app asks for the dialog or notification, so that call finds the same entity without
 * reading the repository. Command text goes through executeQOSDCommand, which prefers an executor
 * from the factory and falls back to the app's own handler. execute must run before the others,
 * because it saves the application context that the command and lookup paths use.
 */
package com.ralrivik.firebase;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dornevan.database.contract.QOSDMessageAsync;
import com.dornevan.firebase.messaging.FirebaseMessageProtocol;
import com.dornevan.qosd.command.QOSDCommandExecutor;
import com.dornevan.qosd.command.QmxQOSDCommandExecutorFactory;
import com.dornevan.utils.LogUtils;
import com.ralrivik.dal.QuatenusMessageBody;
import com.ralrivik.database.entity.QMessageAsync;
import com.ralrivik.database.repository.QMessageAsyncRepository;
import com.ralrivik.ui.async.QMessageAsyncListActivity;
import com.ralrivik.utils.MessagesConstants;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The QOSD protocol of an app: QMessageAsyncProtocol stores and notifies the pushed messages, and
 * this class hands each received message to the app as a QOSDMessageAsync. A pushed command
 * ("#QMX" followed by its type and parameters, as in "#QMX sys.ping") runs with the executor of
 * QmxQOSDCommandExecutorFactory when there is one for its type; any other command goes to the
 * app's processQOSDCommand.
 */
public abstract class QosdMessageProtocol implements FirebaseMessageProtocol {

    /**
     * Messages handed to the app but not yet shown, keyed by message id. Every access holds this
     * map's own monitor. An entry leaves the map only when
     * showHighPriorityDialogOrNotifyQOSDReceived takes it.
     */
    private final Map<Long, QMessageAsync> receivedMessages = new HashMap<>();

    /**
     * Application context saved by execute. It is null until then, and while it is null the show
     * call skips the repository lookup.
     */
    private Context context;

    /**
     * Routes the wrapped protocol's hooks back to this class: commands go to executeQOSDCommand,
     * received messages go to the cache and then the app, and the icon comes from the subclass.
     */
    private final QMessageAsyncProtocol messageProtocol = new QMessageAsyncProtocol() {
        @Override
        protected boolean processQOSDCommand(String body, JsonObject extraData, QuatenusMessageBody qosd) {
            return executeQOSDCommand(body, qosd);
        }

        @Override
        protected void onQOSDReceived(QMessageAsync msg) {
            synchronized (receivedMessages) {
                // The message is cached before the app is called, so a show call made from inside
                // onQOSDReceived already finds it.
                receivedMessages.put(msg.getMessageId(), msg);
            }
            QosdMessageProtocol.this.onQOSDReceived(toQOSDMessageAsync(msg));
        }

        @Override
        public int getNotificationIconResId() {
            return QosdMessageProtocol.this.getNotificationIconResId();
        }

        @Override
        protected Class<?> getMessagesListActivityClass() {
            return QMessageAsyncListActivity.class;
        }
    };

    @Override
    public boolean execute(Context context, String protocolVersion, String topic, JsonObject parts) {
        // The application context is kept instead of the caller's, so this long-lived object does
        // not hold a short-lived component.
        this.context = context.getApplicationContext();
        return messageProtocol.execute(context, protocolVersion, topic, parts);
    }

    /**
     * A message for the logged-in user was stored; the app decides how to show it.
     */
    protected abstract void onQOSDReceived(QOSDMessageAsync qosdMessage);

    /**
     * A command with no executor of its own: true if the app handled it.
     */
    protected abstract boolean processQOSDCommand(String commandName, JsonObject commandParameters, QuatenusMessageBody qmb);

    /**
     * A high priority message opens the alert dialog, styled with the given theme, over the
     * activity on screen; any other message, or one that came with no activity on screen, is
     * notified.
     */
    protected void showHighPriorityDialogOrNotifyQOSDReceived(QOSDMessageAsync qosdMessage, int themeResId) {
        QMessageAsync message;
        synchronized (receivedMessages) {
            // Uses remove rather than get, so each cached message is handed over once and a shown
            // entry does not linger in the map.
            message = receivedMessages.remove(qosdMessage.getMessageId());
        }
        if (message == null && context != null) {
            // Falls back to the stored copy when the message is not cached here, for example when
            // an earlier call already took it.
            message = QMessageAsyncRepository.get(context).get(qosdMessage.getMessageId());
        }
        // An id found in neither the cache nor the repository is dropped with no dialog and no
        // notification.
        if (message != null) {
            messageProtocol.showHighPriorityDialogOrNotifyQOSDReceived(message, themeResId);
        }
    }

    /**
     * Splits "#QMX type param1 param2" into the command type and its parameters. The parameters go
     * with a JSON object that also tells whether the message is a system QOSD, which the system
     * commands require.
     */
    private boolean executeQOSDCommand(String text, QuatenusMessageBody qosd) {
        // A null body is treated as empty and returns false below. Example: "  #QMX sys.ping a b "
        // trims to "#QMX sys.ping a b", then loses the prefix and becomes "sys.ping a b".
        String commandText = text == null ? "" : text.trim();
        // Text without the prefix is still parsed as a command, so the prefix is optional.
        if (commandText.startsWith(MessagesConstants.QOSD_COMMAND_PREFIX)) {
            commandText = commandText.substring(MessagesConstants.QOSD_COMMAND_PREFIX.length()).trim();
        }
        if (TextUtils.isEmpty(commandText)) {
            return false;
        }

        // Splitting on runs of whitespace keeps repeated spaces from producing empty parameters.
        // For "sys.ping a b" the tokens are [sys.ping, a, b], so commandName is sys.ping and
        // params is [a, b]; a single word gives an empty params array.
        String[] tokens = commandText.split("\\s+");
        String commandName = tokens[0];
        String[] params = Arrays.copyOfRange(tokens, 1, tokens.length);

        JsonObject commandParameters = new JsonObject();
        // The executor receives this object as a JSON string next to the raw params, so it gets
        // the parameters both as an array and inside the JSON.
        commandParameters.addProperty("isSystemQOSD", qosd.isSystemQOSD());
        commandParameters.addProperty("messageId", qosd.getMessageId());
        JsonArray paramsArray = new JsonArray();
        for (String param : params) {
            paramsArray.add(param);
        }
        commandParameters.add("params", paramsArray);

        // A new factory is built for each command from the saved context, which is still null if
        // execute has not run.
        QmxQOSDCommandExecutorFactory factory = new QmxQOSDCommandExecutorFactory(context);
        if (factory.hasType(commandName)) {
            QOSDCommandExecutor executor = factory.getExecutor(commandName);
            boolean executed = executor.execute(params, commandParameters.toString());
            // A failed run is only logged. The false result tells the caller the command was not
            // handled, and the app's handler is not tried.
            if (!executed) {
                LogUtils.d(QosdMessageProtocol.class.getSimpleName(), "Command " + commandName + " not executed: " + executor.getExecutionError());
            }
            return executed;
        }

        // Command types the factory does not know reach the app with the same parameters object.
        return processQOSDCommand(commandName, commandParameters, qosd);
    }

    private static QOSDMessageAsync toQOSDMessageAsync(QMessageAsync msg) {
        // Null epoch values become 0, so a missing epoch is never unboxed from null. The stored
        // priority is converted with QMessageAsync.Priority.from.
        return new QOSDMessageAsync(msg.getMessageId(), msg.getCompanyId(),
                msg.getMessageType(), QMessageAsync.Priority.from(msg.getMessagePriority()),
                msg.getReceivedDate(), msg.getReceivedDateEpoch() != null ? msg.getReceivedDateEpoch() : 0,
                msg.getFromUserId(), msg.getFromUserName(), msg.getFromDeviceId(), msg.getFromDeviceCode(),
                msg.getSubject(), msg.getMessage(),
                msg.getReadDate(), msg.isSystemQOSD(),
                msg.getTo(),
                msg.getMessageClass(), msg.getMessageAction(),
                msg.getProcDateStarted(), msg.getProcDateFinished(), msg.getServerName(),
                msg.getServerDate(), msg.getServerDateEpoch() != null ? msg.getServerDateEpoch() : 0,
                msg.getUserId(), msg.isSystemCommand(), msg.isMessageComplete());
    }
}
