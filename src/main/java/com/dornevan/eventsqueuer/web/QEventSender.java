package com.dornevan.eventsqueuer.web;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.dornevan.eventsqueuer.EQApplication;
import com.dornevan.eventsqueuer.R;
import com.dornevan.eventsqueuer.database.contract.EQEvent;
import com.dornevan.eventsqueuer.database.contract.EQSyncLog;
import com.dornevan.eventsqueuer.database.helper.EQEventHelper;
import com.dornevan.eventsqueuer.database.helper.EQSyncLogHelper;
import com.dornevan.eventsqueuer.preferences.EQPreferences;
import com.dornevan.eventsqueuer.utils.EQDeviceUtils;
import com.dornevan.eventsqueuer.utils.EQLogger;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.NetworkUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.zip.GZIPOutputStream;

import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * QEventSender is used to send current events (latest location reading) to the
 * web server, using POST method. Events are packaged together in one request.
 */
public class QEventSender {

	private static final String LOG_TAG = "QEventSender";

	/**
	 * Uses Send method to send a list of QEvents to Server. Do NOT use this to
	 * resend old events that are stored in DB, as this method marks them as
	 * sent/not sent in DB and normal sync process wouldn't send them. Use this
	 * only only to send current location reading.
	 * 
	 * @param events
	 *            An array with QEvents to send
	 * @param sentThroughSyncProcess
	 *            If true, sync process will try again to send these events if
	 *            they fail to be sent at this time, otherwise there will be no
	 *            other retries.
	 */
	public static void sendEvents(EQEvent[] events, boolean sentThroughSyncProcess) {
		// The raw event numbers are gathered only for the log line below; they play no part in
		// sending.
		Integer[] rawEventsNumber = new Integer[events.length];
		int i = 0;
		for (EQEvent eqEvent : events) {
			rawEventsNumber[i++] = eqEvent.getRawEventNumber();
		}

		//
		// send events to server
		//
		int[] sendEventResults = send(events);
		EQLogger.log("send events:[" + TextUtils.join(",", rawEventsNumber) + "] result:[" + TextUtils.join(",", ArrayUtils.toIntegerArray(sendEventResults)) + "]", QEventSender.class.getSimpleName());

		//
		// mark sent events a sent or not sent
		//
		final List<EQEvent> events2MarkOK = new ArrayList<EQEvent>();
		final List<EQEvent> events2MarkNOK = new ArrayList<EQEvent>();
		final List<EQSyncLog> syncLogs2Add = new ArrayList<EQSyncLog>();
		// The results array is index-aligned with events, so results[j] is the outcome of
		// events[j]. Only a value of exactly 1 counts as sent; 0 and -1 both count as not sent.
		for (int j = 0; j < sendEventResults.length; ++j) {
			boolean OK = sendEventResults[j] == 1;
			if (OK)
				events2MarkOK.add(events[j]);
			else
				events2MarkNOK.add(events[j]);

			// One sync log entry is written per event, whatever the outcome, tagged with whether
			// the send came from the sync process.
			syncLogs2Add.add(new EQSyncLog(sentThroughSyncProcess, null, events[j], OK));
		}

		if (syncLogs2Add.isEmpty() == false)
			EQSyncLogHelper.add(syncLogs2Add, true);

		if (events2MarkOK.isEmpty() == false)
			EQEventHelper.add(events2MarkOK, true);

		if (events2MarkNOK.isEmpty() == false)
			EQEventHelper.add(events2MarkNOK, true);
	}

