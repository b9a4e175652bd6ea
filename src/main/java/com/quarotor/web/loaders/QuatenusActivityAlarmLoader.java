package com.quarotor.web.loaders;

import android.content.Context;

import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.quarotor.dal.QuatenusActivityAlarmConfiguration;
import com.quarotor.xml.GetQuatenusActivityAlamConfigurationXMLHandler;

/**
 * Cargador que recibe datos de Activity tal como se devuelven desde el WS, y los deja en un objeto QuatenusActivityAlarmConfiguration.
 * Las opciones a leer están serializadas, así que llegado el momento se llene la lista collection, hay que volcar estos datos 
 * en el objeto dal.
 */
public class QuatenusActivityAlarmLoader extends QuatenusAlarmLoader<QuatenusActivityAlarmConfiguration> {

	

	/**
	 * Constructor. En ese momento se indica el alarm (la alarm en el objeto dal) que se quiere leer.
	 * @param context
	 * @param alarm QuatenusActivityAlarmConfiguration pendiente de rellenar, y se puede, por ejemplo,
	 * inicializar alguna otra propiedad basada en el tipo de alarm: ahora solo se obtiene el getAlarmType()
	 * para usarlo en getUrl
	 */
	public QuatenusActivityAlarmLoader(Context context, QuatenusActivityAlarmConfiguration alarm) {
		super(context, alarm);
	}

	@Override 
	protected QuatenusDefaultHandler getXMLParser(QuatenusEncryptedResult encryptedResult) {
		// Builds the parser that fills collection from the response. The handler clears collection
		// at the start of each document, so a repeated load never keeps stale entries.
		return new GetQuatenusActivityAlamConfigurationXMLHandler(context, collection, encryptedResult);
	}
	
	@Override
	protected void onPostLoad() {
		// Only the first entry is copied into the dal object. Any further entries in collection
		// are ignored, and with an empty list the object passed to the constructor stays as it
		// was.
		super.onPostLoad();
		/* Si se carga, pasa los datos de collection al objeto dal.
		 * Si no se carga (falla getUlr, no hay conexión, etc) entonces collection.size() = 0 y no pasa nada,
		 * y el objeto dal queda intacto */
		if (collection.size()>0)
			alarm.copy(collection.get(0));
	}
	
}
