package com.dornevan.managers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.dornevan.R;
import com.dornevan.cache.ExpiringLruCache;
import com.dornevan.dal.ImageDownloadSpecs;
import com.dornevan.dal.ImageTargetType;
import com.dornevan.dal.ScreenResolution;
import com.dornevan.managers.interfaces.IImageFetchManager;
import com.dornevan.managers.interfaces.IScreenManager;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.system.Logger;
import com.dornevan.utils.ImageUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.StorageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Work with images: download, cache on storage and in memory, and default images.
 */
public class ImageManager{

	protected static final String LOG_TAG = "ImageManager";

    private final static boolean DBG = false;

    // Maximum size used when decoding cached image files
    private final static int IMAGE_SIZE_MAGIC_NUMBER = 200;

    /**
     * Uses one eighth of the heap, counted in kilobytes to match sizeOf. For example, a 256 MB
     * heap gives 262144 / 8 = 32768 KB.
     */
    private static final int CACHE_SIZE = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;
    /**
     * Entries expire after 60 000 ms, so a newly saved file replaces a cached bitmap within a
     * minute.
     */
    private static final ExpiringLruCache<String, Bitmap> CACHE_BITMAP = new ExpiringLruCache<String, Bitmap>(CACHE_SIZE, 60 * 1000) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            // The cache size will be measured in kilobytes rather than number of items.
            return bitmap.getByteCount() / 1024;
        }
    };

    public String getImageSharedFolder() {
        return this.IMAGE_SHARED_FOLDER;
    }

    private String IMAGE_SHARED_FOLDER;

	private Context context;

	/** 
	 * The ImageManager ctor.
	 * @param context - Context, the application context.
	 */
	public ImageManager(Context context) {
        this.context = context;

        try{
            // The external storage path is used first; if resolving it throws, the SD card path
            // from StorageUtils is used instead.
            IMAGE_SHARED_FOLDER = new File(Environment.getExternalStorageDirectory(), "qmx").getAbsolutePath() + "/";
        }
        catch (Exception ex){
            // fall back to the external SD card path
            IMAGE_SHARED_FOLDER = new File(StorageUtils.getExternalSdcardPath(context), "qmx").getAbsolutePath() + "/";
        }
    }
	
	/**
	 * Get the download URL of an image.
	 * 
	 * @param companyId - int, the company ID.
	 * @param userId - int, the user ID.
	 * @return String, the image URL.
	 */
	public String getUrlWithSpecs(int companyId, int userId, ImageTargetType imageTarget){
		String path = ApplicationPreferences.getInstance(context).getUrl() + "/quatenus10/QDats/FileDownload";
        ImageFetchManager imageFetchManager = (ImageFetchManager) ServiceFactory.getInstance().getService(IImageFetchManager.class, context);
        ImageDownloadSpecs specs = buildSpecs(path, companyId, userId, imageTarget);
        return imageFetchManager.buildURL(specs, context);
	}

	/**
	 * Get the download URL of an image.
	 *
	 * @param companyId - int, the company ID.
	 * @param userId - int, the user ID.
	 * @return String, the image URL.
	 */
	public String getUrlWithSpecs(int companyId, int userId, ImageTargetType imageTarget, int size){
		String path = ApplicationPreferences.getInstance(context).getUrl() + "/quatenus10/QDats/FileDownload";
		ImageFetchManager imageFetchManager = (ImageFetchManager) ServiceFactory.getInstance().getService(IImageFetchManager.class, context);
		ImageDownloadSpecs specs = buildSpecs(path, companyId, userId, size, imageTarget);
		return imageFetchManager.buildURL(specs, context);
	}

    /**
     * Get the download URL of an image.
     *
     * @param companyId - int, the company ID.
     * @param userId - int, the user ID.
     * @return String, the image URL.
     */
    public String getUrlWithSpecs(int companyId, long userId, ImageTargetType imageTarget, long imageIdx){
        String path = ApplicationPreferences.getInstance(context).getUrl() + "/quatenus10/QDats/FileDownload";
        ImageFetchManager imageFetchManager = (ImageFetchManager) ServiceFactory.getInstance().getService(IImageFetchManager.class, context);
        ImageDownloadSpecs specs = buildSpecs(path, companyId, userId, imageTarget);
        specs.setImageIndex(imageIdx);
        return imageFetchManager.buildURL(specs, context);
    }

    /**
     * Get the download URL of an image.
     *
     * @param companyId - int, the company ID.
     * @param userId - int, the user ID.
     * @return String, the image URL.
     */
    public String getUrlWithSpecs(int companyId, long userId, ImageTargetType imageTarget, long imageIdx, int size){
        String path = ApplicationPreferences.getInstance(context).getUrl() + "/quatenus10/QDats/FileDownload";
        ImageFetchManager imageFetchManager = (ImageFetchManager) ServiceFactory.getInstance().getService(IImageFetchManager.class, context);
        ImageDownloadSpecs specs = buildSpecs(path, companyId, userId, size, imageTarget);
        specs.setImageIndex(imageIdx);
        return imageFetchManager.buildURL(specs, context);
    }

	/** 
	 * Logs a debug message.
	 *
	 * @param message - String, the message string to be logged.
	 */
	protected void log(String message) {
        if(DBG) {
            LogUtils.d(LOG_TAG, message);
        }
	}

	/** 
	 * Download the image of an object and save it to a file.
	 * The filename is given by getImageName.
	 *
	 * @param path - String, the data server URL for the requested image.
	 * @param companyId - int, the company id.
	 * @param resourceID - int, the resource id (user/ vehicle / place / geofence).
	 * @param resourceType - ImageTargetType, the resource type( user/ vehicle / place / geofence)
	 * @return String, the image name, or null if no image was downloaded.
	 */
	public String fetchImageForObject(String path, int companyId, int resourceID, ImageTargetType resourceType){
		
		log(String.format("fetchImageForObject: %s, %d, %d", path, companyId, resourceID));
		
		String result = null;
        IImageFetchManager imageFetchManager = ServiceFactory.getInstance().getService(IImageFetchManager.class, context);
        ImageDownloadSpecs specs = buildSpecs(path, companyId, resourceID, resourceType);
        Drawable d = imageFetchManager.getImageWithSpecs(specs, context);
        if (d!=null){
        	byte[] data = convertDrawableToByteArray(d);
        	String key = getImageName(companyId, resourceID, resourceType);
        	saveImageAs(data, key);
        	result = key;
        }
		return result;
	}

	public String fetchImageForObject(String path, int companyId, int resourceID, int size, ImageTargetType resourceType){

		log(String.format("fetchImageForObject: %s, %d, %d", path, companyId, resourceID));

		String result = null;
		IImageFetchManager imageFetchManager = ServiceFactory.getInstance().getService(IImageFetchManager.class, context);
		ImageDownloadSpecs specs = buildSpecs(path, companyId, resourceID, size, resourceType);
		Drawable d = imageFetchManager.getImageWithSpecs(specs, context);
		if (d!=null){
			byte[] data = convertDrawableToByteArray(d);
			String key = getImageName(companyId, resourceID, resourceType);
			saveImageAs(data, key);
			result = key;
		}
		return result;
	}

    /** 
	 * Get the cached image of an object, or the default image if it is not cached.
	 *
	 * @param companyId - int, the company id.
	 * @param resourceID - int, the resource id (user/ vehicle / place / geofence).
	 * @param resourceType - ImageTargetType, the resource type( user/ vehicle / place / geofence)
	 * @return Drawable, the image.
	 */
	public Drawable getImage(int companyId, int resourceID, ImageTargetType resourceType){

        log(String.format("getImage: %s, %d, %d", resourceType.toString(), companyId, resourceID));

		return getImage(companyId, resourceID, resourceType, true);

	}

	/**
	 * Get the cached image of an object.
	 *
	 * @param companyId - int, the company id.
	 * @param resourceID - int, the resource id (user/ vehicle / place / geofence).
	 * @param resourceType - ImageTargetType, the resource type( user/ vehicle / place / geofence)
	 * @param loadDefault - boolean, whether to return the default image when the image is not cached.
	 * @return Drawable, the image, the default image or null.
	 */
	public Drawable getImage(int companyId, int resourceID, ImageTargetType resourceType, boolean loadDefault){

		log(String.format("getImage: %s, %d, %d", resourceType.toString(), companyId, resourceID));

		return getImage(getImageName(companyId, resourceID, resourceType), loadDefault);
	}

    public File getImageFile(int companyId, int resourceID, ImageTargetType resourceType){
        String filePath = getCacheDirectory() + getImageName(companyId, resourceID, resourceType);
        return new File(filePath);
    }

    /**
	 * Get the image for a given image key (image name).
	 * The image is retrieved from the image file.
	 * 
	 * @param key - String, the image name (key).
	 * @return d - Drawable, returns the corresponding drawable, context or null. 
	 */
	public Drawable getImage(String key){
	
        log(String.format("getImage: %s", key));
		
		return getImage(key, true);

	}

	public Drawable getImage(String key, boolean loadDefault){

		log(String.format("getImage: %s", key));

		Drawable drawable = null;

		// Check if cache contains a Bitmap with the given name
		String filePath = getCacheDirectory() + key;
		ExpiringLruCache<String, Bitmap> cacheBitmap = CACHE_BITMAP;

		// The cache key is the full file path, not the bare key, so the same file shares one entry
		// with getImageFromPath.
		Bitmap imageBitmap = cacheBitmap.get(filePath);
		
		// Check if file exists:
		File file = new File(filePath);
		// The file is decoded only on a cache miss. Decoding is capped at 200x200, so callers get
		// a reduced-size bitmap.
		if(imageBitmap ==null && file.exists()) {
			// convert file to bitmap
			imageBitmap = ImageUtils.decodeSampledBitmapFromResource(filePath, IMAGE_SIZE_MAGIC_NUMBER, IMAGE_SIZE_MAGIC_NUMBER);
		}
	
		if (imageBitmap!=null){
			// put the bitmap into the cache
			cacheBitmap.put(filePath, imageBitmap);

			// Convert Bitmap into Drawable:
			drawable = new BitmapDrawable(context.getResources(), imageBitmap);
		}
		
		if (drawable!=null){
			return drawable;
		}else{
			// Image is not yet downloaded, so show default one.
			return loadDefault ? getDefaultImage(key) : null;
		}
	}

	public Drawable getImageFromPath(String key, int width, int height){

		log(String.format("getImage: %s", key));

		String filePath = key;
		ExpiringLruCache<String, Bitmap> cacheBitmap = CACHE_BITMAP;

		Bitmap imageBitmap = cacheBitmap.get(filePath);

		// Check if file exists:
		File file = new File(filePath);
		// Here the caller chooses the decode size, but a cache hit returns whatever size was
		// stored under this path before, possibly by another caller.
		if(imageBitmap ==null && file.exists()) {
			// convert file to bitmap
			imageBitmap = ImageUtils.decodeSampledBitmapFromResource(filePath, width, height);
		}
		BitmapDrawable drawable = null;
		if (imageBitmap!=null){
			// put the bitmap into the cache
			cacheBitmap.put(filePath, imageBitmap);

			// Convert Bitmap into Drawable:
			drawable = new BitmapDrawable(context.getResources(), imageBitmap);
		}

		if (drawable!=null){
			return drawable;
		}else{
			return null;
		}
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////
	/** 
	 * Build specs for requesting image.
	 *
	 * @param dataServerURL - String, the server URL,
	 * @param companyID - int, the company id.
	 * @param resourceID - long, the resource id (user/ vehicle / place / geofence).
	 * @param resourceType - ImageTargetType, the resource type( user/ vehicle / place / geofence)
	 * @return specs - ImageDownloadSpecs, the image download specifications for the image return.
	 */
	private ImageDownloadSpecs buildSpecs(String dataServerURL, int companyID, long resourceID, ImageTargetType resourceType){
		
		ScreenResolution screenResolution = ServiceFactory.getInstance().getService(IScreenManager.class, context).getScreenResolution();
		
		int baseImageSize = 36;
		int densityDPI = screenResolution.getDensityDPI();
		// Only the standard density buckets are matched exactly. Any other value, such as a 420
		// dpi screen, falls through to 96.
		if (densityDPI == DisplayMetrics.DENSITY_LOW)
		{
			baseImageSize = 36;
		}
		else if (screenResolution.getDensityDPI() == DisplayMetrics.DENSITY_MEDIUM)
		{
			baseImageSize = 48;
		}
		else if (screenResolution.getDensityDPI() == DisplayMetrics.DENSITY_HIGH)
		{
			baseImageSize = 72;
		}
		else if (screenResolution.getDensityDPI() == DisplayMetrics.DENSITY_XHIGH)
		{
			baseImageSize = 96;
		}
		else if (screenResolution.getDensityDPI() == DisplayMetrics.DENSITY_XXHIGH)
		{
			baseImageSize = 120;
		}
		else if (screenResolution.getDensityDPI() == DisplayMetrics.DENSITY_XXXHIGH)
		{
			baseImageSize = 144;
		}
        else{
			baseImageSize = 96;	// Default --> same as XHIGH
		}

        // If needed, depending on the resource type, translate to specific real size (factor)
        baseImageSize = baseImageSize * resourceType.getScaleFactor();

        ImageDownloadSpecs specs = new ImageDownloadSpecs();
        specs.setCompanyID(companyID);
        specs.setResourceID(resourceID);
        specs.setType(resourceType);
        specs.setHeight(baseImageSize);
        specs.setWidth(baseImageSize);
        specs.setDataServerURL(dataServerURL);
		
		return specs;
	}

	private ImageDownloadSpecs buildSpecs(String dataServerURL, int companyID, long resourceID, int size, ImageTargetType resourceType){

		// The given size skips the density table but is still multiplied by the type's scale
		// factor.
		int baseImageSize = size * resourceType.getScaleFactor();

		ImageDownloadSpecs specs = new ImageDownloadSpecs();
		specs.setCompanyID(companyID);
		specs.setResourceID(resourceID);
		specs.setType(resourceType);
		specs.setHeight(baseImageSize);
		specs.setWidth(baseImageSize);
		specs.setDataServerURL(dataServerURL);

		return specs;
	}
	//////////////////////////////////////////////////////////////////////////////////////////////

	/** 
	 * Save image data to byte array
	 * 
	 * @param image - Drawable, the drawable image.
	 * @return data - byte array, the PNG data of the drawable image.
	 */
	public byte[] convertDrawableToByteArray(Drawable image) {
        // This assumes a BitmapDrawable; any other Drawable type throws ClassCastException.
        BitmapDrawable bitmapDrawable = ((BitmapDrawable) image);
        Bitmap bitmap = bitmapDrawable.getBitmap();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 has no effect, and saved files match the
		// .png name from getImageName.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
		return bos.toByteArray();
	}

	/** 
	 * Save image file as...
	 * 
	 * @param data - byte array, the image data.
	 * @param fileName - String, the file name (relative to the cache directory) where the image will be saved.
	 */
	public void saveImageAs(byte[] data, String fileName){

		log(String.format("saveImageAs: %s, size: %dB", fileName, data.length));
		
		// TODO: check if SDCARD exist
		File dir = new File(getCacheDirectory());
		// This creates only the last directory level. The mkdirs call below creates any missing
		// parents, including those for a file name that contains a subpath.
		dir.mkdir();
		File file = new File(dir, fileName);
       	if (file.getParent() != null) {
            File parent = new File(file.getParent());
        	parent.mkdirs();
        }
        
        // If file not exists, then create it:
        if(!file.exists()) {
          try {
                file.createNewFile();
          } 
          catch (IOException e) 
          {
                LogUtils.d(LOG_TAG, e.toString());
          }   
        } 
        
		// save
		try {
			OutputStream os = new FileOutputStream(file);
			os.write(data);
			os.flush();
			os.close();	
		} catch (Exception e) {
			// A write failure is logged and not rethrown, so callers still get the key back even
			// if no file was written.
			Logger.Log("Could not save image " + fileName + " to SD Card! Exception="+e.getMessage(), 5);
		}
	}

    /**
     * Save image file as...
     *
     * @param data - byte array, the image data.
     * @param fileName - String, the full path where the image will be saved.
     */
    public void saveImageInPath(byte[] data, String fileName){

        log(String.format("saveImageAs: %s, size: %dB", fileName, data.length));

        // TODO: check if SDCARD exist
        File file = new File(fileName);
        if (file.getParent() != null) {
            File parent = new File(file.getParent());
            parent.mkdirs();
        }
        
        // save
        try {
            // An existing file is overwritten. If write throws, the stream is never closed.
            OutputStream os = new FileOutputStream(file);
            os.write(data);
            os.flush();
            os.close();
        } catch (Exception e) {
            Logger.Log("Could not save image " + fileName + " to SD Card! Exception="+e.getMessage(), 5);
        }
    }
	
	/** 
	 * Get the image name.
	 * 
	 * @param companyID - int, the company id.
	 * @param itemID - int, the item id.
	 * @param imageType - ImageTargetType, the target type for whom the image is given.
	 * @return result - String, the file name (key) where the image will be saved.
	 */
	public String getImageName(int companyID, int itemID, ImageTargetType imageType){
        log(String.format("getImageName: %s, %d, %d", imageType.toString(), companyID, itemID));

        // Standard object types
        String typeCode;
        switch (imageType) {
            case USER:
                typeCode = "user";
                break;
            case DEVICE:
                typeCode = "device";
                break;
            case GEOAREA:
                typeCode = "area";
                break;
            case GEOENTITY:
                typeCode = "entity";
                break;
            case COMPANY_LOGO:
                typeCode = "logo";
                break;
            case TASK:
                typeCode = "task";
                break;
            case USER_STATES:
                typeCode = "userstates";
                break;
            case VEHICLE_TYPE:
                typeCode = "vehicletype";
                break;
            case VEHICLE_ASSIGNMENT_REASON:
                typeCode = "vehicleassignmentrequestreason";
                break;
            case ACTIVE_OBJECT_TYPE:
                typeCode = "activeobjecttype";
                break;
            default:
                // Types not listed use their server code as the file name prefix.
                typeCode = imageType.getCode();
                break;
        }

		// Locale.US keeps the digits ASCII, so file names stay stable across device locales. For
		// example, USER, company 5, item 12 gives user_5_12.png.
		return String.format(Locale.US, "%s_%d_%d.png", typeCode, companyID, itemID);
	}

	/** 
	 * Get default image, used when real image is not yet loaded.
	 * 
	 * @param imageName - String, the imageName, used to determine which type of thumb to be returned.
	 * @return - d - Drawable, the default drawable image.
	 */
	public Drawable getDefaultImage(String imageName){
		// When image not yet in cache:
		log(String.format("getDefaultImage: %s", imageName));

		// Type should be add after every new default image:
		if (imageName.contains("user")){
			return context.getResources().getDrawable(R.drawable.generic_user_photo);
		} else if (imageName.contains("entity") || imageName.contains("area")){
            return context.getResources().getDrawable(R.drawable.unknown_geoobject);
        }
		else{
			return null;
		}
	}

	/** 
	 * Get default image, used when real image is not yet loaded.
	 * 
	 * @param imageType - ImageTargetType, used to determine which type of thumb to be returned.
	 * @return - d - Drawable, the default drawable image.
	 */
	public Drawable getDefaultImage(ImageTargetType imageType){
		// When image not yet in cache:
		log(String.format("getDefaultImage: %s", imageType.toString()));

		// Type should be add after every new default image:
		if (imageType == ImageTargetType.USER){
			return context.getResources().getDrawable(R.drawable.generic_user_photo);
		} else if (imageType == ImageTargetType.GEOENTITY || imageType == ImageTargetType.GEOAREA){
			return context.getResources().getDrawable(R.drawable.unknown_geoobject);
		}
		else{
			return null;
		}
	}

    public String getCacheDirectory() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Before Android 10 the shared folder on external storage is used
            return IMAGE_SHARED_FOLDER;
        }
        else {
            // Get the application-specific cache directory
            File cacheDir = context.getExternalCacheDir();
            // getExternalCacheDir can return null when external storage is unavailable, and this
            // line then throws.
            return cacheDir.getPath() + "/";
        }
    }

    public String getShareDirectory() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Before Android 10 the shared folder on external storage is used
            return getCacheDirectory() + File.separator + "qmx" + File.separator + "share";
        }
        else {
            return getCacheDirectory() + "share";
        }
    }

	public boolean deleteImage(int companyId, int itemId, ImageTargetType imageType) {
		File imageDir = new File(getCacheDirectory());
		File image = new File(imageDir, getImageName(companyId, itemId, imageType));
		// Returns false both when the file does not exist and when deletion fails.
		return image.exists() && image.delete();
	}

    public String fetchLocationImageForObject(String path, long itemId, long width, long height) {
        return fetchLocationImageForObject(path, itemId, width, height, true, "");
    }

    public String fetchLocationImageForObject(String path, long itemId, long width, long height, boolean noCrop, String cropColor) {
        return fetchLocationImageForObject(path, itemId, width, height, false, false, noCrop, cropColor);
    }

    public String fetchLocationImageForObject(String path, long itemId, long width, long height, boolean n, boolean go, boolean noCrop, String cropColor) {
        return fetchLocationImageForObject(path, itemId, width, height, n, go, noCrop, cropColor, true);
    }

    public String fetchLocationImageForObject(String path, long itemId, long width, long height, boolean n, boolean go, boolean noCrop, String cropColor, boolean explicitImage) {

        // Only itemId, n and go are formatted, since "h=d" and "w=d" have no % sign. The booleans
        // n and go are passed to %d.
        log(String.format("fetchLocationImageForObject: %d, h=d, w=d,  n=%d, go=%d", itemId, width, height, n, go));

        String result = null;
        IImageFetchManager imageFetchManager = ServiceFactory.getInstance().getService(IImageFetchManager.class, context);
        // width and height are passed in swapped order against getLocationImage's (height, width)
        // parameters, so the request asks for the swapped size.
        Drawable d = imageFetchManager.getLocationImage(itemId, width, height, n, go, context, noCrop, cropColor, explicitImage);
        if (d != null) {
            byte[] data = convertDrawableToByteArray(d);
            String key = String.format(Locale.getDefault(), "%d.png", itemId);
            // This path is resolved under the cache directory by saveImageAs, unlike the InPath
            // variants, which use it as given.
            saveImageAs(data, path + "/" + key);
            result = key;
        }
        return result;
    }

    public String fetchLocationImageForObjectInPath(String path, long itemId, long width, long height, boolean noCrop, String cropColor) {
        return fetchLocationImageForObjectInPath(path, itemId, null, width, height, false, false, noCrop, cropColor);
    }

    public String fetchLocationImageForObjectInPath(String path, long itemId, long width, long height, boolean noCrop, String cropColor, boolean explicitImage) {
        return fetchLocationImageForObjectInPath(path, itemId, null, width, height, false, false, noCrop, cropColor, explicitImage);
    }

    public String fetchLocationImageForObjectInPath(String path, long itemId, Long digitalObjectId, long width, long height, boolean noCrop, String cropColor) {
        return fetchLocationImageForObjectInPath(path, itemId, digitalObjectId, width, height, false, false, noCrop, cropColor);
    }

    public String fetchLocationImageForObjectInPath(String path, long itemId, long width, long height, boolean n, boolean go, boolean noCrop, String cropColor) {
        return fetchLocationImageForObjectInPath(path, itemId, null, width, height, n, go, noCrop, cropColor);
    }

    public String fetchLocationImageForObjectInPath(String path, long itemId, Long digitalObjectId, long width, long height, boolean n, boolean go, boolean noCrop, String cropColor){
        return fetchLocationImageForObjectInPath(path, itemId, digitalObjectId, width, height, n, go, noCrop, cropColor, true);
    }

    public String fetchLocationImageForObjectInPath(String path, long itemId, Long digitalObjectId, long width, long height, boolean n, boolean go, boolean noCrop, String cropColor, boolean explicitImage) {

        log(String.format("fetchLocationImageForObject: %d, h=d, w=d,  n=%d, go=%d", itemId, width, height, n, go));

        String result = null;
        IImageFetchManager imageFetchManager = ServiceFactory.getInstance().getService(IImageFetchManager.class, context);
        Drawable d;
        if (digitalObjectId == null) {
            d = imageFetchManager.getLocationImage(itemId, width, height, n, go, context, noCrop, cropColor, explicitImage);
        } else {
            d = imageFetchManager.getLocationDigitalObject(itemId, digitalObjectId, width, height, n, go, context, noCrop, cropColor, explicitImage);
        }
        if (d != null) {
            byte[] data = convertDrawableToByteArray(d);
            String key;
            if (digitalObjectId == null) {
                key = String.format(Locale.getDefault(), "%d.png", itemId);
            } else {
                // The digital object id names the file, so two locations sharing one object id
                // write to the same file in a folder.
                key = String.format(Locale.getDefault(), "%d.png", digitalObjectId);
            }
            // Unlike saveImageAs, the path is taken as given, not placed under the cache
            // directory.
            saveImageInPath(data, new File(path, key).getAbsolutePath());
            result = key;
        }
        return result;
    }

    /**
     * Get the application context
     * @return - Context, the application context.
     */
    public Context getContext() {
        return context;
    }
    
}
