/*
 * Builds journal-authorization records from an XML response delivered as SAX events. startElement
 * creates a new QuatenusDeviceJournalAuthorization each time a DeviceJournalAuthorization element
 * begins. endMyElement copies the text of each closing child element into the matching setter of
 * that record, and appends the record to the caller's list when the wrapper element closes. The
 * fields journal and valorActual carry state between these callbacks, so events must arrive in
 * document order. startDocument has to run first, because it creates the text buffer and empties
 * the list.
 */
package com.talroro.professional.xml;

import com.dornevan.utils.LocalizedNumber;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.talroro.professional.dal.QuatenusDeviceJournalAuthorization;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetAuthorizationsJournalXMLHandler extends QuatenusDefaultHandler {

	/**
	 * Record currently being filled; it is replaced by a new instance at each
	 * DeviceJournalAuthorization start and is left in place after it has been added to the list.
	 */
	QuatenusDeviceJournalAuthorization journal = null;
	/**
	 * List supplied by the caller; the handler writes into it directly, so the caller reads the
	 * results through its own reference.
	 */
	List<QuatenusDeviceJournalAuthorization> journals = null;

	public GetAuthorizationsJournalXMLHandler(List<QuatenusDeviceJournalAuthorization> journals, QuatenusEncryptedResult enc) {
		super(enc);
		this.journals = journals;
	}

	/**
	 * The wrapper name is tested before the text check, so the record is appended whatever the
	 * buffer holds. Any other element is applied only when its text is non-empty, so an empty tag
	 * such as <AuthorizationNotes/> leaves that field at its default. Element names missing from
	 * the chain are ignored.
	 */
	@Override
	public void endMyElement(String namespaceURI, String localName, String qName) throws SAXException {
		// DeviceJournalAuthorization
		if (localName.equals("DeviceJournalAuthorization"))
		{
			journals.add(journal);
		}
		else if (!valorActual.toString().equals(""))
		{
			// Text is trimmed before use. Numeric children must hold plain digits, or
			// Integer.parseInt and Long.parseLong throw NumberFormatException; text that was only
			// whitespace also throws, and ids above 2147483647 fail in the int fields. Speeds,
			// distance and coordinates go through LocalizedNumber readerParse and are narrowed to
			// float. IsAuthorized is true only for the exact string true, so True gives false.
			if (localName.equals("AuthorizationDate"))
				journal.setAuthorizationDate(valorActual.toString().trim());
			else  if (localName.equals("AuthorizationDateEpoch"))
				journal.setAuthorizationDateEpoch(Long.parseLong(valorActual.toString().trim()));
			else if (localName.equals("AuthorizationDateEpochWithMilliseconds"))
				journal.setAuthorizationDateEpochWithMilliseconds(Long.parseLong(valorActual.toString().trim()));
			else if (localName.equals("AuthorizationNotes"))
				journal.setAuthorizationNotes(valorActual.toString().trim());
			else if (localName.equals("AuthorizationUserEmail"))
				journal.setAuthorizationUserEmail(valorActual.toString().trim());
			else if (localName.equals("AuthorizationUserName"))
				journal.setAuthorizationUserName(valorActual.toString().trim());
			else if (localName.equals("AuthorizationUserNotes"))
				journal.setAuthorizationUserNotes(valorActual.toString().trim());
			else if (localName.equals("AverageSpeed"))
				journal.setAverageSpeed(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
			else if (localName.equals("DeviceCode"))
				journal.setDeviceCode(valorActual.toString().trim());
			else if (localName.equals("DeviceDescription"))
				journal.setDeviceDescription(valorActual.toString().trim());
			else if (localName.equals("DeviceId"))
				journal.setDeviceId(Integer.parseInt(valorActual.toString().trim()));
			else if (localName.equals("DeviceUserEmail"))
				journal.setDeviceUserEmail(valorActual.toString().trim());
			else if (localName.equals("DeviceUserName"))
				journal.setDeviceUserName(valorActual.toString().trim());
			else if (localName.equals("FinishAddress"))
				journal.setFinishAddress(valorActual.toString().trim());
			else if (localName.equals("FinishEventIcon"))
				journal.setFinishEventIcon(valorActual.toString().trim());
			else if (localName.equals("FinishGeoObject"))
				journal.setFinishGeoObject(valorActual.toString().trim());
			else if (localName.equals("FinishLocationDate"))
				journal.setFinishLocationDate(valorActual.toString().trim());
			else if (localName.equals("FinishLocationDateEpoch"))
				journal.setFinishLocationDateEpoch(Long.parseLong(valorActual.toString().trim()));
			else if (localName.equals("FinishLocationDateEpochWithMilliseconds"))
				journal.setFinishLocationDateEpochWithMilliseconds(Long.parseLong(valorActual.toString().trim()));
			else if (localName.equals("FinishLocationId"))
				journal.setFinishLocationId(Long.parseLong(valorActual.toString().trim()));
			else if (localName.equals("FinishLocationLatitude"))
				journal.setFinishLocationLatitude(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
			else if (localName.equals("FinishLocationLongitude"))
				journal.setFinishLocationLongitude(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
			else if (localName.equals("IsAuthorized"))
				journal.setAuthorized(valorActual.toString().trim().equals("true"));
			else if (localName.equals("JournalType"))
				journal.setJournalType(valorActual.toString().trim());
			else if (localName.equals("LocationJournalId"))
				journal.setLocationJournalId(Integer.parseInt(valorActual.toString().trim()));
			else if (localName.equals("LocationJournalAuthorizationId"))
				journal.setLocationJournalAuthorizationId(Integer.parseInt(valorActual.toString().trim()));
			else if (localName.equals("MaxSpeed"))
				journal.setMaxSpeed(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
			else if (localName.equals("NavigationDistance"))
				journal.setNavigationDistance(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
			else if (localName.equals("StartAddress"))
				journal.setStartAddress(valorActual.toString().trim());
			else if (localName.equals("StartEventIcon"))
				journal.setStartEventIcon(valorActual.toString().trim());
			else if (localName.equals("StartGeoObject"))
				journal.setStartGeoObject(valorActual.toString().trim());
			else if (localName.equals("StartLocationDate"))
				journal.setStartLocationDate(valorActual.toString().trim());
			else if (localName.equals("StartLocationDateEpoch"))
				journal.setStartLocationDateEpoch(Long.parseLong(valorActual.toString().trim()));
			else if (localName.equals("StartLocationDateEpochWithMilliseconds"))
				journal.setStartLocationDateEpochWithMilliseconds(Long.parseLong(valorActual.toString().trim()));
			else if (localName.equals("StartLocationId"))
				journal.setStartLocationId(Long.parseLong(valorActual.toString().trim()));
			else if (localName.equals("StartLocationLatitude"))
				journal.setStartLocationLatitude(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
			else if (localName.equals("StartLocationLongitude"))
				journal.setStartLocationLongitude(LocalizedNumber.getInstance().readerParse(valorActual.toString().trim()).floatValue());
			else if (localName.equals("TotalDrivingTime"))
				journal.setTotalDrivingTime(valorActual.toString().trim());
			else if (localName.equals("TotalElapsedTime"))
				journal.setTotalElapsedTime(valorActual.toString().trim());
			else if (localName.equals("TotalStoppedTime"))
				journal.setTotalStoppedTime(valorActual.toString().trim());
		}

		// Clearing the buffer after every end means a wrapper that closes after its last child
		// does not see that child's text.
		valorActual.delete(0, valorActual.length());
	}
	/**
	 * Resets state so the same handler and list can be reused for another parse: the base handler
	 * is reset first, then a fresh buffer replaces the old one.
	 */
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		valorActual = new StringBuilder();
		// The list is emptied here, not in the constructor, so any entries the caller passed in
		// are lost as soon as parsing begins.
		journals.clear();
	}
	/**
	 * Clears the buffer so it holds only the text that follows this tag, and opens a new record
	 * only on the wrapper; child elements write to the record opened most recently.
	 */
	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		valorActual.delete(0, valorActual.length());
		if (localName.equals("DeviceJournalAuthorization"))
			journal = new QuatenusDeviceJournalAuthorization();
	}

}
