/*
 * Provides shared machinery for XML web services built with Retrofit and the Simple XML converter.
 * A subclass passes its endpoint interface to the constructor and reaches the generated proxy
 * through endPoints(). Executor wraps one call: it can first make sure a usable token exists
 * through renewToken, then executes the call. When a token-backed call returns no body, it
 * re-sends the raw request to see whether access was denied, forces a renewal and retries.
 * Exceptions and bad responses become localized messages for an optional listener, and exec
 * returns the response body or null.
 */
package com.dornevan.web.retrofit.xml;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.R;
import com.dornevan.dal.QuatenusGenericError;
import com.dornevan.dal.QuatenusToken;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.readers.QuatenusTokenReader;
import com.dornevan.xml.GetGenericErrorXmlHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;
import org.xml.sax.SAXException;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

@SuppressWarnings("unused")
public abstract class BaseXMLWebServices<T>
{
    /**
     * Returns true for an empty collection, and false at the first element that is not an instance
     * of targetType, null included.
     */
    private static boolean isCollectionOf(Collection<?> collection, Class<?> targetType)
    {
        for (Object item : collection) {
            if (!targetType.isInstance(item)) {
                return false;
            }
        }
        return true;
    }

    private T endPoints;

    protected BaseXMLWebServices(Class<T> clazz)
    {
        // The non-strict converter lets replies with elements the model does not declare still
        // deserialize. AnnotationStrategy honours converter annotations on the model classes.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(SimpleXmlConverterFactory.createNonStrict(new Persister(new AnnotationStrategy())))
                .baseUrl("https://www.dummy.com")
                .client(NetworkUtils.getOkHttpClient(QuatenusBaseApplication.get().getApplicationContext()))
                .build();

        // The proxy is created once per instance and reused by every call made through
        // endPoints().
        endPoints = retrofit.create(clazz);
    }

    protected T endPoints()
    {
        return endPoints;
    }

    public static String renewToken(Context context, ApplicationPreferences preferences, boolean secure)
    {
        return renewToken(context, preferences, secure, false);
    }

    /**
     * Returns null when the best token is usable and forceRenew is false, or when renewal produced
     * a usable token. If the refreshed best token is still missing, empty or invalid, it returns
     * that token's error message when one is set, and null otherwise. Callers that test only for
     * an empty message will therefore proceed. Example: an expired token whose renewal leaves
     * message M on the best token returns M.
     */
    public static String renewToken(Context context, ApplicationPreferences preferences, boolean secure, boolean forceRenew)
    {
        String errorMessage = null;

        QuatenusToken token = preferences.getBestToken();

        if (forceRenew || token == null || TextUtils.isEmpty(token.getToken()) || !token.isValid())
        {
            if (secure)
            {
                // When secure is set, readSecure refreshes the plain token and then the secure
                // one; otherwise only the plain token is read.
                new QuatenusTokenReader().readSecure(context, preferences, forceRenew);
            }
            else
            {
                new QuatenusTokenReader().read(context, preferences, forceRenew);
            }

            token = preferences.getBestToken();
            if (token == null || TextUtils.isEmpty(token.getToken()) || !token.isValid())
            {
                if (token != null && !TextUtils.isEmpty(token.getErrorMessage()))
                {
                    errorMessage = token.getErrorMessage();
                }
            }
        }

        return errorMessage;
    }

    /**
     * Reads the whole body as a string, which consumes it, so the same body cannot be read again
     * afterwards.
     */
    public static boolean checkResponseForAccessDenied(ResponseBody body) throws IOException
    {
        if (body != null)
        {
            return checkResponseForAccessDenied(body.string());
        }
        return false;
    }

