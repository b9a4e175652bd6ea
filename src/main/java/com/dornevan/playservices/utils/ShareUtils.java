/*
 * Shares a map snapshot as an image. The caller passes a map, an optional point and one to three
 * text lines. shareMap optionally centres the camera on the point and then requests a snapshot.
 * The asynchronous callback crops the snapshot around the point, draws the lines in a coloured box
 * at its top left, and may overlay a dialog's root view. It then writes a PNG into a share
 * directory and opens a chooser with the image and a text message. drawTextToBitmap relies on
 * getBestFontSize to shrink each line until it fits the bitmap width.
 */
package com.dornevan.playservices.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.view.View;

import androidx.core.content.FileProvider;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.dornevan.managers.ImageManager;
import com.dornevan.playservices.R;
import com.dornevan.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.Locale;

/**
 * @class ShareUtils
 * @brief class responsavel pelo share de um mapa com uma imagem por cima
 */
public class ShareUtils {

    private static final String LOG_CAT = "ShareUtils";
    private static final boolean DBG = false;


    /**
     * Draws the content of the view over the bitmap at the view's screen position
     *
     * @param bitmap
     * @param view
     * @return bitmap with the view drawn on it
     */
    private static Bitmap mergeBitmaps(Bitmap bitmap, View view) {

        // Both offsets are zero, so the view is drawn at its raw on-screen coordinates inside the
        // target bitmap.
        int[] offsets = new int[2];
        offsets[0] = 0;
        offsets[1] = 0;

        int[] viewCoords = new int[2];
        view.getLocationOnScreen(viewCoords);

        // The drawing cache is switched on only long enough to copy it. The copy keeps the pixels
        // after the cache is disabled.
        view.setDrawingCacheEnabled(true);
        Bitmap viewBitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);

        Canvas canvas = new Canvas(bitmap);
        // The view is painted onto the given bitmap, which therefore must be mutable. The same
        // object is returned.
        canvas.drawBitmap(viewBitmap, viewCoords[0] - offsets[0], viewCoords[1] - offsets[1], new Paint());

