package com.dornevan.playservices.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;

import com.google.android.gms.maps.model.LatLng;
import com.dornevan.playservices.R;

/**
 * Utility class that handles the display of the StreetView content using the javascript
 * interface {@link StreetViewJavascriptCheck} that will deal with the checks
 */
public class StreetViewUtils {


    /**
     * @param context
     * @param view
     * @param point
     * @param bear
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void showStreetView(Context context, WebView view, LatLng point, Float bear) {

        // JavaScript must be on before loading, because the page reports back through
        // hasStreetview.
        view.getSettings().setJavaScriptEnabled(true);

        // The name "Android" must match the object the HTML page calls.
        view.addJavascriptInterface(new StreetViewJavascriptCheck(context, point, bear), "Android");

        view.loadDataWithBaseURL(
                "",
                context.getString(R.string.html_streetview, point.latitude, point.longitude, (float) bear),
                "text/html",
                "UTF-8",
                "");
    }

}
