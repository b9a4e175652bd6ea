/*
 * Collects company settings from a SAX parse into QCloudSettings objects held in a list the caller
 * supplies. Each CompanySetting element creates an object when it starts and adds it to the list
 * when it ends. In between, the CompanyId, SettingCode, SettingData and LastUpdatedDateAsEpoch
 * children are read through the base class's typed getters.
 */
package com.dornevan.xml;

import com.dornevan.dal.QCloudSettings;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * This will parse the GetCompanySetting XML file format
 */
public class GetCompanySettingXMLHandler extends QuatenusDefaultHandler {

    QCloudSettings qCloudSettings = null;
    List<QCloudSettings> userCompanySettingList = null;

    public GetCompanySettingXMLHandler(List<QCloudSettings> userCompanySettingList, QuatenusEncryptedResult quatenusEncryptedResult){
        super(quatenusEncryptedResult);
        this.userCompanySettingList = userCompanySettingList;
    }

    @Override
    public void endMyElement(String uri, String localName, String qName) throws SAXException {
        // The element-name test comes before the text test, so a setting is stored even when its
        // closing tag has no text.
        if(localName.equals("CompanySetting")){
            userCompanySettingList.add(qCloudSettings);
        } else if(valorActual.length() > 0){
                 if (localName.equals("CompanyId")) {
                    qCloudSettings.setCompanyId(getCurrentValueAsInt());
            }  else if (localName.equals("SettingCode")){
                qCloudSettings.setName(getCurrentValueAsString());
            }  else if (localName.equals("SettingData")){
                qCloudSettings.setData(getCurrentValueAsString());
            }   else if (localName.equals("LastUpdatedDateAsEpoch")) {
                // The epoch value is read as a long rather than an int.
                qCloudSettings.setLastChangeEpochSeconds(getCurrentValueAsLong());
             }
        }
        // Cleared so that an enclosing element's end does not still see the text of its last
        // child.
        valorActual.delete(0, valorActual.length());
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        valorActual = new StringBuilder();
        userCompanySettingList.clear();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        valorActual.delete(0, valorActual.length());

        if(localName.equals("CompanySetting")){
            // All four constructor arguments are null, so properties whose elements are absent or
            // empty stay as the constructor leaves them.
            qCloudSettings = new QCloudSettings(null, null, null, null);
        }


    }
}
