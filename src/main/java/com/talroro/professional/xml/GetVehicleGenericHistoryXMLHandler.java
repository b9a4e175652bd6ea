/*
 * Parses vehicle generic history XML with SAX into the caller's list of VehicleGenericHistory
 * objects, one object for each VehicleGenericHistory or AssetMachineGenericHistory element.
 * startElement empties the inherited text buffer valorActual and starts a new record on a record
 * tag. endMyElement copies the trimmed text of child tags into that record, and adds the record to
 * the list when the record's own tag closes. startDocument empties the list, so each parse
 * replaces the earlier results.
 */
package com.talroro.professional.xml;

import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.talroro.professional.dal.VehicleGenericHistory;
import com.talroro.professional.ui.maintenance.enums.VehicleGenericHistoryColumnsEnum;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetVehicleGenericHistoryXMLHandler extends QuatenusDefaultHandler {  

	// ===========================================================
	// Fields
	// ===========================================================

	private final List<VehicleGenericHistory> mHistoriesArray ;
	/**
	 * Classification given to every record this handler creates.
	 */
	private final VehicleGenericHistoryColumnsEnum mHistoryColumnName;

	/**
	 * Record being filled; it stays null until the first record tag opens, so field tags must sit
	 * inside a record element.
	 */
	private VehicleGenericHistory mCurrentHistory = null;		


	// ===========================================================
	// Constructors
	// ===========================================================
	
	public GetVehicleGenericHistoryXMLHandler(List<VehicleGenericHistory> theHistoryArray, VehicleGenericHistoryColumnsEnum aHistoryClassification,QuatenusEncryptedResult aResultObject) {		
		super(aResultObject);
		this.mHistoriesArray = theHistoryArray;                
		this.mHistoryColumnName = aHistoryClassification;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		valorActual = new StringBuilder();          
		// The list belongs to the caller and may still hold a previous parse's records.
		mHistoriesArray.clear();        

	}

	@Override
	public void endMyElement(final String namespaceURI, final String localName, final String qName) throws SAXException {
		if (localName.equals("VehicleGenericHistory") || localName.equals("AssetMachineGenericHistory")) {
			// The list stores this same object; the next record tag replaces the field with a new
			// instance rather than reusing this one.
			mHistoriesArray.add(mCurrentHistory);
		} else if (!valorActual.toString().equals("")) {
			
			// Reached only when the collected text is not empty, so an empty element leaves the
			// matching field at its default.
			if (localName.equals("ActionDate")) {
				mCurrentHistory.setActionDate(valorActual.toString().trim());														
			} else if (localName.equals("ActionDateAsEpochUTC")) {
				// Trimmed text must parse as a long: for example " 42 " becomes 42, while
				// non-numeric text throws NumberFormatException out of this method.
				mCurrentHistory.setActionDateEpochUTC(Long.parseLong(valorActual.toString().trim()));
            } else if (localName.equals("ActionDateAsEpoch")) {
                // The ActionDateAsEpoch tag is stored through setRequestedActionDateEpochUTC,
                // separate from the ActionDateAsEpochUTC value above.
                mCurrentHistory.setRequestedActionDateEpochUTC(Long.parseLong(valorActual.toString().trim()));
			} else if (localName.equals("ActionType")) {
				// Keeps only the first character: "Insert" gives 'I'. Whitespace-only text trims
				// to an empty string, and then charAt(0) throws.
				mCurrentHistory.setActionType((valorActual.toString().trim()).charAt(0));
			} else if (localName.equals("ActionUser")) {
				mCurrentHistory.setActionUser(valorActual.toString().trim());
			} else if (localName.equals("Value")) {
				mCurrentHistory.setValue(valorActual.toString().trim());
			}
		}
	}

	@Override
	public void startElement(final String namespaceURI, final String localName, 
			final String qName, final Attributes atts) throws SAXException {
		// Resetting at every opening tag keeps one element's text out of the next, and drops any
		// text seen before a child tag.
		valorActual.delete(0, valorActual.length());
		if (localName.equals("VehicleGenericHistory") || localName.equals("AssetMachineGenericHistory")) {
			 mCurrentHistory = new VehicleGenericHistory(mHistoryColumnName);
		}
	}    

}
