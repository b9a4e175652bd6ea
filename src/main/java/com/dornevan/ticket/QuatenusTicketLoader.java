/*
 * Serves a list of items from a locally stored XML ticket, and calls a web service when the stored
 * copy is missing, empty or stale. Fresh results are written back as a new ticket. Subclasses
 * supply the ticket key (cache id plus parent id), the lifetime in seconds, the XML handler, the
 * web-service call and the serializer. Parsed and fetched items must land in the shared protected
 * collection, because every load path checks its size and returns a shallow clone of it. The load
 * methods are synchronized on the loader, so calls on one instance run one at a time; deleteTicket
 * and hasExpired are not synchronized.
 */
package com.dornevan.ticket;

import android.content.Context;
import android.util.Xml;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.sql.helpers.TicketHelper;
import com.dornevan.system.Logger;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.QuatenusWSUtils.onWebServiceResult;
import com.dornevan.xml.QuatenusDefaultHandler;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.xmlpull.v1.XmlSerializer;

public abstract class QuatenusTicketLoader<D> {

	private final static String TAG = "QuatenusTicketLoader";

	/**
	 * Discards its message, so the trace calls throughout have no effect.
	 */
	protected static void log(String data) {
	}

	protected abstract long getCacheId();

	protected abstract int getCacheExpireSeconds();

	protected abstract long getParentId();

	protected abstract void loadWebService(Context context,
			ApplicationPreferences preferences,
			onWebServiceResult webServiceResult);

	protected abstract QuatenusDefaultHandler getXMLParser();

	protected abstract void serializeCollection(XmlSerializer serializer)
			throws IllegalArgumentException, IllegalStateException, IOException;

	/**
	 * Reused across calls and cleared only at the points marked below, so a path that skips the
	 * clear returns whatever an earlier call left in it.
	 */
	protected ArrayList<D> collection = new ArrayList<D>();

	private static final boolean DBG = false;

	/**
	 * Returning true lets an empty result count as a valid load: an empty cache no longer forces a
	 * web-service call, and an empty web-service result is stored as a ticket.
	 */
	protected boolean isEmptyCollectionValid() {
		return false;
	}

	protected void onPreLoad() {

	}

	protected void onPostLoad() {

	}

	public void deleteTicket(Context context) {
		log("deleteTicket.::.start" + "#" + this.getCacheId() + "("
				+ this.getParentId() + ")");
		// Only the id and parent id are set, as these two values identify the row to remove.
		QuatenusTicket ticket = new QuatenusTicket();
		ticket.setTicketId(getCacheId());
		ticket.setParentId(getParentId());
		TicketHelper ticketHelper = new TicketHelper(context);
		ticketHelper.delete(ticket);
		ticketHelper.close();
		log("deleteTicket.::.finish");
	}

	/**
	 * Shorthand that keeps the old items when the web service returns nothing, and never forces
	 * the network.
	 */
	public ArrayList<D> load(Context context,
			ApplicationPreferences preferences,
			onWebServiceResult webServiceResult) {
		return load(context, preferences, true, webServiceResult);
	}

	/**
	 * clearOldData is passed on as lastOnDataProblem, with forceWebService false.
	 */
	public ArrayList<D> load(Context context,
			ApplicationPreferences preferences, boolean clearOldData,
			onWebServiceResult webServiceResult) {
		return load(context, preferences, clearOldData, false, webServiceResult);
	}

	/**
	 * Reads only the stored ticket, with its XML, and ignores expiry. A parse error is logged and
	 * any items added before it are returned. Unlike the main load, onPostLoad is not called here.
	 */
	public synchronized ArrayList<D> loadTicket(Context context,
			ApplicationPreferences preferences) {
		log("loadTicket.::.start" + "#" + this.getCacheId() + "("
				+ this.getParentId() + ")");

		onPreLoad(); // for subclass use

		collection.clear(); // clear data
		TicketHelper ticketHelper = new TicketHelper(context);

		QuatenusTicket ticket = ticketHelper.getTicket(getCacheId(),
				getParentId());

		if (ticket != null && ticket.getTicketXML() != null) {
			try {
				QuatenusWSUtils.parseXML(ticket.getTicketXML(),
						getXMLParser());
			} catch (Exception ex) {
				Logger.Log("QuatenusTicketExecutor", "execute", "Error1: "
						+ ex.toString(), ex, Logger.LogType.ERROR);
			}
		}

		ticketHelper.close();

		log("loadTicket.::.finish");
		return (ArrayList<D>) collection.clone();
	}

