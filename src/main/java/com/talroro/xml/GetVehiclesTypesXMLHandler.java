/*
 * SAX handler that builds VehicleType objects from XML into a list the caller owns. A VehicleType
 * start element creates a fresh object. Child elements with non-empty text fill its id, code,
 * description, enabled flag, passenger limit, company, container, responsible user, notes and
 * last-update fields. The element's end appends the object to the list. valorActual is emptied at
 * every element start and end, and the list is cleared when a document starts, so each parse
 * replaces the previous result.
 */
package com.talroro.xml;

import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.talroro.professional.dal.VehicleType;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetVehiclesTypesXMLHandler extends QuatenusDefaultHandler {
    /**
     * List the caller owns that receives each parsed VehicleType in the order its element closes.
     */
    private final List<VehicleType> mTypes;
    /**
     * Type being filled; it is replaced at each VehicleType start, and objects already added stay
     * in the list.
     */
    private VehicleType mType = null;
    
    public GetVehiclesTypesXMLHandler(List<VehicleType> types,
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
        if (localName.equals("VehicleType")) {
            mTypes.add(mType);
        } else {
            // Empty text is skipped, so an empty element leaves that field at the object's
            // default.
            if (!valorActual.toString().equals("")) {
                if (localName.equals("VehicleTypeId"))
                    mType.setVehicleTypeId(getCurrentValueAsInt());
                else if (localName.equals("Code"))
                    mType.setCode(getCurrentValueAsString());
                else if (localName.equals("Description"))
                    mType.setDescription(getCurrentValueAsString());
                else if (localName.equals("IsEnabled"))
                    mType.setEnabled(getCurrentValueAsBoolean());
                else if (localName.equals("MaxNumberOfPassengers"))
                	mType.setMaxPassengersNumber(getCurrentValueAsIntOrNull());
                else if (localName.equals("CompanyId"))
                	mType.setCompanyId(getCurrentValueAsInt());
                else if (localName.equals("CompanyCode"))
                	mType.setCompanyCode(getCurrentValueAsString());
                else if (localName.equals("CompanyName"))
                	mType.setCompanyName(getCurrentValueAsString());
                else if (localName.equals("HasLogo"))
                	mType.setHasLogo(getCurrentValueAsBoolean());
                else if (localName.equals("HasThumbnailLogo"))
                	mType.setHasThumbnailLogo(getCurrentValueAsBoolean());
                else if (localName.equals("ContainerId"))
                	mType.setContainerId(getCurrentValueAsIntOrNull());
                else if (localName.equals("ContainerCode"))
                	mType.setContainerCode(getCurrentValueAsString());
                else if (localName.equals("ContainerDescription"))
                	mType.setContainerDescription(getCurrentValueAsString());
        		else if (localName.equals("ResponsibleUserId"))
                	mType.setResponsableUserId(getCurrentValueAsIntOrNull());
                else if (localName.equals("ResponsibleUserName"))
                	mType.setResponsableUserName(getCurrentValueAsString());
                else if (localName.equals("Notes"))
                	mType.setNotes(getCurrentValueAsString());
                else if (localName.equals("LastUpdatedUserName"))
                	mType.setLastUpdateUserName(getCurrentValueAsString());
                else if (localName.equals("LastUpdatedDateAsEpochUTC"))
                    mType.setLastUpdatedDateAsEpochUTC(getCurrentValueAsLong()*1000); // Convert to millis.
            }
        }
        // Clearing after every end keeps a child's text from being counted again at its parent's
        // end.
        valorActual.delete(0, valorActual.length());        
    }
    
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
        valorActual = new StringBuilder();
        mTypes.clear();
    }

	@Override
	public void startElement(String uri, String localName, String qName, 
			Attributes attributes) throws SAXException {
        valorActual.delete(0, valorActual.length());
        if (localName.equals("VehicleType"))
        	mType = new VehicleType();
    }
}
