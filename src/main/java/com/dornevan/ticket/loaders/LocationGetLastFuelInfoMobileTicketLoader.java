/*
 * Caches the latest fuel readings for a company, a set of devices and a set of locations.
 * loadWebService passes all three to LocationGetLastFuelInfoMobileLoader, which fills the shared
 * collection, and serializeCollection writes that list under a GetLastFuelInfoMobileResult
 * element. Because two of the inputs are arrays, getParentId folds everything into one hashed
 * number so that each combination gets its own cache slot.
 */
package com.dornevan.ticket.loaders;

import android.content.Context;

import com.dornevan.dal.LastFuelInfo;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.ticket.QuatenusTicketLoader;
import com.dornevan.ticket.TicketConstants;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.loaders.LocationGetLastFuelInfoMobileLoader;
import com.dornevan.xml.LastFuelInfoXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public class LocationGetLastFuelInfoMobileTicketLoader extends QuatenusTicketLoader<LastFuelInfo>  {
	private final int mCompanyId;
	private final int[] mDeviceIds;;
	private final long[] mLocationIds;
	public LocationGetLastFuelInfoMobileTicketLoader(  int companyId, int[] deviceIds, long[] locationIds) {
		mCompanyId = companyId;
		mDeviceIds = deviceIds;
		// The arrays are stored by reference and not copied, so changing them in the caller later
		// alters both the request and the cache key.
		mLocationIds = locationIds;
	}

	@Override
	protected void loadWebService(Context context,
			ApplicationPreferences preferences, QuatenusWSUtils.onWebServiceResult result) {
		 new LocationGetLastFuelInfoMobileLoader(mCompanyId, mDeviceIds, mLocationIds)
				 .load(context, preferences, collection, result);
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new LastFuelInfoXMLHandler(collection,new QuatenusEncryptedResult());
	}

	@Override
	protected long getParentId() {
		// Builds a text key from the company id, the letter c, the joined device ids, the letter d
		// and the joined location ids; the strings a and b are what ArrayUtils.join receives with
		// each array.
		String key =  String.valueOf(mCompanyId)+"c"+
		ArrayUtils.join("a", mDeviceIds)+"d"+
		ArrayUtils.join("b", mLocationIds)
		;
		// String.hashCode gives a 32-bit int that is widened to long, so two different id
		// combinations can land on the same slot.
		return key.hashCode();
	}
	@Override
	protected void serializeCollection(XmlSerializer serializer) throws IllegalArgumentException, IllegalStateException, IOException {
		serializer.startTag("", "GetLastFuelInfoMobileResult"); //$NON-NLS-1$
		for (LastFuelInfo data: collection) {
			data.getXml(serializer);
		}
		serializer.endTag("", "GetLastFuelInfoMobileResult");	
	}
	
	@Override
	protected int getCacheExpireSeconds() {
		// 60*60*24*7 = 604800 seconds, one week.
		return 60*60*24*7;
	}

	@Override
	protected long getCacheId() {
		return TicketConstants.TIID_LAST_FUEL_INFO_MOBILE;
	}


	

}
