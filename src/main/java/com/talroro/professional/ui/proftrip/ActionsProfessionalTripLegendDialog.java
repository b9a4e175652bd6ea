/*
 * Dialog that shows the legend layout under the trip title and closes when its OK button is
 * clicked.
 */
package com.talroro.professional.ui.proftrip;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.zenverio.R;

/**
 * Dialog to show a legend (icons explanation) for the Prof trip
 * 
 */
@Deprecated
public class ActionsProfessionalTripLegendDialog extends Dialog implements android.view.View.OnClickListener {
	
	private Button okButton;
	
	public ActionsProfessionalTripLegendDialog(Context context)
	{		
		super(context);
		this.setContentView(R.layout.actionsproftriplegenddialog);
		
		this.setTitle(R.string.actions_prof_trip_title);		
		
		okButton = (Button) this.findViewById(R.id.btn_legend_ok);
		okButton.setOnClickListener(this);	}
	
	@Override
	public void onClick(View v)
	{
		// Only the OK button uses this handler, so any click closes the dialog.
		this.dismiss();
	}
}
