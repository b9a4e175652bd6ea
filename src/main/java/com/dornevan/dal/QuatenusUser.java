/*
 * Holds one user's account and profile data and lets it appear as a picker dialog entry with its
 * name and a rounded image. The setters for name, company name, container, department and team
 * names also store a copy passed through StringUtils.normalizeString in matching normalized
 * fields. copy, reset and getXml deal only with seven core fields: company id, user id, email, the
 * local and locked flags, login and name. Two static factories build placeholder users with
 * sentinel ids, which isNoUser and isAcessible test for.
 */
package com.dornevan.dal;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.R;
import com.dornevan.dialogs.PickerDialogItem;
import com.dornevan.system.Logger;
import com.dornevan.utils.ImageUtils;
import com.dornevan.utils.StringUtils;
import com.dornevan.utils.XMLUtils;

import org.xmlpull.v1.XmlSerializer;

public class QuatenusUser implements PickerDialogItem {

    /**
     * Sentinel id for the placeholder built by getNoUser. Being Integer.MIN_VALUE, it cannot equal
     * the -1 that the constructor and reset assign.
     */
    public static int NO_USER_ID = Integer.MIN_VALUE;
    /**
     * Sentinel id for getNotAcessibleUser, one above NO_USER_ID. Both fields are public and
     * non-final, so the factories and checks read whatever they hold at call time.
     */
    public static int NOT_ACESSIBLE_USER_ID = Integer.MIN_VALUE + 1;

    /**
     * Core fields. These are the only ones copied by copy, reset by reset and written by getXml.
     */
    private int companyId;
    private int userId;
    private String email;
    private boolean isLocal;
    private boolean isLocked;
    private String login;
    private String name;

    /**
     * Profile fields, set only through their setters. The boxed Integer and Long fields start as
     * null, while the primitive ones start at 0, false or the zero char.
     */
    private String companyCode;
    private String companyName;
    private String container;
    private Integer containerId;
    private int currencyId;
    private String department;
    private boolean isDontSendEmails;
    private String employeeNumber;
    private Long geoCoderMode;
    private boolean hasPhoto;
    private boolean hasThumbnailPhoto;
    /**
     * Primitive long, so it reads 0 until set, unlike the boxed validity epochs below, which stay
     * null.
     */
    private long insertedDateEpoch;
    private Integer latLongFormat;
    private int localeId;
    private Long loginValidityFinishDateEpoch;
    private Long loginValidityStartDateEpoch;
    private String mobilePhoneNumber;
    private String mobilePhoneNumber2;
    private String mobilePhoneNumber3;
    private Integer mobilePhoneNumberNetworkId;
    private char navigationDistanceUnit;
    private String Notes;
    private String Rfid;
    private String SecurityPin;
    private boolean isSendOsdMessageToPhone;
    private String teamsNames;
    private String telephoneNumber;
    private char TemperatureUnit;
    private Integer userAddressGeoObjectId;
    private String userRoles;
    private String userTimeZone;
    private char userType;
    private char userTypeCompany;

    /**
     * Normalized copies filled by setName, setCompanyName, setContainer, setDepartment and
     * setTeamsNames. Their own setters can overwrite them separately.
     */
    private String nameNormalized;
    private String companyNameNormalized;
    private String containerNormalized;
    private String departmentNormalized;
    private String teamsNamesNormalized;
    private boolean isADPhoneInformation;

    public QuatenusUser() {
        // -1 marks an id not yet assigned, distinct from both sentinel ids.
        userId = -1;
        companyId = 0;
        email = null;
        isLocal = false;
        isLocked = false;
        login = null;
        name = null;
    }

    /**
     * Copies only the core fields. name is assigned directly, not through setName, so
     * nameNormalized and every profile field keep this object's earlier values.
     */
    public void copy(QuatenusUser src) {
        companyId = src.companyId;
        email = src.email;
        isLocal = src.isLocal;
        isLocked = src.isLocked;
        login = src.login;
        name = src.name;
        userId = src.userId;
    }

