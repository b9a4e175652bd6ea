/*
 * Plugs the change-operational-document-state request into the generic QuatenusWSPostLoader. The
 * base loader asks this subclass for the SOAP helper, endpoint URL, SOAP action and XML parser.
 * This subclass supplies them from the expenses, state and notes it was given, and the parser
 * fills the inherited collection with ChangeOperationalDocStateResponse items.
 */
package com.talroro.professional.web.writers;

import android.content.Context;
import android.net.Uri;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.web.loaders.QuatenusWSPostLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.talroro.professional.dal.MobileExpense;
import com.talroro.professional.web.dao.ChangeOperationalDocStateResponse;
import com.talroro.professional.web.soap.ChangeOperationalDocStatePostSoapHelper;
import com.talroro.professional.xml.GetChangeOperationalDocStateXMLHandler;

import java.util.List;

public class ChangeOperationalDocStateWriter extends QuatenusWSPostLoader<ChangeOperationalDocStateResponse> {
	private final List<MobileExpense> mobileExpenseList;
	private final String state;
	private final String notes;
	
	public ChangeOperationalDocStateWriter(List<MobileExpense> mobileExpenseList, String state, String notes) {
		this.mobileExpenseList = mobileExpenseList;
		this.state = state;
		this.notes = notes;
	}
	
	@Override
	protected QuatenusSoapHelper getSoap(ApplicationPreferences prefs) {
		// A new helper is built on each call from the stored list reference. Any changes made to
		// the caller's list before the request runs are therefore reflected in the ids sent.
		return new ChangeOperationalDocStatePostSoapHelper(prefs, this.mobileExpenseList, this.state, this.notes);
	}
	
	@Override
	protected String getUrl(Context context, ApplicationPreferences prefs) {
		String webServiceURL = prefs.getUrl() + "/Quatenus10/QDats/SrvGtiSet.svc/soap";

		// The Uri round trip adds no parameters, so the result is the base URL from the
		// preferences with the service path appended.
		Uri.Builder url = Uri.parse(webServiceURL).buildUpon();
		return url.build().toString();
	}
	
	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetChangeOperationalDocStateXMLHandler(this.collection, new QuatenusEncryptedResult());
	}
	
	@Override
	protected String getSoapAction() {
		// The value keeps its surrounding double quotes because SOAP 1.1 sends the SOAPAction
		// header as a quoted string.
		return "\"urn:ISrvGtiSet/ChangeOperationalDocState\"";
	}

}
