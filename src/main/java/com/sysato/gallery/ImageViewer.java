/*
 * Shows one picture at a time full screen, taken from the static dispenser at the static
 * currentPictureIndex, and pages through the dispenser with horizontal flings. Server pictures
 * load by URL through AsyncWebImageLoader and local ones by path through AsyncSDImageLoader, each
 * with a direction code. An info button laid over the image opens the metadata screen for the
 * current picture. setDispenser and setCurrentPictureIndex must be called before launch, and both
 * are cleared when the activity finishes.
 */
package com.sysato.gallery;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.common.base.Optional;
import com.jaredrummler.cyanea.app.CyaneaActivity;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.AsyncSDImageLoader;
import com.dornevan.utils.AsyncWebImageLoader;
import com.dornevan.view.MaterialRippleLayout;
import com.sysato.QuatenusGeoCamera;
import com.sysato.QuatenusPicture;
import com.sysato.R;

public class ImageViewer extends CyaneaActivity {

    /**
     * Static, so the position survives a recreation. clearStatics sets it to -1.
     */
    private static int currentPictureIndex;

    private static IImageGalleryDispenser dispenser;

    /**
     * A fling counts only with more than 120 pixels of travel and more than 200 pixels per second
     * along the same axis.
     */
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;

    private GestureDetector gdt;
    private LayoutInflater controlInflater = null;
    private MaterialRippleLayout imageInfo;
    private ImageView imageView;

    private final AsyncSDImageLoader mSDImageLoader = new AsyncSDImageLoader();
    private final AsyncWebImageLoader mWebImageLoader = new AsyncWebImageLoader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gdt = new GestureDetector(this, new GestureListener());
        Optional.fromNullable(getActionBar()).transform(actionBar -> {
            actionBar.hide();
            return 0;
        });
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        setContentView(R.layout.imageviewer);

        /*
         * Prepare controls
         */
        controlInflater = LayoutInflater.from(getBaseContext());
        // Inflated without a parent, so the match-parent params below size it when it is added on
        // top of the main layout.
        View viewControl = controlInflater.inflate(R.layout.imageinfobutton, null);
        ViewGroup.LayoutParams layoutParamsControl = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.addContentView(viewControl, layoutParamsControl);
        /*
         * Prepared control already added. We can attach events now.
         */
        imageView = (ImageView) this.findViewById(R.id.image_viewer_image);
        imageInfo = (MaterialRippleLayout) this.findViewById(R.id.showinfo);
        imageInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                QuatenusGeoCamera geoCamera = new QuatenusGeoCamera();
                // Shows info for the picture at the current index, which flings keep up to date.
                geoCamera.showImageInfo(ImageViewer.this, dispenser.getImage(currentPictureIndex));
            }
        });
        imageView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true claims the whole touch sequence, so the detector gets the moves
                // and the lift it needs to recognise a fling.
                gdt.onTouchEvent(event);
                return true;
            }
        });
        // With no dispenser, no picture is loaded. With ImageGallery as dispenser, an index of -1
        // yields null, which loadPicture shows as an empty image.
        if (dispenser != null) {
            loadPicture(dispenser.getImage(currentPictureIndex), 0);
        }

    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A leftward fling moves to the next picture. Going from x 500 to x 350 at -800 px/s
            // gives 150 > 120 and 800 > 200, so the index advances. At the last index nothing
            // changes.
            if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                if (currentPictureIndex < dispenser.getNumberOfImages() - 1) {
                    currentPictureIndex++;
                    loadPicture(dispenser.getImage(currentPictureIndex), 2);
                }
                return false;
            } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                if (currentPictureIndex > 0) {
                    currentPictureIndex--;
                    loadPicture(dispenser.getImage(currentPictureIndex), 1);
                }
                return false;
            } else if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                return false;
            } else if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                return false;
            }
            return false;
        }
    }

    /**
     * Direction codes: 0 on first show, 2 for the next picture, 1 for the previous one. The
     * loaders receive the code as is.
     */
    private void loadPicture(QuatenusPicture picture, int navigationDirection) {
        // A null picture clears the image view.
        if (picture == null) {
            imageView.setImageBitmap(null);
            return;
        }
        if (picture.isInServer()) {
            // A null or empty URL or path leaves the current image in place.
            if (picture.getPictureSmallUrl() != null && picture.getPictureSmallUrl().length() > 0) {
                // The small-size URL is joined to the preference base URL with no separator.
                mWebImageLoader.load(String.format("%s%s", ApplicationPreferences.getInstance(this).getUrl(), picture.getPictureSmallUrl()),
                        imageView, navigationDirection);
            }
        } else {
            if (picture.getFullPicturePath() != null && picture.getFullPicturePath().length() > 0) {
                mSDImageLoader.load(picture.getFullPicturePath(), imageView, navigationDirection);
            }
        }

    }

    public static IImageGalleryDispenser getDispenser() {
        return dispenser;
    }

    public static void setDispenser(IImageGalleryDispenser dispenser) {
        ImageViewer.dispenser = dispenser;
    }

    public static int getCurrentPictureIndex() {
        return currentPictureIndex;
    }

    public static void setCurrentPictureIndex(int currentPictureIndex) {
        ImageViewer.currentPictureIndex = currentPictureIndex;
    }

    @Override
    protected void onDestroy() {
        // A recreation after a configuration change keeps the statics the launcher set.
        if (isFinishing()) {
            clearStatics();
        }
        super.onDestroy();
    }

    private void clearStatics() {
        // -1 marks no current picture, so the next launcher must set a valid index.
        currentPictureIndex = -1;
        dispenser = null;
    }

}
