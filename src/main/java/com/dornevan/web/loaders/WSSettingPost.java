/*
 * Static SOAP wrappers that read and write configuration settings at four scopes: user,
 * user-company, company and global. Each getter clears the caller's list, posts a request to the
 * configurations-get endpoint, parses the XML into a fresh list and copies it over. Each setter
 * posts to the configurations-set endpoint and reports the first parsed result flag.
 * AccessInterface and its four implementations map a scope to these methods, so callers can switch
 * scope without changing call sites. The global scope has no setter.
 */
package com.dornevan.web.loaders;

import android.content.Context;

import com.dornevan.dal.QCloudSettings;
import com.dornevan.dal.SetSettingResponse;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.LogUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.uploaders.soap.GetCompanySettingPostSoapHelper;
import com.dornevan.web.uploaders.soap.GetGlobalSettingPostSoapHelper;
import com.dornevan.web.uploaders.soap.GetUserCompanySettingPostSoapHelper;
import com.dornevan.web.uploaders.soap.GetUserSettingPostSoapHelper;
import com.dornevan.web.uploaders.soap.SetCompanySettingPostSoapHelper;
import com.dornevan.web.uploaders.soap.SetUserCompanySettingPostSoapHelper;
import com.dornevan.web.uploaders.soap.SetUserSettingPostSoapHelper;
import com.dornevan.xml.GetCompanySettingXMLHandler;
import com.dornevan.xml.GetGlobalSettingXMLHandler;
import com.dornevan.xml.GetUserCompanySettingXMLHandler;
import com.dornevan.xml.GetUserSettingXMLHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.dornevan.xml.SetCompanySettingResponseXmlHandler;
import com.dornevan.xml.SetUserCompanySettingResponseXmlHandler;
import com.dornevan.xml.SetUserSettingResponseXmlHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class WSSettingPost {

    /**
     * Fills results with the user's settings for a group and category. It returns false only when
     * one of the three caught exception types occurs; a null response or an empty parse still
     * returns true with results empty.
     */
    public static boolean getUserSetting(Context context, ApplicationPreferences applicationPreferences, String groupName, String category, boolean onlyEditables, List<QCloudSettings> results, QuatenusWSUtils.onWebServiceResult processStop) {
        // Clearing first means results never holds stale entries from a previous call, even when
        // the request or the parse fails.
        results.clear();
        boolean success = true;
        try {
            // The helper builds the SOAP body from the filter arguments: group name, category and
            // the editable-only flag.
            GetUserSettingPostSoapHelper soapHelper = new GetUserSettingPostSoapHelper(context,
                    applicationPreferences, groupName, category, onlyEditables);

            // Reads use the SrvConfigurationsGet service; setters target SrvConfigurationsSet.
            String serviceUrl = String.format("%s%s",
                    applicationPreferences.getUrl(),
                    "/Quatenus10/QDats/SrvConfigurationsGet.svc/soap"
            );

            QuatenusWSUtils ws = new QuatenusWSUtils();
            // The action name is passed with its surrounding double quotes included as part of the
            // string.
            String response = ws.executeSoapRequest(
                    context,
                    applicationPreferences,
                    serviceUrl,
                    "\"urn:ISrvConfigurationsGet/PostUserSettings\"",
                    soapHelper,
                    false,
                    processStop
            );

            // A null response counts as "nothing returned" rather than as a failure, so success
            // stays true.
            if (response != null) {
                // Parsing into a separate list keeps results untouched until the whole document
                // has parsed; a SAXException midway leaves results empty.
                ArrayList<QCloudSettings> qCloudSettings = new ArrayList<QCloudSettings>();
                qCloudSettings.clear();
                GetUserSettingXMLHandler getUserSettingXMLHandler = new GetUserSettingXMLHandler(
                        qCloudSettings, new QuatenusEncryptedResult());
                QuatenusWSUtils.parseXML(response, getUserSettingXMLHandler);

                if (qCloudSettings.size() > 0) {
                    results.addAll(qCloudSettings);
                }
            }
        } catch (IOException | SAXException | ParserConfigurationException e) {
            success = false;
            LogUtils.printException(e);
        }

        return success;
    }

    /**
     * Returns the server's own verdict on the write. For example, a reply parsing to one entry
     * with result=true gives true. A null reply, an empty parse or a caught exception all give
     * false, so callers cannot tell a rejection from a transport error.
     */
    public static boolean setUserSetting(Context context, ApplicationPreferences applicationPreferences, QCloudSettings setting, QuatenusWSUtils.onWebServiceResult processStop) {
        boolean result = false;
        try {
            String serviceUrl = String.format("%s%s",
                    applicationPreferences.getUrl(),
                    "/Quatenus10/QDats/SrvConfigurationsSet.svc/soap"
            );

            // The helper serialises the whole QCloudSettings object into the request body.
            SetUserSettingPostSoapHelper soapHelper = new SetUserSettingPostSoapHelper(context,
                    applicationPreferences, setting);

            QuatenusWSUtils ws = new QuatenusWSUtils();
            String response = ws.executeSoapRequest(
                    context,
                    applicationPreferences,
                    serviceUrl,
                    "\"http://tempuri.org/ISrvConfigurationsSet/SetUserSettingForMobileApplications\"",
                    soapHelper,
                    false,
                    processStop
            );

            if (response != null) {
                ArrayList<SetSettingResponse> qCloudSettings = new ArrayList<SetSettingResponse>();
                qCloudSettings.clear();
                SetUserSettingResponseXmlHandler setUserSettingResponseXmlHandler = new SetUserSettingResponseXmlHandler(
                        qCloudSettings, new QuatenusEncryptedResult());
                QuatenusWSUtils.parseXML(response, setUserSettingResponseXmlHandler);

                if (qCloudSettings.size() > 0) {
                    // Only the first parsed response is consulted; any further entries are
                    // ignored.
                    result = qCloudSettings.get(0).isResult();
                }
            }
        } catch (IOException | SAXException | ParserConfigurationException e) {
            // Resets to false explicitly, because an exception thrown after parsing must not leave
            // a true value behind.
            result = false;
            LogUtils.printException(e);
        }

        return result;
    }

    /**
     * Same contract as getUserSetting: results cleared, and false only on a caught exception. The
     * difference is that companyIds is handed to the helper to narrow the request to those
     * companies.
     */
    public static boolean getUserCompanySetting(Context context, ApplicationPreferences applicationPreferences,
                                                String groupName, String category, boolean onlyEditables, int[] companyIds, List<QCloudSettings> results, QuatenusWSUtils.onWebServiceResult processStop) {
        results.clear();
        boolean success = true;
        try {
            String serviceUrl = String.format("%s%s",
                    applicationPreferences.getUrl(),
                    "/Quatenus10/QDats/SrvConfigurationsGet.svc/soap"
            );

            GetUserCompanySettingPostSoapHelper soapHelper = new GetUserCompanySettingPostSoapHelper(context,
                    applicationPreferences, groupName, category, onlyEditables, companyIds);

            QuatenusWSUtils ws = new QuatenusWSUtils();
            // The service URL and parser follow the same pattern as the user getter; only the
            // action and the helper differ.
            String response = ws.executeSoapRequest(
                    context,
                    applicationPreferences,
                    serviceUrl,
                    "\"urn:ISrvConfigurationsGet/PostUserCompanySettings\"",
                    soapHelper,
                    false,
                    processStop
            );

            if (response != null) {
                ArrayList<QCloudSettings> qCloudSettings = new ArrayList<QCloudSettings>();
                qCloudSettings.clear();
                // The handler for user-company settings writes its parsed entries into the local
                // list, which is copied to results only if it is non-empty.
                GetUserCompanySettingXMLHandler getUserSettingXMLHandler = new GetUserCompanySettingXMLHandler(
                        qCloudSettings, new QuatenusEncryptedResult());
                QuatenusWSUtils.parseXML(response, getUserSettingXMLHandler);

                if (qCloudSettings.size() > 0) {
                    results.addAll(qCloudSettings);
                }
            }
        } catch (IOException | SAXException | ParserConfigurationException e) {
            success = false;
            LogUtils.printException(e);
        }
        return success;
    }

    /**
     * Writes one user-company setting. It returns the first parsed result flag, and false on no
     * reply, an empty parse or a caught exception.
     */
    public static boolean setUserCompanySetting(Context context, ApplicationPreferences preferences, QCloudSettings setting, QuatenusWSUtils.onWebServiceResult processStop) {
        boolean result = false;
        try {
            // Unlike setUserSetting, the helper is created before the URL, but neither step
            // depends on the other.
            SetUserCompanySettingPostSoapHelper soapHelper = new SetUserCompanySettingPostSoapHelper(context,
                    preferences, setting);

            String serviceUrl = String.format("%s%s",
                    preferences.getUrl(),
                    "/Quatenus10/QDats/SrvConfigurationsSet.svc/soap"
            );

            QuatenusWSUtils ws = new QuatenusWSUtils();
            String response = ws.executeSoapRequest(
                    context,
                    preferences,
                    serviceUrl,
                    "\"http://tempuri.org/ISrvConfigurationsSet/SetUserCompanySetting\"",
                    soapHelper,
                    false,
                    processStop
            );

            // Without a response there is nothing to parse, so result keeps its initial false.
            if (response != null) {
                ArrayList<SetSettingResponse> qCloudSettings = new ArrayList<SetSettingResponse>();
                qCloudSettings.clear();
                SetUserCompanySettingResponseXmlHandler setUserCompanySettingResponseXmlHandler = new SetUserCompanySettingResponseXmlHandler(
                        qCloudSettings, new QuatenusEncryptedResult());
                QuatenusWSUtils.parseXML(response, setUserCompanySettingResponseXmlHandler);

                if (qCloudSettings.size() > 0) {
                    result = qCloudSettings.get(0).isResult();
                }
            }
        } catch (IOException | SAXException | ParserConfigurationException e) {
            result = false;
            LogUtils.printException(e);
        }

        return result;
    }

    /**
     * Fetches company-scoped settings for the given companyIds into results. An empty result with
     * a true return means the server sent nothing usable; false means a caught exception.
     */
    public static boolean getCompanySetting(Context context, ApplicationPreferences applicationPreferences,
                                            String groupName, String category, boolean onlyEditables, int[] companyIds, List<QCloudSettings> results, QuatenusWSUtils.onWebServiceResult processStop) {
        results.clear();
        boolean success = true;
        try {
            String serviceUrl = String.format("%s%s",
                    applicationPreferences.getUrl(),
                    "/Quatenus10/QDats/SrvConfigurationsGet.svc/soap"
            );

            GetCompanySettingPostSoapHelper soapHelper = new GetCompanySettingPostSoapHelper(context,
                    applicationPreferences, groupName, category, onlyEditables, companyIds);

            QuatenusWSUtils ws = new QuatenusWSUtils();
            String response = ws.executeSoapRequest(
                    context,
                    applicationPreferences,
                    serviceUrl,
                    "\"urn:ISrvConfigurationsGet/PostCompanySettings\"",
                    soapHelper,
                    false,
                    processStop
            );

            if (response != null) {
                ArrayList<QCloudSettings> qCloudSettings = new ArrayList<QCloudSettings>();
                qCloudSettings.clear();
                // The handler type decides how the company-settings XML is mapped into
                // QCloudSettings entries; the local variable name does not.
                GetCompanySettingXMLHandler getUserSettingXMLHandler = new GetCompanySettingXMLHandler(
                        qCloudSettings, new QuatenusEncryptedResult());
                QuatenusWSUtils.parseXML(response, getUserSettingXMLHandler);

                if (qCloudSettings.size() > 0) {
                    results.addAll(qCloudSettings);
                }
            }
        } catch (IOException | SAXException | ParserConfigurationException e) {
            success = false;
            LogUtils.printException(e);
        }
        return success;
    }

    /**
     * Writes one company-scoped setting through the SetCompanySetting action, with the same
     * true/false rules as the other setters.
     */
    public static boolean setCompanySetting(Context context, ApplicationPreferences preferences, QCloudSettings setting, QuatenusWSUtils.onWebServiceResult processStop) {
        boolean result = false;
        try {
            String serviceUrl = String.format("%s%s",
                    preferences.getUrl(),
                    "/Quatenus10/QDats/SrvConfigurationsSet.svc/soap"
            );

            SetCompanySettingPostSoapHelper soapHelper = new SetCompanySettingPostSoapHelper(context,
                    preferences, setting);

            QuatenusWSUtils ws = new QuatenusWSUtils();
            String response = ws.executeSoapRequest(
                    context,
                    preferences,
                    serviceUrl,
                    "\"http://tempuri.org/ISrvConfigurationsSet/SetCompanySetting\"",
                    soapHelper,
                    false,
                    processStop
            );

            if (response != null) {
                ArrayList<SetSettingResponse> qCloudSettings = new ArrayList<SetSettingResponse>();
                qCloudSettings.clear();
                SetCompanySettingResponseXmlHandler setCompanySettingResponseXmlHandler = new SetCompanySettingResponseXmlHandler(
                        qCloudSettings, new QuatenusEncryptedResult());
                QuatenusWSUtils.parseXML(response, setCompanySettingResponseXmlHandler);

                if (qCloudSettings.size() > 0) {
                    // The first entry's isResult value is the whole outcome of the call.
                    result = qCloudSettings.get(0).isResult();
                }
            }
        } catch (IOException | SAXException | ParserConfigurationException e) {
            result = false;
            LogUtils.printException(e);
        }

        return result;
    }

    /**
     * Fetches global settings; no company filter is sent, so the request depends only on group,
     * category and the editable-only flag.
     */
    public static boolean getGlobalSetting(Context context, ApplicationPreferences applicationPreferences,
                                           String groupName, String category, boolean onlyEditables, List<QCloudSettings> results, QuatenusWSUtils.onWebServiceResult processStop) {
        results.clear();
        boolean success = true;
        try {
            String serviceUrl = String.format("%s%s",
                    applicationPreferences.getUrl(),
                    "/Quatenus10/QDats/SrvConfigurationsGet.svc/soap"
            );

            // Built with the same filter arguments as the user getter, but without companyIds.
            GetGlobalSettingPostSoapHelper soapHelper = new GetGlobalSettingPostSoapHelper(context,
                    applicationPreferences, groupName, category, onlyEditables);

            QuatenusWSUtils ws = new QuatenusWSUtils();
            String response = ws.executeSoapRequest(
                    context,
                    applicationPreferences,
                    serviceUrl,
                    "\"urn:ISrvConfigurationsGet/PostGlobalSettings\"",
                    soapHelper,
                    false,
                    processStop
            );

            if (response != null) {
                ArrayList<QCloudSettings> qCloudSettings = new ArrayList<QCloudSettings>();
                qCloudSettings.clear();
                GetGlobalSettingXMLHandler getGlobalSettingXMLHandler = new GetGlobalSettingXMLHandler(
                        qCloudSettings, new QuatenusEncryptedResult());
                QuatenusWSUtils.parseXML(response, getGlobalSettingXMLHandler);

                if (qCloudSettings.size() > 0) {
                    // Appends after the earlier clear, so results ends up holding exactly this
                    // call's entries.
                    results.addAll(qCloudSettings);
                }
            }
        } catch (IOException | SAXException | ParserConfigurationException e) {
            success = false;
            LogUtils.printException(e);
        }
        return success;
    }

    /**
     * Scope-independent entry point. companyIds is part of the signature so all scopes share one
     * method shape, but the global and user implementations ignore it.
     */
    public static interface AccessInterface {
        boolean getSettingWS(Context context, ApplicationPreferences applicationPreferences,
                             String groupName, String category, boolean onlyEditables, int[] companyIds, List<QCloudSettings> results, QuatenusWSUtils.onWebServiceResult processStop);

        boolean setSettingWS(Context context, ApplicationPreferences applicationPreferences, QCloudSettings setting, QuatenusWSUtils.onWebServiceResult processStop);
    }

    /**
     * Global scope is read-only: calling setSettingWS throws UnsupportedOperationException, so
     * callers must check the scope before writing.
     */
    public static final class GlobalSettingAccessInterface implements AccessInterface {

        @Override
        public boolean getSettingWS(Context context, ApplicationPreferences applicationPreferences, String groupName, String category, boolean onlyEditables, int[] globalSettings, List<QCloudSettings> results, QuatenusWSUtils.onWebServiceResult processStop) {
            return getGlobalSetting(context, applicationPreferences, groupName, category, onlyEditables, results, processStop);
        }

        @Override
        public boolean setSettingWS(Context context, ApplicationPreferences applicationPreferences, QCloudSettings setting, QuatenusWSUtils.onWebServiceResult processStop) {
            throw new UnsupportedOperationException("Not Supported");
        }
    }

    public static final class UserSettingAccessInterface implements AccessInterface {

        @Override
        public boolean getSettingWS(Context context, ApplicationPreferences applicationPreferences, String groupName, String category, boolean onlyEditables, int[] userSettings, List<QCloudSettings> results, QuatenusWSUtils.onWebServiceResult processStop) {
            return getUserSetting(context, applicationPreferences, groupName, category, onlyEditables, results, processStop);
        }

        @Override
        public boolean setSettingWS(Context context, ApplicationPreferences applicationPreferences, QCloudSettings setting, QuatenusWSUtils.onWebServiceResult processStop) {
            return setUserSetting(context, applicationPreferences, setting, processStop);
        }
    }

    public static final class CompanySettingAccessInterface implements AccessInterface {

        @Override
        public boolean getSettingWS(Context context, ApplicationPreferences applicationPreferences, String groupName, String category, boolean onlyEditables, int[] userSettings, List<QCloudSettings> results, QuatenusWSUtils.onWebServiceResult processStop) {
            return getCompanySetting(context, applicationPreferences, groupName, category, onlyEditables, userSettings, results, processStop);
        }

        @Override
        public boolean setSettingWS(Context context, ApplicationPreferences applicationPreferences, QCloudSettings setting, QuatenusWSUtils.onWebServiceResult processStop) {
            return setCompanySetting(context, applicationPreferences, setting, processStop);
        }
    }

    public static final class UserCompanySettingAccessInterface implements AccessInterface {

        @Override
        public boolean getSettingWS(Context context, ApplicationPreferences applicationPreferences, String groupName, String category, boolean onlyEditables, int[] userSettings, List<QCloudSettings> results, QuatenusWSUtils.onWebServiceResult processStop) {
            return getUserCompanySetting(context, applicationPreferences, groupName, category, onlyEditables, userSettings, results, processStop);
        }

        @Override
        public boolean setSettingWS(Context context, ApplicationPreferences applicationPreferences, QCloudSettings setting, QuatenusWSUtils.onWebServiceResult processStop) {
            return setUserCompanySetting(context, applicationPreferences, setting, processStop);
        }
    }
}
