/*
 * Fetches one month's expenses for a user from a web service, caches them as a ticket, and
 * rebuilds them from the cached XML. The one collection created in the constructor is filled by
 * the web loader or by the XML handler, and serializeCollection then writes it back out. The cache
 * entry is keyed by getCacheId plus a parent id packed from the user, year, month and restriction
 * flag. It expires after four hours for the current month and fifteen days for any other month.
 */
package com.talroro.professional.ticket;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.sql.helpers.TicketHelper;
import com.dornevan.ticket.QuatenusTicketLoader;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.talroro.professional.dal.MobileExpense;
import com.talroro.professional.web.loaders.QuatenusExpensesLoader;
import com.talroro.professional.xml.GetExpensesXMLHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import org.xmlpull.v1.XmlSerializer;
import com.dornevan.ticket.TicketConstants;

public class QuatenusExpensesTicketLoader extends QuatenusTicketLoader<MobileExpense> {

	int userId;
	
	private int month;

	private int year;
	
	private boolean restrictUserId;
	
	/**
	 * Month is zero-based as in Calendar, because it goes straight into Calendar.set and is
	 * compared with Calendar.MONTH.
	 */
	public QuatenusExpensesTicketLoader(int userId, int year, int month, boolean restrictUserId) {
		this.restrictUserId = restrictUserId;
		this.collection = new ArrayList<MobileExpense>();
		this.userId = userId;
		this.month = month;
		this.year = year;
	}
	
	/**
	 * Leaves restrictUserId at true.
	 */
	public QuatenusExpensesTicketLoader(int userId, int year, int month) {
		this(userId, year, month, true);
	}
	
	@Override
	protected void loadWebService(Context context,
			ApplicationPreferences appPreferences, QuatenusWSUtils.onWebServiceResult callback) {
		
		Calendar c = Calendar.getInstance();
		// Only year, month and day are set, so the time of day stays that of the call; the loader
		// receives the first day of the chosen month.
		c.set(year, month, 1);
		
		QuatenusExpensesLoader expensesLoader = new QuatenusExpensesLoader(c.getTime(), restrictUserId);

		expensesLoader.load(context, appPreferences, collection, callback);
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		QuatenusEncryptedResult encRes = new QuatenusEncryptedResult();
		return new GetExpensesXMLHandler(collection, encRes);
	}

	@Override
	protected void serializeCollection(XmlSerializer xmlSerializer)
			throws IllegalArgumentException, IllegalStateException, IOException {
		xmlSerializer.startTag("", "Rows");
		// A null or empty collection still yields an empty Rows element.
		if(collection!=null && collection.size()>0) {
			for(MobileExpense _oInfo : collection) {
				_oInfo.getXml(xmlSerializer);
			}
		}
		xmlSerializer.endTag("", "Rows");
	}

	@Override
	protected int getCacheExpireSeconds() {
		Calendar calendarActual = Calendar.getInstance();
		// 14400 seconds is four hours. The 1296000-second branch is fifteen days and covers every
		// other month, future months included.
		if(year==calendarActual.get(Calendar.YEAR) && month==calendarActual.get(Calendar.MONTH)) {
			//Si el mes es el actual
			return 14400;
		} else {
			//Si ya finalizó el mes
			return 1296000;
		}
	}
	
	@Override
	protected boolean isEmptyCollectionValid() {
		return true;
	}
	
	@Override
	protected long getParentId() {
		// Packs the key into decimal slots. Month times ten plus the flag stays below 1000 because
		// months run 0 to 11, and year times 1000 stays below ten million for years under 10000.
		// Example: user 7, month 3, restricted gives 70000000 + 30 + 1 plus year*1000.
		return userId * 10000000L + year * 1000L + month * 10L + (restrictUserId ? 1 : 0);
	}
	
	@Override
	protected long getCacheId() {
		return TicketConstants.TIID_EXPENSES;
	}

	/**
	 * Removes the ticket stored under this loader's cache id and packed parent id, so it must
	 * match the values used when caching; the helper is closed afterwards.
	 */
	public void delete(Context context) {
		TicketHelper ticketHelper = new TicketHelper(context);
		ticketHelper.delete(getCacheId(), getParentId());
		ticketHelper.close();
	}
}
