// Stand-in for the fleet server: the end points of the settings, roles, licensing and payments part.
package stubserver;

import com.google.gson.JsonObject;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SettingsEndpoints implements FleetHandler.Part {
    @Override
    public FleetHandler.Answer answer(FleetHandler handler, Store store, String path, String action, Map<String, String> query, String body) {
        switch (path) {
            case FleetHandler.BASE + "srvconfigurationsget.svc/getcompaniesshort":
                return handler.get(query, user -> companiesShort(store, user));
            case FleetHandler.BASE + "srvutilitiesget.svc/gettimezones":
                return handler.get(query, user -> timeZones(store));
            case FleetHandler.BASE + "financialmovements/financialmovementsget.aspx":
                return financialMovements(store, query);
            case FleetHandler.BASE + "srvconfigurationsget.svc/soap":
                switch (action) {
                    case "postcompanysettings":
                        return handler.soapWithUser("PostCompanySettings", body, user -> settings(store, "companySettings", "CompanySetting", user, body));
                    case "postusercompanysettings":
                        return handler.soapWithUser("PostUserCompanySettings", body, user -> settings(store, "userCompanySettings", "UserCompanySetting", user, body));
                    default:
                        return null;
                }
            case FleetHandler.BASE + "srvconfigurationsset.svc/soap":
                switch (action) {
                    case "setcompanysetting":
                        return handler.soapWithUser("SetCompanySetting", body, user -> setSetting(store, "companySettings", null, user, body));
                    case "setusercompanysetting":
                        return handler.soapWithUser("SetUserCompanySetting", body, user -> setSetting(store, "userCompanySettings", user, user, body));
                    default:
                        return null;
                }
            case FleetHandler.BASE + "srvqtrackconfigurationsset.svc/recoverpasswordformobileapp":
                // asked from the login screen: no token yet
                return FleetHandler.xml(recoverPassword(store, query));
            case FleetHandler.BASE + "srvsecurityset.svc/soap":
                switch (action) {
                    case "requestforpasswordchange":
                        return handler.soapWithUser("RequestForPasswordChange", body, user -> requestPasswordChange(store, user, body));
                    case "performpasswordchange":
                        return handler.soapWithUser("PerformPasswordChange", body, user -> performPasswordChange(store, user, body));
                    default:
                        return null;
                }
            default:
                return null;
        }
    }

    /** The companies a user may pick in the settings: the user's own company. */
    private static String companiesShort(Store store, JsonObject user) {
        StringBuilder sb = new StringBuilder("<ArrayOfCompanyShort>");
        for (JsonObject company : store.list("companies")) {
            if (company.get("CompanyId").getAsInt() == user.get("CompanyId").getAsInt()) {
                sb.append("<CompanyShort>").append(FleetHandler.fields(company, "CompanyId", "Code", "Name", "IsEnabled",
                        "CountryIso3166Alpha2Code")).append("</CompanyShort>");
            }
        }
        return sb.append("</ArrayOfCompanyShort>").toString();
    }

    /** The financial movements page of the token's (or the user name and password's) company. */
    private static FleetHandler.Answer financialMovements(Store store, Map<String, String> query) {
        JsonObject user = query.containsKey("token") ? store.userForToken(query.get("token")) : null;
        if (user == null) {
            return new FleetHandler.Answer(HttpURLConnection.HTTP_FORBIDDEN, "text/html; charset=utf-8", "<html><body>Access denied</body></html>");
        }
        StringBuilder sb = new StringBuilder("<html><body><table>");
        for (JsonObject movement : store.list("financialMovements")) {
            if (movement.get("CompanyId").getAsInt() == user.get("CompanyId").getAsInt()) {
                sb.append("<tr>");
                for (String key : new String[]{"Date", "Description", "Amount", "Currency"}) {
                    sb.append("<td>").append(FleetHandler.escape(movement.get(key).getAsString())).append("</td>");
                }
                sb.append("</tr>");
            }
        }
        return new FleetHandler.Answer(HttpURLConnection.HTTP_OK, "text/html; charset=utf-8", sb.append("</table></body></html>").toString());
    }

    /** The time zones a user may pick in the settings. */
    private static String timeZones(Store store) {
        StringBuilder sb = new StringBuilder("<ArrayOfQTimeZone>");
        for (JsonObject zone : store.list("timeZones")) {
            sb.append("<QTimeZone>").append(FleetHandler.fields(zone, "Id", "DisplayName")).append("</QTimeZone>");
        }
        return sb.append("</ArrayOfQTimeZone>").toString();
    }

    /** The settings of a section whose code starts with the group: of the companies asked (or the user's), or of the user. */
    private static String settings(Store store, String section, String element, JsonObject user, String body) {
        String group = FleetHandler.element(body, "groupName");
        List<String> companies = new ArrayList<>();
        Matcher m = Pattern.compile("<(?:[\\w.-]+:)?int>(\\d+)</").matcher(body);
        while (m.find()) {
            companies.add(m.group(1));
        }
        if (companies.isEmpty()) {
            companies.add(user.get("CompanyId").getAsString());
        }
        StringBuilder sb = new StringBuilder();
        for (JsonObject setting : store.list(section)) {
            if ((group == null || setting.get("SettingCode").getAsString().startsWith(group))
                    && companies.contains(setting.get("CompanyId").getAsString())
                    && (!setting.has("UserId") || setting.get("UserId").getAsInt() == user.get("UserId").getAsInt())) {
                sb.append('<').append(element).append('>').append(FleetHandler.fields(setting, "CompanyId", "SettingCode",
                        "SettingData", "LastUpdatedDateAsEpoch")).append("</").append(element).append('>');
            }
        }
        return sb.toString();
    }

    /** Keeps the setting of the request for its company (the user's when 0), and for the owner when one is given. */
    private static String setSetting(Store store, String section, JsonObject owner, JsonObject user, String body) {
        String code = FleetHandler.element(body, "settingCode");
        int companyId = FleetHandler.intParam(FleetHandler.element(body, "companyId"), 0);
        if (code == null) {
            return "false";
        }
        JsonObject setting = new JsonObject();
        setting.addProperty("CompanyId", companyId == 0 ? user.get("CompanyId").getAsInt() : companyId);
        if (owner != null) {
            setting.addProperty("UserId", owner.get("UserId").getAsInt());
        }
        setting.addProperty("SettingCode", code);
        setting.addProperty("SettingData", String.valueOf(FleetHandler.element(body, "settingData")));
        setting.addProperty("LastUpdatedDateAsEpoch", System.currentTimeMillis() / 1000);
        store.put(section, setting, owner == null ? new String[]{"CompanyId", "SettingCode"} : new String[]{"CompanyId", "UserId", "SettingCode"});
        return "true";
    }

    /** Checks the current password and keeps the new one with a confirmation code, "sent" to the user's address. */
    private static String requestPasswordChange(Store store, JsonObject user, String body) {
        String newPassword = FleetHandler.decrypt(FleetHandler.element(body, "newPassword"));
        if (!user.get("password").getAsString().equals(FleetHandler.decrypt(FleetHandler.element(body, "oldPassword"))) || newPassword == null) {
            return "<Message>The current password is wrong.</Message><Method>None</Method>";
        }
        JsonObject change = new JsonObject();
        change.addProperty("UserId", user.get("UserId").getAsInt());
        change.addProperty("PublicKey", UUID.randomUUID().toString());
        change.addProperty("SecurityKey", String.format("%06d", new Random().nextInt(1_000_000)));
        change.addProperty("newPassword", newPassword);
        store.put("passwordChanges", change, "UserId");
        return "<CommunicationAddress>" + user.get("login").getAsString() + "@fleet.example</CommunicationAddress><Method>Email</Method>"
                + "<PublicKey>" + change.get("PublicKey").getAsString() + "</PublicKey><ValidTo>"
                + (System.currentTimeMillis() + 10 * 60_000) + "</ValidTo>";
    }

    /** With the code of the user's pending change, the new password takes effect and a new token is given. */
    private static String performPasswordChange(Store store, JsonObject user, String body) {
        for (JsonObject change : store.list("passwordChanges")) {
            if (change.get("UserId").getAsInt() == user.get("UserId").getAsInt()
                    && change.get("PublicKey").getAsString().equals(FleetHandler.element(body, "publicKey"))
                    && change.get("SecurityKey").getAsString().equals(FleetHandler.element(body, "securityKey"))) {
                JsonObject update = new JsonObject();
                update.addProperty("UserId", user.get("UserId").getAsInt());
                update.addProperty("password", change.get("newPassword").getAsString());
                store.put("users", update, "UserId");
                return "<Status>true</Status><Token>" + store.issueToken(user) + "</Token>";
            }
        }
        return "<Message>The confirmation code is wrong.</Message><Status>false</Status>";
    }

    /**
     * A forgotten password: the app proves the request with its package name and the user name
     * encrypted in reCaptchaResponse; a user of that login gets a new password, "sent" to the user's
     * address, and the answer the login screen shows. First is false for an unknown user.
     */
    private static String recoverPassword(Store store, Map<String, String> query) {
        String login = query.getOrDefault("username", "");
        String proof = FleetHandler.decrypt(query.get("reCaptchaResponse"));
        JsonObject user = store.user(login);
        boolean sent = false;
        String message;
        if (proof == null || !proof.contains("\"username\":\"" + login + "\"")) {
            message = "The request could not be verified.";
        } else if (user == null) {
            message = "There is no user " + login + ".";
        } else {
            JsonObject update = new JsonObject();
            update.addProperty("UserId", user.get("UserId").getAsInt());
            update.addProperty("password", UUID.randomUUID().toString().substring(0, 8));
            store.put("users", update, "UserId");
            sent = true;
            message = "A new password was sent to " + user.get("login").getAsString() + "@fleet.example.";
        }
        return "<SerializablePairOfbooleanstring><First>" + sent + "</First><Second>" + FleetHandler.escape(message)
                + "</Second></SerializablePairOfbooleanstring>";
    }
}
