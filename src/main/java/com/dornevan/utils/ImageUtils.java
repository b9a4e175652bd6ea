/*
 * Static helpers for Android bitmaps and drawables: decoding from resources, files, content URIs,
 * byte arrays and Base64 with downsampling; scaling, cropping, rounding and tinting; EXIF-based
 * rotation; saving to disk; and a few view helpers such as a thumbnail toast. Most decoders make
 * two passes: a bounds-only decode with inJustDecodeBounds fills outWidth and outHeight, an
 * inSampleSize is derived (integer division in the loadImage overloads, calculateInSampleSize
 * elsewhere), and a second decode produces pixels. The in-place rotation chains getImageFromFile,
 * rotate and save, then resets the orientation tag. The class keeps no mutable state; its only
 * fields are the constants LOG_TAG and BASE.
 */
package com.dornevan.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.exifinterface.media.ExifInterface;

import com.dornevan.dal.ImageTargetType;
import com.dornevan.managers.ImageManager;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.view.TextDrawable;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils
{
    /**
     * Tag passed with every LogUtils.d call in this class.
     */
    private static final String LOG_TAG = "ImageUtils";
	/**
	 * Side length, before scaling, of the square produced by getRoundedCornerBitmap when
	 * shouldScale is true; for example a scale of 1.5 gives a 48x48 output.
	 */
	private static final int BASE = 32;

	public static byte[] convertBitmapToByteArray(Bitmap image, Bitmap.CompressFormat format)
	{
		// Delegates with quality 100, the top of the 0–100 quality range.
		return convertBitmapToByteArray(image, format, 100);
	}

	public static byte[] convertBitmapToByteArray(Bitmap image, Bitmap.CompressFormat format, int quality)
	{
		// The initial capacity of one byte per pixel is only a sizing hint (a 100x100 image starts
		// at 10000 bytes); the stream grows if the compressed output is larger.
		ByteArrayOutputStream bos = new ByteArrayOutputStream(image.getWidth() * image.getHeight());
		image.compress(format, quality, bos);
		return bos.toByteArray();
	}

	/**
	 * Loads an image resource, downsampled by the larger of the width and
	 * height factors relative to maxSize.
	 *
	 * @param context the context
	 * @param imageId the id of the image
	 * @param maxSize the max width and height of the image
	 * @return the scaled bitmap
	 */
	public static Bitmap loadImage(Context context, int imageId, int maxSize)
	{
		// get the size of the file
		BitmapFactory.Options bitopt = new BitmapFactory.Options();
		// With inJustDecodeBounds set, the decoder allocates no pixels and returns null, but it
		// fills outWidth and outHeight, which the scaling step below reads.
		bitopt.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), imageId, bitopt);
		int w = bitopt.outWidth, h = bitopt.outHeight;
        // find the best scaling factor for the desired dimensions
		int sampleSize = 1;
		// A side not above maxSize contributes 1. Division truncates, so a width of 1300 with
		// maxSize 500 gives 2, and the decoded width of 650 stays above maxSize. maxSize must be
		// positive whenever a side exceeds it, or the division throws ArithmeticException.
		sampleSize = w > maxSize ? w / maxSize : 1;
		sampleSize = h > maxSize ? Math.max(sampleSize, h / maxSize) : sampleSize;

		BitmapFactory.Options bitopt2 = new BitmapFactory.Options();
		// A fresh Options object leaves inJustDecodeBounds false, so this decode returns pixels.
		// BitmapFactory treats inSampleSize as a divisor for both sides, so memory shrinks by
		// about its square.
		bitopt2.inSampleSize = sampleSize;

		Bitmap thumbnail = BitmapFactory.decodeResource(context.getResources(), imageId, bitopt2);
		return thumbnail;
	}

    public static Bitmap loadImage(Context context, String pathName, int maxSize)
    {
        // get the size of the file
        BitmapFactory.Options bitopt = new BitmapFactory.Options();
        bitopt.inJustDecodeBounds = true;
        // If the path cannot be decoded, outWidth and outHeight stay at -1. With a positive
        // maxSize the factor then stays 1, and the second decode returns null.
        BitmapFactory.decodeFile(pathName, bitopt);
        int w = bitopt.outWidth, h = bitopt.outHeight;
        // find the larger of the width and height scaling factors
        int sampleSize = 1;
        sampleSize = w > maxSize ? w / maxSize : 1;
        // With this rule a 1200x2600 image and maxSize 500 gets a factor of 5, so neither side
        // stays far above maxSize.
        sampleSize = h > maxSize ? Math.max(sampleSize, h / maxSize) : sampleSize;

        BitmapFactory.Options bitopt2 = new BitmapFactory.Options();
        bitopt2.inSampleSize = sampleSize;

        Bitmap thumbnail = BitmapFactory.decodeFile(pathName, bitopt2);
        return thumbnail;
    }

    public static Bitmap loadImage(String pathName, int maxSize)
    {
        // get the size of the file
        BitmapFactory.Options bitopt = new BitmapFactory.Options();
        bitopt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, bitopt);
        int w = bitopt.outWidth, h = bitopt.outHeight;
        // find the best scaling factor for the desired dimensions
        int sampleSize = 1;
        // For example, 800x600 with maxSize 300 gives 800 / 300 = 2 and 600 / 300 = 2, so the
        // image is decoded at 400x300.
        sampleSize = w > maxSize ? w / maxSize : 1;
        sampleSize = h > maxSize ? Math.max(sampleSize, h / maxSize) : sampleSize;

        BitmapFactory.Options bitopt2 = new BitmapFactory.Options();
        bitopt2.inSampleSize = sampleSize;

        Bitmap thumbnail = BitmapFactory.decodeFile(pathName, bitopt2);
        return thumbnail;
    }

    public static Bitmap loadImage(Context context, File pathName, int maxSize)
	{
        // Resolves the File to an absolute path and reuses the path-based decoder.
        return loadImage(context, pathName.getAbsolutePath(), maxSize);
	}

	public static Bitmap getThumbnail(final Bitmap bitmap, final int base)
	{
		if(bitmap == null)
			return null;
		
		final int resizedWidth;
		final int resizedHeight;
		
		// The longer side becomes base and the other side keeps the proportion: 400x300 with base
		// 32 gives 32x24. A square takes the else branch and becomes base by base. A very thin
		// image can round its short side to 0 (1000x10 gives 320 / 1000 = 0), and
		// createScaledBitmap throws for a zero dimension.
		if(bitmap.getWidth() > bitmap.getHeight())
		{
			resizedWidth = base;
			// The multiplication runs before the division so integer truncation happens only once.
			resizedHeight = (bitmap.getHeight() * base) / bitmap.getWidth();
		}
		else
		{	
			resizedHeight = base;
			resizedWidth = (bitmap.getWidth() * base) / bitmap.getHeight();
		}
		// Filtering is off, so scaling uses nearest-neighbour sampling.
		return Bitmap.createScaledBitmap(bitmap, resizedWidth, resizedHeight, false);
	}
	
	public static Bitmap getScaledBitmap(final Bitmap bitmap, int width, int height)
	{
		// Delegates with filtering off.
		return getScaledBitmap(bitmap, width, height, false);
	}
	
	/**
	 * The orientation argument is passed straight to createScaledBitmap as its filter flag.
	 */
	public static Bitmap getScaledBitmap(final Bitmap bitmap, int width, int height, boolean orientation)
	{
		if(bitmap == null)
			return null;

		int croppedWidth = width;
		int croppedHeight = height;
		
		// When the target is wider than tall, one target side is shrunk by the bitmap's aspect
		// ratio. For a 200x100 target and a 400x300 bitmap, croppedHeight becomes 100 * 300 / 400
		// = 75, giving 200x75.
		if(width > height)
		{
			if(bitmap.getWidth() > bitmap.getHeight())
			{
				croppedHeight = (croppedHeight * bitmap.getHeight()) /bitmap.getWidth();
			}
			else
			{
				croppedWidth = (croppedWidth * bitmap.getWidth()) / bitmap.getHeight();
			}
		}
		else
		{
			if(bitmap.getWidth() > bitmap.getHeight())
			{
				croppedWidth = (croppedWidth * bitmap.getHeight()) / bitmap.getWidth();
			}
			else
			{
				croppedHeight = (croppedHeight * bitmap.getWidth()) / bitmap.getHeight();
			}
			// These three XOR steps exchange croppedWidth and croppedHeight without a temporary.
			// Traced for a 100x200 target and a 400x300 bitmap: croppedWidth becomes 100 * 300 /
			// 400 = 75, and after the exchange the result is 200 wide and 75 high.
			croppedWidth = croppedWidth ^ croppedHeight;
			croppedHeight = croppedWidth ^ croppedHeight;
			croppedWidth = croppedWidth ^ croppedHeight;
		}
		
		return Bitmap.createScaledBitmap(bitmap, croppedWidth, croppedHeight, orientation);
	}

	public static Bitmap getImageFromFile(Context context, int maxWidth, int maxHeight, File file)
	{
		// Delegates with no extra sample-size increment.
		return getImageFromFile(context, maxWidth, maxHeight, file, 0);
	}
	
	public static Bitmap getImageFromFile(Context context, int maxWidth, int maxHeight, File file, int increament)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();

		options.inJustDecodeBounds = true;
		// The bounds pass reads the file header only. context is passed through the overloads
		// without being read on this path.
		BitmapFactory.decodeFile(file.getPath(), options);

		// A missing or undecodable file leaves the bounds at -1; returning null here skips the
		// second decode.
		if (options.outWidth == -1 || options.outHeight == -1)
			return null;

		// increament is added to the computed divisor, so positive values request a smaller
		// bitmap: a computed 2 plus 1 asks for 3.
		options.inSampleSize = calculateInSampleSize(options, maxWidth, maxHeight) + increament;

		// Must be cleared, or the second decode would again return only bounds and yield null.
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}
	
	public static Bitmap getImageFromUri(Context context, int maxWidth, int maxHeight, Uri uri)
	{
		return getImageFromUri(context, maxWidth, maxHeight, uri, 0);
	}
	
	public static Bitmap getImageFromUri(Context context, int maxWidth, int maxHeight, Uri uri, int increament)
	{
		// Declared outside the try so the finally block can close whichever stream is open when
		// the method leaves.
		InputStream in = null;
		try
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			in = context.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			
			if (options.outWidth == -1 || options.outHeight == -1)
				return null;
			
			options.inSampleSize = calculateInSampleSize(options, maxWidth, maxHeight) + increament;
			options.inJustDecodeBounds = false;
			// A stream consumed by the bounds pass cannot be rewound, so it is closed and the URI
			// is opened again for the pixel decode. Setting in to null stops the finally block
			// from closing the first stream a second time if reopening throws.
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (IOException e) {}
				in = null;
			}
			in = context.getContentResolver().openInputStream(uri);
			// The finally block closes this second stream after decodeStream returns.
			return BitmapFactory.decodeStream(in, null, options);
		} 
		catch (FileNotFoundException e)
		{
			// A URI that cannot be opened yields null instead of an exception.
			return null;
		} 
		finally 
		{
			if (in != null) 
				try 
				{
					in.close();
				} 
				catch (IOException e) {}
		}
		
	}
	
	/**
	 * Decodes at full resolution through MediaStore with a file Uri, with no downsampling, so
	 * large images produce full-size bitmaps; an IOException yields null.
	 */
	public static Bitmap getImageFromFile(Context context, File file)
	{
		Bitmap bitmap = null;
		try
		{
			bitmap = MediaStore.Images.Media.getBitmap(
					context.getContentResolver(),
					Uri.fromFile(file)
					);
		}
		catch(IOException e)
		{
			bitmap = null;
		}
		return bitmap;
	}

    public static String getRealPathFromURI(Activity ac, Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        // managedQuery ties the cursor to the activity's lifecycle, so this method does not close
        // it.
        Cursor cursor = ac.managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        // The path comes from the first row. If the result is empty, getString throws; if the DATA
        // column is missing, getColumnIndexOrThrow throws first.
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }
	
	public static Bitmap drawableToBitmap (Drawable drawable)
	{
		if(drawable != null)
		{
			if (drawable instanceof BitmapDrawable) 
			{
				// A BitmapDrawable hands back its own bitmap instead of being drawn into a new
				// one.
				return ((BitmapDrawable)drawable).getBitmap();
			} 

			// Drawables without an intrinsic size (a colour, a shape) report -1, which createBitmap
			// rejects, so they are drawn into one pixel.
			Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
		
			return bitmap;
		}
		else
			return null;
	}

    /**
     * width and height apply only to drawables that are not BitmapDrawables, which are returned at
     * their own size; both must be positive or createBitmap throws.
     */
    public static Bitmap drawableToBitmap (Drawable drawable, int width, int height)
    {
        if(drawable != null)
        {
            if (drawable instanceof BitmapDrawable)
            {
                return ((BitmapDrawable)drawable).getBitmap();
            }

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);

            return bitmap;
        }
        else
            return null;
    }

    public static TextDrawable getSquareTextDrawable(String abbr) {
        // The first character of abbr, or "?" when abbr is null or empty, is used both as the
        // label and as the key for the MATERIAL colour, so equal first letters are drawn with the
        // same text and key.
        TextDrawable drawable = TextDrawable.builder()
                .beginConfig()
                .withBorder(2)
                .endConfig()
                .rect()
                .build(TextUtils.isEmpty(abbr) ? "?" :  String.valueOf(abbr.charAt(0)), ColorGenerator.MATERIAL.getColor(TextUtils.isEmpty(abbr) ? "?" :  String.valueOf(abbr.charAt(0))));
        return drawable;
    }

    public static TextDrawable getRoundedTextDrawable(String abbr) {
        // Same as the square variant but drawn as a circle.
        TextDrawable drawable = TextDrawable.builder()
                .beginConfig()
                .withBorder(2)
                .endConfig()
                .round()
                .build(TextUtils.isEmpty(abbr) ? "?" :  String.valueOf(abbr.charAt(0)), ColorGenerator.MATERIAL.getColor(TextUtils.isEmpty(abbr) ? "?" :  String.valueOf(abbr.charAt(0))));
        return drawable;
    }

    public static TextDrawable getRoundedTextDrawable(String abbr, int color, int textColor) {
        // The caller supplies the fill and text colours; the label is bold and still reduced to
        // one character.
        TextDrawable drawable = TextDrawable.builder()
                .beginConfig()
                .withBorder(2)
                .textColor(textColor)
                .bold()
                .endConfig()
                .round()
                .build(TextUtils.isEmpty(abbr) ? "?" :  String.valueOf(abbr.charAt(0)), color);
        return drawable;
    }

    public static TextDrawable getRoundedTextDrawable(String abbr, int color, int textColor, int textSize) {
        // Unlike the other overloads, this one draws the whole abbr string, not just its first
        // character, at the given font size.
        TextDrawable drawable = TextDrawable.builder()
                .beginConfig()
                .withBorder(2)
                .textColor(textColor)
                .fontSize(textSize)
                .bold()
                .endConfig()
                .round()
                .build(TextUtils.isEmpty(abbr) ? "?" :  abbr, color);
        return drawable;
    }

    public static Drawable getRoundedDrawable(Context context, Drawable drawable) {
        // Flattens the drawable with drawableToBitmap; a null drawable gives null.
        return getRoundedDrawable(context, drawableToBitmap(drawable));
    }

    public static Drawable getRoundedDrawable(Context context, Bitmap imageBitmap) {
        if(imageBitmap == null) return null;

        // Non-square bitmaps are centre-cropped to a square first: 300x200 gives cropWidth 50 and
        // keeps the 200x200 region starting at x = 50.
        if( imageBitmap.getWidth() != imageBitmap.getHeight() ) {
            int cropWidth = 0;
            int cropHeight = 0;
            if( imageBitmap.getWidth() > imageBitmap.getHeight() ) {
                cropWidth = ((imageBitmap.getWidth()-imageBitmap.getHeight())/2);
                cropHeight = 0;
            } else {
                cropWidth = 0;
                cropHeight = ((imageBitmap.getHeight()-imageBitmap.getWidth())/2);
            }
            imageBitmap = Bitmap.createBitmap( imageBitmap, cropWidth, cropHeight, imageBitmap.getWidth() - 2*cropWidth, imageBitmap.getHeight() - 2*cropHeight);
        }

        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), imageBitmap);
        roundedBitmapDrawable.setAntiAlias(true);
        // Circular mode sets the corner radius to half the smaller side, so the square crop above
        // becomes a full circle.
        roundedBitmapDrawable.setCircular(true);

        return roundedBitmapDrawable;
    }

    public static void setBackgroundToView(View view, Drawable background){
        // setBackgroundDrawable is used below API 16 (JELLY_BEAN), where setBackground does not
        // exist.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackgroundDrawable(background);
        } else {
            view.setBackground(background);
        }
    }

	public static Bitmap getRoundedCornerBitmap(Context context, Bitmap bitmap)
	{
		// Uses DeviceUtils.getScaleByResolution as the scale and always resizes to BASE times that
		// scale.
		return getRoundedCornerBitmap(
				bitmap, 
				DeviceUtils.getScaleByResolution(context), 
				true,
				true);
	}
	
	public static Bitmap getRoundedCornerBitmap(Context context, Bitmap bitmap, boolean shouldScale)
	{
		// Same as the two-argument form, but the caller chooses between a BASE-based size and a
		// size based on the bitmap's width.
		return getRoundedCornerBitmap(
				bitmap, 
				DeviceUtils.getScaleByResolution(context), 
				true,
				shouldScale);
	}
	
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float scale)
	{
		return getRoundedCornerBitmap(bitmap, scale, true,true);
	}
	
    public static Bitmap getRoundedCornerBitmap(final Drawable drawable, final float scale, boolean forScooped, boolean shouldScale)
    {
    	return getRoundedCornerBitmap(drawableToBitmap(drawable), scale, forScooped, shouldScale);
    }
    
    /**
     * Both dimensions of the output come from the source width, so a 100x150 bitmap yields a
     * 100x100 result taken from its top 100 rows.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float scale, boolean forScooped, boolean shouldScale)
    {
    	if(bitmap == null)
    		return null;

    	Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
    			bitmap.getWidth(), Bitmap.Config.ARGB_8888);
    	Canvas canvas = new Canvas(output);

    	final int color = 0xff424242;
    	final Paint paint = new Paint();
    	final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getWidth());
    	final RectF rectF = new RectF(rect);

    	paint.setAntiAlias(true);
    	canvas.drawARGB(0, 0, 0, 0);
    	paint.setColor(color);
    	// Draws an opaque rounded rectangle with a 12 px corner radius. Its colour only marks
    	// which pixels are covered, because the next draw replaces it.
    	canvas.drawRoundRect(rectF, 12, 12, paint);

    	// SRC_IN keeps the bitmap's pixels only where the rounded rectangle was drawn, so the
    	// corners stay transparent.
    	paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    	canvas.drawBitmap(bitmap, rect, rect, paint);

    	// When forScooped is false, the rounded bitmap is returned at source size. Otherwise
    	// shouldScale picks scale * BASE pixels square, or the source width times scale: width 100
    	// with scale 0.5 gives 50x50.
    	if(forScooped)
    	{
	    	if(shouldScale)
	    	return Bitmap.createScaledBitmap(output, (int)(scale * BASE), (int)(scale * BASE), false);
	    	else
	    	return Bitmap.createScaledBitmap(output, (int)(bitmap.getWidth() * scale),
	    			(int)(bitmap.getWidth() * scale), false);
    	}
    	else
    		return output;
    }
    
    /**
     * Returns 1 when the image already fits. Otherwise it returns the largest power of two that
     * still keeps both halved sides above the request. Example: 4000x3000 with a 1000x1000 request
     * gives halves 2000x1500; at 1 both exceed 1000, so the factor doubles to 2; 1500 / 2 = 750
     * then fails, so 2 is returned and the image decodes at 2000x1500. Bounds of -1 from a failed
     * bounds pass give 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) 
	{
	    // Raw height and width of image
	    final int height = options.outHeight;
	    final int width = options.outWidth;
	    int inSampleSize = 1;
	
	    if (height > reqHeight || width > reqWidth)
	    {
	        final int halfHeight = height / 2;
	        final int halfWidth = width / 2;

	        // Largest power of two that keeps both half dimensions larger
	        // than the requested height and width.
	        while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth)
	        {
	            inSampleSize *= 2;
	        }
	    }
	    return inSampleSize;
	}

    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) 
	{
	    // First decode with inJustDecodeBounds=true to check dimensions
	    BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;
	    // Bounds-only pass; no pixel memory is allocated here.
	    BitmapFactory.decodeResource(res, resId, options);
	
	    // Calculate inSampleSize
	    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
	
	    // Decode bitmap with inSampleSize set
	    options.inJustDecodeBounds = false;
	    return BitmapFactory.decodeResource(res, resId, options);
	}
    
    public static Bitmap decodeSampledBitmapFromByteArray(byte[] bitmapData, int reqWidth, int reqHeight) 
	{
	    // First decode with inJustDecodeBounds=true to check dimensions
	    BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;
	    // bitmapData must not be null, since its length is read directly.
	    BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length, options);
	
	    // Calculate inSampleSize
	    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
	
	    // Decode bitmap with inSampleSize set
	    options.inJustDecodeBounds = false;
	    return BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length, options);
	}

    /**
     * Decodes a file path, not a resource. RGB_565 uses 2 bytes per pixel instead of 4 and drops
     * alpha; dithering is requested to soften colour banding from the reduced depth.
     */
    public static Bitmap decodeSampledBitmapFromResource(String filename, int reqWidth, int reqHeight)
    {
        // First decode with inJustDecodeBounds=true to check dimensions
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filename, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inDither = true;
        return BitmapFactory.decodeFile(filename, options);
    }
    
    public static Drawable tintDrawable(Context context, int drawableId, int tintColor)
    {
    	// Loads the resource through ContextCompat; tintDrawable returns null if that load yields
    	// null.
    	return tintDrawable(ContextCompat.getDrawable(context, drawableId), tintColor);
    }
	
	/**
	 * Tints drawable.
	 * 
	 * @param drawable
	 *            drawable to tint
	 * @param tintColor
	 *            tint color
	 * @return the tinted drawable, or the original one if tinting fails
	 */
	public static Drawable tintDrawable(Drawable drawable, int tintColor)
	{
		Drawable newDrawable = null;
		if(drawable == null) return null;
		try
		{
			// mutate gives this drawable its own state, so the tint does not spread to other
			// drawables loaded from the same resource.
			newDrawable = drawable.mutate();
			// DrawableCompat.wrap makes setTint work on API levels below 21 as well.
			newDrawable = DrawableCompat.wrap(newDrawable);
			DrawableCompat.setTint(newDrawable, tintColor);
			// SRC_IN replaces the colour of every non-transparent pixel with the tint and keeps
			// the alpha, so the shape turns into a single colour.
			DrawableCompat.setTintMode(newDrawable, PorterDuff.Mode.SRC_IN);
			return newDrawable;
		}
		catch (Exception ex)
		{
			
		}
		// Reached only if tinting throws; the caller then gets the input drawable back.
		return drawable;
    }
	
    /* Base64 to Bitmap*/
    public static Bitmap fromBase64(String base64Val)
	{
		Bitmap bitmap = null;
		// A null or empty string gives null. Malformed Base64 makes Base64.decode throw
		// IllegalArgumentException, while valid Base64 holding no image gives a null bitmap from
		// decodeByteArray.
		if (base64Val != null && base64Val.length() > 0)
		{
			byte[] decodedByte = Base64.decode(base64Val, Base64.NO_WRAP);
			bitmap = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
		}
		return bitmap;
	}

    /*convert Bitmap into base64 String */
    public static String toBase64(Bitmap bitmap, int compressionPercentage)
	{
    	// JPEG is the default; compressionPercentage is the 0–100 quality, and JPEG discards
    	// alpha.
    	return toBase64(bitmap, compressionPercentage, Bitmap.CompressFormat.JPEG);
    }

	public static String toBase64(Bitmap bitmap, int compressionPercentage, Bitmap.CompressFormat format)
	{
		String encodedImage = null;
		if (bitmap != null)
		{
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			bitmap.compress(format, compressionPercentage,
					byteArrayOutputStream);
			byte[] b = byteArrayOutputStream.toByteArray();

			// NO_WRAP omits line breaks, matching the flag fromBase64 decodes with.
			encodedImage = Base64.encodeToString(b, Base64.NO_WRAP);
		}
		return encodedImage;
	}
	
	public static int getImageRotation(String imagePath)
	{
		int rotate = 0;
		try 
		{
			File imageFile = new File(imagePath);
			ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
			int orientation = exif.getAttributeInt(
			        ExifInterface.TAG_ORIENTATION,
			        ExifInterface.ORIENTATION_NORMAL);

			// Only the three pure rotation tags map to degrees; normal, flipped or transposed
			// orientations leave 0.
			switch (orientation) 
			{
			    case ExifInterface.ORIENTATION_ROTATE_270:
			        rotate = 270;
			        break;
			    case ExifInterface.ORIENTATION_ROTATE_180:
			        rotate = 180;
			        break;
			    case ExifInterface.ORIENTATION_ROTATE_90:
			        rotate = 90;
			        break;
			}
		}
		catch (Exception e) 
		{
			// Any failure, such as an unreadable file, is logged and reported as 0 degrees.
			LogUtils.d(LOG_TAG, e.toString());
		}

		return rotate;
	}
	
	public static Bitmap rotateImage(Context context, Uri imageUri, Bitmap image)
	{
		int rotate = 0;
		InputStream in = null;
		try 
		{
			in = context.getContentResolver().openInputStream(imageUri);
			// The EXIF data is read from the URI's stream, so the bitmap passed in is not used to
			// find the orientation.
			ExifInterface exif = new ExifInterface(in);
			int orientation = exif.getAttributeInt(
			        ExifInterface.TAG_ORIENTATION,
			        ExifInterface.ORIENTATION_NORMAL);

			switch (orientation) 
			{
			    case ExifInterface.ORIENTATION_ROTATE_270:
			        rotate = 270;
			        break;
			    case ExifInterface.ORIENTATION_ROTATE_180:
			        rotate = 180;
			        break;
			    case ExifInterface.ORIENTATION_ROTATE_90:
			        rotate = 90;
			        break;
			}
			
			// Returns a new rotated bitmap, or the same image when the tag needs no rotation or
			// the read fails; the input bitmap is not recycled.
			if(rotate != 0)
				image = ImageUtils.rotate(image, rotate);
		}
		catch (IOException e) 
		{
			LogUtils.d(LOG_TAG, e.toString());
		}
		finally 
		{
            if (in != null) 
                try 
                {
                    in.close();
                } 
                catch (IOException e) {}
		}
		
		return image;
	}
	
	public static Bitmap rotateImage(String imagePath, Bitmap image)
	{
		int rotate = 0;
		try 
		{
			// Same orientation mapping as above, read from a file path; an IOException leaves the
			// image unrotated.
			ExifInterface exif = new ExifInterface(imagePath);
			int orientation = exif.getAttributeInt(
			        ExifInterface.TAG_ORIENTATION,
			        ExifInterface.ORIENTATION_NORMAL);

			switch (orientation) 
			{
			    case ExifInterface.ORIENTATION_ROTATE_270:
			        rotate = 270;
			        break;
			    case ExifInterface.ORIENTATION_ROTATE_180:
			        rotate = 180;
			        break;
			    case ExifInterface.ORIENTATION_ROTATE_90:
			        rotate = 90;
			        break;
			}
			
			if(rotate != 0)
				image = ImageUtils.rotate(image, rotate);
		}
		catch (IOException e) 
		{
			LogUtils.d(LOG_TAG, e.toString());
		}
		return image;
	}
	
	public static boolean rotateImage(Context context, String imagePath, Bitmap.CompressFormat compressFormat, int quality)
	{
		int rotate = 0;
		File imageFile;
		try
		{
			imageFile = new File(imagePath);
			ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
			int orientation = exif.getAttributeInt(
			        ExifInterface.TAG_ORIENTATION,
			        ExifInterface.ORIENTATION_NORMAL);

			switch (orientation) 
			{
			    case ExifInterface.ORIENTATION_ROTATE_270:
			        rotate = 270;
			        break;
			    case ExifInterface.ORIENTATION_ROTATE_180:
			        rotate = 180;
			        break;
			    case ExifInterface.ORIENTATION_ROTATE_90:
			        rotate = 90;
			        break;
			}
				
			// No rotation needed, so the file is left untouched and reported as done.
			if(rotate == 0)
			{
				return true;
			}
		}
		catch(Exception ex)
		{
			LogUtils.d(LOG_TAG, ex.toString());
			// The orientation could not be read, so nothing is changed.
			return false;
		}

		Bitmap image;
		boolean success;
		try 
		{
			// Decodes at full resolution, then recycles the source as soon as rotate has produced
			// a new bitmap, so only one full-size copy remains while compressing.
			Bitmap original = ImageUtils.getImageFromFile(context, imageFile);
			image = ImageUtils.rotate(original, rotate);
			
			if (original != null)
			{
				original.recycle();
			}
			
			// Overwrites the original file with the rotated pixels, using the caller's format and
			// quality.
			success = ImageUtils.save(image, imagePath, compressFormat, quality);
		}
		catch(Exception ex)
		{
			LogUtils.d(LOG_TAG, ex.toString());
			return true;
		}

		try
		{
			if(success)
			{
				//successfully rotate the image, so set the exif to default one.
				ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
				// With the pixels already upright, resetting the tag to normal stops viewers from
				// rotating the image a second time.
				exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_NORMAL));
				exif.saveAttributes();
			}
			if (image != null)
			{
				// The rotated copy is no longer needed once it is written, so its memory is freed
				// here.
				image.recycle();
			}
		}
		catch(Exception ex)
		{
			LogUtils.d(LOG_TAG, ex.toString());
		}
		
		return success;
	}
	
	public static Bitmap rotate(Bitmap image, float angle)
	{ 
		Matrix matrix = new Matrix();
		// Positive angles turn the image clockwise on screen; for 90 or 270 degrees width and
		// height swap, so 400x300 becomes 300x400.
		matrix.postRotate(angle);
		// Creates a new bitmap with filtering for smoother edges; the input is not recycled here.
		image = Bitmap.createBitmap(image, 0, 0, 
				image.getWidth(), image.getHeight(), matrix, true);
		return image;
	}
	
	public static boolean save(Bitmap bitmap, String filePath, Bitmap.CompressFormat format, int compressQuality)
	{
		boolean success = true;
		BufferedOutputStream outStream = null;
		try
		{
			File file = new File(filePath);
			// Creates any missing parent directories before the stream opens, so the file can be
			// created in a new folder.
			file.getParentFile().mkdirs();
			outStream = new BufferedOutputStream(new FileOutputStream(file));
			bitmap.compress(format, compressQuality, outStream);
			outStream.flush();
		}
		catch (FileNotFoundException e)
		{
			// A path that cannot be opened for writing is reported as false.
			success = false;
	        LogUtils.d(LOG_TAG, e.toString());
		}
		catch(IOException e)
		{
			success = false;
	    	LogUtils.d(LOG_TAG, e.toString());
		}
		finally
		{
			if (outStream != null)
				try
				{
					// Closing flushes and releases the file; a failure here is logged but does not
					// change the returned result.
					outStream.close();
				}
				catch (IOException e)
				{
			    	LogUtils.d(LOG_TAG, e.toString());
				}
		}
		
		return success;
	}

	public static Drawable tintDrawableInLayer(LayerDrawable layerDrawable, int color, int layerId)
	{
		Drawable layer = layerDrawable.findDrawableByLayerId(layerId);
		if(layer != null)
		{
			// SRC_ATOP paints the colour over the layer's visible pixels and keeps its alpha. The
			// layer is returned, or null when no layer has that id.
			layer.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
		}
		return layer;
	}

	public static void applyTintToCompoundDrawablesLayers(Button button, int color, int[] layerId)
	{
		// Exactly four ids are required, in the order getCompoundDrawables returns: left, top,
		// right, bottom.
		if(layerId == null || layerId.length != 4)
			return;

		Drawable[] drawables = button.getCompoundDrawables();

		for(int i = 0; i< 4; i++)
		{
			// An id of 0 or less skips that side. A positive id requires that side's drawable to
			// be a LayerDrawable, or the cast throws.
			if(layerId[i] > 0)
				ImageUtils.tintDrawableInLayer((LayerDrawable)drawables[i], color, layerId[i]);
		}
		// Setting the same drawables again makes the button pick up their new colour filters.
		button.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
	}

	public static void showToastWithMessage(final Context ctx, final String message, final byte[] imageArray, final int color)
	{
		// Without image bytes nothing is shown at all, not even the message.
		if(imageArray == null)
			return;

		// The work is posted to the main looper, so callers may call this from any thread.
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				Toast aToast = new Toast(ctx);
				LinearLayout layout = new LinearLayout(ctx);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				layout.setBackgroundColor(color);
				ImageView toastThumbnail = new ImageView(ctx);
				TextView text = new TextView(ctx);
				text.setTextSize(20);
				text.setTextColor(Color.WHITE);
				layout.setPadding(5,5,5,5);
				// The byte array is turned into a drawable at display time; the second argument is
				// only the source name given to Drawable.createFromStream.
				toastThumbnail.setImageDrawable(Drawable.createFromStream(new ByteArrayInputStream(imageArray), "articleImage"));
				toastThumbnail.setPadding(5,5,5,5);
				text.setText(message);
				layout.setGravity(Gravity.CENTER_VERTICAL);
				layout.addView(toastThumbnail);
				layout.addView(text);
				aToast.setView(layout);
				aToast.setDuration(Toast.LENGTH_LONG);
				aToast.show();
			}
		});
	}

	public static void showToastWithMessage(final Context ctx, final String message, final byte[] imageArray)
	{
		// Defaults to an opaque grey background.
		showToastWithMessage(ctx, message, imageArray, 0xFF888888);
	}

	/**
	 * Negative objectType skips all lookups and returns null. The order is: a local getImage call
	 * with false; if that is null and NetworkUtils.isOnline reports a connection,
	 * fetchImageForObject with a URL built from the preferences base URL, then another getImage
	 * call with isFetchRequired if a non-empty path came back; finally, if still null and
	 * isFetchRequired is set, a getImage call with true.
	 */
	public static Drawable getAndFetchQuatenusImage(final Context context_p, int objectId, int objectType, ImageTargetType imageTargetType, boolean isFetchRequired)
	{
		Drawable drawable= null;
		if (objectType >= 0)
		{
			drawable = ServiceFactory.getInstance().getService(ImageManager.class, context_p).getImage(
					objectId, objectType, imageTargetType, false);
			if (drawable == null )
			{
				if (NetworkUtils.isOnline(context_p))
				{
					try
					{
						String url = ApplicationPreferences.getInstance().getUrl()+"/quatenus10/QDats/FileDownload";
						String filePath = ServiceFactory.getInstance().getService(ImageManager.class, context_p)
								.fetchImageForObject(url, objectId,
										objectType, imageTargetType);
						if(!TextUtils.isEmpty(filePath))
						{
							drawable = ServiceFactory.getInstance().getService(ImageManager.class, context_p).getImage(
									objectId, objectType, imageTargetType, isFetchRequired);
						}
					} catch (Exception e)
					{
						// A failed fetch is printed and the method falls through to the final
						// lookup.
						LogUtils.printException(e);
					}
				}
				if (drawable == null && isFetchRequired)
				{
					drawable = ServiceFactory.getInstance().getService(ImageManager.class, context_p).getImage(
							objectId, objectType, imageTargetType, true);

				}
			}
		}
		return drawable;
	}

	public static Drawable shrinkDrawable(Context pContext, Drawable pDrawable, int pThumbSizeDp) {
		// convert the requested size from dp to pixels
		int scale = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pThumbSizeDp, pContext.getResources().getDisplayMetrics());
		// create thumb drawable
		Drawable thumb = pDrawable;
		Bitmap bitmap = null;
		// Retrieve the drawable original size
		final int originalWidth = thumb.getIntrinsicWidth();
		final int originalHeight = thumb.getIntrinsicHeight();
		// Special case for PaintDrawables: they don't have intrinsic data
		if (thumb instanceof PaintDrawable) {
			PaintDrawable painter = (PaintDrawable) thumb;
			painter.setIntrinsicWidth(scale);
			painter.setIntrinsicHeight(scale);
		}
		// Only shrinks, never enlarges: a drawable already within the target on both sides is
		// returned unchanged.
		if (scale > 0 && scale > 0 && (scale < originalWidth || scale < originalHeight)) {
			// Scale the drawable to the specified size : compute
			// dimensions
			int mWidth = scale;
			int mHeight = scale;
			final float originalRatio = originalWidth / ((float) originalHeight);
			// The longer side becomes the target and the other keeps the ratio: 200x100 with a
			// target of 96 has ratio 2.0 and gives 96x48.
			if (originalWidth > originalHeight) {
				mHeight = (int) (mWidth / originalRatio);
			} else if (originalHeight > originalWidth) {
				mWidth = (int) (mHeight * originalRatio);
			}
			// Create a bitmap the size of the scaled drawable
			final Bitmap.Config config = thumb.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
			bitmap = Bitmap.createBitmap(mWidth, mHeight, config);
			// Render the drawable on the bitmap
			Canvas canvas = new Canvas(bitmap);
			// Clears the dither flag on every paint used while drawing into this canvas.
			canvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.DITHER_FLAG, 0));
			final Rect bounds = new Rect();
			// The original bounds are saved and restored, so drawing at thumbnail size does not
			// change how the input drawable lays out elsewhere.
			bounds.set(thumb.getBounds());
			thumb.setBounds(0, 0, mWidth, mHeight);
			thumb.draw(canvas);
			thumb.setBounds(bounds);
			thumb = new BitmapDrawable(pContext.getResources(), bitmap);
		}
		return thumb;
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, long pSize) {
		// Maintain aspect ratio while scaling; pSize is a byte budget at 4 bytes per pixel
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int pixelCount = width * height;
		long maxPixels = pSize / 4;
		// Example: 2000x1000 with a pSize of 2,000,000 allows 500,000 pixels. The factor is
		// sqrt(500,000 / 2,000,000) = 0.5, giving 1000x500. Flooring both sides keeps the result
		// at or under the budget.
		if (pixelCount > maxPixels) {
			double factor = Math.sqrt(((double) maxPixels) / ((double) pixelCount));
			int newWidth = (int) Math.floor(((double) width) * factor);
			int newHeight = (int) Math.floor(((double) height) * factor);
			// Filtering smooths the downscale; when the bitmap already fits, the same instance is
			// returned.
			bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
		}
		return bitmap;
	}
}
