/*
 * Holds one team's code, company, name, id, member list text and responsible user, and getXml
 * serializes them into an XmlSerializer.
 */
package com.dornevan.dal;

import com.dornevan.system.Logger;
import com.dornevan.utils.XMLUtils;
import org.xmlpull.v1.XmlSerializer;

/**
 * A team of the company: its users (the ids as the server lists them) and the user responsible for it.
 */
public class QuatenusResourceGroup {

	private String code;
	private int companyId;
	private String name;
	private int teamId;
	/**
	 * One text holding the member ids in the server's format, and nothing here splits or checks
	 * it.
	 */
	private String teamUsers;
	/**
	 * 0 until set, like the other int fields.
	 */
	private int responsibleUserId;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getCompanyId() {
		return companyId;
	}

	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getTeamId() {
		return teamId;
	}

	public void setTeamId(int teamId) {
		this.teamId = teamId;
	}

	public String getTeamUsers() {
		return teamUsers;
	}

	public void setTeamUsers(String teamUsers) {
		this.teamUsers = teamUsers;
	}

	public int getResponsibleUserId() {
		return responsibleUserId;
	}

	public void setResponsibleUserId(int responsibleUserId) {
		this.responsibleUserId = responsibleUserId;
	}

	/**
	 * Writes the group as a TeamsList element, the shape GetResourceGroupXmlHandler reads back.
	 * Exceptions are logged and swallowed, so the element may not be closed.
	 */
	public void getXml(XmlSerializer s) {
		try {
			// Writes the children in field order (Code, CompanyId, Name, TeamId, TeamUsers,
			// ResponsibleUserId) under an empty namespace, with the int fields going through the
			// int form of addXMLTag.
			s.startTag("", "TeamsList");
			XMLUtils.addXMLTag(s, "Code", getCode());
			XMLUtils.addXMLTag(s, "CompanyId", getCompanyId());
			XMLUtils.addXMLTag(s, "Name", getName());
			XMLUtils.addXMLTag(s, "TeamId", getTeamId());
			XMLUtils.addXMLTag(s, "TeamUsers", getTeamUsers());
			XMLUtils.addXMLTag(s, "ResponsibleUserId", getResponsibleUserId());
			s.endTag("", "TeamsList");
		} catch (Exception e) {
			// Logged at ERROR level. The caller gets no signal, so a half-written serializer goes
			// on to whatever it writes next.
			Logger.Log("Quatenus Error", "QuatenusResourceGroup::getXml", e.toString(), e, Logger.LogType.ERROR);
		}
	}
}
