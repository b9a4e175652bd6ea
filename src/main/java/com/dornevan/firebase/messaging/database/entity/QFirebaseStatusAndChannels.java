/*
 * Room query result that pairs the status row with every channel whose firebase_status_key equals
 * its status_key. It is not an entity, so Room fills it through the setters instead of storing it
 * as a table.
 */
package com.dornevan.firebase.messaging.database.entity;

import androidx.annotation.NonNull;
import androidx.room.Embedded;
import androidx.room.Relation;

import java.util.List;

public class QFirebaseStatusAndChannels {
    @Embedded
    private QFirebaseStatus status;

    @Relation(parentColumn = "status_key",
            entityColumn = "firebase_status_key")
    private List<QFirebaseChannel> subscribedChannels;

    public QFirebaseStatusAndChannels() { }

    @NonNull
    public QFirebaseStatus getStatus() {
        return status;
    }

    public void setStatus(@NonNull QFirebaseStatus status) {
        this.status = status;
    }

    public @NonNull List<QFirebaseChannel> getSubscribedChannels() { return subscribedChannels; }

    public void setSubscribedChannels(@NonNull List<QFirebaseChannel> channels) { this.subscribedChannels = channels; }
}
