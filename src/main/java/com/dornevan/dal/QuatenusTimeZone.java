/*
 * Holds a time zone's id and display name. getXml writes them into an XmlSerializer, and the
 * search list gets the id as its item id string and the name as its display text.
 */
package com.dornevan.dal;

import android.graphics.drawable.Drawable;

import com.dornevan.preferences.preference.SearchListItemInterface;
import com.dornevan.system.Logger;
import com.dornevan.utils.XMLUtils;

import org.xmlpull.v1.XmlSerializer;

/**
 * A time zone the server knows, by its id (such as "GMT Standard Time") and the name shown to the
 * user. In a search list it is kept by its id; it has no picture.
 */
public class QuatenusTimeZone implements SearchListItemInterface {

	private String displayName;
	private String id;

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Writes the time zone as a QTimeZone element, the shape GetTimeZonesXMLHandler reads back.
	 * Exceptions are logged and swallowed, so the element may not be closed.
	 */
	public void getXml(XmlSerializer s) {
		try {
			s.startTag("", "QTimeZone");
			// DisplayName is written before Id, and the element holds only these two children.
			XMLUtils.addXMLTag(s, "DisplayName", getDisplayName());
			XMLUtils.addXMLTag(s, "Id", getId());
			s.endTag("", "QTimeZone");
		} catch (Exception e) {
			Logger.Log("Quatenus Error", "QuatenusTimeZone::getXml", e.toString(), e, Logger.LogType.ERROR);
		}
	}

	/**
	 * The id is text, so the list id is made from it; two time zones with the same id match.
	 */
	@Override
	public long getItemId() {
		// String.hashCode makes the long, so two distinct ids can collide on one item id; a null
		// id gives 0.
		return id == null ? 0 : id.hashCode();
	}

	@Override
	public String getItemIdString() {
		// Returns the id itself, null included, while getItemId turns null into 0.
		return id;
	}

	@Override
	public String getItemDisplayString() {
		return displayName;
	}

	@Override
	public boolean hasImage() {
		return false;
	}

	@Override
	public Drawable getItemImage() {
		return null;
	}
}
