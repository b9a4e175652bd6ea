package com.dornevan.utils;

import android.content.Context;

import com.dornevan.R;
import com.dornevan.xml.QuatenusEncryptedResult;

/**
 * SecureUtils : secure utils
 */
public class SecureUtils {

	/**
	 * Validate given pin
	 * 
	 * @param context
	 *            , Context of app
	 * @param pin
	 *            , Pin to validate
	 * @param message
	 *            , (out), will set reject reason if rejected
	 * @return boolean true if pin can be accepted
	 * @see #validatePin(Context, String, StringBuilder, boolean)
	 */
	public static boolean validatePin(Context context, String pin, StringBuilder message) {
		return validatePin(context, pin, message, false);
	}

	/**
	 * Check that given pin is not empty
	 * 
	 * @param context
	 *            , Context of app
	 * @param pin
	 *            , Pin to check
	 * @param message
	 *            , (out), will set reject reason if rejected
	 * @return boolean true if pin is filled
	 */
	public static boolean isPinFilled(Context context, String pin, StringBuilder message) {
		boolean isFilled = false;
		// The buffer is cleared first so a reason left from an earlier call never survives a
		// successful check.
		message.setLength(0); // Clear buffer
		// Whitespace-only pins count as empty because of the trim.
		if (pin != null && pin.trim().length() > 0) {
			isFilled = true;
		} else {
			/**
			 * Set reject reason to message
			 */
			message.append(context.getResources().getString(R.string.msg_pin_is_empty));
		}

		return isFilled;
	}

	/**
	 * Check if result has Encrypted data and required user to insert Token
	 * 
	 * @param decryptedResult
	 * @return {@code true} in case that result is not null and if status code is 3, 4 or 7
	 */
	public static boolean hasEncriptedResultAndAskForToken(QuatenusEncryptedResult decryptedResult) {
		// Status "5" counts as encrypted data but does not ask for a token; compare
		// hasEncriptedResults.
		return decryptedResult != null && decryptedResult.getDecryptStatusCode() != null
				&& (decryptedResult.getDecryptStatusCode()
						.equals("3")
						|| decryptedResult.getDecryptStatusCode()
								.equals("4")
						|| decryptedResult.getDecryptStatusCode()
								.equals("7"));
	}

	/**
	 * Check if result has Encrypted data
	 * 
	 * @param decryptedResult
	 * @return {@code true} in case that result is not null and if status code is 3, 4, 5 or 7
	 */
	public static boolean hasEncriptedResults(QuatenusEncryptedResult decryptedResult) {
		// Same codes as hasEncriptedResultAndAskForToken plus "5"; a null result or null status
		// code gives false.
		return decryptedResult != null && decryptedResult.getDecryptStatusCode() != null
				&& (decryptedResult.getDecryptStatusCode()
						.equals("3")
						|| decryptedResult.getDecryptStatusCode()
								.equals("4")
						|| decryptedResult.getDecryptStatusCode()
								.equals("5")
						|| decryptedResult.getDecryptStatusCode()
								.equals("7"));
	}

	/**
	 * Validate given pin
	 * 
	 * @param context
	 *            , Context of app
	 * @param pin
	 *            , Pin to validate
	 * @param message
	 *            , (out), will set reject reason if rejected
	 * @param givenPinMustNotNull
	 *            set true if given pin must not be empty and length of given pin must be 4 characters
	 * @return boolean true if pin can be accepted
	 */
	public static boolean validatePin(Context context, String pin, StringBuilder message, boolean givenPinMustNotNull) {
		boolean isValid = false;
		message.setLength(0); // Clear buffer

		/**
		 * determine validity of pin
		 */
		if (givenPinMustNotNull) { // given pin must not be empty and length of given pin must be 4 characters
			// A trimmed length of 4 already implies non-empty, so only a 4-character pin passes; a
			// null pin throws here.
			isValid = pin.trim().length() > 0 && pin.trim().length() == 4;
		} else {
			// An empty or blank pin is accepted in this mode, so callers must treat empty as "no
			// pin" themselves.
			isValid = pin.trim().length() == 0 || pin.trim().length() == 4;
		}

		/**
		 * Set reject reason to message
		 */
		if (!isValid) {
			message.append(context.getResources().getString(R.string.msg_invalid_pin_length));
		}

		return isValid;
	}
}
