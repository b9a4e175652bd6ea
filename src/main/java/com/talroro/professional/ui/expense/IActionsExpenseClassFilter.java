/*
 * Declares string checks for whether a class, state or type is selected to show.
 */
package com.talroro.professional.ui.expense;

public interface IActionsExpenseClassFilter
{
	boolean isClassSelectedToShow(String value);

	boolean isStateSelectedToShow(String value);

	boolean isTypeSelectedToShow(String value);

}
