/*
 * A QCloudSettings whose access interface is WSSettingPost.GlobalSettingAccessInterface. It adds a
 * global setting id and an inserted UTC timestamp, and both may be null.
 */
package com.dornevan.dal;

import com.dornevan.web.loaders.WSSettingPost;

public class GlobalQCloudSettings extends QCloudSettings {

    // region Private Members

    private Integer globalSettingId;
    private Long insertedDateUTC;

    // endregion

    public GlobalQCloudSettings(String name, String value, String category, Long companyId) {
        // Leaves the setting id and inserted date null, as for a setting that has no stored id or
        // date yet.
        this(null, name, value, category, null, companyId);
    }

    public GlobalQCloudSettings(Integer globalSettingId, String name, String value, String category, Long insertedDateUTC, Long companyId) {
        // The parent takes its arguments in a different order from this constructor: value,
        // category and company id first, and name last.
        super(new WSSettingPost.GlobalSettingAccessInterface(), value, category, companyId, name);
        this.globalSettingId = globalSettingId;
        this.insertedDateUTC = insertedDateUTC;
    }

    // region Accessores

    public Long getInsertedDateUTC() { return this.insertedDateUTC; }

    public Integer getGlobalSettingId() {
        return this.globalSettingId;
    }

    public void setInsertedDateUTC(Long insertedDateUTC) {
        this.insertedDateUTC = insertedDateUTC;
    }

    public void setGlobalSettingId(Integer globalSettingId) {
        this.globalSettingId = globalSettingId;
    }

    // endregion Accessores
}
