/*
 * Builds OkHttp clients. One method makes a new client with a basic-auth interceptor for the given
 * credentials on each call. The other lazily creates a single plain client and shares it.
 */
package com.mineren.utils;

import com.dornevan.networking.BasicAuthInterceptor;
import com.dornevan.utils.NetworkUtils;

import okhttp3.OkHttpClient;

public class MyCameraNetworkUtils
{
    private static OkHttpClient noCertClient = null;

    /**
     * Not cached, so each call gets a separate client carrying its own credentials.
     */
    public static OkHttpClient getQuatenusNoCertHttpClient(String username, String password)
    {

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new BasicAuthInterceptor(username, password))
                .build();

        return client;
    }

    public static OkHttpClient getQuatenusNoCertHttpClient()
    {
        // The outer check skips locking once the client exists; the inner check, made while
        // holding the lock on NetworkUtils.class, lets only one thread build it.
        if (noCertClient == null)
        {
            synchronized(NetworkUtils.class)
            {
                if (noCertClient == null)
                {
                    noCertClient = new OkHttpClient.Builder().build();
                }
            }
        }

        return noCertClient;
    }
}
