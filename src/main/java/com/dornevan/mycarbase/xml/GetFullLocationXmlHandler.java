/*
 * Builds QuatenusFullLocation objects from LocationDetailsFull or LocationDetailsFullMobile
 * elements of a SAX stream and stores them in the caller's list. startDocument empties the list
 * and the buffer, and startElement starts a new location for either element name. endMyElement
 * maps each child element's trimmed text to a setter and adds the location when its element
 * closes. Every field conversion runs inside a try block, so a bad value is logged and skipped
 * without stopping the parse.
 */
package com.dornevan.mycarbase.xml;

import android.util.Log;

import com.dornevan.mycarbase.dal.QuatenusFullLocation;
import com.dornevan.utils.LocalizedNumber;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * SAX handler that parses "LocationDetailsFull" or
 * "LocationDetailsFullMobile" elements into {@link QuatenusFullLocation}
 * objects.
 */
public class GetFullLocationXmlHandler extends QuatenusDefaultHandler {

    /** Contains parsed XML elements objects. */
    List<QuatenusFullLocation> locations = null;

    /** Current parsed object. */
    QuatenusFullLocation loc = null;

    /**
     * Creates a new {@link GetFullLocationXmlHandler} instance.
     * 
     * @param locations
     *            A {@link List} where parsed XML elements are stored.
     * @param encryptedResult
     *            A {@link QuatenusEncryptedResult} where unencrypted data are
     *            stored.
     */
    public GetFullLocationXmlHandler(List<QuatenusFullLocation> locations, QuatenusEncryptedResult encryptedResult) {
        super(encryptedResult);
        this.locations = locations;
    }

    @Override
    public void endMyElement(String uri, String localName, String name) throws SAXException {
        try {
            // Both element names are handled as the same kind of record, so a response may use
            // either one.
            if (localName.equals("LocationDetailsFull") || localName.equals("LocationDetailsFullMobile")) {
                locations.add(loc);
            } else if (!valorActual.toString().equals("")) {

                // In this else-if chain the first matching name wins and names not listed are
                // ignored. Integer fields use parseInt, and decimal fields use LocalizedNumber
                // readerParse, with LocationDateEpoch cast to Long and DataValue2 cast to Float.
                if (localName.equals("CompanyId"))
                    loc.setCompanyId(Integer.parseInt(valorActual.toString().trim()));
                else if (localName.equals("DeviceDescription"))
                    loc.setDeviceDescription(valorActual.toString().trim());
                else if (localName.equals("EventDescription"))
                    loc.setEventDescription(valorActual.toString().trim());
                else if (localName.equals("EventTypeId"))
                    loc.setEventTypeId(Integer.parseInt(valorActual.toString().trim()));
                else if (localName.equals("ExternalBatteryVoltage"))
                    loc.setExternalBatteryVoltage(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
                else if (localName.equals("FormattedAddress"))
                    loc.setFormattedAddress(valorActual.toString().trim());
                else if (localName.equals("GpsSatellitesCount"))
                    loc.setGpsSatellitesCount(Integer.parseInt(valorActual.toString().trim()));
                else if (localName.equals("GsmSignalStrength"))
                    loc.setGsmSignalStrength(Integer.parseInt(valorActual.toString().trim()));
                else if (localName.equals("Heading"))
                    loc.setHeading(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
                else if (localName.equals("Latitude"))
                    loc.setLatitude(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).doubleValue());
                else if (localName.equals("LocationDateAsString"))
                    loc.setLocationDateAsString(valorActual.toString().trim());
                else if (localName.equals("LocationId"))
                    loc.setLocationId(Long.parseLong(valorActual.toString().trim()));
                else if (localName.equals("Longitude"))
                    loc.setLongitude(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).doubleValue());
                else if (localName.equals("NavDistance"))
                    loc.setNavDistance(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
                else if (localName.equals("NearestGeoObjectFull"))
                    loc.setNearestGeoObjectFull(valorActual.toString().trim());
                else if (localName.equals("RawEventNumber"))
                    loc.setRawEventNumber(Integer.parseInt(valorActual.toString().trim()));
                else if (localName.equals("Speed"))
                    loc.setSpeed(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
                else if (localName.equals("IgnitionOn"))
                    loc.setIgnitionOn(valorActual.toString().trim().equals("true"));
                else if (localName.equals("LocationDateEpoch"))
                    loc.setLocationDateEpoch((Long) LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()));
                else if (localName.equals("DataValue2"))
                    loc.setDataValue2((Float) LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()));
            }
        } catch (Exception ex) {
            // Any exception is logged at info level under the tag "Quatenus Error" and then
            // swallowed, such as a NumberFormatException from parseInt or a ClassCastException
            // from the Long or Float casts. The setter is never reached, so that field keeps its
            // prior value and parsing continues with the next element.
            Log.i("Quatenus Error", ex.toString());
        }
        // This runs after the catch, so the buffer is cleared even when a conversion failed and
        // the next element starts with empty text.
        valorActual.delete(0, valorActual.length());
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        valorActual = new StringBuilder();
        // Clearing the caller's list drops results from any earlier parse that used the same list.
        this.locations.clear();
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
        valorActual.delete(0, valorActual.length());
        // Child fields write to the object created here, so they are expected inside one of these
        // two elements.
        if (localName.equals("LocationDetailsFull") || localName.equals("LocationDetailsFullMobile")) {
            loc = new QuatenusFullLocation();
        }

    }
}
