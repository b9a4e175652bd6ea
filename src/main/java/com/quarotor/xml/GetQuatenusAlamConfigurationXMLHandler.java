/*
 * Parses the events web service response into alarm configurations through SAX callbacks, and
 * leaves subclasses to create the concrete object and read type-specific tags. startDocument
 * empties the shared results list. Each Event start creates and clears a new result, field tags
 * that close inside it set its properties, and each Event end composes the alarm and adds it to
 * results. Inside an EventActionGetEvent, the EventActionType and Objects values are held in two
 * fields until the action closes, and are then added as a receiver pair.
 */
package com.quarotor.xml;

import android.content.Context;

import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.quarotor.dal.QuatenusAlarmConfiguration;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Clase abstracta para parsear datos de alarm tal como se devuelven desde el WS, y los deja en un objeto 
 * QuatenusAlarmConfiguration (o derivados).
 */
public abstract class GetQuatenusAlamConfigurationXMLHandler<T extends QuatenusAlarmConfiguration> extends QuatenusDefaultHandler {
	
	protected T result = null;
	// Seguramente solo hay un resultado por cada consulta de perimeter: una lista como mucho de 1. Pero queda más versátil
	private List<T> results = null;
	private Context context = null;
	/**
	 * Both are reset to empty when an EventActionGetEvent opens, so a pair never carries values
	 * over from a previous action.
	 */
	private String currentActionType;
	private String currentReceiver;
	
	public GetQuatenusAlamConfigurationXMLHandler(Context context, List<T> results, QuatenusEncryptedResult encryptedResult) {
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
		// composeAlarm runs before the result is stored, after all of the event's field tags have
		// been applied.
		if (localName.equals("Event")) {
			result.composeAlarm();
			results.add(result);
		} else if (localName.equals("EventActionGetEvent")) {
			// A receiver pair is added only when both the action type and the receiver text are
			// non-empty; for example, an action with no Objects tag adds nothing.
			if (currentActionType != null && currentActionType != null && !currentReceiver.equals("") && !currentActionType.equals("")) {
				result.addReceivers(currentActionType, currentReceiver);
			}
		} else {
			// Empty text leaves the field's current value as it is and also skips parseExtra.
			if (valorActual.toString().equals("")) {
				return;
			}
			if (localName.equals("DevicesIds")) {
				result.setDeviceId(Integer.valueOf(this.valorActual.toString().trim()));
			} else if (localName.equals("IsEnabled")) {
				result.setEnabled(Boolean.valueOf(this.valorActual.toString().trim()));
			} else if (localName.equals("EmailUser")) {
				result.setCurrentUserEmail(this.valorActual.toString().trim());
			} else if (localName.equals("MobilePhoneNumberUser")) {
				result.setCurrentPhoneNumber(this.valorActual.toString().trim());
			} else if (localName.equals("LastUpdatedApplicationName")) {
				result.setLastUpdateApplicationName(this.valorActual.toString().trim());
			} else if (localName.equals("isEnabledChangedDateAsEpoch")) {
				result.setChangeDateEpoch(Long.valueOf(this.valorActual.toString().trim()));
			} else if (localName.equals("EventActionType")) {
				currentActionType = this.valorActual.toString().trim();
			} else if (localName.equals("Objects")) {
				currentReceiver = this.valorActual.toString().trim();
			} else if (localName.equals("AlarmFireOnlyOnce")) {
				result.setStopFirstEvent(Boolean.valueOf(this.valorActual.toString().trim()));
			} else {
				// Any tag not matched above goes to the subclass, which reads result and the
				// buffered text.
				parseExtra(uri, localName, name);
			}
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		valorActual = new StringBuilder();
		results.clear();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		// The text buffer is emptied at each element start, so endMyElement sees only the text
		// collected since the most recent start.
		this.valorActual.delete(0, this.valorActual.length());
		if (localName.equals("Event")) {
			result = getQuatenusAlarmConfiguration();
			result.clear();
		} else if (localName.equals("EventActionGetEvent")) {
			currentActionType = "";
			currentReceiver = "";
		} 
	}
	
	protected abstract void parseExtra(String uri, String localName, String name);
	
	protected abstract <T extends QuatenusAlarmConfiguration> T getQuatenusAlarmConfiguration();

}