	/**
	 * forceWebService only takes effect when the device is online. lastOnDataProblem keeps the old
	 * items if the web service returns nothing; when it is false, an expired ticket triggers a
	 * refresh even while offline.
	 */
	public synchronized ArrayList<D> load(Context context,
			ApplicationPreferences preferences, boolean lastOnDataProblem,
			boolean forceWebService, onWebServiceResult webServiceResult) {
		log("load.::.start" + "#" + this.getCacheId() + "(" + this.getParentId()
				+ ")");

		onPreLoad(); // for subclass use

		TicketHelper ticketHelper = new TicketHelper(context);
		QuatenusTicket ticket = ticketHelper.getTicket(getCacheId(),
				getParentId(), false); // load without XML
		log("load.::.ticket loaded" + "#" + this.getCacheId() + "("
				+ this.getParentId() + ")");
		boolean webservice = (NetworkUtils.isOnline(context) && forceWebService);
		if (!webservice) {
			// load XML
			ticketHelper.loadTicketData(ticket);
			if (ticket != null && ticket.getTicketXML() != null) {
				try {
					// The collection is cleared only when stored XML exists; with no ticket or no
					// XML, its earlier contents remain.
					collection.clear();
					QuatenusWSUtils.parseXML(ticket.getTicketXML(),
							getXMLParser());
				} catch (Exception ex) {
					log("load.::.Exception parsing");
					Logger.Log("QuatenusTicketExecutor", "execute", "Error2: "
							+ ex.toString(), ex, Logger.LogType.ERROR);
				}
			}
		}

		Date currentDate = new Date();
		// A missing ticket or expire date gives 0, which is always in the past, so such a ticket
		// counts as expired.
		long expireTime = (ticket != null && ticket.getTicketExpireDate() != null) ? ticket
				.getTicketExpireDate().getTime() : 0;
		boolean isOnline = (NetworkUtils.isOnline(context) || !lastOnDataProblem);

		// run web service to load data if necessary
		if ((collection.size() == 0 && !isEmptyCollectionValid())
				|| (expireTime < currentDate.getTime() && isOnline)
				|| webservice) {
			// Reached on three triggers: nothing usable was read, the ticket expired and a refresh
			// is allowed, or a forced online refresh. The old items are kept aside so they can be
			// restored if the service returns nothing.
			log("load.::.is not good"+ "#" + this.getCacheId() + "(" + this.getParentId() + ")");
			// cache collection for use in situation when web service failed to
			// load data
			ArrayList<D> cachedBeforeWSCollection = new ArrayList<D>();
			if (collection.size() > 0) {
				for (D en : collection)
					cachedBeforeWSCollection.add(en);
			}
			collection.clear();
			long loadedBytes = 0;
			// A stored data length of 0, or no ticket at all, leads to insert below; any other
			// length leads to an update of the existing row.
			if (ticket != null && ticket.getTicketDataLenght() != 0)
				loadedBytes = ticket.getTicketDataLenght();

			log("load.::.load WS"+ "#" + this.getCacheId() + "(" + this.getParentId() + ")");
			loadWebService(context, preferences, webServiceResult);
			log("load.::.WS loaded"+ "#" + this.getCacheId() + "(" + this.getParentId() + ")");

			// The old items come back only when lastOnDataProblem is true; otherwise an empty list
			// is returned and the stored ticket is left as it was.
			if (collection.size() <= 0 && !isEmptyCollectionValid()) {
				// no data from web service
				log("load.::.no data"+ "#" + this.getCacheId() + "(" + this.getParentId() + ")");
				if (cachedBeforeWSCollection.size() > 0 && lastOnDataProblem)
					for (D en : cachedBeforeWSCollection)
						collection.add(en);
			} else {
				log("load.::.as data"+ "#" + this.getCacheId() + "(" + this.getParentId() + ")");
				// fill ticket and store in database
				Calendar calendar = Calendar.getInstance();
				currentDate = new Date();
				calendar.setTime(currentDate);
				QuatenusTicket tckt = new QuatenusTicket();
				tckt.setTicketId(this.getCacheId());
				tckt.setParentId(getParentId());
				tckt.setTicketLoadDate(calendar.getTime());
				// Example: with getCacheExpireSeconds() of 3600 and a load at 10:00:00, the expire
				// date is 11:00:00, and any load after that sees the ticket as expired.
				calendar.add(Calendar.SECOND, this.getCacheExpireSeconds());
				tckt.setTicketExpireDate(calendar.getTime());

				XmlSerializer xmlSerializer = Xml.newSerializer();
				StringWriter writer = new StringWriter();
				try {
					xmlSerializer.setOutput(writer);

					// Write <?xml declaration with encoding (if encoding not
					// null)
					// and standalone flag (if standalone not null)
					xmlSerializer.startDocument("UTF-8", true);
					serializeCollection(xmlSerializer);
					xmlSerializer.endDocument();

				} catch (Exception ex) {
					// On a serializer error the exception is logged, and whatever was already
					// written is still stored as the ticket XML.
					Logger.Log("QuatenusTicketExecutor", "execute", "Error3: "
							+ ex.toString(), ex, Logger.LogType.ERROR);
				}
				tckt.setTicketXML(writer.toString());

				if (loadedBytes == 0) {

					ticketHelper.insert(tckt);

				} else {

					ticketHelper.update(tckt);
				}

			}

		}

		log("load.::.closing helper"+ "#" + this.getCacheId() + "(" + this.getParentId() + ")");
		ticketHelper.close();

		onPostLoad(); // for subclass use
		log("load.::.finish");
		return (ArrayList<D>) collection.clone();
	}

