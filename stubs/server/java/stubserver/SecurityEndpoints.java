// Stand-in for the fleet server: the end points of the security part.
package stubserver;

import com.google.gson.JsonObject;

import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The movement and perimeter alarms (read and set), the latest exceptional events of a device, the
 * mosaic of events with its video data and the photos of its events (AdditionalInfoImagesFast.axd: one
 * drawn in the colour of the event's type for an event with a photo), and the privacy mode of a device
 * (read and set, PIN checked).
 * Store sections: "securityAlarms", "securityEvents", "mosaicEvents", "privacyModes" (and "eventTypes").
 */
class SecurityEndpoints implements FleetHandler.Part {

    @Override
    public FleetHandler.Answer answer(FleetHandler handler, Store store, String path, String action, Map<String, String> query, String body) {
        switch (path) {
            case FleetHandler.BASE + "srveventsget.svc/geteventsformobileapplication":
                return handler.get(query, user -> alarms(store, query));
            case FleetHandler.BASE + "srveventsset.svc/soap":
                return action.equals("seteventformobileapplication")
                        ? handler.soapWithUser("SetEventForMobileApplication", body, user -> setAlarm(store, body)) : null;
            case FleetHandler.BASE + "srveventsget.svc/getlatesteventsfromlocations":
                return handler.get(query, user -> latestEvents(store, query));
            case FleetHandler.BASE + "srveventsget.svc/soap":
                return action.equals("postmosaicevents")
                        ? handler.soapWithUser("PostMosaicEvents", body, user -> mosaic(store, body)) : null;
            case FleetHandler.BASE + "srveventsdataget.svc/soap":
                return action.equals("geteventsrawdatafromlocations")
                        ? handler.soapWithUser("GetEventsRawDataFromLocations", body, user -> rawData(store, body)) : null;
            case FleetHandler.BASE + "additionalinfoimagesfast.axd":
                return store.userForToken(query.get("t")) == null
                        ? new FleetHandler.Answer(HttpURLConnection.HTTP_UNAUTHORIZED, "text/plain; charset=utf-8", "Access is denied.") : eventPhoto(store, query);
            case FleetHandler.BASE + "srvcommunicationsget.svc/soap":
                return action.equals("getdeviceprivacymode")
                        ? handler.soapWithUser("GetDevicePrivacyMode", body, user -> privacyMode(store, user, body, false)) : null;
            case FleetHandler.BASE + "srvcommunicationsset.svc/soap":
                return action.equals("setdeviceprivacymode")
                        ? handler.soapWithUser("SetDevicePrivacyMode", body, user -> privacyMode(store, user, body, true)) : null;
            default:
                return null;
        }
    }

    // ---- alarms ----

    /** The alarm of that type of the device, as the Event the app reads (recipients as EventActionGetEvent). */
    private static String alarms(Store store, Map<String, String> query) {
        int deviceId = FleetHandler.intParam(query.get("devicesIds"), -1);
        int type = FleetHandler.intParam(query.get("alarmType"), -1);
        StringBuilder sb = new StringBuilder("<ArrayOfEvent>");
        for (JsonObject alarm : store.list("securityAlarms")) {
            if (alarm.get("DeviceIds").getAsInt() != deviceId || alarm.get("AlarmType").getAsInt() != type) {
                continue;
            }
            sb.append("<Event>").append(FleetHandler.fields(alarm, "IsEnabled", "AlarmFireOnlyOnce"));
            sb.append("<DevicesIds>").append(deviceId).append("</DevicesIds>");
            if (alarm.has("isEnabledChangedDateAsEpoch")) {
                sb.append("<isEnabledChangedDateAsEpoch>").append(alarm.get("isEnabledChangedDateAsEpoch").getAsLong())
                        .append("</isEnabledChangedDateAsEpoch>");
            }
            for (String key : Arrays.asList("AlarmIsAutomatic", "DistanceTypeRadius", "Radius", "Latitude", "Longitude")) {
                if (alarm.has(key)) {
                    sb.append("<Extra").append(key).append('>').append(FleetHandler.escape(alarm.get(key).getAsString()))
                            .append("</Extra").append(key).append('>');
                }
            }
            sb.append("<EventActions>");
            recipients(sb, "SMS", alarm, "SmsAction", "ExtraSMSRecipients");
            recipients(sb, "EMAIL", alarm, "EmailAction", "ExtraEmailRecipients");
            sb.append("</EventActions></Event>");
        }
        return sb.append("</ArrayOfEvent>").toString();
    }

    private static void recipients(StringBuilder sb, String type, JsonObject alarm, String actionKey, String recipientsKey) {
        if (alarm.has(actionKey) && alarm.get(actionKey).getAsBoolean() && alarm.has(recipientsKey)
                && !alarm.get(recipientsKey).getAsString().isEmpty()) {
            sb.append("<EventActionGetEvent><EventActionType>").append(type).append("</EventActionType><Objects>")
                    .append(FleetHandler.escape(alarm.get(recipientsKey).getAsString())).append("</Objects></EventActionGetEvent>");
        }
    }

    /** Stores the alarm sent (one a device and type); the next read shows it. */
    private static String setAlarm(Store store, String body) {
        String deviceIds = FleetHandler.element(body, "DeviceIds");
        String type = FleetHandler.element(body, "AlarmType");
        if (deviceIds == null || type == null) {
            return "<Details>No device</Details><SetStatus>fail</SetStatus>";
        }
        JsonObject alarm = new JsonObject();
        alarm.addProperty("DeviceIds", Integer.parseInt(deviceIds.trim()));
        alarm.addProperty("AlarmType", Integer.parseInt(type.trim()));
        for (String key : Arrays.asList("IsEnabled", "AlarmFireOnlyOnce", "AlarmIsAutomatic", "SmsAction", "EmailAction")) {
            String value = FleetHandler.element(body, key);
            if (value != null) {
                alarm.addProperty(key, Boolean.parseBoolean(value.trim()));
            }
        }
        for (String key : Arrays.asList("ExtraSMSRecipients", "ExtraEmailRecipients", "Latitude", "Longitude", "Radius", "DistanceTypeRadius")) {
            String value = FleetHandler.element(body, key);
            if (value != null) {
                alarm.addProperty(key, value.trim());
            }
        }
        alarm.addProperty("isEnabledChangedDateAsEpoch", System.currentTimeMillis() / 1000);
        int eventId = store.put("securityAlarms", alarm, "DeviceIds", "AlarmType");
        return "<Details></Details><EventId>" + eventId + "</EventId><Operation>U</Operation><SetStatus>ok</SetStatus>";
    }

    // ---- exceptional events ----

    /**
     * The events of the device not in excludingEvents (event type ids), newest first, at most pageSize;
     * a seed event happened "minutesAgo" minutes before the call.
     */
    private static String latestEvents(Store store, Map<String, String> query) {
        int deviceId = FleetHandler.intParam(query.get("deviceid"), -1);
        List<String> excluded = Arrays.asList(query.getOrDefault("excludingEvents", "").split("\\s*,\\s*"));
        int max = FleetHandler.intParam(query.get("pageSize"), Integer.MAX_VALUE);
        List<JsonObject> events = store.list("securityEvents");
        events.sort((a, b) -> Integer.compare(a.get("minutesAgo").getAsInt(), b.get("minutesAgo").getAsInt()));
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US);
        StringBuilder sb = new StringBuilder("<ArrayOfDeviceEventsRow>");
        int count = 0;
        for (JsonObject event : events) {
            if (event.get("DeviceId").getAsInt() != deviceId || excluded.contains(event.get("EventTypeId").getAsString()) || count >= max) {
                continue;
            }
            long epoch = System.currentTimeMillis() - event.get("minutesAgo").getAsLong() * 60_000L;
            String date = format.format(new Date(epoch));
            sb.append("<DeviceEventsRow>").append(FleetHandler.fields(event))
                    .append("<LocationDateAsString>").append(date).append("</LocationDateAsString>")
                    .append("<LocationDateAsStringForCulture>").append(date).append("</LocationDateAsStringForCulture>")
                    .append("<LocationDateEpoch>").append(epoch).append("</LocationDateEpoch>")
                    .append("</DeviceEventsRow>");
            count++;
        }
        return sb.append("</ArrayOfDeviceEventsRow>").toString();
    }

    // ---- mosaic ----

    /**
     * The mosaic events of the devices asked for, in the range asked for (withPhoto: only those with a
     * photo). A seed event happens every day at its "timeOfDay", so any day asked for shows it.
     */
    private static String mosaic(Store store, String body) {
        List<String> deviceIds = Arrays.asList(String.valueOf(FleetHandler.element(body, "deviceIds")).split("\\s*,\\s*"));
        boolean withPhoto = Boolean.parseBoolean(String.valueOf(FleetHandler.element(body, "withPhoto")).trim());
        SimpleDateFormat invariant = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        invariant.setTimeZone(TimeZone.getTimeZone("UTC"));
        long start;
        long end;
        try {
            start = invariant.parse(FleetHandler.element(body, "startDate")).getTime();
            end = invariant.parse(FleetHandler.element(body, "endDate")).getTime();
        } catch (ParseException | NullPointerException e) {
            return "";
        }
        String culture = String.valueOf(FleetHandler.element(body, "cultureInfo"));
        SimpleDateFormat format = new SimpleDateFormat(culture.startsWith("en") ? "MM/dd/yyyy HH:mm:ss" : "dd/MM/yyyy HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss", Locale.US);
        time.setTimeZone(TimeZone.getTimeZone("UTC"));
        long day = start - start % 86_400_000L;

        StringBuilder sb = new StringBuilder();
        for (JsonObject event : store.list("mosaicEvents")) {
            long epoch;
            try {
                epoch = day + time.parse(event.get("timeOfDay").getAsString()).getTime();
            } catch (ParseException e) {
                continue;
            }
            if (!deviceIds.contains(event.get("DeviceId").getAsString()) || epoch < start || epoch > end
                    || (withPhoto && !event.get("HasPhoto").getAsBoolean())) {
                continue;
            }
            sb.append("<MosaicRow>").append(FleetHandler.fields(event))
                    .append("<LocationDateAsString>").append(format.format(new Date(epoch))).append("</LocationDateAsString>")
                    .append("</MosaicRow>");
        }
        return sb.toString();
    }

    /**
     * The photo of the mosaic event at location l, w by h pixels (320 when not given, at most 1000),
     * in the colour of its event type; not found for an event without a photo.
     */
    private static FleetHandler.Answer eventPhoto(Store store, Map<String, String> query) {
        int locationId = FleetHandler.intParam(query.get("l"), -1);
        int width = FleetHandler.intParam(query.get("w"), 0);
        int height = FleetHandler.intParam(query.get("h"), 0);
        for (JsonObject event : store.list("mosaicEvents")) {
            if (event.get("LocationId").getAsInt() == locationId && event.get("HasPhoto").getAsBoolean()) {
                String color = "";
                for (JsonObject type : store.list("eventTypes")) {
                    if (type.get("EventTypeId").getAsInt() == event.get("EventTypeId").getAsInt()) {
                        color = type.get("EventColor").getAsString();
                    }
                }
                return GeoEndpoints.picture(color, locationId, width > 0 ? Math.min(width, 1000) : 320,
                        height > 0 ? Math.min(height, 1000) : 320);
            }
        }
        return FleetHandler.notFound();
    }

    /** The video address of the mosaic event after startLocationId, when the seed gives it one. */
    private static String rawData(Store store, String body) {
        long locationId = Long.parseLong(String.valueOf(FleetHandler.element(body, "startLocationId")).trim()) + 1;
        StringBuilder sb = new StringBuilder();
        for (JsonObject event : store.list("mosaicEvents")) {
            if (event.get("LocationId").getAsLong() == locationId && event.has("videoUrl")) {
                sb.append("<DeviceEventsForSmartEventsWithAdditionalInfoRow><LocationId>").append(locationId)
                        .append("</LocationId><DataTxtIO4>").append(FleetHandler.escape(event.get("videoUrl").getAsString()))
                        .append("</DataTxtIO4></DeviceEventsForSmartEventsWithAdditionalInfoRow>");
            }
        }
        return sb.toString();
    }

    // ---- privacy mode ----

    /** Reads (or sets, then reads) the privacy mode of the device; the PIN sent must be the user's. */
    private static String privacyMode(Store store, JsonObject user, String body, boolean set) {
        String deviceId = String.valueOf(FleetHandler.element(body, "deviceId")).trim();
        if (!user.get("pin").getAsString().equals(FleetHandler.element(body, "pin"))) {
            return privacyResult("InvalidPin", "Invalid PIN", false, "", 2);
        }
        if (set) {
            JsonObject mode = new JsonObject();
            mode.addProperty("DeviceId", Integer.parseInt(deviceId));
            mode.addProperty("IsEncrypted", Boolean.parseBoolean(String.valueOf(FleetHandler.element(body, "isEncrypted")).trim()));
            String motive = FleetHandler.element(body, "motive");
            mode.addProperty("Motive", motive == null ? "" : motive);
            store.put("privacyModes", mode, "DeviceId");
        }
        for (JsonObject mode : store.list("privacyModes")) {
            if (mode.get("DeviceId").getAsString().equals(deviceId)) {
                return privacyResult("Success", "", mode.get("IsEncrypted").getAsBoolean(), mode.get("Motive").getAsString(), 0);
            }
        }
        return privacyResult("Success", "", false, "", 0);
    }

    private static String privacyResult(String status, String details, boolean encrypted, String motive, int code) {
        return "<Details>" + FleetHandler.escape(details) + "</Details><IsEncrypted>" + encrypted + "</IsEncrypted><Motive>"
                + FleetHandler.escape(motive) + "</Motive><PrivacyModeStatus>" + status + "</PrivacyModeStatus><QuatenusCode>"
                + code + "</QuatenusCode>";
    }
}
