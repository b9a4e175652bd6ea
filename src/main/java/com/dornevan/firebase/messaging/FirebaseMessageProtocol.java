/*
 * Message-protocol handler: supplies its notification icon and executes a message's parts for a
 * given version and topic.
 */
package com.dornevan.firebase.messaging;

import android.content.Context;

import com.google.gson.JsonObject;

public interface FirebaseMessageProtocol
{

    int getNotificationIconResId();

    boolean execute(Context context, String protocolVersion, String topic,
        JsonObject parts);
}
