/*
 * Shows one month's expense totals grouped by currency and class, and lets the user narrow which
 * expenses count. The static setters hand in the data before the activity starts. initActivity
 * builds the filter options from the classes, the types and the states resource, then loads the
 * currencies on a background thread and posts finalLoadResults to finalLoadHandler, after which
 * updateResultsInUi draws the list. Closing a filter dialog calls applyFilter, which asks the
 * ExpensesHelper to recompute the totals through the isClassSelectedToShow, isTypeSelectedToShow
 * and isStateSelectedToShow callbacks, then replaces the static totals and summary and redraws the
 * list.
 */
package com.talroro.professional.ui.expense;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.dornevan.activity.QuatenusFlatActivity;
import com.dornevan.adapters.InformationListAdapter;
import com.dornevan.adapters.InformationListItem;
import com.dornevan.dal.QuatenusDevice;
import com.dornevan.mycarbase.dal.QuatenusCurrency;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.mycarbase.ticket.loaders.QuatenusCurrenciesTicketLoader;
import com.dornevan.mycarbase.utils.CurrencyHelper;
import com.dornevan.utils.LocalizedDate;
import com.dornevan.utils.LocalizedNumber;
import com.talroro.professional.dal.MobileExpense;
import com.talroro.professional.dal.QuatenusOperationalDocumentClasses;
import com.talroro.professional.dal.QuatenusOperationalDocumentTypes;
import com.talroro.professional.utils.OperationDocumentClassesHelper;
import com.zenverio.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Totals of one month's expenses: for each currency the sum of the month and, below it, the sum of
 * each document class, with the devices the expenses belong to. The menu filters the expenses
 * counted by class, type and state; the helper recalculates the totals with this screen as filter.
 * Everything comes from the static setters, which must all be set before the screen starts.
 */
public class ActionsExpensesTotals extends QuatenusFlatActivity implements IActionsExpenseFilter {

	/**
	 * Menu item ids: the same values are used to add the items in onCreateOptionsMenu and to
	 * dispatch them in onOptionsItemSelected, so they must stay distinct.
	 */
	private static final int MENU_FILTER_CLASSES = 1;
	private static final int MENU_FILTER_TYPES = 2;
	private static final int MENU_FILTER_STATES = 3;

	/**
	 * Keys combine a currency and a class, and showTotals splits them with ExpensesUtils; each
	 * value is the sum for that pair. applyFilter replaces this map rather than merging into it.
	 */
	private static Map<String, Float> totals = new HashMap<String, Float>();
	/**
	 * The month's total per currency id. When showTotals finds no entry for a currency, it prints
	 * 0 for that currency.
	 */
	private static Map<Integer, Float> summary = new HashMap<Integer, Float>();
	/**
	 * Used for the header only when neither title nor currentCalendar is set. currentMonth goes
	 * straight to Calendar.set, so it follows Calendar's zero-based months: 0 is the first month.
	 */
	private static int currentYear;
	private static int currentMonth;
	private static ArrayList<QuatenusOperationalDocumentTypes> types = new ArrayList<QuatenusOperationalDocumentTypes>();
	private static ArrayList<QuatenusDevice> devices = new ArrayList<QuatenusDevice>();
	private static ArrayList<QuatenusOperationalDocumentClasses> classes = new ArrayList<QuatenusOperationalDocumentClasses>();
	private static Calendar currentCalendar;
	/**
	 * Needed only for filtering. While it is null, the dialogs still change the selections, but
	 * the totals are never recalculated.
	 */
	private static ExpensesHelper expenseHelper;
	private static String title;

	// filter options and their selections, index by index; all selected at the start
	private CharSequence[] classesOptions;
	private boolean[] classesSelections;
	private CharSequence[] typesOptions;
	private boolean[] typesSelections;
	/**
	 * The state codes from the expenses_states resource, which isStateSelectedToShow matches
	 * against. stateDescriptions holds their readable text at the same index for the dialog.
	 */
	private String[] stateOptions;
	private CharSequence[] stateDescriptions;
	private boolean[] stateSelections;

