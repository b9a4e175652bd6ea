/*
 * Sends a vehicle assignment to the GtiFleetSet SOAP service and turns the reply into
 * SetVehicleAssignmentResult objects. The overrides give the QuatenusWSPostLoader base the
 * endpoint URL, the quoted SOAPAction, an envelope builder and an XML handler. PostSoapHelper
 * serializes the SetVehicleAssignmentDataObject passed to the constructor and leaves out fields
 * that hold their unset markers. It then adds session parameters taken from
 * ApplicationPreferences. SetVehicleAssignmentResultXmlHandler fills the loader's collection and
 * tracks element nesting with a BreadcrumbStack, so that fuel type fields reach the current
 * VehicleInformationFuelType entry.
 */
package com.dornevan.mycarbase.web.uploaders;

import android.content.Context;
import android.net.Uri;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.mycarbase.web.dal.SetVehicleAssignmentDataObject;
import com.dornevan.mycarbase.web.dal.SetVehicleAssignmentResult;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.SoapBuilder;
import com.dornevan.soap.SoapComplexElement;
import com.dornevan.soap.SoapSimpleElement;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.web.dal.BreadcrumbElement;
import com.dornevan.web.dal.BreadcrumbStack;
import com.dornevan.web.loaders.QuatenusWSPostLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class QuatenusSetVehicleAssignmentUploader extends QuatenusWSPostLoader<SetVehicleAssignmentResult>
{
    /**
     * The assignment to send, handed unchanged to a new PostSoapHelper each time getSoap is
     * called.
     */
    private SetVehicleAssignmentDataObject mDataObject;

    public QuatenusSetVehicleAssignmentUploader( SetVehicleAssignmentDataObject dataObject )
    {
        super( null );
        mDataObject = dataObject;
    }



    @Override
    protected String getUrl( Context context, ApplicationPreferences applicationPreferences )
    {
        // The fixed service path is appended to the base URL from the preferences, and
        // buildUpon().build() adds no parameters, so the returned string is the parsed
        // concatenation.
        Uri uri = Uri.parse( applicationPreferences.getUrl() + "/Quatenus10/QDats/SrvGtiFleetSet.svc/soap" );
        uri = uri.buildUpon().build();

        return uri.toString();

    }

    @Override
    protected QuatenusDefaultHandler getXMLParser()
    {
        // The handler writes straight into the loader's collection list, which its startDocument
        // empties before parsing.
        return new SetVehicleAssignmentResultXmlHandler( collection, new QuatenusEncryptedResult() );
    }

    @Override
    protected QuatenusSoapHelper getSoap( ApplicationPreferences applicationPreferences )
    {
        return new PostSoapHelper( applicationPreferences, mDataObject );
    }

    @Override
    protected String getSoapAction()
    {
        // The double quotes belong to the value, because SOAP 1.1 expects the SOAPAction header to
        // be a quoted string. The part after the slash names the operation on the ISrvGtiFleetSet
        // contract.
        return "\"urn:ISrvGtiFleetSet/SetVehicleAssignment\"";
    }


    /**
     * SAX handler that turns each SetVehicleAssignmentResult element into one result object with a
     * nested fuel type list. startElement creates the objects under construction and endMyElement
     * fills and attaches them, so the reply must open a container before any of its fields.
     */
    public class SetVehicleAssignmentResultXmlHandler extends QuatenusDefaultHandler
    {

        private SetVehicleAssignmentResult mResult;
        private List<SetVehicleAssignmentResult.VehicleInformationFuelType> mFuelTypes;
        private SetVehicleAssignmentResult.VehicleInformationFuelType mFuelType;

        private final List<SetVehicleAssignmentResult> mResults;
        /**
         * Stack of open element names: startElement pushes and endMyElement pops, so after the pop
         * its top is the parent of the element being closed.
         */
        private BreadcrumbStack mBreadcrumbStack;


        public SetVehicleAssignmentResultXmlHandler( List<SetVehicleAssignmentResult> output, QuatenusEncryptedResult encryptedResult
        )
        {
            super( encryptedResult );
            mResults = output;
            mFuelTypes = null;
            mBreadcrumbStack = new BreadcrumbStack();

        }

        @Override
        public void endMyElement( String uri, String localName, String name )
            throws SAXException
        {
            // Popping first makes the peek return the enclosing element rather than the one just
            // closed. For the end of FuelTypeId inside a fuel type entry, it yields
            // VehicleInformationFuelType.
            mBreadcrumbStack.pop();

            BreadcrumbElement lastBreadcrumb = mBreadcrumbStack.peekOrEmpty();

            if ( localName.equals( "SetVehicleAssignmentResult" ) )
            {
                // The finished object goes to the output list; each of its fields was set as the
                // matching child element closed.
                mResults.add( mResult );

            }
            else
            {
                // Elements whose buffered text is empty are skipped, so an empty value leaves the
                // matching property as it was. The closing of VehicleFuelTypes and
                // VehicleInformationFuelType also sits behind this check. What the buffer holds
                // when they close therefore matters, because the buffer is cleared only in
                // startElement.
                if ( !valorActual.toString().equals( "" ) )
                {
                    if ( localName.equals( "Details" ) )
                    {
                        mResult.setDetails( getCurrentValueAsString() );
                    }
                    else if ( localName.equals( "DeviceId" ) )
                    {
                        mResult.setDeviceId( getCurrentValueAsIntOrNull() );
                    }
                    else if ( localName.equals( "QuatenusCode" ) )
                    {
                        mResult.setQuatenusCode( getCurrentValueAsInt() );
                    }
                    else if ( localName.equals( "SetStatus" ) )
                    {
                        // Only the exact text Success maps to true; any other non-empty status
                        // maps to false.
                        mResult.setSetStatus( "Success".equals( getCurrentValueAsString() ) );
                    }
                    else if ( localName.equals( "VehicleAssignmentId" ) )
                    {
                        mResult.setVehicleAssignmentId( getCurrentValueAsIntOrNull() );
                    }
                    else if ( localName.equals( "VehicleBrandId" ) )
                    {
                        mResult.setVehicleBrandId( getCurrentValueAsIntOrNull() );
                    }
                    else if ( localName.equals( "VehicleBrandName" ) )
                    {
                        mResult.setVehicleBrandName( getCurrentValueAsString() );
                    }
                    else if ( localName.equals( "VehicleColor" ) )
                    {
                        mResult.setVehicleColor( getCurrentValueAsString() );
                    }
                    else if ( localName.equals( "VehicleFuelTypes" ) )
                    {
                        // Attaches the list created at the matching start tag, which by now holds
                        // each entry added when a VehicleInformationFuelType closed.
                        mResult.setVehicleFuelTypes( mFuelTypes );
                    }
                    else if ( lastBreadcrumb.getValue().equals( "VehicleInformationFuelType" ) )
                    {
                        if ( localName.equals( "FuelTypeId" ) )
                        {
                            mFuelType.setFuelTypeId( getCurrentValueAsInt() );
                        }
                        else if ( localName.equals( "FuelTypeName" ) )
                        {
                            mFuelType.setFuelTypeName( getCurrentValueAsString() );
                        }

                    }
                    else if ( localName.equals( "VehicleInformationFuelType" ) )
                    {
                        // Reached when the entry itself closes, because its parent is then
                        // VehicleFuelTypes and the parent branch above does not apply.
                        mFuelTypes.add( mFuelType );
                    }
                    else if ( localName.equals( "VehicleId" ) )
                    {
                        mResult.setVehicleId( getCurrentValueAsIntOrNull() );
                    }
                    else if ( localName.equals( "VehicleModelId" ) )
                    {
                        // Unlike the other ids, the model id is read as a long.
                        mResult.setVehicleModelId( getCurrentValueAsLongOrNull() );
                    }
                    else if ( localName.equals( "VehicleModelName" ) )
                    {
                        mResult.setVehicleModelName( getCurrentValueAsString() );
                    }
                    else if ( localName.equals( "VehicleModelYear" ) )
                    {
                        mResult.setVehicleModelYear( getCurrentValueAsIntOrNull() );
                    }
                    else if ( localName.equals( "VehicleNumberOfPassengers" ) )
                    {
                        mResult.setVehicleNumberOfPassengers( getCurrentValueAsIntOrNull() );
                    }
                    else if ( localName.equals( "State" ) )
                    {
                        mResult.setState( getCurrentValueAsString() );
                    }

                }
            }
        }

        @Override
        public void startDocument()
            throws SAXException
        {
            super.startDocument();

            // A fresh buffer and an emptied output list ensure that results from an earlier parse
            // into the same list are not kept.
            valorActual = new StringBuilder();
            mResults.clear();

        }

        @Override
        public void startElement( String uri, String localName, String name, Attributes atributos )
            throws SAXException
        {
            // Clearing on every start tag limits the buffer to text that arrives after the latest
            // opening tag.
            valorActual.delete( 0, valorActual.length() );

            if ( localName.equals( "SetVehicleAssignmentResult" ) )
            {
                mResult = new SetVehicleAssignmentResult();
            }
            else if ( localName.equals( "VehicleFuelTypes" ) )
            {
                // Each VehicleFuelTypes element gets a new list, so results do not share fuel type
                // entries.
                mFuelTypes = new ArrayList<SetVehicleAssignmentResult.VehicleInformationFuelType>();

            }
            else if ( localName.equals( "VehicleInformationFuelType" ) )
            {
                mFuelType = new SetVehicleAssignmentResult.VehicleInformationFuelType();
            }

            // The push comes after the checks above, and each breadcrumb receives the current top
            // as its parent.
            mBreadcrumbStack.push( new BreadcrumbElement( localName, mBreadcrumbStack.peekOrEmpty() ) );


        }
    }

    /**
     * Builds the SetVehicleAssignment envelope from the data object. Optional fields are left out
     * when they hold their unset marker: Integer.MIN_VALUE for ids and counts, null for text and
     * boxed values, and a negative number for the fuel gauges.
     */
    private class PostSoapHelper extends QuatenusSoapHelper
    {
        private SetVehicleAssignmentDataObject mDataObject;

        PostSoapHelper( ApplicationPreferences applicationPreferences, SetVehicleAssignmentDataObject dataObject )
        {
            super( applicationPreferences );
            mDataObject = dataObject;
        }




        @Override
        public String getSoapEnvelope()
        {
            SoapBuilder builder = new SoapBuilder();

            // The sin prefix registered here is the one passed to every field of
            // vehicleAssignmentObject below.
            builder.addNamespace("http://schemas.datacontract.org/2004/07/Ixberex.Quatenus.QDats.DataContracts.GtiFleet", "sin");

            // The session parameters at the end come from this singleton, not from the preferences
            // given to the constructor.
            ApplicationPreferences applicationPreferences = ApplicationPreferences.getInstance();
            SoapComplexElement soapCommand = new SoapComplexElement( "SetVehicleAssignment", "" );
            SoapComplexElement vehicleAssignmentObject = new SoapComplexElement( "vehicleAssignmentObject", "" );


            // The end date is sent only for temporary assignments, while IsTemporary itself is
            // always sent.
            if (mDataObject.isTemporary()) {
                vehicleAssignmentObject.addSoapElement( new SoapSimpleElement( "AssignmentEndDateAsEpochUTC", "sin", String.valueOf(mDataObject.getAssignmentEndDateAsEpochUTCSeconds()), "i" ) );

            }
            // Fields are added in alphabetical name order, case aside; putting a new field in its
            // alphabetical slot keeps that sequence.
            vehicleAssignmentObject.addSoapElement( new SoapSimpleElement( "AssignmentStartDateAsEpochUTC", "sin", String.valueOf(mDataObject.getAssignmentStartDateAsEpochUTCSeconds()), "i" ) );
            // The int cast makes the assignment type print as whole-number digits.
            vehicleAssignmentObject.addSoapElement( new SoapSimpleElement( "AssignmentType", "sin", String.valueOf((int)mDataObject.getAssignmentType()), "i" ) );
            vehicleAssignmentObject.addSoapElement( new SoapSimpleElement( "CompanyId", "sin", String.valueOf(mDataObject.getCompanyId()), "i" ) );
            // Only Integer.MIN_VALUE counts as unset here, so 0 and negative ids are still sent.
            // This element name starts in lower case, unlike its neighbours.
            if (mDataObject.getContainerId() > Integer.MIN_VALUE) {
                vehicleAssignmentObject.addSoapElement( new SoapSimpleElement( "containerId", "sin", String.valueOf(mDataObject.getContainerId()), "i" ) );

            }
            // CurrentMileage is sent only when it is above Double.MIN_VALUE, the smallest positive
            // double. A mileage of 0 or below is left out, while 0.5 is sent.
            if (mDataObject.getCurrentMileage() > Double.MIN_VALUE) {
                vehicleAssignmentObject.addSoapElement( new SoapSimpleElement( "CurrentMileage", "sin", String.valueOf(mDataObject.getCurrentMileage()), "i" ) );
            }

            // A null boxed value leaves DamageReported out; otherwise String.valueOf gives its
            // text form.
            if (mDataObject.getDamageReported() != null) {
                vehicleAssignmentObject.addSoapElement( new SoapSimpleElement( "DamageReported", "sin", String.valueOf(mDataObject.getDamageReported()), "i" ) );

            }
            vehicleAssignmentObject.addSoapElement( new SoapSimpleElement( "DeviceMileageFix", "sin", String.valueOf(mDataObject.isDeviceMileageFix()), "i" ) );
            vehicleAssignmentObject.addSoapElement( new SoapSimpleElement( "DocumentsFlags", "sin", String.valueOf(mDataObject.getDocumentsFlags()), "i" ) );
            // Integer.MIN_VALUE marks no driver, so DriverId is omitted.
            if (mDataObject.getDriverId() != Integer.MIN_VALUE) {
                vehicleAssignmentObject.addSoapElement( new SoapSimpleElement( "DriverId", "sin", String.valueOf(mDataObject.getDriverId()), "i" ) );
            }
            vehicleAssignmentObject.addSoapElement( new SoapSimpleElement( "EquipmentsFlags", "sin", String.valueOf(mDataObject.getEquipmentsFlags()), "i" ) );

            // A negative reading means no gauge value: -1 is omitted while 0 is sent. FuelGauge2
            // below follows the same rule.
            if (mDataObject.getFuelGauge() >= 0) {
                vehicleAssignmentObject.addSoapElement( new SoapSimpleElement( "FuelGauge", "sin", String.valueOf(mDataObject.getFuelGauge()), "i" ) );
            }
            if (mDataObject.getFuelGauge2() >= 0) {
                vehicleAssignmentObject.addSoapElement( new SoapSimpleElement( "FuelGauge2", "sin", String.valueOf(mDataObject.getFuelGauge2()), "i" ) );
            }


            vehicleAssignmentObject.addSoapElement( new SoapSimpleElement( "GeoObjectId", "sin", String.valueOf(mDataObject.getGeoObjectId()), "i" ) );


            vehicleAssignmentObject.addSoapElement( new SoapSimpleElement( "IsTemporary", "sin", String.valueOf(mDataObject.isTemporary()), "i" ) );

            if (mDataObject.getNotes() != null) {
                vehicleAssignmentObject.addSoapElement( new SoapSimpleElement( "Notes", "sin", String.valueOf(mDataObject.getNotes()), "i" ) );

            }
            // Like DriverId, NumberOfPassengers and PreviousVehicleAssignmentId are left out when
            // they equal Integer.MIN_VALUE.
            if (mDataObject.getNumberOfPassengers() != Integer.MIN_VALUE) {
                vehicleAssignmentObject.addSoapElement( new SoapSimpleElement( "NumberOfPassengers", "sin", String.valueOf(mDataObject.getNumberOfPassengers()), "i" ) );
            }

            if (mDataObject.getOtherDocuments() != null) {
                vehicleAssignmentObject.addSoapElement( new SoapSimpleElement( "OtherDocuments", "sin", String.valueOf(mDataObject.getOtherDocuments()), "i" ) );

            }
            if (mDataObject.getOtherEquipments() != null) {
                vehicleAssignmentObject.addSoapElement( new SoapSimpleElement( "OtherEquipments", "sin", String.valueOf(mDataObject.getOtherEquipments()), "i" ) );

            }
            if (mDataObject.getPreviousVehicleAssignmentId() != Integer.MIN_VALUE) {
                vehicleAssignmentObject.addSoapElement( new SoapSimpleElement( "PreviousVehicleAssignmentId", "sin", String.valueOf(mDataObject.getPreviousVehicleAssignmentId()), "i" ) );


            }
            // A null list leaves out the whole Specifications block, while an empty list produces
            // an empty Specifications element.
            if (mDataObject.getSpecifications() != null) {
                SoapComplexElement vehicleSpecification = new SoapComplexElement( "Specifications", "sin" );

                for (SetVehicleAssignmentDataObject.VehicleAssignmentSpecification specification : mDataObject.getSpecifications()) {
                    SoapComplexElement vehicleItem = new SoapComplexElement( "VehicleAssignmentSpecification", "sin" );

                    // Within each item, SpecificationValue is omitted when null, but
                    // VehicleSpecificationTypeId is always written.
                    if (specification.getSpecificationValue() != null) {
                        vehicleItem.addSoapElement( new SoapSimpleElement( "SpecificationValue", "sin", specification.getSpecificationValue(), "i" ) );

                    }
                    vehicleItem.addSoapElement( new SoapSimpleElement( "VehicleSpecificationTypeId", "sin", String.valueOf(specification.getVehicleSpecificationTypeId()), "i" ) );

                    vehicleSpecification.addSoapElement( vehicleItem );
                }

                vehicleAssignmentObject.addSoapElement( vehicleSpecification );
            }
            // State and VehicleAssignmentId are written without any unset check.
            vehicleAssignmentObject.addSoapElement( new SoapSimpleElement( "State", "sin", String.valueOf(mDataObject.getState()), "i" ) );

            vehicleAssignmentObject.addSoapElement( new SoapSimpleElement( "VehicleAssignmentId", "sin", String.valueOf(mDataObject.getVehicleAssignmentId()), "i" ) );
            // VehicleAssignmentRequestReasonId, VehicleId and VehicleTypeId use the same
            // Integer.MIN_VALUE marker, and the reason notes are skipped when null.
            if (mDataObject.getVehicleAssignmentRequestReasonId() != Integer.MIN_VALUE) {
                vehicleAssignmentObject.addSoapElement( new SoapSimpleElement( "VehicleAssignmentRequestReasonId", "sin", String.valueOf(mDataObject.getVehicleAssignmentRequestReasonId()), "i" ) );
            }

            if (mDataObject.getVehicleAssignmentRequestReasonNotes() != null) {
                vehicleAssignmentObject.addSoapElement( new SoapSimpleElement( "VehicleAssignmentRequestReasonNotes", "sin", String.valueOf(mDataObject.getVehicleAssignmentRequestReasonNotes()), "i" ) );

            }
            if (mDataObject.getVehicleId() != Integer.MIN_VALUE) {
                vehicleAssignmentObject.addSoapElement( new SoapSimpleElement( "VehicleId", "sin", String.valueOf(mDataObject.getVehicleId()), "i" ) );

            }
            if (mDataObject.getVehicleTypeId() != Integer.MIN_VALUE) {
                vehicleAssignmentObject.addSoapElement( new SoapSimpleElement( "VehicleTypeId", "sin", String.valueOf(mDataObject.getVehicleTypeId()), "i" ) );
            }

            // The assignment object is added before the session parameters, which sit directly
            // under SetVehicleAssignment with an empty prefix.
            soapCommand.addSoapElement( vehicleAssignmentObject );

            // The app description, company id, culture, time zone id and session token identify
            // the caller. They are read at build time, so each call reflects the current
            // preferences.
            soapCommand.addSoapElement( new SoapSimpleElement( "appName", "", DeviceUtils.getAppDescription( QuatenusBaseApplication.get().getApplicationContext() ), "i" ) );
            soapCommand.addSoapElement( new SoapSimpleElement( "companyId", "", String.valueOf( applicationPreferences.getCompanyId() ), "i" ) );
            soapCommand.addSoapElement( new SoapSimpleElement( "cultureInfo", "", QuatenusSystem.getCultureInfo(), "i" ) );
            soapCommand.addSoapElement( new SoapSimpleElement( "timeZoneOffset", "", applicationPreferences.getTimeZoneId(), "i" ) );
            soapCommand.addSoapElement( new SoapSimpleElement( "token", "", applicationPreferences.getBestToken().getToken(), "i" ) );


            return builder.buildSoap( soapCommand );


        }

    }
}
