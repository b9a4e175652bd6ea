/*
 * Holds integer identifiers as compile-time constants inside the GTI holder class, which cannot be
 * instantiated. Static final int fields with constant values are inlined into the classes that use
 * them, so changing a value means recompiling every caller. Each value is distinct, so an id maps
 * back to one name; keep it so when adding entries.
 */
package com.dornevan.licensing;

public class LicensingConstants {

    public static class GTI {

        /**
         * Private and empty so GTI serves only as a namespace for its constants.
         */
        private GTI() {

        }

        /**
         * The only negative identifier; any check that treats ids as non-negative would exclude
         * it.
         */
        public final static int Explorer = -20;
        public final static int Mosaic = 54;
        public final static int Quatenus  = 90;
        public final static int System    = 100;
        public final static int Configuration = 200;
        public final static int Drivers = 400;
        public final static int Tickets = 450;
        public final static int Contracts = 500;
        public final static int Insurance = 600;
        public final static int Expenses = 800;
        public final static int Renting = 900;
        public final static int GeoObjects = 1000;
        public final static int Messages = 1100;
        public final static int Routes = 1200;
        public final static int Security = 1300;
        public final static int Reports = 1400;
        public final static int ImportExport = 1500;
        public final static int Teams = 1600;
        public final static int Assets = 1650;
        public final static int MobileDevices = 1700;
        public final static int Machines = 1800;
        public final static int Computers = 1900;
        public final static int Users = 2000;
        public final static int Analytics = 1450;

        public final static int Vehicles = 300;
        public final static int VehiclesVehicles = 30000;
        public final static int VehiclesRequests = 30005;
        public final static int VehiclesPickup = 30010;
        public final static int VehiclesDelivery = 30080;
        public final static int VehiclesInspections = 30090;

        public final static int Maintenance = 700;

        public final static int TeamsStates = 160100;
        public final static int DriversStates = 40050;
        public final static int DriversExtraUsage = 40035;
        public final static int UsersStates = 200030;
        public final static int Documents = 1625;


        /**
         * The largest value, 13003001, still fits easily in an int, whose maximum is 2147483647.
         */
        public static final int LockUnlock = 13003001;

        public static final int ActivityAlarm = 13003002;
        public static final int ImpactTheftAlarm = 13003004;
        public static final int PerimeterAlarm = 13003008;
        public static final int SecurityCentral = 130030;


    }




}
