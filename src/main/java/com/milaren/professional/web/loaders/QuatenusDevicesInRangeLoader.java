/*
 * Fetches the devices within a given distance of a reference point from a secured web service.
 * getUrl builds the request from the stored point and range plus preference values, and
 * getXMLParser hands the inherited collection to a handler that fills it from the response.
 */
package com.milaren.professional.web.loaders;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.LocalizedNumber;
import com.dornevan.web.loaders.QuatenusWSSecureGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.milaren.professional.dal.QuatenusDeviceLocationInRange;
import com.milaren.professional.utils.RadarConstants;
import com.milaren.professional.utils.ServerConstants;
import com.milaren.professional.xml.GetDeviceLocationInRangeXMLHandler;

import java.util.ArrayList;
import java.util.Locale;

public class QuatenusDevicesInRangeLoader extends QuatenusWSSecureGetLoader<QuatenusDeviceLocationInRange> {

	float referenceLatitude;
	float referenceLongitude;
    int range;

	public QuatenusDevicesInRangeLoader(float referenceLatitude, float referenceLongitude, int range) {
        super();
		// The handler from getXMLParser adds parsed records to this list, so it must exist before
		// any response is parsed.
		collection = new ArrayList<QuatenusDeviceLocationInRange>();
		this.referenceLatitude = referenceLatitude;
        this.referenceLongitude = referenceLongitude;
        this.range = range;
	}

    @Override
    protected String getUrl(Context context, ApplicationPreferences prefs) {

        // Coordinates are formatted by LocalizedNumber rather than by the format string, then
        // inserted as text.
        String latitude= LocalizedNumber.getInstance().writerFormat(referenceLatitude, 12);
        String longitude= LocalizedNumber.getInstance().writerFormat(referenceLongitude, 12);

    	// Locale.US keeps %d output in plain ASCII digits. With range 100 the query carries
    	// maxRange=100&rangeUnits=KILOMETERS, and the paging parameters are sent empty. Only
    	// spaces in the time zone id are escaped.
    	String output = String.format(Locale.US,
    			"%s%s" +
    			"?timeZoneOffset=%s" +
    			"&cultureInfo=%s" +
    			"&companyIds=%d" +
    			"&latitude=%s" +
    			"&longitude=%s" +
    			"&maxRange=%d" +
    			"&rangeUnits=%s" +
                "&currentPage=" +
                "&pageSize=" +
                "&isEnabled=true",
    			prefs.getUrl(),
    			ServerConstants.srv_devices_in_range_get,
    			prefs.getTimeZoneId().replace(" ", "%20"),
    			QuatenusSystem.getCultureInfo(),
    			prefs.getCompanyId(),
    			latitude,
    			longitude,
    			range,
                RadarConstants.RANGE_UNITS_KM
    			);
    	
    	return output;
    }

    @Override
	protected QuatenusDefaultHandler getXMLParser(QuatenusEncryptedResult result) {
		return new GetDeviceLocationInRangeXMLHandler(collection, result);
	}

}
