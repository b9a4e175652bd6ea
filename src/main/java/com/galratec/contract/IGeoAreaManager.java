/*
 * Sets out the operations for geo areas: syncing them to the local database, looking one up by ID,
 * downloading images through IQmxImageDownloaded, and opening a picker that answers through
 * IGeoAreaPicked.
 */
package com.galratec.contract;

import android.content.Context;

import com.dornevan.contract.IQmxImageDownloaded;
import com.galratec.contract.dal.GeoAreaShort;

public interface IGeoAreaManager
{
	// LOCAL DATA BASE
	int syncGeoAreas(Context context, int companyId);
	int syncGeoAreas(Context context);

	public GeoAreaShort getGeoArea(Context context, int geoAreaId);

	// DOWNLOADERS
	void getImage(Context context, String imagePath, IQmxImageDownloaded callback);
	void getImage(Context context, int imageId, IQmxImageDownloaded callback, Object extra);

	// GEOAREA PICKER
	void pickGeoArea(Context context, int merchantId, IGeoAreaPicked callback);
	void pickGeoArea(Context context, IGeoAreaPicked callback);
}
