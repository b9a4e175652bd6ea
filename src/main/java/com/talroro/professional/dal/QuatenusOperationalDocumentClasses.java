/*
 * Holds one operational document class (id, description, colour and enabled flag) and writes it as
 * an OperationalDocClass XML element through an XmlPull serializer. The constructor runs reset(),
 * so a new instance has id 0, no description or colour, and is enabled. copy() overwrites all four
 * fields from another instance.
 */
package com.talroro.professional.dal;

import com.dornevan.system.Logger;
import com.dornevan.utils.XMLUtils;

import org.xmlpull.v1.XmlSerializer;

public class QuatenusOperationalDocumentClasses
{
    private int operationDocumentClassId= 0;
    private String operationDocumentClassDescription=null;
    private String operationDocumentClassColor=null;
    /**
     * Gets its default only from reset(), which the constructor calls, so new instances start
     * enabled.
     */
    private boolean isEnabled;

    //----------------------------------------------------------------
    public QuatenusOperationalDocumentClasses() {
        reset();
    }

    //----------------------------------------------------------------
    public void getXml(XmlSerializer serializer)
    {
        // Writes the element at the serializer's current position, so the caller must already have
        // opened the document and any enclosing element. Any exception is logged and not rethrown,
        // so the caller is not told of the failure.
        try {
            serializer.startTag("", "OperationalDocClass");

            XMLUtils.addXMLTag(serializer, "OperationalDocClassId", Integer.toString(getOperationDocumentClassId()));
            XMLUtils.addXMLTag(serializer, "Description", getOperationDocumentClassDescription());
            // Read through the getter, so a missing colour or a colour of "0" is written as
            // "#000000".
            XMLUtils.addXMLTag(serializer, "OperationalDocClassColor", getOperationDocumentClassColor());
            // Written as the text "true" or "false".
            XMLUtils.addXMLTag(serializer, "IsEnabled", String.valueOf(isEnabled));

            serializer.endTag("","OperationalDocClass");
        } catch(Exception e){
            Logger.Log("Quatenus Error", "QuatenusOperationalDocumentClasses::getXml", e.toString(),e, Logger.LogType.ERROR);
        }
    }
    //----------------------------------------------------------------
    public void copy(QuatenusOperationalDocumentClasses dc)
    {
        operationDocumentClassId = dc.operationDocumentClassId;
        operationDocumentClassDescription=dc.operationDocumentClassDescription;
        operationDocumentClassColor=dc.operationDocumentClassColor;
        isEnabled = dc.isEnabled;
    }
    //----------------------------------------------------------------
    public void reset()
    {
        // Sets isEnabled to true, so resetting an instance leaves it enabled rather than disabled.
        operationDocumentClassId= 0;
        operationDocumentClassDescription=null;
        operationDocumentClassColor=null;
        isEnabled=true;
    }
    //----------------------------------------------------------------
    public int getOperationDocumentClassId() {
        return operationDocumentClassId;
    }
    //----------------------------------------------------------------
    public void setOperationDocumentClassId(int operationDocumentClassId) {
        this.operationDocumentClassId = operationDocumentClassId;
    }
    //----------------------------------------------------------------
    public String getOperationDocumentClassDescription() {
        return operationDocumentClassDescription;
    }
    //----------------------------------------------------------------
    public void setOperationDocumentClassDescription(String operationDocumentClassDescription) {
        this.operationDocumentClassDescription = operationDocumentClassDescription;
    }
    //----------------------------------------------------------------
    public void setOperationDocumentClassColor(String operationDocumentClassColor) {
                this.operationDocumentClassColor = operationDocumentClassColor;
    }
    //----------------------------------------------------------------
    public String getOperationDocumentClassColor() {
        // A null colour or the text "0" counts as unset and is replaced by black, so this never
        // returns null; any other value is returned unchecked.
        if(isValidColor())
            return operationDocumentClassColor ;
        return "#000000";//black
    }
    //----------------------------------------------------------------
    public boolean isEnabled() {
        return isEnabled;
    }
    //----------------------------------------------------------------
    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }
    //----------------------------------------------------------------
    private boolean isValidColor() {
        return operationDocumentClassColor != null && !operationDocumentClassColor.equals("0");
    }
}
