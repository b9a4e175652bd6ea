/*
 * Builds the SOAP body that asks the server to move a batch of operational documents to a new
 * state. The constructor flattens the document ids of the given expenses into one comma-separated
 * string and stores it with the state and notes. getSoapEnvelope later places these values in a
 * ChangeOperationalDocState element, together with the application name, culture, a fixed UTC time
 * zone and the current token from the preferences. The token is read only when the envelope is
 * built, not when the helper is created.
 */
package com.talroro.professional.web.soap;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.soap.SoapBuilder;
import com.dornevan.soap.SoapComplexElement;
import com.dornevan.soap.SoapSimpleElement;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.system.QuatenusSystem;
import com.talroro.professional.dal.MobileExpense;

import java.util.List;

public class ChangeOperationalDocStatePostSoapHelper extends QuatenusSoapHelper {
	
	private String operationalDocIds;
	private String state;
	private String notes;
	
	public ChangeOperationalDocStatePostSoapHelper(ApplicationPreferences prefs, List<MobileExpense> operationalDocToChange, String state, String notes) {
		super(prefs);
		StringBuilder sb = new StringBuilder();
		// The first id is written without a separator and each later id gets a leading comma, so
		// ids 7, 9 and 12 become "7,9,12". A single expense gives "7", and an empty list gives an
		// empty string.
		if(operationalDocToChange.size() > 0)
			sb.append(operationalDocToChange.get(0).getOperationalDocId());
		for(int i = 1, size = operationalDocToChange.size(); i < size; i++) {
			sb.append(",");
			sb.append(operationalDocToChange.get(i).getOperationalDocId());
		}
		this.operationalDocIds = sb.toString();
		this.state = state;
		this.notes = notes;
	}
	
	@Override
	public String getSoapEnvelope() {
		IApplicationMetaProperties applicationMetaProperties = ServiceFactory.getInstance().getService(IApplicationMetaProperties.class);
		SoapBuilder sb = new SoapBuilder();
		SoapComplexElement root = new SoapComplexElement("ChangeOperationalDocState", "");
		root.addNamespace("http://schemas.xmlsoap.org/soap/envelope/", "soapenv");
		root.addNamespace("http://www.w3.org/2001/XMLSchema-instance", "i");
		
		SoapSimpleElement operationalDocIds = new SoapSimpleElement("operationalDocIds", "", this.operationalDocIds, "i");
		root.addSoapElement(operationalDocIds);
		
		SoapSimpleElement state = new SoapSimpleElement("state", "", this.state, "i");
		root.addSoapElement(state);
		
		// The notes element is left out entirely when notes is null, while every other element is
		// always written.
		if(this.notes != null) {
			SoapSimpleElement notes = new SoapSimpleElement("notes", "", this.notes, "i");
			root.addSoapElement(notes);
		}
		
		SoapSimpleElement appName = new SoapSimpleElement("appName", "", applicationMetaProperties.getApplicationName(), null);
		root.addSoapElement(appName);
		
		SoapSimpleElement languageCultureId = new SoapSimpleElement("cultureInfo", "", QuatenusSystem.getCultureInfo(), null);
		root.addSoapElement(languageCultureId);
		
		// The time zone sent is always "UTC", whatever the device or preference settings are.
		SoapSimpleElement timeZone = new SoapSimpleElement("timeZoneInfo", "", "UTC", null);
		root.addSoapElement(timeZone);
		
		// The token is read from the preferences each time the envelope is built, so a token
		// refreshed after construction is the one that gets sent.
		SoapSimpleElement token = new SoapSimpleElement("token", "", this.preferences.getBestToken().getToken(), "i");
		root.addSoapElement(token);
		
		return sb.buildSoap(root);
	}
	
	

}
