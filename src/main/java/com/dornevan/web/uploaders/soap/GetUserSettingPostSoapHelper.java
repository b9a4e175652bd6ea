/*
 * Builds the PostUserSettings read request by naming the operation and filling the body through
 * the inherited read, with null company ids so no companyIds element appears.
 */
package com.dornevan.web.uploaders.soap;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;

/**
 * The envelope of PostUserSettings.
 */
public class GetUserSettingPostSoapHelper extends SettingPostSoapHelper {

    public GetUserSettingPostSoapHelper(Context context, ApplicationPreferences applicationPreferences, String groupName, String category, boolean onlyEditables) {
        super(applicationPreferences, "PostUserSettings");
        read(groupName, category, onlyEditables, null);
    }
}
