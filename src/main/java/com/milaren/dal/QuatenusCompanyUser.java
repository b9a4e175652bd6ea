/*
 * A mutable bean holding a company user's id, name, phone number and e-mail. It can write itself
 * as XML elements through XMLUtils.
 */
package com.milaren.dal;

import com.dornevan.system.Logger;
import com.dornevan.utils.XMLUtils;

import org.xmlpull.v1.XmlSerializer;

/**
 * A user of the company as the GetCompanyUsers service gives it: id, name and the contacts (phone
 * and e-mail) that the location dialogs offer to call, text or mail.
 */
public class QuatenusCompanyUser {

    /**
     * Stays 0 until setUserId is called.
     */
    private int userId;
    private String userName;
    private String phoneNumber;
    private String email;

    /**
     * Phone and e-mail start null, which the dialogs read as "no such contact".
     */
    public QuatenusCompanyUser() {
        // These are the same values Java would assign by default, written out.
        userId = 0;
        userName = null;
        phoneNumber = null;
        email = null;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Writes the fields under the element names that QuatenusCompanyUserXMLHandler reads; the
     * caller writes the enclosing User element. Exceptions are logged and swallowed.
     */
    public void getXml(XmlSerializer s) {
        // The tags are written in a fixed order. If one call throws, the later tags are not
        // written, and the caller is not told.
        try {
            XMLUtils.addXMLTag(s, "UserId", getUserId());
            XMLUtils.addXMLTag(s, "Name", getUserName());
            XMLUtils.addXMLTag(s, "MobilePhoneNumber", getPhoneNumber());
            XMLUtils.addXMLTag(s, "Email", getEmail());
        } catch (Exception e) {
            Logger.Log("Quatenus Error", "QuatenusCompanyUser::getXml", e.toString(), e, Logger.LogType.ERROR);
        }
    }
}
