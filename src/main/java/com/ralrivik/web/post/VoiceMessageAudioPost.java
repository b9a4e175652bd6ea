/*
 * Uploads a local audio file over HTTP and returns the numeric id the server assigns to it, or -1
 * on failure. The file bytes are compressed, encrypted with a header and Base64 encoded into a
 * single form field, posted, and the JSON reply is read for its id field. Failures are reported as
 * localized messages through the error callback instead of being thrown.
 */
package com.ralrivik.web.post;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dornevan.security.AESManager;
import com.dornevan.utils.FileUtils;
import com.dornevan.utils.StringZipUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.ralrivik.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

/**
 * VoiceMessageAudioPost.
 * Uploads a voice message file to a separate (non-WCF) service and returns the id it assigns,
 * to be attached to the message when it is sent.
 */
public class VoiceMessageAudioPost {

    private static final String ID = "id";
    private static final String URL = "https://audio-upload.example/messages";

    /**
     * Returns the server id when the reply is HTTP 200 with an id field, and -1 when the file is
     * missing, the request fails or the reply lacks an id. A reply id of 0 or below is still
     * returned but is also reported as an error.
     */
    public static int sendVoiceMessage(Context context, String filepath, QuatenusWSUtils.OnWebServiceResultError webServiceResultError) {
        int voiceMessageId = -1;
        // A null callback is replaced so the error calls below need no null checks.
        webServiceResultError = webServiceResultError == null ? new QuatenusWSUtils.OnWebServiceResultError() : webServiceResultError;

        File f = new File(filepath);

        if(f.exists()) {
            try {
                // The fleet.voice.upload.url system property, when set, takes the place of the URL
                // constant.
                URL url = new URL(System.getProperty("fleet.voice.upload.url", URL));
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                // Only the connect phase is bounded, at 15 × 1000 = 15000 ms.
                conn.setConnectTimeout(15 * 1000);

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(getBase64File(f));

                writer.flush();
                writer.close();
                os.close();

                conn.connect();

                int responseCode = conn.getResponseCode();

                BufferedReader br = null;
                StringBuilder sb = new StringBuilder();

                String output;
                // The reply is joined into one string without its line breaks.
                br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                while ((output = br.readLine()) != null) {
                    sb.append(output);
                }

                br.close();

                if(responseCode == HttpURLConnection.HTTP_OK) {
                    String response = sb.toString();

                    // An empty reply gives null instead of a parse, so it falls to the upload
                    // error. Example: {"id":42} returns 42; {"id":0} reports an error and returns
                    // 0.
                    JsonObject jsonObject = TextUtils.isEmpty(response) ? null : new Gson().fromJson(response, JsonObject.class);

                    if(jsonObject != null && jsonObject.has("id")) {
                        voiceMessageId = jsonObject.get(ID).getAsInt();

                        if (voiceMessageId <= 0) {
                            webServiceResultError.onError(context.getResources().getString(R.string.generic_upload_file_error));
                        }
                    } else {
                        webServiceResultError.onError(context.getResources().getString(R.string.generic_upload_file_error));
                    }
                } else {
                    webServiceResultError.onError(context.getResources().getString(com.dornevan.R.string.networkerror_generic) + " (" + responseCode + ")");
                }
            } catch (UnknownHostException ex) {
                webServiceResultError.onError(context.getResources().getString(com.dornevan.R.string.exception_unknown_host));
            } catch(SocketTimeoutException ste) {
                webServiceResultError.onError(context.getResources().getString(com.dornevan.R.string.networkerror_timeout));
            } catch (Exception e) {
                webServiceResultError.onError(context.getResources().getString(com.dornevan.R.string.networkerror_generic));
            }
        } else {
            webServiceResultError.onError(context.getResources().getString(R.string.file_not_found));
        }

        return voiceMessageId;
    }

    /**
     * Builds the form body: the file compressed, encrypted and Base64 encoded.
     */
    private static String getBase64File(File file) throws Exception{
        // Steps run read, compress, encrypt with header, then URL-safe Base64 so the value fits a
        // form field; the leading &file= makes it the file parameter.
        return  "&file=" + Base64.encodeToString(
                AESManager.encryptBytesWithHeader(
                        StringZipUtils.compressBytes(FileUtils.fileToBytes(file)),
                        8,
                        8
                ), Base64.URL_SAFE);
    }
}
