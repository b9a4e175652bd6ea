/*
 * Posts a SOAP request for the follow-me position named by a token and parses the reply into
 * GetFollowMePositionResult items. The token given to the constructor goes to
 * GetFollowMePositionSoapHelper, which builds the envelope. The endpoint, the SOAP action header
 * and the XML handler come from the overrides that the post-loader base class calls.
 */
package com.dornevan.mycarbase.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.dornevan.mycarbase.web.dal.GetFollowMePositionResult;
import com.dornevan.mycarbase.web.soap.GetFollowMePositionSoapHelper;
import com.dornevan.mycarbase.xml.GetFollowMePositionXMLHandler;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.web.loaders.QuatenusWSPostLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

public class GetFollowMePositionLoader extends QuatenusWSPostLoader<GetFollowMePositionResult> {
	
	/**
	 * Set once at construction and final, so every helper made by getSoap carries the same token.
	 */
	private final String mFollowMePostionToken;
	
	public GetFollowMePositionLoader(String positionToken) {
		mFollowMePostionToken = positionToken;
	}

	@Override
	protected QuatenusSoapHelper getSoap(ApplicationPreferences preferences) {
		return new GetFollowMePositionSoapHelper(preferences, mFollowMePostionToken);
	}

	@Override
	protected String getUrl(Context context, ApplicationPreferences preferences) {
		Uri uri = Uri.parse(preferences.getUrl() + "/quatenus10/qdats/SrvFollowMeGet.svc/soap");
		// buildUpon().build() with no changes gives back an equal Uri, so the string returned is
		// the parsed endpoint.
		uri = uri.buildUpon().build();
		return uri.toString();
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetFollowMePositionXMLHandler(collection, new QuatenusEncryptedResult());
	}

	@Override
	protected String getSoapAction() {
		// The double quotes are part of the returned value itself.
		return "\"urn:ISrvFollowMeGet/GetFollowMePosition\"";
	}

	@Override
	protected boolean getUseTokenOnRetry() {
		// Answers false to the base class's token-on-retry query for this loader.
		return false;
	}

}