	/**
	 * Send parameter event to the configured server. Returns an array of INTs,
	 * corresponding to each event. For each value could be:<br />
	 * -1 for any error connecting<br />
	 * 0 if server didn't receive<br />
	 * 1 if server received properly.
	 * 
	 * @param events
	 * @return an array with integers, corresponding to received events
	 */
	public static int[] send(EQEvent[] events) {
		// get application context
		final Context context = EQApplication.get().getApplicationContext();

		// One slot per event, in input order. Every branch below fills each slot, and an empty
		// input gives an empty result.
		int[] sendEventResults = new int[events.length];

		//
		// check if server is reachable
		//
		long respondTimeMillis = NetworkUtils.pingWithTimeout(EQPreferences.get().getAppPreferences().getUrl(), 5000);
		if (respondTimeMillis != -1) {

			//
			// get events tag that identifies each events operation
			//
			StringBuilder eventsTag = new StringBuilder();
			// Builds a tag from the row ids, e.g. "[12,13,14]" for three events. It is attached to
			// the request and used in the success message.
			eventsTag.append("[");
			if (events.length > 0)
				eventsTag.append(events[0].getRowId());

			for (int i = 1, len = events.length; i < len; i++) {
				eventsTag.append(",");
				eventsTag.append(events[i].getRowId());
			}

			eventsTag.append("]");

			// send events
			try {

				//
				// get api method URL
				//
				final String url = addQuatenusIdAndMethodToURL(EQPreferences.get().getAppPreferences().getUrl());

				//
				// POST Event and get the response
				//

				// create request
				final MultipartBody.Builder multiPartBuilder = new MultipartBody.Builder();
				// FORM type sends the parts as multipart/form-data fields named id, pv and pl.
				multiPartBuilder.setType(MultipartBody.FORM);

				// set operation params
				setQueryString(multiPartBuilder, Arrays.asList(events));

				// build request body
				MultipartBody requestBody = multiPartBuilder.build();

				// build request object
				Request okHttpRequest = new Request.Builder().url(url).post(requestBody).tag(eventsTag.toString()).build();

				// build client and item
				Response response = com.dornevan.utils.NetworkUtils.getOkHttpClient(context).newCall(okHttpRequest).execute();

				// One timestamp is shared by every event in this batch, so all of them record the
				// same last-try time.
				final long QEventLastTryEpochUTC = System.currentTimeMillis();

				// Only exactly 200 is treated as success. Any other code marks every event as
				// failed with that code.
				if (response.code() == HttpURLConnection.HTTP_OK) {

					final String eventResponse = response.body().string();
					final JSONArray responseArray = new JSONArray(eventResponse);
					// The reply must be a JSON array with one integer per event, in the order
					// sent. If the length differs, no element is trusted and all events get -1.
					if (responseArray.length() == events.length) {
						// store if events were received by server
						for (int i = 0; i < responseArray.length(); i++) {
							sendEventResults[i] = responseArray.getInt(i);
							EQEvent currentEvent = events[i];
							// On acceptance the error count resets to 0 and the server time is
							// set. On rejection the count grows by one and the server time stays
							// null.
							if (sendEventResults[i] == 1)
								updateEvent(currentEvent, 0, QEventLastTryEpochUTC, QEventLastTryEpochUTC, String.format(Locale.getDefault(), "OK - %s", eventsTag.toString()));
							else
								updateEvent(currentEvent, currentEvent.getNumberOfErrors() + 1, null, QEventLastTryEpochUTC, String.format(Locale.getDefault(), context.getString(R.string.eq_rejected_by_server), String.valueOf(sendEventResults[i])));
						}
					} else {
						// server app error, response array length different from
						// size of events2send
						for (int i = 0; i < events.length; i++) {
							sendEventResults[i] = -1;
							EQEvent currentEvent = events[i];
							updateEvent(currentEvent, currentEvent.getNumberOfErrors() + 1, null, QEventLastTryEpochUTC, String.format(Locale.getDefault(), context.getString(R.string.eq_wrong_server_response), eventResponse));
						}
					}
				} else {
					//
					// Operation didn't return 200 OK, so notify all bad
					//
					for (int i = 0; i < events.length; i++) {
						sendEventResults[i] = -1;
						EQEvent currentEvent = events[i];
						updateEvent(currentEvent, currentEvent.getNumberOfErrors() + 1, null, QEventLastTryEpochUTC, String.format(Locale.getDefault(), context.getString(R.string.eq_invalid_network_response_code_error), response.code()));
					}
				}
			} catch (Exception ex) {
				//
				// Network Exception error, so notify all bad
				//
				for (int i = 0; i < events.length; i++) {
					sendEventResults[i] = -1;
					EQEvent currentEvent = events[i];
					// The timestamp is taken here because the failure may happen before the shared
					// last-try time is set.
					updateEvent(currentEvent, currentEvent.getNumberOfErrors() + 1, null, System.currentTimeMillis(), String.format(Locale.getDefault(), context.getString(R.string.eq_network_error), ex.toString()));
				}
			}
		} else {
			//
			// Ping didn't receive any response, so notify all bad
			//
			for (int i = 0, len = events.length; i < len; i++) {
				sendEventResults[i] = -1;
				EQEvent currentEvent = events[i];
				updateEvent(currentEvent, currentEvent.getNumberOfErrors() + 1, null, System.currentTimeMillis(), String.format(Locale.getDefault(), context.getString(R.string.eq_could_no_connect_server), EQPreferences.get().getAppPreferences().getUrl()));
			}
		}

		return sendEventResults;
	}

