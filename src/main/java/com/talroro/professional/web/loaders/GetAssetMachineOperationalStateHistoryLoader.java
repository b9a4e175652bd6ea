/*
 * Builds the GET request for one asset machine's operational state history and turns the XML reply
 * into AssetMachineStateHistory entries in the loader's inherited collection. The inner SAX
 * handler starts a new entry at each AssetMachineStateHistoryForMobileApplication start tag. It
 * fills that entry's fields as child elements close, through AssetMachineOperationalStateColumns,
 * and appends it to the list when the record element closes. The handler shares the inherited text
 * buffer valorActual and the in-progress entry mCurrentState across callbacks. startDocument must
 * run first so the buffer exists and the list starts empty.
 */
package com.talroro.professional.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.LogUtils;
import com.dornevan.web.loaders.QuatenusWSGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.talroro.professional.dal.AssetMachineStateHistory;
import com.talroro.professional.dal.VehicleState;
import com.talroro.professional.ui.maintenance.enums.AssetMachineOperationalStateColumns;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetAssetMachineOperationalStateHistoryLoader extends QuatenusWSGetLoader<AssetMachineStateHistory> {

    private final int mMachineId;

    /**
     * Lookup table of possible states, handed to every AssetMachineStateHistory the handler
     * creates.
     */
    private final VehicleState[] mOperationalStates;

    public GetAssetMachineOperationalStateHistoryLoader(int assetMachineId, VehicleState[] operationalStatesArray) {

        mMachineId = assetMachineId;

        mOperationalStates = operationalStatesArray;

    }

    @Override
    protected String getUrl(Context context, ApplicationPreferences preferences) {

        // The service path is appended to the server base URL from preferences; the query is added
        // below.
        String baseUrl = preferences.getUrl() + "/Quatenus10/QDats/SrvGtiAssetGet.svc/GetAssetMachineStatesHistoryForMobileApplication";

        Uri.Builder builder = Uri.parse(baseUrl).buildUpon();

        // appendQueryParameter encodes each value, so a time zone id containing spaces needs no
        // manual replacement here, unlike the String.format loaders.
        builder.appendQueryParameter("assetMachineId", String.valueOf(mMachineId));

        builder.appendQueryParameter("cultureInfo", QuatenusSystem.getCultureInfo());

        builder.appendQueryParameter("timeZoneOffset", preferences.getTimeZoneId());

        builder.appendQueryParameter("companyId", String.valueOf(preferences.getCompanyId()));

        return builder.build().toString();
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {

        // The handler writes straight into the inherited collection, and each call gets its own
        // new QuatenusEncryptedResult.
        return new GetAssetMachineOperationalStateXMLHandler(collection, mOperationalStates, new QuatenusEncryptedResult());
    }

    public class GetAssetMachineOperationalStateXMLHandler extends QuatenusDefaultHandler {

        private final List<AssetMachineStateHistory> mStatesArray;

        private final VehicleState[] mOperationalStates;

        /**
         * Entry being filled between a record's start and end tags; it stays null until the first
         * record starts.
         */
        private AssetMachineStateHistory mCurrentState = null;

        public GetAssetMachineOperationalStateXMLHandler(List<AssetMachineStateHistory> assetMachineOperationalStateArray, VehicleState[] operationalState, QuatenusEncryptedResult encryptedResult) {
            super(encryptedResult);
            this.mStatesArray = assetMachineOperationalStateArray;
            this.mOperationalStates = operationalState;
        }

        @Override
        public void endMyElement(String uri, String localName, String qName) throws SAXException {

            // Appending happens before the column lookup, so the record's own end tag also reaches
            // AssetMachineOperationalStateColumns.from; when from returns null for it, nothing
            // else changes.
            if (localName.equals("AssetMachineStateHistoryForMobileApplication")){
                mStatesArray.add(mCurrentState);
            }

            try {
                AssetMachineOperationalStateColumns column = AssetMachineOperationalStateColumns.from(localName);
                // setColumn may return a different object, so mCurrentState is reassigned and
                // later fields go to the returned entry.
                if (column != null)
                    mCurrentState = column.setColumn(mCurrentState, valorActual.toString().trim());
            } catch (Exception ex) {
                // A failing lookup or conversion is only logged at debug level, so one bad field
                // value does not stop the rest of the document from parsing.
                LogUtils.d(this.getClass().toString(), ex.toString());
            }
        }

        @Override
        public void startDocument() throws SAXException {

            super.startDocument();

            valorActual = new StringBuilder();

            // Clearing here keeps a repeated load from piling new rows onto the previous result.
            mStatesArray.clear();
        }

        @Override
        public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {

            // Empties the shared text buffer so the value read at the matching end tag holds only
            // text that came after this start tag.
            valorActual.delete(0, valorActual.length());

            if (localName.equals("AssetMachineStateHistoryForMobileApplication"))
                mCurrentState = new AssetMachineStateHistory(mOperationalStates);
        }
    }
}
