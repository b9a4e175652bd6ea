package com.dornevan.playservices.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.dornevan.marketquery.MarketQueryUtils;
import com.dornevan.playservices.R;
import com.dornevan.utils.MessageBox;

import java.util.Locale;

/**
 * Javascript interface that allows to check if the StreetView has been found
 * or not and to react on the result (either call the correspondent application
 * or show and error message
 */
public class StreetViewJavascriptCheck {


    private Context context;

    /**
     * Only context is kept; point and bearing are not stored.
     */
    public StreetViewJavascriptCheck(Context context, LatLng point, Float bearing) {
        this.context = context;
    }

    /**
     * @param hasStreetView
     * @param latitude
     * @param longitude
     * @param bearing
     */
    @JavascriptInterface
    public void hasStreetview(boolean hasStreetView, double latitude, double longitude,
            float bearing) {

        if (hasStreetView) {

            // Street View URI: six-decimal Locale.US coordinates so a comma separator cannot
            // appear.
            Uri gmmIntentUri = Uri.parse("google.streetview:cbll=" +
                    String.format(Locale.US, "%.6f,%.6f", latitude, longitude) +
                    String.format(Locale.US, "&cbp=1,%.0f,,0,1.0", bearing) + "&mz=20");

            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);

            try {
                context.startActivity(mapIntent);
            } catch (Exception e) {

                String msg = context.getString(R.string.no_street_view_app_msg);

                // When no app handles the URI, offers the Play Store page; the cast needs context
                // to be an Activity.
                MessageBox.msgHoloLightBoxYesNo(context, context.getString(R.string.quatenus), msg,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int buttonId) {
                                // open the Play Store page of the Street View app
                                if (buttonId == 0) {
                                    MarketQueryUtils.openPlayStoreForPackage((Activity) context,
                                            "com.google.android.street");
                                }
                            }
                        }, true);
                return;
            }
        } else {
            Toast.makeText(context, context.getString(R.string.loc_no_street_view),
                    Toast.LENGTH_SHORT).show();
        }
    }

}
