/*
 * Fetches device roles for synchronization through an HTTP GET, passing the device identifier and
 * a start time as query parameters on the SrvSecurityGet endpoint. The response is parsed by the
 * same GetDeviceRolesPostXMLHandler used by the SOAP loaders. That handler fills the inherited
 * collection and records the device id, which getDeviceId returns.
 */
package com.dornevan.roles.web.loader;

import android.content.Context;
import android.net.Uri;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.roles.web.dal.DeviceRole;
import com.dornevan.roles.web.xml.GetDeviceRolesPostXMLHandler;
import com.dornevan.web.loaders.QuatenusWSGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

public class GetDeviceRolesToSynchronize extends QuatenusWSGetLoader<DeviceRole> {
    private GetDeviceRolesPostXMLHandler mParser;
    private final String mDeviceIdentifier;
    /**
     * Sent unchanged, in its decimal string form, as the startDateEpochUTC parameter.
     */
    private final long mStartDateEpochUTC;

    public GetDeviceRolesToSynchronize(String deviceSerialNumber, long startDateEpochUTC) {
        this.mDeviceIdentifier = deviceSerialNumber;
        this.mStartDateEpochUTC = startDateEpochUTC;
    }


    @Override
    protected String getUrl(Context context, ApplicationPreferences applicationPreferences) {
        Uri.Builder builder = Uri.parse(applicationPreferences.getUrl() + "/Quatenus10/QDats/SrvSecurityGet.svc/GetDeviceRolesToSynchronize").buildUpon();
        // appendQueryParameter encodes each value, so an identifier containing reserved characters
        // such as & or spaces arrives intact.
        builder.appendQueryParameter("deviceIdentifier", mDeviceIdentifier);
        builder.appendQueryParameter("startDateEpochUTC", String.valueOf(mStartDateEpochUTC));
        return builder.build().toString();
    }

    /**
     * Gives null until getXMLParser has run; afterwards it returns whatever the handler recorded.
     */
    public Integer getDeviceId() {
        return mParser == null ? null : mParser.getDeviceId();
    }


    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        // A new handler replaces the old one on each call, so only the latest parse is visible
        // through getDeviceId.
        mParser = new GetDeviceRolesPostXMLHandler(collection, new QuatenusEncryptedResult());
        return mParser;
    }
}
