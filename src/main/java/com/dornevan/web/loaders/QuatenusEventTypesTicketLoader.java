/*
 * Loads event types through the cached ticket mechanism of QuatenusTicketLoader, with evt as the
 * state every step shares. loadWebService hands the fetch to QuatenusEventTypesLoader, which fills
 * evt, and then copies evt's types into collection. serializeCollection writes those same types
 * back as XML under a GetEventTypesResult root, and getXMLParser builds a handler that fills evt
 * again. The cache entry uses the TIID_EVENT_TYPES id, the current company id as parent, and a
 * one-week lifetime.
 */
package com.dornevan.web.loaders;

import android.content.Context;

import com.dornevan.dal.EventType;
import com.dornevan.dal.EventTypes;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.ticket.QuatenusTicketLoader;
import com.dornevan.ticket.TicketConstants;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.xml.GetEventTypesXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public class QuatenusEventTypesTicketLoader extends QuatenusTicketLoader<EventType> {

    EventTypes evt;

    public QuatenusEventTypesTicketLoader(EventTypes evt) {
        super();
        this.evt = evt;
        collection = new ArrayList<EventType>();
    }

    @Override
    protected void loadWebService(Context context, ApplicationPreferences prefs, QuatenusWSUtils.onWebServiceResult callBack) {
        QuatenusEventTypesLoader eventTypesLoader = new QuatenusEventTypesLoader(evt);
        eventTypesLoader.load(context, prefs, null, callBack);
        // Reads evt only after load has returned. addAll appends, so anything already in
        // collection stays next to the new types.
        collection.addAll(evt.getTypes());
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        return new GetEventTypesXMLHandler(evt, new QuatenusEncryptedResult());
    }

    @Override
    protected long getParentId() {
        // Takes the company id from the preferences singleton, because this method receives no
        // preferences argument.
        ApplicationPreferences prefs = ApplicationPreferences.getInstance();
        return prefs.getCompanyId();
    }

    @Override
    protected void serializeCollection(XmlSerializer serializer) throws IllegalArgumentException, IllegalStateException, IOException {
        // <GetEventTypesResult>
        serializer.startTag("", "GetEventTypesResult");
        // Serializes from evt rather than from collection. Both hold the same types only after
        // loadWebService or the parser has filled evt.
        for (EventType eventType : evt.getTypes()) {
            eventType.getXml(serializer);
        }
        serializer.endTag("", "GetEventTypesResult");
        // </GetEventTypesResult>
    }

    @Override
    protected int getCacheExpireSeconds() {
        // 7 * 24 * 60 * 60 = 604800 seconds, which is one week.
        return 7 * 24 * 60 * 60;
    }

    @Override
    protected long getCacheId() {
        return TicketConstants.TIID_EVENT_TYPES;
    }
}