	/**
	 * A null QEventCommServerEpochUTC marks the event as not yet accepted by the server.
	 */
	private static void updateEvent(EQEvent currentEvent, int numberOfErrors, Long QEventCommServerEpochUTC,
			long QEventLastTryEpochUTC, String sendResult) {
		currentEvent.setNumberOfErrors(numberOfErrors);
		currentEvent.setCommServerEpochUTC(QEventCommServerEpochUTC);			
		currentEvent.setCommLastTryEpochUTC(QEventLastTryEpochUTC);			
		currentEvent.setCommLastErrorMessage(sendResult);	
	}

	/**
	 * Add the API method path and the qid param (last 6 digits of the device
	 * IMEI) to URL.
	 * 
	 * @param url
	 * @return url with ?qid=[last 6 IMEI digits]
	 */
	private static String addQuatenusIdAndMethodToURL(String url) {
		// A base of "X" becomes "X/Quatenus10/QDats/LocationSet?qid=456789" when the IMEI ends in
		// 456789. A null IMEI, or one shorter than 6 characters, adds no qid.
		url += "/Quatenus10/QDats/LocationSet";
		String qid = EQDeviceUtils.getDeviceIMEI();
		if (qid != null && qid.length() >= 6)
			url += String.format("?qid=%s", qid.substring(qid.length() - 6));
		return url;
	}

	/** Set query string used in LocationSet API method */
	private static void setQueryString(MultipartBody.Builder multiPartBuilder, List<EQEvent> events) {
		// The id comes from the first event only, so every event in one request is sent under that
		// device id. If the first event has no IMEI, the device's own IMEI is used.
		multiPartBuilder.addFormDataPart("id", TextUtils.isEmpty(events.get(0).getImei()) ? EQDeviceUtils.getDeviceIMEI() : events.get(0).getImei()); // add_Id_FromIMEI
		// Payload version 2 tells the server that pl holds gzipped, Base64-encoded JSON.
		multiPartBuilder.addFormDataPart("pv", "2"); // add_PayloadVersion_2
		multiPartBuilder.addFormDataPart("pl", createJSONPayLoad(events));
	}

	/**
	 * create JSON payload for POST method, gzipped and Base64 encoded
	 */
	private static String createJSONPayLoad(List<EQEvent> events) {
		JSONArray jsonArray = new JSONArray();
		for (EQEvent event : events) {
			JSONObject jsonEvent = new JSONObject();
			try {
				

				/** GPS readings */
				SetGpsReadings(event, jsonEvent);

				/** External readings */
				SetExternalReadings(event, jsonEvent);

				/** Extended readings */
				SetExtendedReadings(event, jsonEvent);

			} catch (Exception ex) {

			} finally {
				// The object is appended even when a reader threw part way, keeping the payload
				// array the same length and order as events. The server's reply is matched by
				// index against that order.
				jsonArray.put(jsonEvent);
			}
		}
		return compressAndEncode(jsonArray.toString());
	}

	private static void SetGpsReadings(EQEvent event, JSONObject jsonEvent) {
		// Locale.US fixes the decimal separator to '.' whatever the device locale. For example,
		// latitude 38.7 is written as "38.70000000", never "38,70000000".
		final DecimalFormatSymbols localeDecimalSymbols = DecimalFormatSymbols.getInstance(Locale.US);
		// Formats to millisecond precision with no offset suffix; the fixed "tz" = "UTC" field
		// states the zone.
		final SimpleDateFormat utcDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US);
		utcDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

		// 8 decimal points should be enough (more precise than mm?)
		final DecimalFormat coordinateFormat = new DecimalFormat("0.00000000", localeDecimalSymbols);