    public void reset() {
        userId = -1;
        companyId = 0;
        email = null;
        // Unlike the constructor, reset marks the user as local.
        isLocal = true;
        isLocked = false;
        login = null;
        name = null;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setLocked(boolean isLocked) {
        this.isLocked = isLocked;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        // Keeps getNameNormalized in step with the name. A later call to setNameNormalized can set
        // a different value.
        setNameNormalized(StringUtils.normalizeString(name));
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Write user information xml tag
     */
    public void getXml(XmlSerializer serializer) {
        try {
            // Writes a User element whose children always come in the same order, CompanyId
            // through Name, each added by XMLUtils.addXMLTag.
            serializer.startTag("", "User");
            XMLUtils.addXMLTag(serializer, "CompanyId", getCompanyId());
            XMLUtils.addXMLTag(serializer, "UserId", getUserId());
            XMLUtils.addXMLTag(serializer, "Email", getEmail());
            XMLUtils.addXMLTag(serializer, "IsLocal", isLocal());
            XMLUtils.addXMLTag(serializer, "IsLocked", isLocked());
            XMLUtils.addXMLTag(serializer, "Login", getLogin());
            XMLUtils.addXMLTag(serializer, "Name", getName());
            serializer.endTag("", "User");
        } catch (Exception ex) {
            // Any exception is logged and not rethrown. A failure after startTag leaves the User
            // element unclosed in the serializer.
            Logger.Log("Quatenus Error", "QuatenusUser::getXml", ex.toString(), ex, Logger.LogType.ERROR);
        }
    }

    public boolean isADPhoneInformation() {
        return isADPhoneInformation;
    }

    public void setADPhoneInformation(boolean ADPhoneInformation) {
        isADPhoneInformation = ADPhoneInformation;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
        // As with setName, the normalized copy is refreshed on every call, including when
        // companyName is null.
        setCompanyNameNormalized(StringUtils.normalizeString(companyName));
    }

    public String getContainer() {
        return container;
    }

    public void setContainer(String container) {
        this.container = container;
        // Refreshes containerNormalized. containerId is separate and is not touched.
        setContainerNormalized(StringUtils.normalizeString(container));
    }

    public Integer getContainerId() {
        return containerId;
    }

    public void setContainerId(Integer containerId) {
        this.containerId = containerId;
    }

    public int getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
        // Refreshes departmentNormalized alongside the raw value.
        setDepartmentNormalized(StringUtils.normalizeString(department));
    }

    public boolean isDontSendEmails() {
        return isDontSendEmails;
    }

    public void setDontSendEmails(boolean dontSendEmails) {
        isDontSendEmails = dontSendEmails;
    }

    public String getEmployeeNumber() {
        return employeeNumber;
    }

    public void setEmployeeNumber(String employeeNumber) {
        this.employeeNumber = employeeNumber;
    }

    public Long getGeoCoderMode() {
        // Returns null until setGeoCoderMode is given a value.
        return geoCoderMode;
    }

    public void setGeoCoderMode(Long geoCoderMode) {
        this.geoCoderMode = geoCoderMode;
    }

    public boolean isHasPhoto() {
        return hasPhoto;
    }

    public void setHasPhoto(boolean hasPhoto) {
        this.hasPhoto = hasPhoto;
    }

    public boolean isHasThumbnailPhoto() {
        return hasThumbnailPhoto;
    }

    public void setHasThumbnailPhoto(boolean hasThumbnailPhoto) {
        this.hasThumbnailPhoto = hasThumbnailPhoto;
    }

    public long getInsertedDateEpoch() {
        return insertedDateEpoch;
    }

    public void setInsertedDateEpoch(long insertedDateEpoch) {
        this.insertedDateEpoch = insertedDateEpoch;
    }

    public Integer getLatLongFormat() {
        return latLongFormat;
    }

    public void setLatLongFormat(Integer latLongFormat) {
        this.latLongFormat = latLongFormat;
    }

    public int getLocaleId() {
        return localeId;
    }

    public void setLocaleId(int localeId) {
        this.localeId = localeId;
    }

    public Long getLoginValidityFinishDateEpoch() {
        // Boxed, so this returns null until a finish date is set. The start date getter below
        // behaves the same way.
        return loginValidityFinishDateEpoch;
    }

    public void setLoginValidityFinishDateEpoch(Long loginValidityFinishDateEpoch) {
        this.loginValidityFinishDateEpoch = loginValidityFinishDateEpoch;
    }

    public Long getLoginValidityStartDateEpoch() {
        return loginValidityStartDateEpoch;
    }

    public void setLoginValidityStartDateEpoch(Long loginValidityStartDateEpoch) {
        this.loginValidityStartDateEpoch = loginValidityStartDateEpoch;
    }

    public String getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }

