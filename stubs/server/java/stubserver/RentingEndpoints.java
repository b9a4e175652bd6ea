// Stand-in for the fleet server: the end points of the renting part.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The calls of the renting screens (book, my reservations, authorize, pick up, deliver, inspect),
 * answered from the store:
 * - rentDrivers, rentVehicleTypes, rentRequestReasons and rentSpecificationTypes are lists;
 * - rentVehicles are the rentable vehicles (their device, type, places and features), rentPlaces
 *   the places they are picked up at;
 * - rentAssignments are the vehicle assignments, kept in the form the app reads them (dates in
 *   seconds, the state as its letter, the type as its character code); a reservation that was picked
 *   up keeps the pickup form (its document and equipment flags...) in pickupForm.
 * SetVehicleAssignment changes them as the server would: a new reservation, an update, an
 * authorization (which gives the reservation a free vehicle when it has none), a pickup (the
 * reservation runs with the vehicle handed over), a delivery (a closing assignment; the reservation
 * is closed) and an inspection (an assignment of its own).
 */
class RentingEndpoints implements FleetHandler.Part {

    private static final String FLEET_GET = FleetHandler.BASE + "srvgtifleetget.svc/";
    private static final String ASSIGNMENTS = "rentAssignments";
    private static final String DATA_NS = "http://schemas.datacontract.org/2004/07/Ixberex.Quatenus.QDats.DataContracts";

    /** The states in which a reservation holds its vehicle. */
    private static final Set<String> HOLDING_STATES = new HashSet<>(Arrays.asList("A", "P", "R", "D"));

    /** The pickup form's elements for the document flags (MyCarLibConstants.SetVehicleAssignmentDocument). */
    private static final Object[][] DOCUMENTS = {
            {"ItemDocumentRegistration", 1L}, {"ItemDocumentTemporaryCertificate", 2L}, {"ItemDocumentInitialRegistrationLicense", 4L},
            {"ItemDocumentInsurance", 8L}, {"ItemDocumentCirculationLicense", 16L}, {"ItemFuelCard", 32L}, {"ItemTollsCard", 64L},
            {"ItemDocumentCirculationTax", 128L}};
    /** The pickup form's elements for the equipment flags (MyCarLibConstants.SetVehicleAssignmentEquipment). */
    private static final Object[][] EQUIPMENTS = {
            {"InspectionEquipmentBatteryCables", 1L}, {"InspectionEquipmentWheelSpanner", 2L}, {"InspectionEquipmentTowCord", 4L},
            {"InspectionEquipmentCargoCord", 8L}, {"InspectionEquipmentJack", 16L}, {"InspectionEquipmentJackExtender", 32L},
            {"InspectionEquipmentFireExtinguisher", 64L}, {"InspectionEquipmentSnowChains", 128L}, {"InspectionEquipmentFirstAidKit", 256L},
            {"InspectionEquipmentTireRepairKit", 512L}, {"InspectionEquipmentCanvasCover", 1024L}, {"InspectionEquipmentSpareTire", 2048L},
            {"InspectionEquipmentWarningTriangle", 4096L}, {"InspectionEquipmentRadio", 8192L}, {"InspectionEquipmentGps", 16384L},
            {"InspectionEquipmentReflectiveVest", 32768L}, {"InspectionEquipmentSpareBulbsAndFusesKit", 65536L},
            {"InspectionEquipmentAntenna", 131072L}, {"InspectionEquipmentShovel", 262144L}, {"ItemSecondKey", 524288L}};

