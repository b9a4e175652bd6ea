/*
 * OkHttp interceptor that builds the Basic header value once, when it is constructed, and sets it
 * on every request before passing the request down the chain.
 */
package com.dornevan.networking;

import java.io.IOException;

import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds an HTTP basic authentication header with the given user name and password to every request.
 */
public class BasicAuthInterceptor implements Interceptor {

	private final String credentials;

	public BasicAuthInterceptor(String username, String password) {
		// Credentials.basic gives "Basic " followed by the base64 encoding of user:password,
		// computed only once.
		this.credentials = Credentials.basic(username, password);
	}

	@Override
	public Response intercept(Chain chain) throws IOException {
		// header replaces any Authorization header already on the request rather than adding a
		// second one.
		Request request = chain.request().newBuilder()
				.header("Authorization", credentials)
				.build();
		return chain.proceed(request);
	}
}
