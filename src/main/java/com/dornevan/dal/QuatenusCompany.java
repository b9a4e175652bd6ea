/*
 * Represents a company for lists, pickers and search: it supplies display text, ids and logo
 * images, writes itself as a Company XML element, and can carry a QTheme. The display name is
 * "code - name" unless the stored name already contains " - ". getCompanyDescription splits that
 * form back out, and the search filter uses it. Identity is the company id alone, in both equals
 * and hashCode. Logo images come from the image services, with the image for ids 0,0 as fallback
 * in getPhoto.
 */
package com.dornevan.dal;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.common.base.Optional;
import com.dornevan.QuatenusBaseApplication;
import com.dornevan.dialogs.PickerDialogItem;
import com.dornevan.managers.ImageManager;
import com.dornevan.preferences.preference.SearchListItemInterface;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.system.Logger;
import com.dornevan.utils.ImageUtils;
import com.dornevan.utils.XMLUtils;

import org.xmlpull.v1.XmlSerializer;

public class QuatenusCompany implements SearchListItemInterface, PickerDialogItem{
	private int companyId;
	private String companyName;
	private Boolean enabled;
	private String code;
	private String photoUrl; 
	/**
	 * Kept as a char and written to XML as its numeric code.
	 */
	private char userType;
	private boolean hasAccessToUserStates;
	private String countryCode;
	private String website;
	/**
	 * May be null; the XML output writes an empty Theme tag in that case.
	 */
	private QTheme theme;
	
	
	
	public QTheme getTheme() {
		return theme;
	}

	public void setTheme(QTheme theme) {
		this.theme = theme;
	}

	public boolean hasTheme(){
		return getTheme() != null;
	}

	public QuatenusCompany() {
		// Defaults: id -1, empty text fields, user type char 0, both flags false.
		this(-1, "", "", false, "", (char)0, false, "", "");
	}
	
	public QuatenusCompany(int companyId, String companyName, String code, Boolean enabled, String photoUrl, char userType, boolean hasAccessToUserStates, String countryCode, String website)
	{
		this.companyId = companyId;
		this.companyName = companyName;
		this.code = code;
		this.enabled = enabled;
		this.photoUrl = photoUrl;
		this.userType = userType;
		this.hasAccessToUserStates = hasAccessToUserStates;
		this.countryCode = countryCode;
		this.website = website;
	}
	
	public int getCompanyId() {
		return this.companyId;
	}
	
	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}
	
	/**
	 * For example, code "07" and name "North" give "07 - North", while a stored name "07 - North"
	 * is returned unchanged.
	 */
	public String getCompanyName() {
		if (companyName.contains(" - ")) { //companyName contains the code
			return this.companyName;
		} else { //companyName does not contain the code
			return this.code + " - " + this.companyName;
		}
	}
	
	public String getCompanyDescription() {
		// Only the second piece is returned, e.g. "07 - North - East" gives "North"; a name
		// without " - " is returned whole.
		if (companyName.split(" - ").length > 1) {
			return companyName.split(" - ")[1].trim();
		} else {
			return companyName;
		}
	}
	
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	
	public Boolean getEnabled() {
		return this.enabled;
	}
	
	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}
	
	/**
	 * Any exception while writing is logged and not rethrown, so the caller cannot tell whether
	 * the element was completed.
	 */
	public void getXml(XmlSerializer xmlSerializer) {
		try {
			xmlSerializer.startTag("", "Company");
			XMLUtils.addXMLTag(xmlSerializer, "CompanyId", getCompanyId());
			XMLUtils.addXMLTag(xmlSerializer, "CompanyName", getCompanyName());
			XMLUtils.addXMLTag(xmlSerializer, "IsEnabled", getEnabled());
			XMLUtils.addXMLTag(xmlSerializer, "Code", getCode());
			// the user type is written as its numeric char code
			XMLUtils.addXMLTag(xmlSerializer, "UserType", Integer.valueOf(getUserType()));
			XMLUtils.addXMLTag(xmlSerializer, "HasAccessToUserStates", hasAccessToUserStates());
			XMLUtils.addXMLTag(xmlSerializer, "CountryIso3166Alpha2Code", getCountryCode());
			XMLUtils.addXMLTag(xmlSerializer, "Website", getWebsite());
			// Writes the theme's JSON when a theme is set, otherwise an empty string.
			XMLUtils.addXMLTag(xmlSerializer, "Theme", Optional.fromNullable(getTheme()).transform(QTheme::toJsonSting).or(""));
			xmlSerializer.endTag("", "Company");
		} catch (Exception e) {
			Logger.Log("Quatenus Error", "QuatenusCurrency::getXml", e.toString(), e, Logger.LogType.ERROR);
		}
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
	
	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public Drawable getPhoto(Context context) {
		ImageManager imageManager = ServiceFactory.getInstance().getService(ImageManager.class, context);
		// Looks up the logo by this company's id first; when none is found, the image for ids 0,0
		// is used.
		Drawable drawable = imageManager.getImage(getCompanyId(), getCompanyId(), ImageTargetType.COMPANY_LOGO);
		if (drawable == null) {
			drawable = imageManager.getImage(0,0, ImageTargetType.COMPANY_LOGO);
		}
		return drawable;
	}

	public char getUserType() {
		return userType;
	}

	public void setUserType(char userType) {
		this.userType = userType;
	}

	public boolean hasAccessToUserStates() {
		return hasAccessToUserStates;
	}

	public void setHasAccessToUserStates(boolean hasAccessToUserStates) {
		this.hasAccessToUserStates = hasAccessToUserStates;
	}
	//======START Implement SearchListItemInterface======//
	@Override
	public Drawable getItemImage() {
		// Uses the application instance rather than a caller's context, with 0 and the company id
		// as the two ids.
		return ImageUtils.getAndFetchQuatenusImage(QuatenusBaseApplication.get(), 0, companyId,ImageTargetType.COMPANY_LOGO, true);
	}

	@Override
	public String getText() {
		return getCompanyName();
	}

	@Override
	public long getItemId() {
		return companyId;
	}

	@Override
	public String getItemIdString() {
		return String.valueOf(getCompanyId());
	}

	@Override
	public String getItemDisplayString() {
		return getCompanyName();
	}
	//======END Implement SearchListItemInterface======//

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getWebsite() {
		return website;
	}

	@Override
	public String toString() {
		return getCompanyName();
	}

	/**
	 * Only the id is compared. hashCode also depends only on the id.
	 */
	@Override
	public boolean equals(Object o) {
		// The instanceof check also makes a null argument return false.
		if (!(o instanceof QuatenusCompany)) return false;
		return ((QuatenusCompany)o).companyId == this.companyId;
	}

	@Override
	public int hashCode() {
		return companyId;
	}

	public boolean isCompliantWithFilter(String filter) {
		// Matches case-insensitively against the code or the description; for example filter "nor"
		// matches description "North", and an empty filter matches any non-null code.
		return getCode() != null && getCode().toLowerCase().contains(filter.toLowerCase()) ||
				getCompanyDescription() != null && getCompanyDescription().toLowerCase().contains(filter.toLowerCase());
	}

	@Override
	public Drawable getImage(Context context) {
		return null;
	}

	@Override
	public boolean hasImage() {
		return true;
	}
}
