/*
 * Handles the JPEG bytes from a capture that ImageGeoCapture started. It decodes and scales them,
 * saves them as a timestamped JPEG in a mineren folder, and tags the file with the current
 * location, heading and satellite count. It then reports the file's path to the listener. Any
 * failure in those steps is logged and skips the listener, but the closing steps still run: a
 * media scan is triggered, then the preview restarts, takingPicture is cleared and the capture
 * activity finishes. Before KitKat those closing steps run straight after a mounted broadcast;
 * from KitKat on they wait for the scan to complete.
 */
package com.sysato.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.Camera.PictureCallback;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.OnScanCompletedListener;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.dornevan.utils.GeoUtils;
import com.dornevan.utils.ImageUtils;
import com.dornevan.utils.LogUtils;
import com.sysato.QuatenusGeoCamera.IQuatenusGeoCameraPhotoListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageGeoCaptureCallback implements PictureCallback {

    private final ImageGeoCapture imageCapture;
    private final String APP_FOLDER = "mineren";
    /**
     * Names have one-second resolution, so two captures within the same second map to the same
     * file, and the later write replaces the earlier content.
     */
    private SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    private IQuatenusGeoCameraPhotoListener listener;

    public ImageGeoCaptureCallback(ImageGeoCapture imageGeoCapture, IQuatenusGeoCameraPhotoListener listener) {
        imageCapture = imageGeoCapture;
        this.listener = listener;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        File photoFile = null;
        try {
            // resize bitmap to 1024x1024
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            Bitmap scaledBitmap = ImageUtils.getScaledBitmap(bitmap, 1024, 1024);
            // The scaled image is re-encoded as JPEG at quality 100, the highest setting.
            byte[] newData = ImageUtils.convertBitmapToByteArray(scaledBitmap, Bitmap.CompressFormat.JPEG, 100);

            String timeStamp = timeStampFormat.format(new Date());
            File pictureFolder ;
            // From Android 9 the folder is under the app's private files directory; on earlier
            // versions it is under the external storage root.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                pictureFolder = new File(imageCapture.getFilesDir(), APP_FOLDER);
            } else { // Below android 9
                File path = Environment.getExternalStorageDirectory();
                pictureFolder = new File(path, APP_FOLDER);
            }

            if (!pictureFolder.exists()) {
                // mkdir creates only the last directory level, and its result is not checked, so a
                // failure shows up when the file is created.
                pictureFolder.mkdir();
            }
            photoFile = new File(pictureFolder, timeStamp + ".jpg");
            if(!photoFile.exists()){
                photoFile.createNewFile();
            }

            // FileOutputStream truncates an existing file before writing.
            OutputStream out = new FileOutputStream(photoFile);
            out.write(newData);
            out.flush();
            out.close();

            // The location and satellite count are read now, not at the moment of the shot. The
            // heading is the last value the sensor listener stored.
            GPSFileWriter.update(imageCapture,
                    photoFile,
                    GeoUtils.getMyLocation(imageCapture.getLocMgr()),
                    imageCapture.getHeading(),
                    GeoUtils.getNumberOfSatelitesInFix(imageCapture.getLocMgr()).shortValue());

            // Reached only if every step above succeeded.
            if (listener != null) {
                listener.onPictureTaken(photoFile.getAbsolutePath());
            }
        } catch (Exception e) {
            LogUtils.d(getClass().toString(), e.toString());
        }
        // Runs whether saving succeeded or failed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            imageCapture.sendBroadcast(
                    new Intent(Intent.ACTION_MEDIA_MOUNTED,
                            Uri.parse("file://" +
                                    Environment.getExternalStorageDirectory())));
            imageCapture.startPreview();
            imageCapture.takingPicture = false;
            imageCapture.finish();
        } else {
            // The scan is requested for the external storage root path rather than for photoFile.
            // The preview restart, flag reset and finish happen in the completion callback.
            MediaScannerConnection.scanFile(imageCapture,
                    new String[] { Environment.getExternalStorageDirectory().getAbsolutePath() },
                    null, new OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            imageCapture.startPreview();
                            imageCapture.takingPicture=false;
                            imageCapture.finish();
                        }
                    });
        }
    }
}
