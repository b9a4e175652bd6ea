// Stand-in for the fleet server: answers each call of the app from the Store, in the XML that the app's own parsers read.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Dispatches on the path (compared in lower case, as the app writes the same path in several
 * cases) and, for the SOAP end points, on the action. GET calls carry the session token as the
 * "token" query parameter, SOAP calls as a "token" element of the body.
 */
class FleetHandler implements HttpHandler {

    static final String BASE = "/quatenus10/qdats/";

    /** What a GET call with a missing or unknown token gets: the app then asks for a new token and calls again. */
    private static final String ACCESS_DENIED = "<error><code>401</code><msg>Access is denied.</msg></error>";

    private static final String SOAP_OPEN = "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>";
    private static final String SOAP_CLOSE = "</s:Body></s:Envelope>";

    private final Store store;
    private final List<String> requests;

    FleetHandler(Store store, List<String> requests) {
        this.store = store;
        this.requests = requests;
    }

    /** One answer: HTTP status, content type and body (a text goes as UTF-8, a picture as its bytes). */
    static final class Answer {
        final int status;
        final String type;
        final byte[] body;

        Answer(int status, String type, String body) {
            this(status, type, body.getBytes(StandardCharsets.UTF_8));
        }

        Answer(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().toLowerCase(Locale.ROOT);
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            // a multipart body (photos, audio) is kept byte for byte: one char a byte
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            String body = new String(readAll(exchange.getRequestBody()), contentType != null
                    && contentType.startsWith("multipart/") ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8);
            String action = soapAction(exchange.getRequestHeaders().getFirst("SOAPAction"), body);
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + (action.isEmpty() ? "" : " " + action));

            Answer answer = dispatch(path, action, query, body);
            if (answer.status == HttpURLConnection.HTTP_NOT_FOUND) {
                System.err.println("stand-in fleet server: no answer for " + exchange.getRequestMethod() + " "
                        + exchange.getRequestURI() + (action.isEmpty() ? "" : " (" + action + ")"));
            }
            // a HEAD call (a reachability check) gets the status and no body
            byte[] bytes = exchange.getRequestMethod().equals("HEAD") ? new byte[0] : answer.body;
            exchange.getResponseHeaders().set("Content-Type", answer.type);
            exchange.sendResponseHeaders(answer.status, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        } finally {
            exchange.close();
        }
    }

    private Answer dispatch(String path, String action, Map<String, String> query, String body) {
        switch (path) {
            case "/":
                // the app's reachability check opens the server address itself
                return new Answer(HttpURLConnection.HTTP_OK, "text/plain; charset=utf-8", "OK");
            case BASE + "srvheartbeatget.svc/getstatus":
                return xml("<string>OK</string>");
            case BASE + "srvvalidateuser.svc/soap":
                return validateUser(action, body);
            case BASE + "srvconfigurationsget.svc/getuserpreferences":
                return get(query, this::userPreferences);
            case BASE + "srvconfigurationsget.svc/getquatenusserversettings":
                return get(query, user -> "<ServerSettings>" + fields(store.object("serverSettings")) + "</ServerSettings>");
            case BASE + "srvconfigurationsget.svc/getcompanies":
                return get(query, user -> companies(user, query));
            case BASE + "srvdeviceget.svc/getdevicesfast":
                return get(query, user -> devicesFast(user, query));
            case BASE + "srvlicensingget.svc/getqgtimanagementlicensedfeatures":
                return get(query, user -> licensedFeatures(user, query));
            case BASE + "srvsecurityset.svc/startusersession":
                return get(query, user -> "<int>" + store.startSession(user.get("UserId").getAsInt(), query.get("imei")) + "</int>");
            case BASE + "srvsecurityset.svc/finishusersession":
                return get(query, user -> "<boolean>" + store.finishSession(user.get("UserId").getAsInt(),
                        intParam(query.get("userLoginHistoryId"), -1)) + "</boolean>");
            case BASE + "srvqosdmessageget.svc/getmajormessageforuserformobile":
                // the notices a refused login shows: found by the user name alone
                return xml(majorMessages(store.user(query.get("username"))));
            case BASE + "srvconfigurationsget.svc/soap":
                switch (action) {
                    case "getuserpreferences":
                        return soapWithUser("GetUserPreferences", body, this::userPreferences);
                    case "postusersettings":
                        return soapWithUser("PostUserSettings", body, user -> userSettings(user, body));
                    case "postglobalsettings":
                        return soap("PostGlobalSettings", globalSettings(body));
                    default:
                        return parts(path, action, query, body);
                }
            case BASE + "srvconfigurationsset.svc/soap":
                if (action.equals("setusersettingformobileapplications")) {
                    return soapWithUser("SetUserSettingForMobileApplications", body, user -> setUserSetting(user, body));
                }
                return parts(path, action, query, body);
            case BASE + "srvsecurityget.svc/soap":
                switch (action) {
                    case "getdevicerolespost":
                        return soap("GetDeviceRolesPost", deviceRoles(element(body, "deviceIdentifier")));
                    case "getuserrolespost":
                        return soapWithUser("GetUserRolesPost", body, user -> userRoles(element(body, "userId")));
                    default:
                        return notFound();
                }
            default:
                return parts(path, action, query, body);
        }
    }