		// latitude
		SetParameter("lat", event.getLatitude() != null ? coordinateFormat.format(event.getLatitude()) : "0", jsonEvent);

		// longitude
		SetParameter("lon", event.getLongitude() != null ? coordinateFormat.format(event.getLongitude()) : "0", jsonEvent);

		// time
		SetParameter("time", utcDateFormat.format(event.getQEventEpochUTC()), jsonEvent);

		// speed
		final DecimalFormat speedFormat = new DecimalFormat("0.000", localeDecimalSymbols);
		// Optional readings are omitted from the JSON when null, not sent as empty or zero.
		if (event.getSpeed() != null)
			SetParameter("sp", speedFormat.format(event.getSpeed()), jsonEvent);

		// heading
		if (event.getHeading() != null)
			SetParameter("hd", String.valueOf(event.getHeading().shortValue()), jsonEvent);

		// altitude
		final DecimalFormat df = new DecimalFormat("0.00", localeDecimalSymbols);
		if (event.getAltitude() != null)
			SetParameter("a", df.format(event.getAltitude()), jsonEvent);

		// distance
		if (event.getNavigationDistance() != null)
			SetParameter("d", event.getNavigationDistance().toString(), jsonEvent);

		// gps fix
		if (event.getGpsFix() != null)
			SetParameter("f", event.getGpsFix() == true ? "1" : "0", jsonEvent);

		// satellites in view
		if (event.getGpsSatellitesCount() != null)
			SetParameter("s", event.getGpsSatellitesCount().toString(), jsonEvent);

		// DOP
		if (event.getGpsDop() != null)
			SetParameter("dop", df.format(event.getGpsDop()), jsonEvent);

