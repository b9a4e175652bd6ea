// Stand-in for the fleet server: the end points of the info part (car, dashboard, statistics, traffic, weather, analytics, road cameras).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * The calls of the info screens, answered from the store: the last location of a device and its
 * full detail (lastPositions, with the extras of infoLocations), device statistics, traffic events
 * and weather points around a place, the analytics dashboards, the road cameras, the roads' camera
 * token (/proxy.ashx) and the weather server's forecast and places (/free/v2/weather.ashx,
 * /free/v1/search.ashx). Camera addresses in the store may hold "{images}", the address of the
 * small server this class starts for the pictures and motion JPEG streams of the cameras (the
 * fleet server's answers are text only); dashboard addresses "{server}", the stand-in's own
 * (/analytics/dashboards/ID).
 */
class InfoEndpoints implements FleetHandler.Part {

    private static final String LOCATION_GET = FleetHandler.BASE + "srvlocationget.svc/";

    @Override
    public FleetHandler.Answer answer(FleetHandler handler, Store store, String path, String action, Map<String, String> query, String body) {
        switch (path) {
            case LOCATION_GET + "getlastlocation":
                return handler.get(query, user -> lastLocations(store, ids(query.get("deviceIds"))));
            case LOCATION_GET + "getlocationdetailsfullmobile":
                return handler.get(query, user -> fullLocation(store, FleetHandler.intParam(query.get("locationIds"), -1)));
            case FleetHandler.BASE + "srvdeviceget.svc/getdevicestatistics":
                return handler.get(query, user -> deviceStatistics(store, FleetHandler.intParam(query.get("DeviceIds"), -1)));
            case FleetHandler.BASE + "srvtrafficget.svc/getlocaltraffic":
                return handler.get(query, user -> traffic(store, query));
            case FleetHandler.BASE + "srvweatherforecastpointsget.svc/getweatherpoint":
                return handler.get(query, user -> weatherPoint(store, query));
            case FleetHandler.BASE + "srvgtiget.svc/getcamerasinrange":
                return handler.get(query, user -> cameras(store, query));
            case FleetHandler.BASE + "srvconfigurationsget.svc/soap":
                if (action.equals("getanalyticstokens")) {
                    return handler.soapWithUser("GetAnalyticsTokens", body, user -> analyticsTokens(store, user, body));
                }
                return null;
            // The query is ignored, so the answer is always one camera feature under a fixed
            // callback name. A JSONP service normally wraps its answer in the callback the request
            // names.
            case "/proxy.ashx":
                // the roads' server answers a JSONP text in which each camera address carries the token
                return new FleetHandler.Answer(HttpURLConnection.HTTP_OK, "text/plain; charset=utf-8",
                        "dojo.io.script.jsonp_dojoIoScript9._jsonpCallback({\"features\":[{\"attributes\":{\"url\":\""
                                + images(store) + "/cameras/1.jpg?token=" + store.object("roadsServer").get("token").getAsString()
                                + "\"}}]});");
            // The forecast here is a single day, dated from the machine's own clock, and the query
            // only picks the nearest stored point: with no usable "q", every distance is 0, so the
            // first weather point wins.
            case "/free/v2/weather.ashx":
                return FleetHandler.xml(forecast(store, query.get("q")));
            case "/free/v1/search.ashx":
                return FleetHandler.xml(weatherLocations(store));
            default:
                if (path.startsWith("/analytics/dashboards/")) {
                    return dashboard(store, path.substring("/analytics/dashboards/".length()));
                }
                return null;
        }
    }

    // ---- locations ----

    /** The last location of each device asked for (all of them when none is named). */
    private static String lastLocations(Store store, List<String> deviceIds) {
        StringBuilder sb = new StringBuilder("<ArrayOfLocal>");
        for (JsonObject location : locations(store)) {
            if (deviceIds.isEmpty() || deviceIds.contains(location.get("DeviceId").getAsString())) {
                sb.append("<Local>")
                        .append("<DeviceIdValue>").append(location.get("DeviceId").getAsString()).append("</DeviceIdValue>")
                        .append(FleetHandler.fields(location, "DeviceName", "EventTypeId", "GpsSatellitesCount", "Heading",
                                "Latitude", "Longitude", "LocationDate", "LocationId", "Speed", "LocationDateEpoch"))
                        .append("</Local>");
            }
        }
        return sb.append("</ArrayOfLocal>").toString();
    }

    private static String fullLocation(Store store, int locationId) {
        StringBuilder sb = new StringBuilder("<ArrayOfLocationDetailsFullMobile>");
        for (JsonObject location : locations(store)) {
            if (location.get("LocationId").getAsInt() == locationId) {
                sb.append("<LocationDetailsFullMobile>")
                        .append(FleetHandler.fields(location, "CompanyId", "DeviceDescription", "EventDescription", "EventTypeId",
                                "ExternalBatteryVoltage", "FormattedAddress", "GpsSatellitesCount", "GsmSignalStrength", "Heading",
                                "Latitude", "LocationDateAsString", "LocationId", "Longitude", "NavDistance", "Speed", "IgnitionOn",
                                "LocationDateEpoch", "RawEventNumber"))
                        .append("</LocationDetailsFullMobile>");
            }
        }
        return sb.append("</ArrayOfLocationDetailsFullMobile>").toString();
    }

    /**
     * Each device's last position (lastPositions) joined with its device, the details of that
     * location (infoLocations: LocationId, satellites, GSM signal, battery, event) and its event
     * type (eventTypes: description and raw event number).
     */
    private static List<JsonObject> locations(Store store) {
        List<JsonObject> result = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        for (JsonObject position : store.list("lastPositions")) {
            JsonObject details = byDeviceId(store.list("infoLocations"), position.get("DeviceId").getAsInt());
            if (details == null) {
                continue;
            }
            JsonObject location = position.deepCopy();
            for (Map.Entry<String, JsonElement> e : details.entrySet()) {
                location.add(e.getKey(), e.getValue());
            }
            JsonObject device = byDeviceId(store.list("devices"), position.get("DeviceId").getAsInt());
            if (device != null) {
                location.addProperty("CompanyId", device.get("CompanyId").getAsInt());
                location.addProperty("DeviceName", device.get("Code").getAsString());
                location.addProperty("DeviceDescription", device.get("DeviceDescription").getAsString());
            }
            for (JsonObject eventType : store.list("eventTypes")) {
                if (eventType.get("EventTypeId").getAsInt() == details.get("EventTypeId").getAsInt()) {
                    location.addProperty("EventDescription", eventType.get("Description").getAsString());
                    location.addProperty("RawEventNumber", eventType.get("RawEventNumber").getAsInt());
                }
            }
            long epoch = position.get("LocationDateEpochUTC").getAsLong();
            String date = format.format(new Date(epoch * 1000));
            location.addProperty("LocationDateEpoch", epoch);
            location.addProperty("LocationDate", date);
            location.addProperty("LocationDateAsString", date.replace('T', ' '));
            location.addProperty("IgnitionOn", position.get("Ignition").getAsBoolean());
            location.addProperty("FormattedAddress", position.get("Address").getAsString());
            result.add(location);
        }
        return result;
    }

    private static JsonObject byDeviceId(List<JsonObject> objects, int deviceId) {
        for (JsonObject object : objects) {
            if (object.has("DeviceId") && object.get("DeviceId").getAsInt() == deviceId) {
                return object;
            }
        }
        return null;
    }

    /**
     * The device's statistics (deviceStatistics) with the times of its trips (journalTrips): the
     * total and the average a trip of the driving, elapsed and stopped times.
     */
    private static String deviceStatistics(Store store, int deviceId) {
        StringBuilder sb = new StringBuilder("<ArrayOfDeviceStatisticData>");
        JsonObject statistics = byDeviceId(store.list("deviceStatistics"), deviceId);
        if (statistics != null) {
            sb.append("<DeviceStatisticData>").append(FleetHandler.fields(statistics));
            List<JsonObject> trips = new ArrayList<>();
            for (JsonObject trip : store.list("journalTrips")) {
                if (trip.get("DeviceId").getAsInt() == deviceId) {
                    trips.add(trip);
                }
            }
            for (String time : Arrays.asList("Driving", "Elapsed", "Stopped")) {
                long total = 0;
                for (JsonObject trip : trips) {
                    String[] hms = trip.get("Total" + time + "Time").getAsString().split(":");
                    total += (Long.parseLong(hms[0]) * 3600 + Long.parseLong(hms[1]) * 60 + Long.parseLong(hms[2])) * 1000;
                }
                if (!trips.isEmpty()) {
                    timeFields(sb, "TotalJournal" + time + "Time", total);
                    timeFields(sb, "AverageJournal" + time + "Time", total / trips.size());
                }
            }
            sb.append("</DeviceStatisticData>");
        }
        return sb.append("</ArrayOfDeviceStatisticData>").toString();
    }

    /** A time as the app reads it: NAME ("HH:mm:ss") and NAMEInMilliseconds. */
    private static void timeFields(StringBuilder sb, String name, long millis) {
        long seconds = millis / 1000;
        sb.append('<').append(name).append('>')
                .append(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60))
                .append("</").append(name).append("><").append(name).append("InMilliseconds>").append(millis)
                .append("</").append(name).append("InMilliseconds>");
    }

    // ---- around a place ----

    /** The traffic events within the radius (km) of the place, nearest first, with their distance in km. */
    private static String traffic(Store store, Map<String, String> query) {
        double latitude = Double.parseDouble(query.get("latitude"));
        double longitude = Double.parseDouble(query.get("longitude"));
        int radius = FleetHandler.intParam(query.get("radius"), 10);
        List<JsonObject> events = new ArrayList<>();
        for (JsonObject event : store.list("trafficEvents")) {
            double km = distanceKm(latitude, longitude, event.get("Latitude").getAsDouble(), event.get("Longitude").getAsDouble());
            if (km <= radius) {
                event.addProperty("DistanceToEvent", Math.round(km * 10) / 10.0);
                events.add(event);
            }
        }
        events.sort(Comparator.comparingDouble(e -> e.get("DistanceToEvent").getAsDouble()));
        StringBuilder sb = new StringBuilder("<ArrayOfTrafficData>");
        for (JsonObject event : events) {
            sb.append("<TrafficData>").append(FleetHandler.fields(event)).append("</TrafficData>");
        }
        return sb.append("</ArrayOfTrafficData>").toString();
    }

    /** The weather point nearest to the place, when one is within the radius (km). */
    private static String weatherPoint(Store store, Map<String, String> query) {
        double latitude = Double.parseDouble(query.get("latitude"));
        double longitude = Double.parseDouble(query.get("longitude"));
        int radius = FleetHandler.intParam(query.get("radius"), 10);
        JsonObject nearest = null;
        double nearestKm = Double.MAX_VALUE;
        for (JsonObject point : store.list("weatherPoints")) {
            double km = distanceKm(latitude, longitude, point.get("Latitude").getAsDouble(), point.get("Longitude").getAsDouble());
            if (km <= radius && km < nearestKm) {
                nearest = point;
                nearestKm = km;
            }
        }
        return "<ArrayOfWeatherPoint>" + (nearest == null ? "" : "<WeatherPoint>" + FleetHandler.fields(nearest) + "</WeatherPoint>")
                + "</ArrayOfWeatherPoint>";
    }

    /** The forecast of the weather server for "latitude,longitude": that of the nearest weather point. */
    private static String forecast(Store store, String place) {
        String[] latLong = place == null ? new String[0] : place.split(",");
        JsonObject nearest = null;
        double nearestKm = Double.MAX_VALUE;
        for (JsonObject point : store.list("weatherPoints")) {
            double km = latLong.length < 2 ? 0 : distanceKm(Double.parseDouble(latLong[0]), Double.parseDouble(latLong[1]),
                    point.get("Latitude").getAsDouble(), point.get("Longitude").getAsDouble());
            if (km < nearestKm) {
                nearest = point;
                nearestKm = km;
            }
        }
        StringBuilder sb = new StringBuilder("<data>");
        if (nearest != null) {
            sb.append("<nearest_area><areaName>").append(FleetHandler.escape(nearest.get("City").getAsString()))
                    .append("</areaName><latitude>").append(nearest.get("Latitude").getAsString())
                    .append("</latitude><longitude>").append(nearest.get("Longitude").getAsString())
                    .append("</longitude></nearest_area>")
                    .append("<weather><date>").append(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()))
                    .append("</date><tempMaxC>").append(Math.round(nearest.get("Temperature").getAsDouble()))
                    .append("</tempMaxC><tempMinC>").append(Math.round(nearest.get("Temperature").getAsDouble()) - 5)
                    .append("</tempMinC><windspeedKmph>").append(nearest.get("WindSpeed").getAsString())
                    .append("</windspeedKmph><winddir16Point>").append(nearest.get("WindHeading").getAsString())
                    .append("</winddir16Point><weatherDesc>").append(FleetHandler.escape(nearest.get("ShortText").getAsString()))
                    .append("</weatherDesc><precipMM>").append(nearest.get("Precipitation").getAsString())
                    .append("</precipMM></weather>");
        }
        return sb.append("</data>").toString();
    }

    /** The places of the weather server: those of the weather points. */
    private static String weatherLocations(Store store) {
        StringBuilder sb = new StringBuilder("<search_api>");
        for (JsonObject point : store.list("weatherPoints")) {
            sb.append("<result><areaName>").append(FleetHandler.escape(point.get("City").getAsString()))
                    .append("</areaName><country>Portugal</country><region>").append(FleetHandler.escape(point.get("City").getAsString()))
                    .append("</region><latitude>").append(point.get("Latitude").getAsString())
                    .append("</latitude><longitude>").append(point.get("Longitude").getAsString())
                    .append("</longitude></result>");
        }
        return sb.append("</search_api>").toString();
    }

    private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---- analytics ----

    /** The analytics dashboards of the company asked for (the user's when none is). */
    private static String analyticsTokens(Store store, JsonObject user, String body) {
        String companyId = FleetHandler.firstElement(body, "companyId");
        if (companyId == null) {
            companyId = user.get("CompanyId").getAsString();
        }
        StringBuilder rows = new StringBuilder();
        int total = 0;
        for (JsonObject option : store.list("analyticsTokens")) {
            if (option.get("CompanyId").getAsString().equals(companyId)) {
                option.addProperty("UserId", user.get("UserId").getAsInt());
                if (option.has("AnalyticsLoginUrl")) {
                    option.addProperty("AnalyticsLoginUrl", option.get("AnalyticsLoginUrl").getAsString().replace("{server}", server(store)));
                }
                rows.append("<QAnalyticsOption>").append(FleetHandler.fields(option)).append("</QAnalyticsOption>");
                total++;
            }
        }
        return "<Rows>" + rows + "</Rows><TotalRows>" + total + "</TotalRows>";
    }

    /** The page of a dashboard (/analytics/dashboards/ID, ID its QAnalyticsTokenId). */
    private static FleetHandler.Answer dashboard(Store store, String id) {
        for (JsonObject option : store.list("analyticsTokens")) {
            if (option.get("QAnalyticsTokenId").getAsString().equals(id)) {
                // The page holds only the option's description as a heading, not an analytics
                // dashboard.
                return new FleetHandler.Answer(HttpURLConnection.HTTP_OK, "text/html; charset=utf-8", "<html><body><h1>"
                        + FleetHandler.escape(option.get("Description").getAsString()) + "</h1></body></html>");
            }
        }
        return FleetHandler.notFound();
    }

    /** The stand-in's own address, as the server settings hold it. */
    private static String server(Store store) {
        JsonObject settings = store.object("serverSettings");
        return "http://" + settings.get("QuatenusPrimaryCommServer").getAsString() + ":"
                + settings.get("QuatenusPrimaryCommServerPortNumber").getAsString();
    }

    // ---- road cameras ----

    /** One page (pagesize from currentPage, 0 first) of the enabled cameras. */
    private static String cameras(Store store, Map<String, String> query) {
        List<JsonObject> cameras = new ArrayList<>();
        for (JsonObject camera : store.list("cameras")) {
            if (camera.get("IsEnabled").getAsBoolean()) {
                cameras.add(camera);
            }
        }
        int size = FleetHandler.intParam(query.get("pagesize"), cameras.size());
        int from = Math.min(cameras.size(), FleetHandler.intParam(query.get("currentPage"), 0) * size);
        String images = images(store);
        StringBuilder sb = new StringBuilder("<ArrayOfCameraInRange>");
        for (JsonObject camera : cameras.subList(from, Math.min(cameras.size(), from + size))) {
            sb.append("<CameraInRange>").append(FleetHandler.fields(camera).replace("{images}", images)).append("</CameraInRange>");
        }
        return sb.append("</ArrayOfCameraInRange>").toString();
    }

    private static HttpServer imageServer;

    /**
     * The address of the server of the cameras' pictures, started on first use: /cameras/N.jpg is a
     * picture of camera N, /cameras/N.mjpg a motion JPEG stream of a few of them.
     */
    private static synchronized String images(Store store) {
        if (imageServer == null) {
            try {
                imageServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                imageServer.createContext("/cameras/", InfoEndpoints::picture);
                imageServer.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread thread = new Thread(r, "stand-in camera pictures");
                    thread.setDaemon(true);
                    return thread;
                }));
                imageServer.start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return "http://127.0.0.1:" + imageServer.getAddress().getPort();
    }

    private static void picture(HttpExchange exchange) throws IOException {
        try {
            String name = exchange.getRequestURI().getPath().substring("/cameras/".length());
            // "/cameras/N.jpg" gives a single frame-0 picture. "/cameras/N.mjpg" sends exactly
            // five frames and then closes the stream, unlike a live camera feed. Any other name
            // gets 404.
            String camera = name.replaceAll("\\..*", "");
            if (name.endsWith(".jpg")) {
                byte[] jpeg = jpeg(camera, 0);
                exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
                exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, jpeg.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(jpeg);
                }
            } else if (name.endsWith(".mjpg")) {
                exchange.getResponseHeaders().set("Content-Type", "multipart/x-mixed-replace; boundary=frame");
                exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, 0);
                try (OutputStream out = exchange.getResponseBody()) {
                    for (int frame = 0; frame < 5; frame++) {
                        byte[] jpeg = jpeg(camera, frame);
                        out.write(("--frame\r\nContent-Type: image/jpeg\r\nContent-Length: " + jpeg.length + "\r\n\r\n")
                                .getBytes(StandardCharsets.US_ASCII));
                        out.write(jpeg);
                        out.write("\r\n".getBytes(StandardCharsets.US_ASCII));
                        out.flush();
                    }
                }
            } else {
                exchange.sendResponseHeaders(HttpURLConnection.HTTP_NOT_FOUND, -1);
            }
        } finally {
            exchange.close();
        }
    }

    /** A 320x240 picture that differs by camera and by frame. */
    private static byte[] jpeg(String camera, int frame) throws IOException {
        BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(40, 90 + 20 * frame, 140));
        g.fillRect(0, 0, 320, 240);
        // a bar per camera number and a moving square per frame (no text: no fonts needed)
        g.setColor(Color.WHITE);
        g.fillRect(20, 20, 10 + 10 * Math.abs(camera.hashCode() % 20), 20);
        g.fillRect(20 + 50 * frame, 160, 40, 40);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    private static List<String> ids(String commaSeparated) {
        return commaSeparated == null || commaSeparated.trim().isEmpty()
                ? new ArrayList<String>() : Arrays.asList(commaSeparated.trim().split("\\s*,\\s*"));
    }
}