    /** The answer of the part whose call it is, or not found. */
    private Answer parts(String path, String action, Map<String, String> query, String body) {
        for (Part part : PARTS) {
            Answer answer = part.answer(this, store, path, action, query, body);
            if (answer != null) {
                return answer;
            }
        }
        return notFound();
    }

    /** The end points of each part of the app, each in its own class; null from a part means not its call. */
    interface Part {
        Answer answer(FleetHandler handler, Store store, String path, String action, Map<String, String> query, String body);
    }

    private static final List<Part> PARTS = Arrays.asList(new WhereEndpoints(), new ExpensesEndpoints(),
            new ActionsEndpoints(), new RentingEndpoints(), new InfoEndpoints(), new GeoEndpoints(),
            new SecurityEndpoints(), new MessagesEndpoints(), new SettingsEndpoints(), new BackgroundEndpoints());

    // ---- SrvValidateUser: tokens ----

    private Answer validateUser(String action, String body) {
        switch (action) {
            case "getmobileencryptedcredentials": {
                JsonObject user = store.checkCredentials(decrypt(element(body, "encUserName")), decrypt(element(body, "encPassword")));
                return soap("GetMobileEncryptedCredentials", user == null
                        ? tokenFailure(store.tokenError())
                        : tokenResult(user, store.issueToken(user)));
            }
            case "getsecurepincredentials": {
                JsonObject user = store.userForToken(element(body, "token"));
                boolean pinOk = user != null && user.get("pin").getAsString().equals(element(body, "pin"));
                return soap("GetSecurePinCredentials", pinOk
                        ? tokenResult(user, store.issueToken(user))
                        : tokenFailure(user == null ? store.tokenError() : "Invalid PIN"));
            }
            case "logoutsecurepintoken": {
                String token = element(body, "token");
                JsonObject user = store.userForToken(token);
                store.dropToken(token);
                return soap("LogoutSecurePinToken", user == null
                        ? tokenFailure(store.tokenError())
                        : "<ErrorCode>ok</ErrorCode><UserId>" + user.get("UserId").getAsString() + "</UserId>");
            }
            default:
                return notFound();
        }
    }

    private static String tokenResult(JsonObject user, String token) {
        return "<ErrorCode>ok</ErrorCode><ErrorMessage></ErrorMessage><Token>" + token + "</Token>"
                + "<UserId>" + user.get("UserId").getAsString() + "</UserId>"
                + "<UserType>" + (int) user.get("UserType").getAsString().charAt(0) + "</UserType>";
    }

    private static String tokenFailure(String message) {
        return "<ErrorCode>Failure</ErrorCode><ErrorMessage>" + escape(message) + "</ErrorMessage>";
    }