	/**
	 * Replaced as a whole by the loader thread. Any rows drawn before it arrives look up codes in
	 * the empty list and show an empty code.
	 */
	private ArrayList<QuatenusCurrency> currencies = new ArrayList<QuatenusCurrency>();
	/**
	 * The adapter's backing list. showTotals clears and refills this same instance, so it must not
	 * be reassigned.
	 */
	private final ArrayList<InformationListItem> items = new ArrayList<InformationListItem>();
	private InformationListAdapter adapter;

	public static void setTotals(Map<String, Float> totals) {
		ActionsExpensesTotals.totals = totals;
	}

	public static void setSummary(Map<Integer, Float> summary) {
		ActionsExpensesTotals.summary = summary;
	}

	public static void setCurrentYear(int currentYear) {
		ActionsExpensesTotals.currentYear = currentYear;
	}

	public static void setCurrentMonth(int currentMonth) {
		ActionsExpensesTotals.currentMonth = currentMonth;
	}

	public static void setTypes(ArrayList<QuatenusOperationalDocumentTypes> types) {
		ActionsExpensesTotals.types = types;
	}

	public static void setDevices(ArrayList<QuatenusDevice> devices) {
		ActionsExpensesTotals.devices = devices;
	}

	public static void setClasses(ArrayList<QuatenusOperationalDocumentClasses> classes) {
		ActionsExpensesTotals.classes = classes;
	}

	public static void setCurrentCalendar(Calendar currentCalendar) {
		ActionsExpensesTotals.currentCalendar = currentCalendar;
	}

	public static void setExpenseHelper(ExpensesHelper expenseHelper) {
		ActionsExpensesTotals.expenseHelper = expenseHelper;
	}

	/**
	 * The text of the month shown in the header, as the expenses screen shows it.
	 */
	public static void setTitle(String title) {
		ActionsExpensesTotals.title = title;
	}

	@Override
	public int getLayoutId() {
		return R.layout.actionsexpensestotals;
	}

	@Override
	public String getWindowTitle() {
		return getResources().getString(R.string.wintitle_actionsexpenses);
	}

	@Override
	protected String getActivityTitle() {
		return getString(R.string.generic_totals);
	}

	@Override
	protected String getHeaderText(int position) {
		// Position 0 shows the window title and position 1 shows the month. Any other position
		// gets no header.
		if (position == 0) {
			return getWindowTitle();
		} else if (position == 1) {
			return getMonthTitle();
		}
		return null;
	}

	/**
	 * The title given by the expenses screen, or else the month of the calendar, or else the month
	 * and year given.
	 */
	private String getMonthTitle() {
		if (title != null && title.length() > 0) {
			return title;
		}
		// Calendar.set(year, month, 1) changes only those three fields, so the current time of day
		// stays. For example, currentMonth 0 gives the first day of currentYear's first month.
		Calendar month = Calendar.getInstance();
		if (currentCalendar != null) {
			// The time is copied, so the caller's calendar is read but never changed.
			month.setTime(currentCalendar.getTime());
		} else {
			month.set(currentYear, currentMonth, 1);
		}
		return LocalizedDate.getInstance().invariantMonthYearFormat(month.getTime());
	}

	@Override
	public void initActivity(Bundle savedInstanceState) {
		ListView list = (ListView) findViewById(R.id.actions_expenses_totals_list);
		adapter = new InformationListAdapter(this, list, items);
		list.setAdapter(adapter);

		// Must run before any menu item can be chosen, because showFilterDialog and the three
		// filter checks index the option and selection arrays it builds.
		loadInformation();

		// the currency codes come from the ticket cache or the server, so off the UI thread
		loadThread = new Thread(new Runnable() {
			public void run() {
				// The list the loader returns is what getCurrencyCode later searches.
				currencies = new QuatenusCurrenciesTicketLoader().load(ActionsExpensesTotals.this, pref, ActionsExpensesTotals.this);
				// Hands control back through finalLoadHandler, so the rows are built away from
				// this background thread.
				finalLoadHandler.post(finalLoadResults);
			}
		}, "loadCurrenciesThread");
		loadThread.start();
	}

	@Override
	public void updateResultsInUi() {
		showTotals();
	}