    public void setMobilePhoneNumber(String mobilePhoneNumber) {
        this.mobilePhoneNumber = mobilePhoneNumber;
    }

    public String getMobilePhoneNumber2() {
        return mobilePhoneNumber2;
    }

    public void setMobilePhoneNumber2(String mobilePhoneNumber2) {
        this.mobilePhoneNumber2 = mobilePhoneNumber2;
    }

    public String getMobilePhoneNumber3() {
        return mobilePhoneNumber3;
    }

    public void setMobilePhoneNumber3(String mobilePhoneNumber3) {
        this.mobilePhoneNumber3 = mobilePhoneNumber3;
    }

    public Integer getMobilePhoneNumberNetworkId() {
        return mobilePhoneNumberNetworkId;
    }

    public void setMobilePhoneNumberNetworkId(Integer mobilePhoneNumberNetworkId) {
        this.mobilePhoneNumberNetworkId = mobilePhoneNumberNetworkId;
    }

    public char getNavigationDistanceUnit() {
        return navigationDistanceUnit;
    }

    public void setNavigationDistanceUnit(char navigationDistanceUnit) {
        this.navigationDistanceUnit = navigationDistanceUnit;
    }

    public String getNotes() {
        return Notes;
    }

    public void setNotes(String notes) {
        Notes = notes;
    }

    public String getRfid() {
        return Rfid;
    }

    public void setRfid(String rfid) {
        Rfid = rfid;
    }

    public String getSecurityPin() {
        return SecurityPin;
    }

    public void setSecurityPin(String securityPin) {
        SecurityPin = securityPin;
    }

    public boolean isSendOsdMessageToPhone() {
        return isSendOsdMessageToPhone;
    }

    public void setSendOsdMessageToPhone(boolean sendOsdMessageToPhone) {
        isSendOsdMessageToPhone = sendOsdMessageToPhone;
    }

    public String getTeamsNames() {
        return teamsNames;
    }

    public void setTeamsNames(String teamsNames) {
        this.teamsNames = teamsNames;
        // Refreshes teamsNamesNormalized alongside the raw value.
        setTeamsNamesNormalized(StringUtils.normalizeString(teamsNames));
    }

    public String getTelephoneNumber() {
        return telephoneNumber;
    }

    public void setTelephoneNumber(String telephoneNumber) {
        this.telephoneNumber = telephoneNumber;
    }

    public char getTemperatureUnit() {
        return TemperatureUnit;
    }

    public void setTemperatureUnit(char temperatureUnit) {
        TemperatureUnit = temperatureUnit;
    }

    public Integer getUserAddressGeoObjectId() {
        return userAddressGeoObjectId;
    }

    public void setUserAddressGeoObjectId(Integer userAddressGeoObjectId) {
        this.userAddressGeoObjectId = userAddressGeoObjectId;
    }

    public String getUserRoles() {
        return userRoles;
    }

