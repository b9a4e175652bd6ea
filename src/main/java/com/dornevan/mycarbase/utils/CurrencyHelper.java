/*
 * Two helpers that accept a null list and pair a currency list with a spinner. One finds a
 * currency's position by id; the other builds the display texts in the same order, so a position
 * means the same thing in both.
 */
package com.dornevan.mycarbase.utils;

import com.dornevan.mycarbase.dal.QuatenusCurrency;

import java.util.List;

/**
 * Helpers for lists of currencies shown in spinners.
 */
public final class CurrencyHelper {

	private CurrencyHelper() {
	}

	/**
	 * The position of the currency with the given id in the list, or -1 when the list is null or
	 * has no such currency.
	 */
	public static int findCurrencyItemById(int currencyId, List<QuatenusCurrency> currencies) {
		if (currencies == null) {
			return -1;
		}
		// Linear scan with the size read once; when ids repeat, the first match wins.
		for (int i = 0, n = currencies.size(); i < n; i++) {
			if (currencies.get(i).getCurrencyId() == currencyId) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The texts to show for the currencies, in list order ("Euro (EUR)"); empty for a null list.
	 */
	public static String[] loadArrayFromList(List<QuatenusCurrency> currencies) {
		if (currencies == null) {
			return new String[0];
		}
		String[] result = new String[currencies.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = currencies.get(i).getDescriptionWithCode();
		}
		return result;
	}
}