    @Override
    public FleetHandler.Answer answer(FleetHandler handler, Store store, String path, String action, Map<String, String> query, String body) {
        switch (path) {
            case FLEET_GET + "getvehiclestypes":
                return handler.get(query, user -> list(store, "rentVehicleTypes", "VehicleType", query.get("companyIds")));
            case FLEET_GET + "getvehiclesassignmentsrequestsreasons":
                return handler.get(query, user -> list(store, "rentRequestReasons", "VehicleAssignmentRequestReason", query.get("companyIds")));
            case FLEET_GET + "getvehiclesspecificationstypes":
                return handler.get(query, user -> list(store, "rentSpecificationTypes", "VehicleSpecificationType", query.get("companyIds")));
            case FLEET_GET + "getvehicleswithavailabilitycountformobileapplication":
                return handler.get(query, user -> "<int>" + available(store, FleetHandler.intParam(query.get("vehicleTypeId"), Integer.MIN_VALUE),
                        FleetHandler.intParam(query.get("associatedGeoObjectId"), Integer.MIN_VALUE), longOrNull(query.get("startDateAsEpochUTC")),
                        longOrNull(query.get("finishDateAsEpochUTC")), ids(query.get("vehicleSpecificationTypeIds")), Integer.MIN_VALUE).size() + "</int>");
            case FLEET_GET + "soap":
                switch (action) {
                    case "getdrivers":
                        return handler.soapWithUser("GetDrivers", body, user -> drivers(store, user));
                    case "postvehicleassignments":
                        return handler.soapWithUser("PostVehicleAssignments", body, user -> assignments(store, user, body));
                    case "getpickupformdata":
                        return handler.soapWithUser("GetPickupFormData", body, user -> pickupForm(store,
                                FleetHandler.intParam(FleetHandler.element(body, "vehicleAssignmentId"), -1)));
                    case "postvehicleswithavailabilityformobileapplication":
                        return handler.soapWithUser("PostVehiclesWithAvailabilityForMobileApplication", body, user -> availableVehicles(store, body));
                    default:
                        return null;
                }
            case FleetHandler.BASE + "srvgtifleetset.svc/soap":
                if (action.equals("setvehicleassignment")) {
                    return handler.soapWithUser("SetVehicleAssignment", body, user -> setAssignment(store, user, body));
                }
                return null;
            case FleetHandler.BASE + "srvdevice2get.svc/getvehiclesfastformobile":
                return handler.get(query, user -> vehiclesForMobile(store, query));
            default:
                return null;
        }
    }

    // ---- lists ----

    /** The items of a section of the companies asked for (every item when the section has no CompanyId). */
    private static String list(Store store, String section, String element, String companyIds) {
        Set<Integer> companies = ids(companyIds);
        StringBuilder sb = new StringBuilder("<ArrayOf" + element + ">");
        for (JsonObject item : store.list(section)) {
            if (companies.isEmpty() || !item.has("CompanyId") || companies.contains(item.get("CompanyId").getAsInt())) {
                sb.append('<').append(element).append('>').append(FleetHandler.fields(item)).append("</").append(element).append('>');
            }
        }
        return sb.append("</ArrayOf").append(element).append('>').toString();
    }

    /** The drivers of the user's company, as GetDrivers gives them (its data contract namespace). */
    private static String drivers(Store store, JsonObject user) {
        StringBuilder sb = new StringBuilder("<a:Rows xmlns:a=\"" + DATA_NS + "\">");
        for (JsonObject driver : store.list("rentDrivers")) {
            if (driver.get("CompanyId").getAsInt() == user.get("CompanyId").getAsInt()) {
                sb.append("<a:Driver>");
                for (String key : driver.keySet()) {
                    sb.append("<a:").append(key).append('>').append(FleetHandler.escape(driver.get(key).getAsString()))
                            .append("</a:").append(key).append('>');
                }
                sb.append("</a:Driver>");
            }
        }
        return sb.append("</a:Rows>").toString();
    }

    // ---- vehicles ----

