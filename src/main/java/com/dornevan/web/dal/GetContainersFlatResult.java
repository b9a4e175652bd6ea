package com.dornevan.web.dal;

import com.dornevan.system.Logger;
import com.dornevan.utils.XMLUtils;
import com.dornevan.web.activecolumns.GetContainersFlatActiveColumns;

import org.xmlpull.v1.XmlSerializer;

/**
 * ContainersFlat WS result class<br><br>
 * 
 * Intended to store the information of a container node as it comes from
 * the WS
 */
public class GetContainersFlatResult {

	private int mContainerId;
	private String mCode;
	private String mDescription;
	private String mContainerNode;
	private int mLevel;
	private String mParentContainerNode;
	private String mNotes;
	private int mCompanyId;
	/**
	 * Boxed, so it can be null; IsAuthorized.getColumn unboxes it and throws if nothing was set.
	 */
	private Boolean isAuthorized;

	public GetContainersFlatResult() {
		clear();
	}

	private void clear(){
		mCompanyId			= -1;
		mContainerId		= -1;
		mCode 				= null;
		mDescription 		= null;
		mContainerNode 		= null;
		mParentContainerNode= null;
		mNotes				= null;
		mLevel				= -1;
		isAuthorized		= null;
	}

	/**
	 * @return mContainerId
	 */
	public int getContainerId() {
		return mContainerId;
	}

	/** 
	 * @param containerId to set
	 * @return this
	 */
	public GetContainersFlatResult setContainerId(int containerId) {
		mContainerId = containerId;
		return this;
	}

	/**
	 * @return Code
	 */
	public String getCode() {
		return mCode;
	}

	/**
	 * @param code to set as Code
	 * @return this
	 */
	public GetContainersFlatResult setCode(String code) {
		mCode = code;
		return this;
	}

	/**
	 * @return Description
	 */
	public String getDescription() {
		return mDescription;
	}

	/**
	 * @param description to set
	 * @return this
	 */
	public GetContainersFlatResult setDescription(String description) {
		mDescription = description;
		return this;
	}

	/**
	 * @return the containerNode
	 */
	public String getContainerNode() {
		return mContainerNode;
	}

	/**
	 * @param containerNode the containerNode to set
	 * @return this
	 */
	public GetContainersFlatResult setContainerNode(String containerNode) {
		mContainerNode = containerNode;
		return this;
	}

	/**
	 * @return the level
	 */
	public int getLevel() {
		return mLevel;
	}

	/**
	 * @param level the level to set
	 * @return this
	 */
	public GetContainersFlatResult setLevel(int level) {
		mLevel = level;
		return this;
	}

	/**
	 * @return the parent container node
	 */
	public String getParentContainerNode() {
		return mParentContainerNode;
	}

	/**
	 * @param parentContainerNode the parent container node to set
	 * @return this
	 */
	public GetContainersFlatResult setParentContainerNode(
			String parentContainerNode) {
		mParentContainerNode = parentContainerNode;
		return this;
	}

	/**
	 * @return the notes
	 */
	public String getNotes() {
		return mNotes;
	}

	/**
	 * @param notes the notes to set
	 * @return this
	 */
	public GetContainersFlatResult setNotes(String notes) {
		mNotes = notes;
		return this;
	}
	
	/**
	 * @return CompanyId
	 */
	public int getCompanyId() {
		return mCompanyId;
	}

	/**
	 * @param companyId The CompanyId to set
	 * @return this
	 */
	public GetContainersFlatResult setCompanyId(int companyId) {
		this.mCompanyId = companyId;
		return this;
	}

	/**
	 * @return IsAuthorized
	 */
	public Boolean isAuthorized() {
		return this.isAuthorized;
	}

	/**
	 * @param isAuthorized The isAuthorized to set
	 * @return this
	 */
	public GetContainersFlatResult setIsAuthorized(Boolean isAuthorized) {
		this.isAuthorized = isAuthorized;
		return this;
	}

	/**
	 * Writes this result as a "cf" element with one tag per active column
	 * 
	 * @param xmlSerializer
	 */
	public void getXml(XmlSerializer xmlSerializer) {
		try {
			xmlSerializer.startTag("", "cf");
			for(GetContainersFlatActiveColumns column : GetContainersFlatActiveColumns.values()) {
				switch (column) {
				// NONE falls through to ALL, so neither placeholder is written as a tag.
				case NONE: // no break;
				case ALL:
					break;
				default:
					XMLUtils.addXMLTag(xmlSerializer, column.getName(), column.getColumn(this));
					break;
				}
			}
			xmlSerializer.endTag("", "cf");
		} catch (Exception ex) {
			Logger.Log("Quatenus Error", "GetContainersFlatResult::getXml", ex.toString(), ex, Logger.LogType.ERROR);
		}

	}

}
