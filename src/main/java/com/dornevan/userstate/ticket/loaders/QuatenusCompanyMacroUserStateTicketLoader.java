/*
 * Loads macro user states through the ticket loader base class. The web-service loader and the XML
 * handler are both given the inherited collection, and serializeCollection writes that same list
 * back out inside a GetUserMacroStatesResult element. The remaining overrides return constants the
 * base class asks for: a cache id, a parent id and an expiry value.
 */
package com.dornevan.userstate.ticket.loaders;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.ticket.QuatenusTicketLoader;
import com.dornevan.userstate.dataobj.MacroUserState;
import com.dornevan.userstate.dataobj.UserState;
import com.dornevan.userstate.web.QuatenusMacroUserStateLoader;
import com.dornevan.userstate.xml.GetMacroUserStateXMLHandler;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.xmlpull.v1.XmlSerializer;

public class QuatenusCompanyMacroUserStateTicketLoader extends QuatenusTicketLoader<MacroUserState> {

    public QuatenusCompanyMacroUserStateTicketLoader() {
        super();
        // collection must exist before loadWebService, getXMLParser or serializeCollection runs,
        // because each of them passes this same list on; it starts empty.
        collection = new ArrayList<>();
    }

    @Override
    protected void loadWebService(Context context, ApplicationPreferences pr, QuatenusWSUtils.onWebServiceResult callback) {
        // The web loader gets the shared collection together with the callback, so its results and
        // the later serialization work on one list.
        new QuatenusMacroUserStateLoader().load(context, pr, collection, callback);
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        // A new handler is built on each call, and every handler is bound to the same shared
        // collection.
        return new GetMacroUserStateXMLHandler(collection, new QuatenusEncryptedResult());
    }

    @Override
    protected void serializeCollection(XmlSerializer sr)
            throws IllegalArgumentException, IllegalStateException, IOException {
        sr.startTag("", "GetUserMacroStatesResult");
        // Each element is cast to UserState and writes its own XML; an empty list still produces
        // the opening and closing tags.
        for(Iterator iterator = collection.iterator(); iterator.hasNext();){
            UserState usgo = (UserState) iterator.next();
            usgo.getXml(sr);
        }
        sr.endTag("", "GetUserMacroStatesResult");
    }

    @Override
    protected int getCacheExpireSeconds() {
        return 86400000;
    }

    @Override
    protected long getCacheId() {
        return 18L;
    }

    @Override
    protected long getParentId() {
        // Always -1, because this loader takes no company id.
        return -1L;
    }
}
