/*
 * Provides a null-tolerant maximum of two Long values and a Luhn check digit for a string of
 * decimal digits.
 */
package com.dornevan.utils;

public class MathUtils {

    public static Long max(Long first, Long second) {
        if (first == second)
            return first;

        if (first != null && second != null) {
            return Math.max(first, second);
        } else if (first == null && second != null) {
            return second;
        } else {
            return first;
        }
    }

    public static int getLuhnCheckDigit(String number) {
        StringBuilder stringBuilder = new StringBuilder();

        for (int i = 0; i < number.length(); i++) {
            int digit = Integer.parseInt(number.substring(number.length() - i - 1, number.length() - i), 10);

            if (i % 2 == 0) {
                digit = digit * 2;
            }
            stringBuilder.append(digit);
        }

        int sum = 0;
        for (int i = 0; i < stringBuilder.length(); i++) {
            sum += Integer.parseInt(stringBuilder.substring(i, i + 1), 10);
        }

        // Digits are doubled from the right, starting with the last one, and two-digit products
        // are split by the string before summing. For "7992739871" the sum is 67, and 603 mod 10
        // gives 3.
        return (9 * sum) % 10;
    }
}
