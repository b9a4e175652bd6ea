/*
 * Turns a SAX stream of VehicleAssignment XML into VehicleAssignment objects that are appended to
 * a list owned by the caller. startDocument makes a fresh text buffer and empties that list.
 * startElement clears the buffer and, at each VehicleAssignment tag, creates the object that later
 * child elements fill. endMyElement feeds the buffered text of each closing child into one setter
 * chosen by its local name, and at the closing VehicleAssignment tag it appends the object. The
 * inherited valorActual buffer and the current object are the state shared between these calls,
 * and startDocument resets them before the first element.
 */
package com.dornevan.mycarbase.xml;

import android.text.TextUtils;

import com.google.common.primitives.Ints;
import com.dornevan.mycarbase.web.dal.VehicleAssignment;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.talroro.professional.ui.renting.RentingStatusFactory;

import java.util.Arrays;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parses <i>VehicleAssignment</i> elements into the given result list.
 */
public class PostVehicleAssignmentsXMLHandler extends QuatenusDefaultHandler {

	/**
	 * The result list.
	 */
	private List<VehicleAssignment>	mVehicleAssigments;

	/**
	 * The current <i>VehicleAssignment</i>
	 */
	private VehicleAssignment		mVehicleAssigment					= null;

	/**
	 * Constructor.
	 * 
	 * @param _parsedList
	 *            The parsed result list to populate. Cannot be null.
	 * @param _decryptor
	 *            The encrypted result passed on to the base handler.
	 */
	public PostVehicleAssignmentsXMLHandler(List<VehicleAssignment> _parsedList, QuatenusEncryptedResult _decryptor) {
		// The decryptor is handed only to the base handler; nothing in this class reads it.
		super(_decryptor);
		// The list is stored by reference, so the caller sees entries as they are added, and
		// startDocument clears that same list.
		mVehicleAssigments = _parsedList;
	}

