/*
 * Holds one operational document type (id, description and enabled flag) and writes it as an
 * OperationalDocumentType XML element through an XmlPull serializer. The constructor runs reset(),
 * so a new instance has id 0, no description, and is enabled. copy() overwrites all three fields
 * from another instance.
 */
package com.talroro.professional.dal;

import com.dornevan.system.Logger;
import com.dornevan.utils.XMLUtils;

import org.xmlpull.v1.XmlSerializer;

public class QuatenusOperationalDocumentTypes
{
    private int operationDocumentTypeId= 0;
    private String operationDocumentTypeDescription=null;
    /**
     * Gets its default only from reset(), so new instances start enabled.
     */
    private boolean isEnabled;

    //----------------------------------------------------------------
    public QuatenusOperationalDocumentTypes() {
        reset();
    }

    //----------------------------------------------------------------
    public void getXml(XmlSerializer serializer)
    {
        // Writes the element at the serializer's current position. Exceptions are logged and not
        // rethrown, so the caller is not told when writing fails.
        try {
            serializer.startTag("", "OperationalDocumentType");

            XMLUtils.addXMLTag(serializer, "OperationalDocTypeId", Integer.toString(getOperationDocumentTypeId()));
            // The description is passed as stored, null included; how a null is written is up to
            // XMLUtils.addXMLTag.
            XMLUtils.addXMLTag(serializer, "Description", getOperationDocumentTypeDescription());
            XMLUtils.addXMLTag(serializer, "IsEnabled", String.valueOf(isEnabled));

            serializer.endTag("","OperationalDocumentType");
        } catch(Exception e){
            Logger.Log("Quatenus Error", "QuatenusOperationalDocumentTypes::getXml", e.toString(),e, Logger.LogType.ERROR);
        }
    }
    //----------------------------------------------------------------
    public void copy(QuatenusOperationalDocumentTypes dc)
    {
        operationDocumentTypeId = dc.operationDocumentTypeId;
        operationDocumentTypeDescription=dc.operationDocumentTypeDescription;
        isEnabled = dc.isEnabled;
    }
    //----------------------------------------------------------------
    public void reset()
    {
        // Sets isEnabled to true, so resetting an instance leaves it enabled.
        operationDocumentTypeId= 0;
        operationDocumentTypeDescription=null;
        isEnabled=true;
    }
    //----------------------------------------------------------------
    public int getOperationDocumentTypeId() {
        return operationDocumentTypeId;
    }
    //----------------------------------------------------------------
    public void setOperationDocumentTypeId(int operationDocumentTypeId) {
        this.operationDocumentTypeId = operationDocumentTypeId;
    }
    //----------------------------------------------------------------
    public String getOperationDocumentTypeDescription() {
        return operationDocumentTypeDescription;
    }
    //----------------------------------------------------------------
    public void setOperationDocumentTypeDescription(String description) {
        this.operationDocumentTypeDescription = description;
    }
    //----------------------------------------------------------------
    public boolean isEnabled() {
        return isEnabled;
    }
    //----------------------------------------------------------------
    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

}
