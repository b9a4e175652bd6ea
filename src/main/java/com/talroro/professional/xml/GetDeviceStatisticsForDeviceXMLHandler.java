/*
 * Turns device-statistics XML into DeviceStatistics objects. Each DeviceStatisticResets element
 * starts a new object in startElement, and endMyElement appends it to the caller's list when the
 * element closes; the child elements in between fill its fields by name. startDocument must run
 * first, because it creates the text buffer and empties the list, and the current object is shared
 * between the two callbacks.
 */
package com.talroro.professional.xml;

import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.talroro.professional.dal.DeviceStatistics;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetDeviceStatisticsForDeviceXMLHandler extends QuatenusDefaultHandler {

	private DeviceStatistics mCurrentDeviceStatistics = null;
	/**
	 * Final reference to the caller's list; the handler fills it in place and never replaces it.
	 */
	private final List<DeviceStatistics> mQuatenusDeviceStatisticsList;

	public GetDeviceStatisticsForDeviceXMLHandler(List<DeviceStatistics> list, QuatenusEncryptedResult enc) {
		super(enc);
		mQuatenusDeviceStatisticsList = list;
	}

	/**
	 * Unlike the sibling handlers, this method does not clear the buffer afterwards; the text is
	 * reset only when the next element starts, so a closing tag reached with no new start in
	 * between sees whatever text its last child left.
	 */
	@Override
	public void endMyElement(String namespaceURI, String localName, String qName) throws SAXException {

		if (localName.equals("DeviceStatisticResets"))
		{
			mQuatenusDeviceStatisticsList.add(mCurrentDeviceStatistics);
		}
		else if (!valorActual.toString().equals(""))
		{
			// Booleans use Boolean.parseBoolean, so only true in any letter case gives true, and
			// anything else, such as 1, gives false. DeviceId and DeviceStatisticsResetId must be
			// int digits, or Integer.parseInt throws. The three epoch fields are parsed as long.
			// Value is stored as a string, so its format is not checked here.
			if (localName.equals("ColumnFriendlyName"))
				mCurrentDeviceStatistics.setColumnFriendlyName(valorActual.toString().trim());
			else if (localName.equals("ColumnName"))
				mCurrentDeviceStatistics.setColumnName(valorActual.toString().trim());
			else if (localName.equals("DeviceId"))
				mCurrentDeviceStatistics.setDeviceId(Integer.parseInt(valorActual.toString().trim()));
			else if (localName.equals("DeviceStatisticsResetDate"))
				mCurrentDeviceStatistics.setDeviceStatisticsResetDate(valorActual.toString().trim());
			else if (localName.equals("DeviceStatisticsResetId"))
				mCurrentDeviceStatistics.setDeviceStatisticsResetId(Integer.parseInt(valorActual.toString().trim()));
			else if (localName.equals("HasMoreResets"))
				mCurrentDeviceStatistics.setHasMoreResets(Boolean.parseBoolean(valorActual.toString().trim()));
			else if (localName.equals("InsertedDate"))
				mCurrentDeviceStatistics.setInsertedDate(valorActual.toString().trim());
			else if (localName.equals("IsTimeSpan"))
				mCurrentDeviceStatistics.setTimeSpan(Boolean.parseBoolean(valorActual.toString().trim()));
			else if (localName.equals("ResetAll"))
				mCurrentDeviceStatistics.setResetAll(Boolean.parseBoolean(valorActual.toString().trim()));
			else if (localName.equals("Value"))
				mCurrentDeviceStatistics.setValue(valorActual.toString().trim());
			else if (localName.equals("DeviceStatisticsResetDateAsEpochUTC"))
				mCurrentDeviceStatistics.setDeviceStatisticsResetDateEpochUTC(Long.parseLong(valorActual.toString().trim()));
			else if (localName.equals("InsertedDateAsEpochUTC"))
				mCurrentDeviceStatistics.setInsertedDateAsEpochUTC(Long.parseLong(valorActual.toString().trim()));
			else if (localName.equals("InsertedDateAsEpoch"))
				mCurrentDeviceStatistics.setInsertedDateAsEpoch(Long.parseLong(valorActual.toString().trim()));

		}
	}
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		valorActual = new StringBuilder();
		mQuatenusDeviceStatisticsList.clear();
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		// Resetting the buffer here is the only point where this handler clears it.
		valorActual.delete(0, valorActual.length());
		if (localName.equals("DeviceStatisticResets"))
			mCurrentDeviceStatistics = new DeviceStatistics();
	}

}