	/**
	 * One row per currency with the month's total, followed by a row per class of that currency
	 * (in the class colour, by class name), then a row with the devices.
	 */
	private void showTotals() {
		items.clear();
		// A TreeMap at both levels sorts the rows: currency 1 comes before currency 2, and within
		// a currency a class named Fuel comes before Tolls.
		Map<Integer, Map<String, Float>> byCurrency = new TreeMap<Integer, Map<String, Float>>();
		for (String key : totals.keySet()) {
			int currencyId = ExpensesUtils.getCurrencyIdFromKey(key);
			if (!byCurrency.containsKey(currencyId)) {
				byCurrency.put(currencyId, new TreeMap<String, Float>());
			}
			String classDescription = ExpensesUtils.getClassDescriptionFromKey(key);
			// A key with an empty class description is listed under the unknown-class label.
			byCurrency.get(currencyId).put(classDescription.isEmpty() ? getString(R.string.unknown_oper_class) : classDescription, totals.get(key));
		}
		for (Integer currencyId : byCurrency.keySet()) {
			String code = getCurrencyCode(currencyId);
			// A currency present in totals but missing from summary shows a total of 0.
			Float total = summary.get(currencyId);
			InformationListItem totalItem = new InformationListItem(
					String.format("<b>%s</b>", getString(R.string.generic_total)),
					String.format("<b>%s %s</b>", LocalizedNumber.getInstance().readerFormat(total == null ? 0f : total, 2), code),
					null);
			items.add(totalItem);
			for (Map.Entry<String, Float> classTotal : byCurrency.get(currencyId).entrySet()) {
				InformationListItem classItem = new InformationListItem(classTotal.getKey(),
						String.format("%s %s", LocalizedNumber.getInstance().readerFormat(classTotal.getValue(), 2), code),
						null);
				// The colour square is looked up by the shown label, so a label that matches no
				// class description, such as the unknown-class label, gets grey.
				classItem.setIcon(new ColorDrawable(getClassColor(classTotal.getKey())));
				items.add(classItem);
			}
		}
		// The device row appears only when there are devices. Devices without a code are skipped,
		// and the separator goes only between codes, so codes A, null and B give "A, B".
		if (devices != null && devices.size() > 0) {
			StringBuilder deviceCodes = new StringBuilder();
			for (QuatenusDevice device : devices) {
				if (device.getCode() == null) {
					continue;
				}
				if (deviceCodes.length() > 0) {
					deviceCodes.append(", ");
				}
				deviceCodes.append(device.getCode());
			}
			items.add(new InformationListItem(getString(R.string.generic_device), deviceCodes.toString(), null));
		}
		// Redraws the list only after every row has been rebuilt.
		adapter.notifyDataSetChanged();
	}

	private String getCurrencyCode(int currencyId) {
		int index = CurrencyHelper.findCurrencyItemById(currencyId, currencies);
		// An index of -1 means the currency is not in the loaded list, for example while that list
		// is still empty, and the amount then prints with an empty code.
		return index == -1 ? "" : currencies.get(index).getAlphaCode();
	}

	/**
	 * The colour of the class with that description (stored with or without '#'), grey when the
	 * class is unknown or its colour can't be read.
	 */
	private int getClassColor(String classDescription) {
		int index = OperationDocumentClassesHelper.findTypeItemByString(classDescription, classes);
		if (index != -1) {
			String color = classes.get(index).getOperationDocumentClassColor();
			try {
				// Adds the leading '#' that Color.parseColor needs, so "FF0000" becomes "#FF0000".
				// A value that can't be parsed throws IllegalArgumentException, and the method
				// returns grey.
				return Color.parseColor(color.startsWith("#") ? color : "#" + color);
			} catch (IllegalArgumentException e) {
				// falls through to grey
			}
		}
		return Color.GRAY;
	}

