/*
 * Reads WriteGeoObjectResult records into MobileGeoObjectWriteResult objects and appends them to
 * the caller's list, which startDocument clears. Each record start creates a new result, its
 * Details, SetStatus and GeoObjectId children fill it, and the record end adds it.
 */
package com.draroza.xml;

import android.util.Log;

import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.draroza.dal.MobileGeoObjectWriteResult;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetMobileGeoObjectWriteResultXMLHandler extends QuatenusDefaultHandler {
	MobileGeoObjectWriteResult result = null;
	List<MobileGeoObjectWriteResult> geoObjectResult = null;

	public GetMobileGeoObjectWriteResultXMLHandler(List<MobileGeoObjectWriteResult> geoObjectResult, QuatenusEncryptedResult encryptedResult) {
		super(encryptedResult);
		this.geoObjectResult = geoObjectResult;
	}
	
	@Override
	public void endMyElement(String namespaceURI, String localName, String qName) throws SAXException 
	{
		try 
		{
			if(localName.equals("WriteGeoObjectResult"))
			{
				this.geoObjectResult.add(result);
			} 
			else 
			{
				if (!valorActual.toString().equals(""))
				{
					// The status comes from an element named SetStatus. GeoObjectId goes through
					// Integer.valueOf, so non-integer text such as "7.0" throws, is logged below,
					// and leaves the id unset.
					if(localName.equals("Details"))
							result.setDetails(valorActual.toString().trim());
					else if(localName.equals("SetStatus"))
							result.setStatus(valorActual.toString().trim());
					else if(localName.equals("GeoObjectId"))
							result.setGeoObjectId(Integer.valueOf(valorActual.toString().trim()));
				}
			}
		} 
		catch (Exception ex) 
		{
			// Swallowing the error keeps the result in the list with the failed field unset.
			Log.i("Quatenus Error", ex.toString());
		}
		valorActual.delete(0, valorActual.length());
	}

	@Override
	public void startDocument() throws SAXException
	{
		super.startDocument();
		valorActual = new StringBuilder();
		this.geoObjectResult.clear();	
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException
	{
		valorActual.delete(0, valorActual.length());
		if (localName.equals("WriteGeoObjectResult"))
			result = new MobileGeoObjectWriteResult();
	}

}
