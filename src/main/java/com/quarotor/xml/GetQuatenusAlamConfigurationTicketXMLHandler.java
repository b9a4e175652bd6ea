package com.quarotor.xml;

import android.content.Context;

import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.quarotor.dal.QuatenusActivityAlarmConfiguration;
import com.quarotor.dal.QuatenusAlarmConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Clase abstracta para parsear datos de alarm tal como se devuelven desde el WS, y los deja en un objeto 
 * QuatenusAlarmConfiguration (o derivados).
 */
public abstract class GetQuatenusAlamConfigurationTicketXMLHandler<T extends QuatenusAlarmConfiguration> extends QuatenusDefaultHandler {
	protected T result = null;
	private List<T> results = null;
	private Context context = null;
	
	public GetQuatenusAlamConfigurationTicketXMLHandler(Context context, List<T> results, QuatenusEncryptedResult encryptedResult) {
		super(encryptedResult);
		this.context = context;
		this.results = results;
	}
	
	protected Context getContext() {
		return context;
	}
	
	@Override
	public void endMyElement(String uri, String localName, String name)
			throws SAXException {
		
		// A result is added only when its wrapper element closes. A document cut off before that
		// adds nothing.
		if (localName.equals(getStartElementTag())) {
			results.add(result);
		} else {
			// Empty elements keep the value set by clear(), so a missing field is never parsed as
			// 0 or false.
			if (valorActual.toString().equals("")) {
				return;
			}
			if (localName.equals("DeviceId")) {
				// Integer.valueOf throws NumberFormatException on non-numeric text, and that stops
				// the parse.
				result.setDeviceId(Integer.valueOf(this.valorActual.toString().trim()));
			} else if (localName.equals("IsEnabled")) {
				result.setEnabled(Boolean.valueOf(this.valorActual.toString().trim()));
			} else if (localName.equals("SendSMS")) {
				result.setSendBySms(Boolean.valueOf(this.valorActual.toString().trim()));
			} else if (localName.equals("SendEmail")) {
				result.setSendByEmail(Boolean.valueOf(this.valorActual.toString().trim()));
			} else if (localName.equals("OnlyFirstEvent")) {
				result.setStopFirstEvent(Boolean.valueOf(this.valorActual.toString().trim()));
			} else if (localName.equals("ExtraAlarmIsAutomatic")) {
				// The cast happens only after the type check, so alarm types other than activity
				// ignore this tag instead of failing.
				if (result.getAlarmType() == QuatenusAlarmConfiguration.AlarmType.ACTIVITY)
					((QuatenusActivityAlarmConfiguration)result).setAlarmIsAutomatic(Boolean.valueOf(this.valorActual.toString().trim()));
			} else if (localName.equals("EmailList")) {
				try {
					// The content is a JSON array of strings, for example ["a@x","b@x"], which
					// becomes a two-element list.
					result.setEmailListString(jsonStringToArray(valorActual.toString()));
				} catch (JSONException e) {
					/* Si no puede convertirse el XML a una lista, deja la lista anterior como estaba. 
					 * En principio no debería pasar, pero si acaso mucho más adelante para corregirlo se podría
					 * hacer que result.setEmailListString(null), 
					 * pero no sirve de mucho si los cambios se hacen en el servidor
					 * */
				}
			} else if (localName.equals("SMSList")) {
				try {
					result.setPhoneNumberList(jsonStringToArray(valorActual.toString()));
				} catch (JSONException e) {
					/* Si no puede convertirse el XML a una lista, deja la lista anterior como estaba. 
					 * En principio no debería pasar, pero si acaso mucho más adelante para corregirlo se podría
					 * hacer que result.setPhoneNumberList(null), 
					 * pero no sirve de mucho si los cambios se hacen en el servidor
					 * */
				}
			} else {
				parseExtra(uri, localName, name);
			}
		}

	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		valorActual = new StringBuilder();
		// Clears the caller's list, so its contents are only what this document provides.
		results.clear();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		// The text buffer is reset at each element start, so valorActual holds only the text of
		// the innermost element being read.
		this.valorActual.delete(0, this.valorActual.length());
		if (localName.equals(getStartElementTag())) {
			result = getQuatenusAlarmConfiguration();
			// Resets the new instance to known defaults before any of its fields are set.
			result.clear();
		}
	}
	
	List<String> jsonStringToArray(String jsonString) throws JSONException {
		List<String> result = new ArrayList<String>();
		// Throws JSONException on any text that is not a JSON array. Callers catch it and keep the
		// previous list.
		JSONArray jArray = new JSONArray(jsonString);
		for (int i = 0; i < jArray.length(); i++) {
		    result.add(jArray.getString(i));
		}
		return result;
	}
	
	protected abstract String getStartElementTag();
	
	protected abstract void parseExtra(String uri, String localName, String name);
	
	protected abstract <T extends QuatenusAlarmConfiguration> T getQuatenusAlarmConfiguration();

	
}
