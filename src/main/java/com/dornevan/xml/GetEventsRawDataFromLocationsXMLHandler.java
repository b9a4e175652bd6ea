/*
 * Creates one GetEventsRawDataFromLocations object per
 * DeviceEventsForSmartEventsWithAdditionalInfoRow element, keeping only its DataTxtIO4 text and
 * its LocationId. Other child tags are ignored. Rows are created in startElement, filled in
 * endMyElement and added to the caller's list when the row closes; startDocument empties that list
 * first.
 */
package com.dornevan.xml;

import com.dornevan.dal.GetEventsRawDataFromLocations;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetEventsRawDataFromLocationsXMLHandler extends QuatenusDefaultHandler {

    GetEventsRawDataFromLocations evt = null;
    private List<GetEventsRawDataFromLocations> events;

    public GetEventsRawDataFromLocationsXMLHandler(List<GetEventsRawDataFromLocations> events, QuatenusEncryptedResult quatenusEncryptedResult) {
        super(quatenusEncryptedResult);
        this.events = events;

    }

    @Override
    public void endMyElement(String uri, String localName, String name) throws SAXException {

        // This handler clears the buffer only in startElement. The row's closing test therefore
        // sees any text that followed its last child.
        boolean currentValue = valorActual.toString().equals("") == false;

        // The row tag is checked before the empty test, so every closed row is added.
        if (localName.equals("DeviceEventsForSmartEventsWithAdditionalInfoRow"))
            events.add(evt);
        else if (!currentValue) {

        } else if (localName.equals("DataTxtIO4")) {
            evt.setDataTxtIO4(this.getCurrentValueAsString());
        } else if (localName.equals("LocationId")) {
            // LocationId is converted by the inherited getCurrentValueAsLong helper rather than
            // parsed here.
            evt.setLocationId(this.getCurrentValueAsLong());
        }

    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        valorActual = new StringBuilder();
        // Emptying the caller's list at document start means rows from a previous parse with the
        // same list are not kept.
        this.events.clear();
    }

    @Override
    public void startElement(String uri, String localName, String name,
                             Attributes atts) throws SAXException {
        valorActual.delete(0, valorActual.length());

        if (localName.equals("DeviceEventsForSmartEventsWithAdditionalInfoRow")) {
            evt = new GetEventsRawDataFromLocations();
        }
    }

}
