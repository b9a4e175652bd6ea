/*
 * Sends a text message to every subscriber of a topic by building a JSON body and posting it
 * synchronously to the Firebase Cloud Messaging send endpoint. The message goes under "data" and
 * the address under "to"; failures are turned into localized strings and passed to an error
 * callback.
 */
package com.dornevan.firebase.messaging.web;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;
import com.dornevan.R;
import com.dornevan.firebase.messaging.QFirebaseService;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.web.QuatenusWSUtils;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class QFirebaseMessageSender {

    private static final String URL = "https://fcm.googleapis.com/fcm/send";

    private static final String KEY_CONTENT_TYPE = "content-type";
    private static final String VALUE_CONTENT_TYPE = "application/json";

    private static final String KEY_AUTHORIZATION = "authorization";
    private static final String VALUE_AUTHORIZATION = "key=";

    private static final String KEY_DESTINATION = "to";
    private static final String KEY_TOPICS_PREFIX = "/topics/";

    private static final String KEY_DATA = "data";

    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    public static void sendMessage(Context context, String topic, String message, QuatenusWSUtils.OnWebServiceResultError resultError) {
        final QuatenusWSUtils.OnWebServiceResultError updatedResultError;

        // A null callback is replaced by a default instance, so the error paths below never need a
        // null check.
        if (resultError==null) updatedResultError = new QuatenusWSUtils.OnWebServiceResultError();
        else updatedResultError = resultError;

        // The message goes in the data payload under the key the receiving service reads.
        JsonObject jsonData = new JsonObject();
        jsonData.addProperty(QFirebaseService.KEY_MESSAGE, message);

        JsonObject bodyJson = new JsonObject();
        // The topic is addressed through the topics prefix, so the topic "alerts" becomes
        // "/topics/alerts".
        bodyJson.addProperty(KEY_DESTINATION, KEY_TOPICS_PREFIX+topic);
        bodyJson.add(KEY_DATA, jsonData);

        OkHttpClient client = NetworkUtils.getOkHttpClient(context);

        RequestBody body = RequestBody.create(MEDIA_TYPE, bodyJson.toString());

        Request request = new Request.Builder()
                .header(KEY_CONTENT_TYPE, VALUE_CONTENT_TYPE)
                .header(KEY_AUTHORIZATION, VALUE_AUTHORIZATION + "YOUR_FCM_SERVER_KEY")
                .url(URL)
                .post(body)
                .build();

        try {
            // execute() blocks the calling thread until the response arrives or an exception is
            // thrown.
            Response response = client.newCall(request).execute();
            String responseString = QuatenusWSUtils.getResponseString(response);

            // Only status 403 is reported to the caller. Any other status, including other errors,
            // is only logged.
            if (response.code()==403){
                updatedResultError.informSecurityIssue(context.getString(R.string.server_to_busy));
            }

            Log.d("FirebaseMessaging", "onResponse: "+responseString);

        } catch (UnknownHostException uhe) {
            updatedResultError.onError(context.getString(R.string.exception_unknown_host));
        } catch (IllegalArgumentException iae) {
            // Any IllegalArgumentException thrown while the call runs or the response is read is
            // reported with the invalid-token string.
            updatedResultError.onError(context.getString(R.string.invalid_quatenus_token));
        } catch (SocketTimeoutException ste) {
            updatedResultError.onError(context.getString(R.string.networkerror_timeout));
        } catch (SocketException se){
            updatedResultError.onError(context.getString(R.string.networkerror_generic));
        } catch (IOException ie){
            updatedResultError.onError(context.getString(R.string.networkerror_generic));
        } catch (Exception ee){
            // The last catch takes any other exception, runtime ones included, so none leaves this
            // method.
            updatedResultError.onError(context.getString(R.string.networkerror_unknown));
        }
    }

}
