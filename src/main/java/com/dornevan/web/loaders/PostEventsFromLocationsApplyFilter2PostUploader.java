/*
 * Fetches device events for given companies, devices and raw event numbers inside a UTC time
 * window by posting a SOAP request, then turns each returned DeviceEventsRow element into a
 * DeviceEvent. The outer loader hands the QuatenusWSPostLoader base its URL, SOAP action, envelope
 * builder and XML handler. The SOAP helper copies the loader's filter values and shares its UTC
 * date formatter, so the dates in the envelope use the pattern set in the constructor. The handler
 * appends each parsed row to the base's collection, which is the list the loader returns.
 */
package com.dornevan.web.loaders;

import android.content.Context;

import com.dornevan.dal.DeviceEvent;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.SoapBuilder;
import com.dornevan.soap.SoapComplexElement;
import com.dornevan.soap.SoapSimpleElement;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Stores the filter values once at construction; the SOAP helper, not this class, turns them into
 * request elements.
 */
public class PostEventsFromLocationsApplyFilter2PostUploader extends QuatenusWSPostLoader<DeviceEvent>
{
    //region Variables
    private final int[] companiesIds;
    private final int[] deviceIds;
    private final int[] rawEventNumbers;
    private final long startEpochUtc;
    private final long finishEpochUtc;
    /**
     * Built once here and passed to every SOAP helper, so both window dates are formatted with the
     * same pattern and time zone.
     */
    private final SimpleDateFormat mDateFormat;
    //endregion

    //region Constructors

    public PostEventsFromLocationsApplyFilter2PostUploader(int[] companiesIds, int[] deviceIds, int[] rawEventNumbers, long startEpochUtc, long finishEpochUtc)
    {
        // Delegates with a null page listener, leaving the base to run without per-page callbacks.
        this(companiesIds,deviceIds, rawEventNumbers, startEpochUtc, finishEpochUtc, null);
    }

