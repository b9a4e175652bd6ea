/*
 * A fixed catalogue of the kinds of object a tracking device can be attached to. Each constant
 * carries a numeric id, a short code and a string resource for its display name. fromId and
 * fromCode turn stored or received values back into constants by scanning values(). getName and
 * toString resolve the resource into localized text, and getStringComparator orders constants by
 * that text. Ids and codes are plain data, so neither ordinal() nor declaration order can stand in
 * for them.
 */
package com.dornevan.enums;

import android.content.Context;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.R;

import java.util.Comparator;

public enum DeviceTrackedObjectTypeEnum {
    /**
     * Ids run from 0 to 61 with no gaps or repeats, and every code is unique, so fromId and
     * fromCode each match at most one constant. A new entry needs an unused id, an unused code and
     * a matching string resource.
     */
    Aircraft             (0 , "A"  , R.string.device_tracked_object_type_enum_name_a  ),
    Animal               (1 , "AN" , R.string.device_tracked_object_type_enum_name_an ),
    Appliance            (2 , "AP" , R.string.device_tracked_object_type_enum_name_ap ),
    Beacon               (3 , "BE" , R.string.device_tracked_object_type_enum_name_be ),
    Book                 (4 , "B"  , R.string.device_tracked_object_type_enum_name_b  ),
    Building             (5 , "BD" , R.string.device_tracked_object_type_enum_name_bd ),
    Breathalyzer         (6 , "BH" , R.string.device_tracked_object_type_enum_name_bh ),
    Bicycle              (7 , "BK" , R.string.device_tracked_object_type_enum_name_bk ),
    Backpack             (8 , "BP" , R.string.device_tracked_object_type_enum_name_bp ),
    Bracelet             (9 , "BR" , R.string.device_tracked_object_type_enum_name_br ),
    Battery              (10, "BT" , R.string.device_tracked_object_type_enum_name_bt ),
    Box                  (11, "BX" , R.string.device_tracked_object_type_enum_name_bx ),
    Computer             (12, "C"  , R.string.device_tracked_object_type_enum_name_c  ),
    Card                 (13, "CA" , R.string.device_tracked_object_type_enum_name_ca ),
    Clothes              (14, "CL" , R.string.device_tracked_object_type_enum_name_cl ),
    Console              (15, "CS" , R.string.device_tracked_object_type_enum_name_cs ),
    DVDPlayer            (16, "DP" , R.string.device_tracked_object_type_enum_name_dp ),
    /**
     * Employee is declared before ElectronicDevice but has id 18 against 17, so ordinal() and
     * getId() differ here: Employee.ordinal() is 17, while fromId(17) returns ElectronicDevice.
     */
    Employee             (18, "E"  , R.string.device_tracked_object_type_enum_name_e  ),
    ElectronicDevice     (17, "ED" , R.string.device_tracked_object_type_enum_name_ed ),
    Furniture            (19, "F"  , R.string.device_tracked_object_type_enum_name_f  ),
    FingerprintReader    (20, "FR" , R.string.device_tracked_object_type_enum_name_fr ),
    Generator            (21, "GN" , R.string.device_tracked_object_type_enum_name_gn ),
    Handbag              (22, "HB" , R.string.device_tracked_object_type_enum_name_hb ),
    Headphones           (23, "HP" , R.string.device_tracked_object_type_enum_name_hp ),
    IndustrialMachine    (24, "IM" , R.string.device_tracked_object_type_enum_name_im ),
    Keys                 (25, "KY" , R.string.device_tracked_object_type_enum_name_ky ),
    Land                 (26, "L"  , R.string.device_tracked_object_type_enum_name_l  ),
    LaptopComputer       (27, "LC" , R.string.device_tracked_object_type_enum_name_lc ),
    Motorcycle           (28, "M"  , R.string.device_tracked_object_type_enum_name_m  ),
    Machine              (29, "MC" , R.string.device_tracked_object_type_enum_name_mc ),
    Merchandise          (30, "ME" , R.string.device_tracked_object_type_enum_name_me ),
    Monitor              (31, "MN" , R.string.device_tracked_object_type_enum_name_mn ),
    MobilePhone          (32, "MP" , R.string.device_tracked_object_type_enum_name_mp ),
    MedicalReader        (33, "MR" , R.string.device_tracked_object_type_enum_name_mr ),
    Nas                  (34, "NS" , R.string.device_tracked_object_type_enum_name_ns ),
    Others               (35, "O"  , R.string.device_tracked_object_type_enum_name_o  ),
    Person               (36, "P"  , R.string.device_tracked_object_type_enum_name_p  ),
    PowerBank            (37, "PB" , R.string.device_tracked_object_type_enum_name_pb ),
    Printer              (38, "PR" , R.string.device_tracked_object_type_enum_name_pr ),
    RemoteCommand        (39, "RC" , R.string.device_tracked_object_type_enum_name_rc ),
    Router               (40, "RT" , R.string.device_tracked_object_type_enum_name_rt ),
    Ship                 (41, "S"  , R.string.device_tracked_object_type_enum_name_s  ),
    SmartWatch           (42, "S2" , R.string.device_tracked_object_type_enum_name_s2 ),
    SafeBox              (43, "SB" , R.string.device_tracked_object_type_enum_name_sb ),
    SoundColumn          (44, "SC" , R.string.device_tracked_object_type_enum_name_sc ),
    SolarPanel           (45, "SL" , R.string.device_tracked_object_type_enum_name_sl ),
    SmartPhone           (46, "SP" , R.string.device_tracked_object_type_enum_name_sp ),
    Stereo               (47, "SR" , R.string.device_tracked_object_type_enum_name_sr ),
    Suitcase             (48, "SS" , R.string.device_tracked_object_type_enum_name_ss ),
    Stationary           (49, "ST" , R.string.device_tracked_object_type_enum_name_st ),
    Software             (50, "SW" , R.string.device_tracked_object_type_enum_name_sw ),
    Train                (51, "T"  , R.string.device_tracked_object_type_enum_name_t  ),
    Tablet               (52, "TB" , R.string.device_tracked_object_type_enum_name_tb ),
    Tag                  (53, "TG" , R.string.device_tracked_object_type_enum_name_tg ),
    Tank                 (54, "TK" , R.string.device_tracked_object_type_enum_name_tk ),
    Telephone            (55, "TP" , R.string.device_tracked_object_type_enum_name_tp ),
    ToolsAndUtilities    (56, "TU" , R.string.device_tracked_object_type_enum_name_tu ),
    Television           (57, "TV" , R.string.device_tracked_object_type_enum_name_tv ),
    Vehicle              (58, "V"  , R.string.device_tracked_object_type_enum_name_v  ),
    WorkOfArt            (59, "WA" , R.string.device_tracked_object_type_enum_name_wa ),
    Wallet               (60, "WL" , R.string.device_tracked_object_type_enum_name_wl ),
    Wearable             (61, "WR" , R.string.device_tracked_object_type_enum_name_wr ),
    ;

