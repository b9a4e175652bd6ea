/*
 * Firebase messaging service for the fleet app. It registers one message protocol under the key
 * "QOSDProtocol" and passes that same protocol object to the pending-notification store. When a
 * new token arrives it restarts the connection worker, and it reports debug mode as off.
 */
package com.dornevan.myfleet.firebase;

import com.dornevan.firebase.messaging.FirebaseConnectionWorker;
import com.dornevan.firebase.messaging.FirebaseMessageProtocol;
import com.dornevan.firebase.messaging.QFirebaseService;
import com.ralrivik.notifications.PendingQOSDNotifications;

import java.util.HashMap;
import java.util.Map;

public class FleetFirebaseService extends QFirebaseService {

    @Override
    protected Map<String, FirebaseMessageProtocol> getMessagesProtocols() {
        Map<String, FirebaseMessageProtocol> messagesProtocols=new HashMap<>();
        messagesProtocols.put("QOSDProtocol", new QosdProtocol());
        // Reads the protocol back from the map so the pending store receives the exact instance
        // that is returned to the caller.
        PendingQOSDNotifications.get().addFirebaseProtocol(messagesProtocols.get("QOSDProtocol"));
        return messagesProtocols;
    }

    @Override
    protected void reconnectAfterNewToken() {
        FirebaseConnectionWorker.start(getApplicationContext());
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
    }

    @Override
    protected boolean isDebugMode() {
        return false;
    }
}
