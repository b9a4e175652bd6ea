/*
 * Declares call, SMS and email actions, each with a can-check, a description getter and a perform
 * method that takes an Activity.
 */
package com.dornevan.dal;

import android.app.Activity;

public interface IActionPerformer 
{
	String getEmail();		
	
	boolean canPerformCall();
	String getDescriptionForCall();
	String getPhoneNumber();
	void performCall(Activity activity);
	
	boolean canPerformSMS();
	String getDescriptionForSMS();
	void performSMS(Activity activity);
	
	boolean canPerformEmail();		
	String getDescriptionForEMail();	
	void performEmail(Activity activity, String description);	
	
}
