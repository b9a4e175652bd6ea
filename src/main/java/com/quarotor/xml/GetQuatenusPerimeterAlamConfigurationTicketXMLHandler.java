/*
 * Specializes the ticket alarm handler for perimeter alarms. It creates a
 * QuatenusPerimeterAlarmConfiguration for each element of that name and reads the circle fields
 * that the base class passes on.
 */
package com.quarotor.xml;

import android.content.Context;

import com.dornevan.xml.QuatenusEncryptedResult;
import com.quarotor.dal.MeasureUnit;
import com.quarotor.dal.QuatenusPerimeterAlarmConfiguration;

import java.util.List;

public class GetQuatenusPerimeterAlamConfigurationTicketXMLHandler<T extends QuatenusPerimeterAlarmConfiguration> extends GetQuatenusAlamConfigurationTicketXMLHandler<T> {

	public GetQuatenusPerimeterAlamConfigurationTicketXMLHandler(Context context, List<T> results, 
			QuatenusEncryptedResult encryptedResult) {
		super(context, results, encryptedResult);
	}

	@Override
	protected QuatenusPerimeterAlarmConfiguration getQuatenusAlarmConfiguration() {
		return new QuatenusPerimeterAlarmConfiguration(getContext());
	}

	@Override
	protected String getStartElementTag() {
		return "QuatenusPerimeterAlarmConfiguration";
	}

	@Override
	protected void parseExtra(String uri, String localName, String name) {
		// Unit comes from a numeric id through MeasureUnit.fromId, radius is read as a double, and
		// latitude and longitude are kept as text; other tags are ignored.
		if (localName.equals("ExtraDistanceTypeRadius")) {
			result.setMeasureUnit(MeasureUnit.fromId(getCurrentValueAsInt()));
		} else if (localName.equals("ExtraRadius")) {
			result.setRadius(getCurrentValueAsDouble());
		} else if (localName.equals("Latitude")) {
			result.setLatitude(getCurrentValueAsString());
		} else if (localName.equals("Longitude")) {
			result.setLongitude(getCurrentValueAsString());
		} 
	}

}
