/*
 * Keeps one shared cache of geo area images, keyed by image name, so each name is downloaded at
 * most once while its entry stays in the static list. The first request for a name creates an
 * entry, registers the caller as its observer and starts a DownloadGeoAreaImagesTask for it. Later
 * requests get the image at once if it has arrived, or are added as observers to wait for it. A
 * null name is ignored.
 */
package com.galratec.ui;

import android.content.Context;

import com.dornevan.contract.IQmxImageDownloaded;
import com.galratec.images.DownloadGeoAreaImagesTask;
import com.galratec.images.GeoAreaImage;

import java.util.ArrayList;

public class GeoAreasImagesDownloader {
	
	private static ArrayList<GeoAreaImage> images = new ArrayList<GeoAreaImage>();
				
	public synchronized void loadAsyncImage( Context context, String imageName, IQmxImageDownloaded iqmxImageDownloaded){
		
		if(imageName==null)	return;
		
			
		// The method's own lock is per instance, so the static list is also locked to cover
		// callers using different instances.
		synchronized(images){
			
			GeoAreaImage imageToDownload=null;

			
			for(GeoAreaImage i : images)
				if(i.getImageName() != null && i.getImageName().equals(imageName))
					imageToDownload = i;
			
		
			if(imageToDownload == null){
				
				GeoAreaImage image = new GeoAreaImage();
				image.setImageName(imageName);
				image.addObserver(iqmxImageDownloaded);
				image.setContext(context);
				images.add(image);

				new DownloadGeoAreaImagesTask().execute(new GeoAreaImage[]{image});
				
			}
			else{
				
				// A found entry with no image is still downloading, so the caller is queued as an
				// observer instead of starting a second task.
				if(imageToDownload.getImage()!=null)
					iqmxImageDownloaded.OnImageDownloaded(imageName, imageToDownload.getImage(),null);
				else
					imageToDownload.addObserver(iqmxImageDownloaded);
				
			}
			
		}
	}
}
