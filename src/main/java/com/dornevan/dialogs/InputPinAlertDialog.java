/*
 * Asks for an access code in a masked text field and raises the soft keyboard when the dialog
 * appears. Both buttons dismiss the dialog, and Cancel also sets a flag. After dismissal a caller
 * reads the entry through getInputField and checks shouldCancel to tell which button closed it.
 */
package com.dornevan.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dornevan.R;

public class InputPinAlertDialog extends AlertDialog {
	private EditText inputField;
	private boolean cancel = false;

	public InputPinAlertDialog(final Context context) {
		super(context);
		setTitle(context.getResources().getString(R.string.access_code));
		// Not cancelable, so the back key and outside touches do not close it; only the two
		// buttons do, which keeps the cancel flag accurate.
		setCancelable(false);
		setInputField(new EditText(context));
		
		// The phone class brings up a dial-pad style keyboard, and the transformation method below
		// masks the typed characters.
		getInputField().setInputType(	InputType.TYPE_CLASS_PHONE|
										InputType.TYPE_TEXT_VARIATION_PASSWORD);
		getInputField().setTransformationMethod(PasswordTransformationMethod.getInstance());
		
		setView(getInputField());
		setOnShowListener(new OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Run on show because the field must be attached to a window before the keyboard
				// can be requested for it.
				imm.showSoftInput(getInputField(),
						InputMethodManager.SHOW_IMPLICIT);
			}
		});	
		setButton(	DialogInterface.BUTTON_POSITIVE, 
					context.getResources().getString(R.string.generic_ok),
					new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dismiss();
						}
					});
		setButton(	DialogInterface.BUTTON_NEGATIVE, 
					context.getResources().getString(R.string.generic_cancel),
					new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							cancel = true;
							dismiss();
						}
					});
	}

	public EditText getInputField() {
		return inputField;
	}

	public boolean shouldCancel() {
		return cancel;
	}

	private void setInputField(EditText inputField) {
		this.inputField = inputField;
	}
}
