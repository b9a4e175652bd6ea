/*
 * Launches the library's camera, gallery, viewer and info screens, plus the system video recorder
 * and video player. The library's own activities are started with an explicit Intent that carries
 * no extras. The data and listeners they need are first handed over through static setters on the
 * target class, so each setter must be called before startActivity. Results come back through the
 * listener interfaces passed in. Video capture is the exception: its result arrives in the
 * caller's onActivityResult under the given request code.
 */
package com.sysato;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.sysato.camera.CameraConstants;
import com.sysato.camera.ImageGeoCapture;
import com.sysato.gallery.IImageGalleryDispenser;
import com.sysato.gallery.ImageGallery;
import com.sysato.gallery.ImageInfo;
import com.sysato.gallery.ImageViewer;

import java.util.ArrayList;

public class QuatenusGeoCamera {

    /**
     * Callbacks a gallery screen reports to: a picture chosen, a picture tapped, and an extended
     * action that receives a list of strings.
     */
    public interface IQuatenusGeoCameraGalleryListener {
        void onPictureSelected(String pictureFullPath);
        void onPictureClicked(String pictureFullPath);
        void onPictureExtendedAction(ArrayList<String> pictures);
    }

    /**
     * Receives the absolute path of the JPEG file that ImageGeoCaptureCallback saved.
     */
    public interface IQuatenusGeoCameraPhotoListener {
        void onPictureTaken(String pictureFullPath);
    }


    /**
     * The listener is stored statically in ImageGeoCapture before the start, replacing any
     * listener a previous call left there.
     */
    public void takePicture(Context context, IQuatenusGeoCameraPhotoListener listener) {
        Intent intent = new Intent(context, ImageGeoCapture.class);
        ImageGeoCapture.setListener(listener);
        context.startActivity(intent);
    }

    public void takeVideo(Activity activity, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // Limits the recording to CameraConstants.MAX_VIDEO_SIZE bytes, which is 4 * 1024 * 1024 =
        // 4194304.
        intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, CameraConstants.MAX_VIDEO_SIZE);
        activity.startActivityForResult(intent, requestCode);
    }


    public void showGallery(Context context, ArrayList<QuatenusPicture> pictures, boolean removeMode, IQuatenusGeoCameraGalleryListener listener, String extendedButtonName) {
        Intent intent = new Intent(context, ImageGallery.class);
        ImageGallery.setListener(listener);
        ImageGallery.setPictures(pictures);
        ImageGallery.setEditable(removeMode);
        // With a null name the title setter is not called at all.
        if (extendedButtonName != null) {
            ImageGallery.setExtendedTitle(extendedButtonName);
        }
        context.startActivity(intent);
    }

    public void showImage(Context context, int currentIndex, IImageGalleryDispenser galleryDispenser) {
        Intent intent = new Intent(context, ImageViewer.class);
        ImageViewer.setCurrentPictureIndex(currentIndex);
        ImageViewer.setDispenser(galleryDispenser);
        context.startActivity(intent);
    }

    public void showVideo(Context context, String videoFullPath) {
        Intent in = new Intent(Intent.ACTION_VIEW);
        in.setDataAndType(Uri.parse(videoFullPath), "video/*");
        context.startActivity(in);
    }

    public void showImageInfo(Context context, QuatenusPicture quatenusPicturePath) {
        Intent intent = new Intent(context, ImageInfo.class);
        ImageInfo.setQuatenusPicture(quatenusPicturePath);
        context.startActivity(intent);
    }
}
