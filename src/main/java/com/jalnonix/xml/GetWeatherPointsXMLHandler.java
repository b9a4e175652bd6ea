/*
 * SAX handler that turns a weather point response into QuatenusWeatherPoint objects appended to a
 * list owned by the caller. startDocument empties that list and resets the text buffer
 * valorActual. startElement clears the buffer and creates a new object at each WeatherPoint tag.
 * endMyElement assigns the collected text to the matching field when a child tag closes, then adds
 * the object to the list when WeatherPoint closes. Field values therefore depend on the start,
 * text and end order of SAX events, and the buffer is emptied at both element boundaries.
 */
package com.jalnonix.xml;

import com.dornevan.utils.LocalizedNumber;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.jalnonix.dal.QuatenusWeatherPoint;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetWeatherPointsXMLHandler extends QuatenusDefaultHandler {
	
	QuatenusWeatherPoint weatherPoint = null;
	/**
	 * This is the same list instance the loader reads, so clearing and adding here are visible to
	 * it without any copy.
	 */
	List<QuatenusWeatherPoint> weatherPoints = null;
	

	public GetWeatherPointsXMLHandler(List<QuatenusWeatherPoint> weatherPoints, QuatenusEncryptedResult encryptedResult) {
		super(encryptedResult);
		this.weatherPoints = weatherPoints;
	}

	@Override
	public void endMyElement(String uri, String localName, String name) throws SAXException {
		if (localName.equals("WeatherPoint")) {
			// The object built since the last WeatherPoint start tag is added as-is, so every
			// field set by the child tags before this point is kept.
			weatherPoints.add(weatherPoint);
		}else if (valorActual.length() > 0) {
			if (localName.equals("Altitude")) {
				// Decimal fields are parsed through LocalizedNumber.readerParse and narrowed to
				// float.
				weatherPoint.setAltitude(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
			}else if (localName.equals("ApparentTemperature")) {
				weatherPoint.setApparentTemperature(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
			}else if (localName.equals("AtmosphericPressure")) {
				weatherPoint.setAtmosphericPressure(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
			}else if (localName.equals("City")) {
				// Text fields are stored trimmed, with no further parsing.
				weatherPoint.setCity(valorActual.toString().trim());
			}else if (localName.equals("CloudCover")) {
				weatherPoint.setCloudCover(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
			}else if (localName.equals("CountryId")) {
				// Integer fields use Integer.parseInt, which throws NumberFormatException on text
				// such as 12.5; the same applies to GeoWeatherCacheId, ImageType, Visibility and
				// WindSpeed.
				weatherPoint.setCountryId(Integer.parseInt(valorActual.toString().trim()));
			}else if (localName.equals("Description")) {
				weatherPoint.setDescription(valorActual.toString().trim());
			}else if (localName.equals("DewPoint")) {
				weatherPoint.setDewPoint(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
			}else if (localName.equals("GeoWeatherCacheId")) {
				weatherPoint.setGeoWeatherCacheId(Integer.parseInt(valorActual.toString().trim()));
			}else if (localName.equals("Humidity")) {
				weatherPoint.setHumidity(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
			}else if (localName.equals("ImageLink")) {
				weatherPoint.setImageLink(valorActual.toString().trim());
			}else if (localName.equals("ImageType")) {
				weatherPoint.setImageType(Integer.parseInt(valorActual.toString().trim()));
			}else if (localName.equals("IsEnabled")) {
				// Only the exact lowercase text true enables the point; True or 1 leave it false.
				weatherPoint.setEnabled(valorActual.toString().trim().equals("true"));
			}else if (localName.equals("Latitude")) {
				weatherPoint.setLatitude(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
			}else if (localName.equals("Longitude")) {
				weatherPoint.setLongitude(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
			}else if (localName.equals("ObservationDate")) {
				weatherPoint.setObservationDate(valorActual.toString().trim());
			}else if (localName.equals("Origin")) {
				weatherPoint.setOrigin(valorActual.toString().trim());
			}else if (localName.equals("PostalCode")) {
				weatherPoint.setPostalCode(valorActual.toString().trim());
			}else if (localName.equals("Precipitation")) {
				weatherPoint.setPrecipitation(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
			}else if (localName.equals("RealFeelTemperature")) {
				weatherPoint.setRealFeelTemperature(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
			}else if (localName.equals("ShortText")) {
				weatherPoint.setShortText(valorActual.toString().trim());
			}else if (localName.equals("Temperature")) {
				weatherPoint.setTemperature(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
			}else if (localName.equals("UVIndex")) {
				weatherPoint.setUVIndex(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
			}else if (localName.equals("UpdatedDate")) {
				weatherPoint.setUpdatedDate(valorActual.toString().trim());
			}else if (localName.equals("Visibility")) {
				weatherPoint.setVisibility(Integer.parseInt(valorActual.toString().trim()));
			}else if (localName.equals("WindChill")) {
				weatherPoint.setWindChill(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
			}else if (localName.equals("WindGusts")) {
				weatherPoint.setWindGusts(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
			}else if (localName.equals("WindHeading")) {
				weatherPoint.setWindHeading(valorActual.toString().trim());
			}else if (localName.equals("WindSpeed")) {
				weatherPoint.setWindSpeed(Integer.parseInt(valorActual.toString().trim()));
			}
		}
		// Clearing after every end tag keeps text that follows one element from being appended to
		// the next element's value.
		valorActual.delete(0, valorActual.length());
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// A fresh buffer is created for each document, and clearing the shared list means a reused
		// handler drops the results of an earlier parse.
		valorActual = new StringBuilder();
		weatherPoints.clear();
	}

	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
		// Clearing at each start tag discards whitespace gathered since the previous tag, for
		// example indentation, so only the element's own text is parsed.
		valorActual.delete(0, valorActual.length());

		if (localName.equals("WeatherPoint")) {
			// A new object is created for each WeatherPoint, so the entries in the list never
			// share field values.
			weatherPoint = new QuatenusWeatherPoint();
		}
	}
}
