/*
 * Holds one maintenance notice: which vehicle info option it belongs to, its event type, and a
 * string resource for its message. The message can take an optional numeric parameter. All fields
 * are final and set in the constructor. The text is resolved only when getEventMessage is called
 * with a Context, so it follows the current locale and resources at display time.
 */
package com.talroro.professional.ui.maintenance;

import android.content.Context;

import com.talroro.professional.ui.maintenance.enums.MaintenanceEventType;
import com.talroro.professional.ui.maintenance.enums.VehicleInfoOptionsEnum;

import java.util.Locale;

public class MaintenanceEvent {

    private final MaintenanceEventType mEventType;

    private final VehicleInfoOptionsEnum mVehicleInfoOptionsEnum;

    private final int mEventMessageResId;

    private final Long mEventMessageParam;

    public MaintenanceEvent(final VehicleInfoOptionsEnum vehicleInfoOptionsEnum,
                            final MaintenanceEventType eventType,
                            final int eventMessageResId) {
        // Delegates with a null parameter, so getEventMessage later returns the resource text
        // unformatted.
        this(vehicleInfoOptionsEnum, eventType, eventMessageResId, null);
    }

    public MaintenanceEvent(final VehicleInfoOptionsEnum vehicleInfoOptionsEnum,
                            final MaintenanceEventType eventType,
                            final int eventMessageResId,
                            final Long eventMessageParam) {
        mVehicleInfoOptionsEnum = vehicleInfoOptionsEnum;
        mEventType = eventType;
        mEventMessageResId = eventMessageResId;
        mEventMessageParam = eventMessageParam;
    }

    public VehicleInfoOptionsEnum getVehicleInfoOptionsEnum() {
        return mVehicleInfoOptionsEnum;
    }

    public MaintenanceEventType getEventType() {
        return mEventType;
    }

    /**
     * With a parameter, the resource is used as a format string. For example, "%d km left" with
     * 500 gives "500 km left". Without a parameter, the raw text is returned and any placeholder
     * in it stays as written.
     */
    public String getEventMessage(final Context context) {
        if (mEventMessageParam != null) {
            // Uses the default locale so that digits and separators match the device settings.
            return String.format(Locale.getDefault(), context.getString(mEventMessageResId), mEventMessageParam);
        } else {
            return context.getString(mEventMessageResId);
        }
    }
}
