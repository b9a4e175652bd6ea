/*
 * Turns one alarm configuration into the SOAP body of a SetEventForMobileApplication call,
 * together with the app name, culture, time zone id and session token taken from preferences.
 * Common fields are written for every alarm, and the alarm type decides which perimeter-only or
 * activity-only fields are added, casting the alarm to the matching subclass. The event fields are
 * added in alphabetical order of their names, with type-specific ones slotted into that order.
 * Data-contract serializers read members in that order by default, so a new field must go in its
 * alphabetical place.
 */
package com.quarotor.soap.helpers;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.SoapBuilder;
import com.dornevan.soap.SoapComplexElement;
import com.dornevan.soap.SoapSimpleElement;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.system.QuatenusInfo;
import com.dornevan.system.QuatenusSystem;
import com.zenverio.R;
import com.quarotor.dal.QuatenusActivityAlarmConfiguration;
import com.quarotor.dal.QuatenusAlarmConfiguration;
import com.quarotor.dal.QuatenusPerimeterAlarmConfiguration;

public class AlarmSoapHelper extends QuatenusSoapHelper
{	
	private Context 						context;
	/**
	 * Its type decides which branches of getSoapEnvelope run, and it must be the subclass that
	 * type implies or the casts there throw.
	 */
	private QuatenusAlarmConfiguration 		alarm;

	public AlarmSoapHelper(Context context, ApplicationPreferences preferences, QuatenusAlarmConfiguration alarm) 
	{
		super(preferences);
		
		this.context 	= context;
		this.alarm 		= alarm;
	}

