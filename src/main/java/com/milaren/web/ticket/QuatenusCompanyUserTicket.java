/*
 * Wraps the company-user loader in a cached ticket keyed by TIID_COMPANY_USER and the user id,
 * with a one-day lifetime. loadWebService fetches the user into the shared collection. It then
 * reads the stored ticket and deletes the user's stored image when that ticket is missing, has no
 * expiry or has expired. serializeCollection writes the users inside one User element, and
 * getXMLParser supplies a handler that reads users back into the same collection.
 */
package com.milaren.web.ticket;

import android.content.Context;

import com.dornevan.dal.ImageTargetType;
import com.dornevan.managers.ImageManager;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.sql.helpers.TicketHelper;
import com.dornevan.ticket.QuatenusTicket;
import com.dornevan.ticket.QuatenusTicketLoader;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.milaren.dal.QuatenusCompanyUser;
import com.milaren.web.loaders.QuatenusCompanyUserLoader;
import com.milaren.xml.QuatenusCompanyUserXMLHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import org.xmlpull.v1.XmlSerializer;
import com.dornevan.ticket.TicketConstants;

public class QuatenusCompanyUserTicket extends QuatenusTicketLoader<QuatenusCompanyUser> {
	
	//region Properties
	
	private int userId = -1;
	
	//endregion
	
	//region Constructors
	
	public QuatenusCompanyUserTicket(int userId){
		this.collection = new ArrayList<>();
	    this.userId = userId;
	}
	
	//endregion
	
	//region Protected Methods
	
	@Override
	protected void loadWebService(Context context, ApplicationPreferences preferences, QuatenusWSUtils.onWebServiceResult asyncTask) {		
		QuatenusCompanyUserLoader loader = new QuatenusCompanyUserLoader(userId);
		// The loader fills this ticket's collection and reports to asyncTask.
		loader.load(context, preferences,  collection, asyncTask);
		// The ticket is looked up with the same keys that getCacheId and getParentId report.
		QuatenusTicket ticket = new TicketHelper(context).getTicket(getCacheId(), getParentId());
        Date currentDateTime = new Date();
		// Delete the stored user image when there is no ticket, it has no expiry date or it has expired
		if((ticket != null && ticket.getTicketExpireDate() == null) || (ticket != null ? ticket.getTicketExpireDate().getTime() : 0) < currentDateTime.getTime()) {
            // The first clause short-circuits a null expiry before getTime is called. A missing
            // ticket yields 0, which is before now, so its image is deleted too.
            ServiceFactory serviceFactory = ServiceFactory.getInstance();
            if(serviceFactory != null){
                ImageManager imageManager = serviceFactory.getService(ImageManager.class, context);
                if(imageManager != null){
                    // Each lookup can return null, in which case no image is deleted.
                    imageManager.deleteImage(0, userId, ImageTargetType.USER);
                }
            }
        }
	}
	
	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		// A fresh result object is created per parser and is not kept by this class.
		return new QuatenusCompanyUserXMLHandler(this.collection, new QuatenusEncryptedResult());
	}

	@Override
	protected void serializeCollection(XmlSerializer serializer) throws IllegalArgumentException, IllegalStateException, IOException {
		// All users go under a single User wrapper, and each user writes its own child elements
		// through getXml.
		serializer.startTag("", "User");
		
		for(QuatenusCompanyUser quatenusCompany : collection){
			quatenusCompany.getXml(serializer);
		}
		
		serializer.endTag("", "User");
	}
	
	@Override
	protected long getParentId() {
		// The user id doubles as the parent key, widened to long.
		return this.userId;
	}
	
	@Override
	protected int getCacheExpireSeconds() {
		return 86400; // un dia 24 * 60 * 60
	}

	@Override
	protected long getCacheId() {
		return TicketConstants.TIID_COMPANY_USER;
	}

	//endregion
}
