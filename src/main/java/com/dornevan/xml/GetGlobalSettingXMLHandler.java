/*
 * Reads GlobalSettings elements into GlobalQCloudSettings objects and adds them to the caller's
 * list of QCloudSettings. Each opening GlobalSettings tag starts an object built with four null
 * arguments. endMyElement fills the code, data, two UTC timestamps and the id through the
 * inherited conversion helpers, and the closing tag adds the object. startDocument empties the
 * list first.
 */
package com.dornevan.xml;

import com.dornevan.dal.GlobalQCloudSettings;
import com.dornevan.dal.QCloudSettings;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetGlobalSettingXMLHandler extends QuatenusDefaultHandler {

    /**
     * Declared as the subclass for its setters. It can be added to the list because that list is
     * typed by the QCloudSettings supertype.
     */
    GlobalQCloudSettings qCloudSettings = null;
    List<QCloudSettings> qCloudSettingList = null;

    public GetGlobalSettingXMLHandler(List<QCloudSettings> resList, QuatenusEncryptedResult quatenusEncryptedResult) {
        super(quatenusEncryptedResult);
        this.qCloudSettingList = resList;
    }

    @Override
    public void endMyElement(String uri, String localName, String name) throws SAXException {
        // Any buffered text counts, so only a completely empty element leaves its field unset.
        boolean currentValue = valorActual.length() > 0;

        if (localName.equals("GlobalSettings")) {
            qCloudSettingList.add(qCloudSettings);
        } else if (!currentValue) {

        } else if (localName.equals("SettingCode")) {
            // Setter names differ from the tag names: SettingCode becomes the name and
            // LastUpdatedDateUTC the last-change epoch seconds.
            qCloudSettings.setName(this.getCurrentValueAsString());
        } else if (localName.equals("SettingData")) {
            qCloudSettings.setData(this.getCurrentValueAsString());
        } else if (localName.equals("LastUpdatedDateUTC")) {
            qCloudSettings.setLastChangeEpochSeconds(this.getCurrentValueAsLong());
        } else if (localName.equals("InsertedDateUTC")) {
            qCloudSettings.setInsertedDateUTC(this.getCurrentValueAsLong());
        } else if (localName.equals("GlobalSettingId")) {
            qCloudSettings.setGlobalSettingId(this.getCurrentValueAsInt());
        }

        // Clearing after each closing tag keeps one setting field's text out of the next field.
        valorActual.delete(0, valorActual.length());
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        valorActual = new StringBuilder();
        this.qCloudSettingList.clear();
    }

    @Override
    public void startElement(String uri, String localName, String name,
                             Attributes atts) throws SAXException {
        valorActual.delete(0, valorActual.length());
        if (localName.equals("GlobalSettings")) {
            // Each setting starts from a constructor call with four nulls, and the child tags then
            // fill it through setters.
            qCloudSettings = new GlobalQCloudSettings(null, null, null, null);
        }
    }

}
