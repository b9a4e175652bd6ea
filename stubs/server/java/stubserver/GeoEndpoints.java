// Stand-in for the fleet server: the end points of the geo areas, points of interest and photos part.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Geo objects (points of interest, store section "geoObjects") and geo areas ("geoAreas") with
 * their types, the incremental sync (each object keeps "changed" and "created" in epoch ms and a
 * "deleted" flag), the writes, the photos of each (section "galleryObjects", with their EXIF tags),
 * the file upload and its association, the photos themselves (/media/...: an uploaded file as it
 * came, a seed photo drawn from its item), the server clock the sync starts from, and the company's
 * folders ("containers", as GetContainersFlat and GetContainersTree). A write that the server refuses answers the status
 * "fail" with the reason in Details.
 */
class GeoEndpoints implements FleetHandler.Part {

    private static final String OBJECTS = "geoObjects";
    private static final String AREAS = "geoAreas";
    private static final String GALLERY = "galleryObjects";
    private static final String UPLOADS = "uploadedFiles";

    @Override
    public FleetHandler.Answer answer(FleetHandler handler, Store store, String path, String action, Map<String, String> query, String body) {
        switch (path) {
            case FleetHandler.BASE + "srvutilitiesget.svc/getdatabaseutcdatetimefixedformat":
                return handler.get(query, user -> "<ServerDate><UtcDateTime>" + format("yyyy-MM-dd HH:mm:ss.SSS", System.currentTimeMillis())
                        + "</UtcDateTime></ServerDate>");
            // ---- points of interest ----
            case FleetHandler.BASE + "srvgeoobjectsget.svc/getgeoobjectstosynchronizecount":
                return handler.get(query, user -> "<int>" + changed(store, OBJECTS, user, query).size() + "</int>");
            case FleetHandler.BASE + "srvgeoobjectsget.svc/getgeoobjectstosynchronizeshort":
                return handler.get(query, user -> geoObjectsToSync(store, user, query));
            case FleetHandler.BASE + "srvgeoobjectsget.svc/getgeoobjectfulladdress":
                return handler.get(query, user -> geoObjectsFull(store, user, query));
            case FleetHandler.BASE + "srvconfigurationsget.svc/getgeoobjecttypes":
                return handler.get(query, user -> types(store, "geoObjectTypes", "GeoObjectType", user, query));
            case FleetHandler.BASE + "srvgeoobjectsset.svc/soap":
                if (action.equals("writegeoobject")) {
                    return handler.soapWithUser("WriteGeoObject", body, user -> writeGeoObject(store, user, body));
                }
                return FleetHandler.notFound();
            // ---- geo areas ----
            case FleetHandler.BASE + "srvgeoareasget.svc/getgeoareastosynchronizecount":
                return handler.get(query, user -> "<int>" + changed(store, AREAS, user, query).size() + "</int>");
            case FleetHandler.BASE + "srvgeoareasget.svc/getgeoareastosynchronizeshort":
                return handler.get(query, user -> geoAreasToSync(store, user, query));
            case FleetHandler.BASE + "srvgeoareasget.svc/getgeoareafulladdress":
                return handler.get(query, user -> geoAreasFull(store, user, query));
            case FleetHandler.BASE + "srvgeoareasget.svc/getgeoareasshort":
                return handler.get(query, user -> geoAreasShort(store, user, query));
            case FleetHandler.BASE + "srvconfigurationsget.svc/getgeoareatypes":
                return handler.get(query, user -> types(store, "geoAreaTypes", "GeoAreaType", user, query));
            case FleetHandler.BASE + "srvgeoareasset.svc/soap":
                if (action.equals("insertgeoarea")) {
                    return handler.soapWithUser("InsertGeoArea", body, user -> writeGeoArea(store, user, body, false));
                } else if (action.equals("updategeoarea")) {
                    return handler.soapWithUser("UpdateGeoArea", body, user -> writeGeoArea(store, user, body, true));
                }
                return FleetHandler.notFound();
            // ---- folders (reached once FleetHandler passes the actions it does not know to the parts) ----
            case FleetHandler.BASE + "srvconfigurationsget.svc/soap":
                if (action.equals("getcontainersflat") || action.equals("getcontainersflatfiltered")) {
                    String method = action.equals("getcontainersflat") ? "GetContainersFlat" : "GetContainersFlatFiltered";
                    return handler.soapWithUser(method, body, user -> containersFlat(store, user, body));
                }
                return null;
            case FleetHandler.BASE + "srvconfigurationsget.svc/getcontainerstree":
                return handler.get(query, user -> containersTree(store, user, query));
            // ---- photos ----
            case FleetHandler.BASE + "srvgtiget.svc/getgalleryobjects":
                return handler.get(query, user -> gallery(store, query));
            case FleetHandler.BASE + "srvgtiget.svc/getdigitalobjectexif":
                return handler.get(query, user -> exif(store, query));
            case FleetHandler.BASE + "fileupload":
                return upload(store, body);
            case FleetHandler.BASE + "srvgtiset.svc/associateuploadedfile":
                return handler.get(query, user -> associate(store, query));
            default:
                return path.startsWith("/media/") ? media(store, path) : null;
        }
    }

