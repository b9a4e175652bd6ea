/*
 * Posts one device event to the server's LocationSet method and reports the outcome as a message.
 * sendEvent builds a one-element JSON array from the readings, gzips it and encodes it as Base64
 * for the pl form field, sent next to the IMEI and payload version 2. The call runs synchronously
 * on the calling thread. sendEvent returns null only when the server answers HTTP 200 with the
 * array [1]; any other answer or any exception yields a localized error string.
 */
package com.dornevan.web.writers;

import android.content.Context;
import android.util.Base64;

import com.dornevan.R;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends one tracker event of a device straight to the server's LocationSet method, in the payload
 * form the events queue uses: the device IMEI, payload version 2 and the event readings as a
 * gzipped, Base64 JSON array. The server answers a JSON array with 1 for an accepted event.
 */
public class QuatenusEventSender {

	private static final String LOG_TAG = "QuatenusEventSender";

	private final Context context;

	public QuatenusEventSender(Context context) {
		this.context = context;
	}

	/**
	 * @param imei        the device the event is of
	 * @param eventNumber the event code, sent as "re" when the readings have none
	 * @param parameters  the readings of the event by their short names ("lat", "lon", "time", ...)
	 * @return null when the server accepted the event, otherwise the reason it was not sent
	 */
	public String sendEvent(String imei, int eventNumber, Map<String, String> parameters) {
		try {
			JSONObject event = new JSONObject();
			// Every reading is copied as a string value, so numeric readings such as lat also
			// travel as JSON strings.
			for (Map.Entry<String, String> parameter : parameters.entrySet()) {
				event.put(parameter.getKey(), parameter.getValue());
			}
			// A re reading supplied by the caller takes precedence over eventNumber.
			if (!event.has("re")) {
				event.put("re", String.valueOf(eventNumber));
			}
			JSONArray payload = new JSONArray();
			payload.put(event);

			String url = ApplicationPreferences.getInstance(context).getUrl() + "/Quatenus10/QDats/LocationSet";
			// The qid query parameter is the IMEI's last six characters; for example,
			// 123456789012345 gives 012345. A null or shorter IMEI sends no qid.
			if (imei != null && imei.length() >= 6) {
				url += "?qid=" + imei.substring(imei.length() - 6);
			}

			// pv names payload version 2, and pl holds the gzipped JSON as URL-safe Base64 without
			// line breaks.
			MultipartBody body = new MultipartBody.Builder()
					.setType(MultipartBody.FORM)
					.addFormDataPart("id", imei)
					.addFormDataPart("pv", "2")
					.addFormDataPart("pl", compressAndEncode(payload.toString()))
					.build();

			// execute blocks until the server answers, so sendEvent must run off the main thread.
			Response response = NetworkUtils.getOKHttpClient(context, url)
					.newCall(new Request.Builder().url(url).post(body).build())
					.execute();
			try {
				// Any status other than 200, or a missing body, is reported as an invalid server
				// response rather than a network error.
				if (response.code() != HttpURLConnection.HTTP_OK || response.body() == null) {
					return context.getString(R.string.invalid_server_response);
				}
				JSONArray answer = new JSONArray(response.body().string());
				// Only the exact answer [1] counts as accepted; [0], [1,1] or an empty array are
				// all rejected.
				if (answer.length() == 1 && answer.getInt(0) == 1) {
					return null;
				}
				return context.getString(R.string.invalid_server_response);
			} finally {
				// Closing in finally releases the response on every path, including the early
				// returns and a failure to parse the answer.
				response.close();
			}
		} catch (Exception e) {
			// Any failure, from building the JSON to I/O or an unparsable answer, is logged and
			// mapped to the generic network error.
			LogUtils.d(LOG_TAG, e.toString());
			return context.getString(R.string.networkerror_generic);
		}
	}

	/**
	 * Gzips the UTF-8 bytes of json and returns them as one line of URL-safe Base64; the buffer is
	 * sized to the text length only as a starting capacity.
	 */
	private static String compressAndEncode(String json) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream(json.length());
		GZIPOutputStream gzip = new GZIPOutputStream(out);
		gzip.write(json.getBytes("UTF-8"));
		// close must come before toByteArray, because it finishes the gzip stream and writes its
		// trailer.
		gzip.close();
		return Base64.encodeToString(out.toByteArray(), Base64.URL_SAFE | Base64.NO_WRAP);
	}
}
