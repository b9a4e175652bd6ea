/*
 * Holds one vehicle reservation being edited, with its place, vehicle type, request reason,
 * passenger count, pickup and delivery times, comments, status and a set of vehicle specification
 * codes. A new reservation starts with most choices unset, and the copy constructor gives an
 * independent working copy. needToCheckAvailability compares two reservations on the fields it
 * checks, while equals compares a wider set of fields. The object travels between Android
 * components through Parcel: writeToParcel and the Parcel constructor must handle the same fields
 * in the same order, or every later field is read from the wrong bytes.
 */
package com.talroro.professional.ui.renting.reserve.dal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.primitives.Ints;
import com.talroro.professional.ui.renting.RentingStatusFactory;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

public class DummyRentReserve implements Parcelable {

    private int mId;
    private int geoObjectId;
    private String geoObjectName;
    private String geoObjectAddress;
    private int mVehicleTypeId;
    private String mVehicleTypeCode;
    private String mVehicleTypeDescription;
    private int mVehicleAssigmentRequestReasonId;
    private String mVehicleAssigmentRequestReasonDescription;
    private String mVehicleAssigmentRequestReasonNotes;
    private int mPassangersCount;
    private long mPickupEpoch;
    private long mDeliveryEpoch;
    private String mComments;
    /**
     * Final, so the set instance lives as long as the object; its contents change through
     * add/remove and through the set that getVehicleSpecificationTypes hands out.
     */
    private final Set<Integer> mVehicleSpecificationTypes;
    private RentingStatusFactory.RentingStatus mStatus;

    /**
     * Starts a reservation for one passenger with no comments, picking up now and delivering at
     * the next 19:00 in the device time zone.
     */
    public DummyRentReserve(int id) {
        mId = id;

        mPassangersCount = 1;
        mComments = null;

        Calendar start = Calendar.getInstance(TimeZone.getDefault());

        mPickupEpoch = start.getTimeInMillis();
        
        // Once 19:00 has been reached the same evening is over, so move to tomorrow. At 20:30
        // delivery becomes 19:00 the next day; at 10:15 it is 19:00 today.
        if (start.get(Calendar.HOUR_OF_DAY) >= 19) {
            start.add(Calendar.DAY_OF_MONTH, 1);
        }

        // Clearing minutes, seconds and milliseconds makes the delivery exactly on the hour,
        // independent of when the object was built.
        start.set(Calendar.HOUR_OF_DAY, 19);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);

        mDeliveryEpoch = start.getTimeInMillis();

        mVehicleSpecificationTypes = new HashSet<>();

        mStatus = new RentingStatusFactory().from('W');

