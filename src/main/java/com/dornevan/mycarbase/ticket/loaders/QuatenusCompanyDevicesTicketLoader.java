/*
 * Supplies the ticket loader hooks for one company's device list. loadWebService fills the shared
 * collection through QuatenusDeviceBasicLoader, getXMLParser reads devices back into that same
 * list, and serializeCollection writes it under a CompanyDevices element. The parent id is the
 * company, and the cache id depends on the enabled filter, so each filter state for a company gets
 * its own cache id.
 */
package com.dornevan.mycarbase.ticket.loaders;

import android.content.Context;

import com.dornevan.dal.QuatenusDevice;
import com.dornevan.mycarbase.web.loaders.QuatenusDeviceBasicLoader;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.ticket.QuatenusTicketLoader;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.xml.GetDevicesXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;
import com.dornevan.ticket.TicketConstants;

/**
 * Loads an array of company devices, optionally filtered by enabled state
 */
public class QuatenusCompanyDevicesTicketLoader extends QuatenusTicketLoader<QuatenusDevice> {

	private int companyId;
	private Boolean onlyEnabled;
	
	public QuatenusCompanyDevicesTicketLoader(int companyId) {
		// The one-argument form sets onlyEnabled to true.
		this(companyId, true);
	}
	
	public QuatenusCompanyDevicesTicketLoader(int companyId, Boolean onlyEnabled) {
		// The collection is created here because every hook below either fills or reads it.
		collection = new ArrayList<QuatenusDevice>();
		this.companyId = companyId;	
		this.onlyEnabled = onlyEnabled;
	}
	
	@Override
	protected void loadWebService(Context context, ApplicationPreferences preferences, QuatenusWSUtils.onWebServiceResult webServiceResult) {		
		new QuatenusDeviceBasicLoader(companyId, false, onlyEnabled).load(context, preferences, collection, webServiceResult);
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetDevicesXMLHandler(collection, new QuatenusEncryptedResult());
	}
	
	@Override
	protected long getCacheId() {
		// onlyEnabled is checked against null before it is unboxed, so null picks the ALL id
		// instead of throwing. True gives TIID_COMPANY_DEVICES_ENABLED and false gives
		// TIID_COMPANY_DEVICES_DISABLED.
		return onlyEnabled == null ? TicketConstants.TIID_COMPANY_DEVICES_ALL : (onlyEnabled ? TicketConstants.TIID_COMPANY_DEVICES_ENABLED : TicketConstants.TIID_COMPANY_DEVICES_DISABLED);
	}
	
	@Override
	protected int getCacheExpireSeconds() {		
		// 86400 seconds is one day.
		return 86400;
	}

	@Override
	protected void serializeCollection(XmlSerializer xml) throws IllegalArgumentException, IllegalStateException, IOException {
		
		xml.startTag("", "CompanyDevices");			
		// Each device writes its own XML inside the single CompanyDevices element.
		for (QuatenusDevice device: collection) {
			device.getXml(xml);
		}
		xml.endTag("", "CompanyDevices");	
		
	}

	@Override
	protected long getParentId() {
		return companyId;
	}

}
