// Stand-in for the fleet server: the end points of the settings, roles, licensing and payments part.
package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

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
            return new FleetHandler.Answer(403, "text/html; charset=utf-8", "<html><body>Access denied</body></html>");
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
        return new FleetHandler.Answer(200, "text/html; charset=utf-8", sb.append("</table></body></html>").toString());
    }

    /** The time zones a user may pick in the settings. */
    private static String timeZones(Store store) {
        StringBuilder sb = new StringBuilder("<ArrayOfQTimeZone>");
        for (JsonObject zone : store.list("timeZones")) {
            sb.append("<QTimeZone>").append(FleetHandler.fields(zone, "Id", "DisplayName")).append("</QTimeZone>");
        }
        return sb.append("</ArrayOfQTimeZone>").toString();
    }
}
