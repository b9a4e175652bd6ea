/*
 * Fills the caller's list with QuatenusGeoAreaType records parsed from XML. startElement clears
 * the valorActual buffer and creates a record at each GeoAreaType start. endMyElement writes each
 * non-empty child value into that record by element name and appends the record when GeoAreaType
 * closes. startDocument must run first, to create the buffer and empty the list.
 */
package com.galratec.xml;

import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.galratec.dal.QuatenusGeoAreaType;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetGeoAreasTypeXMLHandler extends QuatenusDefaultHandler{

	QuatenusGeoAreaType type = null;
	List<QuatenusGeoAreaType> types = null;
	
	public GetGeoAreasTypeXMLHandler(List<QuatenusGeoAreaType> _types, QuatenusEncryptedResult _result) {
		super(_result);
		this.types = _types;	
	}
	
	@Override
	public void endMyElement(String namespaceURI, String localName, String qName) throws SAXException {
		// There is no try block here. A NumberFormatException from a numeric field, or a null
		// record when a field comes before the first GeoAreaType, leaves this method instead of
		// being logged.
		if (localName.equals("GeoAreaType"))
    	{
			types.add(type);
    	}
    	else if (!valorActual.toString().equals(""))
    	{	
    		if (localName.equals("CompanyId"))
            {
    			type.setCompanyId(Integer.parseInt(valorActual.toString().trim()));
            }
            else if (localName.equals("Container"))
            {
            	type.setContainer(valorActual.toString().trim());
            }
            else if (localName.equals("ContainerId"))
            {
            	type.setContainerId(Integer.parseInt(valorActual.toString().trim()));
            }
            else if (localName.equals("Description"))
            {
            	type.setDescription(valorActual.toString().trim());
            }
            else if (localName.equals("GeoAreaTypeColor"))
            {
            	type.setGeoAreaTypeColor(valorActual.toString().trim());
            }
            else if (localName.equals("GeoAreaTypeId"))
            {
            	type.setGeoAreaTypeId(Integer.parseInt(valorActual.toString().trim()));
            }
            else if (localName.equals("InMapVisibleDistance"))
            {
            	// Stored as a plain integer with no conversion; for example, text "500" gives 500.
            	type.setInMapVisibleDistance(Integer.parseInt(valorActual.toString().trim()));
            }
            else if (localName.equals("InternalType"))
            {
            	type.setInternalType(valorActual.toString().trim());
            }
            else if (localName.equals("IsVisible"))
            {
            	// This match is case-sensitive, unlike the boolean fields in the other handlers.
            	// Only exactly "true" gives true, so "True" gives false.
            	type.setVisible(valorActual.toString().trim().equals("true"));
            }
            else if (localName.equals("Notes"))
            {
            	type.setNotes(valorActual.toString().trim());
            }
            else if (localName.equals("Origin"))
            {
            	// Origin is kept as text here rather than narrowed to a char.
            	type.setOrigin(valorActual.toString().trim());
            }
            else if (localName.equals("ResourceImageBig"))
            {
            	type.setResourceImageBig(valorActual.toString().trim());
            }
            else if (localName.equals("ResourceImageSmall"))
            {
            	type.setResourceImageSmall(valorActual.toString().trim());
            }
            else if (localName.equals("UserId"))
            {
            	type.setUserId(Integer.parseInt(valorActual.toString().trim()));
            }
    	}
		// If a parse above throws, this line is skipped, but the next startElement clears the
		// buffer before new text gathers.
		valorActual.delete(0, valorActual.length());	
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		this.valorActual = new StringBuilder();
		types.clear();
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts)
			throws SAXException {
		valorActual.delete(0, valorActual.length());
		if (localName.equals("GeoAreaType"))
        {
			type = new QuatenusGeoAreaType();
		}
	}
}
