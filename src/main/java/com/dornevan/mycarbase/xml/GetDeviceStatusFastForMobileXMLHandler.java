/*
 * Builds a list of DeviceStatusSimple objects from a SAX stream, one for each
 * DeviceStatusForMobileContract element. startDocument empties the caller's list and resets the
 * text buffer. startElement clears the buffer and creates a new object when a contract element
 * opens. endMyElement copies each child element's text into the matching setter and appends the
 * object when the contract element closes. The child element names come from
 * ServerConstants.DeviceStatusForMobileActiveColumns, and the list passed to the constructor is
 * the one that gets filled, so the caller reads the results from it after parsing.
 */
package com.dornevan.mycarbase.xml;

import com.dornevan.dal.DeviceStatusSimple;
import com.dornevan.utils.ServerConstants;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * SAX handler that parses "DeviceStatusForMobileContract" elements into
 * {@link DeviceStatusSimple} objects.
 */
public class GetDeviceStatusFastForMobileXMLHandler extends QuatenusDefaultHandler {

    /** Contains parsed XML elements objects. */
    private List<DeviceStatusSimple> deviceStatusList;

    /** The current DeviceStatus object being parsed. */
    private DeviceStatusSimple deviceStatus = null;

    /**
     * Creates a new {@link GetDeviceStatusFastForMobileXMLHandler} instance.
     * 
     * @param deviceStatusList
     *            A {@link List} object where parsed XML elements are stored.
     * @param encryptedResult
     *            A {@link QuatenusEncryptedResult} where unencrypted data are
     *            stored.
     */
    public GetDeviceStatusFastForMobileXMLHandler(List<DeviceStatusSimple> deviceStatusList,
            QuatenusEncryptedResult encryptedResult) {
        super(encryptedResult);
        this.deviceStatusList = deviceStatusList;
    }

    @Override
    public void endMyElement(String uri, String localName, String name) throws SAXException {
        if (localName.equals("DeviceStatusForMobileContract")) {
            // The child elements have filled this object since the contract opened. A new object
            // is created at the next contract start, so each list entry is a separate instance.
            this.deviceStatusList.add(this.deviceStatus);
        } else if (!valorActual.toString().equals("")) {
            // Reached only when the element has non-empty buffered text, so an empty child such as
            // an empty EventId leaves that field as the new DeviceStatusSimple holds it. The
            // else-if chain stops at the first matching column name, and any element name not
            // listed is ignored.
            if (localName.equals(ServerConstants.DeviceStatusForMobileActiveColumns.DEVICE_ID.getName()))
                this.deviceStatus.setDeviceId(this.getCurrentValueAsInt());
            else if (localName.equals(ServerConstants.DeviceStatusForMobileActiveColumns.EVENT_DESCRIPTION.getName()))
                this.deviceStatus.setEventDescription(this.getCurrentValueAsString());
            else if (localName.equals(ServerConstants.DeviceStatusForMobileActiveColumns.EVENT_ID.getName()))
                this.deviceStatus.setEventId(this.getCurrentValueAsIntOrNull());
            else if (localName.equals(ServerConstants.DeviceStatusForMobileActiveColumns.EVENT_TYPE_ID.getName()))
                this.deviceStatus.setEventTypeId(this.getCurrentValueAsIntOrNull());
            else if (localName.equals(ServerConstants.DeviceStatusForMobileActiveColumns.GEO_AREA_NAME.getName()))
                this.deviceStatus.setGeoAreaName(this.getCurrentValueAsString());
            else if (localName.equals(ServerConstants.DeviceStatusForMobileActiveColumns.GEO_OBJECT_NAME.getName()))
                this.deviceStatus.setGeoObjectName(this.getCurrentValueAsString());
            else if (localName.equals(ServerConstants.DeviceStatusForMobileActiveColumns.LOCATION_ADDRESS.getName()))
                this.deviceStatus.setLocationAddress(this.getCurrentValueAsString());
            else if (localName.equals(ServerConstants.DeviceStatusForMobileActiveColumns.LOCATION_DATE_EPOCH.getName()))
                this.deviceStatus.setLocationDateSeconds(this.getCurrentValueAsLongOrNull());
            else if (localName.equals(ServerConstants.DeviceStatusForMobileActiveColumns.LOCATION_SPEED.getName()))
                this.deviceStatus.setLocationSpeed(this.getCurrentValueAsDoubleOrNull());
            else if (localName.equals(ServerConstants.DeviceStatusForMobileActiveColumns.TOTAL_MILEAGE.getName()))
                this.deviceStatus.setTotalMileage(this.getCurrentValueAsDoubleOrNull());
            else if (localName.equals(ServerConstants.DeviceStatusForMobileActiveColumns.TOTAL_ELAPSED_TIME_IN_HOURS.getName()))
                this.deviceStatus.setTotalDrivingTimeInHours(this.getCurrentValueAsDoubleOrNull());
            else if (localName.equals(ServerConstants.DeviceStatusForMobileActiveColumns.USER_NAME.getName()))
                this.deviceStatus.setUserName(this.getCurrentValueAsString());
            else if (localName.equals(ServerConstants.DeviceStatusForMobileActiveColumns.IGNITION_ON.getName()))
                this.deviceStatus.setIgnitionOn(this.getCurrentValueAsBooleanOrNull());
            else if (localName.equals(ServerConstants.DeviceStatusForMobileActiveColumns.LOCATION_ID.getName()))
                this.deviceStatus.setLocationId(this.getCurrentValueAsLong());
        }
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        // A fresh buffer for each document keeps text left from an earlier parse out of the first
        // field.
        this.valorActual = new StringBuilder();
        // The caller's list is emptied here, so reusing one list across parses keeps only the rows
        // of the latest document.
        this.deviceStatusList.clear();
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
        // Clearing at each element start keeps text that came before the latest opening tag out of
        // the value that endMyElement reads.
        this.valorActual.delete(0, valorActual.length());
        // Field elements are expected inside a contract element, because only this opening tag
        // creates the object that their setters write to.
        if (localName.equals("DeviceStatusForMobileContract"))
            this.deviceStatus = new DeviceStatusSimple();
    }
}
