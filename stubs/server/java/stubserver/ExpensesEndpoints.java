// Stand-in for the fleet server: the end points of the expenses and fuel part.
package stubserver;

import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Expenses are the store's "expenses" (operational documents): a set-call adds one or changes
 * their state, and the next list shows it. Their date is "docDateEpoch" (seconds), or for a seed
 * expense "monthsAgo"/"day"/"hour", counted from the current month so the seed always has
 * expenses in the months the app opens on. Stops are "stopEvents", "minutesAgo" before now.
 * Attachments are "digitalObjects" with their text in "content".
 */
class ExpensesEndpoints implements FleetHandler.Part {

    private static final String INVARIANT = "yyyy/MM/dd HH:mm:ss";

    @Override
    public FleetHandler.Answer answer(FleetHandler handler, Store store, String path, String action, Map<String, String> query, String body) {
        switch (path) {
            case FleetHandler.BASE + "srvgtiget.svc/getoperationaldocclasses":
                return handler.get(query, user -> list(store, "operationalDocClasses", "OperationalDocClass", user));
            case FleetHandler.BASE + "srvgtiget.svc/getdocumenttypes":
                return handler.get(query, user -> list(store, "operationalDocTypes", "OperationalDocumentType", user));
            case FleetHandler.BASE + "srvgtiget.svc/getoperationaldocsdetails":
                return handler.get(query, user -> expenses(store, user, query));
            case FleetHandler.BASE + "srvgtiget.svc/getdigitalobjects":
                if (!"OperationalDoc".equalsIgnoreCase(query.get("scope"))) {
                    return null;
                }
                return handler.get(query, user -> digitalObjects(store, query.get("foreignKeyId")));
            case FleetHandler.BASE + "documents/digitaldocuments/digitaldocumentunknowndocumentget.aspx":
                return handler.get(query, user -> digitalObjectContent(store, query.get("objectId")));
            case FleetHandler.BASE + "srvconfigurationsget.svc/getcurrencies":
                return handler.get(query, user -> currencies(store));
            case FleetHandler.BASE + "srvgtiexpensesset.aspx":
                return FleetHandler.xml(registerExpense(store, multipart(body)));
            case FleetHandler.BASE + "srvgtiset.svc/soap":
                if (!action.equals("changeoperationaldocstate")) {
                    return null;
                }
                return handler.soapWithUser("ChangeOperationalDocState", body, user -> changeState(store, user, body));
            case FleetHandler.BASE + "srveventsget.svc/geteventsfromlocations":
                return handler.get(query, user -> stopEvents(store, user, query));
            case FleetHandler.BASE + "srvlocationget.svc/getlocationdetailsfullmobile":
                return stopDetails(handler, store, query);
            default:
                return null;
        }
    }

    // ---- document classes and types, currencies ----

    /** The company's enabled and disabled entries of a section, each as an element of the given name. */
    private static String list(Store store, String section, String element, JsonObject user) {
        StringBuilder sb = new StringBuilder("<ArrayOf" + element + ">");
        for (JsonObject item : store.list(section)) {
            if (!item.has("companyId") || item.get("companyId").getAsInt() == user.get("CompanyId").getAsInt()) {
                sb.append('<').append(element).append('>').append(FleetHandler.fields(item)).append("</").append(element).append('>');
            }
        }
        return sb.append("</ArrayOf").append(element).append('>').toString();
    }

    private static String currencies(Store store) {
        StringBuilder sb = new StringBuilder("<ArrayOfCurrency>");
        for (JsonObject currency : store.list("currencies")) {
            sb.append("<Currency>").append(FleetHandler.fields(currency)).append("</Currency>");
        }
        return sb.append("</ArrayOfCurrency>").toString();
    }

    // ---- expenses ----

