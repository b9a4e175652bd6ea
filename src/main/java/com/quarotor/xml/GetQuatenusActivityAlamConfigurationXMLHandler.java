package com.quarotor.xml;

import android.content.Context;

import com.dornevan.xml.QuatenusEncryptedResult;
import com.quarotor.dal.QuatenusActivityAlarmConfiguration;

import java.util.List;

/**
 * Parsea datos de perimeter de tipo activity tal como se devuelven desde el WS, y los deja en un objeto QuatenusActivityAlarmConfiguration.
 * Las opciones están serializadas, así que llegado el momento se llene la lista results, hay que volcar estos datos 
 * en el objeto dal.
 */
public class GetQuatenusActivityAlamConfigurationXMLHandler extends GetQuatenusAlamConfigurationXMLHandler<QuatenusActivityAlarmConfiguration> {
	
	public GetQuatenusActivityAlamConfigurationXMLHandler(Context context, List results, QuatenusEncryptedResult encryptedResult) {
		super(context, results, encryptedResult);
	}

	@Override
	protected void parseExtra(String uri, String localName, String name) {
		// The comparison is case-sensitive. Boolean.valueOf gives false for any text other than
		// "true" in any case, so unexpected values disable automatic mode.
		if (localName.equals("ExtraAlarmIsAutomatic")) {
			result.setAlarmIsAutomatic(Boolean.valueOf(this.valorActual.toString().trim()));
		} 
	}

	@Override
	protected QuatenusActivityAlarmConfiguration getQuatenusAlarmConfiguration() {
		return new QuatenusActivityAlarmConfiguration(getContext());
	}

	
}
