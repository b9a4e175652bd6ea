/*
 * Parses a short vehicle XML listing with SAX into the caller's list of QuatenusVehicle objects,
 * one for each VehicleShortForMobileApplication element. The GetVehiclesShortActiveColumns enum
 * picks the field for each closing tag through from(localName). Its setColumn stores the trimmed
 * text and returns the vehicle that later tags fill. startDocument empties the list before
 * parsing, and startElement resets the text buffer and creates a vehicle on each record tag.
 */
package com.talroro.professional.xml;

import com.dornevan.utils.LogUtils;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.talroro.professional.dal.QuatenusVehicle;
import com.talroro.professional.ui.maintenance.enums.GetVehiclesShortActiveColumns;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetVehiclesShortForMobileXMLHandler extends QuatenusDefaultHandler {	

	// ===========================================================
	// Fields
	// ===========================================================

	private final List<QuatenusVehicle> mQuatenusVehicleArray ;

	/**
	 * Replaced by the return value of setColumn after each mapped tag.
	 */
	private QuatenusVehicle mCurrentVehicle = null;		

	// ===========================================================
	// Constructors
	// ===========================================================

	public GetVehiclesShortForMobileXMLHandler(List<QuatenusVehicle> theQuatenusVehicleArray,QuatenusEncryptedResult aResultObject) {	 
		super(aResultObject);
		this.mQuatenusVehicleArray = theQuatenusVehicleArray;                
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();

		valorActual = new StringBuilder();          
		mQuatenusVehicleArray.clear();        

	}

	@Override
	public void endMyElement(final String namespaceURI, final String localName, final String qName) throws SAXException {
		if (localName.equals("VehicleShortForMobileApplication")) {	    	  
			// The list is updated before the column lookup, so the record tag name is also passed
			// to from().
			mQuatenusVehicleArray.add(mCurrentVehicle);
		} 

		try {

			GetVehiclesShortActiveColumns lPosition = GetVehiclesShortActiveColumns.from(localName);
			if (lPosition != null) {
				// Unknown tags give null from from() and are skipped.
				mCurrentVehicle = lPosition.setColumn(mCurrentVehicle, valorActual.toString().trim());
			}        		       
		}catch (Exception e){
			// Failures are logged at debug level and swallowed, so one bad field does not stop the
			// rest of the document.
			LogUtils.d(getClass().toString(), e.toString());
		}       
	}

	@Override
	public void startElement(final String namespaceURI, final String localName, 
			final String qName, final Attributes atts) throws SAXException {
		// Reset per opening tag so each closing tag reads only its own text.
		valorActual.delete(0, valorActual.length());			

		if (localName.equals("VehicleShortForMobileApplication")) {
			mCurrentVehicle = new QuatenusVehicle();
		}	         	       
	}    

}
