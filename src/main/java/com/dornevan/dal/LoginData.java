/*
 * Carries what a login attempt needs: user name, password, server, application preferences, the
 * Intent to go to next, and an optional listener for the outcome. Every field starts null. The
 * five-argument constructor calls the six-argument one with a null listener, which first runs the
 * no-argument one, so each path ends with the same fields set. No value is checked or copied; each
 * setter simply replaces the reference it is given.
 */
package com.dornevan.dal;

import android.content.Intent;

import com.dornevan.preferences.ApplicationPreferences;

public class LoginData {

	/**
	 * The listener gets this same LoginData back along with the success flag and message, so it
	 * can read fields such as nextIntent without keeping its own reference.
	 */
	public interface OnLoginDataResult {
		void onLoginResult( LoginData loginData, boolean success, String errorMessage );
	}

	private String userName = null ;
	private String password = null ;
	private String server = null ;
	private ApplicationPreferences pref = null ;
	private Intent nextIntent = null ;

	private OnLoginDataResult onLoginDataResult = null ;

	public LoginData() {
		super() ;
	}

	public LoginData( String userName, String password, String server, ApplicationPreferences pref, Intent nextIntent ) {
		// No listener is set here, so setOnLoginDataResult has to be called before the attempt if
		// the outcome is needed.
		this( userName, password, server, pref, nextIntent, null ) ;
	}

	public LoginData( String userName, String password, String server, ApplicationPreferences pref, Intent nextIntent, OnLoginDataResult onLoginDataResult ) {
		// The no-argument constructor only calls super, so the assignments below decide every
		// field.
		this() ;

		this.userName = userName ;
		this.password = password ;
		this.server = server ;
		this.pref = pref ;
		this.nextIntent = nextIntent ;
		this.onLoginDataResult = onLoginDataResult ;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public ApplicationPreferences getPref() {
		return pref;
	}

	public void setPref(ApplicationPreferences pref) {
		this.pref = pref;
	}

	public Intent getNextIntent() {
		return nextIntent;
	}

	public void setNextIntent(Intent nextIntent) {
		this.nextIntent = nextIntent;
	}

	public void setOnLoginDataResult( OnLoginDataResult onLoginDataResult ) {
		this.onLoginDataResult = onLoginDataResult ;
	}
	/**
	 * Returns null unless a listener came through the six-argument constructor or the setter.
	 */
	public OnLoginDataResult getOnLoginDataResult() {
		return this.onLoginDataResult ;
	}
}
