/*
 * Parcelable value object for a vehicle operational state: its id, color, notes, description and
 * code. It can be built empty, from explicit values, or from a VehicleStateEnum entry resolved
 * against a Context. Chained setters return the same instance. The icon is looked up from the
 * state id at call time.
 */
package com.talroro.professional.dal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.talroro.professional.ui.maintenance.enums.VehicleStateEnum;

public class VehicleState implements Parcelable {
    private int mVehicleStateId = 0;
    /**
     * Default color kept by the no-argument constructor and by the Parcel constructor only if a
     * value is read over it.
     */
    private int mVehicleStateColor = 0xff999999;
    private String mNotes = null;
    private String mDescription = null;
    private String mCode = null;

    public VehicleState() {
    }

    public VehicleState(int vehicleStateId, int vehicleStateColor, String notes, String description, String code) {
        mVehicleStateId = vehicleStateId;
        mVehicleStateColor = vehicleStateColor;
        mNotes = notes;
        mDescription = description;
        mCode = code;
    }

    /**
     * Notes and description come from the enum through the Context, so they are resolved into
     * whatever locale is active at construction time and do not change afterwards.
     */
    public VehicleState(Context context, VehicleStateEnum state) {
        mVehicleStateId = state.id();
        mVehicleStateColor = state.color();
        mNotes = state.notes(context);
        mDescription = state.description(context);
        mCode = state.code();
    }

    public int getVehicleStateId() {
        return mVehicleStateId;
    }

    /**
     * Each setter returns this so several fields can be set in one chained expression.
     */
    public VehicleState setVehicleStateId(int vehicleStateId) {
        this.mVehicleStateId = vehicleStateId;
        return this;
    }

    public int getVehicleStateColor() {
        return mVehicleStateColor;
    }

    public VehicleState setVehicleStateColor(int vehicleStateColor) {
        this.mVehicleStateColor = vehicleStateColor;
        return this;
    }

    public String getNotes() {
        return mNotes;
    }

    public VehicleState setNotes(String notes) {
        this.mNotes = notes;
        return this;
    }

    public String getDescription() {
        return mDescription;
    }

    public VehicleState setDescription(String description) {
        this.mDescription = description;
        return this;
    }

    public String getCode() {
        return mCode;
    }

    public VehicleState setCode(String code) {
        this.mCode = code;
        return this;
    }

    public Drawable getIcon(Context context) {
        // The drawable resource is picked from the current state id through the enum lookup on
        // every call, so changing the id changes the icon. The null argument means no theme is
        // applied.
        return VectorDrawableCompat.create(context.getResources(), VehicleStateEnum.drawableResourceIdById(mVehicleStateId), null);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: two ints, then three
     * strings. Reordering either method alone would corrupt every field read after the first
     * mismatch.
     */
    protected VehicleState(Parcel in) {
        mVehicleStateId = in.readInt();
        mVehicleStateColor = in.readInt();
        mNotes = in.readString();
        mDescription = in.readString();
        mCode = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero signals that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mVehicleStateId);
        dest.writeInt(mVehicleStateColor);
        dest.writeString(mNotes);
        dest.writeString(mDescription);
        dest.writeString(mCode);
    }

    /**
     * Android requires this static CREATOR field to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<VehicleState> CREATOR = new Creator<VehicleState>() {
        @Override
        public VehicleState createFromParcel(Parcel in) {
            return new VehicleState(in);
        }

        @Override
        public VehicleState[] newArray(int size) {
            return new VehicleState[size];
        }
    };
}
