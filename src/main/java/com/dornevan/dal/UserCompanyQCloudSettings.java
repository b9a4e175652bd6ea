/*
 * Ties a QCloudSettings entry to one user: the constructor passes a user-company access interface
 * along with the code and the user id as text, and setUserId keeps mUserId and prefix slot 1 in
 * step.
 */
package com.dornevan.dal;

import com.dornevan.web.loaders.WSSettingPost;

/**
 * A setting that a user keeps within the company; its code is "code_userId_name".
 */
public class UserCompanyQCloudSettings extends QCloudSettings {

    private int mUserId;

    public UserCompanyQCloudSettings(String code, int userId, String name, String data, Long lastChangeEpoch) {
        super(new WSSettingPost.UserCompanySettingAccessInterface(), name, data, lastChangeEpoch, code, String.valueOf(userId));
        // Needed to fill mUserId, which the super call cannot set; it also writes prefix slot 1.
        setUserId(userId);
    }

    public int getUserId() {
        return mUserId;
    }

    public void setUserId(int userId) {
        this.mUserId = userId;
        setPrefix(1, String.valueOf(userId));
    }
}
