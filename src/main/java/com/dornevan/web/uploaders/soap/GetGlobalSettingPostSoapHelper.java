/*
 * Builds the PostGlobalSettings read request by naming the operation and filling the body through
 * the inherited read, with null company ids so no companyIds element is added.
 */
package com.dornevan.web.uploaders.soap;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;

/**
 * The envelope of PostGlobalSettings.
 */
public class GetGlobalSettingPostSoapHelper extends SettingPostSoapHelper {

    public GetGlobalSettingPostSoapHelper(Context context, ApplicationPreferences applicationPreferences, String groupName, String category, boolean onlyEditables) {
        super(applicationPreferences, "PostGlobalSettings");
        read(groupName, category, onlyEditables, null);
    }
}
