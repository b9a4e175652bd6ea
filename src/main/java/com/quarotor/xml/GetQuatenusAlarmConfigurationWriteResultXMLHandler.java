/*
 * Parses the response to an alarm write into QuatenusAlarmWriteResult objects. Each
 * SetEventForMobileApplicationResult element opens a new result, and its Details, SetStatus,
 * EventId and Operation children fill it. When the element ends, the result is added to the list
 * passed in, which startDocument empties first.
 */
package com.quarotor.xml;

import android.util.Log;

import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.quarotor.dal.QuatenusAlarmWriteResult;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetQuatenusAlarmConfigurationWriteResultXMLHandler extends QuatenusDefaultHandler {
	
	QuatenusAlarmWriteResult result = null;
	// Seguramente solo hay un resultado por cada consulta de perimeter: una lista como mucho de 1. Pero queda más versátil
	List<QuatenusAlarmWriteResult> alarmResults = null;
	
	public GetQuatenusAlarmConfigurationWriteResultXMLHandler(List<QuatenusAlarmWriteResult> alarmResults, QuatenusEncryptedResult encryptedResult) {
		super(encryptedResult);
		this.alarmResults = alarmResults;
	}

	@Override
	public void endMyElement(String uri, String localName, String name)
			throws SAXException {
		// Any exception while reading a value, such as a non-numeric EventId, is logged and
		// parsing goes on, so that field simply stays unset.
		try {
			if (localName.equals("SetEventForMobileApplicationResult")) {
				alarmResults.add(result);
			} else {
				if (valorActual.toString().equals("")) {
					return;
				}
				if (localName.equals("Details")) {
					result.setDetails(this.valorActual.toString().trim());
				} else if (localName.equals("SetStatus")) {
					result.setStatus(this.valorActual.toString().trim());
				} else if (localName.equals("EventId")) {
					result.setEventId(Integer.valueOf(this.valorActual.toString().trim()));
				} else if (localName.equals("Operation")) {
					// Only the first character of the text is kept; for example, text U gives the
					// char 'U'.
					result.setOperation(this.valorActual.charAt(0));
				}
			}
			
		} catch (Exception e) {
			Log.i("Quatenus Error", e.toString());
		}
		// Borra el valor actual y se queda uno vacío:
		valorActual.delete(0, valorActual.length());
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		valorActual = new StringBuilder();
		alarmResults.clear();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		// Clearing the buffer here, and again after each element ends, keeps one element's text
		// out of the next.
		this.valorActual.delete(0, this.valorActual.length());
		if (localName.equals("SetEventForMobileApplicationResult")) {
			result = new QuatenusAlarmWriteResult();
		}
	}
}
