/*
 * Keeps a process-wide list of EventType records for one company, filled by a
 * QuatenusEventTypesTicketLoader on a background thread. The loader is given this instance. When
 * loader.load returns, the registered observers are notified on the main thread. getInstance
 * replaces the shared instance when the company id changes, or when the list is empty and no load
 * is running. Lookups scan the list for the first matching id or raw event number.
 */
package com.dornevan.dal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.loaders.QuatenusEventTypesTicketLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EventTypes {
    /**
     * A synchronized list. The instance methods also synchronize on this object, so the two locks
     * are separate.
     */
    private List<EventType> types = null;
    private int companyId;
    /**
     * Set before the loading thread starts and cleared at the end of that thread. getInstance uses
     * it to avoid starting a second load.
     */
    private boolean isLoading;
    private static EventTypes instance = null;
    /**
     * Synchronized set; the notify loop iterates over a copy taken under the set's lock, so
     * observers may be added or removed during notification.
     */
    private final Set<EventTypesObserver> mObservers;

    /**
     * Every new instance starts loading at once, so constructing it is enough to fill it.
     */
    private EventTypes(Context context, ApplicationPreferences applicationPreferences) {
        this.types = Collections.synchronizedList(new ArrayList<EventType>());
        this.companyId = applicationPreferences.getCompanyId();
        this.mObservers = Collections.synchronizedSet(new HashSet<EventTypesObserver>());
        load(context, applicationPreferences);
    }

    public void addObserver(EventTypesObserver observer) {
        this.mObservers.add(observer);
    }

    public void removeObserver(EventTypesObserver observer) {
        this.mObservers.remove(observer);
    }

    /**
     * The flag is raised before the thread starts, so a getInstance call right after this one
     * already sees the load in progress.
     */
    private void load(final Context context, final ApplicationPreferences preferences) {
        this.isLoading = true;

        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                QuatenusEventTypesTicketLoader loader = new QuatenusEventTypesTicketLoader(EventTypes.this);
                // The context doubles as the web-service callback only when it implements
                // onWebServiceResult; otherwise null is passed.
                loader.load(context, preferences, true, true, context instanceof QuatenusWSUtils.onWebServiceResult ?
                        (QuatenusWSUtils.onWebServiceResult) context : null);

                // Notification is posted to the main looper, so observers may update views.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        List<EventTypesObserver> snapshot;
                        synchronized (mObservers) {
                            snapshot = new ArrayList<EventTypesObserver>(mObservers);
                        }
                        for (EventTypesObserver observer : snapshot) {
                            observer.onEventTypesLoaded();
                        }
                    }
                });

                // This runs on the background thread after the post. Observers may therefore run
                // either before or after isLoading is cleared.
                isLoading = false;
            }
        };
        thread.start();
    }

    /**
     * First creation is double-checked under a lock on EventType.class. A company change, for
     * example from 3 to 4, builds a new instance, and observers registered on the old one are not
     * carried over.
     */
    public static EventTypes getInstance(Context context, ApplicationPreferences applicationPreferences) {
        if (instance == null) {
            synchronized (EventType.class) {
                if (instance == null) {
                    instance = new EventTypes(context, applicationPreferences);
                }
            }
        } else if (instance.companyId != applicationPreferences.getCompanyId() || (instance.types.size() == 0 && !instance.isLoading)) {
            instance = new EventTypes(context, applicationPreferences);
        }
        // A new instance has already started loading and set isLoading, so this reloads only an
        // instance that is empty and idle.
        if (instance.types.isEmpty() && ! instance.isLoading) {
            instance.load(context, applicationPreferences);
        }
        return instance;
    }

    // region Public Interface

    public synchronized void clear() {
        this.types.clear();
    }

    public synchronized void add(EventType eventType) {
        this.types.add(eventType);
    }

    /**
     * Returns the first record with the id, or null when none matches.
     */
    public synchronized EventType get(int eventTypeId) {
        EventType foundEvent = null;

        for (EventType event : this.types) {
            if (event.getEventTypeId() == eventTypeId) {
                foundEvent = event;
                break;
            }
        }
        return foundEvent;
    }

    /**
     * Returns 0 if the list is null.
     */
    public synchronized int size() {
        return this.types == null ? 0 : this.types.size();
    }


    /**
     * Returns the first record with the raw number, or null.
     */
    public synchronized EventType getFromRawEventNumber(int rawEventNumber) {
        EventType foundEvent = null;
        for (EventType event : this.types) {
            if (event.getRawEventNumber() == rawEventNumber) {
                foundEvent = event;
                break;
            }
        }
        return foundEvent;
    }

    /**
     * Returns the live synchronized list, not a copy. Callers that iterate it must hold the list's
     * own lock.
     */
    public List<EventType> getTypes() {
        return this.types;
    }

    // endregion

    // region Public Classes

    public interface EventTypesObserver {
        /**
         * Called on the main thread each time a load finishes.
         */
        void onEventTypesLoaded();
    }

    // endregion
}
