/*
 * Parses GeoObjectType records from a SAX response into QuatenusGeoObjectType objects and appends
 * them to the caller's list. It follows the same flow as the other handlers here: a record is
 * opened at its start, filled as each child ends, and added at its end. Unlike them it has no try
 * block. A failed Integer.parseInt, or a child value before any record start, therefore propagates
 * out of endMyElement instead of being logged.
 */
package com.draroza.xml;

import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.draroza.dal.QuatenusGeoObjectType;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetGeoObjectsTypeXMLHandler extends QuatenusDefaultHandler {

	/**
	 * Current record, null until the first GeoObjectType start.
	 */
	QuatenusGeoObjectType type= null;
	List<QuatenusGeoObjectType> types= null;  

	public GetGeoObjectsTypeXMLHandler(List<QuatenusGeoObjectType> types, QuatenusEncryptedResult encryptedResult) {
		super(encryptedResult);
		this.types = types;
	}
	
	@Override
	public void endMyElement(String namespaceURI, String localName, String qname) throws SAXException {
		if (localName.equals("GeoObjectType")) // ins do end perque si no al provar de reutilitzar la mateixa classe geo ens donaria mes d'una vegada els mateixos valor dels atributs
		{
			this.types.add(type);
		}
		else {
			if (!valorActual.toString().equals("")) {
				// IsVisible is compared case-sensitively, so "True" yields false. CompanyId,
				// ContainerId, GeoObjectTypeId, InMapVisibleDistance and UserId must be plain
				// integers, so "1.5" throws NumberFormatException.
				if (localName.equals("CompanyId"))
					type.setCompanyId(Integer.parseInt(valorActual.toString().trim()));
				else if (localName.equals("Container"))
					type.setContainer(valorActual.toString().trim());
				else if (localName.equals("ContainerId"))
					type.setContainerId(Integer.parseInt(valorActual.toString().trim()));
				else if (localName.equals("Description"))
					type.setDescription(valorActual.toString().trim());
				else if (localName.equals("GeoObjTypeColor"))
					type.setGeoObjTypeColor(valorActual.toString().trim());
				else if (localName.equals("GeoObjectTypeId"))
					type.setGeoObjectTypeId(Integer.parseInt(valorActual.toString().trim()));
				else if (localName.equals("InMapVisibleDistance"))
					type.setInMapVisibleDistance(Integer.parseInt(valorActual.toString().trim()));
				else if (localName.equals("InternalType"))
					type.setInternalType(valorActual.toString().trim());
				else if (localName.equals("IsVisible"))
					type.setVisible(valorActual.toString().trim().equals("true"));
				else if (localName.equals("Notes"))
					type.setNotes(valorActual.toString().trim());
				else if (localName.equals("Origin"))
					type.setOrigin(valorActual.toString().trim());
				else if (localName.equals("ResourceImageBig"))
					type.setResourceImageBig(valorActual.toString().trim());
				else if (localName.equals("ResourceImageSmall"))
					type.setResourceImageSmall(valorActual.toString().trim());
				else if (localName.equals("UserId"))
					type.setUserId(Integer.parseInt(valorActual.toString().trim()));
			}		
		} 
		// Skipped when a setter throws, but startElement clears the buffer again before the next
		// element's text is gathered.
		valorActual.delete(0, valorActual.length());
	}
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		valorActual = new StringBuilder();
		this.types.clear();
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		valorActual.delete(0, valorActual.length());
		if (localName.equals("GeoObjectType"))
			type = new QuatenusGeoObjectType ();
	}

}
