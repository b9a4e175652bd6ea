/*
 * Returns the local path of a voice message's audio and downloads it only when no file for that id
 * exists yet. The download is a GET whose JSON reply holds the audio under the key "file" as
 * URL-safe Base64. The bytes are decoded, decrypted with AESManager, decompressed and written to
 * <id>.mp4 under the app's files directory. Every failure is reported through the listener and
 * returns null; the call blocks on network I/O, so callers run it off the UI thread.
 */
package com.ralrivik.web.loaders;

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

import java.io.File;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class VoiceMessageAudioGet {
    private static final String URL = "http://voice-receiver.example/messages?id=%d";

    private static final String FILE = "file";

    public static String getVoiceMessage(Context context, int messageId, QuatenusWSUtils.OnWebServiceResultError listener) {
        // A null listener is swapped for a default instance, so the later onError calls need no
        // null check.
        if (listener == null) {
            listener = new QuatenusWSUtils.OnWebServiceResultError();
        }

        File dir = new File(context.getFilesDir() + "/qmessages/download/voice/");
        // mkdirs returns false when the folder already exists, which is the usual case after the
        // first download.
        dir.mkdirs();

        File file = new File(dir, messageId + ".mp4");

        String messageFileName = null;

        // A file left by an earlier download is reused as is, with no network call.
        if (file.exists()) { // if file already saved
            messageFileName = file.getAbsolutePath();
        } else { // if we need to load it from server
            OkHttpClient client = new OkHttpClient();

            // The URL template can be replaced through the system property
            // fleet.voice.download.url, and the message id fills its %d.
            Request request = new Request.Builder()
                    .url(String.format(Locale.ROOT, System.getProperty("fleet.voice.download.url", URL), messageId))
                    .build();

            try {
                Response response = client.newCall(request).execute();

                ResponseBody body = response.body();
                if (body != null) {
                    JsonObject jsonBody = null;

                    String json = body.string();

                    // An empty body leaves jsonBody null, which falls through to the
                    // file-not-found error.
                    if (!TextUtils.isEmpty(json)) {
                        Gson gson = new Gson();
                        jsonBody = gson.fromJson(json, JsonObject.class);
                    }

                    if (jsonBody != null && jsonBody.has(FILE)) {
                        String audio = jsonBody.get(FILE).getAsString();

                        if (audio != null) {
                            // Any exception during decoding, decryption, decompression or file
                            // creation is reported as a file-creation error and leaves the
                            // returned path null.
                            try {
                                byte[] mediaData = StringZipUtils.decompressBytes(
                                        AESManager.decryptWithHeaderToBytes(
                                                Base64.decode(audio, Base64.URL_SAFE), 8, 8)
                                );
                                file.createNewFile();

                                // A false result from saveByteArrayToFile is also reported as a
                                // creation error, with no path returned.
                                if (FileUtils.saveByteArrayToFile(mediaData, file)) {
                                    messageFileName = file.getAbsolutePath();
                                } else {
                                    listener.onError(context.getResources().getString(R.string.voice_message_audio_file_creation_error));
                                }
                            } catch (Exception e1) {
                                listener.onError(context.getResources().getString(R.string.voice_message_audio_file_creation_error));
                            }
                        } else {
                            listener.onError(context.getResources().getString(R.string.file_not_found));
                        }
                    } else {
                        listener.onError(context.getResources().getString(R.string.file_not_found));
                    }
                } else {
                    listener.onError(context.getResources().getString(com.dornevan.R.string.networkerror_generic));
                }
            } catch (UnknownHostException e) {
                // Network failures map to specific messages: unknown host and timeout each have
                // their own, and any other exception counts as a generic network error.
                listener.onError(context.getResources().getString(com.dornevan.R.string.exception_unknown_host));
            } catch (SocketTimeoutException e) {
                listener.onError(context.getResources().getString(com.dornevan.R.string.networkerror_timeout));
            } catch (Exception e) {
                listener.onError(context.getResources().getString(com.dornevan.R.string.networkerror_generic));
            }
        }

        // Null unless the file already existed or was just written successfully.
        return messageFileName;
    }
}
