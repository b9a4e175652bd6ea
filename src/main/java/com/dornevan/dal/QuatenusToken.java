/*
 * Holds a server session token with its error code and message, user id, user type and a list of
 * major messages, and persists it per user in a private shared preferences file.
 * writeToSharedPreferences serializes the object through getJsonString, which encrypts the token
 * with QuatenusCrypt, and stores the JSON under the user id as key. readFromSharedPreferences
 * reads that key back, and loadFromJsonString decrypts the token and rebuilds the fields. isValid,
 * isManager and isAdministrator derive their answers from the user type and error code. rebuild
 * asks QuatenusTokenReader for a new token when the application preferences are valid but their
 * best token is not.
 */
package com.dornevan.dal;

import android.content.Context;
import android.content.SharedPreferences;

import com.dornevan.crypt.QuatenusCrypt;
import com.dornevan.database.contract.QuatenusMajorMessage;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.LogUtils;
import com.dornevan.web.readers.QuatenusTokenReader;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class QuatenusToken {

    /**
     * Error code that means success. isValid compares against it ignoring case, so "OK" and "Ok"
     * also pass.
     */
    public static final String VALID_ERROR_CODE = "ok";

    private static final boolean DBG = false;
    private static final String LOG_TAG = "QuatenusToken";
    /**
     * Name of the shared preferences file used by clearTokenCache, writeToSharedPreferences and
     * readFromSharedPreferences. Each entry inside it is keyed by a user id.
     */
    private static final String USER_TOKEN = "com.preferences_tk";

    /**
     * The constructor (through clear) and clear both set this to a new empty list, so the JSON
     * loaders can append to it without a null check.
     */
    private List<QuatenusMajorMessage> majorMessages;
    private String errorCode;
    private String errorMessage;
    private int userId;
    private String token;
    private char userType;

    /**
     * Return the token to use server invoke
     */
    public String getToken() {
        log("Token returned: " + token);
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public QuatenusToken() {
        this.errorCode = "";
        this.errorMessage = "";
        this.token = "";
        userId = 0;
        userType = UserType.UNKNOWN;

        // clear() also creates the empty majorMessages list.
        clear();
    }

    public QuatenusToken(String token, String errorCode) {
        // Calls the no-arg constructor first, so majorMessages exists and the other fields are
        // reset before the token and error code are set.
        this();
        this.token = token;
        this.errorCode = errorCode;
    }

    /**
     * Copy all data from another token and store it in the shared preferences
     */
    public void copy(Context context, QuatenusToken token) {
        this.errorCode = token.getErrorCode();
        this.errorMessage = token.getErrorMessage();
        this.token = token.getToken();
        userId = token.getUserId();
        userType = token.getUserType();
        // The list itself is copied into a new ArrayList, so later additions to the source token's
        // list do not show up here. The message objects are shared between the two lists.
        this.majorMessages = new ArrayList<>(token.getMajorMessages());
        // Saves right after copying, under the copied user id.
        writeToSharedPreferences(context, this);
    }

    /**
     * Clear user data
     */
    public void clear() {
        this.errorCode = "";
        this.errorMessage = "";
        this.token = "";
        userId = 0;
        userType = 0;
        this.majorMessages = new ArrayList<>();
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public char getUserType() {
        return userType;
    }

    public void setUserType(char userType) {
        this.userType = userType;
    }

    /**
     * userType is known and getErrorCode() == "ok"
     */
    public boolean isValid() {
        // The error code is lower-cased with Locale.US so the comparison does not depend on the
        // device locale, for example the Turkish dotted i.
        return (userType != UserType.UNKNOWN) && (getErrorCode().toLowerCase(Locale.US).equals(VALID_ERROR_CODE));
    }

    /**
     * clear user stored prefs
     *
     * @param context
     */
    public static void clearTokenCache(Context context) {
        log("Token cleared");

        // The application context is used so the file is the same
        // whichever Activity calls this.
        final SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(USER_TOKEN,
                Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();

        // Removes every user's entry in the file, not just one user's token.
        editor.clear();
        // commit writes synchronously, so the entries are gone when this method returns.
        editor.commit();
    }

    public static void writeToSharedPreferences(Context context, QuatenusToken token) {
        log("Token writed: " + token.token);
        log("Token error: " + token.errorMessage);

        final SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(USER_TOKEN,
                Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();

        // The key is the decimal user id, so user 42 is stored under "42". Writing again for the
        // same id replaces the earlier JSON.
        editor.putString(String.valueOf(token.getUserId()), token.getJsonString(context));

        editor.commit();
    }

    /**
     * Return json representation of object
     */
    public String getJsonString(Context context) {
        JSONObject obj = new JSONObject();

        try {
            obj.put("errorCode", errorCode);
            obj.put("errorMessage", errorMessage);
            // The token is stored encrypted unless isEncripted reports it already is, so a value
            // that is already encrypted is not encrypted twice.
            obj.put("token", encryptUserToken(context, this.token));
            obj.put("userId", userId);
            // A char widens to int for JSONObject.put, so the type is stored as its code number,
            // for example 'A' as 65. loadFromJsonString casts it back.
            obj.put("userType", userType);
            obj.put("majorMessages", getMajorMessagesJSON());
        } catch (JSONException | InvalidKeyException | IllegalBlockSizeException | BadPaddingException | ArithmeticException | UnsupportedEncodingException | InvalidAlgorithmParameterException e) {
            // Errors are only logged, and obj keeps the keys already put. If encryption fails, the
            // JSON holds only errorCode and errorMessage.
            LogUtils.d(QuatenusToken.class.getSimpleName(), e.toString());
        }

        return obj.toString();
    }

    /**
     * get form shared preference
     *
     * @param context
     */
    public static QuatenusToken readFromSharedPreferences(Context context, int userId) {
        QuatenusToken token = new QuatenusToken();
        final SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(USER_TOKEN,
                Context.MODE_PRIVATE);

        // A missing key gives "". Loading is then skipped and the cleared token is returned with
        // userId 0, not the requested id.
        String value = prefs.getString(String.valueOf(userId), "");
        if (value.length() > 0) {
            token.loadFromJsonString(context, value);
        }

        log("Token readed: " + token.token);

        return token;
    }

    /**
     * Load user data from string
     *
     * @param value Json representation
     */
    public void loadFromJsonString(Context context, String value) {
        // Starts from cleared fields, so majorMessages is empty before setMajorMessagesFromJSON
        // appends to it, and absent keys fall back to defaults.
        clear();
        try {
            JSONObject obj = new JSONObject(value);

            this.errorCode = obj.optString("errorCode", "");
            this.errorMessage = obj.optString("errorMessage", "");
            this.token = decryptUserToken(context, obj.optString("token", ""));
            userId = obj.optInt("userId", 0);
            // Reverses the int encoding used by getJsonString.
            userType = (char) obj.optInt("userType", 0);
            // optJSONArray gives null when the key is absent or not an array. In that case the
            // list stays empty.
            setMajorMessagesFromJSON(obj.optJSONArray("majorMessages"));
        } catch (JSONException | InvalidKeyException | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException | IOException e) {
            // Any failure, including a failed decrypt, discards the fields loaded so far, so no
            // partly loaded state remains.
            this.clear();
            LogUtils.d(QuatenusToken.class.getSimpleName(), e.toString());
        }
    }

    /**
     * Encrypt token
     *
     * @param token
     */
    private String encryptUserToken(Context context, String token) throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException, InvalidAlgorithmParameterException, ArithmeticException {
        String enc = token;
        // Only plain values are passed to encrypt.
        if (!QuatenusCrypt.getInstance().isEncripted(token)) {
            enc = QuatenusCrypt.getInstance().encrypt(context, token);
        }
        return enc;
    }

    /**
     * Decrypt token
     *
     * @param token
     */
    private String decryptUserToken(Context context, String token) throws InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, IOException {
        String dec = token;
        // Only values that isEncripted recognizes are decoded. Anything else is returned as
        // stored.
        if (QuatenusCrypt.getInstance().isEncripted(token)) {
            dec = QuatenusCrypt.getInstance().decode(context, token);
        }
        return dec;
    }

    public boolean isManager() {
        // Every user type that passes isAdministrator also passes this check.
        return ((userType == UserType.MANAGER) || (userType == UserType.ADMINISTATOR) || (userType == UserType.SUPERUSER));
    }

    public boolean isAdministrator() {
        return (userType == UserType.ADMINISTATOR) || (userType == UserType.SUPERUSER);
    }


    public List<QuatenusMajorMessage> getMajorMessages() {
        return majorMessages;
    }

    public void setMajorMessages(List<QuatenusMajorMessage> majorMessages) {
        this.majorMessages = majorMessages;
    }

    /**
     * param json json array string
     */
    public boolean setMajorMessagesFromJSON(String json) {
        // true means the string parsed as a JSON array. The result of the array overload is not
        // used here.
        boolean result = true;

        try {
            JSONArray arr = new JSONArray(json);
            setMajorMessagesFromJSON(arr);
        } catch (JSONException e) {
            result = false;
            LogUtils.d(QuatenusToken.class.getSimpleName(), e.toString());
        }

        return result;
    }

    /**
     * get rows messages from a json array
     *
     * @param arr json array object
     * @return false when the array is null or could not be read
     */
    public boolean setMajorMessagesFromJSON(JSONArray arr) {
        // Appends to the current list rather than replacing it. Elements for which
        // QuatenusMajorMessage.fromJSON returns null are skipped.
        boolean result = false;
        if (arr != null) {
            try {
                for (int i = 0; i < arr.length(); i++) {
                    final QuatenusMajorMessage sm = QuatenusMajorMessage.fromJSON(arr.getJSONObject(i));
                    if (sm != null) {
                        majorMessages.add(sm);
                    }
                }
                result = true;
            } catch (JSONException e) {
                LogUtils.d(QuatenusToken.class.getSimpleName(), e.toString());
            }
        }
        return result;
    }

    public JSONArray getMajorMessagesJSON() {
        JSONArray a = new JSONArray();
        for (int i = 0; i < majorMessages.size(); i++) {
            final JSONObject newObject = majorMessages.get(i).toJSONObject();
            // Messages whose toJSONObject returns null are left out of the array.
            if (newObject != null) {
                a.put(newObject);
            }
        }
        return a;
    }

    private static void log(String text) {
    }

    //Request a new token when the preferences are valid but the best token is not
    public static boolean rebuild(Context context) {
        // Goes on only when the application preferences report valid with all three flags false.
        if (ApplicationPreferences.getInstance().isValid(context, false, false, false)) {

            if (ApplicationPreferences.getInstance().getBestToken().isValid()) { //Token is also valid apparently
                return false;
            }

            //Token is not valid so we try to get a new one
            QuatenusTokenReader quatenusTokenReader = new QuatenusTokenReader();
            // The read is started with the application context, and its outcome is not checked.
            // true means a read was requested, not that a valid token arrived.
            quatenusTokenReader.read(context.getApplicationContext(), ApplicationPreferences.getInstance(), true);
            return true;

        }

        return false;
    }
}