    /**
     * Decides whether the reply text reports access denied. A reply that starts with the
     * 13-character error/code tag pair (in any case) or contains faultcode is parsed as an error
     * document. If that yields errors, only the first one decides, by an exact message match.
     * Otherwise a plain substring search decides. Parser setup and SAX failures are logged and
     * answer false, while I/O failures propagate.
     */
    public static boolean checkResponseForAccessDenied(String responseBody) throws IOException
    {
        // A length above 12 keeps substring(0, 13) in range; shorter text is never treated as a
        // denial.
        if (responseBody != null && responseBody.length() > 12)
        {
            try
            {
                List<QuatenusGenericError> errors = new ArrayList<>();
                if (responseBody.substring(0, 13).toLowerCase(Locale.US).equals("<error><code>")
                        || responseBody.contains("faultcode"))
                {
                    QuatenusWSUtils.parseXML(responseBody, new GetGenericErrorXmlHandler(errors, new QuatenusEncryptedResult()));
                }

                if (!errors.isEmpty())
                {
                    return "Access is denied.".equals(errors.get(0).getMessage());
                }
                else if (responseBody.contains("Access is denied."))
                {
                    return true;
                }
            }
            catch (ParserConfigurationException | SAXException e)
            {
                LogUtils.printException(e);
            }
        }
        return false;
    }


    /**
     * Runs one Retrofit call with optional token handling, configured through Builder.
     */
    public static final class Executor
    {
        /**
         * Supplies a new call for the given base URL. exec calls it again to build the retry after
         * a token renewal.
         */
        public interface OnGet<T> extends com.dornevan.callback.OnGet<T, String>
        {
            T get(String url);
        }

        private boolean useToken;
        private boolean useSecureConnection;

        private QuatenusWSUtils.onWebServiceResult wsListener;

        /**
         * All options default to off, with no listener, until they are set.
         */
        public static class Builder
        {
            private boolean useToken;
            private boolean useSecureConnection;

            private QuatenusWSUtils.onWebServiceResult wsListener;

            public Builder()
            {
                init();
            }

            private void init()
            {
                useToken = false;
                useSecureConnection = false;
                wsListener = null;
            }

            public Builder useToken()
            {
                return useToken(true);
            }

            public Builder useToken(boolean useToken)
            {
                this.useToken = useToken;
                return this;
            }

            public Builder useSecureConnection()
            {
                return useSecureConnection(true);
            }

            public Builder useSecureConnection(boolean useSecureConnection)
            {
                this.useSecureConnection = useSecureConnection;
                return this;
            }

            public Builder setWSListener(QuatenusWSUtils.onWebServiceResult listener)
            {
                wsListener = listener;
                return this;
            }

            public Executor build()
            {
                return new Executor(this);
            }
        }

        private Executor(Builder builder)
        {
            this(builder.useToken, builder.useSecureConnection, builder.wsListener);
        }

        private Executor(boolean useToken, boolean useSecureConnection, QuatenusWSUtils.onWebServiceResult listener)
        {
            this.useToken = useToken;
            this.useSecureConnection = useSecureConnection;

            this.wsListener = listener;
        }