	@Override
	public String getSoapEnvelope()
	{
		SoapBuilder builder 					= new SoapBuilder();
		SoapComplexElement setEventForMobileApplication 		= new SoapComplexElement("SetEventForMobileApplication", "");
		SoapComplexElement eventDataObjectIn 	= new SoapComplexElement("eventDataObject", null);

		// Event fields use prefix "a" for the data-contract namespace; "i" is the XML Schema
		// instance prefix given to each element.
		eventDataObjectIn.addNamespace("http://schemas.datacontract.org/2004/07/Ixberex.Quatenus.QDats.DataContracts.Events", "a");
		eventDataObjectIn.addNamespace("http://www.w3.org/2001/XMLSchema-instance", "i");

		// Specific if Perimeter Alarm
		if (alarm.getAlarmType() == QuatenusAlarmConfiguration.AlarmType.PERIMETER)
			eventDataObjectIn.addSoapElement(new SoapSimpleElement("AlarmFireOnlyOnce", 	"a", String.valueOf(alarm.isStopFirstEvent()), "i"));
		else
			eventDataObjectIn.addSoapElement(new SoapSimpleElement("AlarmFireOnlyOnce", 	"a", String.valueOf(true), "i"));
		
		// Specific if Activity Alarm
		if (alarm.getAlarmType() == QuatenusAlarmConfiguration.AlarmType.ACTIVITY)		
			eventDataObjectIn.addSoapElement(new SoapSimpleElement("AlarmIsAutomatic", 	"a", String.valueOf(((QuatenusActivityAlarmConfiguration)alarm).isAlarmIsAutomatic()), "i"));
		
		// Other Fields
		eventDataObjectIn.addSoapElement(new SoapSimpleElement("AlarmType", 			"a", String.valueOf(alarm.getAlarmType().getId()), "i"));
		eventDataObjectIn.addSoapElement(new SoapSimpleElement("CompanyId", 			"a", String.valueOf(preferences.getCompanyId()), "i"));
		eventDataObjectIn.addSoapElement(new SoapSimpleElement("DeviceIds", 			"a", String.valueOf(alarm.getDeviceId()), "i"));
		
		// Specific if Perimeter Alarm
		if (alarm.getAlarmType() == QuatenusAlarmConfiguration.AlarmType.PERIMETER)
			eventDataObjectIn.addSoapElement(new SoapSimpleElement("DistanceTypeRadius", "a", String.valueOf(((QuatenusPerimeterAlarmConfiguration)alarm).getMeasureUnit().getId()), "i"));
		
		// Other Fields
		eventDataObjectIn.addSoapElement(new SoapSimpleElement("EmailAction", 		"a", String.valueOf(alarm.isSendByEmail()), "i"));
		// String.valueOf on a null String gives the text "null", so an empty recipient list must
		// come back as "" rather than null to avoid sending that word.
		eventDataObjectIn.addSoapElement(new SoapSimpleElement("ExtraEmailRecipients", 	"a", String.valueOf(alarm.getEmailListAsString()), "i"));
		eventDataObjectIn.addSoapElement(new SoapSimpleElement("ExtraQOSDRecipients", 	"a", "", "i"));
		
		
		eventDataObjectIn.addSoapElement(new SoapSimpleElement("ExtraSMSRecipients", 	"a", String.valueOf(alarm.getPhoneListAsString()), "i"));
		eventDataObjectIn.addSoapElement(new SoapSimpleElement("IsEnabled", 			"a", String.valueOf(alarm.isEnabled()), "i"));
		
		
		// Specific if Perimeter Alarm
		if (alarm.getAlarmType() == QuatenusAlarmConfiguration.AlarmType.PERIMETER)
		{
			// Latitude and longitude must be non-null for perimeter alarms. A decimal comma is
			// turned into a point, e.g. "38,72" becomes "38.72".
			eventDataObjectIn.addSoapElement(new SoapSimpleElement("Latitude", 				"a", String.valueOf(((QuatenusPerimeterAlarmConfiguration)alarm).getLatitude().replace(",", ".")), "i"));
			eventDataObjectIn.addSoapElement(new SoapSimpleElement("Longitude", 			"a", String.valueOf(((QuatenusPerimeterAlarmConfiguration)alarm).getLongitude().replace(",", ".")), "i"));
		}			
		
		eventDataObjectIn.addSoapElement(new SoapSimpleElement("QOSDAction", 			"a", String.valueOf(false), "i"));
		
		// Specific if Perimeter Alarm
		if (alarm.getAlarmType() == QuatenusAlarmConfiguration.AlarmType.PERIMETER)
			eventDataObjectIn.addSoapElement(new SoapSimpleElement("Radius", 				"a", String.valueOf((int)((QuatenusPerimeterAlarmConfiguration)alarm).getRadius()), "i"));
		
		// Other Fields
		eventDataObjectIn.addSoapElement(new SoapSimpleElement("SmsAction", 				"a", String.valueOf(alarm.isSendBySms()), "i"));
		
		setEventForMobileApplication.addSoapElement(eventDataObjectIn);
		
		setEventForMobileApplication.addSoapElement(new SoapSimpleElement("appName", 		"", QuatenusInfo.getFormatedApplicationName(context), null));
		setEventForMobileApplication.addSoapElement(new SoapSimpleElement("cultureInfo", 	"", QuatenusSystem.getCultureInfo(), null));
		// The timeZoneOffset element carries the time zone id from preferences, not a numeric
		// offset.
		setEventForMobileApplication.addSoapElement(new SoapSimpleElement("timeZoneOffset", 	"", preferences.getTimeZoneId(), null));
		// getToken() must return a token object here, or building the envelope throws.
		setEventForMobileApplication.addSoapElement(new SoapSimpleElement("token", 			"", preferences.getToken().getToken(), null));
				
		return builder.buildSoap(setEventForMobileApplication);
	}		
	
	/**
	 * Builds "label: versionName[versionCode]" with the label taken from the package_version
	 * string resource, e.g. versionName 1.2 and code 12 give "…: 1.2[12]". Returns null if the
	 * package manager cannot find this app's own package.
	 */
	private String getVersion()
	{
		PackageInfo packageInfo;
		try 
		{
			packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

			return String.format("%s: %s[%d]", context.getResources().getString(R.string.package_version), packageInfo.versionName, packageInfo.versionCode);
		}
		catch (PackageManager.NameNotFoundException e) 
		{
			return null; 
		}
	}
}
