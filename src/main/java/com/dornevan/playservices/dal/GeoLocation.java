package com.dornevan.playservices.dal;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.dornevan.playservices.R;
import com.dornevan.preferences.ApplicationPreferences;

/**
 * Clase con la informacion relevante de una ubicacion geografica
 */
public class GeoLocation {
    private LatLng geoPoint = null;
    private float accuracy = 0.0F;

    protected ProgressDialog waitDialog = null;
    protected ReverseGeoCode reverseGeoCode = null;
    protected Context dialogContext = null;
    protected ApplicationPreferences dialogPreferences = null;
    protected Handler finalDialogLoadHandler = null;
    private Thread loadThread = null;
    private GoogleMap map;
    private LatLng point;

    /**
     * Runs on the handler's looper thread once the background load ends. It uses the map and point
     * that showDialog stored.
     */
    final Runnable finalDialogLoadResults = new Runnable() {
        @Override
        public void run() {
            showDialogInUi(map, point);
        }
    };

    /**
     * Background task that does the reverse geocode off the calling thread and then posts the
     * result back. A null geoPoint is looked up as 0,0.
     */
    private Runnable loadLocation = new Runnable() {
        @Override
        public void run() {
            reverseGeoCode = new ReverseGeoCode();
            reverseGeoCode.load(dialogContext,
                    /* latitud    */ (null == geoPoint) ? 0 : (new Float(geoPoint.latitude)).floatValue(),
                    /* longitud   */ (null == geoPoint) ? 0 : (new Float(geoPoint.longitude)).floatValue());
            // Posting is needed because the result dialog has to be built on the looper thread
            // that called showDialog, not on the worker thread.
            finalDialogLoadHandler.post(finalDialogLoadResults);
        }
    };

    public GeoLocation(Location location) {
        // A null location leaves geoPoint null and accuracy 0. The getters then report 0 for every
        // coordinate.
        geoPoint = location != null ? new LatLng(location.getLatitude(), location.getLongitude()) : null;
        accuracy = location != null ? location.getAccuracy() : 0;
    }

    public GeoLocation(LatLng gp) {
        geoPoint = gp;
        accuracy = 0;
    }

    /**
     * Call this from a thread that has a Looper, because the handler binds to Looper.myLooper().
     * The context, preferences, map and point are stored before the thread starts, so the worker
     * and the posted runnable can read them.
     */
    public void showDialog(Context ctx, ApplicationPreferences prefs, GoogleMap map, LatLng point) {
        this.map = map;
        this.point = point;
        // Carga el geo codigo reverso.
        dialogContext = ctx;
        dialogPreferences = prefs;
        finalDialogLoadHandler = new Handler(Looper.myLooper());
        loadThread = new Thread(loadLocation, "loadLocationhread");
        loadThread.start();
        // Mensaje de espera.
        String lbLoad = ctx.getString(R.string.msg_load);
        String lbLocations = ctx.getString(R.string.db_ent_location);
        String lbWait = ctx.getString(R.string.msg_wait);
        // The wait dialog is shown after the thread starts. showDialogInUi dismisses it when the
        // result arrives.
        waitDialog = ProgressDialog.show(ctx, "",
                String.format("%s %s. %s...", lbLoad, lbLocations, lbWait), true);
        waitDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The Back key interrupts the load and drops the result, so showDialogInUi shows
                // nothing afterwards. Returning false lets the dialog still handle the key in its
                // usual way.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (loadThread != null && loadThread.isAlive()) {
                        loadThread.interrupt();
                    }
                    reverseGeoCode = null;
                }
                return false;
            }
        });
    }

    protected void showDialogInUi(GoogleMap map, LatLng point) {
        // Any failure while dismissing is ignored so that the result can still be shown.
        try {
            waitDialog.dismiss();
        } catch (Exception ex) {
        }
        // Muestra la ventana con la informacion del punto.
        if (reverseGeoCode != null) {
            reverseGeoCode.showDialogInUi(dialogContext, map, point);
        }
    }

    /**
     * Devuelve la latitud de este punto como un double en
     * grados.
     *
     * @return la latitud de este punto como un double en grados
     */
    public Double getLatitude() {
        Double result = 0d;

        if (null != geoPoint) {
            result = geoPoint.latitude;
        }

        return result;
    }

    /**
     * Obtiene la longitud de este punto como un double en
     * grados.
     *
     * @return la longitud de este punto como un double en
     * grados
     */
    public Double getLongitude() {
        Double result = 0d;

        if (null != geoPoint) {
            result = geoPoint.longitude;
        }

        return result;
    }

    /**
     * Obtiene la latitud de este punto como un número entero con 6 lugares decimales.
     *
     * @return la latitud de este punto como un número entero con 6 lugares decimales
     */
    public int getLatitudeE6() {
        int result = 0;

        if (null != geoPoint) {
            // Degrees are scaled by one million and truncated toward zero, for example 40.4167754
            // becomes 40416775.
            result = (int) (geoPoint.latitude * 1E6);
        }

        return result;
    }

    /**
     * Obtiene la longitud de este punto como un número entero con 6 lugares decimales.
     *
     * @return la longitud de este punto como un número entero con 6 lugares decimales
     */
    public int getLongitudeE6() {
        int result = 0;

        if (null != geoPoint) {
            result = (int) (geoPoint.longitude * 1E6);
        }

        return result;
    }

    /**
     * Obtiene un LatLng asociado con esta ubicación
     *
     * @return latLng asociado con esta ubicación
     */
    public LatLng getGeoPoint() {
        return geoPoint;
    }

    /**
     * Obtiene el límite del estimado de precisión de la latitud y longitud
     *
     * @return la precisión de la latitud y longitud en metros o 0 si no hay precisión.
     */
    public float getAccuracy() {
        return accuracy;
    }

    /**
     * Establece el límite estimado de precisión de la latitud y longitud
     *
     * @param newAccuracy nuevo valor de precision
     */
    public void setAccuracy(float newAccuracy) {
        accuracy = newAccuracy;
    }

    /**
     * This always returns true, whatever the stored point is.
     */
    public boolean isValid() {
        boolean result = true;

        return result;
    }
}
