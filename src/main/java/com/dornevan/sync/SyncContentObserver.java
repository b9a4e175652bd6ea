/*
 * ContentObserver that splits sync state URIs of the form adapter/part/state[/specific] back into
 * their segments and passes them to a listener.
 */
package com.dornevan.sync;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import java.util.List;

public class SyncContentObserver extends ContentObserver {

    public interface SyncContentObserverNotification {
        void onSyncNotification(String adapter, String part, String state, String optionalSpecific);
    }

    private final SyncContentObserverNotification syncContentObserverNotification;

    public SyncContentObserver(Handler handler, SyncContentObserverNotification syncContentObserverNotification) {
        super(handler);
        this.syncContentObserverNotification = syncContentObserverNotification;
    }

    @Override
    public void onChange(boolean selfChange) {
        // The URI-less callback forwards a null URI, which is ignored, so only URI-carrying
        // notifications reach the listener.
        onChange(selfChange, null);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        if (uri != null) {
            List<String> uriSegments = uri.getPathSegments();
            if (uriSegments.size() >= 3) {
                String adapter = uriSegments.get(0);
                String part = uriSegments.get(1);
                String state = uriSegments.get(2);
                String specific = null;
                if (uriSegments.size() > 3) {
                    specific = uriSegments.get(3);
                }
                if (syncContentObserverNotification != null) {
                    syncContentObserverNotification.onSyncNotification(adapter, part, state, specific);
                }
            }
        }
    }
}
