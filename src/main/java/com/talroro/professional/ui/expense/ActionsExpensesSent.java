/*
 * Pager tab fragment that shows a fixed layout for sent expenses, with static helpers giving the
 * tab's label and icon so a pager can build the tab without an instance.
 */
package com.talroro.professional.ui.expense;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.zenverio.R;

public class ActionsExpensesSent extends Fragment{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// With no parent container there is nothing to attach to, so no view is created.
		if( container == null ) { return null; }  
		   
	    // attachToRoot is false because the fragment manager adds the returned view itself.
	    LinearLayout fragmentLayout = (LinearLayout) inflater.inflate(R.layout.actionsexpensessent, container, false); 
	    
		return fragmentLayout;
		
	}
	
	// Label a returnar no tabs do pager
	public static String getLabel(Context c) {
		return c.getResources().getString(R.string.actions_expenses_sent);
	}
	
	/**
	 * Icon for this fragment's tab in the pager, read from app resources.
	 */
	public static Drawable getTabDrawable(Context c) {
		return c.getResources().getDrawable(R.drawable.ic_tab_ok);
	}
}
