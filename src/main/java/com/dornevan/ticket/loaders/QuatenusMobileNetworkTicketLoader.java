/*
 * Caches the list of mobile phone operators as one global entry with parent id -1 and a one-week
 * lifetime. QuatenusMobileNetworkLoader fills collection from the web,
 * GetQuatenusMobileNetworkXmlHandler is built over the same list, and serializeCollection writes
 * each operator under a MobilePhoneOperatorList element.
 */
package com.dornevan.ticket.loaders;

import android.content.Context;

import com.dornevan.dal.MobileNetwork;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.ticket.QuatenusTicketLoader;
import com.dornevan.ticket.TicketConstants;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.loaders.QuatenusMobileNetworkLoader;
import com.dornevan.xml.GetQuatenusMobileNetworkXmlHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public class QuatenusMobileNetworkTicketLoader extends QuatenusTicketLoader<MobileNetwork> {
	
	 	public QuatenusMobileNetworkTicketLoader(){
			// The list has to exist before loadWebService or getXMLParser pass it on.
			collection = new ArrayList<MobileNetwork>();
	    }
		 @Override
		protected void loadWebService(Context context,
				ApplicationPreferences preferences, QuatenusWSUtils.onWebServiceResult result) {
			 new QuatenusMobileNetworkLoader().load(context, preferences, collection, result);
		}

		@Override
		protected QuatenusDefaultHandler getXMLParser() {
			return new GetQuatenusMobileNetworkXmlHandler(collection,new QuatenusEncryptedResult());
		}

		@Override
		protected void serializeCollection(XmlSerializer serializer)throws IllegalArgumentException, IllegalStateException, IOException {
			// Operators are written in list order, and an empty list yields an empty root element.
			serializer.startTag("", "MobilePhoneOperatorList");
			for (MobileNetwork data : collection) {
				data.getXml(serializer);
			}
			serializer.endTag("", "MobilePhoneOperatorList");
			
		}
		@Override
		protected long getParentId() {
			return -1;
		}
		@Override
		protected int getCacheExpireSeconds() {
			// 60*60*24*7 = 604800 seconds, seven days.
			return 60*60*24*7;
		}
		@Override
		protected long getCacheId() {
			return TicketConstants.TIID_MOBILE_NETWORK;
		}
}
