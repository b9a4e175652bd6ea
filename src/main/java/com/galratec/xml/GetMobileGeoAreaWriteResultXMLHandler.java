/*
 * Collects the outcome of geo area insert or update calls. startElement opens a
 * MobileGeoAreaWriteResult at each InsertGeoAreaResult or UpdateGeoAreaResult, and endMyElement
 * fills its Details, Result and GeoAreaId from non-empty text. The same closing names append the
 * result to the caller's list, which startDocument empties before parsing.
 */
package com.galratec.xml;

import android.util.Log;

import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.galratec.dal.MobileGeoAreaWriteResult;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetMobileGeoAreaWriteResultXMLHandler extends QuatenusDefaultHandler{

	MobileGeoAreaWriteResult result = null;
	List<MobileGeoAreaWriteResult> geoAreaResult = null;
	
	public GetMobileGeoAreaWriteResultXMLHandler(List<MobileGeoAreaWriteResult> _geoAreaResult, QuatenusEncryptedResult _result) {
		super(_result);
		this.geoAreaResult = _geoAreaResult;	
	}
	
	@Override
	public void endMyElement(String namespaceURI, String localName, String qName) throws SAXException {
		try {
			if (localName.equals("InsertGeoAreaResult") || localName.equals("UpdateGeoAreaResult"))
	        {
				geoAreaResult.add(result);
	        }
			else if (!valorActual.toString().equals(""))
			{
				if (localName.equals("Details"))
		        {
		        	result.setDetails(valorActual.toString().trim());
		        }
		        else if (localName.equals("Result"))
		        {
		        	// The Result element is stored as the status text.
		        	result.setStatus(valorActual.toString().trim());
		        }
		        else if (localName.equals("GeoAreaId"))
		        {
		        	// Text such as "abc" throws here and is logged, so the id setter is not
		        	// called. The result is still added when its element closes.
		        	result.setGeoObjectId(Integer.valueOf(valorActual.toString().trim()));
		        }
			}	
		}
		catch (Exception ex)
		{
			Log.i("Quatenus Error", ex.toString());
		}
		valorActual.delete(0, valorActual.length());	
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		this.valorActual = new StringBuilder();
		geoAreaResult.clear();
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts)
			throws SAXException {
		valorActual.delete(0, valorActual.length());
		if (localName.equals("InsertGeoAreaResult") || localName.equals("UpdateGeoAreaResult"))
        {
			result = new MobileGeoAreaWriteResult();
		}
	}
}