	/**
	 * Fields are matched by local name alone, so a child with a known name sets its field however
	 * deeply it is nested, and names not listed here are ignored.
	 */
	@Override
	public void endMyElement(String uri, String localName, String name) throws SAXException {
		// Relies on a VehicleAssignment start tag coming first; without one the current object is
		// still its initial null, and null is what gets added.
		if (localName.equals("VehicleAssignment")) {
			// The same instance stays current after it is added, but the next VehicleAssignment
			// start replaces it with a new one, so each list entry is a distinct object.
			mVehicleAssigments.add(mVehicleAssigment);
		} else if (!TextUtils.isEmpty(valorActual)) {
			// Empty or missing text skips every setter, so that field keeps whatever
			// VehicleAssignment defaults to. The state uses only the first character, so "AB"
			// gives 'A'. Id lists are split on commas into an int array and wrapped by
			// Ints.asList, a fixed-size view, so "3,7" gives [3, 7]. Fuel types use String.split,
			// so "a,,b," gives [a, , b], with the trailing empty item dropped. Epoch values are
			// multiplied by 1000 as a long, so 1700000000 becomes 1700000000000. Double.MIN_VALUE,
			// passed for mileage, is the smallest positive double, not a negative number.
			if (localName.equals("VehicleAssignmentId"))
				mVehicleAssigment.setVehicleAssignmentId(getCurrentValueAsInt());
			else if (localName.equals("VehicleAssignmentType"))
				mVehicleAssigment.setVehicleAssignmentType(getCurrentValueAsChar());
			else if (localName.equals("VehicleAssignmentStartDate"))
				mVehicleAssigment.setVehicleAssignmentStartDate(getCurrentValueAsString());
			else if (localName.equals("VehicleAssignmentEndDate"))
				mVehicleAssigment.setVehicleAssignmentEndDate(getCurrentValueAsString());
			else if (localName.equals("VehicleAssignmentNotes"))
				mVehicleAssigment.setVehicleAssignmentNotes(getCurrentValueAsString());
			else if (localName.equals("VehicleAssignmentState"))
				mVehicleAssigment.setVehicleAssignmentState(new RentingStatusFactory().from(getCurrentValueAsString()
						.charAt(0)));
			else if (localName.equals("VehicleAssignmentPreviousId"))
				mVehicleAssigment.setVehicleAssignmentPreviousId(getCurrentValueAsIntOrNull());
			else if (localName.equals("VehicleAssignmentNumberOfPassengers"))
				mVehicleAssigment.setVehicleAssignmentNumberOfPassengers(getCurrentValueAsIntOrNull());
			else if (localName.equals("VehicleAssignmentSpecificationTypeIds"))
				mVehicleAssigment.setVehicleAssignmentSpecificationTypeIds(Ints.asList(ArrayUtils.split(
						getCurrentValueAsString(), ",")));
			else if (localName.equals("VehicleAssignmentRequestReasonId"))
				mVehicleAssigment.setVehicleAssignmentRequestReasonId(getCurrentValueAsIntOrNull());
			else if (localName.equals("VehicleAssignmentRequestReasonCode"))
				mVehicleAssigment.setVehicleAssignmentRequestReasonCode(getCurrentValueAsString());
			else if (localName.equals("VehicleAssignmentRequestReasonDescription"))
				mVehicleAssigment.setVehicleAssignmentRequestReasonDescription(getCurrentValueAsString());
			else if (localName.equals("VehicleAssignmentRequestReasonNotes"))
				mVehicleAssigment.setVehicleAssignmentRequestReasonNotes(getCurrentValueAsString());
			else if (localName.equals("VehicleAssignmentVehicleTypeId"))
				mVehicleAssigment.setVehicleAssignmentVehicleTypeId(getCurrentValueAsIntOrNull());
			else if (localName.equals("VehicleAssignmentVehicleTypeCode"))
				mVehicleAssigment.setVehicleAssignmentVehicleTypeCode(getCurrentValueAsString());
			else if (localName.equals("VehicleAssignmentVehicleTypeDescription"))
				mVehicleAssigment.setVehicleAssignmentVehicleTypeDescription(getCurrentValueAsString());
			else if (localName.equals("DriverName"))
				mVehicleAssigment.setDriverName(getCurrentValueAsString());
			else if (localName.equals("ContainerDescription"))
				mVehicleAssigment.setContainerDescription(getCurrentValueAsString());
			else if (localName.equals("VehicleModelId"))
				mVehicleAssigment.setVehicleModelId(getCurrentValueAsLongOrNull());
			else if (localName.equals("VehicleCode"))
				mVehicleAssigment.setVehicleCode(getCurrentValueAsString());
			else if (localName.equals("VehicleColor"))
				mVehicleAssigment.setVehicleColor(getCurrentValueAsString());
			else if (localName.equals("VehicleBrandName"))
				mVehicleAssigment.setVehicleBrandName(getCurrentValueAsString());
			else if (localName.equals("VehicleDescription"))
				mVehicleAssigment.setVehicleDescription(getCurrentValueAsString());
			else if (localName.equals("VehicleModelName"))
				mVehicleAssigment.setVehicleModelName(getCurrentValueAsString());
			else if (localName.equals("DeviceId"))
				mVehicleAssigment.setDeviceId(getCurrentValueAsIntOrNull());
			else if (localName.equals("VehicleId"))
				mVehicleAssigment.setVehicleId(getCurrentValueAsIntOrNull());
			else if (localName.equals("VehicleBrandId"))
				mVehicleAssigment.setVehicleBrandId(getCurrentValueAsIntOrNull());
			else if (localName.equals("VehicleModelYear"))
				mVehicleAssigment.setVehicleModelYear(getCurrentValueAsIntOrNull());
			else if (localName.equals("VehicleNumberOfPassengers"))
				mVehicleAssigment.setVehicleNumberOfPassengers(getCurrentValueAsIntOrNull());
			else if (localName.equals("VehicleFuelTypes"))
				mVehicleAssigment.setVehicleFuelTypes(Arrays.asList(getCurrentValueAsString().split(",")));
			else if (localName.equals("VehicleSpecificationTypeIds"))
				mVehicleAssigment.setVehicleSpecificationTypeIds(Ints.asList(ArrayUtils.split(getCurrentValueAsString(),
						",")));
			else if (localName.equals("GeoObjectId"))
				mVehicleAssigment.setGeoObjectId(getCurrentValueAsInt());
			else if (localName.equals("GeoObjectDescription"))
				mVehicleAssigment.setGeoObjectDescription(getCurrentValueAsString());
			else if (localName.equals("GeoObjectStreetAddress"))
				mVehicleAssigment.setGeoObjectStreetAddress(getCurrentValueAsString());
			else if (localName.equals("GeoObjectStateAddress"))
				mVehicleAssigment.setGeoObjectStateAddress(getCurrentValueAsString());
			else if (localName.equals("GeoObjectCityAddress"))
				mVehicleAssigment.setGeoObjectCityAddress(getCurrentValueAsString());
			else if (localName.equals("GeoObjectPostalCodeAddress"))
				mVehicleAssigment.setGeoObjectPostalCodeAddress(getCurrentValueAsString());
			else if (localName.equals("GeoObjectLatitude"))
				mVehicleAssigment.setGeoObjectLatitude(getCurrentValueAsDoubleOrNull());
			else if (localName.equals("GeoObjectLongitude"))
				mVehicleAssigment.setGeoObjectLongitude(getCurrentValueAsDoubleOrNull());
			else if (localName.equals("LastUpdatedUserName"))
				mVehicleAssigment.setLastUpdatedUserName(getCurrentValueAsString());
			else if (localName.equals("LastUpdatedDate"))
				mVehicleAssigment.setLastUpdatedDate(getCurrentValueAsString());
			else if (localName.equals("VehicleAssignmentStartDateAsEpochUTC"))
				mVehicleAssigment.setVehicleAssignmentStartDateAsEpochUTC(getCurrentValueAsLong() * 1000);
			else if (localName.equals("VehicleAssignmentEndDateAsEpochUTC"))
				mVehicleAssigment.setVehicleAssignmentEndDateAsEpochUTC(getCurrentValueAsLong() * 1000);
			else if (localName.equals("DriverId"))
				mVehicleAssigment.setDriverId(getCurrentValueAsIntOrNull());
			else if (localName.equals("DriverUserId"))
				mVehicleAssigment.setDriverUserId(getCurrentValueAsIntOrNull());
			else if (localName.equals("VehicleCurrentTotalJournalNavigationDistance"))
				mVehicleAssigment.setVehicleMileage(getCurrentValueAsDouble(Double.MIN_VALUE));
		}
		// Emptying the buffer after every closing tag means a parent's closing tag sees only text
		// after its last child, so the following </VehicleAssignment> does not see the digits of
		// </VehicleId> again.
		valorActual.delete(0, valorActual.length());
	}

	/**
	 * Lets one handler be reused across parses: after the base handler's own start work, each
	 * document gets a new buffer, and the list holds only that document's assignments.
	 */
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		valorActual = new StringBuilder();
		mVehicleAssigments.clear();
	}

	@Override
	public void startElement(String uri, String localName, String name, Attributes atts) throws SAXException {
		// Clears text that came before this tag, such as whitespace between siblings, so only this
		// element's content is read at its end.
		valorActual.delete(0, valorActual.length());
		if (localName.equals("VehicleAssignment")) {
			// One new object per assignment element; child values that arrive before any such tag
			// go to the previous object, or to null.
			mVehicleAssigment = new VehicleAssignment();
		}
	}
}
