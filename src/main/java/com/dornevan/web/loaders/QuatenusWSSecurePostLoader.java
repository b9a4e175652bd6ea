/*
 * SOAP variant of the secure loader. Each request is built from the subclass's getSoapAction and
 * getSoap(preferences) and posted to the URL from getUrl. The flag it passes to executeSoapRequest
 * is true, which is the only difference from QuatenusWSPostLoader's request.
 */
package com.dornevan.web.loaders;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.web.QuatenusWSUtils;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class QuatenusWSSecurePostLoader<D> extends QuatenusWSSecureLoader<D> {

	public QuatenusWSSecurePostLoader(OnPageRead onPageRead) {
		super(onPageRead);
	}

	public QuatenusWSSecurePostLoader() {}

	@Override
	protected String executeRequest(Context context, ApplicationPreferences preferences, String url
			, QuatenusWSUtils.onWebServiceResult wsResult) throws ParserConfigurationException, SAXException, IOException {
		// Uses the context field, which load assigns before any call to executeRequest.
		return (new QuatenusWSUtils()).executeSoapRequest(
				this.context, preferences, 
				url, 
				getSoapAction(), 
				getSoap(preferences), 
				true, wsResult);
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