    public PostEventsFromLocationsApplyFilter2PostUploader(int[] companiesIds, int[] deviceIds, int[] rawEventNumbers, long startEpochUtc, long finishEpochUtc, OnPageRead onPageReadListener)
    {
        super(onPageReadListener);
        this.companiesIds = companiesIds;
        this.deviceIds = deviceIds;
        this.rawEventNumbers = rawEventNumbers;
        this.startEpochUtc = startEpochUtc;
        this.finishEpochUtc = finishEpochUtc;
        // The pattern is day first, then month, with a 24 hour clock; Locale.US keeps the digits
        // ASCII whatever the device locale is.
        mDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);
        // Pinning the formatter to UTC makes an epoch value print as UTC wall time, e.g. 86400000L
        // formats as "02/01/1970 00:00:00" on any device.
        mDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

    }
    //endregion

    @Override
    protected PostEventsFromLocationsApplyFilter2SoapHelper getSoap(ApplicationPreferences preferences)
    {
        // A new helper is made on each call, carrying the current filter values and the shared
        // formatter.
        return new PostEventsFromLocationsApplyFilter2SoapHelper(preferences, this.companiesIds, this.deviceIds, this.rawEventNumbers, this.startEpochUtc, this.finishEpochUtc, mDateFormat);
    }

    @Override
    protected String getUrl(Context context, ApplicationPreferences preferences)
    {
        // With a base URL B from preferences the result is B +
        // "/Quatenus10/QDats/SrvEventsGet.svc/soap"; nothing is added or removed at the join.
        return String.format("%s%s/%s", preferences.getUrl(), "/Quatenus10/QDats/SrvEventsGet.svc", "soap");
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser()
    {
        // The handler writes straight into the base's collection, so parsed rows become the
        // loader's result with no further copying.
        return new DeviceEventsRowXMLHandler(collection, new QuatenusEncryptedResult());
    }

    @Override
    protected String getSoapAction()
    {
        // The escaped quotes are part of the returned value, so the action string carries its
        // surrounding quote marks.
        return "\"urn:ISrvEventsGet/PostEventsFromLocationsApplyFilter2\"";
    }

    /**
     * SAX handler that builds one DeviceEvent per DeviceEventsRow element and fills it from the
     * row's child elements as each child closes.
     */
    public class DeviceEventsRowXMLHandler extends QuatenusDefaultHandler
    {
        private final List<DeviceEvent> resultList;
        /**
         * The row being filled; it is replaced on every DeviceEventsRow start and is null until
         * the first one.
         */
        DeviceEvent result = null;

        public DeviceEventsRowXMLHandler(List<DeviceEvent> events, QuatenusEncryptedResult encryptedResult)
        {
            super(encryptedResult);
            this.resultList = events;
        }

        @Override
        public void startDocument() throws SAXException
        {
            // Only delegates, so any setup done by the base for a new document still runs.
            super.startDocument();
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException
        {
            // Emptying the text buffer at every element start keeps text from an earlier sibling
            // out of the next element's value.
            valorActual.delete(0, valorActual.length());

            if (localName.equals("DeviceEventsRow"))
            {
                // A fresh object per row means rows added earlier are not overwritten by later
                // ones.
                result = new DeviceEvent();
            }
        }

        @Override
        public void endMyElement(String namespaceURI, String localName, String qName) throws SAXException
        {
            // The row is added when its closing tag arrives, after all its children have set their
            // fields.
            if (localName.equals("DeviceEventsRow"))
            {
                resultList.add(result);
            }
            else if (valorActual.length() > 0)
            {
                // Children with empty text are skipped, so those fields keep whatever DeviceEvent
                // holds by default; each child name picks one setter, and LocationDateEpoch is
                // multiplied by 1000 before storing, so 60 becomes 60000.
                if (localName.equals("CommServerDateAsString")) result.setCommServerDateAsString(getCurrentValueAsString());
                else if (localName.equals("CommServerDateAsStringForCulture")) result.setCommServerDateAsStringForCulture(getCurrentValueAsString());
                else if (localName.equals("CommServerName")) result.setCommServerName(getCurrentValueAsString());
                else if (localName.equals("ContainerCode")) result.setContainerCode(getCurrentValueAsString());
                else if (localName.equals("ContainerDescription")) result.setContainerDescription(getCurrentValueAsString());
                else if (localName.equals("ContainerId")) result.setContainerId(getCurrentValueAsIntOrNull());
                else if (localName.equals("DataAnalogIO1")) result.setDataAnalogIO1(getCurrentValueAsIntOrNull());
                else if (localName.equals("DataAnalogIO2")) result.setDataAnalogIO2(getCurrentValueAsIntOrNull());
                else if (localName.equals("DataDigitalIO1")) result.setDataDigitalIO1(getCurrentValueAsBooleanOrNull());
                else if (localName.equals("DataDigitalIO2")) result.setDataDigitalIO2(getCurrentValueAsBooleanOrNull());
                else if (localName.equals("DataTxtIO1")) result.setDataTxtIO1(getCurrentValueAsString());
                else if (localName.equals("DataTxtIO2")) result.setDataTxtIO2(getCurrentValueAsString());
                else if (localName.equals("DataTxtIO3")) result.setDataTxtIO3(getCurrentValueAsString());
                else if (localName.equals("DataTxtIO4")) result.setDataTxtIO4(getCurrentValueAsString());
                else if (localName.equals("DataTxtIO5")) result.setDataTxtIO5(getCurrentValueAsString());
                else if (localName.equals("DataTxtIO6")) result.setDataTxtIO6(getCurrentValueAsString());
                else if (localName.equals("DataValue1")) result.setDataValue1(getCurrentValueAsDoubleOrNull());
                else if (localName.equals("DataValue2")) result.setDataValue2(getCurrentValueAsDoubleOrNull());
                else if (localName.equals("DataValue3")) result.setDataValue3(getCurrentValueAsDoubleOrNull());
                else if (localName.equals("DataValue4")) result.setDataValue4(getCurrentValueAsDoubleOrNull());
                else if (localName.equals("DecryptStatus")) result.setDecryptStatus(getCurrentValueAsIntOrNull());
                else if (localName.equals("DeviceDescription")) result.setDeviceDescription(getCurrentValueAsString());
                else if (localName.equals("DeviceFactoryId")) result.setDeviceFactoryId(getCurrentValueAsString());
                else if (localName.equals("DeviceId")) result.setDeviceId(getCurrentValueAsInt());
                else if (localName.equals("DeviceTrackedObjectType")) result.setDeviceTrackedObjectType(getCurrentValueAsString());
                else if (localName.equals("EventDescription")) result.setEventDescription(getCurrentValueAsString());
                else if (localName.equals("EventId")) result.setEventId(getCurrentValueAsIntOrNull());
                else if (localName.equals("EventTypeId")) result.setEventTypeId(getCurrentValueAsIntOrNull());
                else if (localName.equals("ExternalBatteryVoltage")) result.setExternalBatteryVoltage(getCurrentValueAsDoubleOrNull());
                else if (localName.equals("GeoArea")) result.setGeoArea(getCurrentValueAsString());
                else if (localName.equals("GeoObjectId")) result.setGeoObjectId(getCurrentValueAsIntOrNull());
                else if (localName.equals("GpsSatellitesCount")) result.setGpsSatellitesCount(getCurrentValueAsIntOrNull());
                else if (localName.equals("GsmSignalStrength")) result.setGsmSignalStrength(getCurrentValueAsIntOrNull());
                else if (localName.equals("IgnitionOn")) result.setIgnitionOn(getCurrentValueAsBooleanOrNull());
                else if (localName.equals("InternalBatteryVoltage")) result.setInternalBatteryVoltage(getCurrentValueAsDoubleOrNull());
                else if (localName.equals("IsEncrypted")) result.setEncrypted(getCurrentValueAsBoolean());
                else if (localName.equals("Latitude")) result.setLatitude(getCurrentValueAsDouble());
                else if (localName.equals("LocationAddress")) result.setLocationAddress(getCurrentValueAsString());
                else if (localName.equals("LocationDateAsString")) result.setLocationDateAsString(getCurrentValueAsString());
                else if (localName.equals("LocationDateAsStringForCulture")) result.setLocationDateAsStringForCulture(getCurrentValueAsString());
                else if (localName.equals("LocationDateEpoch")) result.setLocationDateEpoch(getCurrentValueAsLong() * 1000L);
                else if (localName.equals("LocationId")) result.setLocationId(getCurrentValueAsLong());
                else if (localName.equals("Longitude")) result.setLongitude(getCurrentValueAsDouble());
                else if (localName.equals("NavigationDistance")) result.setNavigationDistance(getCurrentValueAsDouble());
                else if (localName.equals("NearestGeoObjectName")) result.setNearestGeoObjectName(getCurrentValueAsString());
                else if (localName.equals("Pitch")) result.setPitch(getCurrentValueAsDouble());
                else if (localName.equals("RawEventNumber")) result.setRawEventNumber(getCurrentValueAsIntOrNull());
                else if (localName.equals("Rfid")) result.setRfid(getCurrentValueAsString());
                else if (localName.equals("Roll")) result.setRoll(getCurrentValueAsDoubleOrNull());
                else if (localName.equals("Speed")) result.setSpeed(getCurrentValueAsDoubleOrNull());
                else if (localName.equals("Temperature")) result.setTemperature(getCurrentValueAsString());
                else if (localName.equals("UserName")) result.setUserName(getCurrentValueAsString());
                else if (localName.equals("UserType")) result.setUserType(getCurrentValueAsString());
            }
            // Clearing after every end tag, row or child, leaves the buffer empty before the next
            // element's text arrives.
            clearCurrentValue();
        }

    }

    /**
     * Builds the PostEventsFromLocationsApplyFilter2 request body from the filter values handed
     * over by the loader.
     */
    public class PostEventsFromLocationsApplyFilter2SoapHelper extends QuatenusSoapHelper
    {
        private final int[] companiesIds;
        private final int[] deviceIds;
        private final int[] rawEventNumbers;
        private final long startEpochUtc;
        private final long finishEpochUtc;
        /**
         * Same instance as the loader's formatter, so it formats in UTC with the day-first
         * pattern.
         */
        private final SimpleDateFormat mDateFormat;

        public PostEventsFromLocationsApplyFilter2SoapHelper(ApplicationPreferences prefs, int[] companiesIds, int[] deviceIds, int[] rawEventNumbers, long startEpochUtc, long finishEpochUtc, SimpleDateFormat dateFormat)
        {
            super(prefs);
            this.companiesIds = companiesIds;
            this.deviceIds = deviceIds;
            this.rawEventNumbers = rawEventNumbers;
            this.startEpochUtc = startEpochUtc;
            this.finishEpochUtc = finishEpochUtc;
            this.mDateFormat = dateFormat;
        }

        @Override
        public String getSoapEnvelope()
        {
            // The elements appear in the envelope in the order they are added below.
            SoapComplexElement methodNode = new SoapComplexElement("PostEventsFromLocationsApplyFilter2", "");

            // Null or empty id lists add no element at all rather than an empty one.
            if (companiesIds != null && companiesIds.length > 0)
            {
                // Ids are joined with commas, e.g. {3, 7} is sent as "3,7".
                methodNode.addSoapElement(new SoapSimpleElement("companyIds", "", ArrayUtils.join(",", companiesIds), null));
            }

            if (deviceIds != null && deviceIds.length > 0)
            {
                methodNode.addSoapElement(new SoapSimpleElement("deviceIds", "", ArrayUtils.join(",", deviceIds), null));
            }

            // The epoch values are formatted as millisecond instants by the UTC formatter; both
            // dates are always sent, even when the optional lists are left out.
            methodNode.addSoapElement(new SoapSimpleElement("startLocationDate", "", mDateFormat.format(startEpochUtc), null));
            methodNode.addSoapElement(new SoapSimpleElement("finishLocationDate", "", mDateFormat.format(finishEpochUtc), null));
            // isDirty is always sent as "false".
            methodNode.addSoapElement(new SoapSimpleElement("isDirty", "", "false", null));

            // Like the id lists, raw event numbers are left out when null or empty and sent
            // comma-joined otherwise.
            if (rawEventNumbers != null && rawEventNumbers.length > 0)
            {
                methodNode.addSoapElement(new SoapSimpleElement("rawEventNumbers", "", ArrayUtils.join(",", rawEventNumbers), null));
            }

            methodNode.addSoapElement(new SoapSimpleElement("cultureInfo", "", QuatenusSystem.getCultureInfo(), null));
            // Sent as "UTC" to match the zone the dates were formatted in.
            methodNode.addSoapElement(new SoapSimpleElement("timeZoneOffset", "", "UTC", null));
            // Paging is always sent as "false".
            methodNode.addSoapElement(new SoapSimpleElement("paging", "", "false", null));
            // The session token is read from preferences each time the envelope is built.
            methodNode.addSoapElement(new SoapSimpleElement("token", "", preferences.getToken().getToken(), null));

            // Wraps the method node in a full envelope and returns it as a string.
            return (new SoapBuilder()).buildSoap(methodNode);
        }
    }


}
