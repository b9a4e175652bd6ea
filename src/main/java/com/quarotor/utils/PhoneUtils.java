/*
 * Normalizes phone numbers so that two spellings of one number compare equal.
 * getInternationalPhoneNumber parses with libphonenumber, formats the result internationally and
 * strips spaces and hyphens; isTheSamePhoneNumber normalizes both inputs and compares the strings.
 */
package com.quarotor.utils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.Locale;

public class PhoneUtils {

    public static String getInternationalPhoneNumber(String phoneNumber) {
        try {
            // Numbers without a leading plus are read as local to the default locale's country, so
            // the same digits can normalize differently per device region.
            Phonenumber.PhoneNumber parsedNumber = PhoneNumberUtil.getInstance().parse(phoneNumber, Locale.getDefault().getCountry());
            phoneNumber = PhoneNumberUtil.getInstance().format(parsedNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
        } catch (NumberParseException e) {
            // unparseable numbers are kept as given
        }

        // Null or empty yields "", so two such inputs compare equal; e.g. "+351 912 345 678"
        // becomes "+351912345678".
        return (phoneNumber != null && phoneNumber.length() > 0) ? phoneNumber.replaceAll(" ", "").replaceAll("-", "").trim() : "";
    }

    public static boolean isTheSamePhoneNumber(String number1, String number2) {
        number1 = getInternationalPhoneNumber(number1);
        number2 = getInternationalPhoneNumber(number2);

        return (number1.equals(number2));
    }
}
