/*
 * SOAP variant of the base loader. Each request is built from the subclass's getSoapAction and
 * getSoap(preferences) and posted to the URL from getUrl. The flag it passes to executeSoapRequest
 * is false, which is the only difference from QuatenusWSSecurePostLoader's request.
 */
package com.dornevan.web.loaders;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.web.QuatenusWSUtils;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class QuatenusWSPostLoader<D> extends QuatenusWSLoader<D> {

	public QuatenusWSPostLoader(OnPageRead onPageRead) {
		super(onPageRead);
	}

	public QuatenusWSPostLoader() {}

	@Override
	protected String executeRequest(Context context, ApplicationPreferences preferences, String url
			, QuatenusWSUtils.onWebServiceResult wsResult, boolean useTokenToAvoidTokenExpired) throws ParserConfigurationException, SAXException, IOException {
		// Uses the context field rather than the parameter; load assigns that field before any
		// request is run.
		return (new QuatenusWSUtils()).executeSoapRequest(
				this.context, preferences, 
				url, 
				getSoapAction(), 
				getSoap(preferences), 
				false, wsResult);
	}

	/**
	 * Returns web service soap action.
	 * @return
	 */
	protected abstract String getSoapAction();

	/**
	 * Returns soap helper for request.
	 * @return
	 */
	protected abstract QuatenusSoapHelper getSoap(ApplicationPreferences preferences);

}
