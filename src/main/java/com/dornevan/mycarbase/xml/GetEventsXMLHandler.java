/*
 * Turns DeviceEventsRow elements of a SAX stream into QuatenusEvent objects in the caller's list.
 * startDocument empties the list and the buffer. startElement clears the buffer and starts a new
 * event at each row, and endMyElement maps each child element's trimmed text to a setter, adding
 * the event when its row closes. Coordinates, distance, speed and the epoch go through
 * LocalizedNumber.getInstance().readerParse, while ids and counts use Integer or Long parsing.
 */
package com.dornevan.mycarbase.xml;

import com.dornevan.mycarbase.dal.QuatenusEvent;
import com.dornevan.utils.LocalizedNumber;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * SAX handler that parses "DeviceEventsRow" elements into
 * {@link QuatenusEvent} objects.
 */
public class GetEventsXMLHandler extends QuatenusDefaultHandler {

    /** Contains parsed XML elements objects. */
    List<QuatenusEvent> events = null;

    /** The current parsed element. */
    QuatenusEvent evt = null;

    /**
     * Creates a new {@link GetEventsXMLHandler} instance.
     * 
     * @param events
     *            A {@link List} where parsed XML elements are stored.
     * @param encryptedResult
     *            A {@link QuatenusEncryptedResult} where unencrypted data are
     *            stored.
     */
    public GetEventsXMLHandler(List<QuatenusEvent> events, QuatenusEncryptedResult encryptedResult) {
        super(encryptedResult);
        this.events = events;
    }

    @Override
    public void endMyElement(String uri, String localName, String name) throws SAXException {
        if (localName.equals("DeviceEventsRow")) {
            events.add(evt);
        } else if (valorActual.toString().trim().length() > 0) {

            // The guard above trims before checking the length, so whitespace-only text is skipped
            // as well as empty text. Each field has its own if rather than an else-if; the names
            // differ, so at most one matches, but every test runs for each element.
            if (localName.equals("CommServerDateAsString"))
                evt.setCommServerDateAsString(valorActual.toString().trim());

            if (localName.equals("CommServerName"))
                evt.setCommServerName(valorActual.toString().trim());

            if (localName.equals("DeviceDescription"))
                evt.setDeviceDescription(valorActual.toString().trim());

            if (localName.equals("DeviceFactoryId"))
                evt.setDeviceFactoryId(valorActual.toString().trim());

            // parseInt throws a NumberFormatException on non-numeric text, and nothing here
            // catches it, so the exception leaves endMyElement.
            if (localName.equals("EventTypeId"))
                evt.setEventTypeId(Integer.parseInt(valorActual.toString().trim()));

            if (localName.equals("GpsSatellitesCount"))
                evt.setGpsSatellitesCount(Integer.parseInt(valorActual.toString().trim()));

            if (localName.equals("GsmSignalStrength"))
                evt.setGsmSignalStrength(Integer.parseInt(valorActual.toString().trim()));

            // Only the exact lowercase string "true" turns ignition on; "True" or "1" give false.
            if (localName.equals("IgnitionOn"))
                evt.setIgnitionOn(valorActual.toString().trim().equals("true"));

            if (localName.equals("Latitude"))
                evt.setLatitude(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).doubleValue());

            if (localName.equals("LocationAddress"))
                evt.setLocationAddress(valorActual.toString().trim());

            if (localName.equals("LocationDateAsString"))
                evt.setLocationDateAsString(valorActual.toString().trim());

            if (localName.equals("LocationDateAsStringForCulture"))
                evt.setLocationDateAsStringForCulture(valorActual.toString().trim());

            // The cast requires readerParse to return a Long for this text; any other Number type
            // raises a ClassCastException.
            if (localName.equals("LocationDateEpoch"))
                evt.setLocationDateEpoch((Long) LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()));

            if (localName.equals("LocationId"))
                evt.setLocationId(Long.parseLong(valorActual.toString().trim()));

            if (localName.equals("Longitude"))
                evt.setLongitude(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).doubleValue());

            if (localName.equals("NavigationDistance"))
                evt.setNavigationDistance(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());

            if (localName.equals("NearestGeoObjectName"))
                evt.setNearestGeoObjectName(valorActual.toString().trim());

            if (localName.equals("Speed"))
                evt.setSpeed(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());

            if (localName.equals("UserName"))
                evt.setUserName(valorActual.toString().trim());
            // The text is lowercased before the comparison, so "TRUE" and "True" both count as
            // true, unlike IgnitionOn.
            if (localName.equals("IsEncrypted"))
                evt.setEncrypted(valorActual.toString().trim().toLowerCase().equals("true"));

        }
        // Emptying the buffer after each close stops a child's text from reaching the close of the
        // enclosing row.
        valorActual.delete(0, valorActual.length());
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        valorActual = new StringBuilder();
        events.clear();
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
        valorActual.delete(0, valorActual.length());
        // Child fields write to the event created here, so they are expected inside a
        // DeviceEventsRow element.
        if (localName.equals("DeviceEventsRow")) {

            evt = new QuatenusEvent();

        }

    }

}
