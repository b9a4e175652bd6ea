/*
 * Keeps the app's settings and login state in one shared object backed by a content provider.
 * Building it calls load(), which queries the application preferences URI and reads each key/value
 * row into a field, decrypting the personal values through QuatenusCrypt. It then fills every key
 * that was not read from Keys.Default. When non-empty credentials differ from the last snapshot,
 * it also starts a background connection that can update the token and user id. save() goes the
 * other way: getContentValues wraps each field as a PreferenceContainer JSON string and inserts
 * them all in one call, while the user token is written and deleted separately through the token
 * URI. isValid checks token, credentials, server, timezone and company, and several JSON builders
 * export subsets of the values.
 */
package com.dornevan.preferences;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.util.ObjectsCompat;
import androidx.core.util.Pair;

import com.google.gson.JsonObject;
import com.dornevan.R;
import com.dornevan.crypt.QuatenusCrypt;
import com.dornevan.dal.QuatenusToken;
import com.dornevan.dal.QuatenusUserPreferences;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.web.QuatenusUserConnection;
import com.dornevan.web.QuatenusWSReader;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.readers.QuatenusTokenReader;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads and writes of the user token can happen on the calling thread and on the
 * StartQuatenusConnection thread, so both token fields are volatile; the other fields are plain.
 */
@SuppressWarnings("SpellCheckingInspection")
public class ApplicationPreferences implements Serializable {

    public static final String JSON_TAG = "com.dornevan.preferences.ApplicationPreferences";
    /**
     * Used only as the log tag when building the device info JSON fails.
     */
    private final String TAG = ApplicationPreferences.class.getSimpleName();
    private static final long serialVersionUID = -5461157586843775157L;
    /**
     * Stays null until getInstance(Context) first runs; getInstance() without a context hands back
     * whatever is here.
     */
    private static ApplicationPreferences instance = null;
    /**
     * setPin copies the PIN here, but setCurrentApplicationPin can change it on its own, so the
     * two values can differ.
     */
    private String currentApplicationPin;
    /**
     * Holds the raw stored value; getUrl adds the scheme on read, and getContentValues saves that
     * prefixed form.
     */
    private String url = null;
    /**
     * When the provider has no row for it, loadDefaults copies getUrl() here, so the default is
     * already prefixed and matches the main server.
     */
    private String urlCommunicationServer = null;
    private String companyCountryIso3166Alpha2Code;
    private String userName = null;
    private String userDisplayName = null;
    private String password = null;
    /**
     * The three last* fields are the credential snapshot taken by saveCredentials; load compares
     * against them to decide whether to reconnect. They start null, so the first load with
     * credentials always counts as a change.
     */
    private String lastUserName = null;
    private String lastPassword = null;
    private String lastUrl = null;
    private String timeZoneId = null;
    private String pin = null;
    /**
     * Starts at 0; loadDefaults sets -1 when no USERID row exists, and the connection thread
     * overwrites it with the id from the server.
     */
    private int userId = 0;
    private long mAppVersionCode;
    /**
     * Always the application context, taken in the constructor, so the long-lived singleton never
     * holds an activity.
     */
    private Context mContext;
    private int userLoginHistoryId;
    /**
     * Kept as an int in memory but saved and read back as a string; isValid rejects any value of 0
     * or less while validateCompany is true.
     */
    private int companyId = 0;
    private String communicationPort = null;
    /**
     * May be null until a TOKEN row is loaded or load replaces it with an empty token; clearToken
     * also puts in an empty token rather than null.
     */
    private volatile QuatenusToken userToken;
    private volatile QuatenusToken userSecureToken;
    /**
     * True by default, which makes isValid require a positive company id;
     * setValidateCompany(false) turns that check off.
     */
    private boolean validateCompany = true;
    private boolean isSessionRegistered = false;
    /**
     * Both sync times are nullable: the defaults are null, and getContentValues then writes a null
     * column instead of a number.
     */
    private Long userRolesLastSyncEpochUTCMS;
    private Long deviceRolesLastSyncEpochUTCMS;
    private boolean hasCheckedMarket = false;
    /**
     * Defaults to -1 when the provider holds no value for it.
     */
    private int lastVersionCodeShowedLog;
    private int lastMapIsSatellite;
    private boolean loginSuccessfully = false;
    private boolean debugOn;
    private String fcmServerIdentifier;
    private String employeeNumber = null;

    static {
        // Assigning a static field of Keys forces Keys to initialize together with this class, and
        // Keys' own static block in turn initializes Default.
        Keys.INITIALIZED = true;
    }

    /**
     * The constructor loads at once, so creating the object queries the provider. It may also
     * start the connection thread and pause the caller for 200 ms.
     */
    protected ApplicationPreferences(Context context) {

        mContext = context.getApplicationContext();

        load();
    }

    public String getCurrentApplicationPin() {
        return currentApplicationPin;
    }

    public void setCurrentApplicationPin(String currentApplicationPin) {
        this.currentApplicationPin = currentApplicationPin;
    }

