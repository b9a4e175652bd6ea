package com.quarotor.xml;

import android.content.Context;

import com.dornevan.xml.QuatenusEncryptedResult;
import com.quarotor.dal.MeasureUnit;
import com.quarotor.dal.QuatenusPerimeterAlarmConfiguration;

import java.util.List;

/**
 * Parsea datos de perimeter de tipo circle tal como se devuelven desde el WS, y los deja en un objeto QuatenusPerimeterAlarmConfiguration.
 * Las opciones están serializadas, así que llegado el momento se llene la lista results, hay que volcar estos datos 
 * en el objeto dal.
 */
public class GetQuatenusPerimeterAlamConfigurationXMLHandler extends GetQuatenusAlamConfigurationXMLHandler<QuatenusPerimeterAlarmConfiguration> {
	
	/**
	 * Handler for the event-based format. Its coordinate tags carry the Extra prefix, unlike the
	 * ticket format.
	 */
	public GetQuatenusPerimeterAlamConfigurationXMLHandler(Context context, List<QuatenusPerimeterAlarmConfiguration> results, 
			QuatenusEncryptedResult encryptedResult) {
		super(context, results, encryptedResult);
	}

	@Override
	protected void parseExtra(String uri, String localName, String name) {
		if (localName.equals("ExtraDistanceTypeRadius")) {
			// The unit id and the radius arrive as separate elements. Each is set on its own, in
			// whatever order they appear.
			result.setMeasureUnit(MeasureUnit.fromId(getCurrentValueAsInt()));
		} else if (localName.equals("ExtraRadius")) {
			result.setRadius(getCurrentValueAsDouble());
		} else if (localName.equals("ExtraLatitude")) {
			result.setLatitude(getCurrentValueAsString());
		} else if (localName.equals("ExtraLongitude")) {
			result.setLongitude(getCurrentValueAsString());
		}
	}

	@Override
	protected QuatenusPerimeterAlarmConfiguration getQuatenusAlarmConfiguration() {
		return new QuatenusPerimeterAlarmConfiguration(getContext());
	}
}
