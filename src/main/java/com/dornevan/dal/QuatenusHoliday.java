/*
 * Holds one holiday's company, id, name, numeric type and date, and getXml serializes them into an
 * XmlSerializer.
 */
package com.dornevan.dal;

import com.dornevan.system.Logger;
import com.dornevan.utils.LocalizedDate;
import com.dornevan.utils.XMLUtils;
import java.util.Date;
import org.xmlpull.v1.XmlSerializer;

/**
 * A holiday of the company calendar.
 */
public class QuatenusHoliday {

	private int companyId;
	private int holidayId;
	private String holidayName;
	private int holidayType;
	/**
	 * May be null, and getXml then leaves out the HolidayDate element instead of writing an empty
	 * one.
	 */
	private Date holidayDate;

	public int getCompanyId() {
		return companyId;
	}

	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}

	public int getHolidayId() {
		return holidayId;
	}

	public void setHolidayId(int holidayId) {
		this.holidayId = holidayId;
	}

	public String getHolidayName() {
		return holidayName;
	}

	public void setHolidayName(String holidayName) {
		this.holidayName = holidayName;
	}

	public int getHolidayType() {
		return holidayType;
	}

	public void setHolidayType(int holidayType) {
		this.holidayType = holidayType;
	}

	public Date getHolidayDate() {
		return holidayDate;
	}

	public void setHolidayDate(Date holidayDate) {
		this.holidayDate = holidayDate;
	}

	/**
	 * Writes the holiday as a Holiday element, the shape GetQuatenusHolidayXmlHandler reads back:
	 * the type as its number and the date in the communications format. Exceptions are logged and
	 * swallowed, so the element may not be closed.
	 */
	public void getXml(XmlSerializer s) {
		try {
			// The empty namespace writes the element without a prefix. The child order is fixed:
			// id, name, type, then the optional date.
			s.startTag("", "Holiday");
			XMLUtils.addXMLTag(s, "HolidayId", getHolidayId());
			XMLUtils.addXMLTag(s, "HolidayName", getHolidayName());
			XMLUtils.addXMLTag(s, "HolidayType", getHolidayType());
			if (getHolidayDate() != null) {
				XMLUtils.addXMLTag(s, "HolidayDate", LocalizedDate.getInstance().communicationsFormat(getHolidayDate()));
			}
			s.endTag("", "Holiday");
		} catch (Exception e) {
			// Logged at ERROR level, while QuatenusDeviceBasic logs the same kind of failure at
			// DEBUG.
			Logger.Log("Quatenus Error", "QuatenusHoliday::getXml", e.toString(), e, Logger.LogType.ERROR);
		}
	}
}
