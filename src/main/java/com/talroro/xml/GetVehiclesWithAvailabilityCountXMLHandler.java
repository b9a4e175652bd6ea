/*
 * SAX handler that reads a list of int elements into RentVehiclesAvailabilityCount objects in a
 * list the caller owns. It adds one object per closing int element, in document order, and ignores
 * all other elements. The text buffer is reset at every element start and end, and the list is
 * cleared at document start.
 */
package com.talroro.xml;

import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.talroro.professional.dal.RentVehiclesAvailabilityCount;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetVehiclesWithAvailabilityCountXMLHandler extends QuatenusDefaultHandler {
    private final List<RentVehiclesAvailabilityCount> mTypes;
    private RentVehiclesAvailabilityCount mType = null;
    
    public GetVehiclesWithAvailabilityCountXMLHandler(List<RentVehiclesAvailabilityCount> types,
    		QuatenusEncryptedResult encrypter) {
    	super(encrypter);
        this.mTypes = types;
    }
    
    /***************************************************************
	 * DefaultHandler overrides
	 ***************************************************************/    
    @Override
    public void endMyElement(String uri, String localName, String name) 
    		throws SAXException {
        /* Store each int value. */
        if (localName.equals("int")) {
            // Unlike the other handlers, there is no empty-text check here, so every int element,
            // even an empty one, goes through getCurrentValueAsInt.
            mTypes.add(new RentVehiclesAvailabilityCount(getCurrentValueAsInt()));                
        }
        valorActual.delete(0, valorActual.length());        
    }
    
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
        valorActual = new StringBuilder();
        // Clearing here means the list holds only the counts from the current document.
        mTypes.clear();
    }

	@Override
	public void startElement(String uri, String localName, String qName, 
			Attributes attributes) throws SAXException {
        valorActual.delete(0, valorActual.length());
    }
}
