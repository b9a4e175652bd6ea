/*
 * Fetches authentication tokens from a SOAP validation service over OkHttp and stores them in
 * ApplicationPreferences. The public read and readSecure methods check that a user name and
 * password are set, pick the SOAP envelope and action, and all funnel into readOkHttp. readOkHttp
 * checks connectivity, decides whether a request is needed, posts the envelope, parses the first
 * token from the XML reply and copies it into the caller's QuatenusToken. Failures are not thrown
 * to the caller; they are written onto that token as an error code and a localized message. The
 * secure path first refreshes the plain user token and then requests the secure one.
 */
package com.dornevan.web.readers;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.R;
import com.dornevan.dal.QuatenusToken;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.soap.helpers.QuatenusTokenSoapHelper;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.xml.GetQuatenusTokenXmlHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class QuatenusTokenReader
{
    /**
     * Gates every log and logError call; while it is false they write nothing.
     */
    private static final boolean	    DBG = false;

    private static final String		    LOG_TAG = "QuatenusTokenReader";

    /**
     * Resets the stored secure token to a new empty QuatenusToken, then reads into whatever
     * getUserSecureToken returns. The secure request's result or error therefore lands on the
     * token held in the secure slot. Both lookups go through ApplicationPreferences.getInstance
     * rather than the preferences argument.
     */
    public synchronized void  readSecure(Context context, ApplicationPreferences preferences, boolean forceReload)
    {
        ApplicationPreferences.getInstance(context).setUserSecureToken(new QuatenusToken());
        readSecure(context, preferences, ApplicationPreferences.getInstance(context).getUserSecureToken(), forceReload);
    }

    @SuppressWarnings("Convert2Diamond")
    public synchronized void readSecure(final Context context, final ApplicationPreferences preferences, @SuppressWarnings("TypeMayBeWeakened") final QuatenusToken userToken, final boolean forceReload)
    {
        // Without both credentials nothing is requested and userToken is left as it was.
        if ((!TextUtils.isEmpty(preferences.getUserName())) && !TextUtils.isEmpty(preferences.getPassword()))
        {
            log("readSecure: starting");

            // The plain token is refreshed first, into the object getUserToken returns. The secure
            // request below is sent whether or not this one succeeded.
            read(context, preferences, ApplicationPreferences.getInstance(context).getUserToken(), forceReload);

            String          xmlRequest = new QuatenusTokenSoapHelper(preferences).getSecureSoapEnvelope();
            String          soapAction = "\"urn:ISrvValidateUser/GetSecurePinCredentials\"";
            // The secure response is copied into userToken and then stored through setUserSecureToken.
            readOkHttp(context, preferences, xmlRequest, soapAction, userToken, forceReload);

            log("readSecure: finish");
        }
        else
        {
            logError("no username and pass");
        }
    }


    /**
     * Refreshes the stored plain user token. A valid stored token is updated in place. Otherwise a
     * new QuatenusToken is filled and then stored, so a failed request still replaces the invalid
     * token with one carrying the error code and message. These methods are synchronized on the
     * instance and call each other, which Java's reentrant monitors permit.
     */
    public synchronized void read(final Context context, final ApplicationPreferences preferences, final boolean forceReload)
    {
        // A null stored token or missing credentials ends the call with no request and no change
        // to preferences.
        if (preferences.getUserToken() != null && (!TextUtils.isEmpty(preferences.getUserName())) && !TextUtils.isEmpty(preferences.getPassword()))
        {
            if (ApplicationPreferences.getInstance(context).getUserToken().isValid())
            {
                read(context, preferences, ApplicationPreferences.getInstance(context).getUserToken(), forceReload);
            }
            else
            {
                QuatenusToken                   userToken = new QuatenusToken();
                read(context, preferences, userToken, forceReload);
                ApplicationPreferences.getInstance(context).setUserToken(context, userToken);
            }
        }
        else
        {
            logError("getUserToken() == null");
        }
    }


    /**
     * Requests the plain token with the mobile credentials envelope. The result lands in
     * userToken, or goes straight into preferences when userToken is null.
     */
    public synchronized void read(final Context context, final ApplicationPreferences preferences, final QuatenusToken userToken, final boolean forceReload)
    {
        if ((!TextUtils.isEmpty(preferences.getUserName())) && !TextUtils.isEmpty(preferences.getPassword()))
        {
            String          xmlRequest = new QuatenusTokenSoapHelper(preferences).getSoapEnvelope();

            String          soapAction = "\"urn:ISrvValidateUser/GetMobileEncryptedCredentials\"";

            readOkHttp(context, preferences, xmlRequest, soapAction, userToken, forceReload);
        }
        else
        {
            logError("no username and pass");
        }
    }


    /**
     * Performs the network exchange shared by every public method. The checks run in order: being
     * offline returns at once; an unreachable server (ping returns -1) marks the token and skips
     * the request; otherwise a request is made only when forced or when the stored best token is
     * unusable. The soapAction string later picks which preference slot receives the result.
     */
    private synchronized void readOkHttp(final Context context, final ApplicationPreferences preferences, final String xmlRequest, final String soapAction, final QuatenusToken userToken, final boolean forceReload)
    {
        // The start time feeds both timing logs; the offline branch returns before either of them.
        long 	startTime = System.currentTimeMillis();
        if (!NetworkUtils.isOnline(context))
        {
            log("NetworkUtils.isOnline(false)");
            if (userToken != null)
            {
                userToken.setErrorCode("failed");
                userToken.setErrorMessage(context.getString(R.string.exception_no_internet_connection));
            }
            return;
        }
        // Unlike the offline case this branch does not return, so the final timing log still runs.
        if (NetworkUtils.pingWithTimeout(preferences.getUrl(), 5000) == -1)
        {
            log("pingWithTimeout(" + preferences.getUrl() + ") return -1");
            if (userToken != null) {
                userToken.setErrorCode("failed");
                userToken.setErrorMessage(context.getString(R.string.tracker_status_no_connection));
            }
        }
        else
        {
            log("read: starting .::. userToken= " + (userToken != null ? userToken.getToken() : "null") + ", forceReload= " + forceReload);


            // Even with forceReload false, a request is forced when the best token or the
            // preferences' getToken() is null, when the best token's string is empty, or when it
            // is no longer valid. Example: with forceReload false and a valid, non-empty best
            // token, nothing is sent and userToken stays untouched.
            boolean                                 forceRequest = forceReload;
            if (ApplicationPreferences.getInstance(context).getBestToken() == null ||

                    ApplicationPreferences.getInstance(context).getToken() == null || (ApplicationPreferences.getInstance(context).getBestToken().getToken().equals("")) ||

                    (!ApplicationPreferences.getInstance(context).getBestToken().isValid()))
            {
                log("read: forceReload = true");
                forceRequest = true;
            }

            if (forceRequest)
            {
                log("read: forceReload: " + (userToken != null ? userToken.getToken() : "null"));
                try
                {
                    // The client comes from NetworkUtils for this base URL. The endpoint below is
                    // the base URL followed directly by the service path, so a base URL ending in
                    // a slash gives a double slash.
                    OkHttpClient        client = NetworkUtils.getOKHttpClient(context, preferences.getUrl());

                    MediaType           XML = MediaType.parse("text/xml; charset=utf-8");

                    //  Get QuatenusToken
                    String 	            endPoint  = String.format("%s%s", preferences.getUrl(), "/quatenus10/QDats/SrvValidateUser.svc/soap");

                    MultipartBody.Builder   multipartBodyBuilder = new MultipartBody.Builder();
                    multipartBodyBuilder.setType(MultipartBody.FORM);
                    RequestBody         requestBody = RequestBody.create(XML, xmlRequest);

                    Request.Builder     builder = new Request.Builder();

                    // The envelope is posted as a text/xml UTF-8 body, with the SOAPAction header
                    // naming the operation to run.
                    Request             request = builder.header("SOAPAction", soapAction)
                                .url(endPoint)
                                .post(requestBody)
                                .build();

                    log("start Executing on server: " + endPoint);
                    // This is a synchronous call: it blocks the calling thread until the server
                    // answers or the client's timeouts fire, so it belongs off Android's main
                    // thread.
                    Response            response = client.newCall(request).execute();
                    log("finish Executing: " + (System.currentTimeMillis() - startTime));
                    log("Response captured");
                    String              stringResponse = null;
                    @SuppressWarnings("Convert2Diamond") List<QuatenusToken> results = new ArrayList<QuatenusToken>();
                    stringResponse = QuatenusWSUtils.getResponseString(response);
                    log("Response string:" + stringResponse);
                    // A null response string, or a reply that yields no parsed token, leaves
                    // userToken and preferences unchanged, with no error set.
                    if (stringResponse != null)
                    {
                        results.clear();
                        GetQuatenusTokenXmlHandler 	getQuatenusTokenXmlHandler = new GetQuatenusTokenXmlHandler(results, new QuatenusEncryptedResult());
                        QuatenusWSUtils.parseXML(stringResponse, getQuatenusTokenXmlHandler);
                        IApplicationMetaProperties uiFactory = ServiceFactory.getInstance().getService(IApplicationMetaProperties.class, context);

                            // Only the first parsed token is used; any further ones are ignored.
                            if (results.size() > 0)
                            {
                                log("results.get(0):" + results.get(0).getToken() + "userId = " + results.get(0).getUserId());
                                if (userToken != null)
                                {
                                    // Copying into the caller's object, rather than replacing it,
                                    // lets callers that hold userToken (such as the fresh token in
                                    // read) see the result.
                                    userToken.copy(context, results.get(0));
                                    // Compared against the same literal that readSecure passes, so
                                    // that call goes to the secure slot. Any other action stores
                                    // into the plain user-token slot.
                                    if ("\"urn:ISrvValidateUser/GetSecurePinCredentials\"".equals(soapAction))
                                    {
                                        ApplicationPreferences.getInstance(context).setUserSecureToken(userToken);
                                    }
                                    else
                                    {
                                        ApplicationPreferences.getInstance(context).setUserToken(context, userToken);
                                    }
                                    if (DBG)
                                    {
                                        log("setUserToken(" + userToken.toString() + ")");
                                    }
                                }
                                else
                                {
                                    // With no target token, the parsed token itself is stored
                                    // through the preferences argument.
                                    preferences.setUserToken(context, results.get(0));
                                }
                            }

                    }
                }
                catch (UnknownHostException e)
                {
                    // UnknownHostException, SocketTimeoutException and SocketException are
                    // IOException subtypes, so they must be caught before IOException for their
                    // specific messages to apply. Every branch writes the same "failed" code and
                    // differs only in the message resource.
                    log("read: failed");
                    if (userToken != null)
                    {
                        userToken.setErrorCode("failed");
                        userToken.setErrorMessage(context.getString(R.string.exception_unknown_host_only));
                    }
                }
                catch (SocketTimeoutException e)
                {
                    log("read: failed");
                    if (userToken != null)
                    {
                        userToken.setErrorCode("failed");
                        userToken.setErrorMessage(context.getString(R.string.networkerror_timeout));
                    }
                }
                catch (SocketException e)
                {
                    log("read: failed");
                    if (userToken != null)
                    {
                        userToken.setErrorCode("failed");
                        userToken.setErrorMessage(context.getString(R.string.networkerror_generic));
                    }
                }
                catch (IOException e)
                {
                    log("read: failed");
                    if (userToken != null)
                    {
                        userToken.setErrorCode("failed");
                        userToken.setErrorMessage(context.getString(R.string.networkerror_generic));
                    }
                }
                catch (IllegalStateException e)
                {
                    log("read: failed");
                    if (userToken != null)
                    {
                        userToken.setErrorCode("failed");
                        userToken.setErrorMessage(context.getString(R.string.networkerror_unknown));
                    }
                }

                catch (Throwable e)
                {
                    // Anything else, Errors included, is swallowed here and reported only through
                    // the token, so nothing propagates to callers.
                    log("read: failed");
                    if (userToken != null)
                    {
                        userToken.setErrorCode("failed");
                        userToken.setErrorMessage(context.getString(R.string.exception_unknown_host));
                    }
                }
            }

            log("read: finish in: " + (System.currentTimeMillis() - startTime));
        }
    }



    /**
     * This is an instance method while log is static; both write only when DBG is set.
     */
    protected void logError(String message)
    {
        if (DBG) LogUtils.log(Log.ERROR, LOG_TAG, message);
    }

    protected static void log(String message)
    {
        if (DBG) LogUtils.log(Log.INFO, LOG_TAG, message);
    }
}
