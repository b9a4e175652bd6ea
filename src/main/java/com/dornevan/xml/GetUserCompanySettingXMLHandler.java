/*
 * Parses UserCompanySetting records into QCloudSettings objects appended to a caller-supplied list
 * that startDocument empties. Each UserCompanySetting start creates a settings object from four
 * null constructor arguments. Closing CompanyId, SettingCode, SettingData or
 * LastUpdatedDateAsEpoch sets the matching field through the inherited typed value readers, and
 * closing UserCompanySetting appends the object.
 */
package com.dornevan.xml;

import com.dornevan.dal.QCloudSettings;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetUserCompanySettingXMLHandler extends QuatenusDefaultHandler {

	QCloudSettings userQCloudSettings = null;
	List<QCloudSettings> userQCloudSettingses = null;

	public GetUserCompanySettingXMLHandler(
			List<QCloudSettings> userQCloudSettingses,
			QuatenusEncryptedResult quatenusEncryptedResult) {
		super(quatenusEncryptedResult);
		this.userQCloudSettingses = userQCloudSettingses;
	}

	@Override
	public void endMyElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equals("UserCompanySetting")) {
			userQCloudSettingses.add(this.userQCloudSettings);
		} else {
			// Only non-empty text is applied, but whitespace-only text still passes this check and
			// goes on to the readers.
			if (valorActual.length() > 0) {
				if (localName.equals("CompanyId")) {
					this.userQCloudSettings.setCompanyId(getCurrentValueAsInt());
				} else if (localName.equals("SettingCode")) {
					// SettingCode fills the name field, and SettingData fills the data field.
					this.userQCloudSettings
							.setName(getCurrentValueAsString());
				} else if (localName.equals("SettingData")) {
					this.userQCloudSettings
							.setData(getCurrentValueAsString());
				} else if (localName.equals("LastUpdatedDateAsEpoch")) {
					// The epoch value goes to a setter named for seconds, with no unit conversion
					// here.
					this.userQCloudSettings
					.setLastChangeEpochSeconds(getCurrentValueAsLong());
				}
			}
		}
		valorActual.delete(0, valorActual.length());
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		valorActual = new StringBuilder();
		userQCloudSettingses.clear();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes atts) throws SAXException {
		valorActual.delete(0, valorActual.length());
		if (localName.equals("UserCompanySetting")) {
			this.userQCloudSettings = new QCloudSettings(null,null,null,null);
		}
	}

}
