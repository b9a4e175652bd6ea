/*
 * Holds one event type's id, description, color text, raw number and image name, and lazily turns
 * the image into a Drawable. getDrawableImage downloads the named image once and caches it in the
 * object, and when no image can be had it returns a tinted generic marker instead.
 */
package com.dornevan.mycarbase.dal;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.Logger;
import com.dornevan.utils.ImageUtils;
import com.dornevan.web.WebImagesDownloader;
import com.zenverio.R;

public class EventType {

    /**
     * Debug switch; log writes nothing while it is false.
     */
    private final static boolean DBG=false;
    private final static String TAG="EventType";
    private String description = null;
    private String eventColor = null;
    private int eventTypeId = 0;
    private int rawEventNumber = 0;
    private String resourceImageSmall = null;
    private Drawable drawableImage=null;

    private static void log(String message){
        if(DBG){
            Logger.LogWrite(TAG, message, Logger.LogType.DEBUG);
        }
    }

    /**
     * Defaults use -1 ids and empty strings; the empty image name makes getDrawableImage skip the
     * download and fall back to the generic marker.
     */
    public EventType(){
        this(-1, "", "", -1, "");
    }

    public EventType(int typeId, String desc, String color, int rawNum, String imageSmall){
        description = desc;
        eventColor = color;
        eventTypeId = typeId;
        rawEventNumber = rawNum;
        resourceImageSmall = imageSmall;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }
    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }
    /**
     * @return the eventColor
     */
    public String getEventColor() {
        return eventColor;
    }
    /**
     * @param eventColor the eventColor to set
     */
    public void setEventColor(String eventColor) {
        this.eventColor = eventColor;
    }
    /**
     * @return the eventTypeId
     */
    public int getEventTypeId() {
        return eventTypeId;
    }
    /**
     * @param eventTypeId the eventTypeId to set
     */
    public void setEventTypeId(int eventTypeId) {
        this.eventTypeId = eventTypeId;
    }
    /**
     * @return the rawEventNumber
     */
    public int getRawEventNumber() {
        return rawEventNumber;
    }
    /**
     * @param rawEventNumber the rawEventNumber to set
     */
    public void setRawEventNumber(int rawEventNumber) {
        this.rawEventNumber = rawEventNumber;
    }
    /**
     * @return the resourceImageSmall
     */
    public String getResourceImageSmall() {
        return resourceImageSmall;
    }
    /**
     * @param resourceImageSmall the resourceImageSmall to set
     */
    public void setResourceImageSmall(String resourceImageSmall) {
        this.resourceImageSmall = resourceImageSmall;
    }
    /**
     * @return the image
     */
    public Drawable getDrawableImage(final Context context, ApplicationPreferences settings) {

        log(".:getDrawableImage:.");

        // Downloads only when nothing is cached and a non-empty image name exists; a downloaded
        // image is reused on later calls, while a null result leaves the field null so the next
        // call tries again.
        if (drawableImage == null && resourceImageSmall != null && resourceImageSmall.length() > 0) {

            log(".:downloadQuatenusImage:.");

            drawableImage = new WebImagesDownloader().downloadQuatenusImage(context, settings, resourceImageSmall);
        }

        if (drawableImage == null) {

            log(".:nullImage:.");

            // The fallback is wrapped and tinted with the cyanea_primary_reference color and is
            // built afresh on every call, never stored in drawableImage.
            Drawable imageDrawable = context.getResources().getDrawable(R.drawable.ic_marker_generic);
            imageDrawable = DrawableCompat.wrap(imageDrawable);

            int color = ContextCompat.getColor(context, R.color.cyanea_primary_reference);
            imageDrawable = ImageUtils.tintDrawable(imageDrawable, color);

            return imageDrawable;
        }

        return drawableImage;
    }
    /**
     * @param drawableSmall the image to set
     */
    public void setDrawableImage(Drawable drawableSmall) {
        // Setting a drawable bypasses the download; setting null lets the next getDrawableImage
        // call download again.
        this.drawableImage = drawableSmall;
    }
}
