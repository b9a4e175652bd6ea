/*
 * Maps each Device element of a SAX parse to a QuatenusDevice and adds it to the caller's list.
 * startElement clears the inherited text buffer and starts a new device at each Device tag.
 * endMyElement sends each closing child tag to the matching setter, converting the text with trim
 * and parseInt or with the inherited getCurrentValueAs helpers. It adds the device when Device
 * closes. startDocument only calls the base, so the list is never cleared here.
 */
package com.dornevan.xml;

import com.dornevan.dal.QuatenusDevice;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetDevicesXMLHandler extends QuatenusDefaultHandler {

    /**
     * Holds the device being filled. startElement replaces it and endMyElement fills it, so child
     * tags always update the most recently opened Device.
     */
    QuatenusDevice dev = null;
    /**
     * List owned by the caller that receives each finished device; devices from earlier parses
     * with the same list stay in it.
     */
    List<QuatenusDevice> devices = null;

    public GetDevicesXMLHandler(List<QuatenusDevice> devices, QuatenusEncryptedResult quatenusEncryptedResult) {
        super(quatenusEncryptedResult);
        this.devices = devices;
    }

    @Override
    public void endMyElement(String uri, String localName, String name) throws SAXException {
        // Only a completely empty buffer skips the setters. Text made only of spaces still reaches
        // them and is trimmed to an empty string, and for the parseInt branches that throws
        // NumberFormatException.
        boolean currentValue = valorActual.length() > 0;

        // Device is tested before the empty-text check, so a device is added even though its
        // closing tag usually brings no text of its own.
        if (localName.equals("Device"))
            devices.add(dev);
        else if (!currentValue) {

        } else if (localName.equals("DeviceId")) {
            // DeviceId, CompanyId and the other parseInt branches throw NumberFormatException on
            // text that is not an integer. The exception leaves endMyElement and stops the parse.
            dev.setDeviceId(Integer.parseInt(valorActual.toString().trim()));
        } else if (localName.equals("DeviceDescription")) {
            dev.setDeviceDescription(valorActual.toString().trim());
        } else if (localName.equals("ActiveReader")) {
            // The inherited getCurrentValueAsBoolean decides what counts as true; every flag below
            // goes through the same rule.
            dev.setActiveReader(this.getCurrentValueAsBoolean());
        } else if (localName.equals("AuxiliarInputMode")) {
            // String-valued tags use the inherited getCurrentValueAsString. Container and
            // DefaultUser instead trim the buffer directly.
            dev.setAuxiliarInputMode(this.getCurrentValueAsString());
        } else if (localName.equals("Bluetooth")) {
            dev.setBluetooth(this.getCurrentValueAsBoolean());
        } else if (localName.equals("Buzzer")) {
            dev.setBuzzer(this.getCurrentValueAsBoolean());
        } else if (localName.equals("Camera")) {
            dev.setCamera(this.getCurrentValueAsBoolean());
        } else if (localName.equals("Code")) {
            dev.setCode(this.getCurrentValueAsString());
        } else if (localName.equals("CommunicationNumber")) {
            dev.setCommunicationNumber(this.getCurrentValueAsString());
        } else if (localName.equals("CommunicationOperator")) {
            dev.setCommunicationOperator(this.getCurrentValueAsString());
        } else if (localName.equals("Company")) {
            // The Company tag fills the company name, and the CompanyId tag below fills the
            // numeric id.
            dev.setCompanyName(this.getCurrentValueAsString());
        } else if (localName.equals("CompanyId")) {
            dev.setCompanyId(Integer.parseInt(valorActual.toString().trim()));
        } else if (localName.equals("Container")) {
            dev.setContainer(valorActual.toString().trim());
        } else if (localName.equals("ContainerId")) {
            // When the inherited conversion returns null, setContainerId is not called, so the
            // device keeps whatever container id it already had.
            Integer n = this.getCurrentValueAsIntOrNull();
            if (n != null)
                dev.setContainerId(n);
        } else if (localName.equals("CorrectiveActionState")) {
            dev.setCorrectiveActionState(this.getCurrentValueAsString());
        } else if (localName.equals("DefaultMotionXStopped")) {
            dev.setDefaultMotionXStopped(this.getCurrentValueAsString());
        } else if (localName.equals("DefaultMotionYStopped")) {
            dev.setDefaultMotionYStopped(this.getCurrentValueAsString());
        } else if (localName.equals("DefaultMotionZStopped")) {
            dev.setDefaultMotionZStopped(this.getCurrentValueAsString());
        } else if (localName.equals("DefaultUser")) {
            dev.setDefaultUser(valorActual.toString().trim());
        } else if (localName.equals("DefaultUserId")) {
            // DefaultUserId, DeviceTypeId, MsgOsdTransmissionProtocol and OwnerUserId use the
            // inherited int helper rather than parseInt. Their behaviour on bad text therefore
            // follows that helper.
            dev.setDefaultUserId(this.getCurrentValueAsInt());
        } else if (localName.equals("DeviceFirmwareVersion")) {
            dev.setDeviceFirmwareVersion(this.getCurrentValueAsString());
        } else if (localName.equals("DeviceRoles")) {
            dev.setDeviceRoles(this.getCurrentValueAsString());
        } else if (localName.equals("DeviceSoftwareVersion")) {
            dev.setDeviceSoftwareVersion(this.getCurrentValueAsString());
        } else if (localName.equals("DeviceState")) {
            dev.setDeviceState(this.getCurrentValueAsString());
        } else if (localName.equals("DeviceStateChangedUser")) {
            dev.setDeviceStateChangedUser(this.getCurrentValueAsString());
        } else if (localName.equals("DeviceTrackedObjectType")) {
            dev.setDeviceTrackedObjectType(this.getCurrentValueAsString());
        } else if (localName.equals("DeviceTrackingType")) {
            // The tracking type is read as a single character, or null, through the inherited
            // helper.
            dev.setDeviceTrackingType(this.getCurrentValueAsCharOrNull());
        } else if (localName.equals("DeviceType")) {
            dev.setDeviceType(this.getCurrentValueAsString());
        } else if (localName.equals("DeviceTypeCode")) {
            dev.setDeviceTypeCode(this.getCurrentValueAsString());
        } else if (localName.equals("DeviceTypeId")) {
            dev.setDeviceTypeId(this.getCurrentValueAsInt());
        } else if (localName.equals("ExtendedInfoOverride")) {
            dev.setExtendedInfoOverride(this.getCurrentValueAsBoolean());
        } else if (localName.equals("FactoryId")) {
            dev.setFactoryId(this.getCurrentValueAsString());
        } else if (localName.equals("HasPhoto")) {
            // The unnumbered HasPhoto tag maps to the first photo flag; HasPhoto2 and HasPhoto3
            // map to the numbered setters.
            dev.setHasPhoto1(this.getCurrentValueAsBoolean());
        } else if (localName.equals("HasPhoto2")) {
            dev.setHasPhoto2(this.getCurrentValueAsBoolean());
        } else if (localName.equals("HasPhoto3")) {
            dev.setHasPhoto3(this.getCurrentValueAsBoolean());
        } else if (localName.equals("HasSmartEvents")) {
            dev.setHasSmartEvents(this.getCurrentValueAsBoolean());
        } else if (localName.equals("HasThumbnailPhoto")) {
            // The same numbering holds for thumbnails: HasThumbnailPhoto sets thumbnail 1.
            dev.setHasThumbnailPhoto1(this.getCurrentValueAsBoolean());
        } else if (localName.equals("HasThumbnailPhoto2")) {
            dev.setHasThumbnailPhoto2(this.getCurrentValueAsBoolean());
        } else if (localName.equals("HasThumbnailPhoto3")) {
            dev.setHasThumbnailPhoto3(this.getCurrentValueAsBoolean());
        } else if (localName.equals("IOBoxExtension")) {
            dev.setIOBoxExtension(this.getCurrentValueAsBoolean());
        } else if (localName.equals("Imei")) {
            dev.setImei(this.getCurrentValueAsString());
        } else if (localName.equals("IridiumImei")) {
            dev.setIridiumImei(this.getCurrentValueAsString());
        } else if (localName.equals("IsBeacon")) {
            dev.setIsBeacon(this.getCurrentValueAsBoolean());
        } else if (localName.equals("IsEnabled")) {
            dev.setIsEnabled(this.getCurrentValueAsBoolean());
        } else if (localName.equals("IsEncrypted")) {
            // IsEncrypted, IsInFixedLocation, IsLockable and IsVirtualJournalsEnabled map to
            // setters without the Is prefix. IsBeacon and IsEnabled keep the prefix.
            dev.setEncrypted(this.getCurrentValueAsBoolean());
        } else if (localName.equals("IsInFixedLocation")) {
            dev.setInFixedLocation(this.getCurrentValueAsBoolean());
        } else if (localName.equals("IsLockable")) {
            dev.setLockable(this.getCurrentValueAsBoolean());
        } else if (localName.equals("IsVirtualJournalsEnabled")) {
            dev.setVirtualJournalsEnabled(this.getCurrentValueAsBoolean());
        } else if (localName.equals("MacAddress")) {
            dev.setMacAddress(this.getCurrentValueAsString());
        } else if (localName.equals("MsgOsdCapable")) {
            dev.setMsgOsdCapable(this.getCurrentValueAsBoolean());
        } else if (localName.equals("MsgOsdTransmissionProtocol")) {
            dev.setMsgOsdTransmissionProtocol(this.getCurrentValueAsInt());
        } else if (localName.equals("Notes")) {
            dev.setNotes(this.getCurrentValueAsString());
        } else if (localName.equals("OpeningSensor")) {
            dev.setOpeningSensor(this.getCurrentValueAsBoolean());
        } else if (localName.equals("OwnerUser")) {
            dev.setOwnerUser(this.getCurrentValueAsString());
        } else if (localName.equals("OwnerUserId")) {
            dev.setOwnerUserId(this.getCurrentValueAsInt());
        } else if (localName.equals("Password")) {
            dev.setPassword(this.getCurrentValueAsString());
        } else if (localName.equals("Pin")) {
            dev.setPin(this.getCurrentValueAsString());
        } else if (localName.equals("Puk")) {
            dev.setPuk(this.getCurrentValueAsString());
        } else if (localName.equals("ResourceImageSmall")) {
            dev.setResourceImageSmall(this.getCurrentValueAsString());
        } else if (localName.equals("RfidReader")) {
            dev.setRfidReader(this.getCurrentValueAsBoolean());
        } else if (localName.equals("Satellite")) {
            dev.setSatellite(this.getCurrentValueAsBoolean());
        } else if (localName.equals("SendsExtendedInfo")) {
            dev.setSendsExtendedInfo(this.getCurrentValueAsBoolean());
        } else if (localName.equals("SerialNumber")) {
            dev.setSerialNumber(this.getCurrentValueAsString());
        } else if (localName.equals("ShortDescription")) {
            dev.setShortDescription(this.getCurrentValueAsString());
        } else if (localName.equals("SosButton")) {
            dev.setSosButton(this.getCurrentValueAsBoolean());
        } else if (localName.equals("TemperatureSensor")) {
            dev.setTemperatureSensor(this.getCurrentValueAsBoolean());
        } else if (localName.equals("UserName")) {
            // Closing tags that match no branch change nothing on the device.
            dev.setUserName(this.getCurrentValueAsString());
        }
        // The buffer is cleared after every closing tag, handled or not, so the next element's
        // text starts empty.
        clearCurrentValue();
    }

    @Override
    public void startDocument() throws SAXException {
        // Unlike the other handlers, this one neither replaces the buffer nor clears the device
        // list here.
        super.startDocument();
    }

    @Override
    public void startElement(String uri, String localName, String name,
                             Attributes atts) throws SAXException {
        // Text gathered between tags is dropped at each opening tag, so endMyElement sees only the
        // text inside the current element.
        valorActual.delete(0, valorActual.length());

        // Each Device tag starts a new object, so fields set for one device never carry over into
        // the next.
        if (localName.equals("Device")) {
            dev = new QuatenusDevice();
        } else if (localName.equals("CompanyId")) {

        } else if (localName.equals("DeviceId")) {

        } else if (localName.equals("Code")) {

        }
    }

}
