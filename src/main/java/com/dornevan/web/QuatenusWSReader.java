/*
 * Fetches server data for the app: server date, server date in epoch form, user preferences,
 * server settings and an images file path. Each loader builds a URL from the stored base URL and
 * calls the web service through QuatenusWSUtils with the caller's listener. It then parses the XML
 * reply with a matching handler into a list and copies the first parsed item into the caller's
 * value object. Results travel through that value rather than a return value, and on failure the
 * value is cleared. getUserPreferencesV2 instead sends a SOAP request, records error text on the
 * value, and renews the token once when the server reports a failed authentication.
 */
package com.dornevan.web;

import android.content.Context;
import android.util.Log;

import com.dornevan.R;
import com.dornevan.dal.QuatenusGtiImagesFilePath;
import com.dornevan.dal.QuatenusInvalidResponse;
import com.dornevan.dal.QuatenusServerSettings;
import com.dornevan.dal.QuatenusUserPreferences;
import com.dornevan.dal.ServerDate;
import com.dornevan.dal.ServerDateEpoch;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.helpers.QuatenusUserPreferencesSoapHelper;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.LogUtils;
import com.dornevan.xml.GetInvalidResponseXMLHandler;
import com.dornevan.xml.GetQuatenusGtiImagesFilePathXmlHandler;
import com.dornevan.xml.GetServerDatesEpochXMLHandler;
import com.dornevan.xml.GetServerDatesXMLHandler;
import com.dornevan.xml.GetServerSettingsXMLHandler;
import com.dornevan.xml.GetUserPreferencesXMLHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Locale;

public class QuatenusWSReader {
    private static final String LOG_TAG = "QuatenusWSReader";
	/**
	 * Compile-time false, so log prints nothing.
	 */
	private static final boolean DBG = false;
    
    protected static void log(String msg) {
		if(DBG == true) {
	        Log.d(LOG_TAG, msg);
		}
    }
	
    public static void loadServerDate(Context context, ApplicationPreferences applicationPreferences, ServerDate value, QuatenusWSUtils.onWebServiceResult listener) {
        log("loadServerDate: start");
        String url;
        String resultString = null;
        ArrayList<ServerDate> list = new ArrayList<ServerDate>();        
        try {            
			            
            url = String.format("%s%s?cultureInfo=%s", 
            								applicationPreferences.getUrl(), 
            								"/quatenus10/qdats/SrvUtilitiesGet.svc/GetDatabaseUtcDateTimeFixedFormat", 
            								QuatenusSystem.getCultureInfo());
			 					
            resultString = new QuatenusWSUtils().executeQuatenusWebService(context, url, listener);            
			
            list.clear();
            // The handler appends parsed items to list; only the first item is used.
            QuatenusWSUtils.parseXML(resultString, new GetServerDatesXMLHandler(list, new QuatenusEncryptedResult()));
			
            // Clearing before the copy means an empty reply leaves value empty rather than holding
            // an older result.
            value.clear();
            if(list.size() != 0) {
                value.copy(list.get(0));        
            }
                
        } catch(Throwable ex) {                      						        	        
            // Any Throwable, from the call or the parser, ends here and leaves value cleared.
            log("loadServerDate: " + ex.toString());  
			value.clear();
        } 
		log("loadServerDate: finish");            
    }  
            
    public static boolean loadServerDateEpoch(Context context, ApplicationPreferences applicationPreferences, ServerDateEpoch value, QuatenusWSUtils.onWebServiceResult listener) {
        log("loadServerDateEpoch: start");
		// Stays false unless at least one item was parsed, so callers can tell an empty reply from
		// a filled value.
		boolean success = false;
        String url;
        String resultString = null;
		
        ArrayList<ServerDateEpoch> list = new ArrayList<ServerDateEpoch>();        
        try {            
			           
            url = String.format("%s%s?cultureInfo=%s", 
            						applicationPreferences.getUrl(), 
            						"/quatenus10/qdats/SrvUtilitiesGet.svc/GetDatabaseUtcDateTimeEpochFormat", 
            						QuatenusSystem.getCultureInfo());
			 					
            resultString = new QuatenusWSUtils().executeQuatenusWebService(context, url, listener);            
			
            list.clear();
            QuatenusWSUtils.parseXML(resultString, new GetServerDatesEpochXMLHandler(list, new QuatenusEncryptedResult()));
			
            value.clear();
            if(list.size() != 0) {
                value.copy(list.get(0));        
				success = true;
            }
                
        } catch(Throwable ex) {                      						        	        
            log("loadServerDateEpoch: " + ex.toString());  
			value.clear();
        }              
		log("loadServerDateEpoch: finish");
		return success;
    }      
	