	/**
	 * Every class, type and state starts selected, so the totals first count every expense.
	 */
	private void loadInformation() {
		// A null class or type list gives an empty array, so that dialog lists nothing and every
		// non-empty value fails the filter.
		classesOptions = new CharSequence[classes == null ? 0 : classes.size()];
		classesSelections = new boolean[classesOptions.length];
		for (int i = 0; i < classesOptions.length; i++) {
			classesOptions[i] = classes.get(i).getOperationDocumentClassDescription();
		}
		typesOptions = new CharSequence[types == null ? 0 : types.size()];
		typesSelections = new boolean[typesOptions.length];
		for (int i = 0; i < typesOptions.length; i++) {
			typesOptions[i] = types.get(i).getOperationDocumentTypeDescription();
		}
		stateOptions = getResources().getStringArray(R.array.expenses_states);
		stateSelections = new boolean[stateOptions.length];
		stateDescriptions = new CharSequence[stateOptions.length];
		// A throwaway expense turns each state code into its readable text, so the dialog shows
		// descriptions while matching still uses the codes.
		MobileExpense expense = new MobileExpense();
		for (int i = 0; i < stateOptions.length; i++) {
			expense.setState(stateOptions[i]);
			stateDescriptions[i] = expense.getStateDescription(this);
		}
		Arrays.fill(classesSelections, true);
		Arrays.fill(typesSelections, true);
		Arrays.fill(stateSelections, true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, MENU_FILTER_CLASSES, Menu.NONE, R.string.generic_class_label);
		menu.add(Menu.NONE, MENU_FILTER_TYPES, Menu.NONE, R.string.actions_expense_type_title);
		menu.add(Menu.NONE, MENU_FILTER_STATES, Menu.NONE, R.string.generic_state);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case MENU_FILTER_CLASSES:
				showFilterDialog(R.string.generic_class_label, classesOptions, classesSelections);
				return true;
			case MENU_FILTER_TYPES:
				showFilterDialog(R.string.actions_expense_type_title, typesOptions, typesSelections);
				return true;
			case MENU_FILTER_STATES:
				showFilterDialog(R.string.generic_state, stateDescriptions, stateSelections);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * The selections change as they are ticked; closing the dialog recalculates the totals.
	 */
	private void showFilterDialog(int titleId, CharSequence[] options, final boolean[] selections) {
		// selections is this screen's own array and is ticked in place, so the choices persist
		// from one opening of the dialog to the next. The OK button only closes the dialog.
		new AlertDialog.Builder(this)
				.setTitle(titleId)
				.setMultiChoiceItems(options, selections, new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						selections[which] = isChecked;
					}
				})
				.setPositiveButton(R.string.generic_ok, null)
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						applyFilter();
					}
				})
				.show();
	}

	private void applyFilter() {
		if (expenseHelper == null) {
			return;
		}
		Map<String, Float> filtered = new HashMap<String, Float>();
		// Passes this screen as the filter, and the helper fills the fresh map.
		expenseHelper.getTotalsWithFilter(this, filtered);
		// These fields are static, so a later instance of the screen starts from the filtered
		// totals until the setters are called again.
		totals = filtered;
		// Copied into a new map, so later changes to the helper's summary map do not reach the
		// rows drawn here.
		summary = new HashMap<Integer, Float>(expenseHelper.getSummary());
		showTotals();
	}

	/**
	 * An empty class passes the filter; a class not offered in the filter does not.
	 */
	@Override
	public boolean isClassSelectedToShow(String value) {
		if (value == null || value.isEmpty()) {
			return true;
		}
		for (int i = 0; i < classesOptions.length; i++) {
			// Matching is by exact description text, so "Fuel" and "fuel" count as different
			// classes.
			if (value.equals(classesOptions[i])) {
				return classesSelections[i];
			}
		}
		return false;
	}

	@Override
	public boolean isTypeSelectedToShow(String value) {
		if (value == null || value.isEmpty()) {
			return true;
		}
		for (int i = 0; i < typesOptions.length; i++) {
			if (value.equals(typesOptions[i])) {
				return typesSelections[i];
			}
		}
		return false;
	}

	/**
	 * An expense without a state is an open one ("O").
	 */
	@Override
	public boolean isStateSelectedToShow(String value) {
		// null, "" and "O" are all looked up as "O". A code that is not in expenses_states fails
		// the filter.
		String state = value == null || value.isEmpty() ? "O" : value;
		for (int i = 0; i < stateOptions.length; i++) {
			if (state.equals(stateOptions[i])) {
				return stateSelections[i];
			}
		}
		return false;
	}

	@Override
	public boolean showWaitDialog() {
		return false;
	}

	@Override
	public String getEntityDescription() {
		return getString(R.string.generic_expenses);
	}
}
