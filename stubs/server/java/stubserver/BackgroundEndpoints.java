// Stand-in for the fleet server: the end points of the background work part.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

class BackgroundEndpoints implements FleetHandler.Part {
    @Override
    public FleetHandler.Answer answer(FleetHandler handler, Store store, String path, String action, Map<String, String> query, String body) {
        switch (path) {
            case FleetHandler.BASE + "locationset":
                return locationSet(store, body);
            case FleetHandler.BASE + "srvconfigurationsget.svc/getusersstateshistory":
                return handler.get(query, user -> statesHistory(store, user, query));
            case FleetHandler.BASE + "srvconfigurationsget.svc/getcompanyholidays":
                return handler.get(query, user -> holidays(store, user, query));
            default:
                return null;
        }
    }

    /**
     * The states a user took between startDateEpoch and finishDateEpoch (seconds), oldest first,
     * each with its state's names from "userStateConfigurations". The seed gives each one's time
     * as weeks before now plus minutes from now, so the same weekday and time recur.
     */
    private static String statesHistory(Store store, JsonObject user, Map<String, String> query) {
        int userId = FleetHandler.intParam(query.get("userId"), user.get("UserId").getAsInt());
        long now = System.currentTimeMillis() / 1000;
        long from = longParam(query.get("startDateEpoch"), 0);
        long to = longParam(query.get("finishDateEpoch"), now);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        List<JsonObject> states = new ArrayList<>();
        for (JsonObject state : store.list("userStatesHistory")) {
            long date = now - state.get("weeksAgo").getAsLong() * 7 * 24 * 3600 + state.get("minutesFromNow").getAsLong() * 60;
            if (state.get("UserId").getAsInt() == userId && date >= from && date <= to) {
                state.addProperty("date", date);
                states.add(state);
            }
        }
        states.sort((a, b) -> Long.compare(a.get("date").getAsLong(), b.get("date").getAsLong()));
        JsonObject owner = store.userById(userId);
        StringBuilder sb = new StringBuilder("<ArrayOfUserState>");
        for (JsonObject state : states) {
            JsonObject configuration = new JsonObject();
            for (JsonObject c : store.list("userStateConfigurations")) {
                if (c.get("UserStateConfigurationId").getAsInt() == state.get("StateId").getAsInt()) {
                    configuration = c;
                }
            }
            sb.append("<UserState>").append(FleetHandler.fields(state, "UserStateHistoryId", "UserId", "StateId"));
            if (owner != null) {
                sb.append("<CompanyId>").append(owner.get("CompanyId").getAsInt()).append("</CompanyId>")
                        .append("<UserName>").append(FleetHandler.escape(owner.get("Name").getAsString())).append("</UserName>");
            }
            if (configuration.has("StateDescription")) {
                sb.append("<Description>").append(FleetHandler.escape(configuration.get("StateDescription").getAsString())).append("</Description>")
                        .append("<Code>").append(FleetHandler.escape(configuration.get("StateCode").getAsString())).append("</Code>")
                        .append("<Color>").append(FleetHandler.escape(configuration.get("StateColor").getAsString())).append("</Color>")
                        .append("<Action>").append(FleetHandler.escape(configuration.get("StateAction").getAsString())).append("</Action>")
                        .append("<MacroStateId>").append(configuration.get("UserMacroStateId").getAsInt()).append("</MacroStateId>");
            }
            sb.append("<UserStateDate>").append(format.format(new Date(state.get("date").getAsLong() * 1000))).append("</UserStateDate>")
                    .append("</UserState>");
        }
        return sb.append("</ArrayOfUserState>").toString();
    }

    /** The company's holidays in the year of startDate ("2026-01-01T00:00:00"); the seed gives each one's month and day. */
    private static String holidays(Store store, JsonObject user, Map<String, String> query) {
        int companyId = FleetHandler.intParam(query.get("companyIds"), user.get("CompanyId").getAsInt());
        String start = query.getOrDefault("startDate", "");
        int year = FleetHandler.intParam(start.length() >= 4 ? start.substring(0, 4) : null, 1970);
        StringBuilder sb = new StringBuilder("<ArrayOfHoliday>");
        for (JsonObject holiday : store.list("holidays")) {
            if (holiday.get("CompanyId").getAsInt() == companyId) {
                sb.append("<Holiday>").append(FleetHandler.fields(holiday, "HolidayId", "HolidayName", "HolidayType"))
                        .append(String.format(Locale.US, "<HolidayDate>%04d-%02d-%02dT00:00:00</HolidayDate>", year,
                                holiday.get("month").getAsInt(), holiday.get("day").getAsInt()))
                        .append("</Holiday>");
            }
        }
        return sb.append("</ArrayOfHoliday>").toString();
    }

