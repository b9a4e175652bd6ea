/*
 * Builds a paged GET URL for vehicle models of the fleet service, with optional company, device,
 * enabled and origin filters, and parses the XML reply into VehicleModel items. The constructor
 * passes no page callback but turns paging on, starting at page 0 with 300 items per page. getUrl
 * adds each filter only when it is present and writes the current page fields into the URL.
 */
package com.dornevan.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.dornevan.dal.VehicleModel;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.xml.GetVehiclesModelsXmlHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

public class GetVehiclesModelsLoader extends QuatenusWSGetLoader<VehicleModel>
{
	/**
	 * A null or empty array omits the filter; a null Boolean or Character omits its parameter.
	 */
	private final int[] mCompaniesId;
	private final int[] mDevicesIds;
	private final Boolean mIsEnabled;
	private final Character mOrigin;
	
	public GetVehiclesModelsLoader(int[] companiesId, int[] devicesIds, Boolean isEnabled, Character origin)
	{
		super();
		mCompaniesId = companiesId;
		mDevicesIds = devicesIds;
		mIsEnabled = isEnabled;
		mOrigin = origin;
		// The page number is set explicitly to 0, and pages are large at 300 models each.
		isPagingEnabled = true;
		pageNumber = 0;
		pageSize = 300;
	}

	@Override
	protected String getUrl(Context context, ApplicationPreferences prefs)
	{
		Uri.Builder builder = Uri.parse(prefs.getUrl() + "/Quatenus10/QDats/SrvGtiFleetGet.svc/GetVehiclesModels").buildUpon();
        if(mCompaniesId != null && mCompaniesId.length > 0) builder.appendQueryParameter("companyIds", String.valueOf(ArrayUtils.join(",", mCompaniesId)));
        if(mDevicesIds != null && mDevicesIds.length > 0) builder.appendQueryParameter("deviceIds", String.valueOf(ArrayUtils.join(",", mDevicesIds)));
        if(mIsEnabled != null) builder.appendQueryParameter("isEnabled", String.valueOf(mIsEnabled));
        // The origin filter goes out under the key vehiceModelOrigin, so an origin of 'A' is sent
        // as vehiceModelOrigin=A.
        if(mOrigin != null) builder.appendQueryParameter("vehiceModelOrigin", String.valueOf(mOrigin));
        // Page fields are read when the URL is built, so the URL reflects the page set at that
        // moment.
        builder.appendQueryParameter("currentPage", String.valueOf(pageNumber));
        builder.appendQueryParameter("pageSize", String.valueOf(pageSize));
        builder.appendQueryParameter("cultureInfo", QuatenusSystem.getCultureInfo());
        builder.appendQueryParameter("timezoneOffset", "UTC");
		return builder.build().toString();
	}
	
	@Override
	protected QuatenusDefaultHandler getXMLParser() 
	{
		return new GetVehiclesModelsXmlHandler(collection, new QuatenusEncryptedResult());
	}
}