		// GSM signal strength
		if (event.getGsmSignalStrength() != null) {
			SetParameter("gss", event.getGsmSignalStrength().toString(), jsonEvent);
		}
	}

	private static void SetExternalReadings(EQEvent event, JSONObject jsonEvent) {
		// temperature
		if (event.getTemperature() != null)
			SetParameter("t", event.getTemperature().toString(), jsonEvent);

		// battery power percent
		if (event.getBatPowerPerc() != null)
			SetParameter("bpp", event.getBatPowerPerc().toString(), jsonEvent);

		// processor usage
		if (event.getProcessorUsage() != null)
			SetParameter("pu", event.getProcessorUsage().toString(), jsonEvent);

		// rawEventNumber
		SetParameter("re", String.valueOf(event.getRawEventNumber()), jsonEvent);

		// rfid
		if (event.getRfid() != null && event.getRfid().length() > 0)
			SetParameter("rfid", event.getRfid(), jsonEvent);

		// digital io 1
		if (event.getDataDigitalIO1() != null)
			SetParameter("dio1", event.getDataDigitalIO1() == true ? "1" : "0", jsonEvent);

		// digital io 2
		if (event.getDataDigitalIO2() != null)
			SetParameter("dio2", event.getDataDigitalIO2() == true ? "1" : "0", jsonEvent);

		// data io 1
		if (event.getDataTxtIO1() != null && event.getDataTxtIO1().length() > 0)
			SetParameter("dtxt1", event.getDataTxtIO1(), jsonEvent);

		// data io 2
		if (event.getDataTxtIO2() != null && event.getDataTxtIO2().length() > 0)
			SetParameter("dtxt2", event.getDataTxtIO2(), jsonEvent);

		// Internal test Number used to cross check results from web service
		// with this value
		SetParameter("d4", String.valueOf(event.getRowId()), jsonEvent);
	}

	private static void SetExtendedReadings(EQEvent event, JSONObject jsonEvent) throws Exception {
		final DecimalFormatSymbols localeDecimalSymbols = DecimalFormatSymbols.getInstance(Locale.US);

		// Software version
		if (event.getDeviceSoftwareVersion() != null && event.getDeviceSoftwareVersion().length() > 0)
			SetParameter("sv", event.getDeviceSoftwareVersion(), jsonEvent);

		// Firmware version
		if (event.getDeviceFirmwareVersion() != null && event.getDeviceFirmwareVersion().length() > 0) {
			String version = null;
			try {
				// The value is URL-encoded inside the JSON, so a space becomes '+'. The server is
				// expected to decode it.
				version = URLEncoder.encode(event.getDeviceFirmwareVersion(), "UTF-8");
				SetParameter("fv", version, jsonEvent);
			} catch (UnsupportedEncodingException e) {
				LogUtils.d(LOG_TAG, e.toString());
			}
		}

		// Time zone information
		SetParameter("tz", "UTC", jsonEvent);

		// Internal local map location
		if (event.getMapLocX() != null)
			SetParameter("mlx", event.getMapLocX().toString(), jsonEvent);

		if (event.getMapLocY() != null)
			SetParameter("mly", event.getMapLocY().toString(), jsonEvent);

		if (event.getMapLocZ() != null)
			SetParameter("mlz", event.getMapLocZ().toString(), jsonEvent);

		// GSM/GPRS Cell Identity
		if (event.getCellId() != null && event.getCellId().length() > 0)
			SetParameter("cid", event.getCellId(), jsonEvent);

		// movement in m/s2
		DecimalFormat df = new DecimalFormat("0.000", localeDecimalSymbols);
		if (event.getMotionX() != null)
			SetParameter("mtx", df.format(event.getMotionX()), jsonEvent);

		if (event.getMotionY() != null)
			SetParameter("mty", df.format(event.getMotionY()), jsonEvent);

		if (event.getMotionZ() != null)
			SetParameter("mtz", df.format(event.getMotionZ()), jsonEvent);

		// Notes
		if (event.getNotes() != null && event.getNotes().length() > 0) {
			String notes = null;
			try {
				notes = URLEncoder.encode(event.getNotes(), "UTF-8");
				SetParameter("n", notes, jsonEvent);
			} catch (UnsupportedEncodingException e) {
				LogUtils.d(LOG_TAG, e.toString());
			}
		}

		//
		// Application Data Log to JSONObject
		// (entries are "key=value" strings)
		//
		if (event.isApplicationDataLoaded() == false)
			EQEventHelper.loadApplicationData(event);

		// The stored bytes must deserialize to a String[]. A null entry is skipped.
		if (event.getApplicationData() != null) {
			String[] applicationData = (String[]) deserialize(event.getApplicationData());
			for (int i = 0; i != applicationData.length; i++) {
				String singleDataXML = applicationData[i];
				if (singleDataXML != null) {
					// The key is the text before the first '=' and the value is everything after
					// it, so "a=b=c" gives key "a" and value "b=c". An entry with no '=' throws
					// here; the rest of that event's application data is then left out, but the
					// fields set earlier are kept.
					String[] dataTypeAndKey = singleDataXML.split("=");
					// A key that matches a field set above replaces that field's value.
					jsonEvent.put(dataTypeAndKey[0], singleDataXML.substring(dataTypeAndKey[0].length() + 1, singleDataXML.length()));
				}
			}
		}
	}

	/**
	 * deserialize input byte array to object
	 */
	private static Object deserialize(byte[] bytes) throws Exception {
		Object object = null;
		if (bytes != null) {

			ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
			ObjectInputStream ois = new ObjectInputStream(bais);
			object = ois.readObject();
			ois.close();

		}
		return object;
	}

	/**
	 * Returns "" if compression fails, so the request then carries an empty pl.
	 */
	private static String compressAndEncode(String json) {
		String compressAndEncodedValue = "";
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream(json.length());
			GZIPOutputStream gzos = new GZIPOutputStream(baos);
			gzos.write(json.getBytes());
			gzos.close();
			byte[] compressed = baos.toByteArray();
			baos.close();
			// URL_SAFE uses '-' and '_' instead of '+' and '/'. NO_WRAP leaves out line breaks, so
			// the value is a single line.
			compressAndEncodedValue = Base64.encodeToString(compressed, Base64.URL_SAFE | Base64.NO_WRAP);
		} catch (IOException unExpectedIOException) {

		}
		return compressAndEncodedValue;
	}

	/**
	 * put only fails for a null name, and every name passed here is a literal.
	 */
	private static void SetParameter(String parameterName, String value, JSONObject jsonObject) {
		try {
			jsonObject.put(parameterName, value);
		} catch (JSONException e) {

		}
	}

}
