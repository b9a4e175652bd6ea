/*
 * Builds a GET request for the company's enabled vehicle types, sorted by description, and returns
 * an XML handler that fills a list owned by the caller. The constructor keeps the list reference
 * and the handler writes into that same list, so the caller sees the results without a copy.
 */
package com.talroro.web.loader;

import android.content.Context;
import android.net.Uri;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.web.loaders.QuatenusWSSecureGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.talroro.professional.dal.VehicleType;
import com.talroro.xml.GetVehiclesTypesXMLHandler;

import java.util.List;

public class GetVehicleTypesLoader extends QuatenusWSSecureGetLoader<VehicleType> {
	/**
	 * The caller's list, filled in place by the handler from getXMLParser.
	 */
	private final List<VehicleType> mVehicleTypes;
	private final int driverUserId;
	
	public GetVehicleTypesLoader(final int driverUserId, final List<VehicleType> vehicleTypes) {
		mVehicleTypes = vehicleTypes;
		this.driverUserId = driverUserId;
	}
	
	@Override
	protected String getUrl(final Context context, final ApplicationPreferences pref) {
        final Uri.Builder builder = Uri.parse(pref.getUrl()+"/Quatenus10/QDats/SrvGtiFleetGet.svc/GetVehiclesTypes").buildUpon();
        // The userId parameter is added only when the id is positive; -1 or 0 leaves it out, so
        // the request is not tied to one user.
        if(driverUserId>0) {
            builder.appendQueryParameter("userId", String.valueOf(driverUserId));
        }
        builder.appendQueryParameter("companyIds", String.valueOf(pref.getCompanyId()));
        // String.valueOf(true) adds "isEnabled=true", so only enabled types are asked for.
        builder.appendQueryParameter("isEnabled", String.valueOf(true));
        builder.appendQueryParameter("cultureInfo", QuatenusSystem.getCultureInfo());
        builder.appendQueryParameter("timezoneOffset", pref.getTimeZoneId());
        builder.appendQueryParameter("sortColumnName", "Description");
        return builder.build().toString();
	}
		
	@Override
	protected QuatenusDefaultHandler getXMLParser(QuatenusEncryptedResult message) {
		return new GetVehiclesTypesXMLHandler(mVehicleTypes, message);
	}

}