    /**
     * The credentials come AES-encrypted with their key material in front: 16 bytes of salt,
     * 16 of IV and 16 of random password, whose Base64 text with the salt gives the key
     * (PBKDF2WithHmacSHA1, 1024 rounds, 128 bits). Null if the text can't be read.
     */
    static String decrypt(String base64) {
        if (base64 == null) {
            return null;
        }
        try {
            byte[] all = Base64.getDecoder().decode(base64.trim());
            byte[] salt = Arrays.copyOfRange(all, 0, 16);
            byte[] iv = Arrays.copyOfRange(all, 16, 32);
            byte[] password = Arrays.copyOfRange(all, 32, 48);
            char[] keyText = Base64.getEncoder().encodeToString(password).toCharArray();
            byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(keyText, salt, 1024, 128)).getEncoded();
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return new String(cipher.doFinal(Arrays.copyOfRange(all, 48, all.length)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    // ---- answers made from the store ----

    private String userPreferences(JsonObject user) {
        return "<UserPreferences>" + fields(user, "CompanyId", "CurrencyId", "LocaleId", "TimeZoneId", "UserId") + "</UserPreferences>";
    }

    /** The companies named in companyIds, or else the user's own. */
    private String companies(JsonObject user, Map<String, String> query) {
        List<String> ids = ids(query.get("companyIds"), user.get("CompanyId").getAsString());
        StringBuilder sb = new StringBuilder("<ArrayOfCompany>");
        for (JsonObject company : store.list("companies")) {
            if (ids.contains(company.get("CompanyId").getAsString())) {
                sb.append("<Company>").append(fields(company)).append("</Company>");
            }
        }
        return sb.append("</ArrayOfCompany>").toString();
    }

    /** The devices of the companies named (or the user's), filtered by isEnabled, one page of pageSize from page currentPage (0 first). */
    private String devicesFast(JsonObject user, Map<String, String> query) {
        List<String> ids = ids(query.get("companyIds"), user.get("CompanyId").getAsString());
        String enabled = query.get("isEnabled");
        String deviceIds = query.get("deviceIds");
        List<JsonObject> devices = new ArrayList<>();
        for (JsonObject device : store.list("devices")) {
            if ((deviceIds == null || deviceIds.isEmpty() ? ids.contains(device.get("CompanyId").getAsString())
                    : ids(deviceIds, "").contains(device.get("DeviceId").getAsString()))
                    && (enabled == null || enabled.isEmpty() || device.get("IsEnabled").getAsString().equalsIgnoreCase(enabled))) {
                devices.add(device);
            }
        }
        int size = intParam(query.get("pageSize"), devices.size());
        int from = Math.min(devices.size(), intParam(query.get("currentPage"), 0) * size);
        StringBuilder sb = new StringBuilder("<ArrayOfDevice>");
        for (JsonObject device : devices.subList(from, Math.min(devices.size(), from + size))) {
            sb.append("<Device>").append(fields(device)).append("</Device>");
        }
        return sb.append("</ArrayOfDevice>").toString();
    }

    private String licensedFeatures(JsonObject user, Map<String, String> query) {
        String companyId = query.getOrDefault("companyId", user.get("CompanyId").getAsString());
        StringBuilder sb = new StringBuilder("<QGtiManagementLicensedFeatures><LicensedFeatureIds>");
        for (JsonObject company : store.list("companies")) {
            if (company.get("CompanyId").getAsString().equals(companyId) && company.has("licensedFeatures")) {
                for (JsonElement feature : company.getAsJsonArray("licensedFeatures")) {
                    sb.append("<string>").append(feature.getAsString()).append("</string>");
                }
            }
        }
        return sb.append("</LicensedFeatureIds><apiVersion>").append(escape(query.getOrDefault("apiVersion", "3")))
                .append("</apiVersion></QGtiManagementLicensedFeatures>").toString();
    }

    /** The major messages for a user (none for an unknown user). */
    private String majorMessages(JsonObject user) {
        StringBuilder sb = new StringBuilder("<ArrayOfMessageLoginData>");
        for (JsonObject message : store.list("majorMessages")) {
            if (user != null && message.get("UserId").getAsInt() == user.get("UserId").getAsInt()) {
                sb.append("<MessageLoginData>").append(fields(message)).append("</MessageLoginData>");
            }
        }
        return sb.append("</ArrayOfMessageLoginData>").toString();
    }

    /** The user's settings; only the one named when the request names a setting code. */
    private String userSettings(JsonObject user, String body) {
        String code = settingCode(body);
        StringBuilder sb = new StringBuilder();
        for (JsonElement e : user.getAsJsonArray("settings")) {
            JsonObject setting = e.getAsJsonObject();
            if (code == null || setting.get("SettingCode").getAsString().equals(code)) {
                sb.append("<UserSetting><CompanyId>").append(user.get("CompanyId").getAsString()).append("</CompanyId>")
                        .append(fields(setting)).append("</UserSetting>");
            }
        }
        return sb.toString();
    }

    private String globalSettings(String body) {
        String code = settingCode(body);
        StringBuilder sb = new StringBuilder();
        for (JsonObject setting : store.list("globalSettings")) {
            if (code == null || setting.get("SettingCode").getAsString().equals(code)) {
                sb.append("<GlobalSettings>").append(fields(setting)).append("</GlobalSettings>");
            }
        }
        return sb.toString();
    }

    /** Stores the setting named in the request; the next PostUserSettings shows it. */
    private String setUserSetting(JsonObject user, String body) {
        String code = settingCode(body);
        String value = firstElement(body, "settingData", "data", "value");
        if (code == null || value == null) {
            return "false";
        }
        store.setUserSetting(user.get("UserId").getAsInt(), code, value);
        return "true";
    }

    private static String settingCode(String body) {
        return firstElement(body, "settingCode", "code", "groupName", "name");
    }

    /** The device roles; the DeviceId too when the identifier is the Imei of a device of the store. */
    private String deviceRoles(String identifier) {
        StringBuilder sb = new StringBuilder();
        for (JsonObject device : store.list("devices")) {
            if (identifier != null && device.has("Imei") && device.get("Imei").getAsString().equals(identifier)) {
                sb.append("<DeviceId>").append(device.get("DeviceId").getAsString()).append("</DeviceId>");
            }
        }
        return sb.append(roles("D", null)).toString();
    }

    private String userRoles(String userId) {
        return roles("U", userId);
    }

    /**
     * Roles in the short form the app reads: a Role holds its columns as elements a..i and its
     * services as rs elements under h, each with columns a..m; a char goes as its number.
     */
    private String roles(String type, String userId) {
        StringBuilder sb = new StringBuilder("<Roles>");
        for (JsonObject role : store.list("roles")) {
            if (!role.get("RoleType").getAsString().equals(type)) {
                continue;
            }
            if (userId != null && !hasUser(role, userId)) {
                continue;
            }
            sb.append("<Role>");
            column(sb, "a", role, "RoleId", false);
            column(sb, "b", role, "Code", false);
            column(sb, "c", role, "Description", false);
            column(sb, "d", role, "IsEnabled", false);
            column(sb, "e", role, "ValidFromDateEpochUTC", false);
            column(sb, "f", role, "ValidToDateEpochUTC", false);
            column(sb, "g", role, "RoleType", true);
            sb.append("<h>");
            if (role.has("services")) {
                for (JsonElement e : role.getAsJsonArray("services")) {
                    JsonObject service = e.getAsJsonObject();
                    sb.append("<rs>");
                    column(sb, "a", service, "RoleServiceId", false);
                    column(sb, "b", service, "Code", false);
                    column(sb, "c", service, "Description", false);
                    column(sb, "d", role, "RoleType", true);
                    column(sb, "e", service, "IsEnabled", false);
                    column(sb, "f", service, "ValidFromDateEpochUTC", false);
                    column(sb, "g", service, "ValidToDateEpochUTC", false);
                    column(sb, "h", service, "RoleServiceContentType", true);
                    column(sb, "i", service, "RoleServiceVersion", false);
                    column(sb, "j", service, "Url", false);
                    column(sb, "k", service, "IsVisible", false);
                    column(sb, "l", service, "IsLocalStorageOnly", false);
                    column(sb, "m", service, "RoleServiceArguments", false);
                    sb.append("</rs>");
                }
            }
            sb.append("</h>");
            column(sb, "i", role, "Action", true);
            sb.append("</Role>");
        }
        return sb.append("</Roles>").toString();
    }

    private static boolean hasUser(JsonObject role, String userId) {
        if (role.has("users")) {
            for (JsonElement e : role.getAsJsonArray("users")) {
                if (e.getAsString().equals(userId.trim())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void column(StringBuilder sb, String name, JsonObject from, String key, boolean isChar) {
        if (from.has(key) && !from.get(key).isJsonNull()) {
            String value = from.get(key).getAsString();
            sb.append('<').append(name).append('>')
                    .append(isChar ? String.valueOf((int) value.charAt(0)) : escape(value))
                    .append("</").append(name).append('>');
        }
    }

    // ---- wrapping ----

    static Answer xml(String body) {
        return new Answer(HttpURLConnection.HTTP_OK, "application/xml; charset=utf-8", body);
    }

    static Answer notFound() {
        return new Answer(HttpURLConnection.HTTP_NOT_FOUND, "text/plain; charset=utf-8", "Not Found");
    }

    /** A GET call answered for the user of the token in the query, or access denied. */
    Answer get(Map<String, String> query, Function<JsonObject, String> answer) {
        JsonObject user = store.userForToken(query.get("token"));
        return xml(user == null ? ACCESS_DENIED : answer.apply(user));
    }

    /** The SOAP answer of an action: ActionResponse holding ActionResult. */
    static Answer soap(String action, String result) {
        return new Answer(HttpURLConnection.HTTP_OK, "text/xml; charset=utf-8", SOAP_OPEN + "<" + action + "Response><" + action + "Result>"
                + result + "</" + action + "Result></" + action + "Response>" + SOAP_CLOSE);
    }

    /** A SOAP call answered for the user of the token in the body, or the fault that makes the app renew its token. */
    Answer soapWithUser(String action, String body, Function<JsonObject, String> result) {
        JsonObject user = store.userForToken(element(body, "token"));
        if (user == null) {
            return new Answer(HttpURLConnection.HTTP_INTERNAL_ERROR, "text/xml; charset=utf-8", SOAP_OPEN
                    + "<s:Fault><faultcode>a:FailedAuthentication</faultcode><faultstring>Access is denied.</faultstring></s:Fault>"
                    + SOAP_CLOSE);
        }
        return soap(action, result.apply(user));
    }

    /** Each capitalised key of the object with a plain value, as an element of the same name. */
    static String fields(JsonObject object, String... keys) {
        StringBuilder sb = new StringBuilder();
        Iterable<String> names = keys.length > 0 ? Arrays.asList(keys) : object.keySet();
        for (String key : names) {
            JsonElement value = object.get(key);
            if (Character.isUpperCase(key.charAt(0)) && value != null && value.isJsonPrimitive()) {
                sb.append('<').append(key).append('>').append(escape(value.getAsString())).append("</").append(key).append('>');
            }
        }
        return sb.toString();
    }

    // ---- reading the request ----

    /** The text of the first element of that local name (any prefix, any case), or null when absent or nil. */
    static String element(String xml, String name) {
        Matcher m = Pattern.compile("<(?:[\\w.-]+:)?" + Pattern.quote(name) + "(?:\\s[^>]*?)?(?:/>|>(.*?)</(?:[\\w.-]+:)?"
                + Pattern.quote(name) + "\\s*>)", Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(xml);
        if (!m.find() || m.group(1) == null) {
            return null;
        }
        return m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&#39;", "'").replace("&amp;", "&");
    }

    static String firstElement(String xml, String... names) {
        for (String name : names) {
            String value = element(xml, name);
            if (value != null && !value.isEmpty()) {
                return value;
            }
        }
        return null;
    }

    /** The action, in lower case: from the SOAPAction header ("urn:ISrvX/Action"), else the first element of the body. */
    private static String soapAction(String header, String body) {
        if (header != null && !header.replace("\"", "").trim().isEmpty()) {
            String action = header.replace("\"", "").trim();
            return action.substring(action.lastIndexOf('/') + 1).toLowerCase(Locale.ROOT);
        }
        Matcher m = Pattern.compile("<(?:[\\w.-]+:)?Body[^>]*>\\s*<(?:[\\w.-]+:)?([\\w.-]+)", Pattern.DOTALL).matcher(body);
        return m.find() ? m.group(1).toLowerCase(Locale.ROOT) : "";
    }

    private static Map<String, String> query(String rawQuery) {
        // the app writes the same parameter in several cases (deviceIds, deviceids)
        Map<String, String> result = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    try {
                        result.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return result;
    }

    private static List<String> ids(String commaSeparated, String fallback) {
        return Arrays.asList((commaSeparated == null || commaSeparated.isEmpty() ? fallback : commaSeparated).split("\\s*,\\s*"));
    }

    static int intParam(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
