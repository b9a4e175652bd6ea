/*
 * Settings entry scoped to one company: the constructor gives the base class a company-setting
 * access interface with the code and the id as text, and from rebuilds such an entry from a
 * generic QCloudSettings whose code has the form code_companyId_name.
 */
package com.dornevan.dal;

import com.dornevan.web.loaders.WSSettingPost;

public class CompanyQCloudSettings extends QCloudSettings {


    public CompanyQCloudSettings(String code, int companyId, String name, String data, Long lastChangeEpoch) {
        super(new WSSettingPost.CompanySettingAccessInterface(), name, data, lastChangeEpoch, code, String.valueOf(companyId));
        setCompanyId(companyId);
    }

    @Override
    public void setCompanyId(int companyId) {
        super.setCompanyId(companyId);
        // Each change of company id is also passed to setPrefix at slot 1.
        setPrefix(1, String.valueOf(companyId));
    }

    public static CompanyQCloudSettings from(QCloudSettings settings) throws IllegalArgumentException {
        String[] prefixes = settings.getCode().split("_");
        if (prefixes.length < 3)
            throw new IllegalArgumentException("Needs at least 2 prefixes");

        String code = prefixes[0];

        int companyId;
        try {
            companyId = Integer.parseInt(prefixes[1]);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Invalid perfix 1, companyId");
        }

        String name = "";
        // "CODE_42_A_B" gives company id 42 and name "AB"; parts after the id are joined without
        // underscores.
        for(int i = 2, l = prefixes.length; i < l; i++) {
            name = name.concat(prefixes[i]);
        }
        return new CompanyQCloudSettings(code, companyId, name, settings.getData(), settings.getLastChangeEpoch());
    }
}
