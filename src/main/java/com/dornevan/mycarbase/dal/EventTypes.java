/*
 * Keeps one process-wide list of event types for the current company, filled by a background load,
 * and lets observers learn when that load ends. getInstance creates the instance, and its
 * constructor starts a thread that runs QuatenusEventTypesLoader with this object and then
 * notifies the observers on that thread. Lookups by id go through get, which scans the list.
 */
package com.dornevan.mycarbase.dal;

import android.content.Context;

import com.dornevan.mycarbase.web.loaders.QuatenusEventTypesLoader;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.Logger;
import com.dornevan.web.QuatenusWSUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EventTypes {

    private final static boolean DBG = false;
    private final static String TAG = "EventTypes";
    private static EventTypes instance = null;
    private List<EventType> types = null;
    private int companyId;
    private List<EventTypesObserver> observers=new ArrayList<>();


    public interface EventTypesObserver {
        void onEventTypesLoadFinished();
    }

    private void loadFinished(){
        // Runs on the loading thread, not the main thread, so observers that touch views must
        // switch threads themselves.
        for(EventTypesObserver item:observers){
            item.onEventTypesLoadFinished();
        }
    }

    private static void log(String message) {
        if (DBG) {
            Logger.LogWrite(TAG, message, Logger.LogType.DEBUG);
        }
    }


    public void addObserver(EventTypesObserver observer){
        observers.add(observer);
    }
    public void removeObserver(EventTypesObserver observer){
        observers.remove(observer);
    }
    public void clearObservers(){
        observers.clear();
    }

    private EventTypes(final Context context, final ApplicationPreferences prefs) {

        log(".:Ctor:.");

        // A synchronized list because the background load and callers can reach it at the same
        // time.
        types = Collections.synchronizedList(new ArrayList<EventType>());
        companyId = prefs.getCompanyId();

        new Thread() {
            @Override
            public void run() {
                super.run();

                log(".:Loading:.");

                // A context that implements the web-service callback is passed to the loader as
                // the result listener, and any other context gets none; either way the observers
                // are told once load returns.
                if(context instanceof  QuatenusWSUtils.onWebServiceResult){
                    new QuatenusEventTypesLoader(EventTypes.this).load(context,prefs,null, (QuatenusWSUtils.onWebServiceResult) context);

                    log(".:Loaded:. # with :" + types.size());

                    loadFinished();

                }
                else{
                    new QuatenusEventTypesLoader(EventTypes.this).load(context,prefs, null, null);

                    log(".:Loaded:. # with :" + types.size());

                    loadFinished();
                }
            }
        }.start();
    }


    public static EventTypes getInstance(final Context context, final ApplicationPreferences prefs) {

        log(".:getInstance:.");

        if (instance == null) {
            synchronized (EventType.class) {
                if (instance == null) {
                    instance = new EventTypes(context, prefs);
                }
            }
        } else {
            // A company change, or a list still empty (including while a load is in progress),
            // replaces the instance and starts a new load; observers added to the old instance are
            // not carried over.
            if (instance.companyId != prefs.getCompanyId() || instance.types.size() == 0) {
                instance = new EventTypes(context, prefs);
            }
        }
        return instance;
    }

    public void clear() {
        types.clear();
    }

    public void add(EventType type) {
        types.add(type);
    }

    public synchronized EventType get(int eventTypeId) {

        log(".:get:. # " + eventTypeId);

        // Iteration needs the list's own lock, since a synchronized list guards only single calls;
        // returns the first match or null.
        synchronized (types) {
            for (EventType item : types) {
                if (item.getEventTypeId() == eventTypeId) {
                    return item;
                }
            }
            return null;
        }
    }

    public int size() {
        return (types == null ? 0 : types.size());
    }
}
