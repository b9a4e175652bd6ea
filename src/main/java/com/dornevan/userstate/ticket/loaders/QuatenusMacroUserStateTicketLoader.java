/*
 * Loads macro user states through the ticket loader base class. The web loader and the XML handler
 * both receive the inherited collection, and serializeCollection writes it back out inside a
 * MacroStatesConfigurationsList element. The parent id is the constant -1 and the cache id comes
 * from TicketConstants.
 */
package com.dornevan.userstate.ticket.loaders;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.ticket.QuatenusTicketLoader;
import com.dornevan.userstate.dataobj.MacroUserState;
import com.dornevan.userstate.web.QuatenusMacroUserStateLoader;
import com.dornevan.userstate.xml.GetMacroUserStateXMLHandler;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;
import com.dornevan.ticket.TicketConstants;

public class QuatenusMacroUserStateTicketLoader extends QuatenusTicketLoader<MacroUserState> {

    int companyId;

    public QuatenusMacroUserStateTicketLoader() {
        super();
        // Created before any override runs, since the web loader, the handler and serialization
        // all share this list.
        collection = new ArrayList<>();
    }

    @Override
    protected void loadWebService(Context context, ApplicationPreferences pr, QuatenusWSUtils.onWebServiceResult callback) {
        // The web loader is built with no company and handed the shared collection plus the
        // callback.
        new QuatenusMacroUserStateLoader().load(context, pr, collection, callback);
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        return new GetMacroUserStateXMLHandler(collection, new QuatenusEncryptedResult());
    }

    @Override
    protected void serializeCollection(XmlSerializer sr)
            throws IllegalArgumentException, IllegalStateException, IOException {
        sr.startTag("", "MacroStatesConfigurationsList");

        // Every macro state writes its own element; an empty collection leaves only the wrapper
        // tags.
        for(MacroUserState usgo : collection){
            usgo.getXml(sr);
        }

        sr.endTag("", "MacroStatesConfigurationsList");
    }

    @Override
    protected int getCacheExpireSeconds() {
        return 86400000;
    }

    @Override
    protected long getCacheId() {
        return TicketConstants.TIID_MACRO_USER_STATES;
    }

    @Override
    protected long getParentId() {
        // Fixed at -1 regardless of companyId, which this class never assigns.
        return -1L;
    }
}
