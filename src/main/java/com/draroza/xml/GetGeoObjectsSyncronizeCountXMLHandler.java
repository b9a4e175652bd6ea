/*
 * Reads a response whose int elements each carry a count of geo objects to synchronize. Each value
 * is wrapped in a QuatenusGeoObjectSynchronizeCount and appended to the caller's list, which
 * startDocument clears.
 */
package com.draroza.xml;

import android.util.Log;

import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.draroza.dal.QuatenusGeoObjectSynchronizeCount;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetGeoObjectsSyncronizeCountXMLHandler extends QuatenusDefaultHandler {
	QuatenusGeoObjectSynchronizeCount count = null;
	List<QuatenusGeoObjectSynchronizeCount> counts = null;
	
	public GetGeoObjectsSyncronizeCountXMLHandler(List<QuatenusGeoObjectSynchronizeCount> counts, QuatenusEncryptedResult encryptedResult) {
		super(encryptedResult);
		this.counts = counts;
	}

	@Override
	public void endMyElement(String namespaceURI, String localName, String qName) throws SAXException {
		try {
			// There is no empty-text check here. The value is parsed before the add, so an empty
			// or non-numeric int such as "12a" throws, is logged, and adds nothing to counts.
			if (localName.equals("int")) 
			{
				count.setGeoObjectsToSynchronizeCount(Integer.parseInt(valorActual.toString().trim()));
				counts.add(count);
			} 
		} 
		catch (Exception ex) 
		{
			Log.i("Quatenus Error", ex.toString());
		}
		valorActual.delete(0, valorActual.length());
	}

	@Override
	public void startDocument() throws SAXException
	{
		super.startDocument();
		valorActual = new StringBuilder();
		this.counts.clear();
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException
	{
		valorActual.delete(0, valorActual.length());
		if (localName.equals("int"))
			count = new QuatenusGeoObjectSynchronizeCount();
	}

}
