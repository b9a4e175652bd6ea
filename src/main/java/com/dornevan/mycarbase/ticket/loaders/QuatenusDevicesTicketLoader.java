package com.dornevan.mycarbase.ticket.loaders;

import android.content.Context;

import com.dornevan.dal.QuatenusDevice;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.ticket.QuatenusTicketLoader;
import com.dornevan.ticket.TicketConstants;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.loaders.QuatenusDevicesFastLoader;
import com.dornevan.xml.GetDevicesXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

/**
 * Loads an array of devices associated with a given companyId
 *
 */
public class QuatenusDevicesTicketLoader extends QuatenusTicketLoader<QuatenusDevice> {
	
	private final Boolean enabled;
	private final int companyId;

	/**
	 * enabled may be null; it is passed through as it stands, and getCacheId gives each of its
	 * states its own id.
	 */
	public QuatenusDevicesTicketLoader(Boolean enabled, int companyId) {
		this.enabled = enabled;
		this.companyId = companyId;
		collection = new ArrayList<QuatenusDevice>();	
	}
	
	@Override
	protected void loadWebService(Context context, ApplicationPreferences preferences, QuatenusWSUtils.onWebServiceResult webServiceResult) {		
		// The fast loader takes an array of company ids, so the single companyId is wrapped in a
		// one-element array.
		new QuatenusDevicesFastLoader(enabled, new int[] {companyId}).load(context, preferences, collection, webServiceResult);
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetDevicesXMLHandler(collection, new QuatenusEncryptedResult());
	}
	
	@Override
	protected long getCacheId() {		
		// Gives each filter state its own id, separate from the 40 to 42 range that
		// QuatenusCompanyDevicesTicketLoader uses: null gives 47, false gives 48, true gives 34.
		return enabled == null ? TicketConstants.TIID_COMPANY_DEVICES_FULL_DATA_ALL : (enabled ? TicketConstants.TIID_COMPANY_DEVICES_FULL_DATA : TicketConstants.TIID_COMPANY_DEVICES_FULL_DATA_DISABLED);
	}
	
	@Override
	protected int getCacheExpireSeconds() {		
		// 86400 seconds is 24 hours.
		return 86400;
	}

	@Override
	protected void serializeCollection(XmlSerializer xml) throws IllegalArgumentException, IllegalStateException, IOException {
		
		// Uses the same CompanyDevices root tag as QuatenusCompanyDevicesTicketLoader.
		// GetDevicesXMLHandler parses the output of both.
		xml.startTag("", "CompanyDevices");			
		for (QuatenusDevice basicDevice : collection) {
			basicDevice.getXml(xml);
		}
		xml.endTag("", "CompanyDevices");	
		
	}

	@Override
	protected long getParentId() {
		// The companyId serves as the parent id; the filter state is in the cache id.
		return companyId;
	}


}
