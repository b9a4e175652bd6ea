/*
 * Builds QuatenusJournal records from a SAX event stream and appends them to a list the caller
 * passes in at construction. startDocument gives the inherited valorActual buffer a fresh
 * StringBuilder and empties the list. startElement clears the buffer and opens a new journal on
 * each DeviceJournal tag. endMyElement either copies the buffered text into the matching setter of
 * the open journal or, when DeviceJournal closes, adds that journal to the list. The open journal
 * and the buffer are shared between these calls, so field elements must arrive inside a
 * DeviceJournal element.
 */
package com.dornevan.mycarbase.xml;

import com.dornevan.mycarbase.dal.QuatenusJournal;
import com.dornevan.utils.LocalizedNumber;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetJournalXMLHandler extends QuatenusDefaultHandler {

	/**
	 * The record being filled. After its closing tag it still points at the journal just added, so
	 * a field element appearing after that would write into an object already in the list; before
	 * the first DeviceJournal it is null.
	 */
	QuatenusJournal journal = null;
	/**
	 * The caller's own list; the handler keeps the reference rather than a copy, so the caller
	 * reads the parsed journals straight from it once parsing ends.
	 */
	List<QuatenusJournal> journals = null;

	public GetJournalXMLHandler(List<QuatenusJournal> journals,
			QuatenusEncryptedResult quatenusEncryptedData) {
		super(quatenusEncryptedData);
		this.journals = journals;
	}

	@Override
	public void startDocument() throws SAXException {
		// Base setup runs first, then the buffer is replaced and the list emptied, so reusing one
		// handler for a second document leaves only that document's journals.
		super.startDocument();
		this.valorActual = new StringBuilder();
		this.journals.clear();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		// Clearing on every opening tag drops text gathered before a child starts, so a child's
		// value holds only its own content.
		valorActual.delete(0, valorActual.length());

		// Only DeviceJournal opens a record; every other name writes into the one already open.
		// Matching is on localName, which SAX leaves empty when namespace processing is off, and
		// then no name here matches.
		if (localName.equals("DeviceJournal"))
			this.journal = new QuatenusJournal();
	}

	@Override
	public void endMyElement(String uri, String localName, String name)
			throws SAXException {

		// The finished object itself goes into the list, so each DeviceJournal element yields
		// exactly one entry.
		if (localName.equals("DeviceJournal")) {
			this.journals.add(this.journal);
		} else if (!this.valorActual.toString().equals("")) {
			// Fields with an empty buffer are skipped and keep the values a new QuatenusJournal
			// starts with. A value made only of spaces passes that check but trims to empty, which
			// makes the Long.parseLong branches throw NumberFormatException. Names not listed fall
			// through with no effect.
			if (localName.equals("AverageSpeed"))
				this.journal.setAverageSpeed(LocalizedNumber.getInstance()
						.readerParse(this.valorActual.toString().trim())
						.floatValue());
			else if (localName.equals("Device"))
				this.journal.setDevice(this.valorActual.toString().trim());
			else if (localName.equals("DeviceDescription"))
				this.journal.setDeviceDescription(this.valorActual.toString()
						.trim());
			else if (localName.equals("DeviceUser"))
				this.journal.setDeviceUser(this.valorActual.toString().trim());
			else if (localName.equals("DeviceUserId")) {
				this.journal.setDeviceUserId(this.valorActual.toString().trim());
			} else if (localName.equals("EstimatedUnitConsumptionCost"))
				this.journal.setEstimatedUnitConsumptionCost(LocalizedNumber
						.getInstance()
						.readerParse(this.valorActual.toString().trim())
						.floatValue());
			else if (localName.equals("FinishAddress")) {
				this.journal.setFinishAddress(this.valorActual.toString().trim());
			} else if (localName.equals("FinishEventDescription")) {
				this.journal.setFinishEventDescription(this.valorActual
						.toString().trim());
			} else if (localName.equals("FinishEventIcon")) {
				this.journal.setFinishEventIcon(this.valorActual.toString()
						.trim());
			} else if (localName.equals("FinishGeoObject")) {
				this.journal.setFinishGeoObject(this.valorActual.toString()
						.trim());
			} else if (localName.equals("FinishLocationDate")) {
				// Finish and start times each come in several forms (raw text, a normalized
				// string, and epoch values in seconds and milliseconds per their names), and every
				// form is stored in its own field with no conversion between them.
				this.journal.setFinishLocationDate(this.valorActual.toString()
						.trim());
			} else if (localName.equals("FinishLocationDateNormalized")) {
				this.journal.setFinishLocationDateNormalized(this.valorActual
						.toString().trim());
			} else if (localName.equals("FinishLocationDateEpoch")) {
				// The epoch fields cast the Number returned by readerParse to Long, while the
				// float fields call floatValue; the cast succeeds only when readerParse hands back
				// a Long.
				this.journal.setFinishLocationDateEpoch((Long) LocalizedNumber
						.getInstance()
						.readerParse(this.valorActual.toString().trim()));
			} else if (localName.equals("FinishLocationDateEpochMilli")) {
				this.journal
						.setFinishLocationDateEpochMilli((Long) LocalizedNumber
								.getInstance()
								.readerParse(this.valorActual.toString().trim()));
			} else if (localName.equals("FinishLocationId"))
				this.journal.setFinishLocationId(Long.parseLong(this.valorActual
						.toString().trim()));
			else if (localName.equals("FinishLocationLatitude"))
				this.journal.setFinishLocationLatitude(LocalizedNumber
						.getInstance()
						.readerParse(this.valorActual.toString().trim())
						.floatValue());
			else if (localName.equals("FinishLocationLongitude"))
				this.journal.setFinishLocationLongitude(LocalizedNumber
						.getInstance()
						.readerParse(this.valorActual.toString().trim())
						.floatValue());
			else if (localName.equals("MaxSpeed"))
				this.journal.setMaxSpeed(LocalizedNumber.getInstance()
						.readerParse(this.valorActual.toString().trim())
						.floatValue());
			else if (localName.equals("NavigationDistance"))
				this.journal.setNavigationDistance(LocalizedNumber
						.getInstance()
						.readerParse(this.valorActual.toString().trim())
						.floatValue());
			else if (localName.equals("NextIgnitionTime"))
				this.journal.setNextIgnitionTime(this.valorActual.toString()
						.trim());
			else if (localName.equals("StartAddress")) {
				this.journal
						.setStartAddress(this.valorActual.toString().trim());
			} else if (localName.equals("StartEventDescription"))
				this.journal.setStartEventDescription(this.valorActual
						.toString().trim());
			else if (localName.equals("StartEventIcon"))
				this.journal.setStartEventIcon(this.valorActual.toString()
						.trim());
			else if (localName.equals("StartGeoObject"))
				this.journal.setStartGeoObject(this.valorActual.toString()
						.trim());
			else if (localName.equals("StartLocationDateNormalized"))
				this.journal.setStartLocationDateNormalized(this.valorActual
						.toString().trim());
			else if (localName.equals("StartLocationDateEpoch")) {
				this.journal.setStartLocationDateEpoch((Long) LocalizedNumber
						.getInstance()
						.readerParse(this.valorActual.toString().trim()));
			} else if (localName.equals("StartLocationDateEpochMilli"))
				this.journal
						.setStartLocationDateEpochMilli((Long) LocalizedNumber
								.getInstance()
								.readerParse(this.valorActual.toString().trim()));
			else if (localName.equals("StartLocationDate"))
				this.journal.setStartLocationDate(this.valorActual.toString()
						.trim());
			else if (localName.equals("StartLocationId"))
				this.journal.setStartLocationId(Long.parseLong(this.valorActual
						.toString().trim()));
			else if (localName.equals("StartLocationLatitude"))
				this.journal.setStartLocationLatitude(LocalizedNumber
						.getInstance()
						.readerParse(this.valorActual.toString().trim())
						.floatValue());
			else if (localName.equals("StartLocationLongitude"))
				this.journal.setStartLocationLongitude(LocalizedNumber
						.getInstance()
						.readerParse(this.valorActual.toString().trim())
						.floatValue());
			else if (localName.equals("TimeInPlace"))
				this.journal.setTimeInPlace(this.valorActual.toString().trim());
			else if (localName.equals("TotalDrivingTime"))
				this.journal.setTotalDrivingTime(this.valorActual.toString()
						.trim());
			else if (localName.equals("TotalElapsedTime"))
				this.journal.setTotalElapsedTime(this.valorActual.toString()
						.trim());
			else if (localName.equals("TotalStoppedTime"))
				this.journal.setTotalStoppedTime(this.valorActual.toString()
						.trim());
		}
		// Cleared again on close, so when the parent element closes its buffer holds only text
		// that came after its last child.
		valorActual.delete(0, valorActual.length());
	}

}