    /**
     * The expenses of the companies asked for (or the user's) dated between startDate and
     * finishDate (UTC, invariant form), only the user's own when restrictUserId is true, newest
     * first, with their date written for the culture asked for.
     */
    private static String expenses(Store store, JsonObject user, Map<String, String> query) {
        List<String> companies = Arrays.asList((query.get("companyIds") == null || query.get("companyIds").isEmpty()
                ? user.get("CompanyId").getAsString() : query.get("companyIds")).split("\\s*,\\s*"));
        long from = parseInvariant(query.get("startDate"), Long.MIN_VALUE);
        long to = parseInvariant(query.get("finishDate"), Long.MAX_VALUE);
        boolean ownOnly = "true".equalsIgnoreCase(query.get("restrictUserId"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject expense : store.list("expenses")) {
            long date = docDateEpoch(expense);
            if (companies.contains(expense.get("CompanyId").getAsString()) && date >= from && date <= to
                    && (!ownOnly || expense.get("UserId").getAsInt() == user.get("UserId").getAsInt())) {
                expense.addProperty("docDateEpoch", date);
                found.add(expense);
            }
        }
        found.sort(Comparator.comparingLong((JsonObject e) -> e.get("docDateEpoch").getAsLong()).reversed());
        String culture = query.getOrDefault("cultureInfo", "");
        SimpleDateFormat format = new SimpleDateFormat(culture.startsWith("pt") ? "dd/MM/yyyy HH:mm:ss" : "MM/dd/yyyy HH:mm:ss", Locale.US);
        format.setTimeZone(timeZone(query.get("timeZoneOffset")));
        StringBuilder sb = new StringBuilder("<ArrayOfOperationalDocDetails>");
        for (JsonObject expense : found) {
            sb.append("<OperationalDocDetails>").append(FleetHandler.fields(expense))
                    .append("<DocDateAsString>").append(format.format(new Date(expense.get("docDateEpoch").getAsLong() * 1000L)))
                    .append("</DocDateAsString></OperationalDocDetails>");
        }
        return sb.append("</ArrayOfOperationalDocDetails>").toString();
    }

    /** The date of an expense in epoch seconds: stored, or for the seed counted from the current month. */
    private static long docDateEpoch(JsonObject expense) {
        if (expense.has("docDateEpoch")) {
            return expense.get("docDateEpoch").getAsLong();
        }
        Calendar date = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        date.set(Calendar.DAY_OF_MONTH, 1);
        date.add(Calendar.MONTH, -(expense.has("monthsAgo") ? expense.get("monthsAgo").getAsInt() : 0));
        date.set(Calendar.DAY_OF_MONTH, expense.has("day") ? expense.get("day").getAsInt() : 1);
        date.set(Calendar.HOUR_OF_DAY, expense.has("hour") ? expense.get("hour").getAsInt() : 12);
        date.set(Calendar.MINUTE, 0);
        date.set(Calendar.SECOND, 0);
        return date.getTimeInMillis() / 1000L;
    }

    /**
     * Registers the expense (or, with expense_configuration "fuel", the fuel supply as an expense
     * of the fuel class) of the form's token user as an open document of the next number, with
     * its images as attachments; answers the result the app shows.
     */
    private static String registerExpense(Store store, Map<String, String> form) {
        JsonObject user = store.userForToken(form.get("token"));
        if (user == null) {
            return result("Failure", store.tokenError());
        }
        JsonObject device = null;
        for (JsonObject d : store.list("devices")) {
            if (d.get("DeviceId").getAsString().equals(form.get("device_id"))) {
                device = d;
            }
        }
        if (device == null || !device.get("CompanyId").getAsString().equals(user.get("CompanyId").getAsString())) {
            return result("Failure", "Unknown vehicle");
        }
        boolean fuel = "fuel".equals(form.get("expense_configuration"));
        String classId = form.get("expense_class_id");
        String typeId = form.get("expense_type_id");
        if (fuel) {
            for (JsonObject docClass : store.list("operationalDocClasses")) {
                if (docClass.has("fuelClass") && docClass.get("fuelClass").getAsBoolean()) {
                    classId = docClass.get("OperationalDocClassId").getAsString();
                }
            }
            typeId = store.list("operationalDocTypes").get(0).get("OperationalDocTypeId").getAsString();
        }
        float value;
        long date;
        try {
            value = Float.parseFloat(form.get("expense_value"));
            SimpleDateFormat format = new SimpleDateFormat(INVARIANT, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            date = format.parse(form.get("expense_date")).getTime() / 1000L;
        } catch (RuntimeException | ParseException e) {
            return result("Failure", "Invalid value or date");
        }

        int id = 7000;
        int number = 1000;
        for (JsonObject expense : store.list("expenses")) {
            id = Math.max(id, expense.get("OperationalDocId").getAsInt());
            number = Math.max(number, expense.get("OperationalDocNumber").getAsInt());
        }
        JsonObject expense = new JsonObject();
        expense.addProperty("OperationalDocId", id + 1);
        expense.addProperty("OperationalDocNumber", number + 1);
        expense.addProperty("CompanyId", user.get("CompanyId").getAsInt());
        expense.addProperty("DeviceId", device.get("DeviceId").getAsInt());
        expense.addProperty("DeviceCode", device.get("Code").getAsString());
        expense.addProperty("DeviceDescription", device.get("DeviceDescription").getAsString());
        expense.addProperty("OperationalDocClassId", Integer.parseInt(classId));
        expense.addProperty("OperationalDocTypeId", Integer.parseInt(typeId));
        expense.addProperty("CurrencyId", Integer.parseInt(form.get("currency_id")));
        expense.addProperty("Value", value);
        expense.addProperty("Notes", form.getOrDefault("expense_notes", ""));
        expense.addProperty("ExternalDocNumberRef", form.getOrDefault("expense_doc_num", ""));
        expense.addProperty("State", "O");
        expense.addProperty("UserId", user.get("UserId").getAsInt());
        expense.addProperty("UserName", user.get("Name").getAsString());
        expense.addProperty("OwnerUserId", user.get("UserId").getAsInt());
        expense.addProperty("OwnerUserName", user.get("Name").getAsString());
        if (form.containsKey("geoobject_id_to")) {
            expense.addProperty("GeoObjectIdTo", Integer.parseInt(form.get("geoobject_id_to")));
        }
        expense.addProperty("docDateEpoch", date);
        expense.addProperty("unitPrice", form.get("expense_unit_price"));
        expense.addProperty("quantity", form.get("expense_quantity"));
        if (fuel) {
            expense.addProperty("locationId", form.get("location_id"));
            expense.addProperty("kms", form.get("expense_kms"));
            expense.addProperty("fuelType", form.get("fuel_type"));
            expense.addProperty("fuelDescription", form.get("fuel_description"));
        }
        store.put("expenses", expense, "OperationalDocId");

        int objectId = 8000;
        for (JsonObject object : store.list("digitalObjects")) {
            objectId = Math.max(objectId, object.get("DigitalObjectId").getAsInt());
        }
        for (int i = 1; form.containsKey("image" + i); i++) {
            JsonObject object = new JsonObject();
            object.addProperty("DigitalObjectId", ++objectId);
            object.addProperty("CompanyId", user.get("CompanyId").getAsInt());
            object.addProperty("Name", "image" + i + ".jpg");
            object.addProperty("DigitalObjectType", ".jpg");
            object.addProperty("MimeType", "image/jpeg");
            object.addProperty("Size", form.get("image" + i).length());
            object.addProperty("scope", "OperationalDoc");
            object.addProperty("foreignKeyId", id + 1);
            object.addProperty("content", form.get("image" + i));
            store.put("digitalObjects", object, "DigitalObjectId");
        }
        return result("ok", String.format(Locale.US, "%s %d: %.2f", fuel ? "Fuel supply registered as document" : "Expense registered as document",
                number + 1, value));
    }

    private static String result(String result, String details) {
        return "<ResultResponse><Result>" + result + "</Result><Details>" + FleetHandler.escape(details) + "</Details></ResultResponse>";
    }

    /**
     * Moves the listed documents of the user's company to the state asked for; only
     * administrators, managers and superusers may.
     */
    private static String changeState(Store store, JsonObject user, String body) {
        String type = user.get("UserType").getAsString();
        if (!type.equals("A") && !type.equals("M") && !type.equals("S")) {
            return "<Message>The user can't change the state of expenses</Message><AffectedRecords>0</AffectedRecords>";
        }
        String ids = FleetHandler.element(body, "operationalDocIds");
        String state = FleetHandler.element(body, "state");
        String notes = FleetHandler.element(body, "notes");
        if (ids == null || state == null || state.isEmpty()) {
            return "<Message>No expenses or state given</Message><AffectedRecords>0</AffectedRecords>";
        }
        List<String> wanted = Arrays.asList(ids.split("\\s*,\\s*"));
        int changed = 0;
        for (JsonObject expense : store.list("expenses")) {
            if (wanted.contains(expense.get("OperationalDocId").getAsString())
                    && expense.get("CompanyId").getAsInt() == user.get("CompanyId").getAsInt()) {
                JsonObject change = new JsonObject();
                change.addProperty("OperationalDocId", expense.get("OperationalDocId").getAsInt());
                change.addProperty("State", state);
                change.addProperty("stateUserId", user.get("UserId").getAsInt());
                if (notes != null) {
                    change.addProperty("stateNotes", notes);
                }
                store.put("expenses", change, "OperationalDocId");
                changed++;
            }
        }
        return "<Message>" + changed + " changed</Message><AffectedRecords>" + changed + "</AffectedRecords>";
    }

    // ---- attachments ----

    private static String digitalObjects(Store store, String foreignKeyId) {
        StringBuilder sb = new StringBuilder("<ArrayOfDigitalObject>");
        for (JsonObject object : store.list("digitalObjects")) {
            if ("OperationalDoc".equals(object.get("scope").getAsString()) && object.get("foreignKeyId").getAsString().equals(foreignKeyId)) {
                sb.append("<DigitalObject>").append(FleetHandler.fields(object)).append("</DigitalObject>");
            }
        }
        return sb.append("</ArrayOfDigitalObject>").toString();
    }

    /** The text of an attachment (the server's answers are text, so a binary file comes back as stored). */
    private static String digitalObjectContent(Store store, String objectId) {
        for (JsonObject object : store.list("digitalObjects")) {
            if (object.get("DigitalObjectId").getAsString().equals(objectId)) {
                return object.has("content") ? object.get("content").getAsString() : "";
            }
        }
        return "";
    }

    // ---- stops of the vehicles (fuel supplies) ----

    /**
     * The stops of the device asked for (or the one of locationIds) between startDate and endDate,
     * newest first, at most pageSize of them.
     */
    private static String stopEvents(Store store, JsonObject user, Map<String, String> query) {
        String deviceId = query.get("deviceids");
        String locationIds = query.get("locationIds");
        long from = parseInvariant(query.get("startDate"), Long.MIN_VALUE);
        long to = parseInvariant(query.get("endDate"), Long.MAX_VALUE);
        long now = System.currentTimeMillis() / 1000L;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject stop : store.list("stopEvents")) {
            long date = stop.has("LocationDateEpoch") ? stop.get("LocationDateEpoch").getAsLong() : now - stop.get("minutesAgo").getAsLong() * 60L;
            stop.addProperty("LocationDateEpoch", date);
            boolean byLocation = locationIds != null && !locationIds.isEmpty();
            if (byLocation ? Arrays.asList(locationIds.split("\\s*,\\s*")).contains(stop.get("LocationId").getAsString())
                    : stop.get("DeviceId").getAsString().equals(deviceId) && date >= from && date <= to) {
                found.add(stop);
            }
        }
        found.sort(Comparator.comparingLong((JsonObject e) -> e.get("LocationDateEpoch").getAsLong()).reversed());
        int pageSize = FleetHandler.intParam(query.get("pageSize"), found.size());
        SimpleDateFormat culture = new SimpleDateFormat(query.getOrDefault("cultureInfo", "").startsWith("pt") ? "dd-MM-yyyy HH:mm:ss" : "MM/dd/yyyy HH:mm:ss", Locale.US);
        culture.setTimeZone(timeZone(query.get("timeZoneOffset")));
        SimpleDateFormat invariant = new SimpleDateFormat(INVARIANT, Locale.US);
        invariant.setTimeZone(TimeZone.getTimeZone("UTC"));
        StringBuilder sb = new StringBuilder("<ArrayOfDeviceEventsRow>");
        for (JsonObject stop : found.subList(0, Math.min(pageSize, found.size()))) {
            Date date = new Date(stop.get("LocationDateEpoch").getAsLong() * 1000L);
            sb.append("<DeviceEventsRow>").append(FleetHandler.fields(stop))
                    .append("<LocationDateAsString>").append(invariant.format(date)).append("</LocationDateAsString>")
                    .append("<LocationDateAsStringForCulture>").append(culture.format(date)).append("</LocationDateAsStringForCulture>")
                    .append("<IsEncrypted>false</IsEncrypted></DeviceEventsRow>");
        }
        return sb.append("</ArrayOfDeviceEventsRow>").toString();
    }

    /** The details of a stop (where a fuel supply was made); null for any other location. */
    private static FleetHandler.Answer stopDetails(FleetHandler handler, Store store, Map<String, String> query) {
        for (JsonObject stop : store.list("stopEvents")) {
            if (stop.get("LocationId").getAsString().equals(query.get("locationIds"))) {
                SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                String date = format.format(new Date(System.currentTimeMillis() - stop.get("minutesAgo").getAsLong() * 60_000L));
                return handler.get(query, user -> "<ArrayOfLocationDetailsFullMobile><LocationDetailsFullMobile>"
                        + FleetHandler.fields(stop, "LocationId", "Latitude", "Longitude", "Speed", "EventTypeId", "DeviceDescription")
                        + "<FormattedAddress>" + FleetHandler.escape(stop.get("LocationAddress").getAsString()) + "</FormattedAddress>"
                        + "<LocationDateAsString>" + date + "</LocationDateAsString></LocationDetailsFullMobile></ArrayOfLocationDetailsFullMobile>");
            }
        }
        return null;
    }

    // ---- reading the request ----

    private static long parseInvariant(String text, long fallback) {
        if (text == null || text.trim().isEmpty()) {
            return fallback;
        }
        SimpleDateFormat format = new SimpleDateFormat(INVARIANT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(text.trim()).getTime() / 1000L;
        } catch (ParseException e) {
            return fallback;
        }
    }

    /** The zone of a Windows zone name the app sends; UTC for any other. */
    private static TimeZone timeZone(String windowsName) {
        Map<String, String> known = new HashMap<>();
        known.put("GMT Standard Time", "Europe/London");
        known.put("W. Europe Standard Time", "Europe/Berlin");
        known.put("Romance Standard Time", "Europe/Paris");
        return TimeZone.getTimeZone(windowsName == null ? "UTC" : known.getOrDefault(windowsName.trim(), "UTC"));
    }

    /**
     * The fields of a multipart/form-data body by name; the boundary is the body's first line. A
     * file part gives its content as text.
     */
    static Map<String, String> multipart(String body) {
        Map<String, String> fields = new HashMap<>();
        int lineEnd = body.indexOf("\r\n");
        if (!body.startsWith("--") || lineEnd < 0) {
            return fields;
        }
        String boundary = body.substring(0, lineEnd);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd < 0) {
                continue;
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part.substring(0, headersEnd));
            if (!name.find()) {
                continue;
            }
            String content = part.substring(headersEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            fields.put(name.group(1), content);
        }
        return fields;
    }
}
