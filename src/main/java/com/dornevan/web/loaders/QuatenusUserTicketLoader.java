/*
 * Ticket-cached loader for a single user that plugs into the ticket base class through its hooks.
 * The web request itself is delegated to QuatenusUserLoader, which writes into this loader's
 * collection. serializeCollection writes that collection back out as XML, and the cache is
 * identified by the user ticket id and the user id, with a fixed expiry.
 */
package com.dornevan.web.loaders;

import android.content.Context;

import com.dornevan.dal.QuatenusUser;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.ticket.QuatenusTicketLoader;
import com.dornevan.ticket.TicketConstants;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.xml.GetUsersXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public class QuatenusUserTicketLoader extends QuatenusTicketLoader<QuatenusUser> {

	private int userId = -1;
	private String login = "";
	public QuatenusUserTicketLoader(int userId, String login) {
		collection = new ArrayList<QuatenusUser>();
		this.userId = userId;
		this.login = login;
	}

	@Override
	protected void loadWebService(Context context,
			ApplicationPreferences preferences, QuatenusWSUtils.onWebServiceResult webServiceResult) {
		// The delegate fills this loader's own collection, because that list is passed to it as
		// the target.
		new QuatenusUserLoader(userId, login).load(context, preferences, collection, webServiceResult);
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetUsersXMLHandler(collection,  new QuatenusEncryptedResult());
	}

	@Override
	protected void serializeCollection(XmlSerializer serializer)
			throws IllegalArgumentException, IllegalStateException, IOException {
		// Each user writes its own element between a single pair of Rows tags; an empty collection
		// still yields an empty Rows element.
		serializer.startTag("", "Rows");		
		   for (QuatenusUser user : collection) {
				user.getXml(serializer);
	   		}
        serializer.endTag("", "Rows");
	}

	@Override
	protected long getParentId() {
		return userId;
	}

	@Override
	protected int getCacheExpireSeconds() {
		// 172800 seconds is 48 hours.
		return 172800;
	}

	@Override
	protected long getCacheId() {
		return TicketConstants.TIID_USER;
	}
}
