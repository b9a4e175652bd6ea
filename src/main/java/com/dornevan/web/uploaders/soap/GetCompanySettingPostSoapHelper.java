/*
 * Builds the PostCompanySettings read request by naming the operation and filling the body through
 * the inherited read, with the company ids sent as a companyIds array.
 */
package com.dornevan.web.uploaders.soap;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;

/**
 * The envelope of PostCompanySettings.
 */
public class GetCompanySettingPostSoapHelper extends SettingPostSoapHelper {

    public GetCompanySettingPostSoapHelper(Context context, ApplicationPreferences applicationPreferences, String groupName, String category, boolean onlyEditables, int[] companyIds) {
        super(applicationPreferences, "PostCompanySettings");
        read(groupName, category, onlyEditables, companyIds);
    }
}