        /**
         * With useToken set, renewToken runs first, and any error message skips the call entirely.
         * On a token call, a null body or a ValueRequiredException message triggers the
         * access-denied check. The result is the body of the last response, which Retrofit leaves
         * null for non-2xx replies.
         */
        public <RESPONSE> RESPONSE exec(OnGet<Call<RESPONSE>> onGet)
        {
            RESPONSE result = null;

            Context context = QuatenusBaseApplication.get().getApplicationContext();
            ApplicationPreferences preferences = ApplicationPreferences.getInstance(context);

            String errorMessage = null;

            boolean needRenewToken = false;
            if (useToken)
            {
                errorMessage = renewToken(context, preferences, useSecureConnection);
            }

            Response<RESPONSE> response = null;
            if (TextUtils.isEmpty(errorMessage))
            {
                Call<RESPONSE> call = onGet.get(preferences.getUrl());
                try
                {
                    try
                    {
                        response = call.execute();
                        // A token call whose body did not deserialize is treated as a possible
                        // expired-token reply.
                        if (useToken && response.body() == null)
                        {
                            needRenewToken = true;
                        }
                    }
                    catch (Exception e)
                    {
                        // Failures from missing required XML values are recognized by their
                        // message text; other exceptions go on to the outer handlers.
                        if (e.getMessage().contains("ValueRequiredException"))
                        {
                            needRenewToken = useToken;
                        }
                        else
                        {
                            throw e;
                        }
                    }

                    if (needRenewToken)
                    {
                        // A Retrofit call can run only once, so a clone supplies the request. It
                        // is sent straight through OkHttp so the raw reply text can be inspected.
                        Request request = call.clone().request();
                        OkHttpClient okHttpClient = NetworkUtils.getOkHttpClient(context);

                        boolean isAccessDenied = checkResponseForAccessDenied(okHttpClient.newCall(request).execute().body());

                        if (isAccessDenied)
                        {
                            QuatenusToken oldBestToken = preferences.getBestToken();
                            String oldToken = oldBestToken != null ? oldBestToken.getToken() : null;
                            // Forced renewal replaces the token even if the stored one still looks
                            // valid.
                            errorMessage = renewToken(context, preferences, useSecureConnection, true);

                            QuatenusToken newBestToken = preferences.getBestToken();
                            if (TextUtils.isEmpty(errorMessage) && oldToken != null && newBestToken != null)
                            {
                                String newToken = newBestToken.getToken();

                                // The retry happens only when the old token value was found in the
                                // request and replaced, as the first element of the returned pair
                                // reports. It asks onGet for a new call because the executed one
                                // cannot run again.
                                if (NetworkUtils.changeRequestNamedValue(call.request(), "token", oldToken, newToken).first)
                                {
                                    response = onGet.get(preferences.getUrl()).execute();
                                }
                            }
                        }
                    }

                    // A 403 is reported as the server being busy. Any other failure, or a success
                    // with no body, is reported as an invalid server response. Neither message
                    // clears response, so its body, possibly null, is still returned.
                    if (response != null && response.code() == HttpURLConnection.HTTP_FORBIDDEN)
                    {
                        errorMessage = QuatenusBaseApplication.get().getResources().getString(R.string.server_to_busy);
                    }
                    else if (response == null || !response.isSuccessful() || response.body() == null)
                    {
                        errorMessage = QuatenusBaseApplication.get().getResources().getString(R.string.invalid_server_response);
                    }

                }
                catch (UnknownHostException e)
                {
                    // Each handler logs under the HTTP method name and maps the exception type to
                    // one message resource. The specific IOException subtypes must stay above
                    // IOException.
                    LogUtils.log(Log.WARN, call.request().method(), e.toString());
                    errorMessage = QuatenusBaseApplication.get().getResources().getString(R.string.exception_unknown_host);
                }
                catch (IllegalArgumentException e)
                {
                    // IllegalArgumentException is reported with the invalid-token message.
                    LogUtils.log(Log.WARN, call.request().method(), e.toString());
                    errorMessage = QuatenusBaseApplication.get().getResources().getString(R.string.invalid_quatenus_token);
                }
                catch (SocketTimeoutException e)
                {
                    LogUtils.log(Log.WARN, call.request().method(), e.toString());
                    errorMessage = QuatenusBaseApplication.get().getResources().getString(R.string.networkerror_timeout);
                }
                catch (SocketException e)
                {
                    LogUtils.log(Log.WARN, call.request().method(), e.toString());
                    errorMessage = QuatenusBaseApplication.get().getResources().getString(R.string.networkerror_generic);
                }
                catch (IOException e)
                {
                    LogUtils.log(Log.WARN, call.request().method(), e.toString());
                    errorMessage = QuatenusBaseApplication.get().getResources().getString(R.string.networkerror_generic);
                }
                catch (IllegalStateException e)
                {
                    LogUtils.log(Log.WARN, call.request().method(), e.toString());
                    errorMessage = QuatenusBaseApplication.get().getResources().getString(R.string.networkerror_unknown);
                }
                catch (Exception e)
                {
                    // Because the catches above take IOException, only unchecked exceptions reach
                    // here. Those without the ValueRequiredException text are rethrown to the
                    // caller.
                    if (e.getMessage().contains("ValueRequiredException"))
                    {
                        errorMessage = QuatenusBaseApplication.get().getResources().getString(R.string.invalid_server_response);
                    }
                    else
                    {
                        throw e;
                    }
                }
            }

            // The listener hears only errors; it is not called on success.
            if (wsListener != null && !TextUtils.isEmpty(errorMessage) )
            {
                wsListener.onError(errorMessage);
            }

            // A null response, as when the call was skipped or threw, yields null.
            if (response != null)
            {
                result = response.body();
            }

            return result;
        }
    }
}