    private static long longParam(String value, long fallback) {
        try {
            return value == null ? fallback : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * The tracker events of a device, posted as form fields: id (the device IMEI), pv (payload
     * version, 2) and pl (the events as a JSON array, gzipped and URL-safe Base64). Each event is
     * kept in "trackerEvents" (a resent event, same device, number and time, replaces its copy)
     * and moves the device's last position. The answer holds, per event in order, 1 when taken and
     * 0 when the IMEI is no device of the store.
     */
    private static FleetHandler.Answer locationSet(Store store, String body) {
        Map<String, String> form = formFields(body);
        String imei = form.get("id");
        JsonArray events;
        try {
            events = JsonParser.parseString(gunzip(Base64.getUrlDecoder().decode(form.getOrDefault("pl", "").trim())))
                    .getAsJsonArray();
        } catch (RuntimeException | IOException e) {
            return new FleetHandler.Answer(HttpURLConnection.HTTP_BAD_REQUEST, "text/plain; charset=utf-8", "Bad payload");
        }
        JsonObject device = null;
        for (JsonObject d : store.list("devices")) {
            if (imei != null && d.has("Imei") && d.get("Imei").getAsString().equals(imei)) {
                device = d;
            }
        }
        boolean taken = device != null && "2".equals(form.get("pv"));
        StringBuilder answer = new StringBuilder("[");
        for (JsonElement e : events) {
            answer.append(answer.length() > 1 ? "," : "").append(taken ? 1 : 0);
            if (!taken) {
                continue;
            }
            JsonObject event = e.getAsJsonObject().deepCopy();
            event.addProperty("id", imei);
            store.put("trackerEvents", event, "id", "re", "time");

            JsonObject position = new JsonObject();
            position.addProperty("DeviceId", device.get("DeviceId").getAsInt());
            if (event.has("lat") && event.has("lon")) {
                position.addProperty("Latitude", Double.parseDouble(event.get("lat").getAsString()));
                position.addProperty("Longitude", Double.parseDouble(event.get("lon").getAsString()));
            }
            if (event.has("sp")) {
                position.addProperty("Speed", Double.parseDouble(event.get("sp").getAsString()));
            }
            if (event.has("hd")) {
                position.addProperty("Heading", Integer.parseInt(event.get("hd").getAsString()));
            }
            Long epoch = utcSeconds(event.has("time") ? event.get("time").getAsString() : null);
            if (epoch != null) {
                position.addProperty("LocationDateEpochUTC", epoch);
            }
            store.put("lastPositions", position, "DeviceId");
        }
        return new FleetHandler.Answer(HttpURLConnection.HTTP_OK, "application/json; charset=utf-8", answer.append("]").toString());
    }

    /** The fields of a multipart/form-data body (one char a byte), by name. */
    private static Map<String, String> formFields(String body) {
        Map<String, String> fields = new HashMap<>();
        int eol = body.indexOf("\r\n");
        if (!body.startsWith("--") || eol < 0) {
            return fields;
        }
        Pattern name = Pattern.compile("name=\"([^\"]*)\"");
        for (String part : body.split(Pattern.quote(body.substring(0, eol)))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd < 0) {
                continue;
            }
            Matcher m = name.matcher(part.substring(0, headersEnd));
            if (m.find()) {
                String value = part.substring(headersEnd + 4);
                fields.put(m.group(1), value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
            }
        }
        return fields;
    }

    private static String gunzip(byte[] bytes) throws IOException {
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** Seconds since 1970 of an event time ("2024-01-01T08:00:00.000", UTC), or null. */
    private static Long utcSeconds(String time) {
        if (time == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(time).getTime() / 1000;
        } catch (ParseException e) {
            return null;
        }
    }
}
