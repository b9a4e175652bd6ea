/*
 * Handles one kind of push payload: a "QOSDMessage" command carrying message XML, for protocol
 * version "2" only. execute parses the XML and works only on the first message body. It undoes
 * Base64 and QuatenusCrypt encoding, marks the message complete or truncated, and then does one of
 * three things: it hands "#QMX" commands to the subclass, stores ordinary messages for the
 * logged-in user, or reports the message to the server when required fields are missing.
 * Subclasses supply command handling and the message-list activity. They may override
 * onQOSDReceived, which can call showHighPriorityDialogOrNotifyQOSDReceived or notifyQOSDReceived
 * to post a grouped system notification.
 */
package com.ralrivik.firebase;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.dornevan.QuatenusBaseApplication;
import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.crypt.QuatenusCrypt;
import com.dornevan.dal.ImageTargetType;
import com.dornevan.firebase.messaging.FirebaseMessageProtocol;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.Base64;
import com.dornevan.utils.ImageUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.ralrivik.R;
import com.ralrivik.dal.QuatenusMessageBody;
import com.ralrivik.database.entity.QMessageAsync;
import com.ralrivik.database.repository.QMessageAsyncRepository;
import com.ralrivik.enums.ForAppMessageEnum;
import com.ralrivik.notifications.DismissNotificationReceiver;
import com.ralrivik.notifications.PendingQOSDNotifications;
import com.ralrivik.preferences.MessagesPreferences;
import com.ralrivik.ui.async.QMessageAsyncDetailActivity;
import com.ralrivik.ui.async.QMessagesAsyncHighPriorityAlert;
import com.ralrivik.utils.MessagesConstants;
import com.ralrivik.workers.QMessageAsyncOperationWorker;
import com.ralrivik.xml.GetMessageBodyXMLHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class QMessageAsyncProtocol implements FirebaseMessageProtocol {
    /**
     * Versions this handler accepts. Only "2" is added here, so any other version makes execute
     * return false without reading the payload.
     */
    private final Set<String> mSupportedVersionsSet = new HashSet<>();

    protected QMessageAsyncProtocol() {
        mSupportedVersionsSet.add("2");
    }

    /**
     * Returns true only when the payload was acted on. Any other version, command or missing
     * field, empty XML, a parse error or a message for another user yields false.
     */
    @Override
    public boolean execute(Context context, String protocolVersion, String topic, JsonObject extraData) {
        boolean responseHandled = false;
        // The host passes the protocol version second and the topic third.
        if (mSupportedVersionsSet.contains(protocolVersion)) {
            JsonObject commandExtraData = null;

            String command = null;
            if (extraData.has("command")) {
                command = extraData.get("command").getAsString();
            }

            if (extraData.has("command_extra_data")) {
                commandExtraData = extraData.get("command_extra_data").getAsJsonObject();
            }

            // Both the command name and its extra-data object must be present. A missing
            // "command_extra_data" is enough to skip the payload.
            if (!TextUtils.isEmpty(command) && command.equals("QOSDMessage") && commandExtraData != null) {
                String qosdXML = null;
                if (commandExtraData.has("qosd_xml")) {
                    qosdXML = commandExtraData.get("qosd_xml").getAsString();
                }

                if (!TextUtils.isEmpty(qosdXML)) {
                    // The XML handler fills this list as it parses, so the list is read only after
                    // parseXML returns.
                    List<QuatenusMessageBody> qmMessageBodyList = new ArrayList<>();
                    GetMessageBodyXMLHandler qosdxmlHandler = new GetMessageBodyXMLHandler(context, qmMessageBodyList, new QuatenusEncryptedResult());

                    try {
                        QuatenusWSUtils.parseXML(qosdXML, qosdxmlHandler);

                        if (qmMessageBodyList.size() > 0) {
                            String strOriginalTextLength = null;
                            if (extraData.has("original_message_text_length")) {
                                strOriginalTextLength = extraData.get("original_message_text_length").getAsString();
                            }

                            // -1 means the sender gave no usable length, either because the field
                            // is absent or not numeric. In that case the message can never count
                            // as complete.
                            int originalTextLength = -1;
                            if (!TextUtils.isEmpty(strOriginalTextLength)) {
                                try {
                                    originalTextLength = Integer.parseInt(strOriginalTextLength);
                                } catch (NumberFormatException ex) {
                                    //unable to parse message length
                                }
                            }

                            QuatenusMessageBody qosd = qmMessageBodyList.get(0);
                            String decriptedMessageContent = qosd.getText();
                            // If the text is not valid Base64, the raw text is kept and passed on
                            // to the decryption step as is.
                            try {
                                decriptedMessageContent = new String(Base64.decode(qosd.getText()));
                            } catch (Exception e) {
                                //ignore error
                            }
                            boolean isCompleteMessage = false;

                            // content as received, before decryption, used for the length checks
                            String receivedMessageContent = decriptedMessageContent;
                            if (receivedMessageContent == null) {
                                receivedMessageContent = "";
                            }

                            // The length is compared on the Base64-decoded text, before
                            // QuatenusCrypt decoding. For example, "original_message_text_length"
                            // "120" with 120 decoded characters is complete, while 80 characters
                            // is a truncated message.
                            if (originalTextLength != -1 && originalTextLength == receivedMessageContent.length()) {
                                isCompleteMessage = true;
                            }

                            try {
                                // Integer.MIN_VALUE is the key argument passed to decode. On
                                // failure, the Base64-decoded text is kept.
                                decriptedMessageContent = QuatenusCrypt.getInstance().decode(decriptedMessageContent, Integer.MIN_VALUE);
                            } catch (Exception ex) {
                                LogUtils.printException(ex);
                            }

                            qosd.setText(decriptedMessageContent);

                            // Truncated text gets "..." so the reader sees it is cut. No marker is
                            // added when the received text is empty or already ends with "...".
                            if (!isCompleteMessage && receivedMessageContent.length() > 0 && !receivedMessageContent.endsWith("...")) {
                                qosd.setText(decriptedMessageContent + "...");
                            }

                            QMessageAsync async = qosd.getQMessageAsync(null);
                            async.setMessageComplete(isCompleteMessage);

                            // Incomplete messages are stored with UPDATE so
                            // QMessageAsyncOperationWorker can fetch the rest later.
                            if (!isCompleteMessage) {
                                async.setOperationType(QMessageAsync.OperationType.UPDATE);
                            }

                            // Commands are stored and marked read at once, so they never show as
                            // unread. The return value comes from the subclass, whatever the
                            // storage outcome.
                            if (isQOSDCommand(qosd)) {
                                responseHandled = processQOSDCommand(qosd.getText(), extraData, qosd);
                                QMessageAsyncRepository.get(context).add(async);
                                QMessageAsyncRepository.get(context).markAsRead(async.getMessageId());
                            } else if (AppPrefs.get().isLoginSuccessfully() && async.getUserId() == AppPrefs.get().getUserId()) {
                                if (isMessageForCurrentContext(async)) {
                                    // Tags are stripped before storing, so the saved message does
                                    // not show routing tags.
                                    async.setMessage(
                                            ForAppMessageEnum.excludeTags(
                                                    async.getMessage()
                                            )
                                    );

                                    QMessageAsyncRepository.get(context).add(async);

                                    // The worker runs only when there is follow-up work: the rest
                                    // of a truncated message, or a voice message.
                                    if (!isCompleteMessage || async.isVoiceMessage()) {
                                        QMessageAsyncOperationWorker.start(context);
                                    }

                                    responseHandled = true;
                                    // The tag check runs on the decoded local text, which still
                                    // holds the tags, not on the stripped stored message. A
                                    // message tagged for another app is therefore stored, but the
                                    // onQOSDReceived hook is not called.
                                    if (ForAppMessageEnum.isMessageForApplication(context, decriptedMessageContent)) {
                                        onQOSDReceived(async);
                                    }
                                } else {
                                    // Builds one server report that lists each missing or
                                    // unparsable field found, so a rejected message can be
                                    // diagnosed.
                                    StringBuilder builder = new StringBuilder();
                                    builder.append(QMessageAsyncProtocol.class.getSimpleName());
                                    builder.append(" received a QOSD message by Firebase with message Id ");
                                    builder.append(qosd.getMessageId());
                                    builder.append(" with:");
                                    if (TextUtils.isEmpty(async.getTo())) {
                                        builder.append("\nCurrent userId ");
                                        builder.append(ApplicationPreferences.getInstance().getUserId());
                                        builder.append(" not found in QOSDMessageRecipient list");
                                    }
                                    if (async.getFromUserId() == null && async.getFromDeviceId() == null) {
                                        builder.append("\nfromUserId and fromDeviceId NULL or <= 0");
                                    }
                                    if (async.getReadDateEpoch() == null) {
                                        builder.append("\nUnable to parse date ");
                                        builder.append(qosd.getReceivedDate());
                                    }
                                    if (async.getServerDateEpoch() == null) {
                                        builder.append("\nUnable to parse server date ");
                                        builder.append(qosd.getServerDate());
                                    }
                                    LogUtils.printAndSendExceptionToServer(
                                            new RuntimeException(builder.toString())
                                    );
                                }
                            }
                        }
                    } catch (ParserConfigurationException | SAXException | IOException ex) {
                        LogUtils.printException(ex);
                    }
                }
            }
        }

        return responseHandled;
    }

    /**
     * A message is shown only when the sender user id, the recipient, the server date and the
     * received date are all present. Any one of them missing sends it to the diagnostic branch
     * instead.
     */
    private boolean isMessageForCurrentContext(QMessageAsync qMessageAsync) {
        return qMessageAsync.getFromUserId() != null && !TextUtils.isEmpty(qMessageAsync.getTo()) && qMessageAsync.getServerDateEpoch() != null && qMessageAsync.getReceivedDateEpoch() != null;
    }

    /**
     * Handles a "#QMX" command body. Its result becomes execute's return value.
     */
    protected abstract boolean processQOSDCommand(String body, JsonObject extraData, QuatenusMessageBody qosd);

    /**
     * A high-priority, complete message shows an in-app alert on the first resumed activity when
     * one exists. In every other case it shows a system notification, flagged as important only
     * for high priority. Closing the alert cancels that message's notification using the same id
     * scheme as notifyQOSDReceived. It also marks the message read in the background and starts
     * the operation worker.
     */
    protected void showHighPriorityDialogOrNotifyQOSDReceived(QMessageAsync async, int securityKey) {
        if (QMessageAsync.Priority.HIGH == async.getMessagePriority()) {
            if (!QuatenusBaseApplication.get().getResumedActivities().isEmpty() && async.isMessageComplete()) {
                Activity activity = QuatenusBaseApplication.get().getResumedActivities().iterator().next();
                activity.runOnUiThread(() -> new QMessagesAsyncHighPriorityAlert(activity, securityKey, Collections.singletonList(async), (context, qMessageAsync) -> {
                    PendingQOSDNotifications.get().cancel(activity, String.valueOf(qMessageAsync.getMessageId()).hashCode());
                    BaseAsyncTask.execSimple(
                            qMessageAsync.getMessageId(),
                            QMessageAsyncRepository.get(QuatenusBaseApplication.get())::markAsRead,
                            null
                    );
                    QMessageAsyncOperationWorker.start(context.getApplicationContext());
                }).show());
            } else {
                notifyQOSDReceived(async, true);
            }
        } else {
            notifyQOSDReceived(async, false);
        }
    }

    /**
     * Posts nothing when system notifications are off, when the app's message preference disables
     * them, or when there is no sender name or device code to show.
     */
    protected void notifyQOSDReceived(QMessageAsync async, boolean isHighPriority) {
        Context context = QuatenusBaseApplication.get().getApplicationContext();
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        if (notificationManager.areNotificationsEnabled() && MessagesPreferences.get(context).isNotificationEnabled()) {
            String subject = !TextUtils.isEmpty(async.getSubject()) ? async.getSubject() : context.getString(R.string.notification_no_subject);
            // Falls back to the sender device's code when no user name exists, for messages sent
            // by a device.
            String fromUserName = !TextUtils.isEmpty(async.getFromUserName()) ? async.getFromUserName() : async.getFromDeviceCode();

            Spanned titleSpannedText;
            // FROM_HTML_MODE_LEGACY exists only from API 24, so older versions use the
            // one-argument call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                titleSpannedText = Html.fromHtml(subject, Html.FROM_HTML_MODE_LEGACY);
            } else {
                titleSpannedText = Html.fromHtml(subject);
            }

            Spanned spannedText = async.getHtmlMessage();

            if (!TextUtils.isEmpty(fromUserName)) {
                // The id is the hash of the decimal message id. For example, id 42 gives
                // "42".hashCode() = 52*31+50 = 1662. The alert dismissal and
                // PendingQOSDNotifications use the same value, so they address this notification.
                int notificationId = String.valueOf(async.getMessageId()).hashCode();
                Drawable drawable = null;

                // The avatar comes from the sender user's image first and from the sender device's
                // image second.
                if (async.getFromUserId() != null) {
                    drawable = ImageUtils.getRoundedDrawable(context, ImageUtils.getAndFetchQuatenusImage(context, 0, async.getFromUserId(), ImageTargetType.USER, true));
                } else if (async.getFromDeviceId() != null) {
                    drawable = ImageUtils.getRoundedDrawable(context, ImageUtils.getAndFetchQuatenusImage(context, 0, async.getFromDeviceId(), ImageTargetType.DEVICE, true));
                }

                // With a parent stack, pressing Back from the detail screen returns into the app
                // rather than leaving it. This stack is used only when no activity is resumed.
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                stackBuilder.addParentStack(QMessageAsyncDetailActivity.class);
                stackBuilder.addNextIntent(QMessageAsyncDetailActivity.getCallerIntent(context, async.getMessageId()));

                PendingIntent resultPendingIntent;
                if (QuatenusBaseApplication.get().getResumedActivities().isEmpty()) {
                    resultPendingIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);
                } else {
                    QMessageAsyncDetailActivity.getCallerIntent(context, async.getMessageId()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    resultPendingIntent = PendingIntent.getActivity(context, notificationId, QMessageAsyncDetailActivity.getCallerIntent(context, async.getMessageId()), PendingIntent.FLAG_UPDATE_CURRENT);
                }

                // The same string names the channel and, with "_GROUP", the group key shared by
                // each message and the summary.
                String notificationChannelId = "QOSD_NOTIFICATION";

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Channels exist only from API 26. The channel is created once and reused
                    // afterwards.
                    if (notificationManager.getNotificationChannel(notificationChannelId) == null) {
                        NotificationChannel notificationChannel = new NotificationChannel(notificationChannelId, notificationChannelId, NotificationManager.IMPORTANCE_DEFAULT);
                        notificationManager.createNotificationChannel(notificationChannel);
                    }
                }

                // Using notificationId as the request code keeps one dismiss PendingIntent per
                // message. With a shared code, FLAG_UPDATE_CURRENT would overwrite the message id
                // extra of earlier ones.
                Intent dismissNotification = new Intent(context, DismissNotificationReceiver.class);
                dismissNotification.putExtra(DismissNotificationReceiver.BUNDLE_MESSAGE_ID, async.getMessageId());
                PendingIntent dismissNotificationIntent = PendingIntent.getBroadcast(context, notificationId, dismissNotification, PendingIntent.FLAG_UPDATE_CURRENT);

                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, notificationChannelId)
                        .setLargeIcon(ImageUtils.drawableToBitmap(drawable))
                        .setSmallIcon(getNotificationIconResId())
                        .setContentTitle(titleSpannedText)
                        .setContentText(spannedText)
                        .setGroup(notificationChannelId + "_GROUP")
                        .setContentIntent(resultPendingIntent)
                        .setDeleteIntent(dismissNotificationIntent)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(spannedText));

                // Below API 24 there is no separate summary posted, so each message becomes its
                // own group summary, and InboxStyle replaces the big-text style set above.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    builder.setStyle(new NotificationCompat.InboxStyle());
                    builder.setGroupSummary(true);
                }

                // For high priority, the first span covers the name plus the three spaces, and the
                // second covers the "important" label. With the sender name "abc", black covers 0
                // to 6 and the primary color runs from 6 to the end.
                ForegroundColorSpan textColor = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.black));
                SpannableString subText;
                if (isHighPriority) {
                    String textImportant = context.getString(R.string.notification_important);
                    subText = new SpannableString(fromUserName + "   " + textImportant);
                    ForegroundColorSpan importantColor = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.cyanea_primary));
                    subText.setSpan(textColor, 0, fromUserName.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    subText.setSpan(importantColor, fromUserName.length() + 3, subText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    subText = new SpannableString(fromUserName);
                    subText.setSpan(textColor, 0, fromUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                builder.setSubText(subText);

                // The sound is throttled separately, so a burst of messages rings only once while
                // each notification is still posted.
                NewMessageSoundNotifier.get().now();
                notificationManager.notify("QOSD", notificationId, builder.build());

                // From API 24 a summary is reposted with each message. Its fixed request codes and
                // id mean it replaces the previous summary instead of stacking.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Intent dismissAllNotifications = new Intent(context, DismissNotificationReceiver.class);
                    dismissAllNotifications.putExtra(DismissNotificationReceiver.BUNDLE_DISMISS_ALL, true);
                    PendingIntent dismissAllNotificationsIntent = PendingIntent.getBroadcast(context, MessagesConstants.Notifications.Summary.QOSD_RECEIVED_NOTIFICATION, dismissAllNotifications, PendingIntent.FLAG_UPDATE_CURRENT);

                    Intent launchMessageList = new Intent(context, getMessagesListActivityClass());
                    launchMessageList.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
                    PendingIntent launchMessageListIntent = PendingIntent.getActivity(context, MessagesConstants.Notifications.Summary.QOSD_RECEIVED_NOTIFICATION_GROUP_CONTENT, launchMessageList, PendingIntent.FLAG_UPDATE_CURRENT);

                    NotificationCompat.Builder groupBuilder = new NotificationCompat.Builder(context, notificationChannelId)
                            .setSmallIcon(getNotificationIconResId())
                            .setStyle(new NotificationCompat.InboxStyle())
                            .setGroup(notificationChannelId + "_GROUP")
                            .setGroupSummary(true)
                            .setContentIntent(launchMessageListIntent)
                            .setDeleteIntent(dismissAllNotificationsIntent);

                    // The summary stays colorized while any pending notification is high priority,
                    // not only when the current one is.
                    if (isHighPriority || PendingQOSDNotifications.get().hasHighPriorityMessages()) {
                        groupBuilder.setColor(ContextCompat.getColor(context, R.color.cyanea_primary));
                        groupBuilder.setColorized(true);
                    }

                    notificationManager.notify("QOSD_SUMMARY", MessagesConstants.Notifications.Summary.QOSD_RECEIVED_NOTIFICATION, groupBuilder.build());
                }

                // The notification is recorded as pending after posting, so later summaries can
                // check for high-priority entries.
                PendingQOSDNotifications.get().add(notificationId, isHighPriority);
            }
        }
    }

    /**
     * Hook for subclasses, called only for stored messages whose tags address this app. It does
     * nothing by default.
     */
    protected void onQOSDReceived(QMessageAsync msg) {
    }

    /**
     * A body counts as a command when its trimmed text starts with "#QMX" but not "#QMXVOICE". For
     * example, "#QMXPING" is a command, while "#QMXVOICE..." goes down the ordinary message path.
     */
    private boolean isQOSDCommand(QuatenusMessageBody messageBody) {
        boolean rst = messageBody != null;

        if (rst && !TextUtils.isEmpty(messageBody.getText()) && !TextUtils.isEmpty(messageBody.getText())) {
            if (!TextUtils.isEmpty(messageBody.getText()) && messageBody.getText().trim().startsWith("#QMX") && !messageBody.getText().trim().startsWith("#QMXVOICE")) {
                rst = true;
            } else {
                rst = false;
            }
        }

        return rst;
    }

    /**
     * Activity opened from the summary notification, in a new task kept out of recents.
     */
    protected abstract Class<?> getMessagesListActivityClass();
}
