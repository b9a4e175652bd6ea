/*
 * GET variant of the base loader: it sends the URL from the subclass through QuatenusWSUtils and
 * returns the raw response body. Subclasses still supply getUrl and getXMLParser.
 */
package com.dornevan.web.loaders;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.web.QuatenusWSUtils;

public abstract class QuatenusWSGetLoader<D> extends QuatenusWSLoader<D> {

	public QuatenusWSGetLoader(OnPageRead onPageRead) {
		super(onPageRead);
	}

	public QuatenusWSGetLoader() {}

	@Override
	protected String executeRequest(Context context, ApplicationPreferences preferences,
			String url, QuatenusWSUtils.onWebServiceResult wsResult, boolean useTokenToAvoidTokenExpired) {
        QuatenusWSUtils gsonWS = new QuatenusWSUtils();
        // The base load passes getUseTokenOnRetry() as the flag, so reading it again here gives
        // the same value.
        return gsonWS.executeQuatenusWebService(context, url, wsResult, getUseTokenOnRetry());
	}

}
