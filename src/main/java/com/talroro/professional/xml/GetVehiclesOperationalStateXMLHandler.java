/*
 * Parses SAX XML into the caller's list of VehicleStateHistory entries, one for each
 * VehicleStateHistoryForMobileApplication element. Each entry is built with the operational-state
 * array given to the constructor. VehicleOperationalStateColumns maps each closing tag's name to a
 * column, and its setColumn receives the trimmed text and returns the entry to keep filling.
 * startDocument empties the list, and startElement resets the inherited text buffer and creates a
 * new entry on each record tag.
 */
package com.talroro.professional.xml;

import com.dornevan.utils.LogUtils;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.talroro.professional.dal.VehicleState;
import com.talroro.professional.dal.VehicleStateHistory;
import com.talroro.professional.ui.maintenance.enums.VehicleOperationalStateColumns;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetVehiclesOperationalStateXMLHandler extends QuatenusDefaultHandler {   

       // ===========================================================
       // Fields
       // ===========================================================

       private final List<VehicleStateHistory> mVehicleStatesArray ;
       /**
        * Array of states handed to the constructor of every VehicleStateHistory this handler
        * creates.
        */
       private final VehicleState[] mOperationalStates;
       
       /**
        * Entry being filled; it is null until the first record tag opens.
        */
       private VehicleStateHistory mCurrentState = null;    

       // ===========================================================
       // Constructors
       // ===========================================================

       public GetVehiclesOperationalStateXMLHandler(List<VehicleStateHistory> theQuatenusVehicleArray, VehicleState[] anOperationalStates, QuatenusEncryptedResult aResultObject) {    
             super(aResultObject);
             this.mVehicleStatesArray = theQuatenusVehicleArray;                
             this.mOperationalStates = anOperationalStates;
       }

       // ===========================================================
       // Methods for/from SuperClass/Interfaces
       // ===========================================================

       @Override
       public void startDocument() throws SAXException {
             super.startDocument();

             valorActual = new StringBuilder();          
             mVehicleStatesArray.clear();        

       }

       @Override
       public void endMyElement(final String namespaceURI, final String localName, final String qName) throws SAXException {
             if (localName.equals("VehicleStateHistoryForMobileApplication")) {              
                    // The entry is added before the column lookup below, so the record tag's own
                    // name is also offered to from().
                    mVehicleStatesArray.add(mCurrentState);
             } 

             try {
                    // from() gives null for tags that are not columns; those tags are skipped.
                    VehicleOperationalStateColumns lPosition = VehicleOperationalStateColumns.from(localName);
                    if (lPosition != null) {
                           // The returned object replaces the current entry, and later tags and
                           // the list use it.
                           mCurrentState = lPosition.setColumn(mCurrentState, valorActual.toString().trim());
                    }        		       
             }catch (Exception e){
                    // Exceptions from the lookup or from setColumn, such as bad number text, are
                    // logged at debug level and the field is left unset; the parse continues.
                    LogUtils.d(getClass().toString(), e.toString());
             }       
       }

       @Override
       public void startElement(final String namespaceURI, final String localName, 
                                final String qName, final Attributes atts) throws SAXException {
             // The buffer is emptied at every opening tag, so a closing tag sees only the text
             // since the latest opening tag.
             valorActual.delete(0, valorActual.length());									

             if (localName.equals("VehicleStateHistoryForMobileApplication")) {	
                    // Every record gets its own entry, built with the same shared state array.
                    mCurrentState = new VehicleStateHistory(mOperationalStates);
             }	         	       
       }    

}
