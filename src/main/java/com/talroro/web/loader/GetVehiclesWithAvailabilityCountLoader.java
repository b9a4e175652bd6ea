/*
 * Builds a GET request for availability counts of rentable, enabled vehicles that match a rent
 * reservation's vehicle type, location, time window and specifications. It returns an XML handler
 * that fills a list owned by the caller. The reservation is read only when the URL is built, so it
 * must be fully set by then. The end date and specification ids are optional filters that are left
 * out when absent.
 */
package com.talroro.web.loader;

import android.content.Context;
import android.net.Uri;

import com.google.common.primitives.Ints;
import com.dornevan.mycarbase.web.dal.VehicleAssignment;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.web.loaders.QuatenusWSSecureGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.talroro.professional.dal.RentVehiclesAvailabilityCount;
import com.talroro.xml.GetVehiclesWithAvailabilityCountXMLHandler;

import java.util.List;

public class GetVehiclesWithAvailabilityCountLoader extends QuatenusWSSecureGetLoader<RentVehiclesAvailabilityCount> {

    /**
     * Holds the parsed availability counts, despite the field name.
     */
    private final List<RentVehiclesAvailabilityCount> mVehicleSpecificationsTypes;
    /**
     * Its getters must return usable values when getUrl runs; the specification id list must not
     * be null, since isEmpty is called on it.
     */
    private final VehicleAssignment mRentReserve;

    public GetVehiclesWithAvailabilityCountLoader(final List<RentVehiclesAvailabilityCount> result, VehicleAssignment rentReserve) {
        super();
        mVehicleSpecificationsTypes = result;
        mRentReserve = rentReserve;
    }

    @Override
    protected String getUrl(final Context context, final ApplicationPreferences pref) {
        final Uri.Builder builder = Uri.parse(pref.getUrl()+"/Quatenus10/QDats/SrvGtiFleetGet.svc/GetVehiclesWithAvailabilityCountForMobileApplication").buildUpon();
        // The parameter is named companyId here, while the sibling loaders send companyIds.
        builder.appendQueryParameter("companyId", String.valueOf(pref.getCompanyId()));
        builder.appendQueryParameter("isEnabled", "true");
        builder.appendQueryParameter("isRentable", "true");
        builder.appendQueryParameter("vehicleTypeId", String.valueOf(mRentReserve.getVehicleAssignmentVehicleTypeId()));
        builder.appendQueryParameter("associatedGeoObjectId", String.valueOf(mRentReserve.getGeoObjectId()));
        // The epoch value is divided by 1000, turning milliseconds into seconds: 1700000000000
        // becomes 1700000000.
        builder.appendQueryParameter("startDateAsEpochUTC", String.valueOf(mRentReserve.getVehicleAssignmentStartDateAsEpochUTC() / 1000L));
        // A null end date means an open-ended booking, and the finish parameter is left out.
        if (mRentReserve.getVehicleAssignmentEndDateAsEpochUTC() != null) {
            builder.appendQueryParameter("finishDateAsEpochUTC", String.valueOf(mRentReserve.getVehicleAssignmentEndDateAsEpochUTC().longValue() / 1000L));
        }
        // Ids [3, 7] become "3,7". An empty list leaves out the parameter, so no specification
        // filter is applied.
        if (!mRentReserve.getVehicleAssignmentSpecificationTypeIds().isEmpty()) {
            builder.appendQueryParameter("vehicleSpecificationTypeIds", Ints.join(",", Ints.toArray(mRentReserve.getVehicleAssignmentSpecificationTypeIds())));
        }
        builder.appendQueryParameter("cultureInfo", QuatenusSystem.getCultureInfo());
        return builder.build().toString();
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser(final QuatenusEncryptedResult result) {
        return new GetVehiclesWithAvailabilityCountXMLHandler(mVehicleSpecificationsTypes, result);
    }
}
