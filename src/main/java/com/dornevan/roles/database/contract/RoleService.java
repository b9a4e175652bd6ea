/*
 * Holds one role service entry in final fields and converts it between four forms: a server
 * DeviceRoleService, a compact JSONObject, an Android Parcel and plain constructor arguments. The
 * DeviceRoleService and JSON paths both derive the user id from the service type through
 * getUserId, which may read ApplicationPreferences, so the result depends on the preferences at
 * construction time. toJSon and the JSONObject constructor share the single-letter keys in Key.
 * writeToParcel and the Parcel constructor must handle the fields in the same order. isValid and
 * isDateValid test the optional validity window against the current clock.
 */
package com.dornevan.roles.database.contract;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.roles.RoleTypes;
import com.dornevan.roles.web.dal.DeviceRoleService;
import com.dornevan.utils.LogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RoleService implements Parcelable {
    /**
     * Parcelable factory Android uses to rebuild instances; it delegates to the protected Parcel
     * constructor.
     */
    public static final Creator<RoleService> CREATOR = new Creator<RoleService>() {
        @Override
        public RoleService createFromParcel(Parcel p) {
            return new RoleService(p);
        }

        @Override
        public RoleService[] newArray(int size) {
            return new RoleService[size];
        }
    };

    private final static String LOG_TAG = "RoleService";

    /**
     * The DeviceRoleService and JSON constructors set this to -1; only the full constructor or a
     * Parcel supplies another value.
     */
    private final int _id;
    private final int mUserId;
    private final int mRoleId;
    private final int mRoleServiceId;
    private final String mCode;
    private final String mDescription;
    private final char mRoleServiceType;
    private final char mRoleServiceContentType;
    private final boolean mIsEnabled;
    /**
     * Null means that side of the validity window is open; see isValid.
     */
    private final Long mValidFromEpochUTC;
    private final Long mValidToEpochUTC;
    /**
     * Each public constructor creates its own HashMap here, which lets writeToParcel write it with
     * writeSerializable.
     */
    private final HashMap<String, String> mExtraParams;

    public RoleService(int _id, int userId, int roleId, int roleServiceId, String code, String description, char roleServiceType, char roleServiceContentType, boolean isEnabled, Long validFromEpochUTC, Long validToEpochUTC, Map<String, String> extraParams) {
        this._id = _id;
        mUserId = userId;
        mRoleId = roleId;
        mRoleServiceId = roleServiceId;
        mCode = code;
        mDescription = description;
        mRoleServiceType = roleServiceType;
        mRoleServiceContentType = roleServiceContentType;
        mIsEnabled = isEnabled;
        mValidFromEpochUTC = validFromEpochUTC;
        mValidToEpochUTC = validToEpochUTC;
        // Copies the caller's entries into a fresh map, so later changes to the passed map do not
        // reach this object; a null or empty map leaves it empty.
        mExtraParams = new HashMap<>();
        if (extraParams != null && !extraParams.isEmpty()) {
            mExtraParams.putAll(extraParams);
        }
    }

    /**
     * The row id is -1 here, the user id comes from the service type, and the extra params are
     * assembled by getExtraParams.
     */
    public RoleService(int roleId, DeviceRoleService deviceRoleService) {
        this(-1,
                getUserId(deviceRoleService.getRoleServiceType()),
                roleId,
                deviceRoleService.getRoleServiceId(),
                deviceRoleService.getCode(),
                deviceRoleService.getDescription(),
                deviceRoleService.getRoleServiceType(),
                deviceRoleService.getRoleServiceContentType(),
                deviceRoleService.isEnabled(),
                deviceRoleService.getValidFromDateEpochUTC(),
                deviceRoleService.getValidToDateEpochUTC(),
                getExtraParams(deviceRoleService));
    }

    public RoleService(final JSONObject jsonObject) {
        this._id = -1;
        // Missing keys fall back to optInt's 0 and optBoolean's false; code and description stay
        // null when absent because of the explicit null fallback.
        this.mRoleId = jsonObject.optInt(Key.ROLE_ID);
        this.mRoleServiceId = jsonObject.optInt(Key.ROLE_SERVICE_ID);
        this.mCode = jsonObject.optString(Key.CODE, null);
        this.mDescription = jsonObject.optString(Key.DESCRIPTION, null);
        // Only the first character of the stored string is kept; a missing or empty value becomes
        // char 0, which then goes through getUserId like any other type.
        this.mRoleServiceType = jsonObject.optString(Key.ROLE_SERVICE_TYPE).isEmpty() ? 0 : jsonObject.optString(Key.ROLE_SERVICE_TYPE).charAt(0);
        this.mRoleServiceContentType = jsonObject.optString(Key.ROLE_SERVICE_CONTENT_TYPE).isEmpty() ? 0 : jsonObject.optString(Key.ROLE_SERVICE_CONTENT_TYPE).charAt(0);
        this.mIsEnabled = jsonObject.optBoolean(Key.IS_ENABLED);
        // isNull is true both for an absent key and for a JSON null, so either gives a null bound
        // rather than 0.
        this.mValidFromEpochUTC = jsonObject.isNull(Key.VALID_FROM) ? null : jsonObject.optLong(Key.VALID_FROM);
        this.mValidToEpochUTC = jsonObject.isNull(Key.VALID_TO) ? null : jsonObject.optLong(Key.VALID_TO);
        // The user id is not read from the JSON, and toJSon does not write it; it is derived again
        // from the type, so a USER service takes whatever user id the preferences hold now.
        this.mUserId = getUserId(this.mRoleServiceType);
        this.mExtraParams = new HashMap<>();
        final JSONObject exportParamsJSONObject = jsonObject.optJSONObject(Key.EXTRA_PARAMS);
        if (exportParamsJSONObject != null) {
            for (final Iterator<String> keys = exportParamsJSONObject.keys(); keys.hasNext(); ) {
                final String key = keys.next();
                // Every value is stored in its optString form, so numbers or nested objects come
                // back as text.
                mExtraParams.put(key, exportParamsJSONObject.optString(key));
            }
        }
    }

    /**
     * Always adds key.visible and key.local.storage.only, and adds key.version and key.url only
     * when they are non-empty. It then merges the top-level entries of the extra-arguments JSON
     * text; these come last, so an argument with the same name as one of the earlier keys
     * overwrites it.
     */
    private static Map<String, String> getExtraParams(DeviceRoleService deviceRoleService) {
        Map<String, String> extraParams = new HashMap<>();
        String roleVersion = deviceRoleService.getRoleServiceVersion();
        if (!TextUtils.isEmpty(roleVersion)) {
            extraParams.put("key.version", roleVersion);
        }
        String url = deviceRoleService.getUrl();
        if (!TextUtils.isEmpty(url)) {
            extraParams.put("key.url", url);
        }
        extraParams.put("key.visible", String.valueOf(deviceRoleService.isVisible()));
        extraParams.put("key.local.storage.only", String.valueOf(deviceRoleService.isLocalStorageOnly()));
        String extraArgs = deviceRoleService.getExtraArguments();
        if (!TextUtils.isEmpty(extraArgs)) {
            try {
                JSONObject jsonExtraArgs = new JSONObject(extraArgs);
                Iterator<String> keys = jsonExtraArgs.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    extraParams.put(key, jsonExtraArgs.optString(key));
                }
            } catch (JSONException e) {
                LogUtils.d(LOG_TAG, e.toString());
            }
        }

        return extraParams;
    }

    // Device services map to -2, unknown types to -1
    private static int getUserId(char roleServiceType) {
        final RoleTypes byType = RoleTypes.byType(roleServiceType);
        if (byType != null) {
            switch (byType) {
                case USER:
                    return ApplicationPreferences.getInstance().getUserId();
                case DEVICE:
                    return -2;
            }
        }
        return -1;
    }

    public int get_Id() {
        return _id;
    }

    public int getUserId() {
        return mUserId;
    }

    public int getRoleServiceId() {
        return mRoleServiceId;
    }

    public String getCode() {
        return mCode;
    }

    public String getDescription() {
        return mDescription;
    }

    public char getRoleServiceType() {
        return mRoleServiceType;
    }

    public char getRoleServiceContentType() {
        return mRoleServiceContentType;
    }

    public boolean isEnabled() {
        return mIsEnabled;
    }

    public Long getValidFromEpochUTC() {
        return mValidFromEpochUTC;
    }

    public Long getValidToEpochUTC() {
        return mValidToEpochUTC;
    }

    /**
     * Returns the internal map itself, so changes made through it show up in this object and in
     * later toJSon and writeToParcel output.
     */
    public Map<String, String> getExtraParams() {
        return mExtraParams;
    }

    public int getRoleId() {
        return mRoleId;
    }

    /**
     * Both bounds are inclusive: with now = 1000, a window from 1000 to 1000 passes, while validTo
     * = 999 fails. A disabled service fails whatever its dates.
     */
    public boolean isValid() {
        long now = System.currentTimeMillis();
        return
                mIsEnabled &&
                        (mValidFromEpochUTC == null || mValidFromEpochUTC <= now) &&
                        (mValidToEpochUTC == null || mValidToEpochUTC >= now);

    }

    /**
     * Same window test as isValid, without the enabled flag.
     */
    public boolean isDateValid() {
        long now = System.currentTimeMillis();
        return
                (mValidFromEpochUTC == null || mValidFromEpochUTC <= now) &&
                        (mValidToEpochUTC == null || mValidToEpochUTC >= now);
    }

    /**
     * Writes only fields that the JSONObject constructor reads back. A null code, description or
     * date is left out so that it reads back as null. The extra params are always written, as an
     * empty object when there are none.
     */
    public JSONObject toJSon() {
        final JSONObject jsonObject = new JSONObject();

        putOpt(jsonObject, Key.ROLE_ID, mRoleId);
        putOpt(jsonObject, Key.ROLE_SERVICE_ID, mRoleServiceId);
        if (mCode != null) {
            putOpt(jsonObject, Key.CODE, mCode);
        }
        if (mDescription != null) {
            putOpt(jsonObject, Key.DESCRIPTION, mDescription);
        }

        putOpt(jsonObject, Key.ROLE_SERVICE_TYPE, mRoleServiceType);
        putOpt(jsonObject, Key.ROLE_SERVICE_CONTENT_TYPE, mRoleServiceContentType);
        putOpt(jsonObject, Key.IS_ENABLED, mIsEnabled);
        if (mValidFromEpochUTC != null) {
            putOpt(jsonObject, Key.VALID_FROM, mValidFromEpochUTC);
        }
        if (mValidToEpochUTC != null) {
            putOpt(jsonObject, Key.VALID_TO, mValidToEpochUTC);
        }
        final JSONObject exportParamsJSONObject = new JSONObject();
        for (final Map.Entry<String, String> entry : mExtraParams.entrySet()) {
            putOpt(exportParamsJSONObject, entry.getKey(), entry.getValue());
        }
        putOpt(jsonObject, Key.EXTRA_PARAMS, exportParamsJSONObject);

        return jsonObject;
    }

    /**
     * Wraps JSONObject.putOpt so a JSONException is printed rather than thrown; putOpt itself
     * skips a null key or value.
     */
    private void putOpt(final JSONObject src, final String key, final Object value) {
        try {
            src.putOpt(key, value);
        } catch (final JSONException ex) {
            LogUtils.printException(ex);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor exactly, because a Parcel carries
        // no field names.
        dest.writeInt(this._id);
        dest.writeInt(this.mUserId);
        dest.writeInt(this.mRoleId);
        dest.writeInt(this.mRoleServiceId);
        dest.writeString(this.mCode);
        dest.writeString(this.mDescription);
        // writeValue boxes the char as a Character, which the Parcel constructor unboxes after
        // readValue.
        dest.writeValue(this.mRoleServiceType);
        dest.writeValue(this.mRoleServiceContentType);
        dest.writeByte(this.mIsEnabled ? (byte) 1 : (byte) 0);
        // Each nullable Long is preceded by a flag byte: 0 means null, and 1 is followed by the
        // value, so the reader checks the flag before calling readLong.
        if (this.mValidFromEpochUTC == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.mValidFromEpochUTC);
        }
        if (this.mValidToEpochUTC == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.mValidToEpochUTC);
        }
        dest.writeSerializable(this.mExtraParams);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof RoleService)) {
            return false;
        }
        final RoleService other = (RoleService) obj;
        // Only identity and type fields take part in this comparison: _id, the enabled flag, the
        // dates and the extra params are ignored. A null code or description matches only null.
        return mRoleId == other.mRoleId
                && mRoleServiceId == other.mRoleServiceId
                && mUserId == other.mUserId
                && TextUtils.equals(mCode, other.mCode)
                && TextUtils.equals(mDescription, other.mDescription)
                && mRoleServiceType == other.mRoleServiceType
                && mRoleServiceContentType == other.mRoleServiceContentType;
    }

    @Override
    public int hashCode() {
        // Mixes exactly the fields that equals compares, so equal objects get equal hashes; the
        // chars add their code values.
        int result = mRoleId;
        result = 31 * result + mRoleServiceId;
        result = 31 * result + mUserId;
        result = 31 * result + (mCode != null ? mCode.hashCode() : 0);
        result = 31 * result + (mDescription != null ? mDescription.hashCode() : 0);
        result = 31 * result + mRoleServiceType;
        result = 31 * result + mRoleServiceContentType;
        return result;
    }

    protected RoleService(Parcel in) {
        this._id = in.readInt();
        this.mUserId = in.readInt();
        this.mRoleId = in.readInt();
        this.mRoleServiceId = in.readInt();
        this.mCode = in.readString();
        this.mDescription = in.readString();
        this.mRoleServiceType = (char) in.readValue(Character.class.getClassLoader());
        this.mRoleServiceContentType = (char) in.readValue(Character.class.getClassLoader());
        this.mIsEnabled = in.readByte() != 0;
        this.mValidFromEpochUTC = in.readByte() == 0 ? null : in.readLong();
        this.mValidToEpochUTC = in.readByte() == 0 ? null : in.readLong();
        // Reads back the HashMap written by writeSerializable; the unchecked cast depends on the
        // writer always writing that type.
        this.mExtraParams = (HashMap<String, String>) in.readSerializable();
    }

    /**
     * Short JSON field names shared by toJSon and the JSONObject constructor; renaming one makes
     * JSON written earlier read back with that field missing.
     */
    private static final class Key {
        static final String ROLE_ID = "a";
        static final String ROLE_SERVICE_ID = "b";
        static final String CODE = "c";
        static final String DESCRIPTION = "d";
        static final String ROLE_SERVICE_TYPE = "e";
        static final String ROLE_SERVICE_CONTENT_TYPE = "f";
        static final String IS_ENABLED = "g";
        static final String VALID_FROM = "h";
        static final String VALID_TO = "i";
        static final String EXTRA_PARAMS = "j";
    }

}
