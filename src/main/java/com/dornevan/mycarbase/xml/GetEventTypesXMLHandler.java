package com.dornevan.mycarbase.xml;

import com.dornevan.mycarbase.dal.EventType;
import com.dornevan.mycarbase.dal.EventTypes;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * SAX handler that parses "EventType" elements into an {@link EventTypes}
 * collection.
 */
public class GetEventTypesXMLHandler extends QuatenusDefaultHandler {

    /** Contains parsed XML elements objects. */
    EventTypes events = null;

    /** Current parsed element. **/
    EventType evt = null;

    /**
     * Creates a new {@link GetEventTypesXMLHandler} instance.
     * 
     * @param events
     *            An {@link EventTypes} where parsed XML elements are stored.
     * @param encryptedResult
     *            A {@link QuatenusEncryptedResult} where unencrypted data are
     *            stored.
     */
    public GetEventTypesXMLHandler(EventTypes events, QuatenusEncryptedResult encryptedResult) {
        super(encryptedResult);
        this.events = events;
    }

    @Override
    public void endMyElement(String uri, String localName, String name) throws SAXException {
        // Only the EventType tag closes a record; every other non-empty tag fills a field of the
        // current record.
        if (localName.equals("EventType")) {
            events.add(evt);
        } else if (!valorActual.toString().equals("")) {
            // Text values are trimmed, so padding whitespace around the values never reaches the
            // stored fields.
            if (localName.equals("Description"))
                evt.setDescription(valorActual.toString().trim());
            else if (localName.equals("EventColor"))
                evt.setEventColor(valorActual.toString().trim());
            else if (localName.equals("EventTypeId"))
                evt.setEventTypeId(Integer.parseInt(valorActual.toString().trim()));
            else if (localName.equals("RawEventNumber"))
                evt.setRawEventNumber(Integer.parseInt(valorActual.toString().trim()));
            else if (localName.equals("ResourceImageSmall"))
                evt.setResourceImageSmall(valorActual.toString().trim());
        }
        // Clears the text after each end tag, so whitespace between records never counts as a
        // field value.
        valorActual.delete(0, valorActual.length());
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        valorActual = new StringBuilder();
        // The EventTypes passed in is emptied on each parse, so it keeps only the last document's
        // types.
        this.events.clear();

    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
        valorActual.delete(0, valorActual.length());
        if (localName.equals("EventType")) {

            // Each EventType start tag begins a new object, which is then filled until its closing
            // tag.
            evt = new EventType();

        }
    }

}
