/*
 * Wraps the application preferences and, when turned into a string, yields the text of the best
 * stored token.
 */
package com.dornevan.web.json.fix;

import com.dornevan.dal.QuatenusToken;
import com.dornevan.preferences.ApplicationPreferences;

public class JsonQuatenusTokenWrapper {
    private final ApplicationPreferences mprefs;
    
    public JsonQuatenusTokenWrapper(ApplicationPreferences appPrefs) {
        this.mprefs = appPrefs;
    }
    
    public ApplicationPreferences getAppPrefs() {
        return mprefs;
    }    
    
    @Override
    public String toString() {
        // Returns an empty string when there is no token or no token text, so the result is never
        // null.
        QuatenusToken token = mprefs.getBestToken();
        if ( token != null && token.getToken() != null )
            return token.getToken();
        else
            return "";
    }
}
