/*
 * Builds a read-only dialog that shows one expense as ten rows, each a title view over a value
 * view, all filled in the constructor. The expense's type, class and currency ids are resolved to
 * descriptions by looking them up in lists: types and classes come from the caller, and currencies
 * are always loaded here. When a type or class id is missing from the caller's list, the list for
 * the expense's company is reloaded and searched again. Any lookup that still fails leaves its row
 * blank.
 */
package com.talroro.professional.ui.expense;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.widget.Button;
import android.widget.TextView;

import com.dornevan.mycarbase.dal.QuatenusCurrency;
import com.dornevan.mycarbase.ticket.loaders.QuatenusCurrenciesTicketLoader;
import com.dornevan.mycarbase.utils.CurrencyHelper;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.ColorUtils;
import com.dornevan.utils.LocalizedNumber;
import com.dornevan.utils.StringUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.talroro.professional.dal.MobileExpense;
import com.talroro.professional.dal.QuatenusOperationalDocumentClasses;
import com.talroro.professional.dal.QuatenusOperationalDocumentTypes;
import com.talroro.professional.ticket.QuatenusOperationalDocumentClassesTicketLoader;
import com.talroro.professional.ticket.QuatenusOperationalDocumentTypesTicketLoader;
import com.talroro.professional.utils.OperationDocumentClassesHelper;
import com.talroro.professional.utils.OperationDocumentTypesHelper;
import com.zenverio.R;

import java.util.ArrayList;

/**
 * Everything is filled in during construction and the expense is not kept, so showing changed data
 * needs a new instance.
 */
public class ActionsExpenseDetailsDialog extends Dialog {

	/**
	 * Value views of the rows, paired by number with titleN below; line10 holds the result text.
	 */
	private TextView 										line1;
	private TextView 										line2;
	private TextView 										line3;
	private TextView 										line4;
	private TextView 										line5;
	private TextView 										line6;
	private TextView 										line7;
	private TextView 										line8;
	private TextView 										line9;
	private TextView 										line10;
	
	private TextView 										title1;
	private TextView 										title2;
	private TextView 										title3;
	private TextView 										title4;
	private TextView 										title5;
	private TextView 										title6;
	private TextView 										title7;
	private TextView 										title8;
	private TextView 										title9;
	private TextView 										title10;
	
	
	/**
	 * Bound only to be hidden, so the dialog has no confirm button.
	 */
	private Button											okButton;
	
	/**
	 * Starts as an empty list so the field is never null, then is replaced by the loader's result
	 * in the constructor.
	 */
	private ArrayList<QuatenusCurrency>						currencies = new ArrayList<QuatenusCurrency>();


