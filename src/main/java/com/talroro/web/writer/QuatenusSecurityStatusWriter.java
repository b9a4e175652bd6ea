/*
 * Sends a lock or unlock command for the currently selected device to the web service and copies
 * the first parsed reply into a response object that the caller owns. Both methods build the
 * request URL from the configured base URL, the culture info, the current device id from
 * preferences and the URL-encoded PIN. They execute it through QuatenusWSUtils and parse the
 * returned XML with GetLockingResponseXMLHandler into a local list. The caller's
 * QuatenusLockingResponse is always cleared first. It is then filled from the first parsed entry,
 * or stays cleared when nothing parses or any exception is thrown.
 */
package com.talroro.web.writer;

import android.content.Context;

import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.Logger;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.talroro.dal.QuatenusLockingResponse;
import com.talroro.xml.GetLockingResponseXMLHandler;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

public class QuatenusSecurityStatusWriter {

	/**
	 * Sends a LockDevice request for the device id held in MyCarApplicationPreferences, not one
	 * passed in, and reports the outcome only through lockingResponse, since the method returns
	 * nothing.
	 */
	public void lock(Context context, final ApplicationPreferences applicationPreferences, final String userPassword, final QuatenusLockingResponse lockingResponse, QuatenusWSUtils.onWebServiceResult listener)
	{
		String wsresult = "";
		ArrayList<QuatenusLockingResponse> lockingResults = new ArrayList<QuatenusLockingResponse>();
		
		try
        {
			String URL_Base = "/Quatenus10/QDats/SrvCommunicationsSet.svc/LockDevice";   	
        	// Locale.US keeps %d formatting of the device id in plain ASCII digits whatever the
        	// phone's locale is. URL encoding keeps PIN characters from splitting the query
        	// string; for example, a PIN of "a&b" is sent as "a%26b".
        	String url = String.format(Locale.US, "%s%s?cultureInfo=%s&deviceId=%d&pin=%s", applicationPreferences.getUrl(), URL_Base, QuatenusSystem.getCultureInfo(), MyCarApplicationPreferences.getInstance(context).getCurrentDeviceId(), URLEncoder.encode(userPassword, "UTF-8"));

            QuatenusWSUtils ws = new QuatenusWSUtils();
            wsresult = ws.executeQuatenusWebService(context, url, listener);

            // Obtenemos la información devuelta en XML.
            lockingResults.clear();
            QuatenusWSUtils.parseXML(wsresult, new GetLockingResponseXMLHandler(lockingResults, new QuatenusEncryptedResult()));
            
            // Devolveremos la primera respuesta.
            lockingResponse.clear();
            // Only the first parsed response is used and any further ones are ignored, so an empty
            // reply leaves lockingResponse in its cleared state.
            if(lockingResults.size() != 0)
            	lockingResponse.copy(lockingResults.get(0));
        }
        catch (Exception e)
        {
        	// Failures are only logged at DEBUG level, so the caller can tell a failed call only
        	// by the cleared response.
        	Logger.Log("Quatenus", "QuatenusSecurityStatusWriter::lock",  e.toString(), null, Logger.LogType.DEBUG);
        	
        	lockingResponse.clear();
        }
	}	
	
	/**
	 * Same flow as lock, but it calls the UnlockDevice endpoint and logs under the unlock tag.
	 */
	public void unlock(Context context, final ApplicationPreferences applicationPreferences, final String userPassword, final QuatenusLockingResponse lockingResponse, QuatenusWSUtils.onWebServiceResult listener)
	{
		String wsresult = "";
		ArrayList<QuatenusLockingResponse> lockingResults = new ArrayList<QuatenusLockingResponse>();
		
		try
        {
			String URL_Base = "/Quatenus10/QDats/SrvCommunicationsSet.svc/UnlockDevice";   	
        	String url = String.format(Locale.US, "%s%s?cultureInfo=%s&deviceId=%d&pin=%s", applicationPreferences.getUrl(), URL_Base, QuatenusSystem.getCultureInfo(), MyCarApplicationPreferences.getInstance(context).getCurrentDeviceId(), URLEncoder.encode(userPassword, "UTF-8"));

            QuatenusWSUtils ws = new QuatenusWSUtils();
            wsresult = ws.executeQuatenusWebService(context, url, listener);

            // Obtenemos la información devuelta en XML.
            lockingResults.clear();
            QuatenusWSUtils.parseXML(wsresult, new GetLockingResponseXMLHandler(lockingResults, new QuatenusEncryptedResult()));
            
            // Devolveremos la primera respuesta.
            lockingResponse.clear();
            if(lockingResults.size() != 0)
            	lockingResponse.copy(lockingResults.get(0));
        }
        catch (Exception e)
        {
        	Logger.Log("Quatenus", "QuatenusSecurityStatusWriter::unlock",  e.toString(), null, Logger.LogType.DEBUG);
        	
        	lockingResponse.clear();
        }
	}	
}
