/*
 * Carries a user's login, password, user and company ids, server and an optional JSON string of
 * extra values, and converts them between preferences, string maps and Android Bundles.
 * toEncodedBundle encrypts each field with the shared crypt instance under fixed key names. The
 * Bundle constructors read those same keys and by default decrypt them, so the two form a round
 * trip. Missing bundle fields take defaults ("" for text, "-1" for ids), and the hasValid* checks,
 * combined by isValid, compare against those defaults. When encryption or decryption fails, the
 * error is logged and the input string is passed through unchanged.
 */
package com.dornevan.dal;

import android.os.Bundle;

import com.dornevan.crypt.QuatenusCrypt;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.LogUtils;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.util.Iterator;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import org.json.JSONException;
import org.json.JSONObject;

public class QuatenusADData {
    private String mUserLogin;
    private String mUserPassword;
    /**
     * Stays at 0 when the id text does not parse, for example "abc" or a value left encrypted.
     */
    private int mUserId;
    private int mUserCompanyId;
    private String mServer;
    /**
     * Extra values kept as one JSON object string of key/value pairs; may be null.
     */
    private String mJsonExtras;

    /*
    * login -> user login name
    * password -> user password
    * userId -> user id
    * companyId -> user company id
    * server -> server url
    * extras -> extra values as a JSON string
     */
    public QuatenusADData(boolean decode, String login, String password, String userId, String companyId, String server, String extras){
        // Decoding happens before parsing, so the ids are parsed from their decrypted text.
        if (decode){
            login = decode(login);
            password = decode(password);
            userId = decode(userId);
            companyId = decode(companyId);
            server = decode(server);
            extras = decode(extras);
        }
        mJsonExtras = extras;
        mUserLogin = login;
        mUserPassword = password;
        mServer = server;
        // Each id is parsed separately, so a bad user id does not stop the company id from being
        // set.
        try {
            mUserId = Integer.parseInt(userId);
        } catch (NumberFormatException ex){
            LogUtils.printException(ex,false);
        }
        try {
            mUserCompanyId = Integer.parseInt(companyId);
        } catch (NumberFormatException ex){
            LogUtils.printException(ex,false);
        }
    }

    public QuatenusADData(boolean decode, String login, String password, String userId, String companyId, String server){
       this(decode,login,password,userId,companyId,server,null);
    }

    public QuatenusADData(boolean decode, Bundle bundle){
        // Each field is read with its default, so a bundle missing keys gives "" text, "-1" ids
        // and "" extras.
        this(decode,getUserLogin(bundle),getUserPassword(bundle),getUserId(bundle),getUserCompanyId(bundle),getServer(bundle),getExtras(bundle));
    }

    /**
     * Using the constructor <code>QuatenusADData(Bundle bundle)</code> will assume that values from bundles are encrypted with
     * @see QuatenusCrypt. If not you should use the constructor <code>QuatenusADData(boolean decode, Bundle bundle)</code>
     * @param bundle Instance of Bundle
     */
    public QuatenusADData(Bundle bundle){
        // Assumes the bundle values were written by toEncodedBundle and decrypts them.
        this(true,bundle);
    }

    public QuatenusADData(ApplicationPreferences preferences){
        // Preference values are used as plain text, so no decoding is done; the ids are turned
        // into strings only to be parsed back to ints.
        this(false,preferences.getUserName(),preferences.getPassword(),String.valueOf(preferences.getUserId()),String.valueOf(preferences.getCompanyId()),preferences.getUrl());
    }

    public QuatenusADData(ApplicationPreferences preferences,Map<String,String> map){
        this(false,preferences.getUserName(),preferences.getPassword(),String.valueOf(preferences.getUserId()),String.valueOf(preferences.getCompanyId()),preferences.getUrl(),jsonStringFromMap(map));
    }

    /**
     * Returns null for a null map and "{}" for an empty one; an entry that JSONObject rejects is
     * logged and skipped while the rest are kept.
     */
    private static String jsonStringFromMap(Map<String,String> map){
        String jsonString = null;
        if (map != null){
            JSONObject jObject = new JSONObject();
            for (String key : map.keySet()){
                try {
                    jObject.put(key,map.get(key));
                } catch (JSONException e){
                    LogUtils.printException(e,false);
                }
            }
            jsonString = jObject.toString();
        }
        return jsonString;
    }

    public boolean isValid(){
        // All five fields must differ from their defaults; for example an empty login or a company
        // id of -1 makes this false.
        return hasValidUserLogin() && hasValidUserPassword() && hasValidUserId() && hasValidCompanyId() && hasValidServer();
    }

    /**
     * Returns a new Bundle each call. Empty or malformed JSON, including the "" default read from
     * bundles, is logged and gives an empty bundle, or keeps only the keys copied before the
     * error.
     */
    public Bundle getExtras(){
        Bundle bundle = new Bundle();
        if (mJsonExtras == null)
            return bundle;
        try {
            JSONObject object = new JSONObject(mJsonExtras);
            Iterator<String> it = object.keys();
            while (it.hasNext()){
                String key = it.next();
                bundle.putString(key,object.getString(key));
            }
        } catch (JSONException e){
            LogUtils.printException(e,false);
        }
        return bundle;
    }

