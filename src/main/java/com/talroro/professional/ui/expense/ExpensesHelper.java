/*
 * Loads one month of expense data and aggregates it into per-currency totals. Operational document
 * types and classes come from ticket loaders, sent expenses from QuatenusExpensesTicketLoader, and
 * unsent ones from a local SQLite database opened through ExpenseHelper. load and loadAll fill the
 * expenses list and the unsent cursor. loadTotals merges both sources into totalExpenses, loads
 * each distinct device, then calls calcTotals. The database opens lazily through
 * startDatabaseAccess on the first load call and is released by stopDatabaseAccess. The Context
 * given to the constructor must implement onWebServiceResult, because load, loadAll and loadTotals
 * cast it to that type.
 */
package com.talroro.professional.ui.expense;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dornevan.adapters.InformationListItem;
import com.dornevan.dal.QuatenusDevice;
import com.dornevan.mycarbase.ticket.loaders.QuatenusDeviceTicketLoader;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.web.QuatenusWSUtils.onWebServiceResult;
import com.dornevan.web.SimpleWSResult;
import com.talroro.professional.dal.MobileExpense;
import com.talroro.professional.dal.QuatenusOperationalDocumentClasses;
import com.talroro.professional.dal.QuatenusOperationalDocumentTypes;
import com.talroro.professional.sql.ExpenseHelper;
import com.talroro.professional.ticket.QuatenusExpensesTicketLoader;
import com.talroro.professional.ticket.QuatenusOperationalDocumentClassesTicketLoader;
import com.talroro.professional.ticket.QuatenusOperationalDocumentTypesTicketLoader;
import com.talroro.professional.utils.OperationDocumentClassesHelper;
import com.talroro.professional.utils.OperationDocumentTypesHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ExpensesHelper {

	private Context context;

	// Información a cargar
	private ArrayList<MobileExpense> expenses = new ArrayList<MobileExpense>();
	/**
	 * Sent expenses from the web loader plus the month's unsent local rows; loadTotals rebuilds
	 * this list and calcTotals reads it.
	 */
	private ArrayList<MobileExpense> totalExpenses = new ArrayList<MobileExpense>();
	private ArrayList<QuatenusOperationalDocumentTypes> types = new ArrayList<QuatenusOperationalDocumentTypes>();
	private ArrayList<QuatenusOperationalDocumentClasses> classes = new ArrayList<QuatenusOperationalDocumentClasses>();
	/**
	 * One QuatenusDevice per distinct device id in totalExpenses, cleared and refilled on each
	 * loadTotals call that is not skipped.
	 */
	private ArrayList<QuatenusDevice> devices = new ArrayList<QuatenusDevice>();
	private SQLiteDatabase db = null;
	/**
	 * Midnight on the first of the month last handled by loadTotals; a later call for the same
	 * month returns without reloading.
	 */
	private Date lastLoadedDate;

	/**
	 * Summed expense values keyed by currency id and class description, as built by
	 * ExpensesUtils.getMapKeyForExpense.
	 */
	private Map<String, Float> totals = new HashMap<String, Float>();
	/**
	 * Summed expense values per currency id over every class that passed the filter.
	 */
	private Map<Integer, Float> summary = new HashMap<Integer, Float>();

	private ExpenseHelper helper = null;

	/**
	 * Cursor over the month's unsent local rows, replaced by load with type 0 and by loadAll.
	 */
	private Cursor modelUnsent = null;
	private ArrayList<InformationListItem> modelSent = new ArrayList<InformationListItem>();

	public ExpensesHelper(Context parContext) {
		this.context = parContext;
	}

	/**
	 * Type 0 reads the month's unsent rows into modelUnsent, and type 1 loads sent expenses into
	 * expenses; any other value only refreshes types and classes. The calendar month is
	 * zero-based, so March passes 3 to getAllUnsent but 2 to the expenses loader.
	 */
	public void load(int type, Calendar calendar) {
		
		//Carga DB
		if(db==null) startDatabaseAccess();
		
		QuatenusOperationalDocumentClassesTicketLoader lCLoad = new QuatenusOperationalDocumentClassesTicketLoader(
				ApplicationPreferences.getInstance().getCompanyId());
		QuatenusOperationalDocumentTypesTicketLoader lTLoad = new QuatenusOperationalDocumentTypesTicketLoader(
				ApplicationPreferences.getInstance().getCompanyId());
		setTypes(lTLoad.load(context,
				ApplicationPreferences.getInstance(context),
				(onWebServiceResult) context));
		classes = lCLoad.load(context,
				ApplicationPreferences.getInstance(context),
				(onWebServiceResult) context);

		if (type == 0) {
			if (db != null) {
				// A handle that is held but closed is replaced with a readable one before
				// querying.
				if (!db.isOpen())
					this.db = helper.getReadableDatabase();
				// Cargo los unsent
				this.setModelUnsent(helper.getAllUnsent(db,
						calendar.get(Calendar.MONTH) + 1,
						calendar.get(Calendar.YEAR)));
			}
		} else if (type == 1) {
			final QuatenusExpensesTicketLoader lEloader = new QuatenusExpensesTicketLoader(
					ApplicationPreferences.getInstance(context).getUserId(),
					calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
			expenses = lEloader.load(context, ApplicationPreferences.getInstance(context), (onWebServiceResult) context);
		}
	}

	/**
	 * Runs both branches of load for the month and passes force on to the expenses loader.
	 */
	public void loadAll(Calendar calendar, boolean force) {
		//Carga DB
				if(db==null) startDatabaseAccess();
				
		QuatenusOperationalDocumentClassesTicketLoader lCLoad = new QuatenusOperationalDocumentClassesTicketLoader(
				ApplicationPreferences.getInstance().getCompanyId());
		QuatenusOperationalDocumentTypesTicketLoader lTLoad = new QuatenusOperationalDocumentTypesTicketLoader(
				ApplicationPreferences.getInstance().getCompanyId());

		setTypes(lTLoad.load(context,
				ApplicationPreferences.getInstance(context),
				(onWebServiceResult) context));
		classes = lCLoad.load(context,
				ApplicationPreferences.getInstance(context),
				(onWebServiceResult) context);

		if (db != null) {
			if (!db.isOpen())
				this.db = helper.getReadableDatabase();
			// Cargo los unsent
			this.setModelUnsent(helper.getAllUnsent(db,
					calendar.get(Calendar.MONTH) + 1,
					calendar.get(Calendar.YEAR)));
		}

		final QuatenusExpensesTicketLoader lEloader = new QuatenusExpensesTicketLoader(
				ApplicationPreferences.getInstance(context).getUserId(),
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),force);
		// Results of the expense load go to a new SimpleWSResult rather than to the context used
		// for types and classes.
		expenses = lEloader.load(context, ApplicationPreferences.getInstance(context), new SimpleWSResult());
	}

	/**
	 * Converts the date to a Calendar in the default time zone and delegates.
	 */
	public void deleteCache(Date date) {
		Calendar lC = Calendar.getInstance();
		lC.setTime(date);
		deleteCache(lC);
	}
	
	public void deleteCache(Calendar calendar) {
		
		// Built with the same user, year and zero-based month arguments as the non-forced loaders
		// in load and loadTotals.
		final QuatenusExpensesTicketLoader lEloader = new QuatenusExpensesTicketLoader(
				ApplicationPreferences.getInstance(context).getUserId(),
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
		
		lEloader.delete(context);
	}

	public void loadTotals(Calendar calendar, IActionsExpenseFilter filter, onWebServiceResult ws) {
		
		// Truncates to the first of the month at 00:00:00, so any day of a month maps to the same
		// value; milliseconds are left in place, but the check below compares only date fields.
		Date lCal = calendar.getTime();
		lCal.setDate(1);
		lCal.setHours(0);
		lCal.setMinutes(0);
		lCal.setSeconds(0);

		if (lastLoadedDate != null
				&& lCal.getYear() == lastLoadedDate.getYear()
				&& lCal.getMonth() == lastLoadedDate.getMonth()
				&& lCal.getDay() == lastLoadedDate.getDay())
			return;
		lastLoadedDate = lCal;
		
		//Carga DB
		if(db==null) startDatabaseAccess();
				
		int companyId = ApplicationPreferences.getInstance().getCompanyId();
		QuatenusOperationalDocumentClassesTicketLoader lCLoad = new QuatenusOperationalDocumentClassesTicketLoader(companyId);
		QuatenusOperationalDocumentTypesTicketLoader lTLoad = new QuatenusOperationalDocumentTypesTicketLoader(companyId);
		setTypes(lTLoad.load(context,
				ApplicationPreferences.getInstance(context),
				ws));
		classes = lCLoad.load(context,
				ApplicationPreferences.getInstance(context),
				ws);

		final QuatenusExpensesTicketLoader lEloader = new QuatenusExpensesTicketLoader(
				ApplicationPreferences.getInstance(context).getUserId(),
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
		// The sent expenses become the base list that unsent rows are appended to.
		totalExpenses = lEloader.load(context, ApplicationPreferences.getInstance(context), ws);

		if (db != null) {
			if (!db.isOpen())
				this.db = helper.getReadableDatabase();
			// Cargo los unsent
			Cursor cUnsents = helper.getAllUnsent(db,
					calendar.get(Calendar.MONTH) + 1,
					calendar.get(Calendar.YEAR));
			// Each unsent row is converted to a MobileExpense and appended; the cursor is closed
			// here because it never leaves this method.
			while (cUnsents.moveToNext()) {
				MobileExpense lMEx = helper.getExpense(cUnsents);
				totalExpenses.add(lMEx);
			}
			cUnsents.close();
		}
		// Loads each device id once: three expenses on devices 7, 7 and 9 trigger two device
		// loads, for 7 and 9.
		Set<Integer> foundDevices = new HashSet<Integer>();
		devices.clear();
		for(MobileExpense ME : totalExpenses)
		{
			if(!foundDevices.contains(ME.getDeviceId()))
			{
				foundDevices.add(ME.getDeviceId());
				
				
				QuatenusDevice lD = new QuatenusDevice();
				new QuatenusDeviceTicketLoader(ME.getDeviceId(), lD).load(context,
						ApplicationPreferences.getInstance(context),
						(onWebServiceResult) context);
				devices.add(lD);
			}
		}
		
		calcTotals(filter);
	}

	/**
	 * Rebuilds totals and summary from totalExpenses by assigning fresh maps, so maps returned
	 * earlier by getTotals or getSummary keep their old contents.
	 */
	protected void calcTotals(IActionsExpenseFilter filter) {
		totals = new HashMap<String, Float>();
		summary = new HashMap<Integer, Float>();
		for (MobileExpense ME : totalExpenses) {
			
			// Each lookup returns -1 when no class or type matches, and the description then
			// becomes the empty string, which is what the filter and the map key see.
			int tc = OperationDocumentClassesHelper.findTypeItemById(ME.getClassId(), classes);
			int tt = OperationDocumentTypesHelper.findTypeItemById(ME.getTypeId(), types);
			String tstate =  ME.getState();
			String tclass = tc==-1?"":classes.get(tc).getOperationDocumentClassDescription();
			String ttype = tt==-1?"":types.get(tt).getOperationDocumentTypeDescription();
			boolean keep = true;
			// A null filter keeps every expense; otherwise class, type and state must all be
			// selected.
			if(filter!=null)
			{
				keep &= filter.isClassSelectedToShow(tclass)&&
					filter.isTypeSelectedToShow(ttype)&&
					filter.isStateSelectedToShow(tstate);
			}
				
			if(keep)
			{
				// Example: values 10 and 5 in currency 1 with class Fuel, plus 2 in currency 1
				// with no class, give totals 1;Fuel=15 and 1;=2, and summary 1=17.
				Float lN = 0f;
				String lK = ExpensesUtils.getMapKeyForExpense(ME.getCurrencyId(), tclass);
				if (totals.containsKey(lK))
					lN = totals.get(lK);
				lN += ME.getExpenseValue();
				totals.put(lK, lN);
				lN = 0f;
	
				if (summary.containsKey(ME.getCurrencyId()))
					lN = summary.get(ME.getCurrencyId());
	
				lN += ME.getExpenseValue();
				summary.put(ME.getCurrencyId(), lN);
			}
		}		
	}

	/**
	 * Regroups a totals map by the currency id parsed from each key, giving the same sums
	 * calcTotals puts in summary; for 1;Fuel=15 and 1;Tolls=3 it returns 1=18.
	 */
	protected Map<Integer, Float> calcSummary(Map<String, Float> totals) {
		Map<Integer, Float> sum = new HashMap<Integer, Float>();

		Float lN = 0f;
		for (String keys : totals.keySet()) {
			lN = 0f;
			if (sum.containsKey(ExpensesUtils.getCurrencyIdFromKey(keys)))
				lN = sum.get(ExpensesUtils.getCurrencyIdFromKey(keys));
			lN += totals.get(keys);
			sum.put(ExpensesUtils.getCurrencyIdFromKey(keys), lN);
		}

		return sum;
	}

	// Seters y geters del helper
	public void setModelUnsent(Cursor modelUnsent) {
		this.modelUnsent = modelUnsent;
	}

	public Cursor getModelUnsent() {
		return modelUnsent;
	}

	public void setModelSent(ArrayList<InformationListItem> modelSent) {
		this.modelSent = modelSent;
	}

	public ArrayList<InformationListItem> getModelSent() {
		return modelSent;
	}

	public ArrayList<MobileExpense> getTotalExpenses() {
		return totalExpenses;
	}

	public void setTotalExpenses(ArrayList<MobileExpense> totalExpenses) {
		this.totalExpenses = totalExpenses;
	}

	public void setTotals(Map<String, Float> totals) {
		this.totals = totals;
	}

	public Map<String, Float> getTotals() {
		return totals;
	}

	public void setSummary(Map<Integer, Float> summary) {
		this.summary = summary;
	}

	public Map<Integer, Float> getSummary() {
		return summary;
	}

	public void setTypes(ArrayList<QuatenusOperationalDocumentTypes> types) {
		this.types = types;
	}

	public ArrayList<QuatenusOperationalDocumentTypes> getTypes() {
		return types;
	}

	public ArrayList<QuatenusOperationalDocumentClasses> getClasses() {
		return classes;
	}

	public void setClasses(
			ArrayList<QuatenusOperationalDocumentClasses> classes) {
		this.classes = classes;
	}

	public ExpenseHelper getHelper() {
		return helper;
	}

	public void setHelper(ExpenseHelper helper) {
		this.helper = helper;
	}

	public ArrayList<MobileExpense> getExpenses() {
		return expenses;
	}

	public void setExpenses(ArrayList<MobileExpense> expenses) {
		this.expenses = expenses;
	}
	
	/**
	 * Always creates a new ExpenseHelper, but opens a writable database only if none is held.
	 */
	public void startDatabaseAccess() {
		helper = new ExpenseHelper(context);
		if (db == null)
			db = helper.getWritableDatabase();
	}
	
	/**
	 * Closes the helper and the database and drops the handle, so the next load, loadAll or
	 * loadTotals reopens both through startDatabaseAccess.
	 */
	public void stopDatabaseAccess(){
		
		if(helper!=null) helper.close();
		
		if (db != null){
			if (db.isOpen())
				db.close();
			
			db = null;
		}
	}

	/**
	 * Recomputes totals with the given filter and copies them into help; entries already in help
	 * are overwritten on matching keys and otherwise kept.
	 */
	public void getTotalsWithFilter(IActionsExpenseFilter filter,Map<String, Float> help) {
		synchronized (totals) {
			//Recalculo
			calcTotals(filter);
			
			for(String ss : totals.keySet()) help.put(ss, totals.get(ss));
		}
	}

	public ArrayList<QuatenusDevice> getDevices() {
		return devices;
	}

	public void setDevices(ArrayList<QuatenusDevice> devices) {
		this.devices = devices;
	}
}
