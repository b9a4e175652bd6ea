// Stand-in for the fleet server: the end points of the where part.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The calls of the where screens (live position, fleet status, trip journal, trip map, radar),
 * answered from the store:
 * - the vehicles' last positions are those of the info part (lastPositions, with the LocationId of
 *   infoLocations), with their event (eventTypes: ignition on or off), fuel, driver, mileage and
 *   place (whereDeviceStatus) and the drivers' contacts (userContacts); a location asked for by id
 *   may also be a stop (stopEvents, where the fuel screen's supplies are made);
 * - the trips (whereTrips) happen every day at the same UTC times, so any day asked for has them;
 *   each goes through the points of its route at even steps of time, which are its positions;
 * - the folder tree of the fleet is made of the devices' containers;
 * - currencies and event types are lists of the store, the images' path is the server settings'.
 * Dates in requests ("yyyy/MM/dd HH:mm:ss", milliseconds optional) are read as UTC.
 */
class WhereEndpoints implements FleetHandler.Part {

    private static final String LOCATION_GET = FleetHandler.BASE + "srvlocationget.svc/";
    private static final long DAY = 86_400_000L;

    @Override
    public FleetHandler.Answer answer(FleetHandler handler, Store store, String path, String action, Map<String, String> query, String body) {
        switch (path) {
            case LOCATION_GET + "getlocations":
                return handler.get(query, user -> locations(store, intParam(query, "deviceids"), date(query.get("startDate")), date(query.get("endDate"))));
            case LOCATION_GET + "getjournal":
                return handler.get(query, user -> journals(store, intParam(query, "deviceids"), date(query.get("startDate")), date(query.get("endDate")), false));
            case LOCATION_GET + "getlastjournal":
                return handler.get(query, user -> journals(store, intParam(query, "deviceids"), System.currentTimeMillis() - 2 * DAY,
                        System.currentTimeMillis(), true));
            case LOCATION_GET + "json/getlocationsfromjournalformobile":
                return journalLocations(store, body);
            case LOCATION_GET + "getlocationdetailssimple":
                return handler.get(query, user -> locationDetails(store, query.get("locationIds")));
            case LOCATION_GET + "getlastfuelinfomobile":
                return handler.get(query, user -> fuel(store, ids(query.get("locationIds")), ids(query.get("deviceIds"))));
            case LOCATION_GET + "getdeviceslocationsinrange":
                return handler.get(query, user -> devicesInRange(store, user, query));
            case FleetHandler.BASE + "srvconfigurationsget.svc/getcompanyusers":
                return handler.get(query, user -> companyUsers(store, user, ids(query.get("userIds"))));
            case FleetHandler.BASE + "srvconfigurationsget.svc/getquatenusgtiimagesfilepathformobileuser":
                // where the images of the company's objects are (the server settings' path)
                return handler.get(query, user -> "<string>" + FleetHandler.escape(
                        store.object("serverSettings").get("QuatenusGtiImagesFilePath").getAsString()) + "</string>");
            case FleetHandler.BASE + "srvconfigurationsget.svc/getcurrencies":
                return handler.get(query, user -> list(store, "currencies", "Currency"));
            case FleetHandler.BASE + "srveventsget.svc/geteventtypes":
                return handler.get(query, user -> list(store, "eventTypes", "EventType"));
            case FleetHandler.BASE + "srveventsget.svc/soap":
                // the last event of each device (the mosaic asked for "online", with no period; the
                // security part answers the mosaic of a period)
                if (action.equals("postmosaicevents") && FleetHandler.element(body, "startDate") == null) {
                    return handler.soapWithUser("PostMosaicEvents", body, user -> lastEvents(store, ids(FleetHandler.element(body, "deviceIds"))));
                }
                return null;
            case FleetHandler.BASE + "srvdevice2get.svc/getdevicestreeformobile":
                return handler.get(query, user -> devicesTree(store, user, query));
            case FleetHandler.BASE + "srvdevice2get.svc/getstatusfastformobile":
                return handler.get(query, user -> devicesStatus(store, query));
            default:
                return null;
        }
    }

    // ---- positions ----

    /**
     * The last position of each device that has one: its place (lastPositions), its location id
     * (infoLocations), its device, status and event.
     */
    private static List<JsonObject> lastPositions(Store store) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject position : store.list("lastPositions")) {
            int deviceId = position.get("DeviceId").getAsInt();
            JsonObject info = byDevice(store.list("infoLocations"), deviceId);
            JsonObject device = byDevice(store.list("devices"), deviceId);
            if (info == null || device == null) {
                continue;
            }
            JsonObject status = byDevice(store.list("whereDeviceStatus"), deviceId);
            JsonObject last = position.deepCopy();
            last.addProperty("LocationId", info.get("LocationId").getAsLong());
            last.addProperty("Code", device.get("Code").getAsString());
            last.addProperty("DeviceDescription", device.get("DeviceDescription").getAsString());
            last.addProperty("DeviceTrackedObjectType", device.get("DeviceTrackedObjectType").getAsString());
            last.addProperty("CompanyId", device.get("CompanyId").getAsInt());
            last.addProperty("IsEnabled", device.get("IsEnabled").getAsBoolean());
            JsonObject eventType = eventType(store, position.get("Ignition").getAsBoolean() ? 1 : 2);
            if (eventType != null) {
                last.addProperty("EventTypeId", eventType.get("EventTypeId").getAsInt());
                last.addProperty("EventDescription", eventType.get("Description").getAsString());
                last.addProperty("RawEventNumber", eventType.get("RawEventNumber").getAsInt());
            }
            if (status != null) {
                for (Map.Entry<String, JsonElement> e : status.entrySet()) {
                    last.add(e.getKey(), e.getValue());
                }
                JsonObject driver = status.has("UserId") ? store.userById(status.get("UserId").getAsInt()) : null;
                if (driver != null) {
                    last.addProperty("UserName", driver.get("Name").getAsString());
                    JsonObject contact = byKey(store.list("userContacts"), "UserId", driver.get("UserId").getAsInt());
                    if (contact != null) {
                        last.addProperty("UserEmail", contact.get("Email").getAsString());
                    }
                }
            }
            result.add(last);
        }
        return result;
    }

    /**
     * The positions of the device's trips between the two moments, oldest first. Each point of a
     * route is a position, at even steps from the trip's start to its finish.
     */
    private static String locations(Store store, int deviceId, long from, long to) {
        StringBuilder sb = new StringBuilder("<ArrayOfLocal>");
        JsonObject device = byDevice(store.list("devices"), deviceId);
        if (device != null && from >= 0 && to >= from) {
            for (JsonObject point : tripPoints(store, deviceId, from, to)) {
                sb.append("<Local><DeviceIdValue>").append(deviceId).append("</DeviceIdValue>")
                        .append("<DeviceName>").append(FleetHandler.escape(device.get("Code").getAsString())).append("</DeviceName>")
                        .append(FleetHandler.fields(point, "EventTypeId", "Heading", "Latitude", "Longitude", "LocationDate", "LocationId",
                                "Speed", "LocationDateEpoch"))
                        .append("</Local>");
            }
        }
        return sb.append("</ArrayOfLocal>").toString();
    }

    private static List<JsonObject> tripPoints(Store store, int deviceId, long from, long to) {
        List<JsonObject> points = new ArrayList<>();
        for (Trip trip : trips(store, deviceId, from - DAY, to + DAY)) {
            for (int i = 0; i < trip.route.size(); i++) {
                long time = trip.pointTime(i);
                if (time < from || time > to) {
                    continue;
                }
                JsonArray latLng = trip.route.get(i).getAsJsonArray();
                JsonObject point = new JsonObject();
                point.addProperty("LocationId", trip.pointId(i));
                point.addProperty("Latitude", latLng.get(0).getAsDouble());
                point.addProperty("Longitude", latLng.get(1).getAsDouble());
                point.addProperty("Speed", i == 0 || i == trip.route.size() - 1 ? 0 : trip.seed.get("AverageSpeed").getAsDouble());
                point.addProperty("Heading", 0);
                point.addProperty("EventTypeId", i == 0 ? 1 : i == trip.route.size() - 1 ? 2 : 3);
                point.addProperty("LocationDate", iso(time));
                point.addProperty("LocationDateEpoch", time / 1000);
                points.add(point);
            }
        }
        points.sort((a, b) -> Long.compare(a.get("LocationDateEpoch").getAsLong(), b.get("LocationDateEpoch").getAsLong()));
        return points;
    }

    // ---- trips ----

    /** One day's run of a seed trip. */
    private static final class Trip {
        final JsonObject seed;
        final int index;
        final long day;
        final long start;
        final long finish;
        final JsonArray route;

        Trip(JsonObject seed, int index, long day) {
            this.seed = seed;
            this.index = index;
            this.day = day;
            this.start = day + timeOfDay(seed.get("start").getAsString());
            this.finish = day + timeOfDay(seed.get("finish").getAsString());
            this.route = seed.getAsJsonArray("route");
        }

        long pointTime(int i) {
            return route.size() < 2 ? start : start + (finish - start) * i / (route.size() - 1);
        }

        /** Unique per day, trip and point: the day number, the trip and the point. */
        long pointId(int i) {
            return ((day / DAY) * 100 + index) * 100 + i + 1;
        }
    }

    /** The device's trips (of every day) that end after from and start before to, oldest first. */
    private static List<Trip> trips(Store store, int deviceId, long from, long to) {
        List<Trip> result = new ArrayList<>();
        List<JsonObject> seeds = store.list("whereTrips");
        for (long day = from - from % DAY; day <= to; day += DAY) {
            for (int i = 0; i < seeds.size(); i++) {
                if (seeds.get(i).get("DeviceId").getAsInt() != deviceId) {
                    continue;
                }
                Trip trip = new Trip(seeds.get(i), i, day);
                if (trip.finish >= from && trip.start <= to) {
                    result.add(trip);
                }
            }
        }
        result.sort((a, b) -> Long.compare(a.start, b.start));
        return result;
    }

    /** The journals of the device in the period; only the latest finished one when last. */
    private static String journals(Store store, int deviceId, long from, long to, boolean last) {
        StringBuilder sb = new StringBuilder("<ArrayOfDeviceJournal>");
        JsonObject device = byDevice(store.list("devices"), deviceId);
        if (device != null && from >= 0 && to >= from) {
            List<Trip> trips = trips(store, deviceId, from, to);
            if (last) {
                trips.removeIf(trip -> trip.finish > to);
                trips = trips.isEmpty() ? trips : trips.subList(trips.size() - 1, trips.size());
            } else {
                trips.removeIf(trip -> trip.start < from || trip.start > to);
            }
            JsonObject status = byDevice(store.list("whereDeviceStatus"), deviceId);
            JsonObject driver = status != null && status.has("UserId") ? store.userById(status.get("UserId").getAsInt()) : null;
            for (Trip trip : trips) {
                JsonObject seed = trip.seed;
                long stopped = (trip.finish - trip.start) / 1000 - seed.get("drivingMinutes").getAsLong() * 60;
                JsonArray first = trip.route.get(0).getAsJsonArray();
                JsonArray end = trip.route.get(trip.route.size() - 1).getAsJsonArray();
                sb.append("<DeviceJournal>")
                        .append(element("Device", device.get("Code").getAsString()))
                        .append(element("DeviceDescription", device.get("DeviceDescription").getAsString()))
                        .append(driver == null ? "" : element("DeviceUser", driver.get("Name").getAsString())
                                + element("DeviceUserId", driver.get("UserId").getAsString()))
                        .append(FleetHandler.fields(seed, "StartAddress", "FinishAddress", "NavigationDistance", "MaxSpeed", "AverageSpeed",
                                "EstimatedUnitConsumptionCost"))
                        .append(element("StartLocationId", String.valueOf(trip.pointId(0))))
                        .append(element("StartLocationLatitude", first.get(0).getAsString()))
                        .append(element("StartLocationLongitude", first.get(1).getAsString()))
                        .append(element("StartLocationDate", usDate(trip.start)))
                        .append(element("StartLocationDateNormalized", usDate(trip.start)))
                        .append(element("StartLocationDateEpoch", String.valueOf(trip.start / 1000)))
                        .append(element("StartLocationDateEpochMilli", String.valueOf(trip.start)))
                        .append(element("StartEventDescription", eventDescription(store, 1)))
                        .append(element("FinishLocationId", String.valueOf(trip.pointId(trip.route.size() - 1))))
                        .append(element("FinishLocationLatitude", end.get(0).getAsString()))
                        .append(element("FinishLocationLongitude", end.get(1).getAsString()))
                        .append(element("FinishLocationDate", usDate(trip.finish)))
                        .append(element("FinishLocationDateNormalized", usDate(trip.finish)))
                        .append(element("FinishLocationDateEpoch", String.valueOf(trip.finish / 1000)))
                        .append(element("FinishLocationDateEpochMilli", String.valueOf(trip.finish)))
                        .append(element("FinishEventDescription", eventDescription(store, 2)))
                        .append(element("TotalElapsedTime", duration((trip.finish - trip.start) / 1000)))
                        .append(element("TotalDrivingTime", duration(seed.get("drivingMinutes").getAsLong() * 60)))
                        .append(element("TotalStoppedTime", duration(Math.max(0, stopped))))
                        .append("</DeviceJournal>");
            }
        }
        return sb.append("</ArrayOfDeviceJournal>").toString();
    }

    /**
     * The JSON call: the positions of one trip of a device, between its start and finish dates, as
     * one answer with the ids of its first and last position. A missing or unknown token is denied.
     */
    private static FleetHandler.Answer journalLocations(Store store, String body) {
        JsonObject request;
        try {
            request = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            return new FleetHandler.Answer(HttpURLConnection.HTTP_BAD_REQUEST, "application/json; charset=utf-8", "[]");
        }
        String token = request.has("token") ? request.get("token").getAsString() : null;
        if (store.userForToken(token) == null) {
            return new FleetHandler.Answer(HttpURLConnection.HTTP_UNAUTHORIZED, "application/json; charset=utf-8", "[]");
        }
        int deviceId = request.has("deviceId") ? request.get("deviceId").getAsInt() : -1;
        long from = date(request.has("startDate") ? request.get("startDate").getAsString() : null);
        long to = date(request.has("finishDate") ? request.get("finishDate").getAsString() : null);
        JsonArray answer = new JsonArray();
        if (from >= 0 && to >= from) {
            List<JsonObject> points = tripPoints(store, deviceId, from, to);
            if (!points.isEmpty()) {
                JsonArray locs = new JsonArray();
                for (JsonObject point : points) {
                    JsonObject loc = new JsonObject();
                    loc.addProperty("id", point.get("LocationId").getAsLong());
                    loc.addProperty("lat", point.get("Latitude").getAsDouble());
                    loc.addProperty("lon", point.get("Longitude").getAsDouble());
                    locs.add(loc);
                }
                JsonObject journal = new JsonObject();
                journal.addProperty("sid", points.get(0).get("LocationId").getAsLong());
                journal.addProperty("fid", points.get(points.size() - 1).get("LocationId").getAsLong());
                journal.add("locs", locs);
                answer.add(journal);
            }
        }
        return new FleetHandler.Answer(HttpURLConnection.HTTP_OK, "application/json; charset=utf-8", answer.toString());
    }

    // ---- one location ----

    private static String locationDetails(Store store, String locationIds) {
        StringBuilder sb = new StringBuilder("<ArrayOfLocationDetailsSimple>");
        List<String> ids = ids(locationIds);
        List<JsonObject> locations = lastPositions(store);
        locations.addAll(stops(store));
        for (JsonObject last : locations) {
            if (!ids.contains(last.get("LocationId").getAsString())) {
                continue;
            }
            long epoch = last.get("LocationDateEpochUTC").getAsLong() * 1000;
            sb.append("<LocationDetailsSimple>")
                    .append(element("DeviceCode", last.get("Code").getAsString()))
                    .append(element("DeviceDescription", last.get("DeviceDescription").getAsString()))
                    .append(last.has("EventDescription") ? element("EventDescription", last.get("EventDescription").getAsString()) : "")
                    .append(element("FormattedAddress", last.get("Address").getAsString()))
                    .append(element("IgnitionOn", last.get("Ignition").getAsString()))
                    .append(FleetHandler.fields(last, "Latitude", "Longitude", "LocationId", "Speed", "UserId", "UserName"))
                    .append(element("LocationDate", iso(epoch)))
                    .append(element("LocationDateAsString", usDate(epoch)))
                    .append("</LocationDetailsSimple>");
        }
        return sb.append("</ArrayOfLocationDetailsSimple>").toString();
    }

    /**
     * The vehicles' stops (the fuel supplies' "stopEvents", "minutesAgo" before now unless they have
     * their LocationDateEpoch) in the form of the last positions, the ignition off.
     */
    private static List<JsonObject> stops(Store store) {
        List<JsonObject> result = new ArrayList<>();
        long now = System.currentTimeMillis() / 1000;
        for (JsonObject stop : store.list("stopEvents")) {
            JsonObject device = byDevice(store.list("devices"), stop.get("DeviceId").getAsInt());
            if (device == null) {
                continue;
            }
            stop.addProperty("Code", device.get("Code").getAsString());
            stop.addProperty("EventDescription", eventDescription(store, stop.get("EventTypeId").getAsInt()));
            stop.addProperty("Address", stop.get("LocationAddress").getAsString());
            stop.addProperty("Ignition", false);
            stop.addProperty("LocationDateEpochUTC", stop.has("LocationDateEpoch") ? stop.get("LocationDateEpoch").getAsLong()
                    : now - stop.get("minutesAgo").getAsLong() * 60);
            result.add(stop);
        }
        return result;
    }

    /** The fuel at the last positions asked for (by location id, or by device when no location is named). */
    private static String fuel(Store store, List<String> locationIds, List<String> deviceIds) {
        StringBuilder sb = new StringBuilder("<ArrayOfLastFuelInfo>");
        for (JsonObject last : lastPositions(store)) {
            boolean asked = locationIds.isEmpty() ? deviceIds.contains(last.get("DeviceId").getAsString())
                    : locationIds.contains(last.get("LocationId").getAsString());
            if (!asked || !last.has("FuelLevel") && !last.has("FuelLevelPercentage")) {
                continue;
            }
            sb.append("<LastFuelInfo>")
                    .append(element("a", last.get("DeviceId").getAsString()))
                    .append(element("b", last.get("LocationId").getAsString()))
                    .append(element("c", last.get("LocationDateEpochUTC").getAsString()))
                    .append(element("d", last.get("Ignition").getAsString()))
                    .append(last.has("FuelLevelPercentage") ? element("e", last.get("FuelLevelPercentage").getAsString()) : "")
                    .append(last.has("FuelLevel") ? element("f", last.get("FuelLevel").getAsString()) : "")
                    .append("</LastFuelInfo>");
        }
        return sb.append("</ArrayOfLastFuelInfo>").toString();
    }

    /** The company's enabled devices whose last position is within maxRange km of the place, nearest first. */
    private static String devicesInRange(Store store, JsonObject user, Map<String, String> query) {
        double latitude = parseDouble(query.get("latitude"));
        double longitude = parseDouble(query.get("longitude"));
        int range = FleetHandler.intParam(query.get("maxRange"), 100);
        int companyId = FleetHandler.intParam(query.get("companyIds"), user.get("CompanyId").getAsInt());
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject last : lastPositions(store)) {
            double km = distanceKm(latitude, longitude, last.get("Latitude").getAsDouble(), last.get("Longitude").getAsDouble());
            if (last.get("CompanyId").getAsInt() == companyId && last.get("IsEnabled").getAsBoolean() && km <= range) {
                last.addProperty("Distance", Math.round(km * 10) / 10.0);
                found.add(last);
            }
        }
        found.sort((a, b) -> Double.compare(a.get("Distance").getAsDouble(), b.get("Distance").getAsDouble()));
        StringBuilder sb = new StringBuilder("<ArrayOfDeviceLocationInRange>");
        for (JsonObject last : found) {
            sb.append("<DeviceLocationInRange>")
                    .append(element("DeviceCode", last.get("Code").getAsString()))
                    .append(FleetHandler.fields(last, "DeviceDescription", "DeviceId", "DeviceTrackedObjectType", "Distance",
                            "EventDescription", "EventTypeId", "RawEventNumber", "Speed", "UserEmail", "UserId", "UserName"))
                    .append(element("LastLocationDate", usDate(last.get("LocationDateEpochUTC").getAsLong() * 1000)))
                    .append(element("LastLocationFormattedAddress", last.get("Address").getAsString()))
                    .append(element("LastLocationId", last.get("LocationId").getAsString()))
                    .append(element("LastLocationIgnitionOn", last.get("Ignition").getAsString()))
                    .append(element("LastLocationLatitude", last.get("Latitude").getAsString()))
                    .append(element("LastLocationLongitude", last.get("Longitude").getAsString()))
                    .append("</DeviceLocationInRange>");
        }
        return sb.append("</ArrayOfDeviceLocationInRange>").toString();
    }

    /** The last event of each device asked for, as a mosaic row. */
    private static String lastEvents(Store store, List<String> deviceIds) {
        StringBuilder sb = new StringBuilder();
        for (JsonObject last : lastPositions(store)) {
            if (!deviceIds.contains(last.get("DeviceId").getAsString())) {
                continue;
            }
            sb.append("<MosaicRow>")
                    .append(FleetHandler.fields(last, "DeviceId", "LocationId", "Latitude", "Longitude", "EventTypeId", "Speed", "Heading",
                            "UserName", "DeviceTrackedObjectType"))
                    .append(element("DeviceName", last.get("Code").getAsString()))
                    .append(last.has("EventDescription") ? element("EventTypeDescription", last.get("EventDescription").getAsString()) : "")
                    .append(element("LocationAddress", last.get("Address").getAsString()))
                    .append(element("LocationDateAsString", usDate(last.get("LocationDateEpochUTC").getAsLong() * 1000)))
                    .append("</MosaicRow>");
        }
        return sb.toString();
    }

    // ---- the fleet ----

    /** The containers of the company's enabled devices (top level), each with its devices. */
    private static String devicesTree(Store store, JsonObject user, Map<String, String> query) {
        List<String> companies = ids(query.getOrDefault("companyIds", user.get("CompanyId").getAsString()));
        List<JsonObject> devices = new ArrayList<>();
        List<Integer> containers = new ArrayList<>();
        for (JsonObject device : store.list("devices")) {
            if (companies.contains(device.get("CompanyId").getAsString()) && device.get("IsEnabled").getAsBoolean()) {
                devices.add(device);
                if (!containers.contains(device.get("ContainerId").getAsInt())) {
                    containers.add(device.get("ContainerId").getAsInt());
                }
            }
        }
        StringBuilder sb = new StringBuilder("<ArrayOfQTreeViewNodeForMobile>");
        for (int containerId : containers) {
            String name = "";
            int children = 0;
            for (JsonObject device : devices) {
                if (device.get("ContainerId").getAsInt() == containerId) {
                    name = device.get("Container").getAsString();
                    children++;
                }
            }
            sb.append("<QTreeViewNodeForMobile>").append(element("NodeId", String.valueOf(containerId)))
                    .append(element("NodeText", name)).append(element("TotalChildren", String.valueOf(children)))
                    .append("</QTreeViewNodeForMobile>");
        }
        for (JsonObject device : devices) {
            sb.append("<QTreeViewNodeForMobile>")
                    .append(element("DeviceId", device.get("DeviceId").getAsString()))
                    .append(element("DeviceCode", device.get("Code").getAsString()))
                    .append(element("DeviceDescription", device.get("DeviceDescription").getAsString()))
                    .append(element("ParentNodeId", device.get("ContainerId").getAsString()))
                    .append(element("IsEncrypted", "false"))
                    .append("</QTreeViewNodeForMobile>");
        }
        return sb.append("</ArrayOfQTreeViewNodeForMobile>").toString();
    }

    /**
     * The status of the devices asked for, one page (pageSize from page currentPage, 0 first), in
     * the columns a..n of the app's DeviceStatusForMobileActiveColumns.
     */
    private static String devicesStatus(Store store, Map<String, String> query) {
        List<String> deviceIds = ids(query.get("deviceIds"));
        List<JsonObject> asked = new ArrayList<>();
        for (JsonObject last : lastPositions(store)) {
            if (deviceIds.contains(last.get("DeviceId").getAsString())) {
                asked.add(last);
            }
        }
        int size = FleetHandler.intParam(query.get("pageSize"), asked.size());
        int from = Math.min(asked.size(), FleetHandler.intParam(query.get("currentPage"), 0) * Math.max(size, 1));
        StringBuilder sb = new StringBuilder("<ArrayOfDeviceStatusForMobileContract>");
        for (JsonObject last : asked.subList(from, Math.min(asked.size(), from + size))) {
            sb.append("<DeviceStatusForMobileContract>")
                    .append(element("a", last.get("DeviceId").getAsString()))
                    .append(last.has("EventDescription") ? element("b", last.get("EventDescription").getAsString()) : "")
                    .append(last.has("EventTypeId") ? element("d", last.get("EventTypeId").getAsString()) : "")
                    .append(last.has("GeoAreaName") ? element("e", last.get("GeoAreaName").getAsString()) : "")
                    .append(last.has("GeoObjectName") ? element("f", last.get("GeoObjectName").getAsString()) : "")
                    .append(element("g", last.get("Address").getAsString()))
                    .append(element("h", last.get("LocationDateEpochUTC").getAsString()))
                    .append(element("i", last.get("Speed").getAsString()))
                    .append(last.has("TotalMileage") ? element("j", last.get("TotalMileage").getAsString()) : "")
                    .append(last.has("TotalDrivingHours") ? element("k", last.get("TotalDrivingHours").getAsString()) : "")
                    .append(last.has("UserName") ? element("l", last.get("UserName").getAsString()) : "")
                    .append(element("m", last.get("Ignition").getAsString()))
                    .append(element("n", last.get("LocationId").getAsString()))
                    .append("</DeviceStatusForMobileContract>");
        }
        return sb.append("</ArrayOfDeviceStatusForMobileContract>").toString();
    }

    /** The users of the company asked for (all of them when none is named), with their contacts. */
    private static String companyUsers(Store store, JsonObject user, List<String> userIds) {
        StringBuilder sb = new StringBuilder("<ArrayOfUser>");
        for (JsonObject contact : store.list("userContacts")) {
            JsonObject companyUser = store.userById(contact.get("UserId").getAsInt());
            if (companyUser == null || companyUser.get("CompanyId").getAsInt() != user.get("CompanyId").getAsInt()
                    || !userIds.isEmpty() && !userIds.contains(contact.get("UserId").getAsString())) {
                continue;
            }
            sb.append("<User>").append(FleetHandler.fields(companyUser, "UserId", "Name"))
                    .append(FleetHandler.fields(contact, "MobilePhoneNumber", "Email")).append("</User>");
        }
        return sb.append("</ArrayOfUser>").toString();
    }

    private static String list(Store store, String section, String element) {
        StringBuilder sb = new StringBuilder("<ArrayOf").append(element).append('>');
        for (JsonObject item : store.list(section)) {
            sb.append('<').append(element).append('>').append(FleetHandler.fields(item)).append("</").append(element).append('>');
        }
        return sb.append("</ArrayOf").append(element).append('>').toString();
    }

    // ---- helpers ----

    private static JsonObject eventType(Store store, int eventTypeId) {
        return byKey(store.list("eventTypes"), "EventTypeId", eventTypeId);
    }

    private static String eventDescription(Store store, int eventTypeId) {
        JsonObject type = eventType(store, eventTypeId);
        return type == null ? "" : type.get("Description").getAsString();
    }

    private static JsonObject byDevice(List<JsonObject> objects, int deviceId) {
        return byKey(objects, "DeviceId", deviceId);
    }

    private static JsonObject byKey(List<JsonObject> objects, String key, int value) {
        for (JsonObject object : objects) {
            if (object.has(key) && object.get(key).getAsInt() == value) {
                return object;
            }
        }
        return null;
    }

    private static String element(String name, String value) {
        return "<" + name + ">" + FleetHandler.escape(value) + "</" + name + ">";
    }

    private static int intParam(Map<String, String> query, String name) {
        return FleetHandler.intParam(query.get(name), -1);
    }

    private static List<String> ids(String commaSeparated) {
        List<String> ids = new ArrayList<>();
        if (commaSeparated != null) {
            for (String id : commaSeparated.split("\\s*,\\s*")) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
        }
        return ids;
    }

    /** A request date in milliseconds, or -1 if there is none or it can't be read. */
    private static long date(String text) {
        if (text == null) {
            return -1;
        }
        for (String pattern : Arrays.asList("yyyy/MM/dd HH:mm:ss.SSS", "yyyy/MM/dd HH:mm:ss")) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            format.setLenient(false);
            try {
                return format.parse(text.trim()).getTime();
            } catch (ParseException e) {
                // the other pattern
            }
        }
        return -1;
    }

    private static long timeOfDay(String time) {
        String[] parts = time.split(":");
        return ((Integer.parseInt(parts[0]) * 60L + Integer.parseInt(parts[1])) * 60 + Integer.parseInt(parts[2])) * 1000;
    }

    private static String iso(long millis) {
        return format("yyyy-MM-dd'T'HH:mm:ss", millis);
    }

    /** A date the way the server writes it for the en-US culture. */
    private static String usDate(long millis) {
        return format("MM/dd/yyyy HH:mm:ss", millis);
    }

    private static String format(String pattern, long millis) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    /** Hours, minutes and seconds, e.g. "00:36:00". */
    private static String duration(long seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    private static double parseDouble(String text) {
        try {
            return Double.parseDouble(text.trim().replace(',', '.'));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
