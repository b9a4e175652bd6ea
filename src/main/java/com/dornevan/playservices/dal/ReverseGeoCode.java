/*
 * Looks up a postal address for a coordinate pair and shows it in a dialog. GeoLocation calls load
 * on a worker thread; load passes the coordinates to GeoUtils.searchLocationByPosition and copies
 * the address line, locality, country and postal code into the fields only when an address line
 * was found. GeoLocation then calls showDialogInUi on its handler's thread. That method inflates
 * the body layout, reveals one wrapper row for each non-null field, and adds a share button plus a
 * Street View button. The context field is set only by showDialogInUi, so both listeners and
 * buildStringsForShare rely on it having run first.
 */
package com.dornevan.playservices.dal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Address;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.dornevan.IApplicationMetaProperties;
import com.dornevan.playservices.R;
import com.dornevan.playservices.utils.ShareUtils;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.ColorUtils;
import com.dornevan.utils.GeoUtils;
import com.dornevan.utils.IntentUtils;
import com.dornevan.utils.LocalizedDate;
import com.dornevan.utils.StringUtils;
import com.dornevan.utils.ViewUtils;
import com.dornevan.web.QuatenusWSUtils;

import java.util.ArrayList;
import java.util.Date;

public class ReverseGeoCode  {
    private Context context;
    private String address = null;                              // Direccion postal.
    private int accuracy = 0;                                   // Exactitud del geo codigo.
    private String city = null;                                 // Localidad.
    private String country = null;                              // Pais.
    /**
     * Never filled by load; it changes only through its setter, copy or clear.
     */
    private Float distanceToNearestGeoObject = 0.0f;
    private Float latitude = 0.0f;                              // Latitud.
    private Float longitude = 0.0f;                             // Longitud.
    /**
     * Hold the exact values passed to load, even when no address is found; isValid and getGeoPoint
     * compare them with the stored result.
     */
    private Float receivedlatitude = 0.0f;                      // Latitud recibida.
    private Float receivedlongitude = 0.0f;                     // Longitud recibida.
    private String nearestGeoObjectFull = null;                 // Geo objeto mas cercano.
    /**
     * Like state and nearestGeoObjectFull, load never writes this, so it keeps whatever a setter,
     * copy or an earlier value left.
     */
    private String origin = null;
    private String postalCode = null;                           // Codigo postal.
    private String state = null;                                // Estado o Provincia.
    private ArrayList<TextView> titles = null;                  // Titulares de cada fila de informacion.
    private ArrayList<TextView> messages = null;                // Detalle de cada fila de informacion.
    private ArrayList<TableRow> rows = null;                    // Filas de informacion.
    /**
     * Created with the instance and bound to it, so it reads context and coordinates at click time
     * rather than at construction.
     */
    private DialogInterface.OnClickListener streetViewListener = new StreetViewListener(this);
    private WebView webView;

    // region CopyProperties
    public void copy(ReverseGeoCode other) {
        // Copies only the result fields; the received coordinates and context stay this object's
        // own, so isValid afterwards compares the copied result against this object's last load.
        accuracy = other.accuracy;
        address = other.address;
        city = other.city;
        country = other.country;
        distanceToNearestGeoObject = other.distanceToNearestGeoObject;
        latitude = other.latitude;
        longitude = other.longitude;
        nearestGeoObjectFull = other.nearestGeoObjectFull;
        origin = other.origin;
        postalCode = other.postalCode;
        state = other.state;
    }
    // endregion

    public void clear() {
        // region ClearProperties
        accuracy = 0;
        // Resets the same set of fields that copy transfers; zeroed latitude and longitude make
        // getGeoPoint fall back to the received coordinates.
        address = null;
        city = null;
        country = null;
        distanceToNearestGeoObject = 0.0f;
        latitude = 0.0f;
        longitude = 0.0f;
        nearestGeoObjectFull = null;
        origin = null;
        postalCode = null;
        state = null;
        // endregion
    }

    // region FieldPropertyTransforms
    public int getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public Float getDistanceToNearestGeoObject() {
        return distanceToNearestGeoObject;
    }

    public void setDistanceToNearestGeoObject(Float distanceToNearestGeoObject) {
        this.distanceToNearestGeoObject = distanceToNearestGeoObject;
    }

    public Float getLatitude() {
        return latitude;
    }

