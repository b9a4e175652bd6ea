/*
 * Holds the summary fields of one geo-area and lets the UI act on its contact details. The
 * canPerform checks decide whether call, SMS or e-mail can be offered. The perform methods pass
 * the stored phone number or e-mail, with the caller's Activity, to a new IntentPerformer. The
 * description methods build the labels shown for those actions.
 */
package com.galratec.contract.dal;

import android.app.Activity;

import com.dornevan.dal.IActionPerformer;
import com.dornevan.utils.IntentPerformer;

public class GeoAreaShort implements IActionPerformer {
    private int geoAreaId;
    private String name;
    private String address;
    private String imageName;
    private String phoneNumber;
    private String email;
    /**
     * Starts with id 0 and every text field null, whereas clear() sets the text fields it resets
     * to empty strings.
     */
    public GeoAreaShort() {
        this(0, null, null, null, null, null);
    }
    public GeoAreaShort(int geoAreaId, String name, String address, String imageName, String email, String phoneNumber) {
        this.geoAreaId = geoAreaId;
        this.name = name;
        this.address = address;
        this.imageName = imageName;
        this.email = email;
        this.phoneNumber = phoneNumber;
    }
    public String getAddress() {
        return address;
    }
    public void setAddress(String p_Address) {
        address = p_Address;
    }
    /**
     * Copies id, name, address, phone number and e-mail from p_Value; p_Value must not be null,
     * since its field is read directly.
     */
    public void copy(GeoAreaShort p_Value) {
        setGeoAreaId(p_Value.geoAreaId);
        setName(p_Value.getName());
        setAddress(p_Value.getAddress());
        setPhoneNumber(p_Value.getPhoneNumber());
        setEmail(p_Value.getEmail());
    }
    public void clear() {
        setGeoAreaId(0);
        setName("");
        setAddress("");
        setEmail("");
        setPhoneNumber("");
    }
    public int getGeoAreaId() {
        return geoAreaId;
    }
    public void setGeoAreaId(int geoAreaId) {
        this.geoAreaId = geoAreaId;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getImageName() {
        return imageName;
    }
    public void setImageName(String imageName) {
        this.imageName = imageName;
    }
    @Override
    public String getEmail() {
        return email;
    }
    public void setEmail(String value) {
        email = value;
    }
    @Override
    public String getPhoneNumber() {
        return phoneNumber;
    }
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
    /**
     * A null or empty phone number disables both SMS and call; no other format check is made.
     */
    @Override
    public boolean canPerformSMS() {
        return getPhoneNumber() != null && !getPhoneNumber().equals("");
    }
    @Override
    public boolean canPerformCall() {
        return getPhoneNumber() != null && !getPhoneNumber().equals("");
    }
    @Override
    public boolean canPerformEmail() {
        return getEmail() != null && !getEmail().equals("");
    }
    @Override
    public void performSMS(Activity p_Activity) {
        new IntentPerformer().performSMS(p_Activity, getPhoneNumber());
    }
    @Override
    public void performCall(Activity p_Activity) {
        new IntentPerformer().performCall(p_Activity, getPhoneNumber());
    }
    @Override
    public void performEmail(Activity p_Activity, String p_ExtraText) {
        new IntentPerformer().performEmail(p_Activity, getEmail(), p_ExtraText);
    }
    /**
     * Builds a label such as name "Depot" and phone "555" giving "Depot (555)"; a null name or
     * number is rendered as the text null by string concatenation.
     */
    @Override
    public String getDescriptionForCall() {
        return getName() + " (" + getPhoneNumber() + ")";
    }
    @Override
    public String getDescriptionForEMail() {
        return getName() + " (" + getEmail() + ")";
    }
    @Override
    public String getDescriptionForSMS() {
        return getName() + " (" + getPhoneNumber() + ")";
    }
}
