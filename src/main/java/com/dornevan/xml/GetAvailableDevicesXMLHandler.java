/*
 * Turns a SAX parse of a device list into Device objects appended to a list the caller supplies.
 * Both AvailableDevice and Device elements open and close a record, so one handler reads either
 * response layout. startDocument clears the list and creates the valorActual buffer, and
 * startElement resets that buffer. endMyElement copies the trimmed text of known children into the
 * current Device.
 */
package com.dornevan.xml;

import com.dornevan.dal.Device;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetAvailableDevicesXMLHandler extends QuatenusDefaultHandler {

    Device dev = null;
    List<Device> devices = null;

    public GetAvailableDevicesXMLHandler(List<Device> devices, QuatenusEncryptedResult quatenusEncryptedResult) {
        super(quatenusEncryptedResult);
        this.devices = devices;
    }

    public void endMyElement(String uri, String localName, String qName) throws SAXException {
        // Either wrapper name closes the record; the Device added is the one created when the
        // matching element started.
        if (localName.equals("AvailableDevice") || localName.equals("Device")) {
            devices.add(dev);
        } else if (valorActual.length() > 0) {
            if (localName.equals("CompanyId")) {
                dev.setCompanyId(Integer.parseInt(valorActual.toString().trim()));
            } else if (localName.equals("Imei")) {
                dev.setImei(valorActual.toString().trim());
            } else if (localName.equals("SerialNumber")) {
                dev.setSerialNumber(valorActual.toString().trim());
            } else if (localName.equals("IsEnabled")) {
                // Boolean.parseBoolean ignores case and gives false for anything but "true", so
                // "TRUE" gives true and "1" gives false.
                dev.setEnabled(Boolean.parseBoolean(valorActual.toString().trim()));
            } else if (localName.equals("Company")) {
                dev.setCompanyName(valorActual.toString().trim());
            } else if (localName.equals("DeviceDescription")) {
                dev.setDescription(valorActual.toString().trim());
            } else if (localName.equals("DeviceId")) {
                dev.setId(getCurrentValueAsIntOrNull());
            } else if (localName.equals("DeviceTypeCode")) {
                dev.setDeviceTypeCode(valorActual.toString().trim());
            }

	    }
        // Clearing after every end stops a child's text from still being in the buffer when its
        // parent element ends.
        valorActual.delete(0, valorActual.length());
    }

    public void startDocument() throws SAXException {
        super.startDocument();
        valorActual = new StringBuilder();
        devices.clear();
    }

    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {

        valorActual.delete(0, valorActual.length());
        if (localName.equals("AvailableDevice") || localName.equals("Device")) {
            dev = new Device();
        }
    }


}