    /**
     * The rentable vehicles of a type at a place, with all the features asked for, that no other
     * reservation holds in the period (from and to in seconds; to may be null).
     */
    private static List<JsonObject> available(Store store, int vehicleTypeId, int geoObjectId, Long from, Long to, Set<Integer> features,
                                              int ignoredAssignmentId) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject vehicle : store.list("rentVehicles")) {
            if (vehicle.get("vehicleTypeId").getAsInt() != vehicleTypeId
                    || !ints(vehicle.getAsJsonArray("places")).contains(geoObjectId)
                    || !ints(vehicle.getAsJsonArray("features")).containsAll(features)) {
                continue;
            }
            boolean busy = false;
            for (JsonObject assignment : store.list(ASSIGNMENTS)) {
                if (assignment.get("VehicleAssignmentId").getAsInt() != ignoredAssignmentId
                        && assignment.has("VehicleId") && assignment.get("VehicleId").getAsInt() == vehicle.get("VehicleId").getAsInt()
                        && HOLDING_STATES.contains(assignment.get("VehicleAssignmentState").getAsString())
                        && overlaps(assignment, from, to)) {
                    busy = true;
                }
            }
            if (!busy) {
                result.add(vehicle);
            }
        }
        return result;
    }

    private static boolean overlaps(JsonObject assignment, Long from, Long to) {
        long start = assignment.get("VehicleAssignmentStartDateAsEpochUTC").getAsLong();
        Long end = assignment.has("VehicleAssignmentEndDateAsEpochUTC") ? assignment.get("VehicleAssignmentEndDateAsEpochUTC").getAsLong() : null;
        return (to == null || start < to) && (end == null || from == null || from < end);
    }

    /** The vehicles that could take a reservation instead of its own (the reservation itself does not count as holding one). */
    private static String availableVehicles(Store store, String body) {
        StringBuilder sb = new StringBuilder();
        for (JsonObject vehicle : available(store, FleetHandler.intParam(FleetHandler.element(body, "vehicleTypeId"), Integer.MIN_VALUE),
                FleetHandler.intParam(FleetHandler.element(body, "associatedGeoObjectId"), Integer.MIN_VALUE),
                longOrNull(FleetHandler.element(body, "startDateAsEpochUTC")), longOrNull(FleetHandler.element(body, "finishDateAsEpochUTC")),
                ids(FleetHandler.element(body, "vehicleSpecificationTypeIds")),
                FleetHandler.intParam(FleetHandler.element(body, "vehicleAssignmentId"), Integer.MIN_VALUE))) {
            sb.append("<AvailableVehicle>").append(FleetHandler.fields(vehicle, "VehicleId", "DeviceId", "Code", "Description", "Brand",
                    "Model", "FirstLicensePlateDateAsEpoch", "ManufacturingYear", "VehicleColor", "Odometer")).append("</AvailableVehicle>");
        }
        return sb.toString();
    }

    /**
     * The vehicles for the mobile app, one page (pageSize from currentPage, 0 first) in the short
     * form: a device id, b code, c description, d vehicle id, e and f the places' ids and names (JSON),
     * g the vehicle types (JSON), h the folder, i enabled.
     */
    private static String vehiclesForMobile(Store store, Map<String, String> query) {
        Set<Integer> devices = ids(query.get("deviceIds"));
        Set<Integer> places = ids(query.get("geoObjectIds"));
        Set<Integer> types = ids(query.get("vehicleTypeIds"));
        List<JsonObject> vehicles = new ArrayList<>();
        for (JsonObject vehicle : store.list("rentVehicles")) {
            if ((devices.isEmpty() || devices.contains(vehicle.get("DeviceId").getAsInt()))
                    && (types.isEmpty() || types.contains(vehicle.get("vehicleTypeId").getAsInt()))
                    && (places.isEmpty() || !java.util.Collections.disjoint(places, ints(vehicle.getAsJsonArray("places"))))) {
                vehicles.add(vehicle);
            }
        }
        int size = FleetHandler.intParam(query.get("pageSize"), vehicles.size());
        int from = Math.min(vehicles.size(), FleetHandler.intParam(query.get("currentPage"), 0) * size);
        StringBuilder sb = new StringBuilder("<VehicleForMobileResult><Rows>");
        for (JsonObject vehicle : vehicles.subList(from, Math.min(vehicles.size(), from + size))) {
            JsonArray names = new JsonArray();
            // the names in the order of the ids
            for (JsonElement place : vehicle.getAsJsonArray("places")) {
                JsonObject found = find(store.list("rentPlaces"), "GeoObjectId", place.getAsInt());
                names.add(found == null ? place.getAsString() : found.get("Name").getAsString());
            }
            JsonArray vehicleTypes = new JsonArray();
            vehicleTypes.add(vehicle.get("vehicleTypeId").getAsInt());
            sb.append("<VehicleForMobileContract>")
                    .append("<a>").append(vehicle.get("DeviceId").getAsInt()).append("</a>")
                    .append("<b>").append(FleetHandler.escape(vehicle.get("Code").getAsString())).append("</b>")
                    .append("<c>").append(FleetHandler.escape(vehicle.get("Description").getAsString())).append("</c>")
                    .append("<d>").append(vehicle.get("VehicleId").getAsInt()).append("</d>")
                    .append("<e>").append(vehicle.getAsJsonArray("places")).append("</e>")
                    .append("<f>").append(FleetHandler.escape(names.toString())).append("</f>")
                    .append("<g>").append(vehicleTypes).append("</g>")
                    .append("<h>").append(vehicle.get("ContainerId").getAsInt()).append("</h>")
                    .append("<i>true</i>")
                    .append("</VehicleForMobileContract>");
        }
        return sb.append("</Rows><TotalRows>").append(vehicles.size()).append("</TotalRows></VehicleForMobileResult>").toString();
    }

    // ---- assignments ----

    /** The assignments asked for, newest first, one page (pageSize from currentPage). */
    private static String assignments(Store store, JsonObject user, String body) {
        int type = FleetHandler.intParam(FleetHandler.element(body, "type"), -1);
        Set<Integer> assignmentIds = ids(FleetHandler.element(body, "vehicleAssignmentIds"));
        Set<Integer> devices = ids(FleetHandler.element(body, "deviceIds"));
        Set<Integer> users = ids(FleetHandler.element(body, "userIds"));
        String states = FleetHandler.element(body, "vehicleAssignmentStates");
        Set<String> stateSet = states == null || states.isEmpty() ? new HashSet<>() : new HashSet<>(Arrays.asList(states.split("\\s*,\\s*")));
        boolean mine = "true".equalsIgnoreCase(FleetHandler.element(body, "myVehicleAssigmentsOnly"));
        boolean notMine = "true".equalsIgnoreCase(FleetHandler.element(body, "excludeMyVehicleAssignments"));
        int userId = user.get("UserId").getAsInt();

        List<JsonObject> found = new ArrayList<>();
        for (JsonObject assignment : store.list(ASSIGNMENTS)) {
            boolean isMine = assignment.has("DriverUserId") && assignment.get("DriverUserId").getAsInt() == userId;
            if ((type < 0 || assignment.get("VehicleAssignmentType").getAsInt() == type)
                    && (assignmentIds.isEmpty() || assignmentIds.contains(assignment.get("VehicleAssignmentId").getAsInt()))
                    && (devices.isEmpty() || (assignment.has("DeviceId") && devices.contains(assignment.get("DeviceId").getAsInt())))
                    && (users.isEmpty() || (assignment.has("DriverUserId") && users.contains(assignment.get("DriverUserId").getAsInt())))
                    && (stateSet.isEmpty() || stateSet.contains(assignment.get("VehicleAssignmentState").getAsString()))
                    && (!mine || isMine) && (!notMine || !isMine)) {
                found.add(assignment);
            }
        }
        found.sort(Comparator.comparingLong((JsonObject a) -> a.get("VehicleAssignmentStartDateAsEpochUTC").getAsLong()).reversed());

        int size = FleetHandler.intParam(FleetHandler.element(body, "pageSize"), found.size());
        int from = Math.min(found.size(), FleetHandler.intParam(FleetHandler.element(body, "currentPage"), 0) * size);
        StringBuilder sb = new StringBuilder();
        for (JsonObject assignment : found.subList(from, Math.min(found.size(), from + size))) {
            sb.append("<VehicleAssignment>").append(FleetHandler.fields(assignment)).append("</VehicleAssignment>");
        }
        return sb.toString();
    }

    /** The pickup form of a reservation: what was handed over with its vehicle. */
    private static String pickupForm(Store store, int assignmentId) {
        JsonObject assignment = find(store.list(ASSIGNMENTS), "VehicleAssignmentId", assignmentId);
        if (assignment == null || !assignment.has("pickupForm")) {
            return "";
        }
        JsonObject form = assignment.getAsJsonObject("pickupForm");
        long documents = form.has("DocumentsFlags") ? form.get("DocumentsFlags").getAsLong() : 0;
        long equipments = form.has("EquipmentsFlags") ? form.get("EquipmentsFlags").getAsLong() : 0;
        StringBuilder sb = new StringBuilder();
        for (Object[] document : DOCUMENTS) {
            sb.append('<').append(document[0]).append('>').append((documents & (Long) document[1]) != 0).append("</").append(document[0]).append('>');
        }
        for (Object[] equipment : EQUIPMENTS) {
            sb.append('<').append(equipment[0]).append('>').append((equipments & (Long) equipment[1]) != 0).append("</").append(equipment[0]).append('>');
        }
        text(sb, "ItemDocumentOtherDocuments", form, "OtherDocuments");
        text(sb, "InspectionEquipmentOtherEquipments", form, "OtherEquipments");
        text(sb, "InspectionDamageReported", form, "DamageReported");
        text(sb, "InspectionCurrentMileage", form, "CurrentMileage");
        text(sb, "InspectionFuelGauge", form, "FuelGauge");
        return sb.toString();
    }

    private static void text(StringBuilder sb, String element, JsonObject from, String key) {
        if (from.has(key)) {
            sb.append('<').append(element).append('>').append(FleetHandler.escape(from.get(key).getAsString())).append("</").append(element).append('>');
        }
    }

    /** Saves an assignment sent by the app; answers the SetVehicleAssignmentResult the app reads. */
    private static String setAssignment(Store store, JsonObject user, String body) {
        int id = FleetHandler.intParam(FleetHandler.element(body, "VehicleAssignmentId"), 0);
        char type = (char) FleetHandler.intParam(FleetHandler.element(body, "AssignmentType"), 'R');
        String state = FleetHandler.element(body, "State");
        JsonObject existing = id > 0 ? find(store.list(ASSIGNMENTS), "VehicleAssignmentId", id) : null;
        if (id > 0 && existing == null) {
            return failure("The vehicle assignment " + id + " does not exist");
        }

        JsonObject item = new JsonObject();
        item.addProperty("VehicleAssignmentId", id > 0 ? id : nextId(store));
        item.addProperty("VehicleAssignmentType", (int) type);
        item.addProperty("VehicleAssignmentState", state == null || state.isEmpty() ? "W" : state.substring(0, 1));
        copyLong(item, "VehicleAssignmentStartDateAsEpochUTC", body, "AssignmentStartDateAsEpochUTC");
        copyLong(item, "VehicleAssignmentEndDateAsEpochUTC", body, "AssignmentEndDateAsEpochUTC");
        copyText(item, "VehicleAssignmentNotes", body, "Notes");
        copyInt(item, "VehicleAssignmentNumberOfPassengers", body, "NumberOfPassengers");
        copyInt(item, "VehicleAssignmentPreviousId", body, "PreviousVehicleAssignmentId");
        copyText(item, "VehicleAssignmentRequestReasonNotes", body, "VehicleAssignmentRequestReasonNotes");

        Matcher specifications = Pattern.compile("VehicleSpecificationTypeId>\\s*(-?\\d+)\\s*<").matcher(body);
        List<String> features = new ArrayList<>();
        while (specifications.find()) {
            features.add(specifications.group(1));
        }
        if (FleetHandler.element(body, "Specifications") != null) {
            item.addProperty("VehicleAssignmentSpecificationTypeIds", String.join(",", features));
        }

        Integer typeId = intOrNull(FleetHandler.element(body, "VehicleTypeId"));
        if (typeId != null) {
            JsonObject vehicleType = find(store.list("rentVehicleTypes"), "VehicleTypeId", typeId);
            item.addProperty("VehicleAssignmentVehicleTypeId", typeId);
            if (vehicleType != null) {
                item.addProperty("VehicleAssignmentVehicleTypeCode", vehicleType.get("Code").getAsString());
                item.addProperty("VehicleAssignmentVehicleTypeDescription", vehicleType.get("Description").getAsString());
            }
        }
        Integer reasonId = intOrNull(FleetHandler.element(body, "VehicleAssignmentRequestReasonId"));
        if (reasonId != null) {
            JsonObject reason = find(store.list("rentRequestReasons"), "VehicleAssignmentRequestReasonId", reasonId);
            item.addProperty("VehicleAssignmentRequestReasonId", reasonId);
            if (reason != null) {
                item.addProperty("VehicleAssignmentRequestReasonCode", reason.get("Code").getAsString());
                item.addProperty("VehicleAssignmentRequestReasonDescription", reason.get("Description").getAsString());
            }
        }
        Integer placeId = intOrNull(FleetHandler.element(body, "GeoObjectId"));
        if (placeId != null && placeId != Integer.MIN_VALUE) {
            JsonObject place = find(store.list("rentPlaces"), "GeoObjectId", placeId);
            item.addProperty("GeoObjectId", placeId);
            if (place != null) {
                item.addProperty("GeoObjectDescription", place.get("Name").getAsString());
                item.addProperty("GeoObjectStreetAddress", place.get("StreetAddress").getAsString());
                item.addProperty("GeoObjectLatitude", place.get("Latitude").getAsDouble());
                item.addProperty("GeoObjectLongitude", place.get("Longitude").getAsDouble());
            }
        }

        // the driver sent, or for a new reservation without one the user's own
        Integer driverId = intOrNull(FleetHandler.element(body, "DriverId"));
        JsonObject driver = driverId != null ? find(store.list("rentDrivers"), "DriverId", driverId)
                : existing == null ? find(store.list("rentDrivers"), "UserId", user.get("UserId").getAsInt()) : null;
        if (driver != null) {
            item.addProperty("DriverId", driver.get("DriverId").getAsInt());
            item.addProperty("DriverName", driver.get("Name").getAsString());
            item.addProperty("DriverUserId", driver.get("UserId").getAsInt());
        }

        Integer vehicleId = intOrNull(FleetHandler.element(body, "VehicleId"));
        JsonObject vehicle = vehicleId != null ? find(store.list("rentVehicles"), "VehicleId", vehicleId) : null;
        if (vehicle == null && type == 'R' && "A".equals(item.get("VehicleAssignmentState").getAsString())
                && (existing == null || !existing.has("VehicleId"))) {
            // an authorization takes the first free vehicle of the reservation's type and place
            JsonObject merged = existing == null ? item : merge(existing, item);
            List<JsonObject> free = available(store, intValue(merged, "VehicleAssignmentVehicleTypeId"), intValue(merged, "GeoObjectId"),
                    merged.has("VehicleAssignmentStartDateAsEpochUTC") ? merged.get("VehicleAssignmentStartDateAsEpochUTC").getAsLong() : null,
                    merged.has("VehicleAssignmentEndDateAsEpochUTC") ? merged.get("VehicleAssignmentEndDateAsEpochUTC").getAsLong() : null,
                    ids(merged.has("VehicleAssignmentSpecificationTypeIds") ? merged.get("VehicleAssignmentSpecificationTypeIds").getAsString() : null),
                    merged.get("VehicleAssignmentId").getAsInt());
            vehicle = free.isEmpty() ? null : free.get(0);
        }
        if (vehicle != null) {
            item.addProperty("VehicleId", vehicle.get("VehicleId").getAsInt());
            item.addProperty("DeviceId", vehicle.get("DeviceId").getAsInt());
            item.addProperty("VehicleCode", vehicle.get("Code").getAsString());
            item.addProperty("VehicleDescription", vehicle.get("Description").getAsString());
            item.addProperty("VehicleBrandName", vehicle.get("Brand").getAsString());
            item.addProperty("VehicleModelName", vehicle.get("Model").getAsString());
            item.addProperty("VehicleColor", vehicle.get("VehicleColor").getAsString());
            item.addProperty("VehicleModelYear", vehicle.get("ManufacturingYear").getAsInt());
            item.addProperty("VehicleNumberOfPassengers", vehicle.get("NumberOfPassengers").getAsInt());
            item.addProperty("VehicleCurrentTotalJournalNavigationDistance", vehicle.get("Odometer").getAsDouble());
        }

        // what was handed over or found: the form of a pickup, a delivery or an inspection
        if (FleetHandler.element(body, "DocumentsFlags") != null) {
            JsonObject form = new JsonObject();
            copyLong(form, "DocumentsFlags", body, "DocumentsFlags");
            copyLong(form, "EquipmentsFlags", body, "EquipmentsFlags");
            copyText(form, "OtherDocuments", body, "OtherDocuments");
            copyText(form, "OtherEquipments", body, "OtherEquipments");
            copyText(form, "DamageReported", body, "DamageReported");
            copyText(form, "CurrentMileage", body, "CurrentMileage");
            copyText(form, "FuelGauge", body, "FuelGauge");
            item.add(type == 'R' ? "pickupForm" : "form", form);
            if (form.has("CurrentMileage") && vehicle != null) {
                JsonObject odometer = new JsonObject();
                odometer.addProperty("VehicleId", vehicle.get("VehicleId").getAsInt());
                odometer.addProperty("Odometer", Double.parseDouble(form.get("CurrentMileage").getAsString()));
                store.put("rentVehicles", odometer, "VehicleId");
            }
        }

        store.put(ASSIGNMENTS, item, "VehicleAssignmentId");
        if (type == 'I' && item.has("VehicleAssignmentPreviousId")) {
            // the delivered reservation is over
            JsonObject closed = new JsonObject();
            closed.addProperty("VehicleAssignmentId", item.get("VehicleAssignmentPreviousId").getAsInt());
            closed.addProperty("VehicleAssignmentState", "L");
            store.put(ASSIGNMENTS, closed, "VehicleAssignmentId");
        }

        JsonObject saved = find(store.list(ASSIGNMENTS), "VehicleAssignmentId", item.get("VehicleAssignmentId").getAsInt());
        StringBuilder sb = new StringBuilder("<SetStatus>Success</SetStatus><QuatenusCode>0</QuatenusCode>");
        sb.append("<VehicleAssignmentId>").append(saved.get("VehicleAssignmentId").getAsInt()).append("</VehicleAssignmentId>");
        sb.append("<State>").append(saved.get("VehicleAssignmentState").getAsString()).append("</State>");
        if (saved.has("VehicleId")) {
            JsonObject savedVehicle = find(store.list("rentVehicles"), "VehicleId", saved.get("VehicleId").getAsInt());
            sb.append("<VehicleId>").append(saved.get("VehicleId").getAsInt()).append("</VehicleId>");
            sb.append("<DeviceId>").append(saved.get("DeviceId").getAsInt()).append("</DeviceId>");
            if (savedVehicle != null) {
                sb.append(FleetHandler.fields(savedVehicle, "VehicleColor"))
                        .append("<VehicleBrandName>").append(FleetHandler.escape(savedVehicle.get("Brand").getAsString())).append("</VehicleBrandName>")
                        .append("<VehicleModelName>").append(FleetHandler.escape(savedVehicle.get("Model").getAsString())).append("</VehicleModelName>")
                        .append("<VehicleModelYear>").append(savedVehicle.get("ManufacturingYear").getAsInt()).append("</VehicleModelYear>")
                        .append("<VehicleNumberOfPassengers>").append(savedVehicle.get("NumberOfPassengers").getAsInt()).append("</VehicleNumberOfPassengers>")
                        .append("<VehicleFuelTypes><VehicleInformationFuelType><FuelTypeId>1</FuelTypeId><FuelTypeName>")
                        .append(FleetHandler.escape(savedVehicle.get("fuel").getAsString()))
                        .append("</FuelTypeName></VehicleInformationFuelType></VehicleFuelTypes>");
            }
        }
        return sb.toString();
    }

    private static String failure(String details) {
        return "<SetStatus>Failure</SetStatus><QuatenusCode>1</QuatenusCode><Details>" + FleetHandler.escape(details) + "</Details>";
    }

    private static int nextId(Store store) {
        int max = 7000;
        for (JsonObject assignment : store.list(ASSIGNMENTS)) {
            max = Math.max(max, assignment.get("VehicleAssignmentId").getAsInt());
        }
        return max + 1;
    }

    private static JsonObject merge(JsonObject existing, JsonObject changes) {
        JsonObject merged = existing.deepCopy();
        for (String key : changes.keySet()) {
            merged.add(key, changes.get(key));
        }
        return merged;
    }

    // ---- reading ----

    private static void copyText(JsonObject to, String key, String body, String element) {
        String value = FleetHandler.element(body, element);
        if (value != null) {
            to.addProperty(key, value);
        }
    }

    private static void copyInt(JsonObject to, String key, String body, String element) {
        Integer value = intOrNull(FleetHandler.element(body, element));
        if (value != null) {
            to.addProperty(key, value);
        }
    }

    private static void copyLong(JsonObject to, String key, String body, String element) {
        Long value = longOrNull(FleetHandler.element(body, element));
        if (value != null) {
            to.addProperty(key, value);
        }
    }

    private static Integer intOrNull(String value) {
        try {
            return value == null ? null : Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Long longOrNull(String value) {
        try {
            return value == null || value.isEmpty() ? null : Long.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int intValue(JsonObject object, String key) {
        return object.has(key) ? object.get(key).getAsInt() : Integer.MIN_VALUE;
    }

    private static Set<Integer> ids(String commaSeparated) {
        Set<Integer> result = new HashSet<>();
        if (commaSeparated != null) {
            for (String id : commaSeparated.split("\\s*,\\s*")) {
                Integer value = intOrNull(id);
                if (value != null) {
                    result.add(value);
                }
            }
        }
        return result;
    }

    private static Set<Integer> ints(JsonArray array) {
        Set<Integer> result = new HashSet<>();
        if (array != null) {
            for (JsonElement e : array) {
                result.add(e.getAsInt());
            }
        }
        return result;
    }

    private static JsonObject find(List<JsonObject> items, String key, int value) {
        for (JsonObject item : items) {
            if (item.has(key) && item.get(key).getAsInt() == value) {
                return item;
            }
        }
        return null;
    }
}
