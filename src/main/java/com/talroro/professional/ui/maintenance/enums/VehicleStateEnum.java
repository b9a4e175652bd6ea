/*
 * Maps each vehicle operational state to a numeric id, a color, notes and description string
 * resources, a code string and an icon drawable. The static lookups scan values() in declaration
 * order for a matching id. drawableResourceIdById falls back to UNDEFINED's icon when no id
 * matches, but byId returns null instead. all and byId wrap constants in VehicleState objects
 * built with a Context, so those objects are created where string resources can be resolved.
 */
package com.talroro.professional.ui.maintenance.enums;

import android.content.Context;
import android.graphics.Color;

import com.talroro.professional.dal.QuatenusVehicle;
import com.talroro.professional.dal.VehicleState;
import com.zenverio.R;

public enum VehicleStateEnum {
    /**
     * Ids run 0 to 9 in declaration order, and each code string equals its constant's name. Colors
     * are given either as android.graphics.Color constants or as raw int values.
     */
    UNDEFINED ( 0,  -6710887,        R.string.vehicle_state_undefined_notes,      R.string.vehicle_state_undefined_description,      "UNDEFINED",        R.drawable.ic_operational_state_undefined_solid),
    IN_USE    ( 1,  Color.BLUE,      R.string.vehicle_state_in_use_notes,         R.string.vehicle_state_in_use_description,         "IN_USE",           R.drawable.ic_operational_state_in_use_solid),
    AVAILABLE ( 2,  Color.GREEN,     R.string.vehicle_state_available_notes,      R.string.vehicle_state_available_description,      "AVAILABLE",        R.drawable.ic_operational_state_available_solid),
    PREVENTIVE_MNT (3, Color.YELLOW, R.string.vehicle_state_preventive_notes,     R.string.vehicle_state_preventive_description,     "PREVENTIVE_MNT",   R.drawable.ic_operational_state_preventive_solid),
    CORRECTIVE_MNT (4, -3355648,     R.string.vehicle_state_corrective_notes,     R.string.vehicle_state_corrective_description,     "CORRECTIVE_MNT",   R.drawable.ic_operational_state_corrective_solid),
    END_OF_LIVE    (5, Color.BLACK,  R.string.vehicle_state_end_of_live_notes,    R.string.vehicle_state_end_of_live_description,    "END_OF_LIVE",      R.drawable.ic_operational_state_end_of_live_solid),
    MALFUNCTION ( 6, -26368,         R.string.vehicle_state_malfunction_notes,    R.string.vehicle_state_malfunction_description,    "MALFUNCTION",      R.drawable.ic_operational_state_malfunction_solid),
    ACCIDENT ( 7,    Color.RED,       R.string.vehicle_state_accident_notes,       R.string.vehicle_state_accident_description,       "ACCIDENT",         R.drawable.ic_operational_state_accident_solid),
    OTHER ( 8,       -6724045,        R.string.vehicle_state_other_notes,          R.string.vehicle_state_other_description,          "OTHER",            R.drawable.ic_operational_state_other_solid),
    UNINSTALLED ( 9, -10092442,       R.string.vehicle_state_uninstalled_notes,    R.string.vehicle_state_uninstalled_description,    "UNINSTALLED",      R.drawable.ic_operational_state_uninstalled_solid);

    private final int mVehicleStateId;
    private final int mVehicleStateColor;
    private final int mNotesResourceId;
    private final int mDescriptionResourceId;
    private final int mDrawableResourceId;
    private final String mCode;

    /**
     * The argument order is id, color, notes, description, code, drawable, which differs from the
     * field order. Keep new constants in this argument order.
     */
    VehicleStateEnum(int vehicleState, int vehicleStateColor, int notessId, int descId, String code, int drawableId) {
        mVehicleStateId = vehicleState;
        mVehicleStateColor = vehicleStateColor;
        mNotesResourceId = notessId;
        mDescriptionResourceId = descId;
        mCode = code;
        mDrawableResourceId = drawableId;
    }

    public int id() {
        return mVehicleStateId;
    }

    public int color() {
        return mVehicleStateColor;
    }

    public String code() {
        return mCode;
    }

    /**
     * The text is resolved through the given context, so it follows that context's locale and
     * configuration.
     */
    public String description(Context context) {
        return context.getString(mDescriptionResourceId);
    }

    public String notes(Context context) {
        return context.getString(mNotesResourceId);
    }

    /**
     * Unmatched ids still get an icon. For example, an id of 42 matches no constant and returns
     * UNDEFINED's drawable.
     */
    public static int drawableResourceIdById(int id) {
        int resId = UNDEFINED.mDrawableResourceId;
        for(VehicleStateEnum item : VehicleStateEnum.values()) {
            if(item.mVehicleStateId == id) {
                resId = item.mDrawableResourceId;
                break;
            }
        }
        return resId;
    }

    /**
     * Builds one VehicleState per constant in declaration order, so index i holds the constant
     * with ordinal i, which here is also id i.
     */
    public static VehicleState[] all(Context context) {
        VehicleStateEnum[] values = VehicleStateEnum.values();
        VehicleState[] vehiclesStates = new VehicleState[values.length];
        for (int i = 0; i< vehiclesStates.length; i++) {
            vehiclesStates[i] = new VehicleState(context, values[i]);
        }
        return vehiclesStates;
    }

    /**
     * A null last state id gives null without calling byId. Any other value is unboxed and looked
     * up, and an unknown id also gives null.
     */
    public static VehicleState byQuatenusVehicle(Context context, QuatenusVehicle quatenusVehicle) {
        return quatenusVehicle.getLastVehicleStateId() == null ? null : byId(context, quatenusVehicle.getLastVehicleStateId());
    }

    /**
     * There is no fallback here, unlike drawableResourceIdById. An id outside 0 to 9 returns null,
     * so callers must handle null.
     */
    public static VehicleState byId(Context context, int vehicleStateId) {
        VehicleStateEnum vehicleStateEnum = null;
        for(VehicleStateEnum item : VehicleStateEnum.values()) {
            if(item.mVehicleStateId == vehicleStateId) {
                vehicleStateEnum = item;
                break;
            }
        }

        return vehicleStateEnum != null ? new VehicleState(context, vehicleStateEnum) : null;
    }
}
