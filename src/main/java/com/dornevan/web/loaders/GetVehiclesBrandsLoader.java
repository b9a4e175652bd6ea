/*
 * Builds the GET request URL for the fleet service's vehicle brands endpoint and supplies the XML
 * handler that parses the reply into VehicleBrand items. The constructor stores optional filters,
 * getUrl adds each filter only when it is present, and getXMLParser hands the inherited collection
 * to the handler so parsed brands land there. This loader sets no paging fields.
 */
package com.dornevan.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.dornevan.dal.VehicleBrand;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.xml.GetVehiclesBrandsXmlHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

public class GetVehiclesBrandsLoader extends QuatenusWSGetLoader<VehicleBrand>
{
	/**
	 * A null or empty id array means the filter is left out of the URL; a null Boolean or
	 * Character likewise omits its parameter.
	 */
	private final int[] mCompaniesId;
	private final int[] mDevicesIds;
	private final Boolean mIsEnabled;
	private final Character mOrigin;
	
	public GetVehiclesBrandsLoader(int[] companiesId, int[] devicesIds, Boolean isEnabled, Character origin)
	{
		super();
		mCompaniesId = companiesId;
		mDevicesIds = devicesIds;
		mIsEnabled = isEnabled;
		mOrigin = origin;
	}

	@Override
	protected String getUrl(Context context, ApplicationPreferences prefs)
	{
		Uri.Builder builder = Uri.parse(prefs.getUrl() + "/Quatenus10/QDats/SrvGtiFleetGet.svc/GetVehiclesBrands").buildUpon();
        // Ids are joined with commas, so {3, 7} is sent as companyIds=3,7.
        if(mCompaniesId != null && mCompaniesId.length > 0) builder.appendQueryParameter("companyIds", String.valueOf(ArrayUtils.join(",", mCompaniesId)));
        if(mDevicesIds != null && mDevicesIds.length > 0) builder.appendQueryParameter("deviceIds", String.valueOf(ArrayUtils.join(",", mDevicesIds)));
        if(mIsEnabled != null) builder.appendQueryParameter("isEnabled", String.valueOf(mIsEnabled));
        if(mOrigin != null) builder.appendQueryParameter("origin", String.valueOf(mOrigin));
        // Culture and a fixed UTC offset are sent on every request, whatever filters are set.
        builder.appendQueryParameter("cultureInfo", QuatenusSystem.getCultureInfo());
        builder.appendQueryParameter("timezoneOffset", "UTC");
		return builder.build().toString();
	}
	
	@Override
	protected QuatenusDefaultHandler getXMLParser() 
	{
		return new GetVehiclesBrandsXmlHandler(collection, new QuatenusEncryptedResult());
	}
}
