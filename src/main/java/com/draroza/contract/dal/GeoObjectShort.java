/*
 * Carries a geo object's id, name, address, image name and contact data, and implements
 * IActionPerformer so callers can offer call, SMS and email actions. The can-perform checks treat
 * null and empty text alike. Each perform method passes the contact to a new IntentPerformer
 * together with the given activity. The description methods show the name followed by the contact
 * in parentheses.
 */
package com.draroza.contract.dal;

import android.app.Activity;

import com.dornevan.dal.IActionPerformer;
import com.dornevan.utils.IntentPerformer;

/**
 * Lightweight view of a geo object holding only identity and contact data, as handed to other
 * components when one is picked. It exposes call, SMS and email actions through IActionPerformer.
 */
public class GeoObjectShort implements IActionPerformer {
    private int geoObjectId;
    private String name;
    private String address;
    private String imageName;
    private String phoneNumber;
    private String email;

    /**
     * email is taken before phoneNumber, the reverse of the field order, so passing them the other
     * way round swaps the contacts without any error.
     */
    public GeoObjectShort(int geoObjectId, String name, String address, String imageName, String email, String phoneNumber) {
        this.geoObjectId = geoObjectId;
        this.name = name;
        this.address = address;
        this.imageName = imageName;
        this.email = email;
        this.phoneNumber = phoneNumber;
    }
    public int getGeoObjectId() {
        return geoObjectId;
    }
    public String getName() {
        return name;
    }
    public String getAddress() {
        return address;
    }
    public String getImageName() {
        return imageName;
    }
    @Override
    public String getEmail() {
        return email;
    }
    @Override
    public String getPhoneNumber() {
        return phoneNumber;
    }
    @Override
    public boolean canPerformSMS() {
        // Call and SMS use the same test; only null and the empty string are excluded, so a number
        // made of spaces still counts.
        return getPhoneNumber() != null && !getPhoneNumber().equals("");
    }
    @Override
    public boolean canPerformCall() {
        return getPhoneNumber() != null && !getPhoneNumber().equals("");
    }
    @Override
    public boolean canPerformEmail() {
        // Mirrors the phone test: null or empty email disables the email action.
        return getEmail() != null && !getEmail().equals("");
    }
    @Override
    public void performSMS(Activity p_Activity) {
        // No can-perform check is made here, so a null number is passed on unchanged.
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
    @Override
    public String getDescriptionForCall() {
        // A missing number shows as the text null; for example, name Depot with no phone gives
        // Depot (null).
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
