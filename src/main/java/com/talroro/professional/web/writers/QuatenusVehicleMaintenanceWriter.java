/*
 * Sends vehicle or machine maintenance changes as a SOAP request and returns the parsed outcome.
 * write picks the asset or fleet endpoint and SOAP action by whether the vehicle has an asset
 * machine id and lets VehicleMaintenanceSoapHelper build the body. parseResult runs the nested SAX
 * handler, which collects one SetVehicleMaintenanceResult per result element. A failure whose
 * details cite an invalid user name, password or token triggers one token refresh and resend, and
 * write never returns null: when nothing could be parsed it builds a Failure result with a
 * localized message.
 */
package com.talroro.professional.web.writers;

import android.content.Context;
import android.text.TextUtils;

import com.dornevan.errors.QuatenusErrorCode;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.LogUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.readers.QuatenusTokenReader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.talroro.professional.dal.QuatenusVehicle;
import com.talroro.professional.utils.VehicleMaintenanceSoapHelper;
import com.zenverio.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class QuatenusVehicleMaintenanceWriter {

    public SetVehicleMaintenanceResult write(Context context, ApplicationPreferences preferences,
                QuatenusVehicle vehicle, List<VehicleMaintenanceSoapHelper.VehicleMaintenanceChanges> changesList) {

        // A non-null asset machine id selects the asset service and action; otherwise the fleet
        // service is used.
        boolean isMachine = vehicle.getAssetMachineId() != null;

        String url = String.format("%s%s", preferences.getUrl(), isMachine ?
                "/quatenus10/QDats/SrvGtiAssetSet.svc/soap" :
                "/quatenus10/QDats/SrvGtiFleetSet.svc/soap");

        VehicleMaintenanceSoapHelper soapHelper =
                new VehicleMaintenanceSoapHelper(preferences, vehicle, changesList);

        // The SOAP action is sent with its surrounding double quotes, as SOAP 1.1 gives it in the
        // SOAPAction header.
        String action = isMachine ?
                "\"http://services.quatenus.com/qdats/srvgtiassetsetwsic/ISrvGtiAssetSet/SetAssetMachineMaintenance\"" :
                "\"urn:ISrvGtiFleetSet/SetVehicleMaintenance\"";

        SetVehicleMaintenanceResult result = null;
        try {

            String response = new QuatenusWSUtils().executeSoapRequest(
                    context, preferences, url, action, soapHelper, false, null);

            result = parseResult(response);

            // Status is matched as a substring, so any status containing "Failure" counts.
            if (result != null && result.getStatus() != null &&
                    result.getStatus().contains("Failure")) {

                String details = result.getDetails();

                // Only this credentials message leads to a retry; other failures are returned as
                // parsed.
                if (!TextUtils.isEmpty(details) &&
                        details.contains("Invalid UserName/Password/Token")) {

                    new QuatenusTokenReader().read(context, preferences, true);

                    // The same soap helper is reused, so the retry sends the same changes after
                    // the token refresh.
                    response = new QuatenusWSUtils().executeSoapRequest(
                            context, preferences, url, action, soapHelper, false, null);

                    result = parseResult(response);
                }

            }
        } catch (Throwable t) {
            // If the retry throws, result still holds the first parsed failure; if the first
            // attempt throws, result stays null and the fallback below applies.
            LogUtils.d(getClass().toString(), t.toString());
        }

        if (result == null) {
            result = new SetVehicleMaintenanceResult();
            result.setStatus("Failure");
            result.setId(vehicle.getVehicleId());

            // The message is chosen by isMachine(), while the endpoint above was chosen by the
            // asset machine id.
            String errorMsg =  vehicle.isMachine() ?
                    context.getResources().getString(R.string.maintenance_send_error_machine) :
                    context.getResources().getString(R.string.maintenance_send_error_vehicle);
            result.setDetails(errorMsg);
        }

        return result;
    }

    /**
     * Returns the first parsed result, or null when the response is empty or contains no result
     * element; parse errors propagate to write.
     */
    private SetVehicleMaintenanceResult parseResult(String response)
            throws IOException, SAXException, ParserConfigurationException {

        if (!TextUtils.isEmpty(response)) {
            ArrayList<SetVehicleMaintenanceResult> results = new ArrayList<>();
            QuatenusWSUtils.parseXML(response,
                    new SetVehicleMaintenanceResultXMLHandler(results, new QuatenusEncryptedResult()));

            if (!results.isEmpty()) {
                return results.get(0);
            }
        }

        return null;
    }

    //region SetVehicleMaintenanceResult

    public static class SetVehicleMaintenanceResult {

        private String mDetails = null;

        /**
         * Stays UnknownError until a non-empty QuatenusCode element is parsed.
         */
        private int mQuatenusCode = QuatenusErrorCode.UnknownError.getErrorCode();

        private String mStatus = null;

        /**
         * Holds the vehicle or asset machine id from the reply, or null if the reply had none.
         */
        private Integer mId = null;

        public String getDetails() {
            return mDetails;
        }

        public void setDetails(String details) {
            this.mDetails = details;
        }

        public int getQuatenusCode() {
            return mQuatenusCode;
        }

        public void setQuatenusCode(int quatenusCode) {
            this.mQuatenusCode = quatenusCode;
        }

        public String getStatus() {
            return mStatus;
        }

        public void setStatus(String status) {
            this.mStatus = status;
        }

        public Integer getId() {
            return mId;
        }

        public void setId(Integer id) {
            this.mId = id;
        }
    }

    //endregion

    // region SetVehicleMaintenanceResultXMLHandler

    public class SetVehicleMaintenanceResultXMLHandler extends QuatenusDefaultHandler {

        /**
         * The result currently being filled, created when a result element opens and added to the
         * list when it closes.
         */
        private SetVehicleMaintenanceResult mResult;

        /**
         * The caller's list, cleared at the start of each document and filled in document order.
         */
        private final ArrayList<SetVehicleMaintenanceResult> mResults;

        public SetVehicleMaintenanceResultXMLHandler(ArrayList<SetVehicleMaintenanceResult> mobileResults, QuatenusEncryptedResult encryptedResult) {
            super(encryptedResult);
            mResults = mobileResults;
        }

        @Override
        public void endMyElement(String uri, String localName, String name) throws SAXException {

            // Both the vehicle and the machine result element names close a result, so one handler
            // serves both services.
            if (localName.equals("SetVehicleMaintenanceResult") ||
                    localName.equals("SetAssetMachineMaintenanceResult")) {

                mResults.add(mResult);

            } else if (!valorActual.toString().equals("")) {
                if (localName.equals("Details")) {

                    mResult.setDetails(valorActual.toString().trim());

                } else if (localName.equals("QuatenusCode")) {

                    // A non-numeric code throws NumberFormatException, which write catches and
                    // logs.
                    mResult.setQuatenusCode(Integer.parseInt(valorActual.toString().trim()));

                } else if (localName.equals("SetStatus")) {

                    mResult.setStatus(valorActual.toString().trim());

                } else if (localName.equals("VehicleId") || localName.equals("AssetMachineId")) {

                    mResult.setId(Integer.parseInt(valorActual.toString().trim()));
                }
           }
        }

        @Override
        public void startDocument() throws SAXException {
            super.startDocument();
            // The inherited text buffer is recreated for each document before any element is read.
            valorActual = new StringBuilder();
            mResults.clear();
        }

        @Override
        public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {

            // The buffer is emptied at every opening tag, so at a closing tag it holds only that
            // element's text.
            valorActual.delete(0, valorActual.length());

            if (localName.equals("SetVehicleMaintenanceResult") ||
                    localName.equals("SetAssetMachineMaintenanceResult")) {

                mResult = new SetVehicleMaintenanceResult();
            }
        }
    }

    //endregion
}
