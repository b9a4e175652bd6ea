/*
 * Builds user state history entries from UserState records and appends each one to a
 * caller-supplied list that startDocument empties. startElement clears the text buffer and creates
 * a new entry at each UserState start. endMyElement matches the closing child name and sets the
 * corresponding field: ids are parsed with Integer.parseInt, LocationId with Long.parseLong, and
 * the three date elements go through LocalizedDate into epoch milliseconds. Text fields are stored
 * trimmed.
 */
package com.dornevan.xml;

import com.dornevan.dal.UserStateHistory;
import com.dornevan.utils.LocalizedDate;
import com.dornevan.utils.LogUtils;

import java.util.Date;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetUserStatesHistoryXmlHandler extends QuatenusDefaultHandler
{

	UserStateHistory userStateHistory = null;
	List<UserStateHistory> userAbsenceList = null;

	public GetUserStatesHistoryXmlHandler(List<UserStateHistory> userAbsences,
			QuatenusEncryptedResult quatenusEncryptedResult)
	{
		super(quatenusEncryptedResult);
		userAbsenceList = userAbsences;
	}

	@Override
	public void endMyElement(String uri, String localName, String qName)
			throws SAXException
	{
		// UserState is checked before the text test, so the entry is appended at its close
		// regardless of buffered text.
		if (localName.equals("UserState"))
		{
			userAbsenceList.add(userStateHistory);
		}
		else if (!valorActual.toString().equals(""))
		{
			if (localName.equals("UserStateHistoryId"))
			{
				// Integer.parseInt fields throw NumberFormatException on bad text, which leaves
				// this method, except for StateId and LocationId, which catch it.
				userStateHistory.setUserStateHistoryId((Integer.parseInt(valorActual
						.toString().trim())));

			} else if (localName.equals("Action"))
			{
				userStateHistory.setAction((valorActual.toString().trim()));
			} else if (localName.equals("Code"))
			{
				userStateHistory.setCode((valorActual.toString().trim()));
			} else if (localName.equals("Color"))
			{
				userStateHistory.setColor((valorActual.toString().trim()));
			} else if (localName.equals("CompanyCode"))
			{
				userStateHistory
						.setCompanyCode((valorActual.toString().trim()));
			} else if (localName.equals("CompanyId"))
			{
				userStateHistory.setCompanyId((Integer.parseInt(valorActual
						.toString().trim())));
			} else if (localName.equals("CompanyName"))
			{
				userStateHistory
						.setCompanyName((valorActual.toString().trim()));
			} else if (localName.equals("CouplingUserStateDate"))
			{
				// Every 'T' is replaced with a space before parsing, so text shaped like
				// yyyy-MM-ddTHH:mm:ss reaches the parser as yyyy-MM-dd HH:mm:ss.
				Date parseDate = LocalizedDate.getInstance()
						.comnmunicationDateParse(
								valorActual.toString().trim().replace("T", " "));
				// getTime gives milliseconds since the epoch, which is the unit the setter name
				// asks for.
				userStateHistory.setCouplingUserStateDateEpochMillis(parseDate
						.getTime());
			} else if (localName.equals("CouplingUserStateHistoryId"))
			{
				userStateHistory
						.setCouplingUserStateHistoryId((Integer.parseInt(valorActual
								.toString().trim())));
			} else if (localName.equals("Description"))
			{
				userStateHistory.setDescription((valorActual.toString().trim()));
			} else if (localName.equals("LastOperation"))
			{
				userStateHistory
						.setLastOperation((Integer.parseInt(valorActual
								.toString().trim())));
			} else if (localName.equals("LastUpdatedDate"))
			{
				// The same T-to-space conversion as CouplingUserStateDate is applied before
				// parsing.
				Date parseDate = LocalizedDate.getInstance()
						.comnmunicationDateParse(
								valorActual.toString().trim().replace("T", " "));
				userStateHistory.setLastUpdatedDateEpochMillis(parseDate
						.getTime());
			} else if (localName.equals("LastUpdatedUser"))
			{
				userStateHistory.setLastUpdatedUser((valorActual.toString()
						.trim()));
			} else if (localName.equals("LocationId"))
			{
				// A LocationId that is not a valid long, such as "n/a", is dropped silently, and
				// the field keeps whatever the new entry holds.
				try
				{
					userStateHistory.setLocationId(Long.parseLong(valorActual
							.toString().trim()));
				} catch (NumberFormatException exception)
				{

				}
			} else if (localName.equals("MacroCode"))
			{
				userStateHistory.setMacroCode((valorActual.toString().trim()));
			} else if (localName.equals("MacroColor"))
			{
				userStateHistory.setMacroColor((valorActual.toString().trim()));
			} else if (localName.equals("MacroDescription"))
			{
				userStateHistory.setMacroDescription((valorActual.toString()
						.trim()));
			} else if (localName.equals("MacroStateId"))
			{
				userStateHistory.setMacroStateId((Integer.parseInt(valorActual
						.toString().trim())));
			} else if (localName.equals("Notes"))
			{
				userStateHistory.setNotes((valorActual.toString().trim()));
			} else if (localName.equals("StateId"))
			{
				// A bad StateId is logged through LogUtils and skipped, so the entry is still
				// appended without a StateId set here.
				try
				{
					userStateHistory.setStateId(Integer.parseInt(valorActual
							.toString().trim()));
				} catch (NumberFormatException exception)
				{

					LogUtils.printException(exception, false);
				}
			} else if (localName.equals("UserId"))
			{
				userStateHistory.setUserId((Integer.parseInt(valorActual
						.toString().trim())));
			} else if (localName.equals("UserName"))
			{
				userStateHistory.setUserName((valorActual.toString().trim()));
			} else if (localName.equals("UserStateDate"))
			{
				// The user state date follows the same parse and getTime path as the other two
				// dates.
				Date parseDate = LocalizedDate.getInstance()
						.comnmunicationDateParse(
								valorActual.toString().trim().replace("T", " "));
				userStateHistory.setUserStateDateEpochMillis(parseDate
						.getTime());
			}
		}

	}

	@Override
	public void startDocument() throws SAXException
	{
		super.startDocument();
		// A fresh buffer for each document drops any text left over from an earlier parse.
		valorActual = new StringBuilder();
		userAbsenceList.clear();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes atts) throws SAXException
	{
		// endMyElement does not clear the buffer, so this start-of-element reset is what keeps
		// each child's text separate.
		valorActual.delete(0, valorActual.length());
		if (localName.equals("UserState"))
		{
			userStateHistory = new UserStateHistory();
		}
	}
}
