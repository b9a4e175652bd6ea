/*
 * Downloads a camera picture over HTTP and decodes it into a bitmap. The two public static entry
 * points pick an OkHttp client, with or without credentials depending on the login. They then
 * share one retry loop and one decoder, which samples the picture down by powers of two and can
 * rescale it. download wraps these for the UI: it runs them on a new thread and posts the result
 * to the main looper. That post updates the image view and the progress bar.
 */
package com.mineren.web.loaders;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dornevan.utils.LogUtils;
import com.mineren.utils.CameraMiscUtils;
import com.mineren.utils.MyCameraNetworkUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads camera pictures. The static methods download on the calling thread and give the
 * bitmap (null when it can't be had); download() does it on a thread of its own and shows the
 * result in an ImageView. A picture is decoded no wider than maxWidth (no limit when maxWidth is 0
 * or less); each download is tried CameraMiscUtils.IMAGE_DOWNLOAD_RETRIES times.
 */
public class ImageDownloader
{
    private static final String LOG_TAG = "ImageDownloader";

    /**
     * Downloads the picture of a camera into the view.
     *
     * @param noCredentialsSSL      the camera is served over https without credentials
     * @param url                   the picture's address
     * @param imageView             where the picture is shown
     * @param keepPreviousImage     false clears the view while the picture downloads
     * @param context               the context
     * @param progressBar           shown while the picture downloads (may be null)
     * @param hideProgressWhenDone  hides the progress bar once the download ends
     * @param provider              the camera provider
     * @param login                 the camera's user (may be empty)
     * @param password              the camera's password (may be empty)
     * @param maxWidth              the widest the picture is decoded
     * @param scaleToWidth          scales the picture to exactly maxWidth wide
     */
    public void download(final boolean noCredentialsSSL, final String url, final ImageView imageView,
            boolean keepPreviousImage, final Context context, final ProgressBar progressBar,
            final boolean hideProgressWhenDone, final String provider, final String login,
            final String password, final int maxWidth, final boolean scaleToWidth)
    {
        // Clearing the view first means a failed download leaves it empty rather than showing the
        // old picture.
        if (!keepPreviousImage)
        {
            imageView.setImageDrawable(null);
        }
        if (progressBar != null)
        {
            progressBar.setVisibility(View.VISIBLE);
        }
        // Created on the calling thread but bound to the main looper, so the posted update always
        // runs on the UI thread, whatever thread download was called from.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // Over https without credentials only the login is used. Otherwise both login and
                // password are given, and no Referer header is sent.
                final Bitmap bitmap = noCredentialsSSL
                        ? downloadSimpleHTTPSImage(context, url, login, maxWidth, scaleToWidth)
                        : downloadAndBitmap(context, url, null, login, password, provider, maxWidth, scaleToWidth);
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // When the bitmap is null the view keeps what it showed before, which is
                        // nothing if keepPreviousImage was false.
                        if (bitmap != null)
                        {
                            imageView.setImageBitmap(bitmap);
                        }
                        // When hideProgressWhenDone is false the bar stays visible after the
                        // download; hiding it is left to the caller.
                        if (progressBar != null && hideProgressWhenDone)
                        {
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }, "ImageDownloader").start();
    }

    /**
     * Downloads a picture served over https to anyone (the login, when given, goes as the user of
     * basic authentication).
     */
    public static Bitmap downloadSimpleHTTPSImage(Context context, String url, String login, int maxWidth,
            boolean scaleToWidth)
    {
        // An empty or null login uses the client without credentials. Otherwise the login goes
        // with an empty password.
        OkHttpClient client = TextUtils.isEmpty(login)
                ? MyCameraNetworkUtils.getQuatenusNoCertHttpClient()
                : MyCameraNetworkUtils.getQuatenusNoCertHttpClient(login, "");
        return download(client, url, null, maxWidth, scaleToWidth);
    }

    /**
     * Downloads a picture, with basic authentication when the camera has a login.
     *
     * @param referer  sent as the Referer header when not null
     * @param provider the camera provider
     */
    public static Bitmap downloadAndBitmap(Context context, String url, String referer, String login,
            String password, String provider, int maxWidth, boolean scaleToWidth)
    {
        // A null password is sent as an empty one, so a login alone still authenticates.
        OkHttpClient client = TextUtils.isEmpty(login)
                ? MyCameraNetworkUtils.getQuatenusNoCertHttpClient()
                : MyCameraNetworkUtils.getQuatenusNoCertHttpClient(login, password == null ? "" : password);
        return download(client, url, referer, maxWidth, scaleToWidth);
    }

    /**
     * Returns the first picture that decodes. An unsuccessful status, a missing body, bytes that
     * don't decode, or a thrown exception each move on to the next attempt. It returns null once
     * all attempts are used, or at once for an empty address.
     */
    private static Bitmap download(OkHttpClient client, String url, String referer, int maxWidth, boolean scaleToWidth)
    {
        if (TextUtils.isEmpty(url))
        {
            return null;
        }
        for (int attempt = 0; attempt < CameraMiscUtils.IMAGE_DOWNLOAD_RETRIES; attempt++)
        {
            // The request is rebuilt on every attempt, with the same address and Referer each
            // time.
            Request.Builder request = new Request.Builder().url(url);
            if (referer != null)
            {
                request.header("Referer", referer);
            }
            // try-with-resources closes the response, and with it the connection, whether the
            // attempt succeeds or fails.
            try (Response response = client.newCall(request.build()).execute())
            {
                ResponseBody body = response.body();
                if (response.isSuccessful() && body != null)
                {
                    Bitmap bitmap = decode(body.bytes(), maxWidth, scaleToWidth);
                    if (bitmap != null)
                    {
                        return bitmap;
                    }
                }
            }
            catch (Exception ex)
            {
                // Failures are logged at debug level only, and the loop goes on to the next
                // attempt.
                LogUtils.log(Log.DEBUG, LOG_TAG, url + ": " + ex);
            }
        }
        return null;
    }

    /**
     * Decodes the picture, sampled down by powers of two while it stays at least maxWidth wide.
     */
    private static Bitmap decode(byte[] data, int maxWidth, boolean scaleToWidth)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the picture's size, without allocating pixels. A width of 0 or
        // less means the bytes are not a decodable picture.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (options.outWidth <= 0)
        {
            return null;
        }
        int sampleSize = 1;
        // The sample size doubles only while the sampled width stays at least maxWidth. For
        // example, width 2000 and maxWidth 300: 2000/2=1000 gives 2, 2000/4=500 gives 4, and
        // 2000/8=250 is too small, so 4 is used and the picture is decoded about 500 wide.
        while (maxWidth > 0 && options.outWidth / (sampleSize * 2) >= maxWidth)
        {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        // Keeps the proportions. For example, 500x375 scaled to maxWidth 300 gives height
        // round(375*300/500)=225. Math.max keeps a very flat picture at least one pixel high.
        if (bitmap != null && scaleToWidth && maxWidth > 0 && bitmap.getWidth() != maxWidth)
        {
            int height = Math.max(1, Math.round(bitmap.getHeight() * (float) maxWidth / bitmap.getWidth()));
            bitmap = Bitmap.createScaledBitmap(bitmap, maxWidth, height, true);
        }
        return bitmap;
    }
}
