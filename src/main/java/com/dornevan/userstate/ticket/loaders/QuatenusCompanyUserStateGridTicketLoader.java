/*
 * Loads one company's user state grid through the ticket loader base class. The web-service loader
 * and the XML handler are both given the inherited collection, and serializeCollection writes that
 * list back out inside a StatesConfigurationsList element. companyId is fixed at construction. It
 * is passed to the web loader and also returned as the parent id, so loaders built for different
 * companies report different parents under the same TicketConstants cache id.
 */
package com.dornevan.userstate.ticket.loaders;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.ticket.QuatenusTicketLoader;
import com.dornevan.userstate.dataobj.UserState;
import com.dornevan.userstate.dataobj.UserStateGrid;
import com.dornevan.userstate.web.QuatenusUserStateGridLoader;
import com.dornevan.userstate.xml.GetUserStateGridXMLHandler;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;
import com.dornevan.ticket.TicketConstants;

public class QuatenusCompanyUserStateGridTicketLoader extends QuatenusTicketLoader<UserStateGrid> {

    /**
     * Set only by the constructor and used both for the web request and as the parent id.
     */
    int companyId;

    public QuatenusCompanyUserStateGridTicketLoader(int companyId) {
        super();
        // Allocated here because all three overrides hand this same list to their helpers; it
        // starts empty.
        collection = new ArrayList<>();
        this.companyId = companyId;
    }

    @Override
    protected void loadWebService(Context context, ApplicationPreferences pr, QuatenusWSUtils.onWebServiceResult callback) {
        new QuatenusUserStateGridLoader(companyId).load(context, pr, collection, callback);
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        return new GetUserStateGridXMLHandler(collection, new QuatenusEncryptedResult());
    }

    @Override
    protected void serializeCollection(XmlSerializer sr)
            throws IllegalArgumentException, IllegalStateException, IOException {
        sr.startTag("", "StatesConfigurationsList");

        // Each grid entry writes itself through UserState.getXml; an empty list still yields the
        // opening and closing tags.
        for(UserState usgo : collection){
            usgo.getXml(sr);
        }

        sr.endTag("", "StatesConfigurationsList");
    }

    @Override
    protected long getParentId() {
        // The company id widened to long, which keys this loader by company.
        return companyId;
    }

    @Override
    protected int getCacheExpireSeconds() {
        return 86400000;
    }

    @Override
    protected long getCacheId() {
        return TicketConstants.TIID_COMPANIES_USER_STATES_GRID;
    }
}
