/*
 * Gives indexed access to a picture sequence and its count.
 */
package com.sysato.gallery;

import com.sysato.QuatenusPicture;

public interface IImageGalleryDispenser {
	QuatenusPicture getImage(int position);

	int getNumberOfImages();
}
