package com.mineren.grid;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.dornevan.utils.DeviceUtils;
import com.mineren.dal.QuatenusMyCamera;
import com.mineren.vejoaovivo.VejoAoVivoProvider;
import com.mineren.web.loaders.ImageDownloader;

/**
 * Downloads camera thumbnails, scaled down to a quarter of the device's minimum width.
 */
public class ImageFetcher extends ImageResizer {

    public static final String HTTP_CACHE_DIR = "http";

    private static final String LOG_TAG = "ImageFetcher";

    private Context context;
    /**
     * Creates a new ImageFetcher.
     *
     * @param context
     * @param imageWidth  The desired output width for the image
     * @param imageHeight The desired output height for the image
     */
    public ImageFetcher(Context context, int imageWidth, int imageHeight) {
        super(context, imageWidth, imageHeight);
        this.context = context;
        init(context);
    }

    /**
     * Creates a new ImageFetcher.
     *
     * @param context
     * @param imageSize The desired output size for a square image
     */
    public ImageFetcher(Context context, int imageSize) {
        super(context, imageSize);
        this.context = context;
        init(context);
    }

    /**
     * Initialize network checking.
     *
     * @param context
     */
    private void init(Context context) {
        // Only warns when offline; construction and later fetches still go ahead.
        checkConnection(context);
    }

    /**
     * Simple network connection check.
     *
     * @param context
     */
    private void checkConnection(Context context) {
        final ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection at all.
        final NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
            Toast.makeText(context, "No network connection found.", Toast.LENGTH_LONG).show();
            Log.e(LOG_TAG, "checkConnection - no connection found");
        }
    }

    // Here we use the QuatenusMyCamera implemented class, to treat
    // all aspects of camera data.
    @Override
    protected Bitmap processBitmap(QuatenusMyCamera data) {

        Bitmap bitmap = null;
        // For example, a minimum width of 1080 gives thumbnails at most 270 wide.
        int maxWidth = DeviceUtils.getDeviceMinimumWidth(context);
        maxWidth = maxWidth / 4;

        // SSL cameras without credentials send only the login; the others also send the password
        // and provider.
        if (data.isNoCredentialsSSLCamera(context)) {
            String bestCameraUrlThumbnail = data.getBestCameraUrlThumbnail(context);
            bitmap = ImageDownloader.downloadSimpleHTTPSImage(
                    mContext, bestCameraUrlThumbnail, data.getAuthorizationLogin(),
                    maxWidth, false);
            // Retry with the converted URL for this provider
            if (bitmap == null && data.getCameraProvider().equals("VEJOVIVOBR")) {
                String convertUrlForCamera = (new VejoAoVivoProvider()).convertUrlForCamera(bestCameraUrlThumbnail);
                // The retry runs only when the conversion actually changed the URL, to avoid
                // repeating the same failing request.
                if (!convertUrlForCamera.equals(bestCameraUrlThumbnail)) {
                    bitmap = ImageDownloader.downloadSimpleHTTPSImage(
                            mContext, convertUrlForCamera, data.getAuthorizationLogin(),
                            maxWidth, false);
                }
            }
        } else {
            bitmap = ImageDownloader.downloadAndBitmap(
                    mContext, data.getBestCameraUrlThumbnail(context),
                    null, data.getAuthorizationLogin(),
                    data.getAuthorizationPassword(), data.getCameraProvider(), maxWidth, false);
        }

        return bitmap;
    }

}
