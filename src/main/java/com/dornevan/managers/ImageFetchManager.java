/*
 * Builds image URLs for a data server and downloads them as Drawables through WebImagesDownloader.
 * getImageWithSpecs turns an ImageDownloadSpecs into a path-plus-query URL; if the download
 * returns null, it has QuatenusTokenReader read the token again and rebuilds the URL for one
 * retry. The location methods build a query-string URL against a fixed handler path, and both
 * public location methods go through one shared builder overload. The token is read from
 * ApplicationPreferences' best token each time a URL is built, so any token refresh has to happen
 * before building.
 */
package com.dornevan.managers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;

import com.dornevan.dal.ImageDownloadSpecs;
import com.dornevan.dal.QuatenusToken;
import com.dornevan.managers.interfaces.IImageFetchManager;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.LogUtils;
import com.dornevan.web.WebImagesDownloader;
import com.dornevan.web.readers.QuatenusTokenReader;

import java.util.Locale;

public class
        ImageFetchManager
        implements IImageFetchManager {

    //region Private Constants
    private static final boolean DEBUG = true;

    //endregion

    //region Private Methods
    private void log(int debugLevel, String tag, String message) {
        LogUtils.log(debugLevel, tag, message);
    }

    //endregion

    //region Constructor
    public ImageFetchManager(Context context) {
    }
    //endregion

    //region Public Methods
    @Override
    public Drawable getImageWithSpecs(ImageDownloadSpecs spec, Context context) {
        Drawable result = null;

        // Built outside the null check so the first attempt always uses whatever token preferences
        // hold at this moment.
        String fullURL = buildURL(spec, context);

        // A null result is treated as a failure, which may come from an expired token; the retry
        // below rebuilds the URL.
        result = WebImagesDownloader.downloadImageFromUrl(context, fullURL);

        // On failure, refresh the token and retry once
        if (result == null) {

            ApplicationPreferences applicationPreferences = ApplicationPreferences.getInstance();
            QuatenusTokenReader quatenusTokenReader = new QuatenusTokenReader();
            quatenusTokenReader.read(context, applicationPreferences, true);

            // The URL is rebuilt after the refresh, so this retry sends the new token query
            // value. Only one retry is made, and null is returned if it also fails.
            fullURL = buildURL(spec, context);
            result = WebImagesDownloader.downloadImageFromUrl(context, fullURL);
        }

        return result;
    }
    //endregion

    //region buildURL
    public String buildURL(ImageDownloadSpecs spec, Context context) {
        spec.validate();
        StringBuilder sb = new StringBuilder();

        sb.append(String.format("%s/%s", spec.getDataServerURL(), spec.getType().getCode()));
        // Locale.ROOT keeps the digits ASCII whatever the device locale is.
        sb.append(String.format(Locale.ROOT, "/%d", spec.getCompanyID()));
        sb.append(String.format(Locale.ROOT, "/%d", spec.getResourceID()));
        sb.append(String.format(Locale.ROOT, "/%d", spec.getImageIndex()));

        QuatenusToken bestToken = ApplicationPreferences.getInstance(context).getBestToken();
        // A null token object, a null token string and an empty token string all trigger a read
        // before the token is appended.
        if (bestToken == null || (bestToken != null && (bestToken.getToken() == null || bestToken.getToken().length() == 0))) {
            QuatenusTokenReader quatenusTokenReader = new QuatenusTokenReader();
            quatenusTokenReader.read(context.getApplicationContext(), ApplicationPreferences.getInstance(context), true);
        }

        // Preferences are read again here rather than reusing bestToken, so a token fetched by the
        // read above is the one sent.
        sb.append(String.format("?token=%s", ApplicationPreferences.getInstance(context).getBestToken().getToken()));
        sb.append(String.format(Locale.ROOT, "&width=%d", spec.getWidth()));
        sb.append(String.format(Locale.ROOT, "&height=%d", spec.getHeight()));
        // Booleans are written as the literal words true or false.
        sb.append(String.format("&keepAspectRatio=%s", spec.isKeepAspectRatio() ? "true" : "false"));
        sb.append(String.format("&scaleUp=%s", spec.isScaleUp() ? "true" : "false"));
        // Set to false for every request built here.
        sb.append(String.format("&showDefaultImageOnError=%s", "false"));

        return sb.toString();
    }

    @Override
    public Drawable getLocationImage(long locationId, long height, long width, boolean n, boolean go, Context context, boolean noCrop, String cropColor, boolean ei) {
        Drawable result = null;

        String fullURL = buildLocationImageURL(locationId, height, width, n, go, context, noCrop, cropColor, ei);
        if (DEBUG) {
            // DEBUG is a constant true, so every location URL is logged under the class's simple
            // name.
            log(Log.DEBUG, this.getClass().getSimpleName(), fullURL);
        }

        // Unlike getImageWithSpecs, there is no token refresh or retry here, and a null download
        // goes straight back to the caller.
        result = WebImagesDownloader.downloadImageFromUrl(context, fullURL);

        return result;
    }

    @Override
    public Drawable getLocationDigitalObject(long locationId, Long digitalObjectId, long height, long width, boolean n, boolean go, Context context, boolean noCrop, String cropColor, boolean ei) {
        Drawable result = null;

        // Same path as getLocationImage, except the builder also adds the "do" parameter for the
        // given id.
        String fullURL = buildLocationImageURL(locationId, digitalObjectId, height, width, n, go, context, noCrop, cropColor, ei);

        result = WebImagesDownloader.downloadImageFromUrl(context, fullURL);

        return result;
    }
    //endregion

    //region URL Builder
    private String buildLocationImageURL(long locationId, long height, long width, boolean n, boolean go, Context context, boolean noCrop, String cropColor, boolean ei) {
        // Passing a null digital object id leaves the "do" parameter out of the URL.
        return buildLocationImageURL(locationId, null, height, width, n, go, context, noCrop, cropColor, ei);
    }

    private String buildLocationImageURL(long locationId, Long digitalObjectId, long height, long width, boolean n, boolean go, Context context, boolean noCrop, String cropColor, boolean ei) {
        ApplicationPreferences applicationPreferences = ApplicationPreferences.getInstance(context);

        Uri serverUri = Uri.parse(applicationPreferences.getUrl() + "/Quatenus10/QDats/AdditionalInfoImagesFast.axd");
        // Uri.Builder encodes each query value, unlike the String.format concatenation in
        // buildURL.
        Uri.Builder ub = serverUri.buildUpon();
        ub.appendQueryParameter("t", applicationPreferences.getBestToken().getToken());
        ub.appendQueryParameter("w", String.valueOf(width));
        ub.appendQueryParameter("h", String.valueOf(height));
        ub.appendQueryParameter("l", String.valueOf(locationId));
        ub.appendQueryParameter("noCrop", String.valueOf(noCrop));
        // ei is sent as 1 or 0, while noCrop is sent as true or false.
        ub.appendQueryParameter("ei", String.valueOf(ei ? 1 : 0));
        // A null or empty crop colour leaves the parameter out entirely.
        if (cropColor != null && cropColor.length() > 0) {
            ub.appendQueryParameter("cropColor", String.valueOf(cropColor));
        }
        if (digitalObjectId != null) {
            ub.appendQueryParameter("do", String.valueOf(digitalObjectId));
        }
        // n and go are only added when true; false omits them rather than sending a zero.
        if (n) {
            ub.appendQueryParameter("n", String.valueOf(1));
        }
        if (go) {
            ub.appendQueryParameter("go", "25");
        }

        // For location 7, width 100 and height 50, with noCrop true, ei false and no optional
        // flags, this gives
        // …AdditionalInfoImagesFast.axd?t=<token>&w=100&h=50&l=7&noCrop=true&ei=0.
        return ub.build().toString();
    }
    //endregion

}
