/*
 * Builds the SOAP request body for a SetUserState call from a NewUserState and the current
 * session. getSoapEnvelope reads the held user state, adds one child element per request field in
 * a fixed order to a single SetUserState element, and hands that element to SoapBuilder for the
 * final text. Fields the state lacks are still sent, with a null value, so the request carries the
 * same set of elements every time.
 */
package com.dornevan.userstate.soap.helpers;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.SoapBuilder;
import com.dornevan.soap.SoapComplexElement;
import com.dornevan.soap.SoapSimpleElement;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.userstate.dataobj.NewUserState;
import com.dornevan.utils.Constants;

public class NewUserStateSoapHelper extends QuatenusSoapHelper {

    private NewUserState userState;
    /**
     * Sent unchanged as the timeZoneOffset element; the two-argument constructor sets it to "UTC".
     */
    private String timezoneDotNet;

    public NewUserStateSoapHelper(ApplicationPreferences preferences, NewUserState userState, String tz) {
        super(preferences);
        this.userState = userState;
        this.timezoneDotNet = tz;
    }

    public NewUserStateSoapHelper(ApplicationPreferences preferences, NewUserState userState) {
        this(preferences, userState, "UTC");
    }

    /**
     * Call only after the constructor has set userState; a null userState fails at the first
     * getter with a NullPointerException.
     */
    @Override
    public String getSoapEnvelope() {
        SoapBuilder builder = new SoapBuilder();
        SoapComplexElement newUserState = new SoapComplexElement("SetUserState", "");
        newUserState.addNamespace("http://tempuri.org/", "");
        newUserState.addNamespace("http://www.w3.org/2001/XMLSchema-instance", "i");

        String value = String.valueOf(userState.getUserId());
        newUserState.addSoapElement(new SoapSimpleElement("userId", "", value, null));

        value = String.valueOf(userState.getUserStateConfigurationId());
        newUserState.addSoapElement(new SoapSimpleElement("userStateConfigurationId", "", value, null));

        // A negative start epoch means no start date: the element is still added, but with a null
        // value. The finish date below follows the same rule, so 0 counts as a real date while -1
        // is left empty.
        if (userState.getUserStateStartDateEpoch() >= 0) {
            value = String.valueOf(userState.getUserStateStartDateEpoch());
            newUserState.addSoapElement(new SoapSimpleElement("startDateAsEpoch", "", value, null));
        } else {
            newUserState.addSoapElement(new SoapSimpleElement("startDateAsEpoch", "", null, null));
        }

        if (userState.getUserStateFinishDateEpoch() >= 0) {
            value = String.valueOf(userState.getUserStateFinishDateEpoch());
            newUserState.addSoapElement(new SoapSimpleElement("finishDateAsEpoch", "", value, null));
        } else {
            newUserState.addSoapElement(new SoapSimpleElement("finishDateAsEpoch", "", null, null));
        }

        // Null and empty notes both go out as a null value rather than an empty string.
        if (userState.getNotes() != null && userState.getNotes().length() > 0) {
            value = String.valueOf(userState.getNotes());
            newUserState.addSoapElement(new SoapSimpleElement("notes", "", value, null));
        } else {
            newUserState.addSoapElement(new SoapSimpleElement("notes", "", null, null));
        }

        // Coordinates are held as whole numbers scaled by one million. Dividing by 1E6 turns
        // 38716667 into about 38.716667, and the cast to float may round off the last digits.
        value = String.valueOf((float)(userState.getLatitude() / 1E6));
        newUserState.addSoapElement(new SoapSimpleElement("latitude", "", value, null));

        value = String.valueOf((float)(userState.getLongitude() / 1E6));
        newUserState.addSoapElement(new SoapSimpleElement("longitude", "", value, null));

        if (userState.getApplicationTag() != null) {
            value = userState.getApplicationTag();
            newUserState.addSoapElement(new SoapSimpleElement("appName", "", value, null));
        } else {
            newUserState.addSoapElement(new SoapSimpleElement("appName", "", null, null));
        }

        if (userState.getInternalNotes() != null) {
            value = userState.getInternalNotes();
            newUserState.addSoapElement(new SoapSimpleElement("internalNotes", "", value, null));
        } else {
            newUserState.addSoapElement(new SoapSimpleElement("internalNotes", "", null, null));
        }

        // No earlier history entry is referenced, so this is always 0.
        value = String.valueOf(0); // current user state history id.
        newUserState.addSoapElement(new SoapSimpleElement("currentUserStateHistoryId", "", value, null));


        value = QuatenusSystem.getCultureInfo();
        newUserState.addSoapElement(new SoapSimpleElement("cultureInfo", "", value, null));

        value = timezoneDotNet;
        newUserState.addSoapElement(new SoapSimpleElement("timeZoneOffset", "", value, null));

        value = Constants.QTimeZone.getDefaultWindowsTimeZone();
        newUserState.addSoapElement(new SoapSimpleElement("timeZoneOffsetForMessages", "", value, null));

        // Always sent as true. Because userName and password below are left null, the only
        // credential in the request is the session token read from the preferences.
        newUserState.addSoapElement(new SoapSimpleElement("byPassStateValidation", "", "true", null));

        newUserState.addSoapElement(new SoapSimpleElement("userName", "", null, null));
        newUserState.addSoapElement(new SoapSimpleElement("password", "", null, null));
        value = preferences.getToken().getToken();
        newUserState.addSoapElement(new SoapSimpleElement("token", "", value, null));

        return builder.buildSoap(newUserState);
    }


}