    /**
     * Uses double-checked locking, so only one instance is built. The first context passed is the
     * one kept, and contexts passed on later calls are ignored.
     */
    public static ApplicationPreferences getInstance(Context context) {

        if (null == instance) {
            synchronized (ApplicationPreferences.class) {
                if (null == instance) {
                    instance = new ApplicationPreferences(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns null if getInstance(Context) has not run yet, so it is only usable after the context
     * overload has created the instance.
     */
    public static ApplicationPreferences getInstance() {
        return instance;
    }

    public String getUrl() {
        if (null == url) {
            return "";
        } else if (url.length() < 4 || !url.substring(0, 4).toLowerCase(Locale.US).equals("http")) {
            return "http://" + url;
        } else {
            return url;
        }
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Stores the value without normalizing it; like the other setters in this class it returns
     * this so calls can be chained.
     */
    public ApplicationPreferences setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getUserName() {
        return userName;
    }

    public ApplicationPreferences setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public String getCompanyCountryIso3166Alpha2Code() {
        return companyCountryIso3166Alpha2Code;
    }

    public ApplicationPreferences setCompanyCountryIso3166Alpha2Code(String companyCountryIso3166Alpha2Code) {
        this.companyCountryIso3166Alpha2Code = companyCountryIso3166Alpha2Code;
        return this;
    }

    public String getUserDisplayName() {
        return userDisplayName;
    }

    public ApplicationPreferences setUserDisplayName(String userDisplayName) {
        this.userDisplayName = userDisplayName;
        return this;
    }

    public boolean isLoginSuccessfully() {
        return loginSuccessfully;
    }

    public ApplicationPreferences setLoginSuccessfully(boolean loginSuccessfully) {
        this.loginSuccessfully = loginSuccessfully;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public ApplicationPreferences setPassword(String password) {
        this.password = password;
        return this;
    }

    /**
     * Checks the token and the timezone by default.
     */
    public boolean isValid(Context context, boolean showToast) {
        return isValid(context, true, showToast);
    }

    /**
     * Keeps the timezone check on and lets the caller decide on the token.
     */
    public boolean isValid(Context context, boolean verifyUserToken, boolean showToast) {
        return isValid(context, verifyUserToken, true, showToast);
    }

    /**
     * Each later check runs only while the result is still valid, so the message shown comes from
     * the first check that failed.
     */
    public boolean isValid(Context context, boolean verifyUserToken, boolean verifyTimezoneId, boolean showToast) {
        boolean isValid = true;
        String sanityCheckError = null;

        if (verifyUserToken) {
            // A missing token fails at once without a message, so no toast is shown in that case.
            isValid = getUserToken() != null;

            if (isValid && !getUserToken().isValid()) {
                // An existing but invalid token triggers a connection on the calling thread, then
                // the token is read again through the getter and rechecked. Its own error message
                // becomes the toast text.
                QuatenusUserConnection.startConnection(context);

                isValid = getUserToken().isValid();

                if (!isValid) {
                    sanityCheckError = getUserToken().getErrorMessage();
                }
            }
        }

        // Both user name and password must be non-null and non-empty.
        if (isValid && (getUserName() == null || getUserName().equals("") ||
                getPassword() == null || getPassword().equals("") )) {
            sanityCheckError = context.getString(R.string.msg_no_user_account_selected);
            isValid = false;
        }

        if (isValid && (getUrl() == null || getUrl().equals(""))) {
            sanityCheckError = context.getString(R.string.msg_no_server_selected);
            isValid = false;
        }

        if (isValid && verifyTimezoneId && (getTimeZoneId() == null || getTimeZoneId().equals(""))) {
            sanityCheckError = context.getString(R.string.msg_no_timezone_selected);
            isValid = false;
        }

        // The company id from loadDefaults is 0, so an account without a stored company fails here
        // unless validateCompany was turned off.
        if (isValid && validateCompany && getCompanyId() <= 0) {
            sanityCheckError = context.getString(R.string.msg_no_company_selected);
            isValid = false;
        }

        // A toast is shown only for a failure that has a non-empty message and only when the
        // caller asked for one.
        if (!isValid && showToast && sanityCheckError != null && sanityCheckError.length() > 0) {

            Toast.makeText(
                    context, sanityCheckError, Toast.LENGTH_LONG).show();
        }

        return isValid;
    }

    public ApplicationPreferences setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
        return this;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    public int getUserId() {
        return userId;
    }

    public long getAppVersionCode() {
        return mAppVersionCode;
    }

    public ApplicationPreferences setAppVersionCode(long mAppVersionCode) {
        this.mAppVersionCode = mAppVersionCode;
        return this;
    }

    public ApplicationPreferences setUserId(int userId) {
        this.userId = userId;
        return this;
    }

    public ApplicationPreferences setEmployeeNumber(String employeeNumber) {
        this.employeeNumber = employeeNumber;
        return this;
    }

    public String getEmployeeNumber() {
        return employeeNumber;
    }

    /**
     * Rows come back as key/value pairs under the columns "key" and "value", one row per
     * preference. The switch below picks the field from the key and ignores keys it does not list.
     */
    public ApplicationPreferences load() {

        String[] projection = new String[]{
                ApplicationPreferences.Keys.USER,
                ApplicationPreferences.Keys.USER_DISPLAY_NAME,
                ApplicationPreferences.Keys.LOGIN_SUCCESSFULLY,
                ApplicationPreferences.Keys.PASSWORD,
                ApplicationPreferences.Keys.PIN,
                ApplicationPreferences.Keys.URL,
                ApplicationPreferences.Keys.USERID,
                ApplicationPreferences.Keys.TIMEZONE,
                ApplicationPreferences.Keys.COMPANY,
                ApplicationPreferences.Keys.URLCOMMSERVER,
                ApplicationPreferences.Keys.PORTCOMMSERVER,
                ApplicationPreferences.Keys.TOKEN,
                ApplicationPreferences.Keys.DEBUG,
                ApplicationPreferences.Keys.DEVICE_ROLES_LAST_SYNC_EPOCH_UTC_MS,
                ApplicationPreferences.Keys.USER_ROLES_LAST_SYNC_EPOCH_UTC_MS,
                ApplicationPreferences.Keys.CURRENT_APP_VERSION_CODE,
                ApplicationPreferences.Keys.LAST_VERSION_CODE_SHOWED,
                ApplicationPreferences.Keys.LAST_MAP_TYPE_IS_SATELLITE,
                ApplicationPreferences.Keys.FCM_SERVER_IDENTIFIER,
                ApplicationPreferences.Keys.COMPANY_COUNTRY_ISO3166_ALPHA_CODE,
                ApplicationPreferences.Keys.EMPLOYEE_NUMBER,
        };

        // Only keys that were parsed and applied are recorded here, so loadDefaults fills the
        // rest. For example, a user name that fails to decrypt is left out and ends up as the
        // empty default.
        Set<String> keysRead = new HashSet<>();

        // The projection lists the wanted keys, and the provider decides which rows come back; a
        // null cursor skips straight to the defaults.
        Cursor cursor = getContext().getContentResolver().query(
                PreferenceConstants.URI.getApplicationPreferencesUri(getContext()), projection, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    String key = cursor.getString(cursor.getColumnIndex("key"));
                    int valueIdx = cursor.getColumnIndex("value");

                    switch (key){
                        case (ApplicationPreferences.Keys.URL):
                            setUrl(cursor.getString(valueIdx));
                            keysRead.add(ApplicationPreferences.Keys.URL);
                            break;

                        case (ApplicationPreferences.Keys.USER):
                            try {
                                // Decryption errors are logged and the field is left as it was;
                                // because the key is not recorded, loadDefaults then applies the
                                // default.
                                setUserName(QuatenusCrypt.getInstance().decode(cursor.getString(valueIdx)));
                                keysRead.add(ApplicationPreferences.Keys.USER);
                            } catch (InvalidKeyException | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException | IOException e) {
                                LogUtils.d(getClass().toString(), e.toString());
                            }

                            break;

                        case (ApplicationPreferences.Keys.PASSWORD):
                            try {
                                setPassword(QuatenusCrypt.getInstance().decode(cursor.getString(valueIdx)));
                                keysRead.add(ApplicationPreferences.Keys.PASSWORD);
                            } catch (InvalidKeyException | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException | IOException e) {
                                LogUtils.d(getClass().toString(), e.toString());
                            }

                            break;

                        case (ApplicationPreferences.Keys.USER_DISPLAY_NAME):
                            try {
                                setUserDisplayName(QuatenusCrypt.getInstance().decode(cursor.getString(valueIdx)));
                                keysRead.add(ApplicationPreferences.Keys.USER_DISPLAY_NAME);
                            } catch (InvalidKeyException | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException | IOException e) {
                                LogUtils.d(getClass().toString(), e.toString());
                            }
                            break;

                        case (ApplicationPreferences.Keys.LOGIN_SUCCESSFULLY):
                            // The flag is stored as an int, and any non-zero value counts as true.
                            setLoginSuccessfully(cursor.getInt(valueIdx) != 0);
                            keysRead.add(ApplicationPreferences.Keys.LOGIN_SUCCESSFULLY);
                            break;

                        case (ApplicationPreferences.Keys.PIN):
                            try {
                                setPin(QuatenusCrypt.getInstance().decode(cursor.getString(valueIdx)));
                                keysRead.add(ApplicationPreferences.Keys.PIN);
                            } catch (InvalidKeyException | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException | IOException e) {
                                LogUtils.d(getClass().toString(), e.toString());
                            }

                            break;

                        case (ApplicationPreferences.Keys.USERID):
                            // USERID and COMPANY are stored as text, matching the STRING type used
                            // when saving, and are parsed back into ints here.
                            setUserId(Integer.parseInt(cursor.getString(valueIdx)));
                            keysRead.add(ApplicationPreferences.Keys.USERID);
                            break;

                        case (ApplicationPreferences.Keys.TIMEZONE):
                            setTimeZoneId(cursor.getString(valueIdx));
                            keysRead.add(ApplicationPreferences.Keys.TIMEZONE);
                            break;

                        case (ApplicationPreferences.Keys.COMPANY):
                            setCompanyId(Integer.parseInt(cursor.getString(valueIdx)));
                            keysRead.add(ApplicationPreferences.Keys.COMPANY);
                            break;

                        case (ApplicationPreferences.Keys.URLCOMMSERVER):
                            setUrlCommunicationServer(cursor.getString(valueIdx));
                            keysRead.add(ApplicationPreferences.Keys.URLCOMMSERVER);
                            break;

                        case (ApplicationPreferences.Keys.PORTCOMMSERVER):
                            setCommunicationPort(cursor.getString(valueIdx));
                            keysRead.add(ApplicationPreferences.Keys.PORTCOMMSERVER);
                            break;

                        case (ApplicationPreferences.Keys.TOKEN):
                            // The stored JSON is read into a new token that is assigned straight
                            // to the field. Going through setUserToken would write it back to the
                            // token URI.
                            QuatenusToken token = new QuatenusToken();
                            token.loadFromJsonString(getContext(), cursor.getString(valueIdx));
                            userToken = token;
                            keysRead.add(ApplicationPreferences.Keys.TOKEN);
                            break;

                        case (ApplicationPreferences.Keys.DEBUG):
                            setDebugOn(PreferencesUtils.booleanFromInt(cursor.getInt(valueIdx)));
                            keysRead.add(ApplicationPreferences.Keys.DEBUG);
                            break;

                        case (ApplicationPreferences.Keys.USER_ROLES_LAST_SYNC_EPOCH_UTC_MS):
                            userRolesLastSyncEpochUTCMS = cursor.getLong(valueIdx);
                            keysRead.add(ApplicationPreferences.Keys.USER_ROLES_LAST_SYNC_EPOCH_UTC_MS);
                            break;

                        case (ApplicationPreferences.Keys.DEVICE_ROLES_LAST_SYNC_EPOCH_UTC_MS):
                            deviceRolesLastSyncEpochUTCMS = cursor.getLong(valueIdx);
                            keysRead.add(ApplicationPreferences.Keys.DEVICE_ROLES_LAST_SYNC_EPOCH_UTC_MS);
                            break;

                        case (ApplicationPreferences.Keys.CURRENT_APP_VERSION_CODE):
                            mAppVersionCode = cursor.getLong(valueIdx);
                            keysRead.add(ApplicationPreferences.Keys.CURRENT_APP_VERSION_CODE);
                            break;

                        case (ApplicationPreferences.Keys.LAST_VERSION_CODE_SHOWED):
                            lastVersionCodeShowedLog = cursor.getInt(valueIdx);
                            keysRead.add(ApplicationPreferences.Keys.LAST_VERSION_CODE_SHOWED);
                            break;

                        case (ApplicationPreferences.Keys.LAST_MAP_TYPE_IS_SATELLITE):
                            setLastMapIsSatellite(cursor.getInt(valueIdx));
                            keysRead.add(ApplicationPreferences.Keys.LAST_MAP_TYPE_IS_SATELLITE);
                            break;

                        case (ApplicationPreferences.Keys.COMPANY_COUNTRY_ISO3166_ALPHA_CODE):
                            setCompanyCountryIso3166Alpha2Code(cursor.getString(valueIdx));
                            keysRead.add(ApplicationPreferences.Keys.COMPANY_COUNTRY_ISO3166_ALPHA_CODE);
                            break;

                        case (ApplicationPreferences.Keys.FCM_SERVER_IDENTIFIER):
                            setFcmServerIdentifier(cursor.getString(valueIdx));
                            keysRead.add(ApplicationPreferences.Keys.FCM_SERVER_IDENTIFIER);
                            break;

                        case (ApplicationPreferences.Keys.EMPLOYEE_NUMBER):
                            setEmployeeNumber(cursor.getString(valueIdx));
                            keysRead.add(ApplicationPreferences.Keys.EMPLOYEE_NUMBER);
                            break;
                     }
                } while (cursor.moveToNext());
            }
            // The cursor is closed only on this normal path, after every row has been read.
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }

        // This must come after the row loop, so that defaults only fill keys the provider did not
        // supply.
        loadDefaults(keysRead);

        // Reconnects only when both credentials are present and differ from the snapshot. The
        // snapshot is taken first, so a later load with the same values does not start another
        // connection.
        if (!TextUtils.isEmpty(getPassword()) && !TextUtils.isEmpty(getUserName())
                && credentialsHasChanged()) {

            saveCredentials();

            // When neither token is usable, the user token is replaced with a new empty one before
            // the thread reads it.
            if (getBestToken() == null || !getBestToken().isValid()) {
                userToken = new QuatenusToken();
            }

            // StartQuatenusConnection is itself a Thread but is passed here as the Runnable of a
            // new named thread, which is the one started.
            new Thread(new StartQuatenusConnection(getContext()), "startQuatenusConnection").start();
            try {
                // The caller pauses 200 ms and then returns without waiting for the connection; an
                // interrupt only cuts the pause short and is logged.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                LogUtils.d(getClass().toString(), e.toString());
            }

        }
        // Sends a change notification on the preferences URI with "read" appended, so observers of
        // that path learn that a load has finished; every load sends it, whether or not a
        // connection started.
        getContext().getContentResolver().notifyChange(PreferenceConstants.URI.getApplicationPreferencesUri(getContext()).buildUpon().appendPath("read").build(), null, false);

        return this;
    }

    /**
     * Sets the default for every field whose key is missing from keysRead; an empty set resets all
     * of them, which is how clearAll works. The token, login history id, session and validation
     * flags are not covered. For example, with no rows the user id becomes -1 and the company id
     * 0.
     */
    private ApplicationPreferences loadDefaults(Set<String> keysRead) {
        StringBuilder readKeys = new StringBuilder();

        for (String key : keysRead) {
            readKeys.append(key).append("\n");
        }

        if (!keysRead.contains(ApplicationPreferences.Keys.USER)) {
            setUserName(ApplicationPreferences.Keys.Default.USER);
        }
        if (!keysRead.contains(ApplicationPreferences.Keys.USER_DISPLAY_NAME)) {
            setUserDisplayName("");
        }
        if (!keysRead.contains(ApplicationPreferences.Keys.PASSWORD)) {
            setPassword(ApplicationPreferences.Keys.Default.PASSWORD);
        }
        if (!keysRead.contains(ApplicationPreferences.Keys.PIN)) {
            setPin(ApplicationPreferences.Keys.Default.PIN);
        }
        if (!keysRead.contains(ApplicationPreferences.Keys.URL)) {
            setUrl(ApplicationPreferences.Keys.Default.URL);
        }
        if (!keysRead.contains(ApplicationPreferences.Keys.USERID)) {
            setUserId(Integer.parseInt(ApplicationPreferences.Keys.Default.USERID));
        }
        if (!keysRead.contains(ApplicationPreferences.Keys.TIMEZONE)) {
            setTimeZoneId(ApplicationPreferences.Keys.Default.TIMEZONE);
        }
        if (!keysRead.contains(ApplicationPreferences.Keys.COMPANY)) {
            setCompanyId(Integer.parseInt(ApplicationPreferences.Keys.Default.COMPANY));
        }
        if (!keysRead.contains(ApplicationPreferences.Keys.URLCOMMSERVER)) {
            // This runs after the URL step, so with neither key stored the communication server
            // receives the default URL with its scheme already added.
            setUrlCommunicationServer(getUrl());
        }
        if (!keysRead.contains(ApplicationPreferences.Keys.PORTCOMMSERVER)) {
            setCommunicationPort(ApplicationPreferences.Keys.Default.PORTCOMMSERVER);
        }

        if (!keysRead.contains(ApplicationPreferences.Keys.DEBUG)) {
            setDebugOn(ApplicationPreferences.Keys.Default.DEBUG);
        }
        if (!keysRead.contains(ApplicationPreferences.Keys.DEVICE_ROLES_LAST_SYNC_EPOCH_UTC_MS)) {
            deviceRolesLastSyncEpochUTCMS = ApplicationPreferences.Keys.Default.DEVICE_ROLES_LAST_SYNC_EPOCH_UTC_MS;

        }
        if (!keysRead.contains(ApplicationPreferences.Keys.USER_ROLES_LAST_SYNC_EPOCH_UTC_MS)) {
            userRolesLastSyncEpochUTCMS = ApplicationPreferences.Keys.Default.USER_ROLES_LAST_SYNC_EPOCH_UTC_MS;
        }
        if (!keysRead.contains(ApplicationPreferences.Keys.CURRENT_APP_VERSION_CODE)) {
            mAppVersionCode = ApplicationPreferences.Keys.Default.CURRENT_APP_VERSION_CODE;
        }
        if (!keysRead.contains(ApplicationPreferences.Keys.LAST_VERSION_CODE_SHOWED)) {
            lastVersionCodeShowedLog = ApplicationPreferences.Keys.Default.LAST_VERSION_CODE_SHOWED;
        }
        if (!keysRead.contains(ApplicationPreferences.Keys.LAST_MAP_TYPE_IS_SATELLITE)) {
            setLastMapIsSatellite(ApplicationPreferences.Keys.Default.LAST_MAP_TYPE_IS_SATELLITE);
        }
        if (!keysRead.contains(ApplicationPreferences.Keys.LOGIN_SUCCESSFULLY)) {
            setLoginSuccessfully(ApplicationPreferences.Keys.Default.LOGIN_SUCCESSFULLY);
        }

        if (!keysRead.contains(ApplicationPreferences.Keys.FCM_SERVER_IDENTIFIER)) {
            setFcmServerIdentifier(ApplicationPreferences.Keys.Default.FCM_SERVER_IDENTIFIER);
        }

        if (!keysRead.contains(ApplicationPreferences.Keys.EMPLOYEE_NUMBER)) {
            setEmployeeNumber(ApplicationPreferences.Keys.Default.EMPLOYEE_NUMBER);
        }

        if (!keysRead.contains(ApplicationPreferences.Keys.COMPANY_COUNTRY_ISO3166_ALPHA_CODE)) {
            setCompanyCountryIso3166Alpha2Code(ApplicationPreferences.Keys.Default.COMPANY_COUNTRY_ISO3166_ALPHA_CODE);
        }

        return this;
    }

    /**
     * Records the raw url field, not getUrl(), which is what credentialsHasChanged compares
     * against.
     */
    private ApplicationPreferences saveCredentials() {
        lastUrl = url;
        lastPassword = password;
        lastUserName = userName;
        return this;
    }

    /**
     * Any null or empty remembered value counts as a change, which covers the first load.
     * Otherwise the current password, user name and raw url must all equal the snapshot: lastUrl
     * "a" with url "a" and the same user and password gives false, and a null current value gives
     * true.
     */
    private boolean credentialsHasChanged() {

        if( lastPassword == null || lastPassword.equals("")
                || lastUserName == null || lastUserName.equals("")
                || lastUrl == null || lastUrl.equals(""))
        {
            return true;
        }

        return !(lastPassword.equals(password) && lastUserName.equals(userName) && lastUrl.equals(url));
    }

    public QuatenusToken getUserToken() {
        return userToken;
    }

    public ApplicationPreferences setUserToken(QuatenusToken userToken) {
        return setUserToken(getContext(), userToken);
    }

    /**
     * The token is written to the token URI only when it is non-null with a non-zero user id.
     * Setting null or a token whose user id is 0 changes memory only and leaves the stored token
     * untouched.
     */
    public ApplicationPreferences setUserToken(Context context, QuatenusToken userToken) {
        this.userToken = userToken;

        if (userToken != null && userToken.getUserId() != 0) {

            ContentValues contentValues = new ContentValues();
            contentValues.put(ApplicationPreferences.Keys.TOKEN, userToken.getJsonString(context));
            context.getContentResolver().insert(PreferenceConstants.URI.getTokenPreferencesUri(context), contentValues);

        }
        return this;
    }

    /**
     * Replaces the in-memory token with a fresh empty one and deletes the stored token through the
     * token URI.
     */
    public ApplicationPreferences clearToken(Context context){

        // A new empty token is used instead of null, so getUserToken() stays non-null after
        // clearing.
        userToken = new QuatenusToken();

        context.getContentResolver().delete(PreferenceConstants.URI.getTokenPreferencesUri(context), null, null);

        return this;
    }

    public QuatenusToken getUserSecureToken() {
        return userSecureToken;
    }

    public String getFcmServerIdentifier() {
        return fcmServerIdentifier;
    }

    public ApplicationPreferences setFcmServerIdentifier(String fcmServerIdentifier) {
        this.fcmServerIdentifier = fcmServerIdentifier;
        return this;
    }

    public ApplicationPreferences setUserSecureToken(QuatenusToken userSecureToken) {
        this.userSecureToken = userSecureToken;
        return this;
    }

    /**
     * Looks only for a non-blank token string and does not call isValid; a token of "  " counts as
     * no secure connection.
     */
    public boolean hasSecureConnection() {
        return (null != userSecureToken && null != userSecureToken.getToken() && userSecureToken.getToken().trim().length() > 0);
    }

    /**
     * readSecure fills the secure token on this object, and the token is then dereferenced without
     * a null check. The listener, which may be null, is told only when the token read is valid.
     */
    public ApplicationPreferences initSecureConnection(Context context, QuatenusWSUtils.onWebServiceResult listener) {
        QuatenusTokenReader reader = new QuatenusTokenReader();
        reader.readSecure(context, this, true);
        if (getUserSecureToken().isValid() && listener != null ) {
            listener.secureConnectStarted();
        }
        return this;
    }

    /**
     * Falls back to the user token whenever the secure one is missing or invalid, so the result
     * may itself be null or invalid.
     */
    public QuatenusToken getToken() {
        if (null != getUserSecureToken() && getUserSecureToken().isValid()) {
            return getUserSecureToken();
        }
        return getUserToken();
    }

    public int getUserLoginHistoryId() {
        return userLoginHistoryId;
    }

    public ApplicationPreferences setUserLoginHistoryId(int userLoginHistoryId) {
        this.userLoginHistoryId = userLoginHistoryId;
        return this;
    }

    public int getCompanyId() {
        return companyId;
    }

    public ApplicationPreferences setCompanyId(int companyId) {
        this.companyId = companyId;
        return this;
    }

    public String getCommunicationPort() {
        return communicationPort;
    }

    public ApplicationPreferences setCommunicationPort(String communicationPort) {
        this.communicationPort = communicationPort;
        return this;
    }

    public String getUrlCommunicationServer() {
        if (urlCommunicationServer.length() < 4 || !urlCommunicationServer.substring(0, 4).toLowerCase(Locale.US).equals("http")) {
            return "http://" + urlCommunicationServer;
        } else {
            return urlCommunicationServer;
        }
    }

    public ApplicationPreferences setUrlCommunicationServer(String urlCommunicationServer) {
        this.urlCommunicationServer = urlCommunicationServer;
        return this;
    }

    /**
     * Changes the token string on the existing user token, so a user token must already exist.
     * setUserToken then stores it if it carries a user id. The secure token is dropped so getToken
     * falls back to this token, and save() writes the new password along with every other
     * preference.
     */
    public ApplicationPreferences changeCredentials(String token, String password) {
        this.userToken.setToken(token);
        this.setPassword(password);
        this.setUserToken(this.userToken);
        this.setUserSecureToken(null);
        this.save();
        return this;
    }

    /**
     * Same preference as getToken. May be null when no token was loaded.
     */
    public QuatenusToken getBestToken() {
        if (null != userSecureToken && userSecureToken.isValid()) {
            return userSecureToken;
        }
        return userToken;
    }

    public String getPin() {
        return pin;
    }

    /**
     * Changing the PIN also resets the current application PIN to the same value.
     */
    public ApplicationPreferences setPin(String pin) {
        this.pin = pin;
        setCurrentApplicationPin(pin);
        return this;
    }

    public ApplicationPreferences setValidateCompany(boolean validateCompany) {
        this.validateCompany = validateCompany;
        return this;
    }

    public boolean isSessionRegistered() {
        return isSessionRegistered;
    }

    public ApplicationPreferences setSessionRegistered(boolean sessionRegistered) {
        isSessionRegistered = sessionRegistered;
        return this;
    }

    public boolean isHasCheckedMarket() {
        return hasCheckedMarket;
    }

    public ApplicationPreferences setHasCheckedMarket(boolean hasCheckedMarket) {
        this.hasCheckedMarket = hasCheckedMarket;
        return this;
    }

    public Long getDeviceRolesLastSyncEpochUTCMS() {
        return deviceRolesLastSyncEpochUTCMS;
    }

    public ApplicationPreferences setDeviceRolesLastSyncEpochUTCMS(Long lastSyncEpochUTCMS) {
        this.deviceRolesLastSyncEpochUTCMS = lastSyncEpochUTCMS;
        return this;
    }

    public Long getUserRolesLastSyncEpochUTCMS() {
        return userRolesLastSyncEpochUTCMS;
    }

    public ApplicationPreferences setUserRolesLastSyncEpochUTCMS(Long userRolesLastSyncEpochUTCMS) {
        this.userRolesLastSyncEpochUTCMS = userRolesLastSyncEpochUTCMS;
        return this;
    }

    public ApplicationPreferences setDebugOn(boolean debugOn) {
        this.debugOn = debugOn;
        return this;
    }


    public boolean isDebugOn() {
        return debugOn;
    }

    public int getLastVersionCodeShowedLog() {
        return lastVersionCodeShowedLog;
    }

    public ApplicationPreferences setLastVersionCodeShowedLog(int lastVersionCodeShowedLog) {
        this.lastVersionCodeShowedLog = lastVersionCodeShowedLog;
        return this;
    }

    public int getLastMapIsSatellite() {
        return lastMapIsSatellite;
    }

    public ApplicationPreferences setLastMapIsSatellite(int lastMapIsSatellite) {
        this.lastMapIsSatellite = lastMapIsSatellite;
        return this;
    }

    /**
     * A contract for one preference entry: its key, loading its value from a cursor column,
     * applying its default, and producing its ContentValues. T is bounded by the nested marker
     * interface.
     */
    public interface IPreferencesItem<T extends IPreferencesItem.Interface> {

        public interface Interface {
        }

        String getKey();

        boolean setValue(T preferences, Cursor cursor, int valueIndex);

        boolean setDefault(T preferences);

        ContentValues getContentValues(T preferences);

    }

    /**
     * Entries that are JSON null are skipped, and every other key is passed on; only PIN, TIMEZONE
     * and DEBUG change anything, and nothing is saved here.
     */
    public ApplicationPreferences loadJSONObject(JSONObject jSONObject) {

        Iterator names = jSONObject.keys();

        while (names.hasNext()) {
            String name = (String) names.next();

            if (!jSONObject.isNull(name)) {
                loadJSONObject(name, jSONObject);
            }
        }

        return this;
    }

    public ApplicationPreferences loadJSONObject(String jsonKey, JSONObject jSONObject) {

        switch (jsonKey) {

            case (ApplicationPreferences.Keys.PIN):
                // A PIN or timezone that is present but unusable as a string becomes "", and DEBUG
                // falls back to false.
                setPin(jSONObject.optString(jsonKey, ""));
                break;

            case (ApplicationPreferences.Keys.TIMEZONE):
                setTimeZoneId(jSONObject.optString(jsonKey, ""));
                break;

            case (ApplicationPreferences.Keys.DEBUG):
                setDebugOn(jSONObject.optBoolean(jsonKey, false));
                break;

        }

        return this;
    }

    /**
     * The first flag says whether the key is one this method handles, and the second whether the
     * value was accepted and applied. Values are checked and set in memory only, without a save.
     * For example, PIN "0042" parses to 42 and is stored as "0042" with (true, true), while
     * "12345", "-1" or "abc" give (true, false), and an unknown key gives (false, false).
     */
    public Pair<Boolean, Boolean> setPreferenceAsync(String jsonKey, String jsonValue) {
        Pair<Boolean, Boolean> result;

        switch (jsonKey) {
            case (ApplicationPreferences.Keys.PIN):
                try {
                    int pin = Integer.parseInt(jsonValue);

                    if (pin >= 0 && pin <= 9999) {
                        setPin(jsonValue);
                        result = new Pair<>(true, true);

                    } else {
                        result = new Pair<>(true, false);
                    }

                } catch (NumberFormatException ex) {
                    LogUtils.printException(ex);
                    result = new Pair<>(true, false);
                }

                break;

            case (ApplicationPreferences.Keys.TIMEZONE):
                setTimeZoneId(jsonValue);
                result = new Pair<>(true, true);
                break;

            case (ApplicationPreferences.Keys.DEBUG):
                // Only the exact lowercase words are accepted, so "TRUE" gives (true, false) even
                // though Boolean.parseBoolean would read it as true.
                if (jsonValue != null &&
                        (jsonValue.equals("true") || jsonValue.equals("false"))) {
                    setDebugOn(Boolean.parseBoolean(jsonValue));
                    result = new Pair<>(true, true);

                } else {
                    result = new Pair<>(true, false);
                }
                break;

            case (ApplicationPreferences.Keys.URL):

                // The URL is adopted only when the ping result is above -1; the call runs on the
                // caller's thread with a 5000 limit passed in.
                long devodoServerPingTime = NetworkUtils.pingWithTimeout(jsonValue, 5000);

                if (devodoServerPingTime > -1) {

                    setUrl(jsonValue);

                    result = new Pair<>(true, true);
                } else {
                    result = new Pair<>(true, false);
                }

                break;

            default:
                result = new Pair<>(false, false);
                break;
        }

        return result;
    }

    /**
     * Exports only timezone, PIN, debug and map type. Each put has its own try, so one failure
     * leaves the other keys in place.
     */
    public JSONObject getJSONObject() {

        JSONObject jSONObject = new JSONObject();

        try {
            jSONObject.put(ApplicationPreferences.Keys.TIMEZONE, getTimeZoneId());
        } catch (JSONException e) {
            LogUtils.d(getClass().toString(), e.toString());
        }

        try {
            jSONObject.put(ApplicationPreferences.Keys.PIN, getPin());
        } catch (JSONException e) {
            LogUtils.d(getClass().toString(), e.toString());
        }

        try {
            jSONObject.put(ApplicationPreferences.Keys.DEBUG, isDebugOn());
        } catch (JSONException e) {
            LogUtils.d(getClass().toString(), e.toString());
        }

        try {
            jSONObject.put(ApplicationPreferences.Keys.LAST_MAP_TYPE_IS_SATELLITE, getLastMapIsSatellite());
        } catch (JSONException e) {
            LogUtils.d(getClass().toString(), e.toString());
        }

        return jSONObject;
    }

    /**
     * Copies every provider row except the "password" and "pin" keys as raw strings, exactly as
     * the provider returns them. The column indices are looked up once. The continue inside the
     * do-while still goes through the moveToNext condition, so a skipped row does not end the
     * loop. The finally block closes the cursor even if reading a row throws.
     */
    public JsonObject getAllJsonObject() {
        String JSON_KEY_PASSWORD = "password";
        String JSON_KEY_PIN = "pin";

        JsonObject jsonObject = new JsonObject();
        Cursor cursor = null;
        Uri preferencesUri = PreferenceConstants.URI.getApplicationPreferencesUri(getContext());

        try {
            cursor = getContext().getContentResolver().query(preferencesUri, null, null, null, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int indexKeyColumn = cursor.getColumnIndex("key");
                    int indexValueColumn = cursor.getColumnIndex("value");

                    do {
                        String key = cursor.getString(indexKeyColumn);
                        if (ObjectsCompat.equals(JSON_KEY_PASSWORD, key)
                                || ObjectsCompat.equals(JSON_KEY_PIN, key)) {
                            continue;
                        }
                        jsonObject.addProperty(key, cursor.getString(indexValueColumn));
                    } while (cursor.moveToNext());
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return jsonObject;
    }

    /**
     * Built from in-memory values, not the provider. The user name goes under USER_NAME
     * ("user_name") rather than the USER key used for storage, the url includes the scheme added
     * by getUrl, and the company id is written as a string.
     */
    public JSONObject getAllJSONObject() {

        JSONObject jSONObject = new JSONObject();

        try {
            jSONObject.put(ApplicationPreferences.Keys.USERID, getUserId());
        } catch (JSONException e) {
            LogUtils.d(getClass().toString(), e.toString());
        }

        try {
            jSONObject.put(ApplicationPreferences.Keys.USER_NAME, getUserName());
        } catch (JSONException e) {
            LogUtils.d(getClass().toString(), e.toString());
        }

        try {
            jSONObject.put(ApplicationPreferences.Keys.URL, getUrl());
        } catch (JSONException e) {
            LogUtils.d(getClass().toString(), e.toString());
        }

        try {
            jSONObject.put(ApplicationPreferences.Keys.TIMEZONE, getTimeZoneId());
        } catch (JSONException e) {
            LogUtils.d(getClass().toString(), e.toString());
        }

        try {
            jSONObject.put(ApplicationPreferences.Keys.PIN, getPin());
        } catch (JSONException e) {
            LogUtils.d(getClass().toString(), e.toString());
        }

        try {
            jSONObject.put(ApplicationPreferences.Keys.COMPANY, String.valueOf(getCompanyId()));
        } catch (JSONException e) {
            LogUtils.d(getClass().toString(), e.toString());
        }

        try {
            jSONObject.put(ApplicationPreferences.Keys.DEBUG, isDebugOn());
        } catch (JSONException e) {
            LogUtils.d(getClass().toString(), e.toString());
        }

        try {
            jSONObject.put(ApplicationPreferences.Keys.LAST_MAP_TYPE_IS_SATELLITE, getLastMapIsSatellite());
        } catch (JSONException e) {
            LogUtils.d(getClass().toString(), e.toString());
        }
        try {
            jSONObject.put(ApplicationPreferences.Keys.EMPLOYEE_NUMBER, getEmployeeNumber());
        } catch (JSONException e) {
            LogUtils.d(getClass().toString(), e.toString());
        }

        return jSONObject;
    }

    /**
     * putOpt leaves out a field whose value is null. Any other failure is swallowed, so the object
     * returned holds whatever fields were added before it.
     */
    public JSONObject getDeviceInfoJsonObject() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.putOpt(Keys.JSON_FIELD_IMEI, DeviceUtils.getDeviceIMEI(getContext()));
            jsonObject.putOpt(Keys.JSON_FIELD_DEVICE_BRAND, DeviceUtils.getDeviceBrand());
            jsonObject.putOpt(Keys.JSON_FIELD_DEVICE_MODEL, DeviceUtils.getDeviceModel());
            jsonObject.putOpt(Keys.JSON_FIELD_DEVICE_OS_VERSION, DeviceUtils.getDeviceOSVersion());
        } catch (JSONException e) {
            Log.e(TAG, "reportCrashLytics: error creating init json object: " + e.getMessage());
        } catch (Throwable e) {
            // any other failure while reading device info is ignored
        }

        return jsonObject;
    }

    /**
     * Writes all preferences in one insert, with the personal fields encrypted. It returns false
     * only for the listed exceptions, and other runtime exceptions reach the caller. The user
     * token is not part of this write.
     */
    public boolean save() {

        boolean result;

        try {
            getContext().getContentResolver().insert(PreferenceConstants.URI.getApplicationPreferencesUri(getContext()), getContentValues(true));

            result = true;
        } catch (JSONException | InvalidKeyException | InvalidAlgorithmParameterException |
                IllegalBlockSizeException | BadPaddingException |
                UnsupportedEncodingException | ArithmeticException e) {
            LogUtils.d(getClass().toString(), e.toString());
            result = false;
        }

        return result;

    }

    /**
     * Resets every field loadDefaults covers and saves them; the token and the session flags keep
     * their values, and the result of save is ignored.
     */
    public void clearAll() {
        loadDefaults(new HashSet<String>()).save();
    }

    /**
     * Each value is wrapped with its key and type by PreferenceContainer and stored as that JSON
     * string, and a null string is stored as a null column. Only display name, user name, password
     * and PIN pass through QuatenusCrypt, and only when encrypt is true.
     */
    private ContentValues getContentValues(boolean encrypt) throws JSONException, InvalidKeyException, BadPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, UnsupportedEncodingException, ArithmeticException {
        ContentValues values = new ContentValues();
        String valueString;

        valueString = getUrl();
        if (valueString == null) {
            values.putNull(ApplicationPreferences.Keys.URL);
        } else {
            PreferenceContainer container = new PreferenceContainer(ApplicationPreferences.Keys.URL, valueString, PreferenceType.STRING);
            values.put(ApplicationPreferences.Keys.URL, container.toJsonString());
        }

        valueString = getUrlCommunicationServer();
        if (valueString == null) {
            values.putNull(ApplicationPreferences.Keys.URLCOMMSERVER);
        } else {
            PreferenceContainer container = new PreferenceContainer(ApplicationPreferences.Keys.URLCOMMSERVER, valueString, PreferenceType.STRING);
            values.put(ApplicationPreferences.Keys.URLCOMMSERVER, container.toJsonString());
        }

        valueString = getTimeZoneId();
        if (valueString == null) {
            values.putNull(ApplicationPreferences.Keys.TIMEZONE);
        } else {
            PreferenceContainer container = new PreferenceContainer(ApplicationPreferences.Keys.TIMEZONE, valueString, PreferenceType.STRING);
            values.put(ApplicationPreferences.Keys.TIMEZONE, container.toJsonString());
        }

        // User and company ids are saved as STRING, which matches load reading them with getString
        // and parseInt.
        valueString = String.valueOf(getUserId());
        PreferenceContainer container = new PreferenceContainer(ApplicationPreferences.Keys.USERID, valueString, PreferenceType.STRING);
        values.put(ApplicationPreferences.Keys.USERID, container.toJsonString());

        valueString = String.valueOf(getCompanyId());
        container = new PreferenceContainer(ApplicationPreferences.Keys.COMPANY, valueString, PreferenceType.STRING);
        values.put(ApplicationPreferences.Keys.COMPANY, container.toJsonString());

        valueString = getCommunicationPort();
        if (valueString == null) {
            values.putNull(ApplicationPreferences.Keys.PORTCOMMSERVER);
        } else {
            container = new PreferenceContainer(ApplicationPreferences.Keys.PORTCOMMSERVER, valueString, PreferenceType.STRING);
            values.put(ApplicationPreferences.Keys.PORTCOMMSERVER, container.toJsonString());
        }

        // Debug and login flags are saved with BOOLEAN type, while load reads both columns back as
        // ints.
        Boolean valueBoolean = isDebugOn();
        container = new PreferenceContainer(ApplicationPreferences.Keys.DEBUG, valueBoolean, PreferenceType.BOOLEAN);
        values.put(ApplicationPreferences.Keys.DEBUG, container.toJsonString());

        valueString = getUserDisplayName();
        if (valueString == null) {
            values.putNull(ApplicationPreferences.Keys.USER_DISPLAY_NAME);
        } else {
            if (encrypt) {
                valueString = QuatenusCrypt.getInstance().encrypt(valueString);
            }
            container = new PreferenceContainer(ApplicationPreferences.Keys.USER_DISPLAY_NAME, valueString, PreferenceType.STRING);
            values.put(ApplicationPreferences.Keys.USER_DISPLAY_NAME, container.toJsonString());
        }

        valueString = getUserName();
        if (valueString == null) {
            values.putNull(ApplicationPreferences.Keys.USER);
        } else {
            if (encrypt) {
                valueString = QuatenusCrypt.getInstance().encrypt(valueString);
            }
            container = new PreferenceContainer(ApplicationPreferences.Keys.USER, valueString, PreferenceType.STRING);
            values.put(ApplicationPreferences.Keys.USER, container.toJsonString());
        }

        valueString = getPassword();
        if (valueString == null) {
            values.putNull(ApplicationPreferences.Keys.PASSWORD);
        } else {
            if (encrypt) {
                valueString = QuatenusCrypt.getInstance().encrypt(valueString);
            }
            container = new PreferenceContainer(ApplicationPreferences.Keys.PASSWORD, valueString, PreferenceType.STRING);
            values.put(ApplicationPreferences.Keys.PASSWORD, container.toJsonString());
        }

        valueString = getPin();
        if (valueString == null) {
            values.putNull(ApplicationPreferences.Keys.PIN);
        } else {
            if (encrypt) {
                valueString = QuatenusCrypt.getInstance().encrypt(valueString);
            }
            container = new PreferenceContainer(ApplicationPreferences.Keys.PIN, valueString, PreferenceType.STRING);
            values.put(ApplicationPreferences.Keys.PIN, container.toJsonString());
        }

        Long valueLong = getDeviceRolesLastSyncEpochUTCMS();

        if (valueLong == null) {
            values.putNull(ApplicationPreferences.Keys.DEVICE_ROLES_LAST_SYNC_EPOCH_UTC_MS);
        } else {
            container = new PreferenceContainer(ApplicationPreferences.Keys.DEVICE_ROLES_LAST_SYNC_EPOCH_UTC_MS, valueLong, PreferenceType.LONG);
            values.put(ApplicationPreferences.Keys.DEVICE_ROLES_LAST_SYNC_EPOCH_UTC_MS, container.toJsonString());
        }

        valueLong = getUserRolesLastSyncEpochUTCMS();

        if (valueLong == null) {
            values.putNull(ApplicationPreferences.Keys.USER_ROLES_LAST_SYNC_EPOCH_UTC_MS);
        } else {
            container = new PreferenceContainer(ApplicationPreferences.Keys.USER_ROLES_LAST_SYNC_EPOCH_UTC_MS, valueLong, PreferenceType.LONG);
            values.put(ApplicationPreferences.Keys.USER_ROLES_LAST_SYNC_EPOCH_UTC_MS, container.toJsonString());
        }

        // App version, last shown version and map type are primitives and always saved, so a reset
        // writes 0, -1 and 0.
        valueLong = getAppVersionCode();
        container = new PreferenceContainer(ApplicationPreferences.Keys.CURRENT_APP_VERSION_CODE, valueLong, PreferenceType.LONG);
        values.put(ApplicationPreferences.Keys.CURRENT_APP_VERSION_CODE, container.toJsonString());


        int valueInteger = getLastVersionCodeShowedLog();
        container = new PreferenceContainer(ApplicationPreferences.Keys.LAST_VERSION_CODE_SHOWED, valueInteger, PreferenceType.INT);
        values.put(ApplicationPreferences.Keys.LAST_VERSION_CODE_SHOWED, container.toJsonString());

        valueInteger = getLastMapIsSatellite();
        container = new PreferenceContainer(ApplicationPreferences.Keys.LAST_MAP_TYPE_IS_SATELLITE, valueInteger, PreferenceType.INT);
        values.put(ApplicationPreferences.Keys.LAST_MAP_TYPE_IS_SATELLITE, container.toJsonString());

        valueBoolean = isLoginSuccessfully();
        container = new PreferenceContainer(ApplicationPreferences.Keys.LOGIN_SUCCESSFULLY, valueBoolean, PreferenceType.BOOLEAN);
        values.put(ApplicationPreferences.Keys.LOGIN_SUCCESSFULLY, container.toJsonString());

        valueString = getFcmServerIdentifier();
        if (valueString == null) {
            values.putNull(ApplicationPreferences.Keys.FCM_SERVER_IDENTIFIER);
        } else {
            container = new PreferenceContainer(ApplicationPreferences.Keys.FCM_SERVER_IDENTIFIER, valueString, PreferenceType.STRING);
            values.put(ApplicationPreferences.Keys.FCM_SERVER_IDENTIFIER, container.toJsonString());
        }

        valueString = getCompanyCountryIso3166Alpha2Code();
        if (valueString == null) {
            values.putNull(ApplicationPreferences.Keys.COMPANY_COUNTRY_ISO3166_ALPHA_CODE);
        } else {
            container = new PreferenceContainer(ApplicationPreferences.Keys.COMPANY_COUNTRY_ISO3166_ALPHA_CODE, valueString, PreferenceType.STRING);
            values.put(ApplicationPreferences.Keys.COMPANY_COUNTRY_ISO3166_ALPHA_CODE, container.toJsonString());
        }

        valueString = getEmployeeNumber();
        if (null == valueString) {
            values.putNull(Keys.EMPLOYEE_NUMBER);
        } else {
            container = new PreferenceContainer(Keys.EMPLOYEE_NUMBER, valueString, PreferenceType.STRING);
            values.put(Keys.EMPLOYEE_NUMBER, container.toJsonString());
        }
        return values;
    }

    /**
     * The same key strings name the provider rows, the ContentValues columns and the JSON fields.
     * COMPANY is "companies", and the JSON_FIELD_* names are used only by the device info object.
     */
    public static class Keys {
        private static final String JSON_FIELD_IMEI = "imei";
        public static final String USER = "user";
        public static final String PASSWORD = "password";
        public static final String PIN = "pin";
        public static final String TIMEZONE = "timezone";
        public static final String URL = "url";
        public static final String URLCOMMSERVER = "urlcommserver";
        public static final String USERID = "userid";
        public static final String USER_NAME = "user_name";
        public static final String COMPANY = "companies";
        public static final String PORTCOMMSERVER = "portcommserver";
        public static final String TOKEN = "token";
        public static final String DEBUG = "debug";
        public static final String LAST_MAP_TYPE_IS_SATELLITE = "LAST_MAP_TYPE_IS_SATELLITE";
        public static final String EMPLOYEE_NUMBER = "employeeNumber";
        static final String USER_ROLES_LAST_SYNC_EPOCH_UTC_MS = "user_roles_last_sync";
        static final String DEVICE_ROLES_LAST_SYNC_EPOCH_UTC_MS = "device_roles_last_sync";
        static final String CURRENT_APP_VERSION_CODE = "com.dornevan.current.versionCode";
        public static final String LAST_VERSION_CODE_SHOWED = "lastversioncodeshowed";
        public static final String LOGIN_SUCCESSFULLY = "login.successfully";
        public static final String FCM_SERVER_IDENTIFIER = "FCM_SERVER_IDENTIFIER";
        static boolean INITIALIZED;
        public static final String USERSTATEWIDGETREFRESH = "userstatewidget";
        public static final String USER_DISPLAY_NAME = "user_display_name";
        private static final String COMPANY_COUNTRY_ISO3166_ALPHA_CODE = "companyCountryIso3166Alpha2Code";
        private static final String JSON_FIELD_DEVICE_BRAND = "deviceBrand";
        private static final String JSON_FIELD_DEVICE_MODEL = "deviceModel";
        private static final String JSON_FIELD_DEVICE_OS_VERSION = "deviceOSVersion";

        static {
            Default.INITIALIZED = true;
        }

        /**
         * loadDefaults applies these. USERID and COMPANY are strings that it parses with
         * Integer.parseInt, and EMPLOYEE_NUMBER is null, so a reset saves a null column for it.
         */
        public static class Default {
            static final Long USER_ROLES_LAST_SYNC_EPOCH_UTC_MS = null;
            static final Long DEVICE_ROLES_LAST_SYNC_EPOCH_UTC_MS = null;
            public static final long CURRENT_APP_VERSION_CODE = 0L;
            public static final int LAST_VERSION_CODE_SHOWED = -1;
            public static final int LAST_MAP_TYPE_IS_SATELLITE = 0;
            public static final boolean LOGIN_SUCCESSFULLY = false;
            static boolean INITIALIZED;
            public static final boolean DEBUG = false;
            public static final String USER = "";
            public static final String PASSWORD = "";
            public static final String PIN = "";
            public static final String TIMEZONE = "";
            public static final String URL = "https://services.fleet.example";
            public static final String USERID = "-1";
            public static final String COMPANY = "0";
            public static final String PORTCOMMSERVER = "30500";
            public static final String FCM_SERVER_IDENTIFIER = "";
            public static final String EMPLOYEE_NUMBER = null;
            public static final String COMPANY_COUNTRY_ISO3166_ALPHA_CODE = "";
        }
    }

    //  Custom sub-classes

    private class StartQuatenusConnection extends Thread {
        /**
         * Comes from getContext() in load, so it is the application context.
         */
        private Context context;

        public StartQuatenusConnection(Context context) {
            this.context = context;
        }

        public void run() {

            // Passes the token as it stands now; the calls below then work with the field rather
            // than this argument.
            QuatenusUserConnection.startConnection(context, ApplicationPreferences.this, userToken);

            // Reads the field again, so if the connection replaced the token, the new one is the
            // one checked.
            if (userToken.isValid()) {
                QuatenusUserPreferences userPreferences = new QuatenusUserPreferences();

                // Result callbacks go to the context only when it implements the web service
                // listener; otherwise null is passed and no listener is called.
                if (context instanceof QuatenusWSUtils.onWebServiceResult) {
                    QuatenusWSReader.getUserPreferences(context, ApplicationPreferences.this, userPreferences, (QuatenusWSUtils.onWebServiceResult) context);
                } else {
                    QuatenusWSReader.getUserPreferences(context, ApplicationPreferences.this, userPreferences, null);
                }

                // -1 means the user preferences call returned no user. Otherwise the id is set in
                // memory and also written straight to the provider under USERID, as a string like
                // every other write of it.
                if (userPreferences.getUserId() != -1) {
                    setUserId(userPreferences.getUserId());
                    PreferencesUtils.savePreference(context, ApplicationPreferences.Keys.USERID, String.valueOf(userPreferences.getUserId()));
                }
            }
        }
    }
}
