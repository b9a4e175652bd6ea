/*
 * Builds the SetUserSettingForMobileApplications write request by naming the operation and filling
 * the body through the inherited write with withCompany false, so no companyId is sent.
 */
package com.dornevan.web.uploaders.soap;

import android.content.Context;

import com.dornevan.dal.QCloudSettings;
import com.dornevan.preferences.ApplicationPreferences;

/**
 * The envelope of SetUserSettingForMobileApplications.
 */
public class SetUserSettingPostSoapHelper extends SettingPostSoapHelper {

    public SetUserSettingPostSoapHelper(Context context, ApplicationPreferences applicationPreferences, QCloudSettings setting) {
        super(applicationPreferences, "SetUserSettingForMobileApplications");
        write(setting, false);
    }
}
