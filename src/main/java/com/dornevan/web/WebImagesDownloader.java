/*
 * Downloads icons and images over HTTP and turns them into Drawables scaled for the screen. The
 * downloadQuatenus methods build the image URL from the stored base URL, the server's images base
 * path, a category folder and the image name. They then download through the shared OkHttp client
 * and scale the result by display density. Static helpers download any URL directly, optionally
 * for a running AsyncTask with saving to a file, encode the last URL segment, and shrink images to
 * a 32-pixel longer side. Downloads block the calling thread and give null when the call fails.
 */
package com.dornevan.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.preferences.ServerConfigurations;
import com.dornevan.system.Logger;
import com.dornevan.utils.FileUtils;
import com.dornevan.utils.ImageUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.NetworkUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class WebImagesDownloader {
    private static final String LOG_TAG = "WebImagesDownloader";

    private static final int TIMEOUT = 5 * 1000; // 5 seconds

    public WebImagesDownloader() {
    }

    /**
     * Each wrapper below only picks the folder under the images base path.
     */
    public Drawable downloadQuatenusImage(Context context, ApplicationPreferences applicationPreferences, String imageName) {
        String basePath = "/MapIcons/";
        return downloadQuatenusImage(context, applicationPreferences, basePath, imageName);
    }

    public Drawable downloadQuatenusGeoObjectSmallImage(Context context, ApplicationPreferences applicationPreferences, String imageName) {
        String basePath = "/GeoObjects/SmallIcons/";
        return downloadQuatenusImage(context, applicationPreferences, basePath, imageName);
    }

    public Drawable downloadQuatenusGeoObjectLargeImage(Context context, ApplicationPreferences applicationPreferences, String imageName) {
        String basePath = "/GeoObjects/LargeIcons/";
        return downloadQuatenusImage(context, applicationPreferences, basePath, imageName);
    }

    public Drawable downloadQuatenusGeoAreaSmallImage(Context context, ApplicationPreferences applicationPreferences, String imageName) {
        String basePath = "/GeoAreas/SmallIcons/";
        return downloadQuatenusImage(context, applicationPreferences, basePath, imageName);
    }

    public Drawable downloadQuatenusGeoAreaLargeImage(Context context, ApplicationPreferences applicationPreferences, String imageName) {
        String basePath = "/GeoAreas/LargeIcons/";
        return downloadQuatenusImage(context, applicationPreferences, basePath, imageName);
    }

    /**
     * Synchronized on the instance, so calls through one downloader run one at a time, including
     * the lazy configuration read.
     */
    public synchronized Drawable downloadQuatenusImage(Context context, ApplicationPreferences applicationPreferences,
                                                       String basePath, String imageName) {

        try {
            ServerConfigurations serverConfigurations = ServerConfigurations.getInstance(context);
            String basePathForImages = serverConfigurations.getBasePathForImages();

            // The images base path is read from the server configuration only while it is still
            // empty.
            if(TextUtils.isEmpty(basePathForImages)) {
                serverConfigurations.readConfiguration(context);
                basePathForImages = serverConfigurations.getBasePathForImages();
            }

            if(TextUtils.isEmpty(basePathForImages)) {
                return null;
            } else {

                String newBasePath = basePathForImages + basePath;
                // For example, base URL B, images path "/Img", folder "/MapIcons/" and name
                // "car.png" give "B/Img/MapIcons/car.png".
                String url = String.format("%s%s%s", applicationPreferences.getUrl(), newBasePath, imageName);
                return resize(context, downloadImageFromUrlOnly(context, url));
            }
        }catch(Exception ex) {

            // On failure, a base URL containing the first host label is retried once with that
            // label replaced by the second, keeping the same path.
            if(applicationPreferences.getUrl().contains("services.fleettrack.")) {

                try {

                    ServerConfigurations serverConfigurations = ServerConfigurations.getInstance(context);
                    String basePathForImages = serverConfigurations.getBasePathForImages();

                    if (TextUtils.isEmpty(basePathForImages)) {
                        serverConfigurations.readConfiguration(context);
                        basePathForImages = serverConfigurations.getBasePathForImages();
                    }

                    if (TextUtils.isEmpty(basePathForImages)) {
                        return null;
                    }

                    String newBasePath = basePathForImages + basePath;
                    String newUrl = applicationPreferences.getUrl().replace("services.fleettrack.", "www.fleettrack.");

                    String fullUrl = String.format("%s%s%s", newUrl, newBasePath, imageName);

                    // validates the rebuilt address before downloading
                    URL url = new URL(fullUrl);

                    return resize(context, downloadImageFromUrlOnly(context, fullUrl));
                } catch (Exception ey) {
                    // Logs the first exception, not the one from the retry.
                    LogUtils.printException(ex, false);
                }
            } else {
                LogUtils.printException(ex, false);
            }
        }
        return null;
    }

    public static Drawable downloadImageFromUrl(Context context, String url) {
        return downloadImageFromUrl(context, url, true);
    }

    public static Drawable downloadImageFromUrlOnly(Context context, String url)
    {
        // Removes every "TempFiles/" occurrence, not only the first.
        url = url.replace("TempFiles/", "");
        final Drawable result;

        OkHttpClient client = NetworkUtils.getOkHttpClient(context);

        Request request = new Request.Builder()
                .url(url)
                .build();

        Response response = null;

        try {
            // Synchronous call that blocks until the reply arrives or the client gives up.
            response = client.newCall(request).execute();
        } catch(Exception ex){

            LogUtils.d("WebImagesDownloader", ex.toString());
        }

        // A failed call or a non-2xx status gives null; the body is decoded only for a successful
        // reply.
        result = (response == null || !response.isSuccessful())?
                null :
                makeDrawableFromResponse(response);

        if (response != null) {
            // Closed after decoding, which releases the response and its connection.
            response.close();
        }

        return result;
    }

    public static Drawable downloadImageFromUrl(Context context, String url, boolean applyDensity)
    {
        final Drawable drawable;
        // With applyDensity false the image is returned at its downloaded size.
        drawable = downloadImageFromUrlOnly(context, url);

        if (drawable != null && applyDensity) {
            return resize(context, drawable);
        }
        return drawable;
    }

    private static Drawable makeDrawableFromResponse(final Response response)
    {
        Drawable resultDrawable = null;
        InputStream is = null;

        try {
            is = response.body().byteStream();

            if (is instanceof GZIPInputStream) {

                is = new InflaterInputStream(is);
            }
            // Returns null when decoding throws; createFromStream may also return null for data it
            // cannot decode.
            resultDrawable = Drawable.createFromStream(is, "");
        } catch(Exception ex) {
            LogUtils.d("WebImagesDownloader", ex.toString());
        }
        return resultDrawable;
    }

    public static String encodeLastPartOfTheUrl(String originalUrl) {

        String subStringUrl;

        final int lastSlashIndex = originalUrl.lastIndexOf("/");
        final int startIndex = lastSlashIndex + 1;

        if(lastSlashIndex != -1) {

            subStringUrl = originalUrl.substring(startIndex, originalUrl.length());

            try {
                subStringUrl = URLEncoder.encode(subStringUrl, "UTF-8");
            }catch(UnsupportedEncodingException e) {
                LogUtils.d(LOG_TAG, e.toString());
            }

            return originalUrl.substring(0, startIndex) + subStringUrl;
        }
        return originalUrl;
    }

    public static Drawable resize(Context context, Drawable image) {

        if(image == null) return null;

        // For example, density 2.0 turns a 24x24 image into 48x48.
        float density = context.getResources().getDisplayMetrics().density;

        Bitmap b = ImageUtils.drawableToBitmap(image);

        Matrix matrix = new Matrix();
        matrix.postScale(density, density);

        Bitmap bitmapResized = Bitmap.createBitmap(b, 0, 0,
                                                   b.getWidth(), b.getHeight(),
                                                   matrix, true);

        Bitmap bitmapResult;

        // createBitmap can return the source itself when no scaling is needed (density 1.0), so
        // the source is recycled only when a new bitmap was made.
        if(b != bitmapResized) {
            b.recycle();
            bitmapResult = bitmapResized;
        } else {
            bitmapResult = b;
        }

        return new BitmapDrawable(context.getResources(), bitmapResult);
    }

    public static Drawable resize(Context context, Drawable image, int max_size) {

        Drawable d = null;
        if (image == null) return null;

        Bitmap b = ImageUtils.drawableToBitmap(image);

        float xScale =1;
        float yScale =1;

        // Scales so the longer side becomes 32 pixels and keeps the ratio: 64x32 gives both scales
        // 0.5 and a 32x16 bitmap, and smaller images are enlarged.
        if(b.getHeight() > b.getWidth()){
            xScale = 32.0f / b.getHeight();  // to keep ratio
            yScale = (b.getWidth()/(b.getHeight()/32.0f))/b.getWidth();
        }
        else{
            xScale = (b.getHeight()/(b.getWidth()/32.0f))/b.getHeight();
            yScale = 32.0f / b.getWidth(); // to keep ratio
        }

        Matrix matrix = new Matrix();
        matrix.postScale(xScale, yScale);

        Bitmap bitmapResized = Bitmap.createBitmap(b, 0, 0,
                b.getWidth(), b.getHeight(),
                matrix, true);

        d = new BitmapDrawable(context.getResources(), bitmapResized);

        // The 32-pixel result is then scaled by display density as well.
        return resize(context, d);

    }

    private static void writeBytesToSDCard(InputStream _inputStream, String _fileName)
    {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[1024];
            int len;

            while ((len = _inputStream.read(buffer)) > 0) {
                byteArrayOutputStream.write(buffer, 0, len);
            }

            File root = Environment.getExternalStorageDirectory();

            File outputDir = new File(root, "bytes");
            outputDir.mkdir();
            File file = new File(outputDir, _fileName);
            OutputStream outStream = new FileOutputStream(file);
            outStream.write(byteArrayOutputStream.toByteArray());
            outStream.flush();
            outStream.close();

        } catch (Exception e) {
            Logger.LogWrite("WRITE BYTES", "Exception=", e, 2);
        }
    }

    public static Drawable downloadImageFromUrlOnTask(String url, AsyncTask _task, String _fileName) {
        // Passes true for addToEnd when storing to the given file.
        return downloadImageFromUrlOnTask(url, _task, _fileName, true);
    }

    public static Drawable downloadImageFromUrlOnTask(String url, AsyncTask _task) {
        // No file path is given, so the image is only returned.
        return downloadImageFromUrlOnTask(url, _task, null, false);
    }

    public static Drawable downloadImageFromUrlOnTask(String url, AsyncTask task, String filePath, boolean addToEnd)
    {
        url = url.replace("TempFiles/", "");
        Drawable drawable = null;
        // A task that is not in RUNNING status gets null without any download; a null task always
        // downloads.
        boolean taskRunning = task != null && task.getStatus() == AsyncTask.Status.RUNNING;

        if (task == null || taskRunning) {

            // Uses the application context, since no Context is passed in.
            drawable = downloadImageFromUrlOnly(QuatenusBaseApplication.get().getApplicationContext(), url);

            // the task may have been stopped while downloading
            if ((task == null || task.getStatus() == AsyncTask.Status.RUNNING) && drawable != null && !TextUtils.isEmpty(filePath)) {

                // Stored only when the image downloaded and a non-empty path was given.
                FileUtils.storeDrawableOnPath(drawable, filePath, addToEnd);
            }
        }
        return drawable;
    }
}
