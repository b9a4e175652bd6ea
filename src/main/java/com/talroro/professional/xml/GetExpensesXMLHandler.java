/*
 * Reads expense records from XML: each OperationalDocDetails element yields one MobileExpense. The
 * expense is created in startElement, filled from its child elements in endMyElement, and appended
 * to the caller's list when the element closes. The expense object and the text buffer are shared
 * between these callbacks, so they rely on SAX event order, and startDocument resets both the
 * buffer and the list before any element arrives.
 */
package com.talroro.professional.xml;

import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.talroro.professional.dal.MobileExpense;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetExpensesXMLHandler extends QuatenusDefaultHandler {

	MobileExpense exp = null;
	List<MobileExpense> expenses = null;

	public GetExpensesXMLHandler(List<MobileExpense> expenses, QuatenusEncryptedResult enc) {
		super(enc);
		this.expenses = expenses;
	}

	@Override
	public void endMyElement(String namespaceURI, String localName, String qName) throws SAXException {
		if (localName.equals("OperationalDocDetails"))
		{
			expenses.add(exp);
		}
		else if (!valorActual.toString().equals(""))
		{
			// Ids and numbers use Integer.parseInt on the trimmed text, so each must fit in an int
			// and hold only digits with an optional sign; otherwise NumberFormatException ends the
			// parse.
			if (localName.equals("CompanyId")) {

				exp.setCompanyId(Integer.parseInt(valorActual.toString().trim()));
			}
			else if (localName.equals("CurrencyId")) {

				exp.setCurrencyId(Integer.parseInt(valorActual.toString().trim()));
			}
			else if (localName.equals("DeviceId")) {

				exp.setDeviceId(Integer.parseInt(valorActual.toString().trim()));
			}
			else if (localName.equals("DeviceCode")) {

				// The device code and description are stored untrimmed, so any surrounding
				// whitespace or line breaks from the XML stay in the value.
				exp.setDeviceCode(valorActual.toString());
			}
			else if (localName.equals("DeviceDescription")) {

				exp.setDeviceDescription(valorActual.toString());
			}
			else if (localName.equals("OperationalDocClassId")) {

				exp.setClassId(Integer.parseInt(valorActual.toString().trim()));
			}
			else if (localName.equals("OperationalDocTypeId")) {

				exp.setTypeId(Integer.parseInt(valorActual.toString().trim()));
			}
			else if (localName.equals("Value")) {

				// Float.parseFloat always expects a dot as the decimal separator, so 12.50 gives
				// 12.5; it also accepts forms such as 1e3, which gives 1000.
				exp.setExpenseValue(Float.parseFloat(valorActual.toString().trim()));
			}
			else if (localName.equals("Notes")) {
				exp.setNotes(valorActual.toString().trim());

			}
			else if (localName.equals("ExternalDocNumberRef")) {

				exp.setNumDoc(valorActual.toString().trim());
			}
			else if (localName.equals("DocDateAsString")) {

				// The document date is kept as the text received; no date parsing happens here.
				exp.setExpenseDateString(valorActual.toString().trim());
			}
			else if (localName.equals("State")) {
				exp.setState(valorActual.toString().trim());
			}
			else if (localName.equals("OperationalDocNumber")) {
				exp.setOperationalDocNumber(Integer.parseInt(valorActual.toString().trim()));
			}
			else if (localName.equals("OperationalDocId")) {
				exp.setOperationalDocId(Integer.parseInt(valorActual.toString().trim()));
			}
			else if (localName.equals("GeoObjectIdFrom")) {
				exp.setGeoObjectIdFrom(Integer.parseInt(valorActual.toString().trim()));
			}
			else if (localName.equals("GeoObjectIdTo")) {
				exp.setGeoObjectIdTo(Integer.parseInt(valorActual.toString().trim()));
			}
			else if (localName.equals("OwnerUserId"))
				exp.setOwnerUserId(getCurrentValueAsInt());
			else if (localName.equals("OwnerUserName"))
				exp.setOwnerUserName(getCurrentValueAsString());
			else if (localName.equals("UserId"))
				exp.setUserId(getCurrentValueAsInt());
			else if (localName.equals("UserName"))
				exp.setUserName(getCurrentValueAsString());
		}

		valorActual.delete(0, valorActual.length());
	}
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		valorActual = new StringBuilder();
		expenses.clear();
	}
	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		// Clearing the buffer at each start keeps the text of one element from running into the
		// next.
		valorActual.delete(0, valorActual.length());
		if (localName.equals("OperationalDocDetails"))
			exp = new MobileExpense();
	}

}
