/*
 * Collects the results of a device-statistics reset response from SAX events into a list the
 * caller supplies. startDocument empties that list and gives valorActual a fresh buffer.
 * startElement clears the buffer and opens a new result at each SetDeviceStatisticsResetResult
 * element. endMyElement copies the trimmed text of known child elements into the open result, and
 * appends the result to the list when its wrapper closes.
 */
package com.dornevan.xml;

import com.dornevan.web.dal.DeviceStatisticsResetResult;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DeviceStatisticsResetResultXMLHandler extends QuatenusDefaultHandler {

    /**
     * Owned by the caller and filled in place; whatever it held before is dropped when a document
     * starts.
     */
    private final List<DeviceStatisticsResetResult> mResults;
    private DeviceStatisticsResetResult mResult;

    public DeviceStatisticsResetResultXMLHandler(List<DeviceStatisticsResetResult> results, QuatenusEncryptedResult quatenusEncryptedResult) {
        super(quatenusEncryptedResult);
        mResults = results;
    }

    @Override
    public void endMyElement(String uri, String localName, String qName) throws SAXException {

        // The wrapper test comes before the text test, so a result is added even when its closing
        // tag has no text. A child element with empty text sets nothing.
        if (localName.equals("SetDeviceStatisticsResetResult")) {
            mResults.add(mResult);
        } else if (!valorActual.toString().equals("")) {
            if (localName.equals("Details")) {
                mResult.setDetails(valorActual.toString().trim());
            } else if (localName.equals("QuatenusCode")) {
                // Numeric values go through Integer.parseInt, so non-numeric text throws
                // NumberFormatException out of the handler.
                mResult.setQuatenusCode(Integer.parseInt(valorActual.toString().trim()));
            } else if (localName.equals("SetStatus")) {
                mResult.setStatus(valorActual.toString().trim());
            } else if (localName.equals("DeviceStatisticResetId")) {
                mResult.setDeviceStatisticResetId(Integer.parseInt(valorActual.toString().trim()));
            }
        }

    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        valorActual = new StringBuilder();
        mResults.clear();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {

        valorActual.delete(0, valorActual.length());
        if (localName.equals("SetDeviceStatisticsResetResult")) {
            mResult = new DeviceStatisticsResetResult();
        }
    }
}
