/*
 * Shows the message_alert_dialog layout as the whole content of a plain dialog; it sets no title
 * and no buttons itself.
 */
package com.dornevan.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dornevan.R;

public class MessageAlertDialog extends Dialog {
	
	public MessageAlertDialog(final Context context) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		View dialogView = inflater.inflate(R.layout.message_alert_dialog, null);
		
		setContentView(dialogView);
	}

}