        return bitmap;
    }



    /**
     * @param context
     * @param point
     * @param map
     * @param lines
     */
    public static void shareMap(
            final Context context,
            final LatLng point,
            GoogleMap map,
            String[] lines) {

        shareMap(context, point, map, lines, null);
    }

    /**
     * @param context
     * @param point
     * @param map
     * @param lines
     * @param dialog
     */
    public static void shareMap(
            final Context context,
            final LatLng point,
            final GoogleMap map,
            final String[] lines,
            final View dialog) {

        // Without a map there is nothing to snapshot, and without lines there is nothing to draw,
        // so the call just returns.
        if ((map == null) || (lines == null)) {
            log("map == null || texts == null");
            return;
        }

        // The camera is moved before the snapshot is requested, so the captured image is centred
        // on the point.
        if (point != null) {
            map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(point.latitude, point.longitude)));
        }



        // The callback runs later, when the map delivers the snapshot. Every step after this
        // depends on that bitmap, including cropping, text, file output and the intent.
        GoogleMap.SnapshotReadyCallback callback =  new GoogleMap.SnapshotReadyCallback()  {

            @Override
            public void onSnapshotReady(Bitmap snapshot) {

                Bitmap mapBitmap;
                Bitmap mapFinal;

                Point locPtMap;
                Intent shareIntent = new Intent(Intent.ACTION_SEND);

                shareIntent.setType("image/*");

                if (point != null) {

                    // Sizes are in density-independent units: the crop is a 300dp square, and
                    // 150dp is half of it. For example, at density 2 the square is 600 px.
                    float scale = context.getResources().getDisplayMetrics().density;
                    int mWidth = (int)(300 * scale);

                    locPtMap = map.getProjection().toScreenLocation(new LatLng(point.latitude, point.longitude));

                    Point wh = new Point(mWidth, mWidth);

                    // With a dialog, cropping is effectively disabled: the region starts at the
                    // origin and spans the whole snapshot, so the dialog overlay can land at its
                    // screen position.
                    if (dialog != null) {

                        log("dialogView != null");

                        locPtMap.x = 0;
                        locPtMap.y = 0;

                        wh.x = snapshot.getWidth();
                        wh.y = snapshot.getHeight();

                    } else {

                        // The crop's top-left corner is shifted up and left by half the square so
                        // the point sits in the middle, then clamped at zero near the edges.
                        locPtMap.x = (int)(locPtMap.x - 150 * scale);
                        locPtMap.y = (int)(locPtMap.y - 150 * scale);

                        if (locPtMap.x < 0) locPtMap.x = 0;
                        if (locPtMap.y < 0) locPtMap.y = 0;

                        // If the square would run past either edge, its side is reset to the
                        // snapshot width. The two checks below then trim each dimension
                        // separately.
                        if (locPtMap.x + mWidth > snapshot.getWidth() ||
                                locPtMap.y + mWidth > snapshot.getHeight()) {
                            mWidth = snapshot.getWidth();
                        }

                        wh = new Point(mWidth, mWidth);
                    }

                    // Worked example: a 1080x1920 snapshot at density 2 with the point at (900,
                    // 500) gives a corner of (600, 200). The square overflows, so its side becomes
                    // 1080. The width is trimmed to 1080 - 600 - 1 = 479, and the height stays
                    // 1080 because 200 + 1080 fits in 1920.
                    if (locPtMap.x + wh.x > snapshot.getWidth()) {
                        wh.x = snapshot.getWidth() - locPtMap.x - 1;
                    }

                    if (locPtMap.y + wh.y > snapshot.getHeight()) {
                        wh.y = snapshot.getHeight() - locPtMap.y - 1;
                    }

                    // The crop rectangle must lie inside the snapshot. Otherwise createBitmap
                    // throws, and that exception falls outside the try block below.
                    mapBitmap = Bitmap.createBitmap(snapshot, locPtMap.x, locPtMap.y, wh.x, wh.y);

                    //add text to an image
                    mapBitmap = drawTextToBitmap(context, mapBitmap, lines);

                    if (dialog != null) {
                        mapFinal = mergeBitmaps(mapBitmap, dialog.getRootView());
                    } else {
                        mapFinal = mapBitmap;
                    }

                } else {
                    // Without a point, the whole snapshot is used uncropped.
                    mapBitmap = snapshot;

                    //add text to an image
                    mapBitmap = drawTextToBitmap(context, mapBitmap, lines);

                    if (dialog != null) {
                        mapFinal = mergeBitmaps(mapBitmap, dialog.getRootView());
                    } else {
                        mapFinal = mapBitmap;
                    }
                }

                try {
                    Date date = new Date();

                    ImageManager imgMng = new ImageManager(context);
                    String finalShareDirectory = imgMng.getShareDirectory();

                    File dir = new File(finalShareDirectory);

                    // The directory is created if it is absent. Every file already in it is then
                    // deleted, so only the image about to be written remains there.
                    dir.mkdirs();

                    /* Clear share directory */
                    String[] children = dir.list();
                    if (children != null) {
                        for (int i = 0; i < children.length; i++) {
                            new File(dir, children[i]).delete();
                        }
                    }

                    // The file name is the current time in epoch milliseconds plus ".png".
                    String imgMap = finalShareDirectory + File.separator + date.getTime() + ".png";

                    FileOutputStream out = new FileOutputStream(imgMap);

                    // PNG is lossless, so the quality argument of 100 has no effect.
                    mapFinal.compress(Bitmap.CompressFormat.PNG, 100, out);

                    shareIntent.putExtra(Intent.EXTRA_TITLE, context.getString(R.string.quatenus) );

                    if (point != null) {
                        // formatAsDecimal yields "latitude+longitude" in decimal degrees with dot
                        // separators, which fits the maps query parameter.
                        final String quatenusDecimal = LocationUtilsPlayServices.formatAsDecimal(point);

                        final String text;
                        // The first line is stripped of HTML markup and placed above the maps
                        // link. A null first line becomes empty text.
                        if (lines.length > 0) {
                            text =
                            String.format(Locale.US,
                                            "%s \n http://maps.google.com/maps?q=loc:%s",
                                    Html.fromHtml((lines[0] == null) ? "" : lines[0]).toString(),
                                    quatenusDecimal);
                        } else {
                            text =
                            String.format(Locale.US,
                                            "http://maps.google.com/maps?q=loc:%s",
                                    quatenusDecimal);
                        }

                        shareIntent.putExtra(Intent.EXTRA_TEXT,
                                text);
                    } else if (lines.length > 0) {
                        // Without a point, the first line is shared as given, without HTML
                        // stripping.
                        shareIntent.putExtra(Intent.EXTRA_TEXT, lines[0]);
                    }

                    // From Android N onward, file: URIs cannot be handed to other apps. The image
                    // is exposed through a FileProvider content URI with a read grant. The
                    // authority is the package name plus a fixed suffix.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                        File imageFile = new File(imgMap);

                        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".myCarFileProvider", imageFile);

                        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    } else {
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:" + imgMap));
                    }

                    // The chooser title and the intent title both come from string resources.
                    context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.quatenus_share)));

                } catch (Exception e) {
                    // Any failure in writing the file or starting the chooser is only logged at
                    // debug level. The user sees no error.
                    LogUtils.d(LOG_CAT, e.toString());
                }

            }


        };

        // This only requests the snapshot. shareMap returns before the callback runs.
        map.snapshot(callback);


    }


    /**
     * Draws the given lines (1 to 3) over a colored box on the top left of the bitmap
     *
     * @param context
     * @param bitmap
     * @param lines
     * @return the same bitmap with the text drawn on it
     */
    private static Bitmap drawTextToBitmap(Context context, Bitmap bitmap, String[] lines) {

        // left is a 5dp padding, used both as the text's x position and as the box margin.
        float scale = context.getResources().getDisplayMetrics().density;
        int left = (int)(5 * scale);

        Canvas canvas = new Canvas(bitmap);

        // new paint
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // text color - white
        textPaint.setColor(Color.WHITE);
        // background color

        rectPaint.setColor(context.getResources().getColor(R.color.cyanea_primary_reference));

        // Only arrays of length 1, 2 or 3 produce drawing. Any other length leaves the bitmap
        // unchanged.
        if (1 == lines.length) {

            String line1 = Html.fromHtml((lines[0] == null) ? "" : lines[0]).toString();

            Rect bounds = new Rect();

            float default_textSize = 16 * scale;

            textPaint.setTextSize(default_textSize);

            // The size starts at 16dp and is reduced by getBestFontSize until the text fits.
            // Bounds are measured after that final size is set.
            textPaint.setTextSize(getBestFontSize(canvas, left, textPaint, line1));

            textPaint.getTextBounds(line1, 0, line1.length(), bounds);

            // The box is the measured text size plus one padding on each side.
            canvas.drawRect(0, 0, bounds.width() +left *2, bounds.height() +left *2, rectPaint);
            canvas.drawText(
                    line1,
                    left,
                    bounds.height() /2 +left, textPaint);
        }

        // The first line uses 16dp text and the second uses 13dp, each shrunk separately to fit.
        if (2 == lines.length) {

            Paint textPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
            // text color - white
            textPaint1.setColor(Color.WHITE);

            String line1 = Html.fromHtml((lines[0] == null) ? "" : lines[0]).toString();
            String line2 = Html.fromHtml((lines[1] == null) ? "" : lines[1]).toString();

            Rect bounds = new Rect();

            float default_textSize = 16 * scale;

            /* line 1*/
            textPaint.setTextSize(default_textSize);

            textPaint.setTextSize(getBestFontSize(canvas, left, textPaint, line1));

            textPaint.getTextBounds(line1, 0, line1.length(), bounds);

            int boundsWidthLine1 = bounds.width();            int boundsHeightLine1 = bounds.height();

            /* line 2*/
            default_textSize = 13 * scale;

            textPaint1.setTextSize(default_textSize);

            textPaint1.setTextSize(getBestFontSize(canvas, left, textPaint1, line2));

            textPaint1.getTextBounds(line2, 0, line2.length(), bounds);

            int boundsWidthLine2 = bounds.width();
            int boundsHeightLine2 = bounds.height();

            // Both rows share one box, sized by the widest line and the tallest line.
            int squareW = Math.max(boundsWidthLine1, boundsWidthLine2);
            int squareH = Math.max(boundsHeightLine1, boundsHeightLine2);

            /* Square*/
            canvas.drawRect(0, 0, squareW +left *2, (squareH *2) +left *3, rectPaint);

            /* Line 1*/
            canvas.drawText(
                    line1,
                    left,
                    squareH /2 +left *2, textPaint);

            /* Line 2*/
            canvas.drawText(
                    line2,
                    left,
                    squareH /2 +left *3 + squareH, textPaint1);
        }

        // The three-line case adds the double padding into each width and then adds it again
        // around the box, so this box is 4 paddings wider than the widest text.
        if (3 == lines.length) {

            Paint textPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
            Paint textPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
            // text color - white
            textPaint1.setColor(Color.WHITE);
            textPaint2.setColor(Color.WHITE);

            String line1 = Html.fromHtml((lines[0] == null) ? "" : lines[0]).toString();
            String line2 = Html.fromHtml((lines[1] == null) ? "" : lines[1]).toString();
            String line3 = Html.fromHtml((lines[2] == null) ? "" : lines[2]).toString();

            Rect bounds = new Rect();

            float default_textSize = 16 * scale;

            /* line 1*/
            textPaint.setTextSize(default_textSize);

            textPaint.setTextSize(getBestFontSize(canvas, left, textPaint, line1));

            textPaint.getTextBounds(line1, 0, line1.length(), bounds);

            // The first line keeps 16dp. Lines two and three both start at 13dp.
            int boundsWidthLine1 = bounds.width() + left *2;            int boundsHeightLine1 = bounds.height();

            /* line 2*/
            default_textSize = 13 * scale;

            textPaint1.setTextSize(default_textSize);

            textPaint1.setTextSize(getBestFontSize(canvas, left, textPaint1, line2));

            textPaint1.getTextBounds(line2, 0, line2.length(), bounds);

            int boundsWidthLine2 = bounds.width() + left *2;
            int boundsHeightLine2 = bounds.height();

            /* line 3*/
            textPaint2.setTextSize(default_textSize);

            textPaint2.setTextSize(getBestFontSize(canvas, left, textPaint2, line3));

            textPaint2.getTextBounds(line3, 0, line3.length(), bounds);

            int boundsWidthLine3 = bounds.width() + left *2;
            int boundsHeightLine3 = bounds.height();

            // Rows are stacked at intervals of squareH plus one padding, and the box height covers
            // three rows and four paddings.
            int squareW = Math.max(Math.max(boundsWidthLine1, boundsWidthLine2), boundsWidthLine3);            int squareH = Math.max(Math.max(boundsHeightLine1, boundsHeightLine2), boundsHeightLine3);

            /* Square*/
            canvas.drawRect(0, 0, squareW +left *2, (squareH *3) +left *4, rectPaint);

            /* Line 1*/
            canvas.drawText(
                    line1,
                    left,
                    squareH /2 +left *2, textPaint);

            /* Line 2*/
            canvas.drawText(
                    line2,
                    left,
                    squareH /2 +left *3 + squareH, textPaint1);

            /* Line 3*/
            canvas.drawText(
                    line3,
                    left,
                    squareH /2 +left *4 + squareH *2, textPaint2);
        }

        return bitmap;
    }


    /**
     * Shrinks the paint's text size until the text fits the canvas width
     *
     * @param canvas
     * @param padding
     * @param textPaint
     * @param text
     * @return the chosen text size, at least 8
     */
    private static float getBestFontSize(Canvas canvas, int padding, Paint textPaint, String text) {

        // The starting size is the paint's current size. If the text already fits, that size is
        // returned unchanged.
        float textSize = textPaint.getTextSize();
        Rect bounds = new Rect();

        textPaint.getTextBounds(text, 0, text.length(), bounds);

        // The loop mutates the caller's paint, lowering its size by 1 px at a time until the text
        // width plus four paddings fits the canvas. For example, on a 600 px canvas with 10 px
        // padding, the text must measure at most 560 px.
        while ((float)(bounds.width() + padding *4) > canvas.getWidth()) {

            textSize = textPaint.getTextSize() -1;
            textPaint.setTextSize(textSize);
            textPaint.getTextBounds(text, 0, text.length(), bounds);
        }

        // The returned size is floored at 8 even if the loop went lower. The caller sets the paint
        // to this returned value.
        if (textSize < 8) {
            textSize = 8;
        }

        return textSize;
    }

    protected static void log(String text) {
    }
}
