/*
 * Builds the heartbeat status URL for a server base and reads a response body through
 * QuatenusWSUtils. A null server becomes an empty string, so the URL is then just the path.
 */
package com.dornevan.web.loaders;

import com.dornevan.web.QuatenusWSUtils;

import okhttp3.Response;

public class QuatenusHeartbeatLoader {

	String server;
	
	public QuatenusHeartbeatLoader(String server){
		if(server != null) {
			this.server = server;
		} else {
			this.server = "";
		}
	}
	
	public String getServerUrl(){
		// Joins the base with the fixed path. An empty base gives a relative path starting with
		// /Quatenus10.
		return String.format("%s%s", server, "/Quatenus10/QDats/SrvHeartbeatGet.svc/GetStatus");
	}
	
	public String getBodyFromResponse(Response response){
		return QuatenusWSUtils.getResponseString(response);
	}
}
