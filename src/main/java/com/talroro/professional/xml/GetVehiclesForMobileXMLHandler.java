/*
 * Parses XML with SAX into the caller's list of QuatenusVehicle objects, one for each
 * VehicleForMobileApplication element. Mapping tags to fields is left to GetVehiclesActiveColumns.
 * from(localName) picks the column, and setColumn returns the vehicle object that later tags write
 * to. startDocument empties the list, and startElement resets the text buffer and starts a fresh
 * vehicle on each record tag.
 */
package com.talroro.professional.xml;

import com.dornevan.utils.LogUtils;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.talroro.professional.dal.QuatenusVehicle;
import com.talroro.professional.ui.maintenance.enums.GetVehiclesActiveColumns;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetVehiclesForMobileXMLHandler extends QuatenusDefaultHandler {	

	// ===========================================================
	// Fields
	// ===========================================================

	private final List<QuatenusVehicle> mQuatenusVehicleArray ;

	/**
	 * Replaced by whatever setColumn returns after each mapped tag.
	 */
	private QuatenusVehicle mCurrentVehicle = null;		

	// ===========================================================
	// Constructors
	// ===========================================================

	public GetVehiclesForMobileXMLHandler(List<QuatenusVehicle> theQuatenusVehicleArray,QuatenusEncryptedResult aResultObject) {	 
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
		if (localName.equals("VehicleForMobileApplication")) {	    	  
			// The record is added before the column lookup, so the record tag's own name also goes
			// through from().
			mQuatenusVehicleArray.add(mCurrentVehicle);
		} 

		try {

			GetVehiclesActiveColumns lPosition = GetVehiclesActiveColumns.from(localName);
			if (lPosition != null) {
				// Assigning the result back lets setColumn choose the object that later fields and
				// the list receive.
				mCurrentVehicle = lPosition.setColumn(mCurrentVehicle, valorActual.toString().trim());
			}        		       
		}catch (Exception e){
			// Any failure in the lookup or the setter is only logged at debug level; parsing goes
			// on and that field stays unset.
			LogUtils.d(getClass().toString(), e.toString());
		}       
	}

	@Override
	public void startElement(final String namespaceURI, final String localName, 
			final String qName, final Attributes atts) throws SAXException {
		// Clearing at each opening tag means the text read at a closing tag belongs only to that
		// element.
		valorActual.delete(0, valorActual.length());			

		if (localName.equals("VehicleForMobileApplication")) {
			// Each record tag starts a new vehicle, so fields never carry over from the previous
			// record.
			mCurrentVehicle = new QuatenusVehicle();
		}	         	       
	}    

}
