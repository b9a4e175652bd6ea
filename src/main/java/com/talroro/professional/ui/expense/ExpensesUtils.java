/*
 * Builds and splits the currencyId;classDescription keys used by the totals map.
 */
package com.talroro.professional.ui.expense;

import java.util.StringTokenizer;

public class ExpensesUtils {
	
	
	public static String getMapKeyForExpense(int pCurrencyId,String pOperationDocumentClass)
	{
		//CurrencyId;classDesc
		return pCurrencyId + ";" + pOperationDocumentClass;
	}

	/**
	 * Example: 3;Fuel gives 3, an empty key gives -1, and a non-numeric first token throws
	 * NumberFormatException.
	 */
	public static int getCurrencyIdFromKey(String key) {
		StringTokenizer lT = new StringTokenizer(key, ";");
		if (lT.countTokens() >= 1) {
			// Currency
			return Integer.valueOf(lT.nextToken());
		}
		return -1;
	}
	
	
	/**
	 * The key 3; has only one token, so it yields the empty string.
	 */
	public static String getClassDescriptionFromKey(String key) {
		StringTokenizer lT = new StringTokenizer(key, ";");
		if (lT.countTokens() >= 2) {
			lT.nextToken();	
			// ClassDesc
			return lT.nextToken();
		}
		return "";
	}
	
}
