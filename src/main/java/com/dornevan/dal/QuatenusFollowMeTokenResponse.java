/*
 * Adds two texts to the result response. Check isOk from the parent before using them, as both
 * stay null until set.
 */
package com.dornevan.dal;

/**
 * The answer of the server to a follow-me request: on top of the result and its details, the
 * token made for the follower and the url that shows the followed position.
 */
public class QuatenusFollowMeTokenResponse extends QuatenusResultResponse {

	private String token;
	private String url;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
