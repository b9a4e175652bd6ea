package com.dornevan.userstate.web;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.userstate.R;
import com.dornevan.userstate.dataobj.NewUserState;
import com.dornevan.userstate.dataobj.NewUserStateSendResult;
import com.dornevan.userstate.soap.helpers.NewUserStateSoapHelper;
import com.dornevan.userstate.xml.GetNewUserStateSendResultXMLHandler;
import com.dornevan.utils.LogUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.readers.QuatenusTokenReader;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.conn.ConnectTimeoutException;
import org.xml.sax.SAXException;

/**
 * class that uploads the new state to the web services
 * 
 * 
 */
public class QuatenusNewUserStateWriter {
	private static final boolean DBG = false;

	private static final String LOG_CAT = "QuatenusNewUserStateWriter";

	private static final String LOG_TAG = "QuatenusNewUserState";

	/**
	 * Start and end offsets of the fault-code text inside a SOAP fault response, used to spot an
	 * authentication failure.
	 */
	private static final int BEGIN_ERROR_STRING = 186;

	private static final int END_ERROR_STRING = 206;

	/**
	 * writes the new user state to the web services
	 * 
	 * @param context
	 * @param ap
	 * @param us
	 * @param result
	 * @param listener
	 * @return
	 */
	public static boolean sendNewUserState(Context context, ApplicationPreferences ap, NewUserState us,
			NewUserStateSendResult result, QuatenusWSUtils.onWebServiceResult listener) {
		return sendNewUserState(context, ap, us, result, false, listener);
	}

	/**
	 * writes the new user state to the web services
	 * 
	 * @param context
	 * @param ap
	 * @param us
	 * @param result
	 * @param useLocalTime if this flag is active, the new user state is sent with the local time, otherwise the UTC time is used.
	 * @param listener
	 * @return
	 */
	public static boolean sendNewUserState(Context context, ApplicationPreferences ap, NewUserState us,
			NewUserStateSendResult result, boolean useLocalTime, QuatenusWSUtils.onWebServiceResult listener) {

		// clear the previous results
		result.clear();

		// Returns true when the call completed, even if the server reported failure; read
		// result.isSuccess for the outcome. Returns false only when an exception was caught.
		try {
			// first we call the web services
			String xmlResult = callWebServicesForStateChange(context, ap, us, useLocalTime, listener);

			// validate the string
			if (!validateResultString(xmlResult, result)) {
				// no answer or an authentication failure: the token is retrieved again and the call repeated
				if (xmlResult == null
						|| (xmlResult.length() > END_ERROR_STRING
						&& xmlResult.substring(BEGIN_ERROR_STRING,
								END_ERROR_STRING).equals("FailedAuthentication"))) {

					// since the token is invalid, we try to retrieve the token again.
					QuatenusTokenReader tr = new QuatenusTokenReader();
					// The token is refreshed before the second call so the retry carries new
					// credentials; the retry happens once only.
					tr.read(context, ApplicationPreferences.getInstance(context), null, true);
					xmlResult = callWebServicesForStateChange(context, ap, us, useLocalTime, listener);

					// repeat the validation
					result.clear();
					// After the retry the method returns true; a second answer that does not
					// validate is reported through the result as a failure.
					if (!validateResultString(xmlResult, result)) {
						result.setSuccess(false);
						result.setErrorMessage(xmlResult != null && xmlResult.length() > 0 ? xmlResult : context.getResources().getString(
								R.string.us_send_generic_error));
					}
					return true;
				} else {
					// set a negative result
					result.setSuccess(false);
					// The raw XML response becomes the error message when it parsed to no result
					// and was not an authentication failure.
					result.setErrorMessage(xmlResult);
				}
			}
		} catch (ConnectTimeoutException e) {
			// Timeout is caught before IOException because it is a subtype; reversing the order
			// would hide the timeout message.
			log("UnsupportedEncodingException" + e.getMessage());
			LogUtils.d(LOG_CAT, e.toString());

			result.setSuccess(false);
			result.setErrorMessage(context.getResources().getString(
					R.string.networkerror_timeout));
			return false;
		} catch (IOException e) {
			log("IOException:" + e.getMessage());
			LogUtils.d(LOG_CAT, e.toString());

			result.setSuccess(false);
			result.setErrorMessage(context.getResources().getString(
					R.string.networkerror_generic));
			return false;
		} catch (Exception e) {
			log("Exception" + e.getMessage());
			LogUtils.d(LOG_CAT, e.toString());

			result.setSuccess(false);
			result.setErrorMessage(context.getResources().getString(
					R.string.us_send_generic_error));
			return false;
		}

		return true;
	}

	/**
	 * process the result XML string
	 * 
	 * @param xmlResult the XML resulting string
	 * @param result the result
	 * 
	 * @return true if the validation was successful
	 * 
	 * @throws IOException
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 */
	private static boolean validateResultString(final String xmlResult,
			NewUserStateSendResult result) throws IOException,
			ParserConfigurationException, SAXException {

		// make the parsing only if we have a valid result string, other case return false
		if (xmlResult != null) {
			// parse the xml we have retrieved
			final ArrayList<NewUserStateSendResult> resList = new ArrayList<NewUserStateSendResult>();
			resList.clear();

			// Only the first parsed result is used; an answer with no SetUserStateResult element
			// counts as a failed validation.
			QuatenusWSUtils.parseXML(xmlResult, new GetNewUserStateSendResultXMLHandler (resList, new QuatenusEncryptedResult()));
			
			if (resList.size() != 0) {

				result.copy(resList.get(0));
				
				// The sync date is the local device time of the answer in milliseconds, not a
				// server time.
				result.setSyncDate((new Date().getTime()));

				return true;
			}
		}

		return false;
	}

	/**
	 * executes the SOAP request for state change
	 * 
	 * @param context
	 * @param ap
	 * @param us
	 * @param useLocalTime
	 * 
	 * @return
	 * @throws UnsupportedEncodingException
	 * @throws IOException
	 */
	private static String callWebServicesForStateChange(Context context, ApplicationPreferences ap,
			NewUserState us, boolean useLocalTime, QuatenusWSUtils.onWebServiceResult listener) throws UnsupportedEncodingException, IOException {
		// uses the localtime or UTC
		NewUserStateSoapHelper soapHelper = new NewUserStateSoapHelper(ap, us, useLocalTime ? ap.getTimeZoneId() : "UTC");

		// The endpoint path is fixed here rather than taken from ServerConstants.
		final String url = String.format("%s%s", ap.getUrl(),
				"/quatenus10/qdats/SrvUserStatesSet.svc/soap");
		final String action = "\"http://tempuri.org/ISrvUserStatesSet/SetUserState\"";

		String xmlResult = null;

		// call the web services
		try {
			QuatenusWSUtils QuatenusWSUtils = new QuatenusWSUtils();
			// Network errors reach the caller's listener and give an empty result; any other
			// exception is logged and turned into a null result, which the caller treats like an
			// authentication failure and retries.
			xmlResult = QuatenusWSUtils.executeSoapRequest(context, ap, url, action,
					soapHelper, false, listener);
		} catch (Exception ex) {
			LogUtils.d(LOG_CAT, ex.toString());
		}

		return xmlResult;
	}

	private static void log(String message) {
		if (DBG)
			LogUtils.d(LOG_TAG, message);
	}
}
