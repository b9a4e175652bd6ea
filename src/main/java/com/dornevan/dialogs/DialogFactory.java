/*
 * Creates platform AlertDialog builders styled with the quatenus_dialog theme by wrapping the
 * given context in a ContextThemeWrapper.
 */
package com.dornevan.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ContextThemeWrapper;

import com.dornevan.R;

public class DialogFactory {

	public static AlertDialog.Builder buildDialogWithTheme(Context context) {
		Context themedContext = new ContextThemeWrapper(context, R.style.quatenus_dialog);
		return new AlertDialog.Builder(themedContext);
	}
}