    public void setUserRoles(String userRoles) {
        this.userRoles = userRoles;
    }

    public String getUserTimeZone() {
        return userTimeZone;
    }

    public void setUserTimeZone(String userTimeZone) {
        this.userTimeZone = userTimeZone;
    }

    public char getUserType() {
        return userType;
    }

    public void setUserType(char userType) {
        this.userType = userType;
    }

    public char getUserTypeCompany() {
        return userTypeCompany;
    }

    public void setUserTypeCompany(char userTypeCompany) {
        this.userTypeCompany = userTypeCompany;
    }

    public void setNameNormalized(String nameNormalized) {
        this.nameNormalized = nameNormalized;
    }

    public String getNameNormalized() {
        return nameNormalized;
    }

    public String getCompanyNameNormalized() {
        return companyNameNormalized;
    }

    public void setCompanyNameNormalized(String companyNameNormalized) {
        this.companyNameNormalized = companyNameNormalized;
    }

    public void setContainerNormalized(String contaierNormalized) {
        this.containerNormalized = contaierNormalized;
    }

    public String getContainerNormalized() {
        return containerNormalized;
    }

    public void setDepartmentNormalized(String departmentNormalized) {
        this.departmentNormalized = departmentNormalized;
    }

    public String getDepartmentNormalized() {
        return departmentNormalized;
    }

    public void setTeamsNamesNormalized(String teamsNamesNormalized) {
        this.teamsNamesNormalized = teamsNamesNormalized;
    }

    public String getTeamsNamesNormalized() {
        return teamsNamesNormalized;
    }

    @Override
    public String toString() {
        // Returns the name, which is null for a user whose name was never set.
        return getName();
    }

    @Override
    public boolean hasImage() {
        return true; //we assume to have a image icon
    }

    @Override
    public Drawable getImage(Context context) {
        // Looks up the user's image by userId for the USER target type. null means no image was
        // available.
        Drawable d = ImageUtils.getAndFetchQuatenusImage(context, 0, userId, ImageTargetType.USER, false);

        if (d == null) {
            // Fallback drawn from the name text. For the placeholder users, that is the localized
            // label set by the factories.
            return ImageUtils.getRoundedTextDrawable(name);
        } else {
            // A fetched image is passed through getRoundedDrawable rather than returned as it is.
            return ImageUtils.getRoundedDrawable(context, d);
        }
    }

    @Override
    public String getText() {
        // Same value as toString. The picker shows it as the item's text.
        return name;
    }

    @Override
    public long getItemId() {
        // The int id widens to long, so sentinels stay negative. NO_USER_ID gives -2147483648.
        return userId;
    }

    public static QuatenusUser getNoUser() {
        QuatenusUser quatenusUser = new QuatenusUser();
        quatenusUser.setUserId(NO_USER_ID);
        // setName also fills nameNormalized. The label comes from the running application's
        // resources, so QuatenusBaseApplication.get() must return an instance here.
        quatenusUser.setName(QuatenusBaseApplication.get().getString(R.string.no_user));
        return quatenusUser;
    }

    public static QuatenusUser getNotAcessibleUser() {
        QuatenusUser quatenusUser = new QuatenusUser();
        quatenusUser.setUserId(NOT_ACESSIBLE_USER_ID);
        // Same pattern as getNoUser, with the other sentinel id and label.
        quatenusUser.setName(QuatenusBaseApplication.get().getString(R.string.not_acessible_user));
        return quatenusUser;
    }

    public boolean isAcessible() {
        // true for every id except NOT_ACESSIBLE_USER_ID, including NO_USER_ID and the unassigned
        // -1.
        return getUserId() != NOT_ACESSIBLE_USER_ID;
    }

    public boolean isNoUser() {
        // Compares against the NO_USER_ID value held at call time, so only placeholders from
        // getNoUser, or users given that id, match.
        return getUserId() == NO_USER_ID;
    }

}
