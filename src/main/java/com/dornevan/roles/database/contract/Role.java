/*
 * Holds one role with its list of role services. It can be built from plain values, a web
 * DeviceRole, an existing Role with a new service list, a Parcel, or a compact JSON object. When
 * built from a web role or JSON, the user id comes from the role type: -2 for device roles, the
 * preference user id for user roles, and -1 otherwise. isValid and isDateValid test the optional
 * validity window against the current time. The Parcel and JSON forms rely on a fixed field order
 * and one-letter keys, so their readers and writers must change together.
 */
package com.dornevan.roles.database.contract;

import android.os.Parcel;
import android.os.Parcelable;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.roles.RoleActions;
import com.dornevan.roles.RoleTypes;
import com.dornevan.roles.web.dal.DeviceRole;
import com.dornevan.roles.web.dal.DeviceRoleService;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.QObjects;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Role implements Parcelable {
    /**
     * -1 for roles built without an id: the plain-value constructor lacking _id, DeviceRole and
     * JSON.
     */
    private final int _id;
    private final int mUserId;
    private final int mRoleId;
    private final String mCode, mDescription;
    private final boolean mIsEnabled;
    /**
     * Boxed so that null can mean an open end of the validity window.
     */
    private final Long mValidFromEpochUTC, mValidToEpochUTC;
    /**
     * Any char is stored, including 0 from JSON with the value missing.
     */
    private final char mRoleType, mAction;
    private final List<RoleService> mRoleServices;

    /**
     * The other constructors delegate here. The service list is copied into a new list, so later
     * changes to the caller's list do not reach this role, though the elements are shared. A null
     * or empty list gives an empty list.
     */
    public Role(final int _id,
                final int userId,
                final int roleId,
                final String code,
                final String description,
                final boolean isEnabled,
                final Long validFromEpochUTC,
                final Long validToEpochUTC,
                final char roleType,
                final List<RoleService> roleServices,
                final char action) {
        this._id = _id;
        mUserId = userId;
        mRoleId = roleId;
        mCode = code;
        mDescription = description;
        mIsEnabled = isEnabled;
        mValidFromEpochUTC = validFromEpochUTC;
        mValidToEpochUTC = validToEpochUTC;
        mRoleType = roleType;
        mRoleServices = new ArrayList<>();

        if (roleServices != null && !roleServices.isEmpty()) {
            mRoleServices.addAll(roleServices);
        }
        mAction = action;
    }

    /**
     * Same as the main constructor, with the action set to INSERT ('I').
     */
    public Role(final int _id,
                final int userId,
                final int roleId,
                final String code,
                final String description,
                final boolean isEnabled,
                final Long validFromEpochUTC,
                final Long validToEpochUTC,
                final char roleType,
                final List<RoleService> roleServices) {
        this(_id,
                userId,
                roleId,
                code,
                description,
                isEnabled,
                validFromEpochUTC,
                validToEpochUTC,
                roleType,
                roleServices,
                RoleActions.INSERT.getType());
    }

    /**
     * Builds an unsaved role with _id -1 and action INSERT.
     */
    public Role(final int userId,
                final int roleId,
                final String code,
                final String description,
                final boolean isEnabled,
                final Long validFromEpochUTC,
                final Long validToEpochUTC,
                final char roleType,
                final List<RoleService> roleServices) {
        this(-1,
                userId,
                roleId,
                code,
                description,
                isEnabled,
                validFromEpochUTC,
                validToEpochUTC,
                roleType,
                roleServices,
                RoleActions.INSERT.getType());
    }

    /**
     * Example: 'D' gives -2, and 'U' gives the user id from ApplicationPreferences. Any other
     * letter, including 0, gives -1 because byType returns null.
     */
    private static int getUserId(final char roleType) {
        int userId = -1;
        RoleTypes type = RoleTypes.byType(roleType);

        if (type != null) {
            switch (type) {
                case DEVICE: {
                    userId = -2;
                    break;
                }
                case USER: {
                    userId = ApplicationPreferences.getInstance().getUserId();
                    break;
                }
            }
        }
        return userId;
    }

    /**
     * The user id is derived from the web role's type, not read from it. Services are converted by
     * fromDeviceRole using this role's id.
     */
    public Role(final DeviceRole deviceRole) {
        this(-1,
                getUserId(deviceRole.getRoleType()),
                deviceRole.getRoleId(),
                deviceRole.getCode(),
                deviceRole.getDescription(),
                deviceRole.isEnabled(),
                deviceRole.getValidFromDateEpochUTC(),
                deviceRole.getValidToDateEpochUTC(),
                deviceRole.getRoleType(),
                fromDeviceRole(deviceRole),
                deviceRole.getRoleAction());
    }

    /**
     * Keeps every field of the existing role, including _id and action, but swaps in the given
     * service list.
     */
    public Role(final Role deviceRole, final List<RoleService> deviceRoleServices) {
        this(deviceRole.get_Id(),
                deviceRole.getUserId(),
                deviceRole.getRoleId(),
                deviceRole.getCode(),
                deviceRole.getDescription(),
                deviceRole.isEnabled(),
                deviceRole.getValidFromEpochUTC(),
                deviceRole.getValidToEpochUTC(),
                deviceRole.getRoleType(),
                deviceRoleServices,
                deviceRole.getAction());
    }

    /**
     * Each web service is wrapped with the parent role id. A null list from getDeviceRoleServices
     * would throw NullPointerException in this loop.
     */
    private static List<RoleService> fromDeviceRole(final DeviceRole deviceRole) {
        final List<RoleService> roleServices = new ArrayList<>();

        for (final DeviceRoleService roleService : deviceRole.getDeviceRoleServices()) {
            RoleService role = new RoleService(deviceRole.getRoleId(), roleService);
            roleServices.add(role);
        }
        return roleServices;
    }

    public int get_Id() {
        return _id;
    }

    public int getRoleId() {
        return mRoleId;
    }

    public String getCode() {
        return mCode;
    }

    public String getDescription() {
        return mDescription;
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

    public char getRoleType() {
        return mRoleType;
    }

    /**
     * Returns the internal list itself, so changes by the caller alter this role. It is null only
     * after the Parcel constructor reads a zero flag.
     */
    public List<RoleService> getRoleServices() {
        return mRoleServices;
    }

    public char getAction() {
        return mAction;
    }

    public int getUserId() {
        return mUserId;
    }

    /**
     * Bounds are inclusive and a null bound is open. Example: from 1000, to 2000 and enabled gives
     * true at now 2000, but false at 2001.
     */
    public boolean isValid() {
        final long now = System.currentTimeMillis();

        return mIsEnabled &&
                (mValidFromEpochUTC == null || mValidFromEpochUTC <= now) &&
                (mValidToEpochUTC == null || mValidToEpochUTC >= now);
    }

    /**
     * The same window test as isValid, ignoring the enabled flag.
     */
    public boolean isDateValid() {
        final long now = System.currentTimeMillis();

        return (mValidFromEpochUTC == null || mValidFromEpochUTC <= now) &&
                (mValidToEpochUTC == null || mValidToEpochUTC >= now);
    }

    /**
     * Equality ignores _id, the enabled flag, the dates and the services, so the same role loaded
     * twice compares equal. A null code or description matches only null.
     */
    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof Role)) {
            return false;
        }
        final Role role = (Role) o;

        return mRoleId == role.mRoleId &&
                mUserId == role.mUserId &&
                QObjects.equals(mCode, role.mCode) &&
                QObjects.equals(mDescription, role.mDescription) &&
                mRoleType == role.mRoleType &&
                mAction == role.mAction;
    }

    /**
     * Uses exactly the fields compared in equals, so equal roles hash equally; the chars add their
     * code values.
     */
    @Override
    public int hashCode() {
        int result = mRoleId;
        result = 31 * result + mUserId;
        result = 31 * result + (mCode != null ? mCode.hashCode() : 0);
        result = 31 * result + (mDescription != null ? mDescription.hashCode() : 0);
        result = 31 * result + mRoleType;
        result = 31 * result + mAction;
        return result;
    }

    //region Parcelable members
    protected Role(Parcel in) {
        // Reads fields in exactly the order writeToParcel writes them. Each nullable Long follows
        // a presence byte, where 0 means null.
        _id = in.readInt();
        mUserId = in.readInt();
        mRoleId = in.readInt();
        mCode = in.readString();
        mDescription = in.readString();
        mIsEnabled = in.readByte() != 0;
        if (in.readByte() == 0) {
            mValidFromEpochUTC = null;
        } else {
            mValidFromEpochUTC = in.readLong();
        }
        if (in.readByte() == 0) {
            mValidToEpochUTC = null;
        } else {
            mValidToEpochUTC = in.readLong();
        }
        // The char was written with writeValue, so it returns boxed as a Character and is unboxed
        // here.
        mRoleType = (Character) in.readValue(char.class.getClassLoader());
        // Only flag 0x01 means a list follows; any other byte leaves the services null.
        if (in.readByte() == 0x01) {
            mRoleServices = new ArrayList<>();
            in.readList(mRoleServices, RoleService.class.getClassLoader());
        } else {
            mRoleServices = null;
        }
        mAction = (Character) in.readValue(char.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor field by field.
        dest.writeInt(_id);
        dest.writeInt(mUserId);
        dest.writeInt(mRoleId);
        dest.writeString(mCode);
        dest.writeString(mDescription);
        dest.writeByte((byte) (mIsEnabled ? 0x01 : 0x00));
        if (mValidFromEpochUTC == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(mValidFromEpochUTC);
        }
        if (mValidToEpochUTC == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(mValidToEpochUTC);
        }
        dest.writeValue(mRoleType);
        if (mRoleServices == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(mRoleServices);
        }
        dest.writeValue(mAction);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Role> CREATOR = new Creator<Role>() {
        @Override
        public Role createFromParcel(Parcel in) {
            return new Role(in);
        }

        @Override
        public Role[] newArray(int size) {
            return new Role[size];
        }
    };
    //endregion

    //region JSon
    public Role(JSONObject res) {
        // Reads the one-letter keys from Key. A missing role id or enabled flag gives 0 or false,
        // and a missing code or description gives null.
        _id = -1;
        mRoleId = res.optInt(Key.ROLE_ID);
        mCode = res.optString(Key.CODE, null);
        mDescription = res.optString(Key.DESCRIPTION, null);
        mIsEnabled = res.optBoolean(Key.IS_ENABLED);
        // isNull is true for both an absent key and JSON null, so either gives an open bound.
        mValidFromEpochUTC = res.isNull(Key.VALID_FROM) ? null : res.optLong(Key.VALID_FROM);
        mValidToEpochUTC = res.isNull(Key.VALID_TO) ? null : res.optLong(Key.VALID_TO);
        // Takes the first char of the string, and an absent or empty value gives char 0. Example:
        // "USER" gives 'U'.
        mRoleType = res.optString(Key.ROLE_TYPE).isEmpty() ? 0 : res.optString(Key.ROLE_TYPE).charAt(0);
        mAction = res.optString(Key.ACTION).isEmpty() ? 0 : res.optString(Key.ACTION).charAt(0);
        // This must come after mRoleType, because the user id is derived from it.
        mUserId = getUserId(mRoleType);

        mRoleServices = new ArrayList<>();
        JSONArray rServices = res.optJSONArray(Key.ROLE_SERVICES);
        if (rServices != null) {
            for (int i = 0, l = rServices.length(); i < l; i++) {
                // A bad entry is logged and skipped, so the remaining services still load.
                try {
                    JSONObject srv = rServices.getJSONObject(i);
                    mRoleServices.add(new RoleService(srv));
                } catch (JSONException e) {
                    LogUtils.printException(e);
                }
            }
        }
    }

    /**
     * Null code, description and dates are left out, and the JSON constructor reads them back as
     * null.
     */
    public JSONObject toJSon() {
        JSONObject res = new JSONObject();

        putOpt(res, Key.ROLE_ID, mRoleId);
        if (mCode != null) {
            putOpt(res, Key.CODE, mCode);
        }
        if (mDescription != null) {
            putOpt(res, Key.DESCRIPTION, mDescription);
        }
        putOpt(res, Key.IS_ENABLED, mIsEnabled);
        if (mValidFromEpochUTC != null) {
            putOpt(res, Key.VALID_FROM, mValidFromEpochUTC);
        }
        if (mValidToEpochUTC != null) {
            putOpt(res, Key.VALID_TO, mValidToEpochUTC);
        }
        // Char 0 is written as a one-character string, not an empty one, so it still reads back as
        // char 0.
        putOpt(res, Key.ROLE_TYPE, String.valueOf(mRoleType));
        putOpt(res, Key.ACTION, String.valueOf(mAction));

        JSONArray rServices = new JSONArray();
        // Services are always written, as an empty array when there are none.
        for (RoleService rSrv : mRoleServices) {
            rServices.put(rSrv.toJSon());
        }
        putOpt(res, Key.ROLE_SERVICES, rServices);

        return res;
    }

    /**
     * JSONObject.putOpt skips a null value; a JSONException is logged rather than thrown, leaving
     * the key unset.
     */
    private void putOpt(JSONObject target, String key, Object value) {
        try {
            target.putOpt(key, value);
        } catch (JSONException e) {
            LogUtils.printException(e);
        }
    }

    /**
     * Both JSON directions use these keys; renaming one stops JSON written with the old key from
     * being read.
     */
    private static final class Key {
        static final String ROLE_ID = "a",
                CODE = "b",
                DESCRIPTION = "c",
                IS_ENABLED = "d",
                VALID_FROM = "e",
                VALID_TO = "f",
                ROLE_TYPE = "g",
                ACTION = "h",
                ROLE_SERVICES = "i";
    }
    //endregion
}
