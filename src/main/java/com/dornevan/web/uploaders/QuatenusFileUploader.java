/*
 * doInBackground builds and sends the request and stores the server's answer in the item. The file
 * part reports progress from that background thread through publishProgress. onProgressUpdate and
 * onPostExecute then pass the progress and the finished item to the listener on the UI thread. The
 * item is the caller's own object, changed in place.
 */
package com.dornevan.web.uploaders;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.dornevan.dal.QuatenusToken;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.readers.QuatenusTokenReader;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Uploads the file of an item to the server as a multipart POST to the FileUpload address, with
 * the user's token, the file id and the id of the object the file belongs to. The answer of the
 * server (a FileHeader XML) is stored in the item, which then goes to the listener; a failed
 * upload leaves the item's result null.
 */
public class QuatenusFileUploader extends AsyncTask<Void, Integer, QuatenusFileUploadItem> {

	private static final String LOG_TAG = "QuatenusFileUploader";

	private final Context context;
	private final QuatenusFileUploadItem item;
	private final IQuatenusFileUploaded listener;

	public QuatenusFileUploader(Context context, QuatenusFileUploadItem item, IQuatenusFileUploaded listener) {
		this.context = context;
		this.item = item;
		this.listener = listener;
	}

	@Override
	protected QuatenusFileUploadItem doInBackground(Void... voids) {
		// Cleared first, so an item reused after an earlier upload does not keep that answer when
		// this upload fails.
		item.setResult(null);
		try {
			File file = new File(item.getFileName());
			ApplicationPreferences preferences = ApplicationPreferences.getInstance(context);
			String url = preferences.getUrl() + "/Quatenus10/QDats/FileUpload";

			QuatenusToken token = preferences.getBestToken();
			// A missing or empty token triggers a token read first. If getBestToken() is still
			// null afterwards, the call below throws, and the RuntimeException catch ends the
			// upload with a null result.
			if (token == null || TextUtils.isEmpty(token.getToken())) {
				new QuatenusTokenReader().read(context, preferences, false);
			}

			// The type is guessed from the file name's extension; an unknown extension falls back
			// to application/octet-stream.
			String mimeType = URLConnection.guessContentTypeFromName(file.getName());
			MediaType mediaType = MediaType.parse(mimeType != null ? mimeType : "application/octet-stream");

			MultipartBody body = new MultipartBody.Builder()
					.setType(MultipartBody.FORM)
					.addFormDataPart("token", preferences.getBestToken().getToken())
					.addFormDataPart("fileId", String.valueOf(item.getFileId()))
					.addFormDataPart("parentId", String.valueOf(item.getParentId()))
					.addFormDataPart("file", file.getName(), new ProgressFileBody(file, mediaType))
					.build();

			Response response = NetworkUtils.getOKHttpClient(context, url)
					.newCall(new Request.Builder().url(url).post(body).build())
					.execute();
			if (response.isSuccessful()) {
				item.setResult(QuatenusWSUtils.getResponseString(response));
			} else {
				response.close();
			}
		} catch (IOException | RuntimeException e) {
			// Network errors, a missing file and runtime failures all end the same way: the error
			// is logged and the item is returned with a null result.
			LogUtils.d(LOG_TAG, e.toString());
		}
		return item;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		if (listener != null && values.length > 0) {
			listener.onFileUploadProgress(item, values[0]);
		}
	}

	@Override
	protected void onPostExecute(QuatenusFileUploadItem result) {
		if (listener != null) {
			listener.onFileUploaded(result);
		}
	}

	/**
	 * The file part, reporting each whole percent sent.
	 */
	private class ProgressFileBody extends RequestBody {

		private final File file;
		private final MediaType mediaType;

		ProgressFileBody(File file, MediaType mediaType) {
			this.file = file;
			this.mediaType = mediaType;
		}

		@Override
		public MediaType contentType() {
			return mediaType;
		}

		@Override
		public long contentLength() {
			return file.length();
		}

		@Override
		public void writeTo(BufferedSink sink) throws IOException {
			// e.g. for a 20,000-byte file, chunks of 8,192 bytes report 40, then 81, then 100.
			long total = contentLength();
			long sent = 0;
			int lastPercent = -1;
			try (Source source = Okio.source(file)) {
				long read;
				while ((read = source.read(sink.buffer(), 8192)) != -1) {
					sent += read;
					// Flushing each chunk makes sent count bytes handed on to the connection
					// rather than bytes waiting in the buffer, and keeps the buffer from growing.
					sink.flush();
					// The guard avoids dividing by zero when the length is 0.
					int percent = total > 0 ? (int) (sent * 100 / total) : 100;
					if (percent != lastPercent) {
						lastPercent = percent;
						// Reported only on change, so a large file sends at most one update per
						// percent instead of one per chunk.
						publishProgress(percent);
					}
				}
			}
		}
	}
}
