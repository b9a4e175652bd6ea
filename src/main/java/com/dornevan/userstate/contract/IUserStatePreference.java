/*
 * Supplies the token, URL, credentials, refresh interval and user id that the module reads.
 */
package com.dornevan.userstate.contract;

public interface IUserStatePreference
{
    String getToken();

    String getUrl();

    String getUserName();

    String getPassword();

    int getRefreshInterval();

    int getUserId();
}
