/*
 * Sends a device statistics reset for one vehicle to the communications SOAP service and turns the
 * XML reply into a DeviceStatisticsResetResult. write builds the request once, posts it and parses
 * the reply with the inner SAX handler through parseResult. If the reply reports a failure caused
 * by invalid credentials, write runs the token reader and resends the same request once. Any
 * Throwable is logged and swallowed. A missing result is replaced by a "Failure" result with a
 * localized message, so write never returns null.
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
import com.talroro.professional.utils.DeviceStatisticsResetSoapHelper;
import com.zenverio.R;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DeviceStatisticsResetWriter {

	// --------------------------------------------------------------------------------------------
	// Métodos públicos
	// --------------------------------------------------------------------------------------------

	public DeviceStatisticsResetResult write(
			Context context,
			ApplicationPreferences prefs,
			QuatenusVehicle quatenusVehicle,
			DeviceStatisticsResetSoapHelper.DeviceStatisticsResetChanges deviceStatisticsResetChanges,
			long deviceStatisticsResetHistoryId) {
		// The helper is built once and reused for the retry, so both requests carry the same
		// changes and history id.
		DeviceStatisticsResetSoapHelper soapHelper = new DeviceStatisticsResetSoapHelper(prefs,
				quatenusVehicle, deviceStatisticsResetChanges, deviceStatisticsResetHistoryId);
		String requestURL = String.format("%s%s", prefs.getUrl(),
				"/quatenus10/QDats/SrvCommunicationsSet.svc/soap");
		// Stays null when the first request or its parsing throws.
		DeviceStatisticsResetResult result = null;
		try {
			QuatenusWSUtils quatenusWSUtils = new QuatenusWSUtils();
			result = parseResult(quatenusWSUtils.executeSoapRequest(context, prefs,
					requestURL, "\"urn:ISrvCommunicationsSet/SetDeviceStatisticsReset\"", soapHelper, false, null));
			// A retry needs all of these: a status containing "Failure", and non-empty details
			// containing "Invalid UserName/Password/Token". Only one retry is made, and a second
			// failure is returned as it stands.
			if ((result != null) && (result.getStatus() != null) && (result.getStatus().contains("Failure")) &&
				(!TextUtils.isEmpty(result.getDetails())) && (result.getDetails().contains(
					"Invalid UserName/Password/Token"))) {
				(new QuatenusTokenReader()).read(context, prefs, true);
				// If this second request or its parsing throws, the catch below keeps the first
				// attempt's failure result in place of a new one.
				result = parseResult(new QuatenusWSUtils().executeSoapRequest(context, prefs, requestURL,
						"\"urn:ISrvCommunicationsSet/SetDeviceStatisticsReset\"", soapHelper,
						false, null));
			}
		} catch (Throwable ex) {
			// Catching Throwable also swallows runtime errors such as a NumberFormatException
			// raised by the handler; the only trace is a debug log line.
			LogUtils.d(getClass().toString(), ex.toString());
		}
		
		// Covers an exception on the first attempt, an empty reply and a reply without any result
		// element. The message depends on whether the vehicle is a machine.
		if (result == null) {
			result = new DeviceStatisticsResetResult();
			result.setStatus("Failure");
			result.setDetails(context.getResources().getString(
					quatenusVehicle.isMachine() ? R.string.maintenance_send_error_machine : R.string.maintenance_send_error_vehicle));
		}
		return result;
	}

	// --------------------------------------------------------------------------------------------
	// Métodos privados
	// --------------------------------------------------------------------------------------------

	private DeviceStatisticsResetResult parseResult(String result) throws IOException,
			SAXException, ParserConfigurationException {
		DeviceStatisticsResetResult deviceStatisticsResetResult = null;
		// A null or empty reply string yields null without any parsing.
		if (!TextUtils.isEmpty(result)) {
			ArrayList<DeviceStatisticsResetResult> deviceStatisticsResetResults =
					new ArrayList<DeviceStatisticsResetResult>();
			QuatenusWSUtils.parseXML(result, new DeviceStatisticsResetResultXMLHandler(
					deviceStatisticsResetResults, new QuatenusEncryptedResult()));
			if (!deviceStatisticsResetResults.isEmpty()) {
				// Only the first parsed result is used, and any further ones are ignored.
				deviceStatisticsResetResult = deviceStatisticsResetResults.get(0);
			}
		}
		return deviceStatisticsResetResult;
	}

	// --------------------------------------------------------------------------------------------
	// Clases internas
	// --------------------------------------------------------------------------------------------

	public static class DeviceStatisticsResetResult {
		
		// --------------------------------------------------------------------------------------------
		// Variables privadas
		// --------------------------------------------------------------------------------------------

		private String mDetails = null;
		/**
		 * Stays at the UnknownError code unless the reply carries a non-empty QuatenusCode
		 * element.
		 */
		private int mQuatenusCode = QuatenusErrorCode.UnknownError.getErrorCode();
		private String mStatus = null;
		/**
		 * Boxed Integer so an id absent from the reply stays null rather than 0.
		 */
		private Integer mDeviceStatisticResetId = null;
		
		// --------------------------------------------------------------------------------------------
		// Métodos públicos
		// --------------------------------------------------------------------------------------------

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

		public Integer getDeviceStatisticResetId() {
			return mDeviceStatisticResetId;
		}

		public void setDeviceStatisticResetId(Integer deviceStatisticResetId) {
			this.mDeviceStatisticResetId = deviceStatisticResetId;
		}
	}

	/**
	 * Non-static inner class, so it needs an enclosing writer instance, which parseResult
	 * provides. It collects one result object for each SetDeviceStatisticsResetResult element into
	 * the caller's list.
	 */
	public class DeviceStatisticsResetResultXMLHandler extends QuatenusDefaultHandler {

		// --------------------------------------------------------------------------------------------
		// Variables privadas
		// --------------------------------------------------------------------------------------------

		private DeviceStatisticsResetResult mResult;
		/**
		 * Owned by the caller: parseResult reads it after parsing, and startDocument clears it.
		 */
		private final ArrayList<DeviceStatisticsResetResult> mResults;
		
		// --------------------------------------------------------------------------------------------
		// Constructores de la clase
		// --------------------------------------------------------------------------------------------

		public DeviceStatisticsResetResultXMLHandler(
				ArrayList<DeviceStatisticsResetResult> results,
				QuatenusEncryptedResult encryptedResult) {
			super(encryptedResult);
			this.mResults = results;
		}
		
		// --------------------------------------------------------------------------------------------
		// Métodos públicos
		// --------------------------------------------------------------------------------------------

		@Override
		public void endMyElement(String uri, String localName,
				String name) throws SAXException {
			// Closing the result element appends the current object, even when none of its fields
			// were filled.
			if (localName.equals("SetDeviceStatisticsResetResult")) {
				this.mResults.add(this.mResult);
			} else {
				// Empty text leaves the field at its previous value. Status is taken from an
				// element named SetStatus, not Status.
				if (!this.valorActual.toString().equals("")) {
					if (localName.equals("Details")) {
						this.mResult.setDetails(valorActual.toString().trim());
					} else if (localName.equals("QuatenusCode")) {
						// Text that is not a whole number makes Integer.parseInt throw
						// NumberFormatException, which propagates out of parseResult to the catch
						// in write.
						this.mResult.setQuatenusCode(Integer.parseInt(valorActual
							.toString().trim()));
					} else if (localName.equals("SetStatus")) {
						this.mResult.setStatus(valorActual.toString().trim());
					} else if (localName.equals("DeviceStatisticResetId")) {
						this.mResult.setDeviceStatisticResetId(Integer.parseInt(valorActual
								.toString().trim()));
					}
				}
			}
		}
		
		@Override
		public void startDocument() throws SAXException {
			super.startDocument();
			// Resetting the buffer and clearing the list here means a parse starts with no results
			// left over from an earlier document.
			this.valorActual = new StringBuilder();
			this.mResults.clear();
		}
		
		@Override
		public void startElement(String uri, String localName, String name,
				Attributes atts) throws SAXException {
			// The buffer is emptied at every opening tag, so at a closing tag it holds only text
			// read after the latest opening tag.
			this.valorActual.delete(0, valorActual.length());
			if (localName.equals("SetDeviceStatisticsResetResult")) {
				this.mResult = new DeviceStatisticsResetResult();
			}
		}
	}

}
