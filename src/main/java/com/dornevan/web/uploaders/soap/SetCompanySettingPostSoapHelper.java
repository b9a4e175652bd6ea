/*
 * Builds the SetCompanySetting write request by naming the operation and filling the body through
 * the inherited write with withCompany true, so the setting's companyId is sent.
 */
package com.dornevan.web.uploaders.soap;

import android.content.Context;

import com.dornevan.dal.QCloudSettings;
import com.dornevan.preferences.ApplicationPreferences;

/**
 * The envelope of SetCompanySetting.
 */
public class SetCompanySettingPostSoapHelper extends SettingPostSoapHelper {

    public SetCompanySettingPostSoapHelper(Context context, ApplicationPreferences applicationPreferences, QCloudSettings setting) {
        super(applicationPreferences, "SetCompanySetting");
        write(setting, true);
    }
}
