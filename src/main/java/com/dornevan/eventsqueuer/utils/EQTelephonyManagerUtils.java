/*
 * Collects nearby cell tower data, turns it into a JSON geolocation request, gzips it,
 * Base64-encodes it and pairs it with a signal strength. On API 18 and later each call queries
 * getAllCellInfo directly. On older versions it reads towers buffered by the
 * CellTowerCompatListener that EQApplication holds, which fills only from its phone state
 * callbacks. Both paths share generateLatestCellIdData and buildJsonRequest.
 */
package com.dornevan.eventsqueuer.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.Base64;

import androidx.core.app.ActivityCompat;
import androidx.core.util.Pair;

import com.dornevan.eventsqueuer.EQApplication;
import com.dornevan.eventsqueuer.dao.CellTower;
import com.dornevan.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class EQTelephonyManagerUtils {

    /**
     * Get the latest signal strength and the encoded Cell Towers data
     *
     * You need ACCESS_COARSE_LOCATION permission
     *
     * @return Pair of signal strength and encoded Cell Towers data
     */
    public static Pair<Integer, String> getCellInfoData() {
        // Default result: both values null, returned when permission, manager or cell info is
        // missing, or no usable tower was found.
        Pair<Integer, String> cellInfoData = new Pair<>(null, null);
        Context appContext = EQApplication.get().getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            TelephonyManager telephonyManager = (TelephonyManager)appContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (ActivityCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                if (telephonyManager != null) {
                    @SuppressLint("MissingPermission") List<CellInfo> allCellInfo = telephonyManager.getAllCellInfo();
                    //use getAllCellInfo to get all the cellular tower info
                    if (allCellInfo != null) {
                        String latestRadioType = null;
                        // Minimum sentinels, so the first kept tower always becomes the latest.
                        long latestTimeStamp = Long.MIN_VALUE;
                        int latestDbSignalStrength = Integer.MIN_VALUE;

                        List<CellTower> cellTowers = new ArrayList<>();

                        for (CellInfo info : allCellInfo) {
                            String radioType = null;
                            int dbSignalStrength = 0;
                            // cid stays -1 for unregistered cells and for CellInfo types other
                            // than WCDMA, GSM and LTE, so the check below skips them.
                            int cid = -1;
                            int lac = Integer.MAX_VALUE;
                            int mcc = Integer.MAX_VALUE;
                            int mnc = Integer.MAX_VALUE;

                            if (info.isRegistered()) {
                                if (info instanceof CellInfoWcdma) {
                                    CellInfoWcdma infoWcdma = (CellInfoWcdma) info;
                                    CellIdentityWcdma infoWcdmaIdentity = infoWcdma.getCellIdentity();
                                    lac = infoWcdmaIdentity.getLac();
                                    mcc = infoWcdmaIdentity.getMcc();
                                    mnc = infoWcdmaIdentity.getMnc();
                                    cid = infoWcdmaIdentity.getCid();
                                    dbSignalStrength = infoWcdma.getCellSignalStrength().getDbm();
                                    radioType = "wcdma";
                                } else if (info instanceof CellInfoGsm) {
                                    CellInfoGsm infoGsm = (CellInfoGsm) info;
                                    CellIdentityGsm infoGsmIdentity = infoGsm.getCellIdentity();
                                    lac = infoGsmIdentity.getLac();
                                    mcc = infoGsmIdentity.getMcc();
                                    mnc = infoGsmIdentity.getMnc();
                                    cid = infoGsmIdentity.getCid();
                                    dbSignalStrength = infoGsm.getCellSignalStrength().getDbm();
                                    radioType = "gsm";
                                } else if (info instanceof CellInfoLte) {
                                    CellInfoLte infoLte = (CellInfoLte) info;
                                    CellIdentityLte infoLteIdentity = infoLte.getCellIdentity();
                                    // For LTE, the tracking area code and cell identity fill the
                                    // lac and cid slots.
                                    lac = infoLteIdentity.getTac();
                                    mcc = infoLteIdentity.getMcc();
                                    mnc = infoLteIdentity.getMnc();
                                    cid = infoLteIdentity.getCi();
                                    dbSignalStrength = infoLte.getCellSignalStrength().getDbm();
                                    radioType = "lte";
                                }
                            }
                            if (cid != -1) {
                                CellTower tower = new CellTower(cid, lac, mcc, mnc, dbSignalStrength, info.getTimeStamp());
                                cellTowers.add(tower);
                                // Every kept tower goes into the JSON, but the radio type and dBm
                                // come from the newest one: GSM at time 100 and LTE at 200 report
                                // "lte" with the LTE dBm.
                                if (info.getTimeStamp() > latestTimeStamp) {
                                    latestTimeStamp = info.getTimeStamp();
                                    latestDbSignalStrength = dbSignalStrength;
                                    latestRadioType = radioType;
                                }
                            }
                        }

                        if (latestRadioType != null && !cellTowers.isEmpty()) {
                            String base64CellTowerData = generateLatestCellIdData(latestRadioType, cellTowers);
                            // The encoded string is null here if compression threw.
                            cellInfoData = new Pair<>(latestDbSignalStrength, base64CellTowerData);
                        }
                    } else {
                        EQLogger.log("getCellInfoData() - telephonyManager.getAllCellInfo() return null", EQTelephonyManagerUtils.class.getSimpleName());
                    }
                } else {
                    EQLogger.log("getCellInfoData() - TelephonyManager is null", EQTelephonyManagerUtils.class.getSimpleName());
                }
            } else {
                EQLogger.log("getCellInfoData() - no ACCESS_COARSE_LOCATION permission", EQTelephonyManagerUtils.class.getSimpleName());
            }
        } else {
            // On this path the result is null when the listener has no data yet, and the both-null
            // pair when there is no listener.
            CellTowerCompatListener compatListener = EQApplication.get().getCellTowerCompatListener();
            if (compatListener != null) {
                cellInfoData = compatListener.getData();
            }
        }
        return cellInfoData;
    }

    /**
     * Pipeline is JSON, then gzip, then Base64 with URL_SAFE and NO_WRAP, so the text has no '+',
     * '/' or line breaks. Returns null if compression fails.
     */
    private static String generateLatestCellIdData(String latestRadioType, List<CellTower> cellTowers) {
        String cellIdData = null;
        String jsonRequest = buildJsonRequest(latestRadioType, cellTowers);

        try {
            byte[] byteStr = EQZipUtils.compress(jsonRequest);
            cellIdData = Base64.encodeToString(byteStr, Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtils.printException(e, false);
        }
        return cellIdData;
    }

    private static String buildJsonRequest(String radioType, List<CellTower> cellTowers) {
        // request_address is written without quotes, so the boolean true becomes a JSON literal
        // rather than a string.
        String jsonData = "{" +
                "\"version\": \"%s\"," +
                "\"host\": \"%s\"," +
                "\"radio_type\": \"%s\"," +
                "\"request_address\": %s," +
                "\"address_language\": \"%s\"," +
                "\"cell_towers\": [";

        jsonData = String.format(jsonData, "1.1.0", "maps.google.com",
                radioType, true, "en_GB");

        // Each tower's getJsonString output is appended as is, with commas between entries and
        // none after the last; an empty list yields "[]".
        for (int i = 0; i < cellTowers.size(); i++) {
            jsonData += cellTowers.get(i).getJsonString();
            if (i < cellTowers.size() - 1) {
                jsonData += ",";
            }
        }
        jsonData += "]}";
        return jsonData;
    }

    /**
     * Fallback source for devices below API 18: it keeps a rolling list of GSM cell locations seen
     * in callbacks, plus the latest signal reading, and encodes them on demand.
     */
    public static class CellTowerCompatListener extends PhoneStateListener {

        /**
         * The size check runs before adding and uses '>', so the list settles at 11: at size 11
         * the oldest entry is dropped, then the new one is added.
         */
        private static final int MAX_CELL_TOWERS = 10;

        private final TelephonyManager telephonyManager;
        private final List<CellTower> cellTowers = new ArrayList<>();

        /**
         * Holds the raw asu value from onSignalStrengthChanged, not dBm, so on this path the
         * pair's first value is asu, while the API 18 path gives dBm.
         */
        private int mLatestSignalStrength = 0;
        private String lastRadioType = null;

        public CellTowerCompatListener(Context context) {
            super();
            telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        }

        @Override
        public void onCellLocationChanged(CellLocation location) {
            // Only GsmCellLocation carries a cid and lac; other location types are ignored.
            if (!(location instanceof GsmCellLocation)) {
                return;
            }
            GsmCellLocation gsmCellLocation = (GsmCellLocation) location;

            int cid = gsmCellLocation.getCid();
            int lac = gsmCellLocation.getLac();
            int mnc = 0;
            int mcc = 0;

            // The phone type sets the radio type label, with PHONE_TYPE_NONE labeled "cdma"; any
            // other phone type returns without recording a tower.
            switch (telephonyManager.getPhoneType()) {
                case TelephonyManager.PHONE_TYPE_NONE:
                    lastRadioType = "cdma";
                    break;
                case TelephonyManager.PHONE_TYPE_GSM:
                    lastRadioType = "gsm";
                    break;
                default:
                    return;
            }

            // The operator string is MCC digits then MNC digits: "310260" gives mcc 310 and mnc
            // 260. If parsing fails, both stay 0 and the tower is still added.
            String networkOperator = telephonyManager.getNetworkOperator();
            if (networkOperator != null && networkOperator.length() > 0) {
                try {
                    mcc = Integer.parseInt(networkOperator.substring(0, 3));
                    mnc = Integer.parseInt(networkOperator.substring(3));
                } catch (NumberFormatException e) {
                    LogUtils.printException(e, false);
                }
            }
            // Arguments go in mnc, mcc order to match addCellTower, which reorders them for the
            // CellTower constructor.
            addCellTower(cid, lac, mnc, mcc);
        }

        @Override
        public void onSignalStrengthChanged(int asu) {
            mLatestSignalStrength = asu;
        }

        private void addCellTower(int cid, int lac, int mnc, int mcc) {
            // GsmCellLocation reports -1 for an unknown cid, so such updates are dropped.
            if (cid != -1) {
                // Wall-clock milliseconds, whereas the API 18 path stores CellInfo.getTimeStamp
                // values.
                long timestamp = System.currentTimeMillis();
                CellTower tower = new CellTower(cid, lac, mcc, mnc, mLatestSignalStrength, timestamp);
                if(cellTowers.size() > MAX_CELL_TOWERS) {
                    cellTowers.remove(0);
                }
                cellTowers.add(tower);
            }
        }

        /**
         * Null until a radio type and at least one tower are recorded; all buffered towers go into
         * the encoded JSON.
         */
        public Pair<Integer, String> getData() {
            Pair<Integer, String> pair = null;
            if (lastRadioType != null && !cellTowers.isEmpty()) {
                String base64CellTowerData = generateLatestCellIdData(lastRadioType, cellTowers);
                pair = new Pair<>(mLatestSignalStrength, base64CellTowerData);
            }
            return pair;
        }
    }
}
