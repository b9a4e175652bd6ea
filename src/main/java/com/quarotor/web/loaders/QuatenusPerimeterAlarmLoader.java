package com.quarotor.web.loaders;

import android.content.Context;

import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.quarotor.dal.QuatenusPerimeterAlarmConfiguration;
import com.quarotor.xml.GetQuatenusPerimeterAlamConfigurationXMLHandler;

/**
 * Cargador que recibe datos de perimeter tal como se devuelven desde el WS, y los deja en un objeto QuatenusPerimeterAlarmConfiguration.
 * Las opciones a leer están serializadas, así que llegado el momento se llene la lista collection, hay que volcar estos datos 
 * en el objeto dal.
 */
public class QuatenusPerimeterAlarmLoader extends QuatenusAlarmLoader<QuatenusPerimeterAlarmConfiguration> {

	/**
	 * Constructor. En ese momento se indica el perimeter (el perimeter en el objeto dal) que se quiere leer.
	 * @param context
	 * @param perimeter QuatenusPerimeterAlarmConfiguration pendiente de rellenar, y se puede, por ejemplo,
	 * inicializar alguna otra propiedad basada en el tipo de perimeter: ahora solo se obtiene el getAlarmType()
	 * para usarlo en getUrl
	 */
	public QuatenusPerimeterAlarmLoader(Context context, QuatenusPerimeterAlarmConfiguration perimeter) {
		// The perimeter becomes the inherited alarm field, which getUrl reads for the alarm type.
		super(context, perimeter);
	}

	@Override 
	protected QuatenusDefaultHandler getXMLParser(QuatenusEncryptedResult encryptedResult) {
		// Uses the non-ticket handler, which groups results per Event element and reads perimeter
		// fields from tags with the Extra prefix.
		return new GetQuatenusPerimeterAlamConfigurationXMLHandler(context, collection, encryptedResult);
	}
	
	@Override
	protected void onPostLoad() {
		// Same copy-first-or-leave-untouched rule as the other alarm loaders.
		super.onPostLoad();
		/* Si se carga, pasa los datos de collection al objeto dal.
		 * Si no se carga (falla getUlr, no hay conexión, etc) entonces collection.size() = 0 y no pasa nada,
		 * y el objeto dal queda intacto */
		if (collection.size()>0)
			alarm.copy(collection.get(0));
	}

}
