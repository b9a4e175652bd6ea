/*
 * Builds the SetUserCompanySetting write request by naming the operation and filling the body
 * through the inherited write with withCompany true, so companyId is sent first.
 */
package com.dornevan.web.uploaders.soap;

import android.content.Context;

import com.dornevan.dal.QCloudSettings;
import com.dornevan.preferences.ApplicationPreferences;

/**
 * The envelope of SetUserCompanySetting.
 */
public class SetUserCompanySettingPostSoapHelper extends SettingPostSoapHelper {

    public SetUserCompanySettingPostSoapHelper(Context context, ApplicationPreferences applicationPreferences, QCloudSettings setting) {
        super(applicationPreferences, "SetUserCompanySetting");
        write(setting, true);
    }
}
