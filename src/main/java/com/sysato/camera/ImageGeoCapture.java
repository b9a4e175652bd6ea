/*
 * Runs a full-screen camera preview that shows live latitude, longitude, accuracy and compass
 * heading, and finishes after a capture. The surface callbacks open the back camera when the
 * preview surface appears and release it when the surface goes. Location and orientation listeners
 * are registered in onCreate and onResume and removed in onPause and onDestroy. A button tap sets
 * flash and picture size, plays a beep and requests autofocus. The autofocus callback, or a direct
 * fallback, then calls takePicture with an ImageGeoCaptureCallback built from the static listener.
 * The takingPicture flag, shared with that callback, blocks further taps until the capture
 * completes.
 */
package com.sysato.camera;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.base.Optional;
import com.jaredrummler.cyanea.app.CyaneaActivity;
import com.dornevan.utils.GeoUtils;
import com.dornevan.utils.LogUtils;
import com.sysato.QuatenusGeoCamera.IQuatenusGeoCameraPhotoListener;
import com.sysato.R;

import java.io.IOException;
import java.util.List;

/**
 * Acts as its own surface callback and autofocus callback, so requestImage can pass this to
 * autoFocus.
 */
public class ImageGeoCapture extends CyaneaActivity implements SurfaceHolder.Callback, Camera.AutoFocusCallback {
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;

    /**
     * True from a button tap until the raw picture callback or ImageGeoCaptureCallback clears it.
     * It is protected so that callback, in the same package, can reset it.
     */
    protected boolean takingPicture;
    /**
     * Null before the surface exists, after it is destroyed, and when Camera.open fails; the tap
     * handler checks for null.
     */
    private Camera _camera;

    private Button _takeButton;

    private LayoutInflater controlInflater = null;

    private TextView latitudeText=null;
    private TextView longitudeText=null;
    private TextView accuracyText=null;
    private TextView headingText=null;

    private LocationManager locMgr = null;
    private SensorManager sensorManager = null;
    /**
     * Latest orientation values from the sensor. Only heading is shown on screen, and only heading
     * is read by the capture callback, through getHeading.
     */
    private float pitch=0f;
    private float roll=0f;
    private float heading=0f;
    /**
     * Set on each location update from GeoUtils.getMyLocation, not from the fix that was
     * delivered.
     */
    private Location lastLocation;
    /**
     * Static so that QuatenusGeoCamera.takePicture can set it before the activity exists. Each
     * capture reads the value current when its callback object is built.
     */
    private static IQuatenusGeoCameraPhotoListener listener;

    /**
     * Legacy orientation listener; values[0], values[1] and values[2] are passed on as heading,
     * pitch and roll.
     */
    private final SensorListener sensorListener =
            new SensorListener() {
                public void onSensorChanged(int sensor, float[] values) {
                    updateOrientation(values[0], values[1], values[2]);
                }

                public void onAccuracyChanged(int sensor, int accuracy) {
                }
            };

