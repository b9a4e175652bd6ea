// Stand-in for the fleet server: the end points of the maintenance, trips, driver state, follow-me and lock part.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Vehicle maintenance (the vehicles with their maintenance data, the maintenance, operational state
 * and odometer/drive time writes, and their histories), the trips of the journal (read, and marked
 * professional or personal with notes), the driver states (configuration, macro states, last state
 * of users, new state), the follow-me link and the vehicle lock (status, lock and unlock with the
 * user's PIN). Store sections: "maintenanceVehicles", "maintenanceHistory", "vehicleStateHistory",
 * "deviceStatisticResets", "journalTrips", "userMacroStates", "userStateConfigurations",
 * "lastUserStates", "followMe", "followMeTokens", "deviceLocks".
 */
class ActionsEndpoints implements FleetHandler.Part {

    /** The short column names of a vehicle row (GetVehiclesShortForMobileApplication), by the long ones. */
    private static final Map<String, String> VEHICLE_COLUMNS = new LinkedHashMap<>();

    static {
        String[] columns = {"VehicleId", "a", "DeviceId", "b", "Code", "d", "Description", "e", "ShortDescription", "f",
                "CompanyId", "g", "IsEnabled", "h", "TotalJournalNavigationDistance", "i", "TotalJournalElapsedTime", "j",
                "DeviceStatisticDateAsEpochUTC", "k", "DeviceStatisticDateAsEpoch", "l",
                "InspectionLastDateAsEpochUTC", "m", "InspectionLastDateAsEpoch", "n",
                "InspectionNextDateAsEpochUTC", "o", "InspectionNextDateAsEpoch", "p", "InspectionPeriod", "q",
                "TireMaintenanceLastDateAsEpochUTC", "r", "TireMaintenanceLastDateAsEpoch", "s",
                "TireMaintenanceNextDateAsEpochUTC", "t", "TireMaintenanceNextDateAsEpoch", "u",
                "TireMaintenanceLastMileage", "v", "TireMaintenanceNextMileage", "w",
                "OilMaintenanceLastDateAsEpochUTC", "x", "OilMaintenanceLastDateAsEpoch", "y",
                "OilMaintenanceNextDateAsEpochUTC", "z", "OilMaintenanceNextDateAsEpoch", "aa",
                "OilMaintenanceLastMileage", "ab", "OilMaintenanceNextMileage", "ac", "PeriodicOilMaintenanceMileage", "ad",
                "MaintenanceLastDateAsEpochUTC", "ae", "MaintenanceLastDateAsEpoch", "af",
                "MaintenanceNextDateAsEpochUTC", "ag", "MaintenanceNextDateAsEpoch", "ah",
                "MaintenanceLastMileage", "ai", "MaintenanceNextMileage", "aj", "MaintenanceLastHours", "ak",
                "MaintenanceNextHours", "al", "PeriodicMaintenanceMileage", "am", "PeriodicMaintenancePeriod", "an",
                "PeriodicMaintenanceHours", "ao", "LastVehicleStateId", "ap", "LastVehicleStateDateEpochUTC", "aq",
                "LastVehicleStateDateEpoch", "ar", "LastVehicleStateNotes", "as"};
        for (int i = 0; i < columns.length; i += 2) {
            VEHICLE_COLUMNS.put(columns[i], columns[i + 1]);
        }
    }

    /** The maintenance columns a vehicle maintenance write may carry. */
    private static final List<String> MAINTENANCE_COLUMNS = Arrays.asList("InspectionLastDateAsEpochUTC",
            "InspectionNextDateAsEpochUTC", "InspectionPeriod", "TireMaintenanceLastDateAsEpochUTC",
            "TireMaintenanceNextDateAsEpochUTC", "TireMaintenanceLastMileage", "TireMaintenanceNextMileage",
            "OilMaintenanceLastDateAsEpochUTC", "OilMaintenanceNextDateAsEpochUTC", "OilMaintenanceLastMileage",
            "OilMaintenanceNextMileage", "PeriodicOilMaintenanceMileage", "MaintenanceLastDateAsEpochUTC",
            "MaintenanceNextDateAsEpochUTC", "MaintenanceLastMileage", "MaintenanceNextMileage", "MaintenanceLastHours",
            "MaintenanceNextHours", "PeriodicMaintenanceMileage", "PeriodicMaintenancePeriod", "PeriodicMaintenanceHours");

    /** The short column names of an operational state history row, by the long ones. */
    private static final String[] STATE_HISTORY_COLUMNS = {"VehicleStateHistoryId", "a", "VehicleId", "b",
            "VehicleStateId", "c", "Notes", "d", "ApplicationName", "f", "InsertedUserName", "g",
            "InsertedDateAsEpoch", "h", "InsertedDateAsEpochUTC", "i", "VehicleStateDateAsEpoch", "m",
            "VehicleStateDateAsEpochUTC", "n", "IsCurrentVehicleState", "o"};

    @Override
    public FleetHandler.Answer answer(FleetHandler handler, Store store, String path, String action, Map<String, String> query, String body) {
        switch (path) {
            // ---- maintenance ----
            case FleetHandler.BASE + "srvgtifleetget.svc/getvehiclesshortformobileapplication":
                return handler.get(query, user -> vehicles(store, user, query));
            case FleetHandler.BASE + "srvgtifleetget.svc/getvehiclegenerichistory":
                return handler.get(query, user -> maintenanceHistory(store, query));
            case FleetHandler.BASE + "srvgtifleetget.svc/getvehiclestateshistoryformobileapplication":
                return handler.get(query, user -> stateHistory(store, query));
            case FleetHandler.BASE + "srvgtifleetset.svc/soap":
                switch (action) {
                    case "setvehiclemaintenance":
                        return handler.soapWithUser("SetVehicleMaintenance", body, user -> setMaintenance(store, user, body));
                    case "setvehiclestate":
                        return handler.soapWithUser("SetVehicleState", body, user -> setVehicleState(store, user, body));
                    default:
                        return null;
                }
            case FleetHandler.BASE + "srvcommunicationsget.svc/getdevicestatisticsfordevice":
                return handler.get(query, user -> statisticResets(store, query));
            case FleetHandler.BASE + "srvcommunicationsset.svc/soap":
                return action.equals("setdevicestatisticsreset")
                        ? handler.soapWithUser("SetDeviceStatisticsReset", body, user -> resetStatistic(store, user, body)) : null;
            // ---- trips ----
            case FleetHandler.BASE + "srvlocationget.svc/getjournalauthorizations":
                return handler.get(query, user -> journal(store, query));
            case FleetHandler.BASE + "srvlocationset.svc/setdevicejournalauthorizationtype":
                return handler.get(query, user -> setJournalType(store, user, query));
            // ---- driver states ----
            case FleetHandler.BASE + "srvuserstatesget.svc/getstatesconfigurations":
                return handler.get(query, user -> stateConfigurations(store, user));
            case FleetHandler.BASE + "srvuserstatesget.svc/getusermacrostates":
                return handler.get(query, user -> macroStates(store));
            case FleetHandler.BASE + "srvconfigurationsget.svc/getlastuserstatesbyuserids":
                return handler.get(query, user -> lastUserStates(store, query));
            case FleetHandler.BASE + "srvuserstatesset.svc/soap":
                return action.equals("setuserstate")
                        ? handler.soapWithUser("SetUserState", body, user -> setUserState(store, user, body)) : null;
            // ---- follow-me ----
            case FleetHandler.BASE + "srvfollowmeset.svc/getfollowmetoken":
                return handler.get(query, user -> followMe(store, user, query));
            // ---- lock ----
            case FleetHandler.BASE + "srvcommunicationsget.svc/lockingdevicestatus":
                return handler.get(query, user -> "<DeviceLockingStatus>"
                        + FleetHandler.fields(lockOf(store, FleetHandler.intParam(query.get("deviceId"), -1)))
                        + "</DeviceLockingStatus>");
            case FleetHandler.BASE + "srvcommunicationsset.svc/lockdevice":
                return handler.get(query, user -> lock(store, user, query, true));
            case FleetHandler.BASE + "srvcommunicationsset.svc/unlockdevice":
                return handler.get(query, user -> lock(store, user, query, false));
            default:
                return null;
        }
    }

    // ---- maintenance ----

    /** The enabled vehicles of the company (or the one of deviceIds) with their device data and maintenance data. */
    private static String vehicles(Store store, JsonObject user, Map<String, String> query) {
        int company = FleetHandler.intParam(query.get("companyId"), user.get("CompanyId").getAsInt());
        int onlyDevice = FleetHandler.intParam(query.get("deviceIds"), -1);
        StringBuilder sb = new StringBuilder("<ArrayOfVehicleShortForMobileApplication>");
        for (JsonObject vehicle : store.list("maintenanceVehicles")) {
            JsonObject device = byInt(store.list("devices"), "DeviceId", vehicle.get("DeviceId").getAsInt());
            if (device == null || device.get("CompanyId").getAsInt() != company || !device.get("IsEnabled").getAsBoolean()
                    || (onlyDevice != -1 && device.get("DeviceId").getAsInt() != onlyDevice)) {
                continue;
            }
            JsonObject row = new JsonObject();
            for (String key : Arrays.asList("Code", "ShortDescription", "CompanyId", "IsEnabled")) {
                row.add(key, device.get(key));
            }
            row.add("Description", device.get("DeviceDescription"));
            for (String key : vehicle.keySet()) {
                row.add(key, vehicle.get(key));
                // a date goes in UTC and in the user's time zone (the stand-in's users are on UTC)
                if (key.endsWith("UTC")) {
                    row.add(key.substring(0, key.length() - 3), vehicle.get(key));
                }
            }
            sb.append("<VehicleShortForMobileApplication>");
            for (Map.Entry<String, String> column : VEHICLE_COLUMNS.entrySet()) {
                JsonElement value = row.get(column.getKey());
                if (value != null && value.isJsonPrimitive()) {
                    sb.append('<').append(column.getValue()).append('>').append(FleetHandler.escape(value.getAsString()))
                            .append("</").append(column.getValue()).append('>');
                }
            }
            sb.append("</VehicleShortForMobileApplication>");
        }
        return sb.append("</ArrayOfVehicleShortForMobileApplication>").toString();
    }

    /**
     * Stores the maintenance columns the write carries (an empty one clears the column) and adds a
     * history record of each.
     */
    private static String setMaintenance(Store store, JsonObject user, String body) {
        int vehicleId = FleetHandler.intParam(FleetHandler.element(body, "VehicleId"), -1);
        JsonObject vehicle = byInt(store.list("maintenanceVehicles"), "VehicleId", vehicleId);
        if (vehicle == null) {
            return "<SetStatus>Failure</SetStatus><QuatenusCode>1</QuatenusCode><Details>Unknown vehicle</Details>";
        }
        long now = System.currentTimeMillis() / 1000;
        JsonObject changes = new JsonObject();
        changes.addProperty("VehicleId", vehicleId);
        for (String column : MAINTENANCE_COLUMNS) {
            if (!Pattern.compile("<(?:[\\w.-]+:)?" + column + "[\\s/>]").matcher(body).find()) {
                continue;
            }
            String value = FleetHandler.element(body, column);
            changes.add(column, value == null ? JsonNull.INSTANCE : number(value));
            JsonObject history = new JsonObject();
            history.addProperty("HistoryId", store.list("maintenanceHistory").size() + 1);
            history.addProperty("VehicleId", vehicleId);
            history.addProperty("ColumnName", column.replace("AsEpochUTC", ""));
            history.addProperty("Value", value == null ? "" : column.endsWith("AsEpochUTC") ? date(Long.parseLong(value)) : value);
            history.addProperty("ActionDateAsEpochUTC", now);
            history.addProperty("ActionType", "U");
            history.addProperty("ActionUser", user.get("Name").getAsString());
            store.put("maintenanceHistory", history, "HistoryId");
        }
        store.put("maintenanceVehicles", changes, "VehicleId");
        return "<SetStatus>Success</SetStatus><QuatenusCode>100</QuatenusCode><VehicleId>" + vehicleId + "</VehicleId>";
    }

    /** The changes of one column of a vehicle, as VehicleGenericHistory records. */
    private static String maintenanceHistory(Store store, Map<String, String> query) {
        int vehicleId = FleetHandler.intParam(query.get("vehicleId"), -1);
        String column = query.getOrDefault("columnName", "");
        StringBuilder sb = new StringBuilder("<ArrayOfVehicleGenericHistory>");
        for (JsonObject history : store.list("maintenanceHistory")) {
            if (history.get("VehicleId").getAsInt() == vehicleId && history.get("ColumnName").getAsString().equals(column)) {
                sb.append("<VehicleGenericHistory>").append(FleetHandler.fields(history, "ActionDateAsEpochUTC", "ActionType",
                        "ActionUser", "Value")).append("</VehicleGenericHistory>");
            }
        }
        return sb.append("</ArrayOfVehicleGenericHistory>").toString();
    }

    /** Sets the vehicle's operational state (with its date and notes) and adds it to the state history. */
    private static String setVehicleState(Store store, JsonObject user, String body) {
        int vehicleId = FleetHandler.intParam(FleetHandler.element(body, "VehicleId"), -1);
        if (byInt(store.list("maintenanceVehicles"), "VehicleId", vehicleId) == null) {
            return "<SetStatus>Failure</SetStatus><QuatenusCode>1</QuatenusCode><Details>Unknown vehicle</Details>";
        }
        String date = FleetHandler.element(body, "VehicleStateDateAsEpochUTC");
        String notes = FleetHandler.element(body, "Notes");
        JsonObject vehicle = new JsonObject();
        vehicle.addProperty("VehicleId", vehicleId);
        vehicle.add("LastVehicleStateId", number(FleetHandler.element(body, "VehicleStateId")));
        vehicle.add("LastVehicleStateDateEpochUTC", number(date));
        vehicle.addProperty("LastVehicleStateNotes", notes == null ? "" : notes);
        store.put("maintenanceVehicles", vehicle, "VehicleId");

        int historyId = store.list("vehicleStateHistory").size() + 1;
        JsonObject history = new JsonObject();
        history.addProperty("VehicleStateHistoryId", historyId);
        history.addProperty("VehicleId", vehicleId);
        history.add("VehicleStateId", vehicle.get("LastVehicleStateId"));
        history.addProperty("Notes", notes == null ? "" : notes);
        history.addProperty("ApplicationName", String.valueOf(FleetHandler.element(body, "ApplicationName")));
        history.addProperty("InsertedUserName", user.get("Name").getAsString());
        history.addProperty("InsertedDateAsEpochUTC", System.currentTimeMillis() / 1000);
        history.add("VehicleStateDateAsEpochUTC", vehicle.get("LastVehicleStateDateEpochUTC"));
        store.put("vehicleStateHistory", history, "VehicleStateHistoryId");
        return "<SetStatus>Success</SetStatus><QuatenusCode>100</QuatenusCode><VehicleStateHistoryId>" + historyId
                + "</VehicleStateHistoryId>";
    }

    /** The operational states a vehicle had, the last one marked current. */
    private static String stateHistory(Store store, Map<String, String> query) {
        int vehicleId = FleetHandler.intParam(query.get("vehicleId"), -1);
        StringBuilder sb = new StringBuilder("<ArrayOfVehicleStateHistoryForMobileApplication>");
        List<JsonObject> all = store.list("vehicleStateHistory");
        int last = -1;
        for (JsonObject history : all) {
            if (history.get("VehicleId").getAsInt() == vehicleId) {
                last = history.get("VehicleStateHistoryId").getAsInt();
            }
        }
        for (JsonObject history : all) {
            if (history.get("VehicleId").getAsInt() != vehicleId) {
                continue;
            }
            history.addProperty("IsCurrentVehicleState", history.get("VehicleStateHistoryId").getAsInt() == last);
            history.add("InsertedDateAsEpoch", history.get("InsertedDateAsEpochUTC"));
            history.add("VehicleStateDateAsEpoch", history.get("VehicleStateDateAsEpochUTC"));
            sb.append("<VehicleStateHistoryForMobileApplication>");
            for (int i = 0; i < STATE_HISTORY_COLUMNS.length; i += 2) {
                JsonElement value = history.get(STATE_HISTORY_COLUMNS[i]);
                if (value != null && value.isJsonPrimitive()) {
                    sb.append('<').append(STATE_HISTORY_COLUMNS[i + 1]).append('>').append(FleetHandler.escape(value.getAsString()))
                            .append("</").append(STATE_HISTORY_COLUMNS[i + 1]).append('>');
                }
            }
            sb.append("</VehicleStateHistoryForMobileApplication>");
        }
        return sb.append("</ArrayOfVehicleStateHistoryForMobileApplication>").toString();
    }

    /** Sets the device's odometer or drive time from a date on (the vehicle row shows it) and keeps the reset. */
    private static String resetStatistic(Store store, JsonObject user, String body) {
        int deviceId = FleetHandler.intParam(FleetHandler.element(body, "DeviceId"), -1);
        JsonObject vehicle = byInt(store.list("maintenanceVehicles"), "DeviceId", deviceId);
        String column = FleetHandler.element(body, "TotalJournalNavigationDistance") != null ? "TotalJournalNavigationDistance"
                : FleetHandler.element(body, "TotalJournalElapsedTime") != null ? "TotalJournalElapsedTime" : null;
        if (vehicle == null || column == null) {
            return "<SetStatus>Failure</SetStatus><QuatenusCode>1</QuatenusCode><Details>Nothing to reset</Details>";
        }
        String value = FleetHandler.element(body, column);
        JsonElement date = number(FleetHandler.element(body, "DeviceStatisticResetDateAsEpochUtc"));
        JsonObject changes = new JsonObject();
        changes.add("VehicleId", vehicle.get("VehicleId"));
        changes.add(column, number(column.equals("TotalJournalNavigationDistance") ? String.valueOf(Math.round(Double.parseDouble(value))) : value));
        changes.add("DeviceStatisticDateAsEpochUTC", date);
        store.put("maintenanceVehicles", changes, "VehicleId");

        int resetId = store.list("deviceStatisticResets").size() + 1;
        JsonObject reset = new JsonObject();
        reset.addProperty("DeviceStatisticsResetId", resetId);
        reset.addProperty("DeviceId", deviceId);
        reset.addProperty("ColumnName", column);
        reset.addProperty("ColumnFriendlyName", column);
        reset.addProperty("Value", value);
        reset.add("DeviceStatisticsResetDateAsEpochUTC", date);
        reset.addProperty("InsertedDateAsEpochUTC", System.currentTimeMillis() / 1000);
        reset.addProperty("IsTimeSpan", column.equals("TotalJournalElapsedTime"));
        reset.addProperty("ResetAll", false);
        store.put("deviceStatisticResets", reset, "DeviceStatisticsResetId");
        return "<SetStatus>Success</SetStatus><QuatenusCode>100</QuatenusCode><DeviceStatisticResetId>" + resetId
                + "</DeviceStatisticResetId>";
    }

    /** The resets of a device's statistics (of one column when columnsFilter names it). */
    private static String statisticResets(Store store, Map<String, String> query) {
        int deviceId = FleetHandler.intParam(query.get("deviceIds"), -1);
        String column = query.get("columnsFilter");
        StringBuilder sb = new StringBuilder("<ArrayOfDeviceStatisticResets>");
        for (JsonObject reset : store.list("deviceStatisticResets")) {
            if (reset.get("DeviceId").getAsInt() == deviceId && (column == null || column.isEmpty()
                    || reset.get("ColumnName").getAsString().equals(column))) {
                // The local insert time is the UTC value copied unchanged, on the same UTC-users
                // rule as the vehicle rows.
                reset.add("InsertedDateAsEpoch", reset.get("InsertedDateAsEpochUTC"));
                sb.append("<DeviceStatisticResets>").append(FleetHandler.fields(reset)).append("</DeviceStatisticResets>");
            }
        }
        return sb.append("</ArrayOfDeviceStatisticResets>").toString();
    }

    // ---- trips ----

    /** The device's trips on the day asked (startDate "yyyy-MM-dd HH:mm:ss"): each journal trip of the store, on that day. */
    private static String journal(Store store, Map<String, String> query) {
        int deviceId = FleetHandler.intParam(query.get("deviceIds"), -1);
        String day = query.getOrDefault("startDate", "").trim();
        day = day.length() >= 10 ? day.substring(0, 10) : new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        JsonObject device = byInt(store.list("devices"), "DeviceId", deviceId);
        StringBuilder sb = new StringBuilder("<ArrayOfDeviceJournalAuthorization>");
        for (JsonObject trip : store.list("journalTrips")) {
            if (trip.get("DeviceId").getAsInt() != deviceId) {
                continue;
            }
            String start = day + " " + trip.get("startTime").getAsString();
            String finish = day + " " + trip.get("finishTime").getAsString();
            trip.addProperty("StartLocationDate", start);
            trip.addProperty("FinishLocationDate", finish);
            trip.addProperty("StartLocationDateEpoch", epoch(start));
            trip.addProperty("FinishLocationDateEpoch", epoch(finish));
            trip.addProperty("StartLocationDateEpochWithMilliseconds", epoch(start) * 1000);
            trip.addProperty("FinishLocationDateEpochWithMilliseconds", epoch(finish) * 1000);
            if (device != null) {
                trip.add("DeviceCode", device.get("Code"));
                trip.add("DeviceDescription", device.get("DeviceDescription"));
            }
            sb.append("<DeviceJournalAuthorization>").append(FleetHandler.fields(trip)).append("</DeviceJournalAuthorization>");
        }
        return sb.append("</ArrayOfDeviceJournalAuthorization>").toString();
    }

    /** Marks a trip professional (PR), personal (PE) or neither (UN) with the user's notes; an authorised trip stays. */
    private static String setJournalType(Store store, JsonObject user, Map<String, String> query) {
        int journalId = FleetHandler.intParam(query.get("journalId"), -1);
        JsonObject trip = byInt(store.list("journalTrips"), "LocationJournalId", journalId);
        String type = query.getOrDefault("journalType", "");
        String failure = null;
        if (trip == null) {
            failure = "Unknown trip";
        } else if (trip.has("IsAuthorized") && trip.get("IsAuthorized").getAsBoolean()) {
            failure = "Trip already authorized";
        } else if (!Arrays.asList("PR", "PE", "UN").contains(type)) {
            failure = "Unknown trip type";
        }
        if (failure != null) {
            return "<DeviceJournalAuthorizationSetStatus><AuthorizationStatus>Failure</AuthorizationStatus><Details>"
                    + failure + "</Details></DeviceJournalAuthorizationSetStatus>";
        }
        JsonObject changes = new JsonObject();
        changes.addProperty("LocationJournalId", journalId);
        changes.add("JournalType", type.equals("UN") ? JsonNull.INSTANCE : new com.google.gson.JsonPrimitive(type));
        changes.addProperty("AuthorizationUserNotes", query.getOrDefault("userNotes", ""));
        changes.add("AuthorizationUserName", user.get("Name"));
        store.put("journalTrips", changes, "LocationJournalId");
        return "<DeviceJournalAuthorizationSetStatus><AuthorizationStatus>Success</AuthorizationStatus>"
                + "</DeviceJournalAuthorizationSetStatus>";
    }

    // ---- driver states ----

    private static String stateConfigurations(Store store, JsonObject user) {
        StringBuilder sb = new StringBuilder("<ArrayOfStatesConfigurations>");
        for (JsonObject state : store.list("userStateConfigurations")) {
            if (state.get("CompanyId").getAsInt() == user.get("CompanyId").getAsInt()) {
                sb.append("<StatesConfigurations>").append(FleetHandler.fields(state)).append("</StatesConfigurations>");
            }
        }
        return sb.append("</ArrayOfStatesConfigurations>").toString();
    }

    private static String macroStates(Store store) {
        StringBuilder sb = new StringBuilder("<ArrayOfUserMacroStates>");
        for (JsonObject macro : store.list("userMacroStates")) {
            sb.append("<UserMacroStates>").append(FleetHandler.fields(macro)).append("</UserMacroStates>");
        }
        return sb.append("</ArrayOfUserMacroStates>").toString();
    }

    /** The last state of each user asked (userIds, comma separated) that has one. */
    private static String lastUserStates(Store store, Map<String, String> query) {
        StringBuilder sb = new StringBuilder("<ArrayOfLastUserState>");
        for (String id : query.getOrDefault("userIds", "").split(",")) {
            JsonObject last = byInt(store.list("lastUserStates"), "UserId", FleetHandler.intParam(id, -1));
            if (last != null) {
                sb.append("<LastUserState>").append(describeState(store, last)).append("</LastUserState>");
            }
        }
        return sb.append("</ArrayOfLastUserState>").toString();
    }

    /** Stores the user's new state (configuration, start date, notes, position) as the last one and answers it. */
    private static String setUserState(Store store, JsonObject user, String body) {
        int userId = FleetHandler.intParam(FleetHandler.element(body, "userId"), -1);
        int configurationId = FleetHandler.intParam(FleetHandler.element(body, "userStateConfigurationId"), -1);
        JsonObject configuration = byInt(store.list("userStateConfigurations"), "UserStateConfigurationId", configurationId);
        JsonObject target = store.userById(userId);
        if (configuration == null || target == null || target.get("CompanyId").getAsInt() != user.get("CompanyId").getAsInt()) {
            return "<SetUserStateResult><Success>false</Success><ErrorMessage>Unknown user or state</ErrorMessage></SetUserStateResult>";
        }
        String start = FleetHandler.element(body, "startDateAsEpoch");
        String notes = FleetHandler.element(body, "notes");
        JsonObject last = new JsonObject();
        last.addProperty("UserId", userId);
        last.addProperty("UserStateConfigurationId", configurationId);
        last.addProperty("UserStateDateUtcAsEpoch", start == null ? System.currentTimeMillis() / 1000 : Long.parseLong(start));
        last.addProperty("Notes", notes == null ? "" : notes);
        last.add("latitude", number(FleetHandler.element(body, "latitude")));
        last.add("longitude", number(FleetHandler.element(body, "longitude")));
        last.addProperty("appName", String.valueOf(FleetHandler.element(body, "appName")));
        store.put("lastUserStates", last, "UserId");
        return "<SetUserStateResult><Success>true</Success>" + describeState(store, last) + "</SetUserStateResult>";
    }

    /** A user's state as the app reads it: the state's and its macro state's names, codes and colours, and the user. */
    private static String describeState(Store store, JsonObject last) {
        JsonObject configuration = byInt(store.list("userStateConfigurations"), "UserStateConfigurationId",
                last.get("UserStateConfigurationId").getAsInt());
        JsonObject state = new JsonObject();
        state.add("UserId", last.get("UserId"));
        JsonObject user = store.userById(last.get("UserId").getAsInt());
        if (user != null) {
            state.add("UserName", user.get("Name"));
            state.add("CompanyId", user.get("CompanyId"));
        }
        state.add("UserStateConfigurationId", last.get("UserStateConfigurationId"));
        state.add("UserStateDateUtcAsEpoch", last.get("UserStateDateUtcAsEpoch"));
        state.add("Notes", last.get("Notes"));
        if (configuration != null) {
            state.add("ActionDescription", configuration.get("StateAction"));
            state.add("Code", configuration.get("StateCode"));
            state.add("Color", configuration.get("StateColor"));
            state.add("Description", configuration.get("StateDescription"));
            JsonObject macro = byInt(store.list("userMacroStates"), "MacroStateId", configuration.get("UserMacroStateId").getAsInt());
            if (macro != null) {
                state.add("MacroCode", macro.get("MacroStateCode"));
                state.add("MacroDescription", macro.get("MacroStateDescription"));
                state.add("MacroColor", macro.get("MacroStateColor"));
            }
        }
        return FleetHandler.fields(state);
    }

    // ---- follow-me ----

    /** A follow-me token for the devices (or the position) asked, with the link that shows them. */
    private static String followMe(Store store, JsonObject user, Map<String, String> query) {
        String devices = query.get("deviceIds");
        String latitude = query.get("latitude");
        if ((devices == null || devices.isEmpty()) && latitude == null) {
            return "<FollowMeTokenResponse><Result>Failure</Result><Details>Nothing to follow</Details></FollowMeTokenResponse>";
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        JsonObject issued = new JsonObject();
        issued.addProperty("FollowMeToken", token);
        issued.add("UserId", user.get("UserId"));
        issued.addProperty("DeviceIds", devices == null ? "" : devices);
        issued.addProperty("Latitude", latitude == null ? "" : latitude);
        issued.addProperty("Longitude", query.getOrDefault("longitude", ""));
        issued.addProperty("TimeToLiveInMinutes", FleetHandler.intParam(query.get("timeToLiveInMinutes"), 0));
        store.put("followMeTokens", issued, "FollowMeToken");
        String url = store.object("followMe").get("BaseUrl").getAsString() + token;
        return "<FollowMeTokenResponse><Result>Ok</Result><FollowMeToken>" + token + "</FollowMeToken><FollowMeUrl>"
                + FleetHandler.escape(url) + "</FollowMeUrl></FollowMeTokenResponse>";
    }

    // ---- lock ----

    /** The lock record of a device; a device never locked reads as unlocked. */
    private static JsonObject lockOf(Store store, int deviceId) {
        JsonObject lock = byInt(store.list("deviceLocks"), "DeviceId", deviceId);
        if (lock == null) {
            lock = new JsonObject();
            lock.addProperty("DeviceId", deviceId);
            lock.addProperty("Status", "Ok");
            lock.addProperty("StatusDescription", "Unlocked");
        }
        return lock;
    }

    /**
     * Locks or unlocks a lockable device of the user's company when the PIN is the user's; the
     * answer's Status is "Ok" then, "Error" (with the reason) otherwise.
     */
    private static String lock(Store store, JsonObject user, Map<String, String> query, boolean lock) {
        String element = lock ? "LockDeviceResult" : "UnlockDeviceResult";
        int deviceId = FleetHandler.intParam(query.get("deviceId"), -1);
        JsonObject device = byInt(store.list("devices"), "DeviceId", deviceId);
        String error = null;
        if (device == null || device.get("CompanyId").getAsInt() != user.get("CompanyId").getAsInt()
                || !device.has("IsLockable") || !device.get("IsLockable").getAsBoolean()) {
            error = "Device not lockable";
        } else if (!user.get("pin").getAsString().equals(query.get("pin"))) {
            error = "Invalid PIN";
        }
        JsonObject answer = new JsonObject();
        String when = date(System.currentTimeMillis() / 1000, "yyyy-MM-dd HH:mm");
        if (error == null) {
            JsonObject record = lockOf(store, deviceId);
            int messageId = record.has("MessageId") ? record.get("MessageId").getAsInt() + 1 : 1;
            record.addProperty("Status", "Ok");
            record.addProperty("StatusDescription", lock ? "Locked" : "Unlocked");
            record.addProperty("When", when);
            record.addProperty("MessageId", messageId);
            record.addProperty("locked", lock);
            store.put("deviceLocks", record, "DeviceId");
            answer.addProperty("MessageId", messageId);
            answer.addProperty("Status", "Ok");
            answer.addProperty("StatusDescription", lock ? "Lock command sent" : "Unlock command sent");
        } else {
            answer.addProperty("Status", "Error");
            answer.addProperty("StatusDescription", error);
        }
        answer.addProperty("When", when);
        return "<" + element + ">" + FleetHandler.fields(answer) + "</" + element + ">";
    }

    // ---- helpers ----

    private static JsonObject byInt(List<JsonObject> objects, String key, int value) {
        for (JsonObject object : objects) {
            if (object.has(key) && object.get(key).isJsonPrimitive() && object.get(key).getAsInt() == value) {
                return object;
            }
        }
        return null;
    }

    /** A number as the store keeps it (the text when it is none, null for null). */
    private static JsonElement number(String text) {
        if (text == null) {
            return JsonNull.INSTANCE;
        }
        try {
            return new com.google.gson.JsonPrimitive(Long.parseLong(text.trim()));
        } catch (NumberFormatException e) {
            try {
                return new com.google.gson.JsonPrimitive(Double.parseDouble(text.trim()));
            } catch (NumberFormatException e2) {
                return new com.google.gson.JsonPrimitive(text);
            }
        }
    }

    private static String date(long epochSeconds) {
        return date(epochSeconds, "dd/MM/yyyy");
    }

    private static String date(long epochSeconds, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(epochSeconds * 1000));
    }

    private static long epoch(String dateTime) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format.parse(dateTime).getTime() / 1000;
        } catch (java.text.ParseException e) {
            return 0;
        }
    }
}