	public static void getUserPreferences(Context context, ApplicationPreferences applicationPreferences, QuatenusUserPreferences value,
										QuatenusWSUtils.onWebServiceResult listener) {
		// Convenience overload that passes true for allowTokenRenew.
		getUserPreferences(context, applicationPreferences, value, true, listener);
	}
	
    public static void getUserPreferences(Context context, ApplicationPreferences applicationPreferences, QuatenusUserPreferences value, 
											boolean allowTokenRenew, QuatenusWSUtils.onWebServiceResult listener) {
        log("getUserPreferences: start");  

        String url;		
        ArrayList<QuatenusUserPreferences> list = new ArrayList<QuatenusUserPreferences>();        
        try {            
            url = String.format("%s%s?", applicationPreferences.getUrl(), "/Quatenus10/QDats/SrvConfigurationsGet.svc/GetUserPreferences");
			
            // Cleared before the call as well as after it, so value is empty while the request
            // runs and after a failure.
            value.clear();
            String resultString = new QuatenusWSUtils().executeQuatenusWebService(context, url, listener);
			
            list.clear();
            QuatenusWSUtils.parseXML(resultString, new GetUserPreferencesXMLHandler(list, new QuatenusEncryptedResult()));
            
            value.clear();
            if(list.size() != 0) {
                value.copy(list.get(0));        
            }            
        } catch(Throwable ex) {                      						        	        
            log("getUserPreferences: " + ex.toString());
			value.clear();
        }              
		log("getUserPreferences: finish");            
    }
    
	public static void getUserPreferencesV2(Context context, ApplicationPreferences applicationPreferences, QuatenusUserPreferences value, 
											boolean allowTokenRenew, QuatenusWSUtils.onWebServiceResult listener) {
	    log("getUserPreferencesV2: start");  
		
		String responseString = null;
	    ArrayList<QuatenusUserPreferences> list = new ArrayList<QuatenusUserPreferences>();
		QuatenusUserPreferencesSoapHelper soapHelper = new QuatenusUserPreferencesSoapHelper(applicationPreferences);
		
		// Cleared outside the try, so every exit starts from an empty value; error paths then add
		// only an error description.
		value.clear();		
		try {
		   
			String url = String.format("%s%s", applicationPreferences.getUrl(), "/Quatenus10/QDats/SrvConfigurationsGet.svc/soap");

			// The quoted string names the operation on the SOAP endpoint, sent as the request's
			// action.
			responseString = new QuatenusWSUtils().executeSoapRequest(context,
																	applicationPreferences, 
																	url, 
																	"\"urn:ISrvConfigurationsGet/GetUserPreferences\"", 
																	soapHelper, 
																	false, 
																	listener);
			
			// A null response leaves value cleared with no error description.
			if(responseString != null) {

				list.clear();
				QuatenusWSUtils.parseXML(responseString, new GetUserPreferencesXMLHandler(list, new QuatenusEncryptedResult()));

				if(list.size() == 0) {

					// Nothing parsed, so the reply is checked for an authentication fault; any
					// other reply leaves value empty with no error text.
					if(isInvalidToken(responseString)) {

						if(allowTokenRenew == true) {

							// The retry goes through getUserPreferences with allowTokenRenew
							// false; if renewal fails, value stays empty with no error text.
							if(QuatenusWSUtils.renewToken(context, applicationPreferences)) {
								getUserPreferences(context, applicationPreferences, value, false, listener);
							}
						} else {

							list.clear();
							// When renewal is not allowed, the invalid token is reported as
							// invalid credentials.
							value.setErrorDescription(context.getString(R.string.exception_invalid_credentials));

							Log.d("QMX", String.format("Invalid Token: resultString=%s", responseString));      	  
							log("getUserPreferencesV2: " + String.format("Invalid Token: resultString=%s", responseString));
						}
					}
				} else {

					value.copy(list.get(0));
				}
			}
		
		} catch(UnknownHostException ex) {
			
			// An unresolved host gets its own message; this catch has to come before the Throwable
			// catch for Java to accept it.
			list.clear();
			value.setErrorDescription(context.getString(R.string.exception_unknown_host));
			
			log("getUserPreferencesV2: " + ex.toString()); 
			LogUtils.d(QuatenusWSReader.class.getSimpleName(), ex.toString());
			
		} catch(Throwable ex) {
			
			list.clear();
			// Every other failure, parse errors included, is reported as invalid credentials.
			value.setErrorDescription(context.getString(R.string.exception_invalid_credentials));
			
			log("getUserPreferencesV2: " + ex.toString()); 
			LogUtils.d(LOG_TAG, ex.toString());
        }              
		log("getUserPreferencesV2: finish");        
	}
	
