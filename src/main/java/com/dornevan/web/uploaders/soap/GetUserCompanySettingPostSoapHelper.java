/*
 * Builds the PostUserCompanySettings read request by naming the operation and filling the body
 * through the inherited read, with the given company ids sent as a companyIds array.
 */
package com.dornevan.web.uploaders.soap;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;

/**
 * The envelope of PostUserCompanySettings.
 */
public class GetUserCompanySettingPostSoapHelper extends SettingPostSoapHelper {

    public GetUserCompanySettingPostSoapHelper(Context context, ApplicationPreferences applicationPreferences, String groupName, String category, boolean onlyEditables, int[] companyIds) {
        super(applicationPreferences, "PostUserCompanySettings");
        read(groupName, category, onlyEditables, companyIds);
    }
}
