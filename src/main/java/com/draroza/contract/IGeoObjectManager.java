/*
 * Sets out the operations for geo objects: syncing them to the local database for a company or the
 * default one, looking one up by ID, downloading images by path or ID through a callback, and
 * opening pickers. A picker reports its choice through IGeoObjectPicked.
 */
package com.draroza.contract;

import android.content.Context;

import com.dornevan.contract.IQmxImageDownloaded;
import com.draroza.contract.dal.GeoObjectShort;

public interface IGeoObjectManager
{
	// LOCAL DATA BASE
	int syncGeoObjects(Context context, int companyId);
	int syncGeoObjects(Context context);

	public GeoObjectShort getGeoObject(Context context, int geoObjectId);

	// DOWNLOADERS
	void getImage(Context context, String imagePath, IQmxImageDownloaded callback);
	void getImage(Context context, int imageId, IQmxImageDownloaded callback, Object extra);

	// GEOOBJECT PICKER
	void pickGeoObject(Context context, int merchantId, IGeoObjectPicked callback);
	void pickGeoObject(Context context, IGeoObjectPicked callback);
	void pickPointOfInterest(Context context, String placeName, IGeoObjectPicked callback);
}
