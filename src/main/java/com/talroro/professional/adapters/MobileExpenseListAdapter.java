/*
 * Shows one list row per expense read from a database cursor, turning the expense's type and class
 * ids into readable descriptions. newView inflates a row and stores an InformationListHolder as
 * its tag, and bindView later fetches that holder, asks ExpenseHelper for the expense at the
 * cursor, and fills the holder. The type and class lists are shared across all rows. When a row
 * needs an id that is missing from one of them, that list is reloaded and kept, so later rows
 * search the refreshed list.
 */
package com.talroro.professional.adapters;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.dornevan.adapters.InformationListHolder;
import com.dornevan.adapters.InformationListItem;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.LocalizedDate;
import com.dornevan.web.QuatenusWSUtils;
import com.talroro.professional.dal.MobileExpense;
import com.talroro.professional.dal.QuatenusOperationalDocumentClasses;
import com.talroro.professional.dal.QuatenusOperationalDocumentTypes;
import com.talroro.professional.sql.ExpenseHelper;
import com.talroro.professional.ticket.QuatenusOperationalDocumentClassesTicketLoader;
import com.talroro.professional.ticket.QuatenusOperationalDocumentTypesTicketLoader;
import com.talroro.professional.utils.OperationDocumentClassesHelper;
import com.talroro.professional.utils.OperationDocumentTypesHelper;
import com.zenverio.R;

import java.util.ArrayList;

public class MobileExpenseListAdapter extends CursorAdapter{

	
	private ExpenseHelper helper = null;
	private ApplicationPreferences pref = null;
	/**
	 * Lookup lists for the descriptions; bindView may swap either one for a freshly loaded list,
	 * and every later bind then searches the new one.
	 */
	private ArrayList<QuatenusOperationalDocumentTypes> types = null;
	private ArrayList<QuatenusOperationalDocumentClasses> classes = null;
	
	public MobileExpenseListAdapter(Context context, ApplicationPreferences pref, ExpenseHelper helper, Cursor c, ArrayList<QuatenusOperationalDocumentTypes>  types, ArrayList<QuatenusOperationalDocumentClasses> classes) {
		super(context, c);
		this.pref = pref;
		this.helper = helper;
		this.types= types;
		this.classes = classes;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		InformationListHolder holder = (InformationListHolder) view.getTag();
		// When the helper yields no expense the holder is not repopulated, so a recycled row keeps
		// whatever text it showed before.
		MobileExpense expense = helper.getExpense(cursor);
		if (expense != null) {
			String type = new String(); // Em branco
			String theclass = new String(); // Em branco
			// Indexes into the cached lists; the code treats -1 as "id not present".
			int position1 = OperationDocumentTypesHelper.findTypeItemById(expense.getTypeId(), types);
			int position2 = OperationDocumentClassesHelper.findTypeItemById(expense.getClassId(), classes); 
			QuatenusWSUtils.onWebServiceResult listener = null;
			// The context is handed to the loaders as their web-service result listener only when
			// it implements that interface; otherwise they get null.
			if (context instanceof QuatenusWSUtils.onWebServiceResult) {
				listener = (QuatenusWSUtils.onWebServiceResult) context;
			}
			// A miss reloads the whole list for the preference's company id and retries the lookup
			// once; if the id is still absent the description stays empty.
			if (position1 == -1) {
				types = new QuatenusOperationalDocumentTypesTicketLoader(pref.getCompanyId()).load(context, pref, listener);
				position1 = OperationDocumentTypesHelper.findTypeItemById(expense.getTypeId(), types);
			}
			if (position2 == -1) {
				classes = new QuatenusOperationalDocumentClassesTicketLoader(pref.getCompanyId()).load(context, pref, listener);
				position2 = OperationDocumentClassesHelper.findTypeItemById(expense.getClassId(), classes);
			}
			if (position1 != -1) {
				type = types.get(position1).getOperationDocumentTypeDescription();
			}
			if (position2 != -1) {
				theclass = classes.get(position2).getOperationDocumentClassDescription();
			}

			
			// Title is "date: type/class", e.g. a formatted date followed by ": Fuel/Travel", or
			// ": /" when neither id resolved; subtitle is the state label and description, a tab,
			// then the value label and the raw value; the expense id becomes the item id.
			InformationListItem item = new InformationListItem(String.format("%s: %s/%s", 
							LocalizedDate.getInstance().readerFormat(expense.getExpenseDate()),
							type, theclass),
							String.format("%s: %s \t %s %s",
									context.getResources().getString(R.string.generic_state), expense.getStateDescription(context),
									context.getResources().getString(R.string.actions_expense_value_title), 
									String.valueOf(expense.getExpenseValue())),
									null,
									null, 
									expense.getExpenseId());
			holder.populateFrom(item);
		} 
	}

	@Override
	public View newView(Context context, Cursor c, ViewGroup parent) {
		// The cast requires the adapter's context to be an Activity; the holder is stored as the
		// tag so bindView can fetch it without new lookups.
		LayoutInflater inflater = ((Activity)context).getLayoutInflater();
		View row = inflater.inflate(R.layout.informationviewrow, parent, false);
		InformationListHolder holder = new InformationListHolder(row);
		row.setTag(holder);
		return(row);
	}

}
