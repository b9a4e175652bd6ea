/*
 * SAX handler that builds VehicleAssignmentRequestReason objects from XML into a list the caller
 * owns. Each VehicleAssignmentRequestReason start element creates a fresh object. Child elements
 * with non-empty text set its fields through the base class's typed value getters, and the
 * element's end appends the finished object. The text buffer is emptied at every element start and
 * end, so each field sees only its own text. startDocument clears the list, so the list holds only
 * the reasons from the latest parse.
 */
package com.talroro.xml;

import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.talroro.professional.dal.VehicleAssignmentRequestReason;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetVehiclesAssignmentsRequestsReasonsXMLHandler extends 
		QuatenusDefaultHandler {
    /**
     * List the caller owns: the handler only appends to it during a parse, and the caller reads it
     * afterwards.
     */
    private final List<VehicleAssignmentRequestReason> mReasons;
    /**
     * Reason being filled between its start and end tags; the list keeps the earlier objects after
     * this is replaced.
     */
    private VehicleAssignmentRequestReason mReason = null;
    
    public GetVehiclesAssignmentsRequestsReasonsXMLHandler(
    		List<VehicleAssignmentRequestReason> reasons,
    		QuatenusEncryptedResult encrypter) {
    	super(encrypter);
        this.mReasons = reasons;
    }
    
    /***************************************************************
	 * DefaultHandler overrides
	 ***************************************************************/    
    @Override
    public void endMyElement(String uri, String localName, String name) 
    		throws SAXException {
    	/* Non-value tags. */
        if (localName.equals("VehicleAssignmentRequestReason")) {
            mReasons.add(mReason);
        } else {
            // Elements with empty text are skipped, so the object keeps its defaults instead of
            // receiving a conversion of an empty string.
            if (!valorActual.toString().equals("")) {
                // Element names not listed below are ignored, so extra fields in the reply do not
                // break parsing.
                if (localName.equals("Code"))
                	mReason.setCode(getCurrentValueAsString());
                else if (localName.equals("CompanyCode"))
                	mReason.setCompanyCode(getCurrentValueAsString());
                else if (localName.equals("CompanyId"))
                	mReason.setCompanyId(getCurrentValueAsInt());
                else if (localName.equals("CompanyName"))
                	mReason.setCompanyName(getCurrentValueAsString());
                else if (localName.equals("ContainerCode"))
                	mReason.setContainerCode(getCurrentValueAsString());
                else if (localName.equals("ContainerDescription"))
                	mReason.setContainerDescription(getCurrentValueAsString());
                else if (localName.equals("ContainerId"))
                	mReason.setContainerId(getCurrentValueAsInt());
                else if (localName.equals("Description"))
                	mReason.setDescription(getCurrentValueAsString());
                else if (localName.equals("HasLogo"))
                	mReason.setHasLogo(getCurrentValueAsBoolean());
                else if (localName.equals("HasThumbnailLogo"))
                	mReason.setHasThumbnailLogo(getCurrentValueAsBoolean());
                else if(localName.equals("IsEnabled"))
                	mReason.setEnabled(getCurrentValueAsBoolean());
        		else if (localName.equals("LastUpdatedDateAsEpochUTC")) {
        		    // The service sends seconds since the epoch and the object stores
        		    // milliseconds; for example, 60 becomes 60000.
        		    mReason.setLastUpdatedDateAsEpochUTC(getCurrentValueAsLong()*1000); // Convert to millis.
        		}
                else if(localName.equals("LastUpdatedUserName"))
                	mReason.setLastUpdatedUserName(getCurrentValueAsString());
                else if (localName.equals("Notes"))
                	mReason.setNotes(getCurrentValueAsString());
                else if (localName.equals("VehicleAssignmentRequestReasonId"))
                	mReason.setVehicleAssignmentRequestReasonId(getCurrentValueAsInt());
            }
                
        }
        // Emptying the buffer after each end stops child text from leaking into the parent
        // element's value.
        valorActual.delete(0, valorActual.length());        
    }
    
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
        valorActual = new StringBuilder();
        // Clearing at document start discards results from any earlier parse into the same list.
        mReasons.clear();
    }

	@Override
	public void startElement(String uri, String localName, String name, 
			Attributes attributes) throws SAXException {
        valorActual.delete(0, valorActual.length());
        if (localName.equals("VehicleAssignmentRequestReason"))
        	mReason = new VehicleAssignmentRequestReason();
    }
}