    // ---- sync ----

    /**
     * The objects of the user's company (or of every company, origin 'G') changed since the
     * startDate of the query ("yyyy/MM/dd HH:mm:ss", UTC), deleted ones included.
     */
    private static List<JsonObject> changed(Store store, String section, JsonObject user, Map<String, String> query) {
        long since = parse(query.get("startDate"));
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject o : store.list(section)) {
            if (ofCompany(o, user, query) && o.get("changed").getAsLong() >= since) {
                result.add(o);
            }
        }
        return result;
    }

    private static boolean ofCompany(JsonObject o, JsonObject user, Map<String, String> query) {
        String company = query.get("companyIds");
        if (company == null || company.isEmpty()) {
            company = user.get("CompanyId").getAsString();
        }
        return "G".equals(str(o, "origin")) || o.get("CompanyId").getAsString().equals(company.split(",")[0].trim());
    }

    /** The sync action, as the number of its letter: D deleted, I created since, U changed since. */
    private static int syncAction(JsonObject o, long since) {
        if (o.has("deleted") && o.get("deleted").getAsBoolean()) {
            return 'D';
        }
        return o.get("created").getAsLong() >= since ? 'I' : 'U';
    }

    private String geoObjectsToSync(Store store, JsonObject user, Map<String, String> query) {
        long since = parse(query.get("startDate"));
        StringBuilder sb = new StringBuilder("<ArrayOfGeoObjectToSynchronizeShort>");
        for (JsonObject o : changed(store, OBJECTS, user, query)) {
            sb.append("<GeoObjectToSynchronizeShort>")
                    .append(el("Action", syncAction(o, since)))
                    .append(FleetHandler.fields(o, present(o, "GeoObjectId", "Name", "Container", "ContainerId", "CountryAddress",
                            "FormattedAddress", "GeoObjectType", "GeoObjTypeId", "Latitude", "Longitude", "ResourceImageSmall",
                            "GeoObjectColor", "PhoneNumber", "Email")))
                    .append(el("IsEnabled", "true")).append(el("IsVisible", "true"))
                    .append(el("Origin", (int) str(o, "origin").charAt(0)))
                    .append("</GeoObjectToSynchronizeShort>");
        }
        return sb.append("</ArrayOfGeoObjectToSynchronizeShort>").toString();
    }

    private String geoAreasToSync(Store store, JsonObject user, Map<String, String> query) {
        long since = parse(query.get("startDate"));
        StringBuilder sb = new StringBuilder("<ArrayOfGeoAreaToSynchronizeShort>");
        for (JsonObject a : changed(store, AREAS, user, query)) {
            sb.append("<GeoAreaToSynchronizeShort>")
                    .append(el("Action", syncAction(a, since)))
                    .append(FleetHandler.fields(a, present(a, "GeoAreaId", "Name", "Container", "ContainerId", "FormattedAddress",
                            "GeoAreaType", "GeoAreaTypeId", "ResourceImageSmall", "GeoAreaColor", "PhoneNumber", "Email")))
                    .append(bounds(a))
                    .append(el("IsEnabled", "true")).append(el("IsVisible", "true"))
                    .append(el("Origin", (int) str(a, "origin").charAt(0)))
                    .append("</GeoAreaToSynchronizeShort>");
        }
        return sb.append("</ArrayOfGeoAreaToSynchronizeShort>").toString();
    }

    // ---- details ----

    private String geoObjectsFull(Store store, JsonObject user, Map<String, String> query) {
        List<String> ids = list(query.get("geoObjectIds"));
        StringBuilder sb = new StringBuilder("<ArrayOfGeoObjectFullAddress>");
        for (JsonObject o : store.list(OBJECTS)) {
            if (ids.contains(o.get("GeoObjectId").getAsString()) && !deleted(o)) {
                sb.append("<GeoObjectFullAddress>")
                        .append(FleetHandler.fields(o, present(o, "GeoObjectId", "Name", "ContainerId", "ContainerCode",
                                "ContainerDescription", "GeoObjTypeId", "GeoObjectTypeDescription", "GeoObjectTypeInternalType",
                                "StreetAddress", "CityAddress", "StateAddress", "PostalCodeAddress", "CountryAddress", "Latitude",
                                "Longitude", "Notes", "ResourceImageSmall", "ResourceImageBig", "Radius", "InMapVisibleDistance",
                                "EntityNumber", "GeoObjectColor", "PhoneNumber", "Email")))
                        .append("</GeoObjectFullAddress>");
            }
        }
        return sb.append("</ArrayOfGeoObjectFullAddress>").toString();
    }

    private String geoAreasFull(Store store, JsonObject user, Map<String, String> query) {
        List<String> ids = list(query.get("geoAreaIds"));
        StringBuilder sb = new StringBuilder("<ArrayOfGeoAreaFullAddress>");
        for (JsonObject a : store.list(AREAS)) {
            if (ids.contains(a.get("GeoAreaId").getAsString()) && !deleted(a)) {
                sb.append("<GeoAreaFullAddress>")
                        .append(FleetHandler.fields(a, present(a, "GeoAreaId", "CompanyId", "Name", "ContainerId", "ContainerCode",
                                "ContainerDescription", "GeoAreaTypeId", "GeoAreaTypeDescription", "GeoAreaTypeInternalType",
                                "StreetAddress", "CityAddress", "StateAddress", "PostalCodeAddress", "CountryAddress", "Notes",
                                "ResourceImageSmall", "ResourceImageBig", "GeoAreaColor", "PhoneNumber", "Email")))
                        .append(el("IsEnabled", "true"))
                        .append(el("Origin", (int) str(a, "origin").charAt(0)))
                        .append(bounds(a))
                        .append("<GeoAreaPoints>");
                for (JsonElement p : a.getAsJsonArray("points")) {
                    sb.append("<GeoAreaPoint>").append(el("Latitude", p.getAsJsonArray().get(0).getAsString()))
                            .append(el("Longitude", p.getAsJsonArray().get(1).getAsString())).append("</GeoAreaPoint>");
                }
                sb.append("</GeoAreaPoints></GeoAreaFullAddress>");
            }
        }
        return sb.append("</ArrayOfGeoAreaFullAddress>").toString();
    }

    /** The areas named in geoAreaIds, or else all of the company's. */
    private String geoAreasShort(Store store, JsonObject user, Map<String, String> query) {
        List<String> ids = list(query.get("geoAreaIds"));
        StringBuilder sb = new StringBuilder("<ArrayOfGeoAreaShort>");
        for (JsonObject a : store.list(AREAS)) {
            if (!deleted(a) && (ids.isEmpty() ? ofCompany(a, user, query) : ids.contains(a.get("GeoAreaId").getAsString()))) {
                sb.append("<GeoAreaShort>").append(FleetHandler.fields(a, present(a, "GeoAreaId", "Name", "FormattedAddress",
                        "ResourceImageSmall", "PhoneNumber", "Email"))).append("</GeoAreaShort>");
            }
        }
        return sb.append("</ArrayOfGeoAreaShort>").toString();
    }

    private String types(Store store, String section, String element, JsonObject user, Map<String, String> query) {
        StringBuilder sb = new StringBuilder("<ArrayOf" + element + ">");
        for (JsonObject t : store.list(section)) {
            if (ofCompany(t, user, query)) {
                sb.append('<').append(element).append('>').append(FleetHandler.fields(t)).append("</").append(element).append('>');
            }
        }
        return sb.append("</ArrayOf").append(element).append(">").toString();
    }

    /**
     * The folders of the user's company ("containers"), each as a cf element with the short
     * columns a (id), b (code), c (description), d (node path), f (company) and g (authorized);
     * all on page 0, or those named in containerId.
     */
    private String containersFlat(Store store, JsonObject user, String body) {
        List<String> ids = list(FleetHandler.element(body, "containerId"));
        if (ids.isEmpty() && FleetHandler.intParam(FleetHandler.element(body, "currentPage"), 0) > 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (JsonObject c : store.list("containers")) {
            if (c.get("CompanyId").getAsString().equals(user.get("CompanyId").getAsString())
                    && (ids.isEmpty() || ids.contains(c.get("ContainerId").getAsString()))) {
                sb.append("<cf>").append(el("a", c.get("ContainerId").getAsString())).append(el("b", FleetHandler.escape(str(c, "Code"))))
                        .append(el("c", FleetHandler.escape(str(c, "Description")))).append(el("d", str(c, "ContainerNode")))
                        .append(el("f", c.get("CompanyId").getAsString())).append(el("g", c.get("authorized").getAsBoolean()))
                        .append("</cf>");
            }
        }
        return sb.toString();
    }

    /**
     * The company's folders as a tree: each folder holds, in ChildNodes, those whose node path is its
     * own plus one step ("/100/101/" in "/100/"); the folders whose parent is none of them are the top.
     */
    private static String containersTree(Store store, JsonObject user, Map<String, String> query) {
        List<JsonObject> folders = new ArrayList<>();
        List<String> nodes = new ArrayList<>();
        for (JsonObject c : store.list("containers")) {
            if (ofCompany(c, user, query)) {
                folders.add(c);
                nodes.add(c.get("ContainerNode").getAsString());
            }
        }
        StringBuilder sb = new StringBuilder("<ArrayOfQTreeViewNode>");
        for (JsonObject c : folders) {
            if (!nodes.contains(parentNode(c))) {
                treeNode(sb, folders, c);
            }
        }
        return sb.append("</ArrayOfQTreeViewNode>").toString();
    }

    private static void treeNode(StringBuilder sb, List<JsonObject> folders, JsonObject folder) {
        sb.append("<QTreeViewNode><ChildNodes>");
        for (JsonObject c : folders) {
            if (parentNode(c).equals(folder.get("ContainerNode").getAsString())) {
                treeNode(sb, folders, c);
            }
        }
        sb.append("</ChildNodes>").append(el("NodeId", folder.get("ContainerId").getAsString()))
                .append(el("NodeText", FleetHandler.escape(str(folder, "Description")))).append("</QTreeViewNode>");
    }

    /** The node path of a folder's parent: "/100/" for "/100/101/". */
    private static String parentNode(JsonObject folder) {
        String node = folder.get("ContainerNode").getAsString();
        return node.substring(0, node.lastIndexOf('/', node.length() - 2) + 1);
    }

    // ---- writes ----

    /**
     * Creates (GeoObjectId 0 or less) or changes a point of interest of the user's company. The
     * name is required and must not be another point's of the company.
     */
    private String writeGeoObject(Store store, JsonObject user, String body) {
        String name = FleetHandler.element(body, "Name");
        int id = FleetHandler.intParam(FleetHandler.element(body, "GeoObjectId"), 0);
        String company = user.get("CompanyId").getAsString();
        synchronized (store) {
            String refused = name == null || name.trim().isEmpty() ? "The name of the point of interest is required."
                    : taken(store, OBJECTS, "GeoObjectId", id, name, company) ? "A point of interest named " + name.trim() + " already exists." : null;
            if (refused != null) {
                return el("Details", FleetHandler.escape(refused)) + el("SetStatus", "fail");
            }
            JsonObject o = id > 0 ? find(store, OBJECTS, "GeoObjectId", id) : null;
            long now = System.currentTimeMillis();
            if (o == null) {
                o = new JsonObject();
                id = nextId(store, OBJECTS, "GeoObjectId", 3001);
                o.addProperty("GeoObjectId", id);
                o.addProperty("origin", "U");
                o.addProperty("created", now);
            }
            o.addProperty("CompanyId", Integer.parseInt(company));
            o.addProperty("Name", name.trim());
            o.addProperty("Notes", orEmpty(FleetHandler.element(body, "Notes")));
            o.addProperty("EntityNumber", orEmpty(FleetHandler.element(body, "EntityNumber")));
            o.addProperty("Latitude", number(FleetHandler.element(body, "Latitude")));
            o.addProperty("Longitude", number(FleetHandler.element(body, "Longitude")));
            o.addProperty("Radius", FleetHandler.intParam(FleetHandler.element(body, "Radius"), 0));
            o.addProperty("InMapVisibleDistance", FleetHandler.intParam(FleetHandler.element(body, "InMapVisibleDistance"), 0));
            o.addProperty("GeoObjectColor", orEmpty(FleetHandler.element(body, "GeoObjectColor")));
            int container = FleetHandler.intParam(FleetHandler.element(body, "ContainerId"), 0);
            o.addProperty("ContainerId", container);
            int type = FleetHandler.intParam(FleetHandler.element(body, "GeoObjTypeId"), 0);
            o.addProperty("GeoObjTypeId", type);
            JsonObject t = find(store, "geoObjectTypes", "GeoObjectTypeId", type);
            o.addProperty("GeoObjectType", t == null ? "" : t.get("Description").getAsString());
            o.addProperty("GeoObjectTypeDescription", t == null ? "" : t.get("Description").getAsString());
            o.addProperty("changed", now);
            o.addProperty("deleted", false);
            store.put(OBJECTS, o, "GeoObjectId");
            return el("Details", id) + el("GeoObjectId", id) + el("SetStatus", "success");
        }
    }

    /**
     * Creates or changes a geo area of the user's company. The name is required and the polygon
     * needs at least three points.
     */
    private String writeGeoArea(Store store, JsonObject user, String body, boolean update) {
        String name = FleetHandler.element(body, "name");
        JsonArray points = new JsonArray();
        String json = FleetHandler.element(body, "geoAreaPoints");
        if (json != null && !json.trim().isEmpty()) {
            points = JsonParser.parseString(json).getAsJsonArray();
        }
        int id = update ? FleetHandler.intParam(FleetHandler.element(body, "geoAreaId"), 0) : 0;
        String company = user.get("CompanyId").getAsString();
        synchronized (store) {
            String refused = name == null || name.trim().isEmpty() ? "The name of the geo area is required."
                    : points.size() < 3 ? "The geo area needs at least three points; draw it on the map."
                    : taken(store, AREAS, "GeoAreaId", id, name, company) ? "A geo area named " + name.trim() + " already exists." : null;
            if (refused != null) {
                return el("Details", FleetHandler.escape(refused)) + el("Result", "fail");
            }
            JsonObject a = id > 0 ? find(store, AREAS, "GeoAreaId", id) : null;
            long now = System.currentTimeMillis();
            if (a == null) {
                a = new JsonObject();
                id = nextId(store, AREAS, "GeoAreaId", 4001);
                a.addProperty("GeoAreaId", id);
                a.addProperty("origin", "U");
                a.addProperty("created", now);
            }
            a.addProperty("CompanyId", Integer.parseInt(company));
            a.addProperty("Name", name.trim());
            a.addProperty("Notes", orEmpty(FleetHandler.element(body, "notes")));
            a.addProperty("StreetAddress", orEmpty(FleetHandler.element(body, "streetAddress")));
            a.addProperty("CityAddress", orEmpty(FleetHandler.element(body, "cityAddress")));
            a.addProperty("PostalCodeAddress", orEmpty(FleetHandler.element(body, "postalCodeAddress")));
            a.addProperty("FormattedAddress", (orEmpty(FleetHandler.element(body, "streetAddress")) + " "
                    + orEmpty(FleetHandler.element(body, "cityAddress"))).trim());
            a.addProperty("GeoAreaColor", orEmpty(FleetHandler.element(body, "geoAreaColor")));
            a.addProperty("ContainerId", FleetHandler.intParam(FleetHandler.element(body, "containerId"), 0));
            int type = FleetHandler.intParam(FleetHandler.element(body, "geoAreaType"), 0);
            a.addProperty("GeoAreaTypeId", type);
            JsonObject t = find(store, "geoAreaTypes", "GeoAreaTypeId", type);
            a.addProperty("GeoAreaType", t == null ? "" : t.get("Description").getAsString());
            a.addProperty("GeoAreaTypeDescription", t == null ? "" : t.get("Description").getAsString());
            a.add("points", points);
            a.addProperty("changed", now);
            a.addProperty("deleted", false);
            store.put(AREAS, a, "GeoAreaId");
            return el("Result", "success") + el("Details", id) + el("GeoAreaId", id);
        }
    }

    private static boolean taken(Store store, String section, String idKey, int id, String name, String company) {
        for (JsonObject o : store.list(section)) {
            if (o.get(idKey).getAsInt() != id && !deleted(o) && o.get("CompanyId").getAsString().equals(company)
                    && o.get("Name").getAsString().equalsIgnoreCase(name.trim())) {
                return true;
            }
        }
        return false;
    }

    // ---- photos ----

    private String gallery(Store store, Map<String, String> query) {
        StringBuilder sb = new StringBuilder("<ArrayOfGetDigitalObjectsReturnMediaImage>");
        for (JsonObject g : store.list(GALLERY)) {
            if (g.get("entityType").getAsString().equalsIgnoreCase(String.valueOf(query.get("entityType")))
                    && g.get("entityId").getAsString().equals(query.get("entityId"))) {
                sb.append("<GetDigitalObjectsReturnMediaImage>").append(FleetHandler.fields(g)).append("</GetDigitalObjectsReturnMediaImage>");
            }
        }
        return sb.append("</ArrayOfGetDigitalObjectsReturnMediaImage>").toString();
    }

    private String exif(Store store, Map<String, String> query) {
        StringBuilder sb = new StringBuilder("<ArrayOfGetDigitalObjectEXIFReturnTag>");
        JsonObject g = find(store, GALLERY, "DigitalObjectId", FleetHandler.intParam(query.get("digitalObjectId"), -1));
        if (g != null && g.has("exif")) {
            for (JsonElement e : g.getAsJsonArray("exif")) {
                sb.append("<GetDigitalObjectEXIFReturnTag>").append(FleetHandler.fields(e.getAsJsonObject()))
                        .append("</GetDigitalObjectEXIFReturnTag>");
            }
        }
        return sb.append("</ArrayOfGetDigitalObjectEXIFReturnTag>").toString();
    }

    /** A multipart upload with a valid token field: keeps the file (name and bytes) and gives its upload id. */
    private FleetHandler.Answer upload(Store store, String body) {
        String token = part(body, "token");
        if (token == null || store.userForToken(token.trim()) == null) {
            return FleetHandler.xml("<FileHeader><Success>false</Success><Message>Access is denied.</Message></FileHeader>");
        }
        Matcher m = Pattern.compile("name=\"file\"; filename=\"([^\"]*)\"").matcher(body);
        String fileName = m.find() ? m.group(1) : "file";
        synchronized (store) {
            int id = nextId(store, UPLOADS, "FileUploadId", 9001);
            JsonObject file = new JsonObject();
            file.addProperty("FileUploadId", id);
            file.addProperty("Name", fileName);
            file.addProperty("content", Base64.getEncoder().encodeToString(fileBytes(body)));
            store.put(UPLOADS, file, "FileUploadId");
            return FleetHandler.xml("<FileHeader><Success>true</Success><FileUploadId>" + id + "</FileUploadId><Name>"
                    + FleetHandler.escape(fileName) + "</Name><Path>/media/" + id + "</Path></FileHeader>");
        }
    }

    /** The bytes of the file part of a multipart body (kept one char a byte), up to the next boundary. */
    private static byte[] fileBytes(String body) {
        int part = body.indexOf("name=\"file\"; filename=");
        int start = part < 0 ? -1 : body.indexOf("\r\n\r\n", part);
        int end = start < 0 || body.indexOf("\r\n") < 0 ? -1 : body.indexOf("\r\n" + body.substring(0, body.indexOf("\r\n")), start + 4);
        return end < 0 ? new byte[0] : body.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1);
    }

    /**
     * A photo: /media/ID, an uploaded file as it came; a seed photo's Thumbnail, Gallery or Path, a
     * picture of 96, 320 or 640 pixels wide in the colour of its point of interest (GO) or geo area (GA).
     */
    private static FleetHandler.Answer media(Store store, String path) {
        JsonObject upload = find(store, UPLOADS, "FileUploadId", FleetHandler.intParam(path.substring("/media/".length()), -1));
        if (upload != null && upload.has("content")) {
            String type = URLConnection.guessContentTypeFromName(upload.get("Name").getAsString());
            return new FleetHandler.Answer(HttpURLConnection.HTTP_OK, type == null ? "application/octet-stream" : type,
                    Base64.getDecoder().decode(upload.get("content").getAsString()));
        }
        String[] keys = {"Thumbnail", "Gallery", "Path"};
        int[] widths = {96, 320, 640};
        for (JsonObject g : store.list(GALLERY)) {
            for (int i = 0; i < keys.length; i++) {
                if (g.has(keys[i]) && g.get(keys[i]).getAsString().equalsIgnoreCase(path)) {
                    boolean area = g.get("entityType").getAsString().equalsIgnoreCase("GA");
                    int id = FleetHandler.intParam(g.get("entityId").getAsString(), -1);
                    JsonObject item = area ? find(store, AREAS, "GeoAreaId", id) : find(store, OBJECTS, "GeoObjectId", id);
                    String key = area ? "GeoAreaColor" : "GeoObjectColor";
                    String color = item != null && item.has(key) ? item.get(key).getAsString() : "";
                    return picture(color, g.get("DigitalObjectId").getAsInt(), widths[i], widths[i] * 3 / 4);
                }
            }
        }
        return FleetHandler.notFound();
    }

    /**
     * A plain JPEG picture of an item: its colour (hex RGB; grey when it has none) with a white bar
     * whose length changes with the id (no text: no fonts needed).
     */
    static FleetHandler.Answer picture(String color, long id, int width, int height) {
        Color fill;
        try {
            fill = new Color(Integer.parseInt(color, 16));
        } catch (NumberFormatException e) {
            fill = Color.GRAY;
        }
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(fill);
        g.fillRect(0, 0, width, height);
        g.setColor(Color.WHITE);
        g.fillRect(width / 10, height / 10, width / 5 + (int) (id % 7) * width / 10, Math.max(1, height / 10));
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new FleetHandler.Answer(HttpURLConnection.HTTP_OK, "image/jpeg", out.toByteArray());
    }

    /** Makes an uploaded file a photo of the object (objectType GO or GA, objectId). */
    private String associate(Store store, Map<String, String> query) {
        int uploadId = FleetHandler.intParam(query.get("fileUploadId"), -1);
        synchronized (store) {
            if (find(store, UPLOADS, "FileUploadId", uploadId) == null) {
                return "<UploadedFile><FileUploadId>" + uploadId + "</FileUploadId><Status>false</Status>"
                        + "<StatusDetails>Unknown upload</StatusDetails></UploadedFile>";
            }
            int id = nextId(store, GALLERY, "DigitalObjectId", 7001);
            JsonObject g = new JsonObject();
            g.addProperty("DigitalObjectId", id);
            g.addProperty("entityType", String.valueOf(query.get("objectType")));
            g.addProperty("entityId", String.valueOf(query.get("objectId")));
            g.addProperty("MimeType", "image/jpeg");
            g.addProperty("Path", "/media/" + uploadId);
            g.addProperty("Thumbnail", "/media/" + uploadId);
            g.addProperty("Gallery", "/media/" + uploadId);
            g.addProperty("FileUploadDate", format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()));
            store.put(GALLERY, g, "DigitalObjectId");
            return "<UploadedFile><DigitalObjectId>" + id + "</DigitalObjectId><FileUploadId>" + uploadId
                    + "</FileUploadId><Status>true</Status><StatusDetails>OK</StatusDetails></UploadedFile>";
        }
    }

    // ---- helpers ----

    /** A copy of the object of a section with that id, or null (changes go back through Store.put). */
    private static JsonObject find(Store store, String section, String idKey, int id) {
        for (JsonObject o : store.list(section)) {
            if (o.has(idKey) && o.get(idKey).getAsInt() == id) {
                return o;
            }
        }
        return null;
    }

    private static int nextId(Store store, String section, String idKey, int first) {
        int next = first;
        for (JsonObject o : store.list(section)) {
            next = Math.max(next, o.get(idKey).getAsInt() + 1);
        }
        return next;
    }

    private static String bounds(JsonObject a) {
        double minLat = 90, maxLat = -90, minLon = 180, maxLon = -180;
        for (JsonElement p : a.getAsJsonArray("points")) {
            double lat = p.getAsJsonArray().get(0).getAsDouble();
            double lon = p.getAsJsonArray().get(1).getAsDouble();
            minLat = Math.min(minLat, lat);
            maxLat = Math.max(maxLat, lat);
            minLon = Math.min(minLon, lon);
            maxLon = Math.max(maxLon, lon);
        }
        return a.getAsJsonArray("points").size() == 0 ? "" : el("MinLatitude", minLat) + el("MaxLatitude", maxLat)
                + el("MinLongitude", minLon) + el("MaxLongitude", maxLon);
    }

    /** Those of the keys that the object has. */
    private static String[] present(JsonObject o, String... keys) {
        List<String> result = new ArrayList<>();
        for (String key : keys) {
            if (o.has(key)) {
                result.add(key);
            }
        }
        return result.toArray(new String[0]);
    }

    private static boolean deleted(JsonObject o) {
        return o.has("deleted") && o.get("deleted").getAsBoolean();
    }

    private static String el(String name, Object value) {
        return "<" + name + ">" + value + "</" + name + ">";
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "C";
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    /** A number the app wrote with its reader format (a dot or a comma before the decimals). */
    private static double number(String value) {
        try {
            return value == null ? 0 : Double.parseDouble(value.trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static List<String> list(String commaSeparated) {
        List<String> result = new ArrayList<>();
        if (commaSeparated != null) {
            for (String id : commaSeparated.split(",")) {
                if (!id.trim().isEmpty()) {
                    result.add(id.trim());
                }
            }
        }
        return result;
    }

    /** The text of a form field of a multipart body, or null. */
    private static String part(String body, String name) {
        Matcher m = Pattern.compile("name=\"" + Pattern.quote(name) + "\"\\r?\\n(?:[^\\r\\n]+\\r?\\n)*\\r?\\n([^\\r\\n]*)").matcher(body);
        return m.find() ? m.group(1) : null;
    }

    private static long parse(String startDate) {
        if (startDate == null) {
            return 0;
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return f.parse(startDate.trim()).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private static String format(String pattern, long time) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(time));
    }
}
