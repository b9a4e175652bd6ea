/*
 * SAX handler that collects VehicleSpecificationType objects from XML into a list the caller owns.
 * A VehicleSpecificationType start element creates a new object, its child elements with text set
 * code, company, container, description and id fields, and its end appends the object. The text
 * buffer is reset at each element start and end. The list is cleared when a document starts.
 */
package com.talroro.xml;

import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.talroro.professional.dal.VehicleSpecificationType;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetVehiclesSpecificationsTypesXMLHandler extends 
		QuatenusDefaultHandler {
    /**
     * List the caller owns that receives each completed type in document order.
     */
    private final List<VehicleSpecificationType> mTypes;
    private VehicleSpecificationType mType = null;
    
    public GetVehiclesSpecificationsTypesXMLHandler(
    		List<VehicleSpecificationType> types,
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
    	/* Non-value tags. */
        if (localName.equals("VehicleSpecificationType")) {
            mTypes.add(mType);
        } else {
            // Empty elements are skipped so that the integer getters never see blank text.
            if (!valorActual.toString().equals("")) {
                // Element names not matched below fall through and are ignored.
                if (localName.equals("Code"))
                    mType.setCode(getCurrentValueAsString());
                else if (localName.equals("CompanyId"))
                    mType.setCompanyId(getCurrentValueAsInt());
                else if (localName.equals("ContainerCode"))
                    mType.setContainerCode(getCurrentValueAsString());
                else if (localName.equals("ContainerDescription"))
                    mType.setContainerDescription(getCurrentValueAsString());
                else if (localName.equals("ContainerId"))
                    mType.setContainerId(getCurrentValueAsInt());
                else if (localName.equals("Description"))
                    mType.setDescription(getCurrentValueAsString());
        		else if (localName.equals("VehicleSpecificationTypeId"))
                    mType.setVehicleSpecificationTypeId(getCurrentValueAsInt());
            }
        }
        // Reset after each end so that the next element starts with an empty buffer.
        valorActual.delete(0, valorActual.length());        
    }
    
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
        valorActual = new StringBuilder();
        // Earlier contents of the caller's list are dropped at the start of each parse.
        mTypes.clear();
    }

	@Override
	public void startElement(String uri, String localName, String name, 
			Attributes attributes) throws SAXException {
        valorActual.delete(0, valorActual.length());
        if (localName.equals("VehicleSpecificationType"))
        	mType = new VehicleSpecificationType();
    }
}
