/*
 * Fetches pickup form data for a company and a vehicle assignment through a SOAP post. The two ids
 * given to the constructor are read by the inner PostSoapHelper when it builds the envelope. It
 * adds the current best token from the ApplicationPreferences singleton. GetPickupFormData parses
 * the reply into the inherited collection.
 */
package com.dornevan.mycarbase.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.dornevan.mycarbase.web.dal.PickupFormData;
import com.dornevan.mycarbase.xml.GetPickupFormData;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.SoapBuilder;
import com.dornevan.soap.SoapComplexElement;
import com.dornevan.soap.SoapSimpleElement;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.web.loaders.QuatenusWSPostLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

public class PickupFormDataLoader extends QuatenusWSPostLoader<PickupFormData>{
	public PickupFormDataLoader(int companyId, int vassId) {
		super();
		
		this.companyId = companyId;
		this.vehicleAssignmentId = vassId;
	}
	
	/**
	 * Both ids are final and set only in the constructor; the helper reads them through its
	 * mCallback reference.
	 */
	private final int companyId;
	private final int vehicleAssignmentId;
	
	@Override
	protected String getUrl(Context context, ApplicationPreferences preferences) {
		Uri uri = Uri.parse(preferences.getUrl() + "/Quatenus10/QDats/SrvGtiFleetGet.svc/soap");
		uri = uri.buildUpon().build();
		
		return uri.toString();
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetPickupFormData(collection, new QuatenusEncryptedResult());
	}

	@Override
	protected QuatenusSoapHelper getSoap(ApplicationPreferences preferences) {
		return new PostSoapHelper(preferences, this);
	}

	@Override
	protected String getSoapAction() {
		return "\"urn:ISrvGtiFleetGet/GetPickupFormData\"";
	}
	
	/**
	 * Builds the GetPickupFormData request body from the ids of the loader it was given as
	 * mCallback.
	 */
	private class PostSoapHelper extends QuatenusSoapHelper{
		private final PickupFormDataLoader mCallback;
		
		public PostSoapHelper(ApplicationPreferences preferences, PickupFormDataLoader callback) {
			super(preferences);
			
			mCallback = callback;
		}

		@Override
		public String getSoapEnvelope() {
			SoapBuilder builder = new SoapBuilder();
			// The token comes from the singleton, not from the preferences instance passed to the
			// constructor and handed to super.
			ApplicationPreferences preferences = ApplicationPreferences.getInstance();

			// The getRegisteredDevices element is the GetPickupFormData request with an empty
			// namespace. Its children are appended in the order companyId, vehicleAssignmentId,
			// token.
			SoapComplexElement getRegisteredDevices = new SoapComplexElement("GetPickupFormData", "");
			// The ids are written as decimal text by String.valueOf, so a companyId of 42 becomes
			// "42".
			getRegisteredDevices.addSoapElement(new SoapSimpleElement("companyId", "", String.valueOf(mCallback.companyId), "i"));
			getRegisteredDevices.addSoapElement(new SoapSimpleElement("vehicleAssignmentId", "", String.valueOf(mCallback.vehicleAssignmentId), "i"));
			// The token is read from getBestToken() each time an envelope is built, so a later
			// call picks up a newer best token.
			getRegisteredDevices.addSoapElement(new SoapSimpleElement("token", "", preferences.getBestToken().getToken(), "i"));

			return builder.buildSoap(getRegisteredDevices);
		}

	}
}
