/*
 * Plain GET variant of the secure loader. It sends the URL from the subclass through
 * QuatenusWSUtils' secure call and returns the response body, leaving decryption and retry to the
 * secure base load.
 */
package com.dornevan.web.loaders;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.web.QuatenusWSUtils;

public abstract class QuatenusWSSecureGetLoader<D> extends QuatenusWSSecureLoader<D> {

	public QuatenusWSSecureGetLoader(OnPageRead onPageRead) {
		super(onPageRead);
	}

	public QuatenusWSSecureGetLoader() {}

	@Override
	protected String executeRequest(Context context, ApplicationPreferences preferences,
			String url, QuatenusWSUtils.onWebServiceResult wsResult) {
		      QuatenusWSUtils gsonWS = new QuatenusWSUtils();
		      return gsonWS.executeSecureQuatenusWebService(context, url, wsResult);
	}

}
