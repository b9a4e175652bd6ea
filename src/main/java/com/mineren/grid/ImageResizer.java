/*
 * ImageWorker that shrinks each bitmap to fit a target width and height before it is shown and
 * cached. The target can change through setImageSize, and later loads use the new size. Bitmaps
 * already within the target, or any bitmap when a target side is zero or less, pass through
 * unchanged.
 */
package com.mineren.grid;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * An ImageWorker whose images are scaled down to a given width and height: a bitmap bigger than
 * that is shrunk, keeping its proportions, before it is shown and cached.
 */
public abstract class ImageResizer extends ImageWorker {

    protected int mImageWidth;
    protected int mImageHeight;

    /**
     * @param imageWidth  The desired output width for the image
     * @param imageHeight The desired output height for the image
     */
    public ImageResizer(Context context, int imageWidth, int imageHeight) {
        super(context);
        setImageSize(imageWidth, imageHeight);
    }

    /**
     * @param imageSize The desired output size for a square image
     */
    public ImageResizer(Context context, int imageSize) {
        super(context);
        setImageSize(imageSize);
    }

    public void setImageSize(int width, int height) {
        mImageWidth = width;
        mImageHeight = height;
    }

    public void setImageSize(int size) {
        setImageSize(size, size);
    }

    /**
     * The bitmap shrunk to fit the image size (the same bitmap when it already fits).
     */
    @Override
    protected Bitmap scale(Bitmap bitmap) {
        // A target side of zero or less turns scaling off, and a bitmap that already fits is never
        // enlarged.
        if (bitmap == null || mImageWidth <= 0 || mImageHeight <= 0
                || (bitmap.getWidth() <= mImageWidth && bitmap.getHeight() <= mImageHeight)) {
            return bitmap;
        }
        // The smaller ratio keeps the proportions: an 800x600 bitmap with a 200x200 target gives
        // min(0.25, 0.333) = 0.25, so it becomes 200x150.
        float scale = Math.min((float) mImageWidth / bitmap.getWidth(), (float) mImageHeight / bitmap.getHeight());
        // Math.max keeps each side at least 1 pixel; a 1000x1 bitmap scaled by 0.1 would otherwise
        // round to a height of 0.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