    // ------------------------------------------------------------------------------------------
    // member attributes
    // ------------------------------------------------------------------------------------------
    private final int mId;
    /**
     * Short code that fromCode matches case-sensitively, so "BK" gives Bicycle while "bk" gives
     * null.
     */
    private final String mCode;
    /**
     * Holds a string resource id, not text, and it is resolved on each call through a Context, so
     * the name follows that context's locale.
     */
    private final int mNameRes;

    // ------------------------------------------------------------------------------------------
    // constructors
    // ------------------------------------------------------------------------------------------
    DeviceTrackedObjectTypeEnum(int id, String code, int nameRes)
    {
        mId = id;
        mCode = code;
        mNameRes = nameRes;
    }

    // ------------------------------------------------------------------------------------------
    // getters
    // ------------------------------------------------------------------------------------------
    public int getId()
    {
        return mId;
    }

    public int getNameRes() {
        return mNameRes;
    }

    public String getCode() {
        return mCode;
    }

    // ------------------------------------------------------------------------------------------
    // get
    // ------------------------------------------------------------------------------------------
    public String getName(Context context)
    {
        // Looks the name up on every call, so the result follows the given context's current
        // configuration rather than being cached on the constant.
        return context.getString(mNameRes);
    }

    // ------------------------------------------------------------------------------------------
    // lookup methods
    // ------------------------------------------------------------------------------------------
    public static DeviceTrackedObjectTypeEnum fromCode(String code)
    {
        // Stays null when nothing matches, so unknown codes give null rather than an exception. A
        // null code also gives null, since no constant's code is null and equals(null) is false.
        DeviceTrackedObjectTypeEnum result = null;
        // Linear scan over the array that values() returns; with 62 constants this is cheap.
        for (DeviceTrackedObjectTypeEnum t : DeviceTrackedObjectTypeEnum.values())
        {
            if (t.getCode().equals(code))
            {
                result = t;
                break;
            }
        }
        return result;
    }

    public static DeviceTrackedObjectTypeEnum fromId(int id)
    {
        // Returns null for any id outside 0 to 61, for example fromId(62) or fromId(-1).
        DeviceTrackedObjectTypeEnum result = null;
        for (DeviceTrackedObjectTypeEnum t : DeviceTrackedObjectTypeEnum.values())
        {
            if (t.getId() == id)
            {
                result = t;
                break;
            }
        }
        return result;
    }

    // ------------------------------------------------------------------------------------------
    // utility methods
    // ------------------------------------------------------------------------------------------
    public static Comparator<DeviceTrackedObjectTypeEnum> getStringComparator(Context context)
    {
        // Builds a new comparator holding the given context on each call; the context must stay
        // usable for as long as the comparator is.
        return new StringComparator(context);
    }

    // ------------------------------------------------------------------------------------------
    // api overriden methods
    // ------------------------------------------------------------------------------------------
    @Override
    public String toString() {
        // Returns the localized display name instead of the constant name, so string concatenation
        // and anything else that calls toString shows translated text. Use name() where the Java
        // identifier is needed, since valueOf matches name() and not this text. The context comes
        // from QuatenusBaseApplication.get().
        return getName(QuatenusBaseApplication.get());
    }

    // ------------------------------------------------------------------------------------------
    // inner classes
    // ------------------------------------------------------------------------------------------
    private static class StringComparator implements Comparator<DeviceTrackedObjectTypeEnum>
    {
        /**
         * Context used for every name lookup during comparisons.
         */
        private Context mContext;

        public StringComparator(Context context)
        {
            mContext = context;
        }

        @Override
        public int compare(DeviceTrackedObjectTypeEnum lhs, DeviceTrackedObjectTypeEnum rhs)
        {
            // Compares with String.compareTo, so ordering follows the UTF-16 code units of the
            // localized names: case-sensitive and not locale-aware. For example, a name starting
            // with a lowercase or accented letter sorts after every name starting with a plain
            // capital. Both names are resolved again on every comparison.
            return mContext.getString(lhs.getNameRes()).compareTo(mContext.getString(rhs.getNameRes()));
        }
    }
}