    public boolean hasValidUserLogin(){
        return ! Default.STRING.equals(getUserLogin());
    }

    public boolean hasValidUserPassword(){
        return ! Default.STRING.equals(getUserPassword());
    }

    public boolean hasValidServer(){
        return ! Default.STRING.equals(getServer());
    }

    public boolean hasValidUserId(){
        // Compares the decimal text of the id with "-1", so only an id of exactly -1 fails here.
        return ! Default.NUMBER.equals(String.valueOf(getUserId()));
    }

    public boolean hasValidCompanyId(){
        return ! Default.NUMBER.equals(String.valueOf(getUserCompanyId()));
    }

    public String getUserLogin() {
        return mUserLogin;
    }

    public String getUserPassword() {
        return mUserPassword;
    }

    public int getUserId() {
        return mUserId;
    }

    public int getUserCompanyId() {
        return mUserCompanyId;
    }

    public String getServer() {
        return mServer;
    }

    public String getJsonExtras(){
        return mJsonExtras;
    }

    public Bundle toEncodedBundle(){
        return toEncodedBundle(null);
    }

    /**
     * Writes into the given bundle, or a new one when it is null; other entries in that bundle are
     * kept, and these six keys are overwritten. Ids are encrypted as their decimal text.
     */
    public Bundle toEncodedBundle(Bundle bundle){
        Bundle extras = bundle;
        if (extras == null)
            extras = new Bundle();
        extras.putString("com.dornevan.QUATENUS_AD_LOGIN",encode(getUserLogin()));
        extras.putString("com.dornevan.QUATENUS_AD_PASSWORD",encode(getUserPassword()));
        extras.putString("com.dornevan.QUATENUS_AD_USER_ID", encode(String.valueOf(getUserId())));
        extras.putString("com.dornevan.QUATENUS_AD_COMPANY_ID", encode(String.valueOf(getUserCompanyId())));
        extras.putString("com.dornevan.QUATENUS_AD_SERVER", encode(getServer()));
        extras.putString("com.dornevan.QUATENUS_AD_EXTRAS",encode(getJsonExtras()));
        return extras;
    }

    @Override
    public boolean equals(Object o) {
        // Equality covers login, password, both ids and server; the extras JSON is not compared.
        return  o instanceof QuatenusADData &&
                getUserLogin().equals(((QuatenusADData)o).getUserLogin()) &&
                getUserPassword().equals(((QuatenusADData)o).getUserPassword()) &&
                getUserId() == ((QuatenusADData)o).getUserId() &&
                getUserCompanyId() == ((QuatenusADData)o).getUserCompanyId() &&
                getServer().equals(((QuatenusADData)o).getServer());
    }

    /**
     * Calls decode with the argument -1. On any of the caught exceptions the input is returned as
     * is, so unencrypted text passes through unchanged.
     */
    public static String decode(String data){
        String result = data;
        try {
            result = QuatenusCrypt.getInstance().decode(data,-1);
        } catch (InvalidKeyException | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException | IllegalArgumentException | IOException e) {
            LogUtils.d(QuatenusADData.class.getSimpleName(),e.toString());
        }
        return result;
    }

    /**
     * Same fallback as decode: a failed encryption returns the plain input.
     */
    public static String encode(String data){
        String encoded = data;
        try {
            encoded = QuatenusCrypt.getInstance().encrypt(data,-1);
        } catch (InvalidKeyException | ArithmeticException | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException | IOException e) {
            LogUtils.d(QuatenusADData.class.getSimpleName(),e.toString());
        }
        return encoded;
    }

    /**
     * These defaults serve both as the bundle fallbacks and as the markers that the hasValid*
     * checks reject.
     */
    private static class Default {
        public static final String STRING = "";
        public static final String NUMBER = "-1";
    }

    public static String getUserLogin(Bundle bundle){
        return bundle.getString("com.dornevan.QUATENUS_AD_LOGIN",Default.STRING);
    }

    public static String getUserPassword(Bundle bundle){
        return bundle.getString("com.dornevan.QUATENUS_AD_PASSWORD",Default.STRING);
    }

    public static String getUserId(Bundle bundle){
        return bundle.getString("com.dornevan.QUATENUS_AD_USER_ID",Default.NUMBER);
    }

    public static String getUserCompanyId(Bundle bundle){
        return bundle.getString("com.dornevan.QUATENUS_AD_COMPANY_ID",Default.NUMBER);
    }

    public static String getServer(Bundle bundle){
        return  bundle.getString("com.dornevan.QUATENUS_AD_SERVER",Default.STRING);
    }

    public static String getExtras(Bundle bundle){
        return bundle.getString("com.dornevan.QUATENUS_AD_EXTRAS",Default.STRING);
    }
}
