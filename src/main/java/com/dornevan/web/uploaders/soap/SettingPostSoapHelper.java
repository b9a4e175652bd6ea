/*
 * Shares the body-building and envelope logic of all settings requests. A subclass constructor
 * passes the operation name and then calls read or write once, which appends the parameter
 * elements to body in a fixed order. getSoapEnvelope later copies those elements into a fresh
 * element of the same name, appends the token and culture info last, and turns the result into
 * envelope text. Because the token is read when the envelope is built, each call carries the token
 * current at that moment, and read or write must have run before it.
 */
package com.dornevan.web.uploaders.soap;

import com.dornevan.dal.QCloudSettings;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.SoapBuilder;
import com.dornevan.soap.SoapComplexElement;
import com.dornevan.soap.SoapSimpleElement;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.system.QuatenusSystem;

/**
 * The envelopes of WSSettingPost: a read names the setting group, category and whether only editable settings
 * come back (and the companies, at company level); a write carries one setting's code, data and change date.
 */
abstract class SettingPostSoapHelper extends QuatenusSoapHelper {

    /**
     * Names both the body element and the envelope element that getSoapEnvelope builds on each
     * call.
     */
    private final String operation;
    /**
     * Collects the parameters added by read or write; it is never sent itself, only its elements
     * are copied into each new envelope.
     */
    private final SoapComplexElement body;

    SettingPostSoapHelper(ApplicationPreferences applicationPreferences, String operation) {
        super(applicationPreferences);
        this.operation = operation;
        this.body = new SoapComplexElement(operation, "");
        body.addNamespace("http://www.w3.org/2001/XMLSchema-instance", "i");
    }

    /** A read of the settings of a group and category. */
    void read(String groupName, String category, boolean onlyEditables, int[] companyIds) {
        body.addSoapElement(new SoapSimpleElement("groupName", null, groupName, "i"));
        body.addSoapElement(new SoapSimpleElement("category", null, category, "i"));
        body.addSoapElement(new SoapSimpleElement("onlyEditables", null, String.valueOf(onlyEditables), "i"));
        // At global and user level null is passed, so the companyIds element is left out entirely;
        // an empty array still adds an empty companyIds element.
        if (companyIds != null) {
            SoapComplexElement ids = new SoapComplexElement("companyIds", "");
            // Each id goes out as an int element in the a namespace; for example, ids {4, 9} give
            // two int children with the values 4 and 9.
            ids.addNamespace("http://schemas.microsoft.com/2003/10/Serialization/Arrays", "a");
            for (int companyId : companyIds) {
                ids.addSoapElement(new SoapSimpleElement("int", "a", String.valueOf(companyId), "i"));
            }
            body.addSoapElement(ids);
        }
    }

    /** A write of one setting; the company is sent at company levels only. */
    void write(QCloudSettings setting, boolean withCompany) {
        // Only the company-level writes pass true; the user-level write sends no companyId at all.
        if (withCompany) {
            body.addSoapElement(new SoapSimpleElement("companyId", null, String.valueOf(setting.getCompanyId()), "i"));
        }
        body.addSoapElement(new SoapSimpleElement("settingCode", null, setting.getCode(), "i"));
        body.addSoapElement(new SoapSimpleElement("settingData", null, setting.getData(), "i"));
        // A missing change date is passed on as a null value rather than as 0.
        Long seconds = setting.getLastChangeEpochSeconds();
        body.addSoapElement(new SoapSimpleElement("lastUpdatedDateAsEpoch", null, seconds == null ? null : String.valueOf(seconds), "i"));
    }

    @Override
    public String getSoapEnvelope() {
        SoapComplexElement envelope = new SoapComplexElement(operation, "");
        envelope.addNamespace("http://www.w3.org/2001/XMLSchema-instance", "i");
        // The elements are copied into a new element, so token and culture are never appended to
        // body and repeated calls do not stack them.
        for (com.dornevan.soap.SoapElement element : body.getElements()) {
            envelope.addSoapElement(element);
        }
        // Token and culture info always follow the operation's own parameters.
        envelope.addSoapElement(new SoapSimpleElement("token", null, preferences.getBestToken().getToken(), "i"));
        envelope.addSoapElement(new SoapSimpleElement("cultureInfo", null, QuatenusSystem.getCultureInfo(), "i"));
        return new SoapBuilder().buildSoap(envelope);
    }
}