        // undefined options
        geoObjectId = Integer.MIN_VALUE;
        geoObjectName = null;
        geoObjectAddress = null;
        mVehicleTypeId = Integer.MIN_VALUE;
        mVehicleTypeCode = null;
        mVehicleTypeDescription = null;
        mVehicleAssigmentRequestReasonId = Integer.MIN_VALUE;
        mVehicleAssigmentRequestReasonDescription = null;
        mVehicleAssigmentRequestReasonNotes = null;
    }

    /**
     * Copy constructor; the specification set is copied so edits to the copy never reach the
     * source, and the status, which does not change, is shared.
     */
    public DummyRentReserve(DummyRentReserve rent) {
        mId = rent.mId;
        geoObjectId = rent.geoObjectId;
        geoObjectName = rent.geoObjectName;
        geoObjectAddress = rent.geoObjectAddress;
        mVehicleTypeId = rent.mVehicleTypeId;
        mVehicleTypeCode = rent.mVehicleTypeCode;
        mVehicleTypeDescription = rent.mVehicleTypeDescription;
        mVehicleAssigmentRequestReasonId = rent.mVehicleAssigmentRequestReasonId;
        mVehicleAssigmentRequestReasonDescription = rent.mVehicleAssigmentRequestReasonDescription;
        mVehicleAssigmentRequestReasonNotes = rent.mVehicleAssigmentRequestReasonNotes;

        mPassangersCount = rent.mPassangersCount;
        mPickupEpoch = rent.mPickupEpoch;
        mDeliveryEpoch = rent.mDeliveryEpoch;
        mComments = rent.mComments;
        mVehicleSpecificationTypes = new HashSet<>(rent.mVehicleSpecificationTypes);
        mStatus = rent.mStatus;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public int getGeoObjectId() {
        return geoObjectId;
    }

    public void setGeoObjectId(int geoObjectId) {
        this.geoObjectId = geoObjectId;
    }

    public String getGeoObjectName() {
        return geoObjectName;
    }

    public void setGeoObjectName(String geoObjectName) {
        this.geoObjectName = geoObjectName;
    }

    public String getGeoObjectAddress() {
        return geoObjectAddress;
    }

    public void setGeoObjectAddress(String geoObjectAddress) {
        this.geoObjectAddress = geoObjectAddress;
    }

    public int getPassangersCount() {
        return mPassangersCount;
    }

    public void setPassangersCount(int passangersCount) {
        mPassangersCount = passangersCount;
    }

    public long getPickupEpoch() {
        return mPickupEpoch;
    }

    public void setPickupEpoch(long pickupEpoch) {
        mPickupEpoch = pickupEpoch;
    }

    public long getDeliveryEpoch() {
        return mDeliveryEpoch;
    }

    public void setDeliveryEpoch(long deliveryEpoch) {
        mDeliveryEpoch = deliveryEpoch;
    }

    public String getComments() {
        return mComments;
    }

    public void setComments(String comments) {
        mComments = comments;
    }

    public RentingStatusFactory.RentingStatus getStatus() {
        return mStatus;
    }

    public void setStatus(RentingStatusFactory.RentingStatus status) {
        mStatus = status;
    }

    public int getVehicleTypeId() {
        return mVehicleTypeId;
    }

    public void setVehicleTypeId(int vehicleTypeId) {
        mVehicleTypeId = vehicleTypeId;
    }

    public String getVehicleTypeCode() {
        return mVehicleTypeCode;
    }

    public void setVehicleTypeCode(String vehicleTypeCode) {
        mVehicleTypeCode = vehicleTypeCode;
    }

    public String getVehicleTypeDescription() {
        return mVehicleTypeDescription;
    }

    public void setVehicleTypeDescription(String vehicleTypeDescription) {
        mVehicleTypeDescription = vehicleTypeDescription;
    }

    public int getVehicleAssigmentRequestReasonId() {
        return mVehicleAssigmentRequestReasonId;
    }

    public void setVehicleAssigmentRequestReasonId(int vehicleAssigmentRequestReasonId) {
        mVehicleAssigmentRequestReasonId = vehicleAssigmentRequestReasonId;
    }

    public String getVehicleAssigmentRequestReasonDescription() {
        return mVehicleAssigmentRequestReasonDescription;
    }

    public void setVehicleAssigmentRequestReasonDescription(String vehicleAssigmentRequestReasonDescription) {
        mVehicleAssigmentRequestReasonDescription = vehicleAssigmentRequestReasonDescription;
    }

    public String getVehicleAssigmentRequestReasonNotes() {
        return mVehicleAssigmentRequestReasonNotes;
    }

    public void setVehicleAssigmentRequestReasonNotes(String vehicleAssigmentRequestReasonNotes) {
        mVehicleAssigmentRequestReasonNotes = vehicleAssigmentRequestReasonNotes;
    }

    /**
     * Returns the live set, not a copy, so changes made through it change this reservation.
     */
    public Set<Integer> getVehicleSpecificationTypes() {
        return mVehicleSpecificationTypes;
    }

    public void addVehicleSpecificationType(int vehicleSpecificationType) {
        mVehicleSpecificationTypes.add(vehicleSpecificationType);
    }

    public void removeVehicleSpecificationType(int vehicleSpecificationType) {
        mVehicleSpecificationTypes.remove(vehicleSpecificationType);
    }

    /**
     * Returns true if this reservation and the argument differ in place, vehicle type, pickup
     * time, delivery time or specification set; passenger count, comments, reason and status are
     * not compared.
     */
    public boolean needToCheckAvailability(DummyRentReserve reserve) {
        // compare only fields which affect availability
        if (geoObjectId != reserve.geoObjectId) {
            return true;
        }

        if (mVehicleTypeId != reserve.mVehicleTypeId) {
            return true;
        }

        if (mPickupEpoch != reserve.mPickupEpoch) {
            return true;
        }

        if (mDeliveryEpoch != reserve.mDeliveryEpoch) {
            return true;
        }

        // Sets hold no duplicates, so equal sizes plus every element of this set found in the
        // other means the sets are equal. For {1,2} against {2,3} the sizes match, but 1 is
        // missing, so it returns true.
        if (mVehicleSpecificationTypes.size() != reserve.mVehicleSpecificationTypes.size()) {
            return true;
        }

        for (int type : mVehicleSpecificationTypes) {
            if (!reserve.mVehicleSpecificationTypes.contains(type)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof DummyRentReserve)) {
            return false;
        }

        DummyRentReserve rent = (DummyRentReserve) obj;

        if (mId != rent.mId) {
            return false;
        }

        if (geoObjectId != rent.geoObjectId) {
            return false;
        }

        if (mVehicleTypeId != rent.mVehicleTypeId) {
            return false;
        }

        if (mVehicleAssigmentRequestReasonId != rent.mVehicleAssigmentRequestReasonId) {
            return false;
        }

        // Two null strings count as equal; null and non-null do not.
        if ((mVehicleAssigmentRequestReasonNotes == null && rent.mVehicleAssigmentRequestReasonNotes != null) ||
                (mVehicleAssigmentRequestReasonNotes != null && !mVehicleAssigmentRequestReasonNotes.equals(rent.mVehicleAssigmentRequestReasonNotes))) {
            return false;
        }

        if ((mComments == null && rent.mComments != null) ||
                (mComments != null && !mComments.equals(rent.mComments))) {
            return false;
        }

        if (mPassangersCount != rent.mPassangersCount) {
            return false;
        }

        if (mPickupEpoch != rent.mPickupEpoch) {
            return false;
        }

        if (mDeliveryEpoch != rent.mDeliveryEpoch) {
            return false;
        }

        if (mVehicleSpecificationTypes.size() != rent.mVehicleSpecificationTypes.size()) {
            return false;
        }

        for (int type : mVehicleSpecificationTypes) {
            if (!rent.mVehicleSpecificationTypes.contains(type)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Reads fields back in the exact order writeToParcel wrote them.
     */
    protected DummyRentReserve(Parcel in) {
        mId = in.readInt();
        geoObjectId = in.readInt();
        geoObjectName = in.readString();
        geoObjectAddress = in.readString();
        mVehicleTypeId = in.readInt();
        mVehicleTypeCode = in.readString();
        mVehicleTypeDescription = in.readString();
        mVehicleAssigmentRequestReasonId = in.readInt();
        mVehicleAssigmentRequestReasonDescription = in.readString();
        mVehicleAssigmentRequestReasonNotes = in.readString();
        mPassangersCount = in.readInt();
        mPickupEpoch = in.readLong();
        mDeliveryEpoch = in.readLong();
        mComments = in.readString();
        // The status is written as its int code and turned back into a char, then into a status
        // through the factory.
        mStatus = new RentingStatusFactory().from((char) in.readInt());

        int length = in.readInt();

        // Mirrors the writer: the element array follows only when the count is positive, so for an
        // empty set no array is read.
        if (length > 0) {
            // readIntArray fills an array created by the caller, which must have the same length
            // as the array that was written.
            int[] types = new int[length];
            in.readIntArray(types);
            // Order is not kept, but a HashSet has no order to keep.
            mVehicleSpecificationTypes = new HashSet<>(Ints.asList(types));
        } else {
            mVehicleSpecificationTypes = new HashSet<>();
        }
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeInt(geoObjectId);
        dest.writeString(geoObjectName);
        dest.writeString(geoObjectAddress);
        dest.writeInt(mVehicleTypeId);
        dest.writeString(mVehicleTypeCode);
        dest.writeString(mVehicleTypeDescription);
        dest.writeInt(mVehicleAssigmentRequestReasonId);
        dest.writeString(mVehicleAssigmentRequestReasonDescription);
        dest.writeString(mVehicleAssigmentRequestReasonNotes);
        dest.writeInt(mPassangersCount);
        dest.writeLong(mPickupEpoch);
        dest.writeLong(mDeliveryEpoch);
        dest.writeString(mComments);
        dest.writeInt(mStatus.getCode());
        // The count is written before the array so the reader can size its buffer and skip the
        // array when the count is zero.
        dest.writeInt(mVehicleSpecificationTypes.size());
        if (!mVehicleSpecificationTypes.isEmpty()) {
            dest.writeIntArray(Ints.toArray(mVehicleSpecificationTypes));
        }
    }

    /**
     * Android looks up this static field named CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<DummyRentReserve> CREATOR = new Creator<DummyRentReserve>() {
        @Override
        public DummyRentReserve createFromParcel(Parcel in) {
            return new DummyRentReserve(in);
        }

        @Override
        public DummyRentReserve[] newArray(int size) {
            return new DummyRentReserve[size];
        }
    };

}