	/**
	 * Returns true only when the reply parses into at least one fault whose lowercased code equals
	 * "a:failedauthentication"; any other fault, or a parse exception, gives false.
	 */
	private static boolean isInvalidToken(String responseString) {
		
		try {
			
			ArrayList<QuatenusInvalidResponse> errorResponseList = new ArrayList<QuatenusInvalidResponse>();

			errorResponseList.clear();
			QuatenusWSUtils.parseXML(responseString, new GetInvalidResponseXMLHandler(errorResponseList, new QuatenusEncryptedResult()));

			if(errorResponseList.size() > 0) {

				if(errorResponseList.get(0).getFaultCode().toLowerCase(Locale.US).equals("a:failedauthentication")) {

					return true;
				}
			}
		} catch(Exception ex) {
		
		}
		
		return false;
	}
	
    public static void loadServerSettings(Context context, ApplicationPreferences applicationPreferences, QuatenusServerSettings value, QuatenusWSUtils.onWebServiceResult listener) {
        String url;
        String resultString = null;
        ArrayList<QuatenusServerSettings> list = new ArrayList<QuatenusServerSettings>();        
        try {            
            url = String.format("%s%s?", applicationPreferences.getUrl(), "/quatenus10/qdats/SrvConfigurationsGet.svc/GetQuatenusServerSettings");
            // Unlike the other loaders, this call also passes the preferences to
            // executeQuatenusWebService.
            resultString = new QuatenusWSUtils().executeQuatenusWebService(context, url, applicationPreferences, listener);
            
            list.clear();
            QuatenusWSUtils.parseXML(resultString, new GetServerSettingsXMLHandler(list, new QuatenusEncryptedResult()));
            
            value.clear();
            if(list.size() != 0) {
                value.copy(list.get(0));        
            }
            
        } catch(Throwable ex) {                      						        
			// Logged at error level together with the exception, then value is cleared.
			Log.e("FleetTrack", String.format("%s WebServicesConsumer:loadServerSettings()", context.getString(R.string.msg_exception)), ex);
			
            value.clear();
        }             
    }
    
    public static void readQuatenusGtiImagesFilePath(Context context, ApplicationPreferences applicationPreferences, QuatenusGtiImagesFilePath value, QuatenusWSUtils.onWebServiceResult listener) {
        String url;
        String resultString = null;
        ArrayList<QuatenusGtiImagesFilePath> list = new ArrayList<QuatenusGtiImagesFilePath>();        
        try {            
            url = String.format("%s%s?", applicationPreferences.getUrl(), "/quatenus10/qdats/SrvConfigurationsGet.svc/GetQuatenusGtiImagesFilePathForMobileUser");
            resultString = new QuatenusWSUtils().executeQuatenusWebService(context, url, listener);
            
            list.clear();
            QuatenusWSUtils.parseXML(resultString, new GetQuatenusGtiImagesFilePathXmlHandler(list, new QuatenusEncryptedResult()));
            
            value.clear();
            if(list.size() != 0) {
                value.copy(list.get(0));        
            }
            
        } catch(Throwable ex) {                      						        
            // Failures are dropped without logging; the caller sees only an empty value.
            value.clear();
        }             
    }       
}
