/*
 * calcTotals keeps an expense only when all three checks return true.
 */
package com.talroro.professional.ui.expense;

public interface IActionsExpenseFilter
{
	boolean isClassSelectedToShow(String value);

	boolean isStateSelectedToShow(String value);

	boolean isTypeSelectedToShow(String value);
}
