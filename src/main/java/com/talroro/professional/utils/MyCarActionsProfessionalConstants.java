/*
 * Shared constants for the professional module: the fuel event id, image parent keys and per-item
 * image counts for fuel supplies and expenses, camera request codes, a fifteen-minute stop-event
 * interval in milliseconds, and the two-letter journal type codes.
 */
package com.talroro.professional.utils;

public class MyCarActionsProfessionalConstants {

    /**
     * Events
     */
    public final class Events{

        public final static int FUELEVENTID=6001;
    }

    public final static String IMAGE_PARENT_FUEL = "supply";
    public final static int INTENT_REQUEST_CAMERA = 5000;
    public final static int INTENT_REQUEST_CAMERA_1 = 5001;
    public final static int INTENT_REQUEST_CAMERA_2 = 5002;
    public final static int INTENT_REQUEST_CAMERA_3 = 5003;
    public final static int FUEL_IMAGE_COUNT = 3;

    /**
     * Numero 15 minutos em milissegundos
     */
    public final static int STOP_EVENTS_INTERVAL = 15 * 60 * 1000;

    /**
     * These codes are matched with equals in BindingUtils and ProfessionalTripTotalsEnum, so they
     * must equal the stored journal types exactly.
     */
    public final class JournalTypes{

        public final static String UNCLASSIFIED = "UN";
        public final static String PERSONAL = "PE";
        public final static String PROFESSIONAL = "PR";

    }

    public final static String IMAGE_PARENT_EXPENSE = "expense";
    public final static int EXPENSE_IMAGE_COUNT = 3;
    public final static String EXPENSE_ID = "_EXPENSEID";

    public final static String FUEL_SUPPLY_ID = "_SUPPLYID";

}
