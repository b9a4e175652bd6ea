/*
 * Builds the GET request for a password-recovery web service and parses its XML reply into
 * RecoverPasswordForMobileAppResponse entries. The constructors only store the inputs. getUrl
 * turns them into query parameters, executeRequest fetches that URL, and getXMLParser supplies a
 * handler that writes into the inherited collection. The request carries either the caller's
 * reCaptcha token or, when none is given, an AES-encrypted JSON payload. A
 * responseValidationMethod flag of "0" or "1" tells the server which of the two it received.
 */
package com.dornevan.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.security.AESManager;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.LogUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.dal.RecoverPasswordForMobileAppResponse;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.dornevan.xml.RecoverPasswordForMobileAppResponseXMLHandler;

public class RecoverPasswordForMobileAppLoader extends QuatenusWSGetLoader<RecoverPasswordForMobileAppResponse> {
    private final String userName;
    private final String phoneNumber;
    private final String reCaptcha;
    /**
     * Base server address that the service path is appended to; the constructors without a URL
     * argument read it from ApplicationPreferences once, at construction.
     */
    private final String webURL;

    public RecoverPasswordForMobileAppLoader(String userName, String phoneNumber, String reCaptcha, OnPageRead onPageRead) {
        // Resolves the base URL now, so a later change to the stored URL does not affect a loader
        // that already exists.
        this(ApplicationPreferences.getInstance().getUrl(), userName, phoneNumber, reCaptcha, onPageRead);
    }

    public RecoverPasswordForMobileAppLoader(String webURL, String userName, String phoneNumber, String reCaptcha, OnPageRead onPageRead) {
        super(onPageRead);
        this.userName = userName;
        this.phoneNumber = phoneNumber;
        this.reCaptcha = reCaptcha;
        this.webURL = webURL;
    }

    public RecoverPasswordForMobileAppLoader(String userName, String phoneNumber, String reCaptcha) {
        // The cast is required: a bare null would match both four-argument constructors, and the
        // cast picks the one taking an OnPageRead.
        this(userName, phoneNumber, reCaptcha, (OnPageRead) null);
    }

    public RecoverPasswordForMobileAppLoader(String webURL, String userName, String phoneNumber, String reCaptcha) {
        this(webURL, userName, phoneNumber, reCaptcha, null);
    }

    @Override
    protected String getUrl(Context context, ApplicationPreferences applicationPreferences) {
        // String.format renders a null webURL as the text "null", so a missing base address yields
        // an unusable URL rather than an exception.
        String url = String.format("%s%s", webURL, "/Quatenus10/QDats/SrvQTrackConfigurationsSet.svc/RecoverPasswordForMobileApp");

        // parse url with the appropriate params
        Uri.Builder uriBuilder = Uri.parse(url).buildUpon();

        // add username parameter
        if (userName != null && userName.length() > 0) {
            // Empty or null values are left out entirely rather than sent as blank parameters.
            uriBuilder.appendQueryParameter("username", userName);
        }

        // add phone number parameter
        if (phoneNumber != null && phoneNumber.length() > 0) {
            uriBuilder.appendQueryParameter("mobilePhoneNumber", phoneNumber);
        }

        String recaptchaResponse = null;
        // Defaults to the encrypted-payload mode; switched to "0" only when a non-empty captcha
        // token exists.
        String validationMethod = "1";
        // without a captcha token, send an encrypted payload identifying the app instead
        if (reCaptcha != null && reCaptcha.length() > 0) {
            recaptchaResponse = reCaptcha;
            validationMethod = "0";
        } else {
            // Gson leaves null fields out by default, so a missing phone number or user name drops
            // that key from the JSON instead of sending null.
            AlternateResponse alternateResponse = new AlternateResponse();
            alternateResponse.apkPackageName = context.getPackageName();
            alternateResponse.mobilePhoneNumber = this.phoneNumber;
            alternateResponse.userName = this.userName;
            String json = new Gson().toJson(alternateResponse, AlternateResponse.class);

            try {
                // If encryption throws, the error is only logged at debug level and
                // recaptchaResponse stays null while validationMethod remains "1".
                recaptchaResponse = AESManager.encryptBase64WithHeader(json, 16, 16);
            } catch (Exception exception) {
                LogUtils.d(RecoverPasswordForMobileAppLoader.class.getSimpleName(), exception.toString());
            }
        }
        uriBuilder.appendQueryParameter("reCaptchaResponse", recaptchaResponse);

        // append culture info
        uriBuilder.appendQueryParameter("language", QuatenusSystem.getCultureInfo());
        uriBuilder.appendQueryParameter("responseValidationMethod", validationMethod);

        // parse the url and return it back
        return uriBuilder.build().toString();
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        return new RecoverPasswordForMobileAppResponseXMLHandler(
                collection, new QuatenusEncryptedResult()
        );
    }

    @Override
    protected String executeRequest(Context context, ApplicationPreferences applicationPreferences, String url, QuatenusWSUtils.onWebServiceResult processStop, boolean navigationAware) {
        // Ignores the preferences and navigationAware arguments and calls the plain web-service
        // helper with two fixed false flags.
        return new QuatenusWSUtils().executeQuatenusWebService(context, url, processStop, false, false);
    }

    /**
     * JSON shape of the fallback proof; the SerializedName keys, not the Java field names, are
     * what the server receives.
     */
    private class AlternateResponse {
        @SerializedName("apk_package_name")
        public String apkPackageName;
        @SerializedName("mobilephonenumber")
        public String mobilePhoneNumber;
        @SerializedName("username")
        public String userName;
    }
}
