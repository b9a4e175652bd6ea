/*
 * Supplies the hooks QuatenusWSPostLoader asks for in a device write. These are the service url,
 * the quoted SOAP action, a helper that builds the envelope from the device given to the
 * constructor, and a SAX handler. The handler parses the reply into the loader's collection, one
 * WriteDeviceResult per WriteDeviceResult element, filled from its Details, QuatenusCode and
 * SetStatus children. The helper writes each device field as an element in the data-contract
 * namespace.
 */
package com.dornevan.web.uploaders;

import android.content.Context;
import android.net.Uri;

import com.dornevan.dal.QuatenusDevice;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.SoapBuilder;
import com.dornevan.soap.SoapComplexElement;
import com.dornevan.soap.SoapSimpleElement;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.web.loaders.QuatenusWSPostLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Registers a device on the server (the WriteDevice operation of the device SOAP service) and
 * parses the reply into WriteDeviceResult items.
 */
public class WriteDevicePostLoader extends QuatenusWSPostLoader<WriteDevicePostLoader.WriteDeviceResult>
{
    /**
     * Passed to each PostSoapHelper from getSoap, which reads it only when its envelope is built.
     */
    private final QuatenusDevice mDevice;

    public WriteDevicePostLoader( QuatenusDevice device )
    {
        super( null );
        mDevice = device;
    }

