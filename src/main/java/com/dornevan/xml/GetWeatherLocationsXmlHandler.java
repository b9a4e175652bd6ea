/*
 * Builds a caller-supplied list of WeatherLocation objects. Each result or weatherLocation element
 * opens a new object at its start, and leaf elements closing inside it set its name, country,
 * region and coordinates. Its end appends the object to the list. The list is emptied and the text
 * buffer replaced at document start.
 */
package com.dornevan.xml;

import com.dornevan.weather.WeatherLocation;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetWeatherLocationsXmlHandler extends QuatenusDefaultHandler {

	WeatherLocation wLocation = null;
	List<WeatherLocation> weatherLocList = null;

	public GetWeatherLocationsXmlHandler(List<WeatherLocation> weatherLocList, QuatenusEncryptedResult encryptionResult) {
		super(encryptionResult);
		this.weatherLocList = weatherLocList;
		this.wLocation = new WeatherLocation();
	}

	@Override
	public void endMyElement(String namespaceURI, String localName, String qName) throws SAXException {
		
		// Both wrapper tags are treated alike, so either response shape yields one list entry per
		// wrapper.
		if (localName.equals("result") || localName.equals("weatherLocation")) {
			weatherLocList.add(wLocation);
		}
		else
		{

			if (!valorActual.toString().equals("")) {

					if (localName.equals("areaName")) {
						wLocation.setAreaName(valorActual.toString().trim());
					} else if (localName.equals("country")) {
						wLocation.setCountry(valorActual.toString().trim());
					} else if (localName.equals("region")) {
						wLocation.setRegion(valorActual.toString().trim());
					} else if (localName.equals("latitude")) {
						// Coordinates go through Double.parseDouble, so non-numeric text throws
						// NumberFormatException out of the parse.
						wLocation.setLatitude(Double.parseDouble(valorActual.toString().trim()));
					} else if (localName.equals("longitude")) {
						wLocation.setLongitude(Double.parseDouble(valorActual.toString().trim()));
					} 
					
			}
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		
		valorActual = new StringBuilder();
		weatherLocList.clear();
	}

	@Override
	public void startElement(String uri, String localName, 	String qName, Attributes attrs) throws SAXException {
		
		// Emptying at each start keeps a leaf's value free of text from earlier siblings.
		valorActual.delete(0, valorActual.length());
		
		if (localName.equals("result") || localName.equals("weatherLocation")) {
			wLocation = new WeatherLocation();
		}

	}

}
