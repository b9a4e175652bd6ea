/*
 * Receives push messages, checks and decrypts them, and hands the JSON payload to a subclass
 * handler chosen by its type. onCreate copies the subclass protocol map into mProtocols once.
 * onMessageReceived strips the topic prefix, takes the "contents" entry and queues both on a
 * single-thread executor, so messages are processed one at a time, in arrival order, off the
 * calling thread. The worker decrypts, decompresses and parses the payload; processProtocol then
 * checks the optional app, version and IMEI targets before executeProtocol looks up the handler.
 * The token and deleted-message callbacks record state in the status repository, and a new token
 * also drops every stored channel before asking the subclass to reconnect.
 */
package com.dornevan.firebase.messaging;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dornevan.firebase.messaging.database.entity.QFirebaseChannel;
import com.dornevan.firebase.messaging.database.entity.QFirebaseStatus;
import com.dornevan.firebase.messaging.database.repository.QFirebaseChannelsRepository;
import com.dornevan.firebase.messaging.database.repository.QFirebaseStatusRepository;
import com.dornevan.security.AESManager;
import com.dornevan.utils.ApplicationUtils;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.utils.IntentUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.StringZipUtils;
import com.dornevan.utils.TrackerEventSender;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class QFirebaseService extends FirebaseMessagingService{

    public static final String KEY_MESSAGE = "contents";

    /**
     * One worker thread serves every message of this service instance, so tasks never overlap and
     * a slow protocol delays the messages queued after it.
     */
    private final ExecutorService mExecutor;
    /**
     * Maps a protocol_type value to its handler. It is filled once in onCreate and afterwards only
     * read by the worker thread.
     */
    private final Map<String, FirebaseMessageProtocol> mProtocols;

    public QFirebaseService(){
        this.mExecutor = Executors.newSingleThreadExecutor();
        this.mProtocols = new HashMap<>();
    }


    @Override
    public void onCreate() {
        super.onCreate();

        Map<String, FirebaseMessageProtocol> messagesProtocols = getMessagesProtocols();
        // The subclass must supply at least one protocol. A null or empty map aborts service
        // creation, because executeProtocol would otherwise return false for every message.
        if(messagesProtocols == null || messagesProtocols.isEmpty())
            throw new RuntimeException("getMessagesProtocols() return null or empty map");

        mProtocols.putAll(messagesProtocols);
    }


    protected abstract Map<String, FirebaseMessageProtocol> getMessagesProtocols();

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);

        // A topic sender arrives as "/topics/<name>", and removing the prefix leaves the bare
        // name: "/topics/news" becomes "news". A null sender gives a null topic, which the worker
        // later discards.
        String topic = message.getFrom() == null ? null : message.getFrom().replace("/topics/", "");
        Map<String, String> data = message.getData();
        // Only the contents entry is used and other data keys are ignored. A missing entry gives
        // null, which the worker also discards.
        String messageStr = data.isEmpty() ? null : data.get(KEY_MESSAGE);

        mExecutor.execute(new ReceivedMessageProcessor(this, messageStr, topic));
    }


    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();

        // The lookup result arrives in a callback. If no status row exists, one is created with a
        // null token and the deleted flag set; otherwise only the flag is updated.
        QFirebaseStatusRepository.get(getApplicationContext()).get((status) -> {
            if(status == null)
                QFirebaseStatusRepository.get(getApplicationContext()).add(new QFirebaseStatus(null, true), null);
            else
                QFirebaseStatusRepository.get(getApplicationContext()).updateDeletedMessages(true, null);
        });
    }


    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        // Same pattern as onDeletedMessages: a missing status row is created with the new token
        // and a cleared flag, and an existing row only has its token replaced.
        QFirebaseStatusRepository.get(getApplicationContext()).get((status) -> {
            if(status == null)
                QFirebaseStatusRepository.get(getApplicationContext()).add(new QFirebaseStatus(token, false), null);
            else
                QFirebaseStatusRepository.get(getApplicationContext()).updateToken(token, null);
        });

        // Every stored channel is unsubscribed and deleted so that reconnectAfterNewToken starts
        // from an empty channel table. The reconnect runs inside the same callback, only after the
        // channel list has been read.
        QFirebaseChannelsRepository.get(getApplicationContext()).getAll((channels) -> {
            List<String> channelNames = new ArrayList<>();
            for(QFirebaseChannel channel : channels)
                channelNames.add(channel.getChannelName());

            QFirebaseUtils.unsubscribeChannels(getApplicationContext(), channelNames.toArray(new String[0]));

            reconnectAfterNewToken();
        });
    }


    protected abstract boolean isDebugMode();

    private boolean processProtocol(final String topic, final JsonObject jsonObject){
        // Each destination field is optional, and an absent or empty value matches any device. A
        // value that is present must match this device exactly, otherwise the message is rejected
        // before its type is read.
        String destinationApp = jsonObject.has("destination_app") ? jsonObject.get("destination_app").getAsString() : null;
        if(!TextUtils.isEmpty(destinationApp) && !destinationApp.equals(ApplicationUtils.getApplicationName(getApplicationContext())))
            return false;

        String destinationAppVersion = jsonObject.has("destination_app_version") ? jsonObject.get("destination_app_version").getAsString() : null;
        if(!TextUtils.isEmpty(destinationAppVersion) && !destinationAppVersion.equals(ApplicationUtils.getApplicationVersion(getApplicationContext())))
            return false;

        String destinationIMEI = jsonObject.has("destination_imei") ? jsonObject.get("destination_imei").getAsString() : null;
        if(!TextUtils.isEmpty(destinationIMEI) && !destinationIMEI.equals(DeviceUtils.getDeviceIMEI(getApplicationContext())))
            return false;

        // A message without a protocol_type is never handled and reports false, which the worker
        // logs as discarded.
        String protocolType = jsonObject.has("protocol_type") ? jsonObject.get("protocol_type").getAsString() : null;
        if(!TextUtils.isEmpty(protocolType))
            return executeProtocol(getApplicationContext(), protocolType, topic, jsonObject);

        return false;
    }


    private boolean executeProtocol(final @NonNull Context context, final String protocolType, final  String topic, final JsonObject jsonObject){
        // An unknown type returns false. protocol_version may be null; it is passed through
        // unchanged for the handler to interpret.
        FirebaseMessageProtocol protocol = mProtocols.get(protocolType);
        if(protocol != null){
            String protocolVersion = jsonObject.has("protocol_version") ? jsonObject.get("protocol_version").getAsString() : null;

            return protocol.execute(context, protocolVersion, topic, jsonObject);
        }
        return false;
    }


    protected abstract void reconnectAfterNewToken();



    /**
     * Carries one message and its topic until the executor runs it. The class is static, so the
     * only service reference it holds is the explicit field.
     */
    private static final class ReceivedMessageProcessor implements Runnable{

        private final String message;
        private final String topic;
        private final QFirebaseService firebaseService;

        ReceivedMessageProcessor(final QFirebaseService firebaseService, final String message, final String topic){
            this.message = message;
            this.topic = topic;
            this.firebaseService = firebaseService;
        }

        @Override
        public void run() {
            final Context applicationContext = firebaseService.getApplicationContext();
            String channelLog = topic;
            // In debug mode the raw topic is swapped for a readable name, for logging only; the
            // original topic still drives processing.
            if(firebaseService.isDebugMode())
                channelLog = FirebaseConstants.getReadableChannelName(firebaseService.getApplicationContext(), topic);

            LogUtils.d(ReceivedMessageProcessor.class.getSimpleName(), "Message Arrived: " + (TextUtils.isEmpty(channelLog) ? "No Topic" : channelLog));

            // A message needs both a topic and a body, so a message sent without a topic stops
            // here.
            if(TextUtils.isEmpty(topic) || TextUtils.isEmpty(message)) {
                LogUtils.d(ReceivedMessageProcessor.class.getSimpleName(), "Message Discarded: " + (TextUtils.isEmpty(channelLog) ? "No Topic" : channelLog) +
                        " - " + (TextUtils.isEmpty(message) ? "No Message" : message));
                return;
            }

            byte[] decrypted = null;
            try {
                // A failed decryption is logged and leaves decrypted null. That sends the text to
                // the command branch below instead of ending the run.
                decrypted = AESManager.decryptBase64WithHeaderToBytes(message, 16, 16);
            } catch (Exception e) {
                LogUtils.printException(e);
            }

            if(decrypted != null) {
                try {
                    String decompressedMessage = StringZipUtils.decompress(decrypted);

                    // The decompressed text is parsed as a single JSON object. An IOException from
                    // decompression is logged as a decompress error, and the message is not
                    // processed.
                    JsonObject jsonObject = new JsonParser().parse(decompressedMessage).getAsJsonObject();
                    if(jsonObject != null){
                        // Outside debug mode the log shows the still-encrypted message rather than
                        // the decoded payload.
                        String messageLog = " - " + message;
                        if(firebaseService.isDebugMode())
                            messageLog = " - " + decompressedMessage;

                        if(firebaseService.processProtocol(topic, jsonObject))
                            LogUtils.d(ReceivedMessageProcessor.class.getSimpleName(), "Message Processed: " + channelLog + messageLog);
                        else
                            LogUtils.d(ReceivedMessageProcessor.class.getSimpleName(), "Message Discarded: " + channelLog + messageLog);
                    }
                } catch (IOException e) {
                    LogUtils.d(ReceivedMessageProcessor.class.getSimpleName(), "Message Error<decompress>: " + channelLog + " - " + e.getLocalizedMessage());
                }

            }else{
                // Text that cannot be decrypted but starts with the "#QMX" marker is treated as a
                // system command: it is reported as a tracker event and broadcast unchanged in an
                // implicit intent. Any other such text is only logged and dropped.
                if(message.startsWith("#QMX")){
                    String messageLogAux = "";
                    if(firebaseService.isDebugMode())
                        messageLogAux += " - " + message;

                    LogUtils.d(ReceivedMessageProcessor.class.getSimpleName(), "Message System Command Processed: " + channelLog + messageLogAux);

                    new TrackerEventSender(applicationContext).sendEvent(9988, message, null, null, true);

                    Intent intent = new Intent("com.dornevan.SERVICE_COMMAND");
                    intent.putExtra(Intent.EXTRA_UID, 9998);
                    intent.putExtra(Intent.EXTRA_TEXT, message);
                    IntentUtils.sendImplicitBroadcast(applicationContext, intent);

                }else{
                    LogUtils.d(ReceivedMessageProcessor.class.getSimpleName(), "Message Discarted: " + channelLog + " - " + message);
                }
            }
        }
    }



}
