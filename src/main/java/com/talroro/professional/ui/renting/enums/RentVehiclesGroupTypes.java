/*
 * Each vehicle group carries a numeric id and a drawable resource. A stored or received id is
 * turned back into a constant with byId, and the constant's icon is loaded through getImage with a
 * Context.
 */
package com.talroro.professional.ui.renting.enums;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.zenverio.R;

public enum RentVehiclesGroupTypes {
    TWO_WHEELS(1, R.drawable.ic_vehicle_2_wheels),
    FOR_WHEELS(2, R.drawable.ic_vehicle_4_wheels),
    PASSENGERS_CAR(3, R.drawable.ic_vehicle_passengers_car),
    PASSENGERS_VAN(4, R.drawable.ic_vehicle_passengers_van),
    PASSENGERS_TRUCK(5, R.drawable.ic_vehicle_passengers_truck),
    GOODS_CAR(6, R.drawable.ic_vehicle_goods_car),
    GOODS_VAN(7, R.drawable.ic_vehicle_goods_van),
    GOODS_TRUCK(8, R.drawable.ic_vehicle_goods_truck),
    AIRPLANE(9, R.drawable.ic_vehicle_airplane),
    BOAT(10, R.drawable.ic_vehicle_boat),
    MACHINE(11, R.drawable.ic_vehicle_machine),
    TRAIN(12, R.drawable.ic_vehicle_train);

    private final int mId;
    private final int mImageresourceId;


    RentVehiclesGroupTypes(final int id, final int imageResourceId){
        mId = id;
        mImageresourceId = imageResourceId;
    }

    public int getId() {
        return mId;
    }

    /**
     * The drawable is resolved through ContextCompat on every call rather than cached, so the
     * Context passed in must still be valid.
     */
    public Drawable getImage( final Context context ) { return ContextCompat.getDrawable(context, mImageresourceId); }

    /**
     * Linear scan over values() that returns the first constant whose id matches. Ids outside the
     * range 1 to 12, such as 0 or 13, yield null, so callers must check the result.
     */
    public static RentVehiclesGroupTypes byId(int id){
        for(RentVehiclesGroupTypes t: RentVehiclesGroupTypes.values()){
            if(t.mId == id){
                return t;
            }
        }
        return null;
    }
}
