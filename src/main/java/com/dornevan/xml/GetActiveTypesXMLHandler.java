/*
 * Builds ActiveType objects from a SAX parse of an active-types response and appends them to the
 * list the caller passed in. startDocument clears that list and creates the valorActual buffer.
 * startElement empties the buffer and starts a fresh ActiveType for each ActiveType element.
 * endMyElement either stores the finished object or sends the text of a known child element to the
 * matching setter, through the base class's typed getters. Unknown element names are ignored.
 */
package com.dornevan.xml;

import com.dornevan.dal.ActiveType;
import com.dornevan.enums.DeviceTrackedObjectTypeEnum;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetActiveTypesXMLHandler extends QuatenusDefaultHandler {

    private ActiveType activeType = null;
    /**
     * Owned by the caller and filled in place; whatever it held before a parse is removed when the
     * document starts.
     */
    private List<ActiveType> activeTypes;

    public GetActiveTypesXMLHandler(List<ActiveType> activeTypes, QuatenusEncryptedResult quatenusEncryptedResult) {
        super(quatenusEncryptedResult);
        this.activeTypes = activeTypes;
    }

    @Override
    public void endMyElement(String uri, String localName, String qName) throws SAXException {

        // Checked before the text test, so an object is stored even if its closing tag carries no
        // text.
        if (localName.equals("ActiveType")) {
            activeTypes.add(activeType);
        } else if (!valorActual.toString().equals("")) {

            // Reached only when the gathered text is non-empty, so an empty child element leaves
            // its property untouched rather than setting a blank value.
            if (localName.equals("ActiveColor")) {
                activeType.setActiveColor(getCurrentValueAsString());
            } else if (localName.equals("ActiveTypeId")) {
                activeType.setActiveTypeId(getCurrentValueAsInt());
            } else if (localName.equals("Code")) {
                activeType.setCode(getCurrentValueAsString());
            } else if (localName.equals("Container")) {
                activeType.setContainer(getCurrentValueAsString());
            } else if (localName.equals("Description")) {
                activeType.setDescription(getCurrentValueAsString());
            } else if (localName.equals("DeviceTrackedObjectType")) {
                // The text is mapped to an enum constant through
                // DeviceTrackedObjectTypeEnum.fromCode rather than stored as a string.
                activeType.setDeviceTrackedObjectType(DeviceTrackedObjectTypeEnum.fromCode(getCurrentValueAsString()));
            } else if (localName.equals("HasLogo")) {
                activeType.setHasLogo(getCurrentValueAsBoolean());
            } else if (localName.equals("HasThumbnailLogo")) {
                activeType.setHasThumbnailLogo(getCurrentValueAsBoolean());
            } else if (localName.equals("IsActive")) {
                activeType.setActive(getCurrentValueAsBoolean());
            } else if (localName.equals("LastUpdatedDate")) {
                activeType.setLastUpdatedDate(getCurrentValueAsString());
            } else if (localName.equals("LastUpdatedUser")) {
                activeType.setLastUpdatedUser(getCurrentValueAsString());
            } else if (localName.equals("Notes")) {
                activeType.setNotes(getCurrentValueAsString());
            } else if (localName.equals("ResourceImageSmall")) {
                activeType.setResourceImageSmall(getCurrentValueAsString());
            }

        }
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        // Must run before startElement, which empties this buffer on every element.
        valorActual = new StringBuilder();
        activeTypes.clear();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {

        valorActual.delete(0, valorActual.length());
        if (localName.equals("ActiveType")) {
            activeType = new ActiveType();
        }
    }

}