    public void setLatitude(Float latitude) {
        this.latitude = latitude;
    }

    public Float getLongitude() {
        return longitude;
    }

    public void setLongitude(Float longitude) {
        this.longitude = longitude;
    }

    public String getNearestGeoObjectFull() {
        return nearestGeoObjectFull;
    }

    public void setNearestGeoObjectFull(String nearestGeoObjectFull) {
        this.nearestGeoObjectFull = nearestGeoObjectFull;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
    // endregion

    public void load(Context context, Float latitude, Float longitude) {
        // Stored before the lookup so they survive a failed or empty geocoder result.
        receivedlatitude = latitude;
        receivedlongitude = longitude;

        if (context instanceof QuatenusWSUtils.onWebServiceResult) {
            QuatenusWSUtils.onWebServiceResult listener = (QuatenusWSUtils.onWebServiceResult) context;
        }

        // 1. obtiene los datos de la ubicación
        Address address = GeoUtils.searchLocationByPosition(context,
                /* latitud  */ new Double(latitude),
                /* longitud */ new Double(longitude));

        // 2. Si hay datos de direccion de una 'calle' especifica.
        if (address != null && address.getAddressLine(0) != null && address.getAddressLine(0).length() > 0) {
            // 3. recojo los datos del resultado del geocoder.
            this.address = address.getAddressLine(0);
            // Reset on every successful lookup; state, nearestGeoObjectFull and origin are
            // untouched, so earlier values stay visible in the dialog.
            accuracy = 0;
            city = address.getLocality();
            country = address.getCountryName();
            // Copied only in the success branch, so these equal the received values exactly when
            // an address line was found; a failed load after an earlier success leaves the old
            // coordinates behind.
            this.latitude = latitude;
            this.longitude = longitude;
            postalCode = address.getPostalCode();
        }
    }

    /**
     * Float values unbox and widen to double for Double.compare, which returns 0 only for equal
     * values. Example: load with 40.4f and -3.7f finds an address, both pairs match, so the result
     * is true. On a fresh object with no address, latitude is still 0.0 against 40.4, so it
     * returns false.
     */
    public boolean isValid() {
        return receivedlatitude != null
                && latitude != null
                && longitude != null
                && receivedlongitude != null
                && Double.compare(receivedlatitude, latitude) == 0
                && Double.compare(longitude, receivedlongitude) == 0;
    }

    /**
     * Returns the application name from the service factory and the current date in medium format;
     * both use the context field set in showDialogInUi.
     */
    private String[] buildStringsForShare() {
        return new String[]{
                ((IApplicationMetaProperties) ServiceFactory.getInstance().getService(IApplicationMetaProperties.class, context)).getApplicationName(),
                LocalizedDate.getInstance().readerMediumFormat(new Date()),
        };
    }

    public void showDialogInUi(Context context, GoogleMap map, LatLng point) {
        // Kept for the Street View and share listeners, which run after this method returns.
        this.context = context;
        View dialogBodyView = initDialogBodyView(context, point, map);

        // region Build Dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog_style)
                .setCancelable(true)
                .setView(dialogBodyView)
                .setNegativeButton(R.string.generic_exit, null)
                .setPositiveButton(R.string.generic_street_view, streetViewListener);

        // The negative button has a null listener, so pressing it only dismisses the dialog;
        // setCancelable(true) also lets back or an outside touch close it.
        builder.create().show();
        // endregion
    }

    public View initDialogBodyView(Context context, LatLng point, GoogleMap map) {
        // Inicializamos el dialogo y asignamos el nuevo contenido
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, because the view is handed to the AlertDialog builder
        // instead.
        View dialog = inflater.inflate(R.layout.dialog_reverse_geo_code_body, null, false);
        webView = (WebView) dialog.findViewById(R.id.dialog_reverse_geo_code_body_webview);


        // The share button is searched inside the body view, so the body layout itself must
        // contain it.
        initDialogTitleView(dialog, context, point, map);
        // region Fill Fields
        initDialogBodyViewAddress(dialog);
        // Each helper only reveals its own wrapper and never hides one, so a null field keeps the
        // visibility set in the layout.
        initDialogBodyViewGeoObject(dialog);
        initDialogBodyViewPostalCode(dialog);
        initDialogBodyViewState(dialog);
        initDialogBodyViewCity(dialog);
        initDialogBodyViewLatitude(dialog);
        initDialogBodyViewLongitude(dialog);
        // endregion

        return dialog;
    }

    /**
     * Inflates the separate title layout and delegates to the View overload to wire the share
     * button.
     */
    public View initDialogTitleView(Context context, LatLng point,  GoogleMap map) {
        LayoutInflater inflator = LayoutInflater.from(context);
        View title = inflator.inflate(R.layout.dialog_reverse_geo_code_title, null, false);

        return initDialogTitleView( title, context, point, map);
    }

    public View initDialogTitleView(View dialog, Context context, LatLng point, GoogleMap map) {
        // region Custom Buttons
        AppCompatImageButton shareBtn = (AppCompatImageButton) dialog.findViewById(R.id.dialog_reverse_geo_code_title_share_button);
        shareBtn.setOnClickListener(new ShareOnClickListener(this, point, map));
        // The button shows only when a map was given, since sharing passes that map along.
        ViewUtils.setVisible(shareBtn, map != null);
        // endregion

        return dialog;
    }

    public View initDialogBodyViewAddress(View dialog) {
        View inputWrapper = dialog.findViewById(R.id.dialog_reverse_geo_code_body_address_wrapper);
        if (getAddress() != null) {
            // Passed through fromHtml, so markup in the geocoder text is rendered instead of shown
            // literally.
            Spanned value = StringUtils.fromHtml(getAddress());
            TextView text = (TextView) dialog.findViewById(R.id.dialog_reverse_geo_code_body_address_text);
            text.setText(value);
            inputWrapper.setVisibility(View.VISIBLE);
        }
        return dialog;
    }

    public View initDialogBodyViewGeoObject(View dialog) {
        View inputWrapper = dialog.findViewById(R.id.dialog_reverse_geo_code_body_geo_object_wrapper);
        if (getNearestGeoObjectFull() != null) {
            // Set only by its setter or copy, so this row shows only when a caller filled it.
            Spanned value = StringUtils.fromHtml(getNearestGeoObjectFull());
            TextView text = (TextView) dialog.findViewById(R.id.dialog_reverse_geo_code_body_geo_object_text);
            text.setText(value);
            inputWrapper.setVisibility(View.VISIBLE);
        }
        return dialog;
    }

    public View initDialogBodyViewPostalCode(View dialog) {
        View inputWrapper = dialog.findViewById(R.id.dialog_reverse_geo_code_body_postal_code_wrapper);
        if (getPostalCode() != null) {
            Spanned value = StringUtils.fromHtml(getPostalCode());
            TextView text = (TextView) dialog.findViewById(R.id.dialog_reverse_geo_code_body_postal_code_text);
            text.setText(value);
            inputWrapper.setVisibility(View.VISIBLE);
        }
        return dialog;
    }

    public View initDialogBodyViewState(View dialog) {
        View inputWrapper = dialog.findViewById(R.id.dialog_reverse_geo_code_body_state_wrapper);
        // load never sets state, so this row depends entirely on the setter or copy.
        if (getState() != null) {
            Spanned value = StringUtils.fromHtml(getState());
            TextView text = (TextView) dialog.findViewById(R.id.dialog_reverse_geo_code_body_state_text);
            text.setText(value);
            inputWrapper.setVisibility(View.VISIBLE);
        }
        return dialog;
    }

    public View initDialogBodyViewCity(View dialog) {
        View inputWrapper = dialog.findViewById(R.id.dialog_reverse_geo_code_body_city_wrapper);
        if (getCity() != null) {
            Spanned value = StringUtils.fromHtml(getCity());
            TextView text = (TextView) dialog.findViewById(R.id.dialog_reverse_geo_code_body_city_text);
            text.setText(value);
            inputWrapper.setVisibility(View.VISIBLE);
        }
        return dialog;
    }

    public View initDialogBodyViewLatitude(View dialog) {
        View inputWrapper = dialog.findViewById(R.id.dialog_reverse_geo_code_body_latitude_wrapper);
        // Null only after a setter stored null; after a failed lookup it shows 0.0 instead.
        if (getLatitude() != null) {
            // Plain Float formatting with no rounding, for example "40.4" or "-3.7".
            String str = String.valueOf(getLatitude());
            TextView text = (TextView) dialog.findViewById(R.id.dialog_reverse_geo_code_body_latitude_text);
            text.setText(str);
            inputWrapper.setVisibility(View.VISIBLE);
        }
        return dialog;
    }

    public View initDialogBodyViewLongitude(View dialog) {
        View inputWrapper = dialog.findViewById(R.id.dialog_reverse_geo_code_body_longitude_wrapper);
        if (getLongitude() != null) {
            String str = String.valueOf(getLongitude());
            TextView text = (TextView) dialog.findViewById(R.id.dialog_reverse_geo_code_body_longitude_text);
            text.setText(str);
            inputWrapper.setVisibility(View.VISIBLE);
        }
        return dialog;
    }

    /**
     * Appends one title, one message and one row at the same index, keeping the three lists
     * parallel.
     */
    private void addDialogRow(Context context, String title, String message, int titleStyle, int messageStyle, int maxLines) {
        titles.add(new TextView(context));
        // Index of the entry just added, shared by all three lists.
        int ultima = titles.size() - 1;
        titles.get(ultima).setText(title == null ? "" : title);
        titles.get(ultima).setTypeface(null, titleStyle);
        TextView tvm = new TextView(context);
        tvm.setPadding(5, 0, 0, 0);
        messages.add(tvm);
        // A null message becomes an empty string before HTML parsing, just as a null title becomes
        // empty text.
        messages.get(ultima).setText(Html.fromHtml(message == null ? "" : message));
        messages.get(ultima).setTypeface(null, messageStyle);

        titles.get(ultima).setTextColor(ColorUtils.getTitleColorForDialog(context));
        messages.get(ultima).setTextColor(ColorUtils.getTextColorForDialog(context));

        // Only values above 1 switch the message to a fixed multi-line height; 0 or 1 leaves the
        // TextView defaults.
        if (maxLines > 1) {
            messages.get(ultima).setLines(maxLines);
            messages.get(ultima).setSingleLine(false);
        }

        rows.add(new TableRow(context));
        rows.get(ultima).addView(titles.get(ultima));
        rows.get(ultima).addView(messages.get(ultima));
    }

    /**
     * Returns the geocoded coordinates when both are non-zero, and otherwise the received ones
     * when both of those are non-zero. As a last resort it builds the point from latitude and
     * longitude scaled by 1E6 and truncated to int. Example: after a lookup that found nothing for
     * 40.4 and -3.7, latitude is 0, so the result is (40.4, -3.7) from the received values. A load
     * at 0 and 0 ends in the last branch and gives (0, 0).
     */
    public LatLng getGeoPoint() {
        LatLng point;
        // The Float fields unbox here for the comparison with 0.
        if (latitude != 0 && longitude != 0) {
            point = new LatLng(latitude, longitude);
        } else if (receivedlatitude != 0 && receivedlongitude != 0){
            point = new LatLng(receivedlatitude, receivedlongitude);
        } else {
            point = new LatLng((int) (latitude.doubleValue() * 1E6), (int) (longitude.doubleValue() * 1E6));
        }
        return point;
    }

    /**
     * Casts the stored context to Activity, so showDialogInUi must be given an Activity for this
     * button to work.
     */
    private class StreetViewListener implements DialogInterface.OnClickListener {
        private ReverseGeoCode reverseGeoCode;

        public StreetViewListener(ReverseGeoCode reverseGeoCode) {
            this.reverseGeoCode = reverseGeoCode;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Uses the stored latitude and longitude, which stay 0.0 when load found no address.
            IntentUtils.openStreetView((Activity) reverseGeoCode.context,
                /* latitud  */ reverseGeoCode.getLatitude(),
                /* longitud */ reverseGeoCode.getLongitude());
        }
    }

    /**
     * Captures the point and map from dialog creation and builds the share strings only when
     * clicked, passing the clicked view along.
     */
    private class ShareOnClickListener implements View.OnClickListener {

        private final GoogleMap map;
        private ReverseGeoCode reverseGeoCode;
        private final LatLng point;

        public ShareOnClickListener(ReverseGeoCode reverseGeoCode, LatLng point, GoogleMap map) {
            this.reverseGeoCode = reverseGeoCode;
            this.point = point;
            this.map = map;
        }

        @Override
        public void onClick(View v) {
            ShareUtils.shareMap(this.reverseGeoCode.context, this.point, map, this.reverseGeoCode.buildStringsForShare(), v);
        }
    }
}
