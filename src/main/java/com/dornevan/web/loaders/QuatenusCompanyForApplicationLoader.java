/*
 * Loads short company records for a mobile application, either by application tag or by a single
 * company id, then attaches each company's theme. After the base finishes loading, onPostLoad
 * indexes the companies by id and fetches the "com.dornevan.theme" setting for all of them in one
 * call. Each non-empty theme is parsed, saved and attached to its company. If the theme asks for
 * the company as splash, the company logo download is started.
 */
package com.dornevan.web.loaders;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.google.common.primitives.Ints;
import com.dornevan.dal.ImageTargetType;
import com.dornevan.dal.QCloudSettings;
import com.dornevan.dal.QTheme;
import com.dornevan.dal.QuatenusCompany;
import com.dornevan.managers.ImageManager;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.xml.GetCompaniesXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.ArrayList;
import java.util.List;

public class QuatenusCompanyForApplicationLoader extends QuatenusWSGetLoader<QuatenusCompany>
{
    //region Variables
    private String applicationTAG;
    /**
     * A value of -1 or any other non-positive id means no company filter is sent.
     */
    private int companyId;
    //endregion

    //region Constructor

    public QuatenusCompanyForApplicationLoader(String applicationTAG)
    {
        super();
        this.applicationTAG = applicationTAG;
        // The tag constructor leaves the company id unset at -1, so only the application name
        // filters the request.
        this.companyId = -1;
    }

    public QuatenusCompanyForApplicationLoader(int companyId)
    {
        super();
        this.applicationTAG = null;
        // The id constructor sets the tag to null, which is sent as an empty applicationName.
        this.companyId = companyId;
    }
    //endregion

    @Override
    protected String getUrl(Context context, ApplicationPreferences preferences)
    {
        // companyIds is filled only for ids above zero, e.g. 12 gives "companyIds=12" and -1 gives
        // "companyIds="; the time zone id has spaces replaced by %20 while the other values are
        // inserted as given.
        return String.format("%s%s?filter=&companyIds=%s&&isEnabled=true&isLoginAuthorized=true&applicationName=%s&cultureInfo=%s&timeZoneOffset=%s",
                preferences.getUrl(), "/quatenus10/qdats/SrvConfigurationsGet.svc" + "/GetCompaniesShortForMobileApplications", (companyId > 0)? String.valueOf(companyId) : "", applicationTAG != null ? applicationTAG : "",
                QuatenusSystem.getCultureInfo(), preferences.getTimeZoneId().replace(" ", "%20"));
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser()
    {
        return new GetCompaniesXMLHandler(collection, new QuatenusEncryptedResult());
    }

    @Override
    protected void onPostLoad()
    {
        // The base's own post-load work runs first, so the collection is complete before it is
        // indexed here.
        super.onPostLoad();

        // Companies are keyed by id so each theme setting can be matched to its company; with
        // duplicate ids the later company replaces the earlier one.
        ArrayMap<Integer, QuatenusCompany> companies = new ArrayMap<>();
        for (QuatenusCompany company : collection)
        {
            companies.put(company.getCompanyId(), company);
        }

        List<QCloudSettings> themeSettings = new ArrayList<>();
        QCloudSettings setting = new QCloudSettings(new WSSettingPost.CompanySettingAccessInterface(), "com.dornevan.theme", null, 0L);
        // Requests the "com.dornevan.theme" setting for every loaded company in one call, filling
        // themeSettings; an empty company list sends an empty id array.
        setting.getSettingWS(context, AppPrefs.get(), setting.getCode(), null,
                true, Ints.toArray(companies.keySet()), themeSettings, null);


        ImageManager imageManager = new ImageManager(context);

        // Base address used for the logo download, built from the preferences URL.
        String urlSplahImageBase = ApplicationPreferences.getInstance(context).getUrl() + "/quatenus10/QDats/FileDownload";
        for (QCloudSettings qSetting : themeSettings)
        {
            // Settings with null or empty data are skipped, so those companies keep no theme.
            if (qSetting.getData() != null && qSetting.getData().length() > 0)
            {
                QTheme qTheme = QTheme.fromJsonString(qSetting.getData());
                // The theme is tagged with the setting's company id before saving, so it is stored
                // against that company.
                qTheme.setCompanyId(qSetting.getCompanyId());
                qTheme.save(context);
                // The lookup can return null when a setting's company is not in the loaded list;
                // the theme is still saved but not attached.
                QuatenusCompany company = companies.get(qSetting.getCompanyId());
                if (company != null)
                {
                    company.setTheme(qTheme);
                    if (qTheme != null && qTheme.isCompanyAsSplash())
                    {
                        // The company id is passed as both ids, and 200 is passed as the size
                        // argument for a COMPANY_LOGO target.
                        imageManager.fetchImageForObject(urlSplahImageBase, company.getCompanyId(), company.getCompanyId(), 200, ImageTargetType.COMPANY_LOGO);
                    }

                }
            }
        }
    }
}