    @Override
    protected String getUrl( Context context, ApplicationPreferences applicationPreferences )
    {
        // Only the service path is added to the stored server address; the Uri round trip adds no
        // query parameters.
        return Uri.parse( applicationPreferences.getUrl() + "/Quatenus10/QDats/SrvDeviceSet.svc/soap" ).buildUpon().build().toString();
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser()
    {
        // A new handler on every call, writing into the loader's collection, which it empties when
        // a document starts.
        return new WriteDeviceResultXmlHandler( collection, new QuatenusEncryptedResult() );
    }

    @Override
    protected QuatenusSoapHelper getSoap( ApplicationPreferences applicationPreferences )
    {
        return new PostSoapHelper( applicationPreferences, mDevice );
    }

    @Override
    protected String getSoapAction()
    {
        // The quotes are part of the value, because SOAP 1.1 SOAPAction headers are quoted
        // strings.
        return "\"urn:ISrvDeviceSet/WriteDevice\"";
    }

    /**
     * The answer of the server to a device write. A refused write carries the reason in the
     * details and its code in the Quatenus code (a device already registered, for instance).
     */
    public static class WriteDeviceResult
    {
        /**
         * Defaults to false, so a reply with a missing or empty SetStatus reads as a failed write.
         */
        private boolean mSuccess;
        /**
         * Stays 0 when the reply has no non-empty QuatenusCode.
         */
        private int mQuatenusCode;
        private String mDetails;

        public boolean isSuccess()
        {
            return mSuccess;
        }

        public void setSuccess( boolean success )
        {
            mSuccess = success;
        }

        public int getQuatenusCode()
        {
            return mQuatenusCode;
        }

        public void setQuatenusCode( int quatenusCode )
        {
            mQuatenusCode = quatenusCode;
        }

        public String getDetails()
        {
            return mDetails;
        }

        public void setDetails( String details )
        {
            mDetails = details;
        }
    }

    /**
     * SAX handler that fills one result per WriteDeviceResult element.
     */
    private static class WriteDeviceResultXmlHandler extends QuatenusDefaultHandler
    {
        /**
         * The loader's list; results are added in the order their elements close.
         */
        private final List<WriteDeviceResult> mResults;
        /**
         * The result being filled; null until the first WriteDeviceResult start tag, so child
         * elements before it are ignored.
         */
        private WriteDeviceResult mResult;

        WriteDeviceResultXmlHandler( List<WriteDeviceResult> output, QuatenusEncryptedResult encryptedResult )
        {
            super( encryptedResult );
            mResults = output;
        }

        @Override
        public void endMyElement( String uri, String localName, String name ) throws SAXException
        {
            // The closing tag commits the result filled since its start tag. For example,
            // SetStatus "Success" and QuatenusCode 0 give one result with success true, code 0 and
            // null details. A SetStatus of "success" gives false.
            if ( localName.equals( "WriteDeviceResult" ) )
            {
                if ( mResult != null )
                {
                    mResults.add( mResult );
                }
            }
            else if ( mResult != null && !valorActual.toString().equals( "" ) )
            {
                // Empty elements are skipped above, so an empty QuatenusCode leaves 0 rather than
                // being parsed, and an empty Details leaves null.
                if ( localName.equals( "Details" ) )
                {
                    mResult.setDetails( getCurrentValueAsString() );
                }
                else if ( localName.equals( "QuatenusCode" ) )
                {
                    mResult.setQuatenusCode( getCurrentValueAsInt() );
                }
                else if ( localName.equals( "SetStatus" ) )
                {
                    // Only the exact text "Success" counts as a done write.
                    mResult.setSuccess( "Success".equals( getCurrentValueAsString() ) );
                }
            }
        }

        @Override
        public void startDocument() throws SAXException
        {
            super.startDocument();
            // A fresh text buffer and an emptied list mean a reused handler or list starts each
            // parse with no earlier results.
            valorActual = new StringBuilder();
            mResults.clear();
        }

        @Override
        public void startElement( String uri, String localName, String name, Attributes attributes ) throws SAXException
        {
            // Clearing at every start tag means the text read at an end tag is only what came
            // after the last start tag, which for a leaf element is its own text.
            valorActual.delete( 0, valorActual.length() );
            if ( localName.equals( "WriteDeviceResult" ) )
            {
                mResult = new WriteDeviceResult();
            }
        }
    }

    /**
     * Builds the WriteDevice envelope with the device record, in the element names the device
     * service reads and writes.
     */
    private static class PostSoapHelper extends QuatenusSoapHelper
    {
        private final QuatenusDevice mDevice;

        PostSoapHelper( ApplicationPreferences applicationPreferences, QuatenusDevice device )
        {
            super( applicationPreferences );
            mDevice = device;
        }

        @Override
        public String getSoapEnvelope()
        {
            // i is bound to the XML Schema instance namespace, which holds the nil attribute. d is
            // bound to the device data-contract namespace, the prefix addField gives every device
            // field.
            SoapBuilder builder = new SoapBuilder();
            builder.addNamespace( "http://www.w3.org/2001/XMLSchema-instance", "i" );
            builder.addNamespace( "http://schemas.datacontract.org/2004/07/Ixberex.Quatenus.QDats.DataContracts.Device", "d" );

            SoapComplexElement command = new SoapComplexElement( "WriteDevice", "" );
            // The token is read from the preferences when the envelope is built, not when the
            // helper is created.
            command.addSoapElement( new SoapSimpleElement( "token", null, preferences.getBestToken().getToken(), "i" ) );
            command.addSoapElement( new SoapSimpleElement( "cultureInfo", null, QuatenusSystem.getCultureInfo(), "i" ) );

            // Fields are added in ordinal alphabetical order of their names, the default member
            // order of WCF data contracts; a new field belongs at its alphabetical place.
            SoapComplexElement device = new SoapComplexElement( "device", "" );
            addField( device, "ActiveReader", mDevice.isActiveReader() );
            addField( device, "AuxiliarInputMode", mDevice.getAuxiliarInputMode() );
            addField( device, "Buzzer", mDevice.isBuzzer() );
            addField( device, "Code", mDevice.getCode() );
            addField( device, "CompanyId", mDevice.getCompanyId() );
            addField( device, "ContainerId", mDevice.getContainerId() );
            addField( device, "DefaultUserId", mDevice.getDefaultUserId() );
            addField( device, "DeviceDescription", mDevice.getDeviceDescription() );
            addField( device, "DeviceId", mDevice.getDeviceId() );
            addField( device, "DeviceState", mDevice.getDeviceState() );
            addField( device, "DeviceTrackedObjectType", mDevice.getDeviceTrackedObjectType() );
            addField( device, "DeviceTrackingType", mDevice.getDeviceTrackingType() );
            addField( device, "DeviceTypeId", mDevice.getDeviceTypeId() );
            addField( device, "ExtendedInfoOverride", mDevice.isExtendedInfoOverride() );
            addField( device, "FactoryId", mDevice.getFactoryId() );
            addField( device, "IOBoxExtension", mDevice.isIOBoxExtension() );
            addField( device, "Imei", mDevice.getImei() );
            addField( device, "IsBeacon", mDevice.isBeacon() );
            addField( device, "IsEnabled", mDevice.isEnabled() );
            addField( device, "IsEncrypted", mDevice.isEncrypted() );
            addField( device, "IsLockable", mDevice.isLockable() );
            addField( device, "MsgOsdCapable", mDevice.isMsgOsdCapable() );
            addField( device, "MsgOsdTransmissionProtocol", mDevice.getMsgOsdTransmissionProtocol() );
            addField( device, "Notes", mDevice.getNotes() );
            addField( device, "OpeningSensor", mDevice.isOpeningSensor() );
            addField( device, "OwnerUserId", mDevice.getOwnerUserId() );
            addField( device, "RfidReader", mDevice.isRfidReader() );
            addField( device, "SendsExtendedInfo", mDevice.isSendsExtendedInfo() );
            addField( device, "SerialNumber", mDevice.getSerialNumber() );
            addField( device, "ShortDescription", mDevice.getShortDescription() );
            addField( device, "SimCardId", mDevice.getSimCardId() );
            addField( device, "SosButton", mDevice.isSosButton() );
            addField( device, "TemperatureSensor", mDevice.isTemperatureSensor() );
            command.addSoapElement( device );

            return builder.buildSoap( command );
        }

        /**
         * A null value is sent as a nil element.
         */
        private static void addField( SoapComplexElement parent, String name, Object value )
        {
            // String.valueOf writes booleans as true or false and numbers in decimal; e.g. a
            // DeviceId of 12 is sent as the text 12.
            parent.addSoapElement( new SoapSimpleElement( name, "d", value == null ? null : String.valueOf( value ), "i" ) );
        }
    }
}
