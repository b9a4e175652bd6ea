/*
 * Fills an SOS info object with the current device's IMEI, its last reported position, speed,
 * heading and satellite count, and the phone's own location. The device and its last location each
 * come from a ticket loader keyed on the current device id from preferences. The phone position
 * comes from the location manager. The context serves as the web-service result listener only when
 * it implements that interface; otherwise null is passed.
 */
package com.dornevan.mycarbase.dal;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.dornevan.dal.QuatenusDevice;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.mycarbase.ticket.loaders.QuatenusDeviceTicketLoader;
import com.dornevan.mycarbase.ticket.loaders.QuatenusLastDeviceLocationTicketLoader;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.GeoUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.zenverio.R;
import com.talvovik.dal.IQuatenusSosInfoLoader;
import com.talvovik.dal.QuatenusSosInfo;

import java.util.ArrayList;

/**
 * MyCar instance of IQuatenusSosInfoLoader 
 *
 */
public class QuatenusMyCarSosInfoLoader implements IQuatenusSosInfoLoader {

	@Override
	public void loader(Context context, QuatenusSosInfo sosInfo, LocationManager locationManager) {
		QuatenusWSUtils.onWebServiceResult onWebServiceResult = null;

		if (context instanceof QuatenusWSUtils.onWebServiceResult)
			onWebServiceResult = (QuatenusWSUtils.onWebServiceResult) context;

		QuatenusDevice device = new QuatenusDevice();
		QuatenusLocationWithUI locationWithUI = new QuatenusLocationWithUI();

		QuatenusDeviceTicketLoader deviceLoader = new QuatenusDeviceTicketLoader(MyCarApplicationPreferences.getInstance(context).getCurrentDeviceId(),device);
		deviceLoader.load(context, ApplicationPreferences.getInstance(context), onWebServiceResult);

		QuatenusLastDeviceLocationTicketLoader locationLoader = new QuatenusLastDeviceLocationTicketLoader(MyCarApplicationPreferences.getInstance(context).getCurrentDeviceId(),
				MyCarApplicationPreferences.getInstance(context).isRedundanteData());
		
		ArrayList<QuatenusLocation> locations = locationLoader.load(context, ApplicationPreferences.getInstance(context), onWebServiceResult);
	
		// When no locations come back, the no-argument QuatenusLocationWithUI created above
		// supplies the device values.
		if (locations.size() > 0)
			locationWithUI = new QuatenusLocationWithUI(locations.get(0));

		Location myLocation = GeoUtils.getMyLocation(locationManager);

		// When there is no phone fix, an empty Location whose provider name comes from a string
		// resource takes its place, so the copy below always has a source.
		if (myLocation == null)
			myLocation = new Location(context.getString(R.string.quatenus));

		// Copying the phone location carries over its provider, time and accuracy; only position,
		// speed and bearing are replaced for the device.
		Location deviceLocation = new Location(myLocation);
		deviceLocation.setLatitude(locationWithUI.getLatitude());
		deviceLocation.setLongitude(locationWithUI.getLongitude());
		deviceLocation.setSpeed(locationWithUI.getSpeed());
		deviceLocation.setBearing(locationWithUI.getHeading());

		sosInfo.setDeviceLocation(deviceLocation);
		sosInfo.setMyLocation(myLocation);
		// The IMEI is read from the device object that deviceLoader was given.
		sosInfo.setImei(device.getImei());
		sosInfo.setSatellites(locationWithUI.getGspSatelliteCount());
	}
}
