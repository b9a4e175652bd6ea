/*
 * Declares three ways to get a server image as a Drawable, each given a Context. The location
 * variants also take a size, crop options and flags, whose meaning is left to the implementation.
 */
package com.dornevan.managers.interfaces;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.dornevan.dal.ImageDownloadSpecs;

/**
 * Contract for downloading images from the server: by download specs, and the images of a
 * location.
 */
public interface IImageFetchManager {

    Drawable getImageWithSpecs(ImageDownloadSpecs spec, Context context);

    Drawable getLocationImage(long locationId, long height, long width, boolean n, boolean go, Context context, boolean noCrop, String cropColor, boolean ei);

    /**
     * digitalObjectId is a boxed Long, so a caller can pass null. How null is handled depends on
     * the implementation.
     */
    Drawable getLocationDigitalObject(long locationId, Long digitalObjectId, long height, long width, boolean n, boolean go, Context context, boolean noCrop, String cropColor, boolean ei);
}
