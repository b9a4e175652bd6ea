/*
 * A cached ticket loader for vehicle types. The constructor creates the shared collection,
 * loadWebService passes it to GetVehicleTypesLoader, and both XML handlers fill that same list.
 * serializeCollection writes the list back out as XML. The cache entry is keyed by
 * TIID_VEHICLE_TYPES, uses the company id as parent, and expires after one day.
 */
package com.talroro.web.loader;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.ticket.QuatenusTicketLoader;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.talroro.professional.dal.VehicleType;
import com.talroro.xml.GetVehiclesTypesXMLHandler;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;
import com.dornevan.ticket.TicketConstants;

/**
 * Class for loading vehicle types.
 * @see VehicleType
 *
 */
public class GetVehicleTypesTicketLoader extends QuatenusTicketLoader<VehicleType> {

    /**
     * The collection must exist before the loaders and handlers below write into it.
     */
    public GetVehicleTypesTicketLoader() {
        /*initializing collection to be filled */
        collection = new ArrayList<VehicleType>();
    }

    @Override
    protected void loadWebService(Context context, ApplicationPreferences pref, QuatenusWSUtils.onWebServiceResult listener) {
        // The -1 user id leaves out the userId parameter, so the whole company's types are
        // fetched.
        GetVehicleTypesLoader loader = new GetVehicleTypesLoader(-1, collection);
        loader.load(context, pref, collection, listener);
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        // Fills the same collection, with an empty encrypted-result holder instead of one from a
        // web response.
        return new GetVehiclesTypesXMLHandler(collection, new QuatenusEncryptedResult());
    }

    @Override
    protected long getParentId() {
        // Ties the cache entry to the current company.
        return ApplicationPreferences.getInstance().getCompanyId();
    }

    @Override
    protected void serializeCollection(XmlSerializer serializer) throws IllegalArgumentException, IllegalStateException, IOException{
        // Each element writes its own XML in list order.
        for (final VehicleType vehicleType: collection) {
            vehicleType.getXml(serializer);
        }
    }

    /**
     * 24 × 60 × 60 = 86400 seconds.
     */
    @Override
    protected int getCacheExpireSeconds() {
        /*one day*/
        return 24 * 60 * 60;
    }

    @Override
    protected long getCacheId() {
        return TicketConstants.TIID_VEHICLE_TYPES;
    }
}
