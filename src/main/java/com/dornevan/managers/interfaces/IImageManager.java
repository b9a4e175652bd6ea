/*
 * Declares the contract for an image service that returns Drawables by URL, file path, default
 * name or target type, or by an object id and image id pair with a target type, and that downloads
 * images to local storage, returning a String for each fetch. The location group takes a container
 * id and latitude and longitude as longs, plus flags for overwrite, cache use, gallery visibility
 * and whitelist forcing, and a static folder. Implementations have to serve every overload, since
 * callers may pick any of them.
 */
package com.dornevan.managers.interfaces;

import android.graphics.drawable.Drawable;

import com.dornevan.dal.ImageTargetType;

public interface IImageManager {
    public Drawable getDefaultImage(String name);
    public Drawable getDefaultImage(ImageTargetType imageType);
    
    public Drawable getImage(String url);    
    /**
     * The flag lets a caller ask for the image to be loaded again instead of a previously obtained
     * copy.
     */
    public Drawable getImage(String url, boolean forceRefresh);
    public Drawable getImageFromPath(String path, int width, int height);
       
    /**
     * The same objectId, imageId and imageType triple used by getImage and getImageName identifies
     * the image to remove.
     */
    public boolean deleteImage(int objectId, int imageId, ImageTargetType imageType);   

    public Drawable getImage(int objectId, int imageId, ImageTargetType imageType);
    public Drawable getImage(int objectId, int imageId, ImageTargetType imageType, boolean forceRefresh);  
    
    public String getSharedImageFolderPath();

    public String fetchImageForObject(String urlImage, int objectId, int imageId, ImageTargetType imageType);
    /**
     * Unlike the overload above, this one takes an image name and an explicit imageSize instead of
     * a URL.
     */
    public String fetchImageForObject(String imageName, int objectId, int imageId, int imageSize, ImageTargetType imageType);

    /**
     * Builds the name for the image keyed by the same triple that getImage and deleteImage take.
     */
    public String getImageName(int objectId, int imageId, ImageTargetType imageType);
        
    
    /**********************************************************************
     * Location stuff     *
     **********************************************************************/
     
    public String fetchLocationImageForObject(String urlImage, long imageContainerId, long latitude, long longitude);
    public String fetchLocationImageForObject(String urlImage, long imageContainerId, long latitude, long longitude, boolean overwrite, String staticFolder);
    public String fetchLocationImageForObject(String urlImage, long imageContainerId, long latitude, long longitude, boolean overwrite, boolean showInAppsGallery, boolean forceWhiteList, String staticFolder);
    /**
     * imageId is a boxed Long here, so callers can pass null, unlike the primitive long ids
     * elsewhere.
     */
    public String fetchLocationImageForObjectInPath(String urlImage, long imageContainerId, Long imageId , long latitude, long longitude, boolean useCache, boolean showInAppsGallery, boolean forceWhiteList, String staticFolder, boolean overwrite);

    public String fetchLocationImageForObjectInPath(String urlImage, long imageContainerId, long latitude, long longitude, boolean overwrite, String staticFolder);
    public String fetchLocationImageForObjectInPath(String urlImage, long imageContainerId, long latitude, long longitude, boolean overwrite, boolean showInAppsGallery, boolean forceWhiteList, String staticFolder);
    
    /**
     * Shorter form of the overload below, without the gallery and whitelist flags.
     */
    public String fetchLocationImageForObjectInPath(String urlImage, long imageContainerId, Long imageId, long latitude, long longitude, boolean useCache, String staticFolder); 
    public String fetchLocationImageForObjectInPath(String urlImage, long imageContainerId, Long imageId, long latitude, long longitude, boolean useCache, boolean showInAppsGallery, boolean forceWhiteList, String staticFolder); 
}
