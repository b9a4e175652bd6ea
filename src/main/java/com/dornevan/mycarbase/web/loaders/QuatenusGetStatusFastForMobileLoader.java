/*
 * Builds the paged GET request for the status of a set of devices at one date, and supplies the
 * XML handler that turns the reply into DeviceStatusSimple rows in the inherited collection. The
 * constructor stores the company, device ids, look-back and date epoch, and switches paging on
 * with 100 rows per page. getUrl reads pageSize and pageNumber from the base loader each time it
 * runs, so the URL names whatever page the base is on when it asks. The date goes out as a UTC
 * day, and a bitmask lists the columns wanted.
 */
package com.dornevan.mycarbase.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.dornevan.dal.DeviceStatusSimple;
import com.dornevan.mycarbase.xml.GetDeviceStatusFastForMobileXMLHandler;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.utils.ServerConstants.DeviceStatusForMobileActiveColumns;
import com.dornevan.utils.ServerConstants.MaxLookBack;
import com.dornevan.web.loaders.QuatenusWSGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class QuatenusGetStatusFastForMobileLoader extends QuatenusWSGetLoader<DeviceStatusSimple> {

    private int mCompanyId;
    private int[] mDeviceIds;
    private MaxLookBack mMaxLookBack;
    private long mDateEpoch;

    public QuatenusGetStatusFastForMobileLoader(int companyId, int[] deviceIds, MaxLookBack maxLookBack, long dateEpoch) {
        super();
        mCompanyId = companyId;
        mDeviceIds = deviceIds;
        mMaxLookBack = maxLookBack;
        mDateEpoch = dateEpoch;
        // Paging is fixed here rather than taken as an argument; getUrl sends pageSize and the
        // base loader's current pageNumber with every request.
        isPagingEnabled = true;
        pageSize = 100;
    }

    @Override
    protected String getUrl(Context context, ApplicationPreferences appPreferences) {

        // Both the formatter and the Calendar use UTC, so the day sent is the UTC day of the epoch
        // and the time of day is dropped; an epoch at 23:30 UTC stays on that day even on a device
        // two hours ahead, where local time would already show the next day.
        final SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("UTC"));
        c.setTimeInMillis(mDateEpoch);
        String dateStr = format.format(c.getTime());

        Uri.Builder builder = Uri.parse(appPreferences.getUrl() + "/quatenus10/qdats/SrvDevice2Get.svc/GetStatusFastForMobile").buildUpon();
        builder.appendQueryParameter("companyId", String.valueOf(mCompanyId));
        builder.appendQueryParameter("deviceIds", ArrayUtils.join(",", mDeviceIds));
        builder.appendQueryParameter("statusDate", dateStr);
        builder.appendQueryParameter("MaxLookBack", String.valueOf(mMaxLookBack.getId()));
        builder.appendQueryParameter("cultureInfo", QuatenusSystem.getCultureInfo());
        // The preference's time zone id is sent under the name timeZoneOffset; Uri.Builder encodes
        // it, so its spaces need no hand replacement here.
        builder.appendQueryParameter("timeZoneOffset", appPreferences.getTimeZoneId());
        builder.appendQueryParameter("pageSize", String.valueOf(pageSize));
        builder.appendQueryParameter("currentPage", String.valueOf(pageNumber));
        // Each wanted column adds its bit with OR, and a column whose bit is not set is not asked
        // for, so a new field needs its bit added to this mask.
        int activeColumns = 0;
        activeColumns |= DeviceStatusForMobileActiveColumns.EVENT_DESCRIPTION.getBit();
        activeColumns |= DeviceStatusForMobileActiveColumns.EVENT_TYPE_ID.getBit();
        activeColumns |= DeviceStatusForMobileActiveColumns.EVENT_ID.getBit();
        activeColumns |= DeviceStatusForMobileActiveColumns.TOTAL_MILEAGE.getBit();
        activeColumns |= DeviceStatusForMobileActiveColumns.LOCATION_SPEED.getBit();
        activeColumns |= DeviceStatusForMobileActiveColumns.LOCATION_ADDRESS.getBit();
        activeColumns |= DeviceStatusForMobileActiveColumns.LOCATION_DATE_EPOCH.getBit();
        activeColumns |= DeviceStatusForMobileActiveColumns.GEO_AREA_NAME.getBit();
        activeColumns |= DeviceStatusForMobileActiveColumns.GEO_OBJECT_NAME.getBit();
        activeColumns |= DeviceStatusForMobileActiveColumns.DEVICE_ID.getBit();
        activeColumns |= DeviceStatusForMobileActiveColumns.USER_NAME.getBit();
        activeColumns |= DeviceStatusForMobileActiveColumns.IGNITION_ON.getBit();
        activeColumns |= DeviceStatusForMobileActiveColumns.TOTAL_ELAPSED_TIME_IN_HOURS.getBit();
        activeColumns |= DeviceStatusForMobileActiveColumns.LOCATION_ID.getBit();
        builder.appendQueryParameter("activeColumns", String.valueOf(activeColumns));
        return builder.build().toString();
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        // The handler fills the inherited collection and gets a fresh QuatenusEncryptedResult on
        // each call.
        return new GetDeviceStatusFastForMobileXMLHandler(collection, new QuatenusEncryptedResult());
    }

}
