/*
 * Fetches a driving route between two coordinates as KML over HTTP and writes its points into the
 * caller's list in place. The four coordinates are formatted to 12 decimals and joined into the
 * query string. A blocking OkHttp call fetches the body, and GetGoogleRouteXMLHandler parses it
 * straight into that list. On any exception the error is logged and the list is emptied, so a
 * failed call never leaves partial points behind.
 */
package com.milaren.web;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.dornevan.system.Logger;
import com.dornevan.utils.LocalizedNumber;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.milaren.xml.GetGoogleRouteXMLHandler;

import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GoogleRouteService {

    //region Public Methods

    public static void load(Context context, LatLng startPoint, LatLng endPoint, ArrayList<LatLng> points) {
        // Cleared up front so that an unsuccessful HTTP status returns an empty list rather than
        // stale points.
        points.clear();
        try {

            // The request needs a dot as decimal separator, whatever the locale formats
            String startLat = LocalizedNumber.getInstance().writerFormat(startPoint.latitude, 12);
            String startLng = LocalizedNumber.getInstance().writerFormat(startPoint.longitude, 12);
            String endLat = LocalizedNumber.getInstance().writerFormat(endPoint.latitude, 12);
            String endLng = LocalizedNumber.getInstance().writerFormat(endPoint.longitude, 12);
            // Latitude and longitude are joined with a comma, so a decimal comma left in, as in
            // "38,7,-9,1", would make the pair ambiguous.
            String strURL = "https://maps.google.com/maps?"
				  + "f=d&hl=en"
    			  + "&saddr=" + startLat.replace(",",".") + "," + startLng.replace(",",".")
    			  + "&daddr=" + endLat.replace(",",".") + "," + endLng.replace(",",".")
                  + "&ie=UTF8&0&om=0&z=20&output=kml";

            OkHttpClient client = NetworkUtils.getOKHttpClient(context, strURL);
            Request request = new Request.Builder()
                    .url(strURL)
                    .build();

            // execute() is synchronous and blocks the calling thread until the response arrives or
            // an exception is thrown.
            Response response = client.newCall(request).execute();

            if(response.isSuccessful()) {

                String content = QuatenusWSUtils.getResponseString(response);

                QuatenusDefaultHandler xmlHandler;
                QuatenusEncryptedResult result;

                points.clear();

                result = new QuatenusEncryptedResult();
                // The handler adds into the same list object the caller passed; the result object
                // is not read afterwards here.
                xmlHandler = new GetGoogleRouteXMLHandler(points, result);

                QuatenusWSUtils.parseXML(content, xmlHandler);
            }
        } catch (Exception e) {

            Logger.Log("QuatenusWSLoader", "load", "Error: " + e.toString(), e, Logger.LogType.ERROR);
            // Discards any points added before a parsing or network failure.
            points.clear();
        }
    }

    //endregion
}
