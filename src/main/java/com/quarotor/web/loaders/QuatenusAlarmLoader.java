package com.quarotor.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.web.loaders.QuatenusWSSecureGetLoader;
import com.quarotor.dal.QuatenusAlarmConfiguration;

import java.util.ArrayList;

/**
 * Cargador que recibe datos de alarms tal como se devuelven desde el WS, y los deja en un objeto QuatenusPerimeterAlarmConfiguration/QuatenusActivityAlarmConfiguration.
 * Las opciones a leer están serializadas, así que llegado el momento se llene la lista collection, hay que volcar estos datos 
 * en el objeto dal.
 */
public abstract class QuatenusAlarmLoader<T extends QuatenusAlarmConfiguration> extends QuatenusWSSecureGetLoader<T> {

	/**
	 * This is the dal object given by the caller. It is read for its alarm type when building the
	 * URL, and onPostLoad overwrites it in place, so the caller sees the loaded values without
	 * getting a new object.
	 */
	protected T alarm;

	/**
	 * Constructor. En ese momento se indica el alarm (la alarm en el objeto dal) que se quiere leer, a través de su id
	 * @param context
	 * @param alarm T extends QuatenusAlarmConfiguration pendiente de rellenar, y se puede, por ejemplo,
	 * inicializar alguna otra propiedad basada en el tipo de alarm: ahora solo se obtiene el getAlarmType()
	 * para usarlo en getUrl
	 */
	public QuatenusAlarmLoader(Context context, T alarm) {
		this.context = context;
		// The list starts empty, so onPostLoad's size check is false until a parse adds something.
		collection = new ArrayList<T>();
		this.alarm = alarm;
	}
	
	/**
	 * Construye la URL de GetEventsForMobileApplication, filtrando por el dispositivo actual y el tipo de alarm.
	 */
	@Override
	protected String getUrl(Context context, ApplicationPreferences prefs) {
		// The device id comes from the app-specific preferences, while the company, zone and base
		// URL come from the generic prefs passed in.
		MyCarApplicationPreferences myCarPrefs = MyCarApplicationPreferences.getInstance(context);
		Uri.Builder uri = Uri.parse(prefs.getUrl() + "/quatenus10/QDats/SrvEventsGet.svc/GetEventsForMobileApplication").buildUpon();
		
		/* Se añaden todos los parámetros: los resto son los mismos para todas las alarms en este método getLoader */
		uri.appendQueryParameter("filter", "");
		// Uri.Builder encodes each value, so spaces in the zone id need no manual replacement
		// here, unlike the loaders that build their URL with String.format.
		uri.appendQueryParameter("timeZoneOffset", prefs.getTimeZoneId());
		uri.appendQueryParameter("cultureInfo", QuatenusSystem.getCultureInfo());
		uri.appendQueryParameter("companyIds", String.valueOf(prefs.getCompanyId()));
		uri.appendQueryParameter("devicesIds", String.valueOf(myCarPrefs.getCurrentDeviceId()));
		uri.appendQueryParameter("currentPage", "");
		uri.appendQueryParameter("pageSize", "");
		uri.appendQueryParameter("sortColumnName", "");
		uri.appendQueryParameter("sortDirection", "");
		// This is the only parameter that varies between alarm subclasses. A null alarm or alarm
		// type here throws before any request is made.
		uri.appendQueryParameter("alarmType", String.valueOf(alarm.getAlarmType().getId()));

		return uri.build().toString();
		
	}

	@Override
	protected void onPostLoad() {
		// The empty check covers failed loads (a bad URL, no connection): the dal object is left
		// unchanged.
		super.onPostLoad();
		/* Si se carga, pasa los datos de collection al objeto dal.
		 * Si no se carga (falla getUlr, no hay conexión, etc) entonces collection.size() = 0 y no pasa nada,
		 * y el objeto dal queda intacto */
		if (collection.size()>0)
			alarm.copy(collection.get(0));
	}
	
}