	public synchronized ArrayList<D> loadDeprecated(Context context,
			ApplicationPreferences preferences) {
		return loadTicket(context, preferences);
	}

	/**
	 * When loadTickets is true, the stored ticket is tried first with no expiry check, and the
	 * full load runs only if that gives no items; when false, the full load always runs.
	 * loadTicket re-enters the same lock, which Java allows.
	 */
	public synchronized ArrayList<D> load(Context context,
			ApplicationPreferences preferences, boolean lastOnDataProblem,
			boolean forceWebService, boolean loadTickets,
			onWebServiceResult webServiceResult) {
		log("load2.::.start" + "#" + this.getCacheId() + "("
				+ this.getParentId() + ")");
		ArrayList<D> dataCollection = new ArrayList<D>();
		if (loadTickets)
			dataCollection = loadTicket(context, preferences);
		if (dataCollection.size() == 0)
			dataCollection = load(context, preferences, lastOnDataProblem,
					forceWebService, webServiceResult);
		log("load2.::.finish" + "#" + this.getCacheId() + "("
				+ this.getParentId() + ")");
		return dataCollection;
	}

	/**
	 * Returns null when no expire date is stored; otherwise returns true once the expire date is
	 * strictly before now.
	 */
	public Boolean hasExpired(Context context) {
		log("deleteTicket.::.start" + "#" + this.getCacheId() + "("
				+ this.getParentId() + ")");
		Boolean hasExpired = null;
		TicketHelper ticketHelper = new TicketHelper(context);
		Date expireDate = ticketHelper.getTicketExpireDate(this.getCacheId(),
				this.getParentId());
		ticketHelper.close();
		if (expireDate != null) {
			Date currentDate = new Date();
			hasExpired = (expireDate.getTime() < currentDate.getTime());
		}
		log("deleteTicket.::.finish" + "#" + this.getCacheId() + "("
				+ this.getParentId() + ")");
		return hasExpired;
	}
}
