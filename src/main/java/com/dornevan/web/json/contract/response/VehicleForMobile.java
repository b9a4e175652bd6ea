/*
 * Gson-mapped page of vehicle rows: the "Rows" array of Vehicle entries plus the "TotalRows"
 * count. Each Vehicle can also be passed between Android components as a Parcelable. Its Parcel
 * constructor reads fields in exactly the order writeToParcel writes them, and the two nullable
 * ids travel with a presence byte ahead of the value. The no-arg constructors supply empty arrays
 * and -1 ids, so objects Gson builds through them keep those values for absent keys.
 */
package com.dornevan.web.json.contract.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VehicleForMobile {

    @SerializedName("Rows")
    private Vehicle[] vehicles;

    @SerializedName("TotalRows")
    private int totalRowsCount;

    /**
     * Empty array and zero count, so a reply without "Rows" gives an empty vehicles array rather
     * than null.
     */
    public VehicleForMobile(){
        this(new Vehicle[0],0);
    }

    public VehicleForMobile(Vehicle[] vehicles, int totalRowsCount){
        this.vehicles=vehicles;
        this.totalRowsCount=totalRowsCount;
    }

    public static class Vehicle implements Parcelable {

        /**
         * Wire keys are single letters, each mapped to the field declared under it.
         */
        @SerializedName("a") //deviceId
        private int deviceId;

        @SerializedName("b") //deviceCode
        private String deviceCode;

        @SerializedName("c") //deviceDescription
        private String deviceDescription;

        /**
         * Boxed, unlike deviceId, so it can hold null; writeToParcel and the Parcel constructor
         * carry that null with a presence byte.
         */
        @SerializedName("d") //vehicleId
        private Integer vehicleId;

        @SerializedName("e") //authorizedGeoObjectIds
        private int[] authorizedGeoObjectIds;

        @SerializedName("f") //authorizedGeoObjectNames
        private String[] authorizedGeoObjectNames;

        @SerializedName("g") //vehicleTypeIds
        private int[] vehicleTypeIds;

        @SerializedName("h") //containerId
        private Integer containerId;

        @SerializedName("i") //isEnabled
        private boolean isEnabled;

        /**
         * Defaults of -1 ids, empty strings and arrays, and false; Gson building through this
         * constructor leaves these in place for absent keys.
         */
        public Vehicle(){
            this(-1,"","",-1,new int[]{},new String[]{},new int[]{},-1,false);
        }

        public Vehicle(int deviceId, String deviceCode, String deviceDescription, int vehicleId, int[] authorizedGeoObjectIds, String[] authorizedGeoObjectNames, int[] vehicleTypeIds, int containerId, boolean isEnabled){
            this.deviceId=deviceId;
            this.deviceCode=deviceCode;
            this.deviceDescription=deviceDescription;
            this.vehicleId=vehicleId;
            this.authorizedGeoObjectIds=authorizedGeoObjectIds;
            this.authorizedGeoObjectNames=authorizedGeoObjectNames;
            this.vehicleTypeIds=vehicleTypeIds;
            this.containerId=containerId;
            this.isEnabled=isEnabled;
        }

        public int getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(int deviceId) {
            this.deviceId = deviceId;
        }

        public String getDeviceCode() {
            return deviceCode;
        }

        public void setDeviceCode(String deviceCode) {
            this.deviceCode = deviceCode;
        }

        public String getDeviceDescription() {
            return deviceDescription;
        }

        public void setDeviceDescription(String deviceDescription) {
            this.deviceDescription = deviceDescription;
        }

        public int getVehicleId() {
            return vehicleId;
        }

        public void setVehicleId(int vehicleId) {
            this.vehicleId = vehicleId;
        }

        public int[] getAuthorizedGeoObjectIds() {
            return authorizedGeoObjectIds;
        }

        public void setAuthorizedGeoObjectIds(int[] authorizedGeoObjectIds) {
            this.authorizedGeoObjectIds = authorizedGeoObjectIds;
        }

        public String[] getAuthorizedGeoObjectNames() {
            return authorizedGeoObjectNames;
        }

        public void setAuthorizedGeoObjectNames(String[] authorizedGeoObjectNames) {
            this.authorizedGeoObjectNames = authorizedGeoObjectNames;
        }

        public int[] getVehicleTypeIds() {
            return vehicleTypeIds;
        }

        public void setVehicleTypeIds(int[] vehicleTypeIds) {
            this.vehicleTypeIds = vehicleTypeIds;
        }

        public int getContainerId() {
            return containerId;
        }

        public void setContainerId(int containerId) {
            this.containerId = containerId;
        }

        public boolean isEnabled() {
            return isEnabled;
        }

        public void setEnabled(boolean isEnabled) {
            this.isEnabled = isEnabled;
        }

        /**
         * Reads in the same order writeToParcel writes. Adding or moving a field means changing
         * both methods in step, or every later field is read from the wrong bytes.
         */
        protected Vehicle(Parcel in) {
            deviceId = in.readInt();
            deviceCode = in.readString();
            deviceDescription = in.readString();
            // A 0 byte means the id was null and no int follows; any other value means an int
            // follows.
            byte vehicleIdNull = in.readByte();
            if (vehicleIdNull == 0) {
                vehicleId = null;
            } else {
                vehicleId = in.readInt();
            }
            // createIntArray and createStringArray read back arrays written by writeIntArray and
            // writeStringArray, which store a length before the items.
            authorizedGeoObjectIds = in.createIntArray();
            authorizedGeoObjectNames = in.createStringArray();
            vehicleTypeIds = in.createIntArray();
            byte containerIdNull = in.readByte();
            if (containerIdNull == 0) {
                containerId = null;
            } else {
                containerId = in.readInt();
            }

            // Any non-zero byte reads as true; writeToParcel only writes 1 or 0.
            isEnabled = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(deviceId);
            dest.writeString(deviceCode);
            dest.writeString(deviceDescription);
            // Example: vehicleId 42 is written as byte 1 followed by int 42, while a null
            // vehicleId is written as byte 0 alone.
            if (vehicleId == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(vehicleId);
            }
            dest.writeIntArray(authorizedGeoObjectIds);
            dest.writeStringArray(authorizedGeoObjectNames);
            dest.writeIntArray(vehicleTypeIds);
            if (containerId == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(containerId);
            }

            dest.writeByte((byte) (isEnabled ? 1 : 0));
        }

        /**
         * No file descriptors or other special objects are written, so 0 is returned.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android uses this to recreate single Vehicle objects and Vehicle arrays from a Parcel;
         * createFromParcel delegates to the Parcel constructor.
         */
        public static final Creator<Vehicle> CREATOR = new Creator<Vehicle>() {
            @Override
            public Vehicle createFromParcel(Parcel in) {
                return new Vehicle(in);
            }

            @Override
            public Vehicle[] newArray(int size) {
                return new Vehicle[size];
            }
        };
    }

    public Vehicle[] getVehicles() {
        return vehicles;
    }

    public void setVehicles(Vehicle[] vehicles) {
        this.vehicles = vehicles;
    }

    public int getTotalRowsCount() {
        return totalRowsCount;
    }

    public void setTotalRowsCount(int totalRowsCount) {
        this.totalRowsCount = totalRowsCount;
    }
}
