/*
 * Fills a caller-supplied list of WeatherData from a SAX stream. startElement empties the shared
 * text buffer and opens a new WeatherData at each weather element. endMyElement copies each
 * finished leaf's text into either the current WeatherData or a single WeatherLocation, and the
 * closing weather element stamps that location onto the entry and appends it. The location object
 * is shared by every entry and is never reset during a parse, so location elements must close
 * before the weather elements that should carry them.
 */
package com.dornevan.xml;

import com.dornevan.enums.CountryIso3166Alpha2CodeEnum;
import com.dornevan.utils.LogUtils;
import com.dornevan.weather.WeatherData;
import com.dornevan.weather.WeatherLocation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetWeatherDataXmlHandler extends QuatenusDefaultHandler {

	/**
	 * Entry being filled; it is replaced at each weather start, so the constructor's instance is
	 * only written by leaf elements that close before any weather element opens.
	 */
	private WeatherData data = null;
	private List<WeatherData> weatherDataList = null;
	private WeatherLocation weatherLocation;


	public GetWeatherDataXmlHandler(List<WeatherData> weatherDataList, QuatenusEncryptedResult encryptionResult) {
		super(encryptionResult);
		this.weatherDataList = weatherDataList;
		this.data = new WeatherData();
		this.weatherLocation = new WeatherLocation();
	}

	
	@Override
	public void endMyElement(String namespaceURI, String localName, String qName) throws SAXException {
		
		// Location values are read at this moment, so location elements that close later do not
		// reach this entry.
		if (localName.equals("weather")) {

			data.setCountry(weatherLocation.getCountry());
			data.setAreaName(weatherLocation.getAreaName());
			data.setRegion(weatherLocation.getRegion());
			data.setLatitude(weatherLocation.getLatitude());
			data.setLongitude(weatherLocation.getLongitude());
			
			weatherDataList.add(data);
			
		}
		else
		{

			// Elements with no buffered text are skipped and keep their previous value; the
			// numeric branches parse the trimmed text and throw NumberFormatException out of the
			// parse on non-numeric content.
			if (!valorActual.toString().equals("")) {
					
				if (localName.equals("date")) {
					
					// Text not in year-month-day form is logged and leaves startDate unchanged
					// instead of aborting the parse.
					SimpleDateFormat formatoDeDate = new SimpleDateFormat("yyyy-MM-dd");
					try {
						Date fecha = formatoDeDate.parse(valorActual.toString().trim());
						data.setStartDate(fecha);
					} catch (ParseException error) {
						LogUtils.printException(error);
					}
					
				} else if (localName.equals("tempMaxC") || localName.equals("maxtempC") ) {
					data.setTempMaxC(Integer.parseInt(valorActual.toString().trim()));
				} else if (localName.equals("tempMinC") || localName.equals("mintempC") ) {
					data.setTempMinC(Integer.parseInt(valorActual.toString().trim()));
				} else if (localName.equals("tempMaxF") || localName.equals("maxtempF")) {
					data.setTempMaxF(Integer.parseInt(valorActual.toString().trim()));
				} else if (localName.equals("tempMinF") || localName.equals("mintempF")) {
					data.setTempMinF(Integer.parseInt(valorActual.toString().trim()));
				} else if (localName.equals("windspeedMiles")) {
					data.setWindspeedMiles(Integer.parseInt(valorActual.toString().trim()));
				} else if (localName.equals("windspeedKmph")) {
					data.setWindSpeedKmph(Integer.parseInt(valorActual.toString().trim()));
				} else if (localName.equals("winddirection")) {
					data.setWindDirection(valorActual.toString().trim());
				} else if (localName.equals("winddir16Point")) {
					data.setWindDir16Point(valorActual.toString().trim());
				} else if (localName.equals("winddirDegree")) {
					data.setWindDirDegree(Integer.parseInt(valorActual.toString().trim()));
				} else if (localName.equals("weatherCode")) {
					data.setWeatherCode(Integer.parseInt(valorActual.toString().trim()));
				} else if (localName.equals("weatherDesc")) {
					data.setDescription(valorActual.toString().trim());
				} else if (localName.startsWith("lang_")) {
					data.setDescriptionLocalized(valorActual.toString().trim());
				} else if (localName.equals("precipMM")) {
					data.setPrecipMM(Double.parseDouble(valorActual.toString().trim()));
				} else if (localName.equals("areaName")) {
					weatherLocation.setAreaName(valorActual.toString().trim());
				} else if (localName.equals("country")) {
					weatherLocation.setCountry(valorActual.toString().trim());
				} else if (localName.equals("region")) {
					weatherLocation.setRegion(valorActual.toString().trim());
				} else if (localName.equals("latitude")) {
					weatherLocation.setLatitude(Double.parseDouble(valorActual.toString().trim()));
				} else if (localName.equals("longitude")) {
					weatherLocation.setLongitude(Double.parseDouble(valorActual.toString().trim()));
				} else if (localName.equals("countryIso3166Alpha2CodeCode")) {
					// This branch reads the text through getCurrentValueAsString, which trims it
					// the same way the other branches do.
					data.setCountryIso3166Alpha2CodeEnum(CountryIso3166Alpha2CodeEnum.fromCode(getCurrentValueAsString()));
				} 
					
			}
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		
		// A fresh buffer and an emptied caller list let a second parse with the same handler start
		// clean; whatever the list held before is discarded.
		valorActual = new StringBuilder();
        weatherDataList.clear();
	}

	@Override
	public void startElement(String uri, String localName, 	String qName, Attributes attrs) throws SAXException {
		
		// Clearing at each start means a leaf's buffer holds only its own text when it closes.
		valorActual.delete(0, valorActual.length());
		
		if (localName.equals("weather")) {
			data = new WeatherData();
		}

	}

}
