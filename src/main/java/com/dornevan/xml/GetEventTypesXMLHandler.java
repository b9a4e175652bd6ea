/*
 * Fills the caller's EventTypes collection from a SAX parse. Each EventType opening tag starts a
 * new EventType. Its children's closing tags set the description, color, id, raw event number and
 * small image from the trimmed text, and the EventType closing tag adds the object. startDocument
 * resets the buffer and clears the collection, so the result holds only the last document.
 */
package com.dornevan.xml;

import com.dornevan.dal.EventType;
import com.dornevan.dal.EventTypes;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetEventTypesXMLHandler extends QuatenusDefaultHandler {

    EventType evt = null;
    EventTypes events = null;

    public GetEventTypesXMLHandler(EventTypes events, QuatenusEncryptedResult quatenusEncryptedResult) {
        super(quatenusEncryptedResult);
        this.events = events;

    }

    @Override
    public void endMyElement(String uri, String localName, String name) throws SAXException {

        // Only a completely empty buffer skips the setters. Text made only of spaces passes and
        // yields an empty string, or a parseInt failure in the numeric branches.
        boolean currentValue = valorActual.toString().equals("") == false;

        // EventType is checked before the empty test, so the object is added whatever text follows
        // its last child.
        if (localName.equals("EventType"))
            events.add(evt);
        else if (!currentValue) {

        } else if (localName.equals("Description")) {
            evt.setDescription(valorActual.toString().trim());
        } else if (localName.equals("EventColor")) {
            evt.setEventColor(valorActual.toString().trim());
        } else if (localName.equals("EventTypeId")) {
            // EventTypeId and RawEventNumber throw NumberFormatException on text that is not an
            // integer, which ends the parse.
            evt.setEventTypeId(Integer.parseInt(valorActual.toString().trim()));
        } else if (localName.equals("RawEventNumber")) {
            evt.setRawEventNumber(Integer.parseInt(valorActual.toString().trim()));
        } else if (localName.equals("ResourceImageSmall")) {
            evt.setResourceImageSmall(valorActual.toString().trim());
        }


        // Clearing here keeps a child's text out of the parent's closing event.
        valorActual.delete(0, valorActual.length());
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        valorActual = new StringBuilder();
        this.events.clear();
    }

    @Override
    public void startElement(String uri, String localName, String name,
                             Attributes atts) throws SAXException {
        valorActual.delete(0, valorActual.length());

        if (localName.equals("EventType")) {
            evt = new EventType();
        }
    }

}