    /**
     * Stores the three angles and posts the heading label update through runOnUiThread, so the
     * label is always set on the UI thread. The label shows one decimal plus the compass card
     * label from GeoUtils; for example, 92.36 is shown as 92.4, with the decimal separator taken
     * from the default locale.
     */
    private void updateOrientation(float newHeading, float newPitch, float newRoll) {
        heading=newHeading;
        pitch=newPitch;
        roll=newRoll;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                headingText.setText(String.format("%s: %.1f º %s",
                        getResources().getString(R.string.generic_heading),
                        newHeading, GeoUtils.getCompassCardLabel(ImageGeoCapture.this, newHeading)));
            }
        });

    }

    /**
     * Requests updates only from the GPS and network providers that exist on the device. Each
     * provider sends updates at most every 100 ms and after at least 1 m of movement, and both
     * feed onLocationChange. Orientation uses the fastest sensor rate.
     */
    private void startListeners() {
        if (locMgr.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
            locMgr.requestLocationUpdates(LocationManager.GPS_PROVIDER, 100, 1, onLocationChange);
        }
        if (locMgr.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
            locMgr.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 100, 1, onLocationChange);
        }
        sensorManager.registerListener(sensorListener, SensorManager.SENSOR_ORIENTATION,
                SensorManager.SENSOR_DELAY_FASTEST);
    }

    /**
     * Counterpart of startListeners: removes the single location listener from every provider and
     * unregisters the sensor listener.
     */
    private void stopListeners() {
        locMgr.removeUpdates(onLocationChange);
        sensorManager.unregisterListener(sensorListener);
    }

   @Override
    protected void onPause() {
        // GPS, network and sensor updates stop while the activity is not in front; onResume
        // registers them again.
        stopListeners();
        super.onPause();
    }

    @Override
    protected void onResume() {
        startListeners();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Listeners are removed again, and both beep players are released in case a beep is still
        // playing.
        stopListeners();
        releaseAutofocusPlayer();
        releaseShotPlayer();
        super.onDestroy();
    }

    private void clearStatics() {
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
       super.onRestoreInstanceState(state);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the action bar only when there is one. Optional guards against a null
        // getActionBar, and the transform's return value is ignored.
        Optional.fromNullable(getActionBar()).transform(actionBar -> {actionBar.hide(); return 0;});
        // Hide the window title.

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN );
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.image_capture);

        surfaceView=(SurfaceView)findViewById(R.id.surface);
        surfaceHolder=surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        // The push-buffer type is what the legacy Camera preview needs on old platform versions;
        // newer versions ignore it.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        controlInflater = LayoutInflater.from(getBaseContext());
        // The control and sensor-info layouts are inflated separately and stacked over the preview
        // surface. The control layout fills the screen, while the sensor info only wraps its
        // content.
        View viewControl = controlInflater.inflate(R.layout.cameracontrol, null);
        View viewSensors = controlInflater.inflate(R.layout.camerainfo, null);
        LayoutParams layoutParamsControl= new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        LayoutParams layoutParamsSensors= new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.addContentView(viewControl, layoutParamsControl);
        this.addContentView(viewSensors, layoutParamsSensors);
        // The four info fields hold latitude, longitude, accuracy and heading; field 2 is
        // longitude and field 3 is accuracy.
        latitudeText=findViewById(R.id.camerainfofield1);
        accuracyText=findViewById(R.id.camerainfofield3);
        longitudeText=findViewById(R.id.camerainfofield2);
        headingText=findViewById(R.id.camerainfofield4);
        takingPicture=false;
        _takeButton=(Button)findViewById(R.id.takepicture);
        _takeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps while a capture is running, and also when no camera could be
                // opened.
                if (takingPicture || _camera == null) return;
                takingPicture=true;
                Toast.makeText(ImageGeoCapture.this, R.string.takingPicture, Toast.LENGTH_SHORT ).show();
                autofocusBeep();
                try {
                    Camera.Parameters params=_camera.getParameters();
                    // The flash choice comes from the private "camera" preferences: 0 is off (also
                    // the default), 1 is on and 2 is auto. Any other value leaves the flash mode
                    // unchanged.
                    int activeFlash = getSharedPreferences("camera",  Activity.MODE_PRIVATE).getInt("flash", 0);
                    switch (activeFlash) {
                        case 0:
                            params.set("flash-mode", "off");
                            break;
                        case 1:
                            params.set("flash-mode", "on");
                            break;
                        case 2:
                            params.set("flash-mode", "auto");
                            break;
                        default:
                            break;
                    }

                    // Picks a larger picture size with the preview's aspect ratio (see
                    // getBestPictureSize), or the preview size itself if none qualifies.
                    Camera.Size bestPictureSize = getBestPictureSize(_camera, params.getPreviewSize(), params.getSupportedPictureSizes());
                    params.setPictureSize(bestPictureSize.width, bestPictureSize.height);
                    _camera.setParameters(params);
                }
                catch (Exception e){
                    // keep the current camera parameters
                }
                requestImage(_camera);
            }
        });

        sensorManager=(SensorManager)getSystemService(SENSOR_SERVICE);
        // This first call, with the zero defaults, fills the heading label before any sensor
        // reading arrives. It must come after headingText is looked up.
        updateOrientation(heading, pitch, roll);

        locMgr=(LocationManager) getSystemService(LOCATION_SERVICE);
        // startListeners needs both system managers, so it runs only after both are fetched.
        startListeners();
    }

	/**
	 * Starts autofocus, whose callback takes the picture; when autofocus throws, the picture is
	 * taken in finally instead.
	 */
	private void requestImage(Camera camera){
        boolean focusing = false;
        try{
            camera.autoFocus(this);
            focusing = true;
        }
        catch (Exception e){
            // some devices raise an exception if they support no autofocus
            // there is no need to handle it
        }
        finally {
            // take the picture here only when autofocus could not be performed
            if (!focusing) {
                // Uses the same shutter, raw and JPEG callbacks as onAutoFocus, so both paths save
                // the picture the same way.
                camera.takePicture(mShutterCallback, mPictureCallbackRaw, new ImageGeoCaptureCallback(this, listener));
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        try{
            // Opens the default back camera; runtime exceptions are caught because open()
            // returns null on devices without one and throws when the camera is in use.
            _camera=Camera.open();
            _camera.setPreviewDisplay(surfaceHolder);
            _camera.startPreview();
        }
        catch (IOException | RuntimeException ioe){
            LogUtils.d(ImageGeoCapture.class.getSimpleName(), ioe.toString());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        // Locks the activity to landscape each time the surface changes size or format.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Releasing the camera frees it for other users. Setting it to null makes the tap handler
        // ignore clicks until surfaceCreated opens the camera again.
        if (_camera != null) {
                _camera.stopPreview();
                _camera.release();
                _camera=null;
        }
    }

    private LocationListener onLocationChange = new LocationListener() {
        public void onLocationChanged(Location location) {
            // lastLocation comes from GeoUtils.getMyLocation, while the labels below show the fix
            // passed in. A null fix leaves the labels as they were.
            lastLocation = GeoUtils.getMyLocation(locMgr);
            if (location!=null) {
                // Latitude and longitude show six decimals and accuracy shows one. For example,
                // 38.7071234 becomes 38.707123, and an accuracy of 4.25 becomes 4.3 followed by
                // the meters label.
                latitudeText.setText(String.format("%s: %.6f",
                        getResources().getString(R.string.generic_latitude),
                        location.getLatitude()));
                accuracyText.setText(String.format("%s: %.1f %s",
                        getResources().getString(R.string.generic_accuracy),
                        location.getAccuracy(), getResources().getString(R.string.metric_system_meters)));
                longitudeText.setText(String.format("%s: %.6f",
                        getResources().getString(R.string.generic_longitude),
                        location.getLongitude()));
            }
        }



        // Provider and status changes are ignored; only new fixes update the screen.
        public void onProviderDisabled(String provider) {
        }


        public void onProviderEnabled(String provider) {
        }


        public void onStatusChanged(String provider,
                                    int status,
                                    Bundle extras) {
        }
    };

    /**
     * Autofocus completion takes the picture; if one is already in progress it throws and the
     * activity finishes.
     */
    @Override
    public void onAutoFocus(boolean success, Camera cam) {
        try{
            // Autofocus success is not checked: the picture is taken whether or not focus locked.
            // The field _camera is used, not the cam argument.
            System.gc();
            _camera.takePicture(mShutterCallback, mPictureCallbackRaw, new ImageGeoCaptureCallback(this, listener));
        }
        catch (Exception e){
            LogUtils.d(this.getClass().toString(), e.toString());
            finish();
        }
    }

    ShutterCallback mShutterCallback = new ShutterCallback(){

        @Override
        public void onShutter() {
        }
    };

    /**
     * The raw callback runs after the shutter and before the JPEG callback. Its data is not used;
     * it only shows a toast, plays the shot beep and clears takingPicture.
     */
    PictureCallback mPictureCallbackRaw = new PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            Toast.makeText(ImageGeoCapture.this, R.string.pictureTaken, Toast.LENGTH_SHORT).show();
            shotBeep();
            takingPicture=false;
        }
    };

    /**
     * Called by ImageGeoCaptureCallback after saving, because the camera preview stops once a
     * picture is taken.
     */
    void startPreview() {
        _camera.startPreview();
    }

    /**
     * Each beep creates a fresh player that releases itself on completion; onDestroy releases any
     * player still held.
     */
    private MediaPlayer autofocusPlayer;

    /**
     * MediaPlayer.create returns null on failure, so the calls below then throw and the exception
     * is only logged. A failed beep never stops the capture.
     */
    private void autofocusBeep() {
        try {
            autofocusPlayer = MediaPlayer.create(this, R.raw.beep26);
            //unless the player is looping, the stream is only played once
            autofocusPlayer.setLooping(false);
            //note that the player is now running in the background
            autofocusPlayer.start();
            autofocusPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp){
                    releaseAutofocusPlayer();
                }
            });

        } catch (Exception e) {
            LogUtils.d(ImageGeoCapture.class.getSimpleName(), e.toString());
        }
    }

    private void releaseAutofocusPlayer() {
        if( autofocusPlayer != null ) {
            autofocusPlayer.release();
            autofocusPlayer = null;
        }
    }

    private MediaPlayer shotPlayer;

    private void releaseShotPlayer() {
        if( shotPlayer != null ) {
            shotPlayer.release();
            shotPlayer = null;
        }
    }

    private void shotBeep() {
        try {
            shotPlayer = MediaPlayer.create(this, R.raw.beep29);
            //unless the player is looping, the stream is only played once
            shotPlayer.setLooping(false);
            //note that the player is now running in the background
            shotPlayer.start();
            shotPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp){
                    releaseShotPlayer();
                }
            });

        } catch (Exception e) {
            LogUtils.d(ImageGeoCapture.class.getSimpleName(), e.toString());
        }
    }

    /**
     * Read by ImageGeoCaptureCallback to get the current fix and the satellite count.
     */
    public LocationManager getLocMgr() {
        return locMgr;
    }

    public void setLocMgr(LocationManager locMgr) {
        this.locMgr = locMgr;
    }

    /**
     * Heading in degrees as last stored by the sensor listener; the capture callback passes it to
     * GPSFileWriter.
     */
    public float getHeading() {
        return heading;
    }

    public void setHeading(float heading) {
        this.heading = heading;
    }

    /**
     * Must be called before the activity starts a capture. Being static, the value persists across
     * instances until it is replaced.
     */
    public static void setListener(IQuatenusGeoCameraPhotoListener listener) {
        ImageGeoCapture.listener = listener;
    }

    /**
     * Starts from a copy of the preview size, then steps up to each same-ratio size that is larger
     * in both width and height than the current pick. For example, take a 640x480 preview with
     * sizes 1280x960, 2048x1536, 1600x1200 and 1920x1080. The pick becomes 1280x960, then
     * 2048x1536. 1600x1200 is not larger, and 1920x1080 fails the ratio check, so 2048x1536 is
     * returned. The result is a new Size object, so previewSize is left unchanged.
     */
    public Camera.Size getBestPictureSize(Camera camera, Camera.Size previewSize, List<Camera.Size> sizes){
        Camera.Size bestSize = camera.new Size(previewSize.width, previewSize.height);
        for(Camera.Size pictureSize : sizes) {
            if( isSameRatio(previewSize, pictureSize) && isBetter(bestSize, pictureSize)) {
                bestSize.width = pictureSize.width;
                bestSize.height = pictureSize.height;
            }
        }

        return bestSize;
    }

    /**
     * Counts only a size that is strictly larger in both dimensions; an equal width or height does
     * not count.
     */
    private boolean isBetter(Camera.Size currentSize, Camera.Size nextSize) {
        return nextSize.width > currentSize.width && nextSize.height > currentSize.height;
    }

    /**
     * Checks for an exact match first, then a tolerance: the ratios, scaled by 100, must differ by
     * less than 15, that is by under 0.15. For example, 640x480 (1.333) matches 1280x960 exactly,
     * and also matches 1280x1024 (1.25, a scaled gap of 8.3). It does not match 1920x1080 (1.778,
     * a gap of 44.4).
     */
    private boolean isSameRatio(Camera.Size previewSize, Camera.Size pictureSize) {
        float previewRatio = (float) previewSize.width / previewSize.height;
        float pictureRatio = (float) pictureSize.width / pictureSize.height;
        if( previewRatio == pictureRatio )
            return true;

        // precision
        float floatPrecision = 100f;
        float intPrecision = 15f;

        return Math.abs(previewRatio * floatPrecision - pictureRatio * floatPrecision) < intPrecision;
    }

}
