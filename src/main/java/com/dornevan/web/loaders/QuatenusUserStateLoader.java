/*
 * Fetches the enabled user state configurations of one company, sorted on four columns, and parses
 * them into the inherited collection.
 */
package com.dornevan.web.loaders;

import android.content.Context;

import com.dornevan.dal.UserState;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.xml.GetUserStateXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.Locale;

public class QuatenusUserStateLoader extends QuatenusWSGetLoader<UserState> {
	
	private int companyId;
	
	public QuatenusUserStateLoader(int companyId){
		this.companyId = companyId;
	}
	
	protected String getUrl(Context context, ApplicationPreferences appPreferences) {
		
		
		// Sort columns and directions pair up by position: IsSuperState DESC, Code ASC,
		// ParentUserStateConfigurationId ASC and UserStateConfigurationId ASC. Spaces become %20,
		// and Locale.US keeps companyIds in ASCII digits.
		return String.format(Locale.US, "%s%s?filter=&companyIds=%d&cultureInfo=%s&timeZoneInfo=%s" + 
				"&sortColumnName=%s&sortDirection=%s&isEnabled=%s"
				, appPreferences.getUrl()
				, "/quatenus10/qdats/SrvUserStatesGet.svc/GetStatesConfigurations"
				, this.companyId
				, QuatenusSystem.getCultureInfo(), "UTC"
				, "IsSuperState Code ParentUserStateConfigurationId UserStateConfigurationId".replace(" ", "%20")
				, "DESC ASC ASC ASC".replace(" ", "%20")
				, "true"
				);
	}
	
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetUserStateXMLHandler(collection, new QuatenusEncryptedResult());
	}
}
