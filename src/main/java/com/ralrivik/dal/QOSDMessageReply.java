package com.ralrivik.dal;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.utils.DeviceUtils;

/**
 * Holds the data for a reply to a QOSD message: the answer id, the sending device's IMEI, the
 * creating user's login and display name, location, attachment count, creation time and company
 * id. One constructor takes every field as given. The shorter one fills device and user identity
 * from the application, the device utilities and the preferences at construction time. Boxed types
 * let any numeric field be null, and the accessors read and replace fields without checks.
 */
public class QOSDMessageReply {

    private String DocAnswerId;
    private String DocDeviceImei;
    private String DocCreationUserLogin;
    private String DocCreationUserName;
    /**
     * Latitude and longitude are boxed, so a reply without a position can carry null for both.
     */
    private Double DocLocationLatitude;
    private Double DocLocationLongitude;
    private Integer DocNumberOfAttachments;
    private Long DocCreationDateEpochUtc;
    private Integer DocCompanyId;

    /**
     * Stores every argument exactly as given, including nulls, with no validation.
     */
    public QOSDMessageReply(String docAnswerId, String docDeviceImei, String docCreationUserLogin, String docCreationUserName, Double docLocationLatitude, Double docLocationLongitude, Integer docNumberOfAttachments, Long docCreationDateEpochUtc, Integer docCompanyId) {
        this.DocAnswerId = docAnswerId;
        this.DocDeviceImei = docDeviceImei;
        this.DocCreationUserLogin = docCreationUserLogin;
        this.DocCreationUserName = docCreationUserName;
        this.DocLocationLatitude = docLocationLatitude;
        this.DocLocationLongitude = docLocationLongitude;
        this.DocNumberOfAttachments = docNumberOfAttachments;
        this.DocCreationDateEpochUtc = docCreationDateEpochUtc;
        this.DocCompanyId = docCompanyId;
    }

    /**
     * Identity fields come from the current app state rather than arguments, so the reply records
     * whoever is logged in when it is built.
     */
    public QOSDMessageReply(String docAnswerId, Double docLocationLatitude, Double docLocationLongitude, Integer docNumberOfAttachments, Long docCreationDateEpochUtc) {
        this.DocAnswerId = docAnswerId;
        // The IMEI is read once, at construction, from the application context; later changes are
        // not reflected.
        this.DocDeviceImei = DeviceUtils.getDeviceIMEI(QuatenusBaseApplication.get().getApplicationContext());
        // Login and display name are snapshots of the preferences at this moment; a later user
        // switch does not update an existing reply.
        this.DocCreationUserLogin = AppPrefs.get().getUserName();
        this.DocCreationUserName = AppPrefs.get().getUserDisplayName();
        this.DocLocationLatitude = docLocationLatitude;
        this.DocLocationLongitude = docLocationLongitude;
        this.DocNumberOfAttachments = docNumberOfAttachments;
        this.DocCreationDateEpochUtc = docCreationDateEpochUtc;
        // Company id also comes from the preferences, not from the caller.
        this.DocCompanyId = AppPrefs.get().getCompanyId();
    }

    public String getDocAnswerId() {
        return DocAnswerId;
    }

    /**
     * Setters overwrite a field directly, so identity values taken from preferences can still be
     * replaced after construction.
     */
    public void setDocAnswerId(String docAnswerId) {
        DocAnswerId = docAnswerId;
    }

    public String getDocDeviceImei() {
        return DocDeviceImei;
    }

    public void setDocDeviceImei(String docDeviceImei) {
        DocDeviceImei = docDeviceImei;
    }

    public String getDocCreationUserLogin() {
        return DocCreationUserLogin;
    }

    public void setDocCreationUserLogin(String docCreationUserLogin) {
        DocCreationUserLogin = docCreationUserLogin;
    }

    public String getDocCreationUserName() {
        return DocCreationUserName;
    }

    public void setDocCreationUserName(String docCreationUserName) {
        DocCreationUserName = docCreationUserName;
    }

    public Double getDocLocationLatitude() {
        return DocLocationLatitude;
    }

    public void setDocLocationLatitude(Double docLocationLatitude) {
        DocLocationLatitude = docLocationLatitude;
    }

    public Double getDocLocationLongitude() {
        return DocLocationLongitude;
    }

    public void setDocLocationLongitude(Double docLocationLongitude) {
        DocLocationLongitude = docLocationLongitude;
    }

    public Integer getDocNumberOfAttachments() {
        return DocNumberOfAttachments;
    }

    public void setDocNumberOfAttachments(Integer docNumberOfAttachments) {
        DocNumberOfAttachments = docNumberOfAttachments;
    }

    public Long getDocCreationDateEpochUtc() {
        return DocCreationDateEpochUtc;
    }

    public void setDocCreationDateEpochUtc(Long docCreationDateEpochUtc) {
        DocCreationDateEpochUtc = docCreationDateEpochUtc;
    }

    public Integer getDocCompanyId() {
        return DocCompanyId;
    }

    public void setDocCompanyId(Integer docCompanyId) {
        DocCompanyId = docCompanyId;
    }
}