	public ActionsExpenseDetailsDialog(Activity c, ApplicationPreferences appPrefs, MobileExpense expense, ArrayList<QuatenusOperationalDocumentTypes> types, ArrayList<QuatenusOperationalDocumentClasses> classes) {
		super(c);
		
		// With the OK button hidden, touching outside (or the default back-key cancel) is how the
		// dialog is closed.
		setCanceledOnTouchOutside(true);
		
		// The Activity is handed to the loader as its onWebServiceResult listener only when it
		// implements that interface; otherwise null is passed.
		if (c instanceof QuatenusWSUtils.onWebServiceResult) {
			
			QuatenusCurrenciesTicketLoader tLoader = new QuatenusCurrenciesTicketLoader();
			currencies = tLoader.load(getContext(), appPrefs, (QuatenusWSUtils.onWebServiceResult)c);
			
		} else {
			
			QuatenusCurrenciesTicketLoader tLoader = new QuatenusCurrenciesTicketLoader();
			currencies = tLoader.load(getContext(), appPrefs, null);
		}
		
		// Must run before the findViewById calls below, which look up views inside this layout.
		setContentView(R.layout.actionsexpensesdetailsdialog);
		setTitle(R.string.actions_expenses_dialog_title);
		
		line1 = (TextView) findViewById(R.id.actions_exp_dlg_line1);
		line2 = (TextView) findViewById(R.id.actions_exp_dlg_line2);
		line3 = (TextView) findViewById(R.id.actions_exp_dlg_line3);
		line4 = (TextView) findViewById(R.id.actions_exp_dlg_line4);
		line5 = (TextView) findViewById(R.id.actions_exp_dlg_line5);
		line6 = (TextView) findViewById(R.id.actions_exp_dlg_line6);
		line7 = (TextView) findViewById(R.id.actions_exp_dlg_line7);
		line8 = (TextView) findViewById(R.id.actions_exp_dlg_line8);
		line9 = (TextView) findViewById(R.id.actions_exp_dlg_line9);
		line10 = (TextView) findViewById(R.id.actions_exp_dlg_line10);
		
		title1 = (TextView) findViewById(R.id.actions_exp_dlg_line1title);
		title2 = (TextView) findViewById(R.id.actions_exp_dlg_line2title);
		title3 = (TextView) findViewById(R.id.actions_exp_dlg_line3title);
		title4 = (TextView) findViewById(R.id.actions_exp_dlg_line4title);
		title5 = (TextView) findViewById(R.id.actions_exp_dlg_line5title);
		title6 = (TextView) findViewById(R.id.actions_exp_dlg_line6title);
		title7 = (TextView) findViewById(R.id.actions_exp_dlg_line7title);
		title8 = (TextView) findViewById(R.id.actions_exp_dlg_line8title);
		title9 = (TextView) findViewById(R.id.actions_exp_dlg_line9title);
		title10 = (TextView) findViewById(R.id.actions_exp_dlg_line10title);
		
		// Title and value colours come from the Activity so they match its dialog styling.
		title1.setTextColor(ColorUtils.getTitleColorForDialog(c));
		title2.setTextColor(ColorUtils.getTitleColorForDialog(c));
		title3.setTextColor(ColorUtils.getTitleColorForDialog(c));
		title4.setTextColor(ColorUtils.getTitleColorForDialog(c));
		title5.setTextColor(ColorUtils.getTitleColorForDialog(c));
		title6.setTextColor(ColorUtils.getTitleColorForDialog(c));
		title7.setTextColor(ColorUtils.getTitleColorForDialog(c));
		title8.setTextColor(ColorUtils.getTitleColorForDialog(c));
		title9.setTextColor(ColorUtils.getTitleColorForDialog(c));
		title10.setTextColor(ColorUtils.getTitleColorForDialog(c));
		
		line1.setTextColor(ColorUtils.getTextColorForDialog(c));
		line2.setTextColor(ColorUtils.getTextColorForDialog(c));
		line3.setTextColor(ColorUtils.getTextColorForDialog(c));
		line4.setTextColor(ColorUtils.getTextColorForDialog(c));
		line5.setTextColor(ColorUtils.getTextColorForDialog(c));
		line6.setTextColor(ColorUtils.getTextColorForDialog(c));
		line7.setTextColor(ColorUtils.getTextColorForDialog(c));
		line8.setTextColor(ColorUtils.getTextColorForDialog(c));
		line9.setTextColor(ColorUtils.getTextColorForDialog(c));
		line10.setTextColor(ColorUtils.getTextColorForDialog(c));
		
		// Find index mappers
		int typeIndex 	 =  OperationDocumentTypesHelper.findTypeItemById(expense.getTypeId(), types);
		// Both helpers return -1 when the id is not in the list; that value triggers the reload
		// below and blanks the row if it persists.
		int classIndex 	 =  OperationDocumentClassesHelper.findTypeItemById(expense.getClassId(), classes);
		
		// The reload reassigns only the local parameter, so the caller's list is left as it was.
		// Unlike the currency load, the listener test here uses the dialog's own context rather
		// than c.
		if (typeIndex == -1){
			
				// If types are not in the fragment list (i.e. expense list) we reload all operation types preloaded form previous load
				QuatenusOperationalDocumentTypesTicketLoader t = new QuatenusOperationalDocumentTypesTicketLoader(expense.getCompanyId());
				
				if (getContext() instanceof QuatenusWSUtils.onWebServiceResult) {
					
					types = t.load(c, appPrefs, (QuatenusWSUtils.onWebServiceResult)getContext());
					
				} else { types = t.load(c,appPrefs,null); }
				
				// If the reloaded list also lacks the id, typeIndex stays -1 and row 3 is shown
				// empty.
				typeIndex = OperationDocumentTypesHelper.findTypeItemById(expense.getTypeId(), types);
				
		} 
		
		if (classIndex == -1){
			
			// If classes are not in the fragment list (i.e. expense list) we reload all operation classes preloaded form previous load
			QuatenusOperationalDocumentClassesTicketLoader cTicket = new QuatenusOperationalDocumentClassesTicketLoader(expense.getCompanyId());
			
			if (getContext() instanceof QuatenusWSUtils.onWebServiceResult) {
				
				classes = cTicket.load(c, appPrefs, (QuatenusWSUtils.onWebServiceResult)getContext());
				
			} else { classes = cTicket.load(c,appPrefs,null); }
			
			// Same fallback for classes: still -1 means row 4 is empty.
			classIndex = OperationDocumentClassesHelper.findTypeItemById(expense.getClassId(), classes);
			
		} 
		
		// Currency is looked up only in the list loaded above; -1 leaves row 7 empty.
		int currencyIndex 	= CurrencyHelper.findCurrencyItemById(expense.getCurrencyId(), currencies);
		
		// A null date skips the row, so line1 keeps whatever text the layout gives it.
		if (expense.getExpenseDateString() != null) {
			
			line1.setText(Html.fromHtml(StringUtils.cleanQuatenusXMLDate(expense.getExpenseDateString())));
				
		}
		
		// Formatted with the default locale; %d needs an integral value.
		line2.setText(String.format("%d", expense.getOperationalDocNumber()));
		
		// Html.fromHtml parses the description, so tags and entities in it are rendered, not shown
		// literally.
		line3.setText(Html.fromHtml(typeIndex==-1 ? "" : types.get(typeIndex).getOperationDocumentTypeDescription()));
		
		line4.setText(Html.fromHtml(classIndex==-1 ?  "" : classes.get(classIndex).getOperationDocumentClassDescription()));
		
		if (expense.getNumDoc() != null) {
			
			// Document number passes through Html.fromHtml, so markup characters in it are
			// interpreted.
			line5.setText(Html.fromHtml(expense.getNumDoc()));
			
		}
		
		// The value is first turned into a localized display string by the shared LocalizedNumber
		// instance, then parsed as HTML.
		line6.setText(Html.fromHtml(LocalizedNumber.getInstance().readerFormat(expense.getExpenseValue())));
		
		line7.setText(Html.fromHtml(currencyIndex==-1 ? "" : currencies.get(currencyIndex).getDescription()));
		
		// Entity description is built with the Activity as context and is not null-checked here.
		line8.setText(Html.fromHtml(expense.getEntityDescription(c)));
		
		if (expense.getNotes() != null) {
			
			// Notes are rendered as HTML; a null note leaves the row untouched.
			line9.setText(Html.fromHtml(expense.getNotes()));
				
		}
		
		if (expense.getResultText() != null) {
			
			// Result text is set as plain text, unlike the other rows, so any markup in it shows
			// literally.
			line10.setText(expense.getResultText());
				
		}
		
		
		// TITLES
		
		title1.setText(getContext().getResources().getString(R.string.actions_expense_date_title));
		title2.setText(getContext().getResources().getString(R.string.actions_expense_number_title));
		title3.setText(getContext().getResources().getString(R.string.actions_expense_type_title));
		title4.setText(getContext().getResources().getString(R.string.generic_class_label));
		title5.setText(getContext().getResources().getString(R.string.actions_expense_num_doc_title));
		title6.setText(getContext().getResources().getString(R.string.actions_expense_value_title));
		title7.setText(getContext().getResources().getString(R.string.actions_expense_currency_title));
		title8.setText(getContext().getResources().getString(R.string.actions_expense_entity_title));
		title9.setText(getContext().getResources().getString(R.string.actions_expense_notes_title));
		// Title 10 is set only for a non-empty result, so an empty result string gives an empty
		// line10 with no heading.
		if (expense.getResultText() != null && expense.getResultText().length() > 0) {
		title10.setText(getContext().getResources().getString(R.string.actions_expense_result_title));
		}
		
		okButton = (Button) findViewById(R.id.btn_actions_exp_dlg_ok);
		// GONE removes the button from the layout, not just from view, so it takes no space.
		okButton.setVisibility(Button.GONE);
 
	}

}
