/*
 * Lists the files directly inside the mineren folder of external storage whose extension is
 * accepted, shows each as a thumbnail in a grid, and finishes with RESULT_OK when one is tapped.
 * onCreate scans the folder once into a path list; that same list backs ImageAdapter, which
 * decodes and caches a reduced bitmap per path, and also the click handler, so grid positions and
 * result paths line up.
 */
package com.bravaren.testing;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.common.base.Optional;
import com.jaredrummler.cyanea.app.CyaneaActivity;
import com.bravaren.CheckImage;
import com.bravaren.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Grid of JPEG thumbnails from the mineren folder on external storage; tapping one returns a
 * file name as the result.
 */
public class CheckImagePrototypeActivity extends CyaneaActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the action bar only when one exists; the lambda returns 0 because Guava's
        // transform rejects a null result.
        Optional.fromNullable(getActionBar()).transform(actionBar -> {
            actionBar.hide();
            return 0;
        });

        setContentView(R.layout.checkimageprototype);
        // Always SdPath/mineren
        String path = null;
        List<String> fileNames = new ArrayList<>();
        File externalDir = Environment.getExternalStorageDirectory();
        path = externalDir + "/mineren";
        File sdDir = new File(path);
        // listFiles returns null when the folder is missing or unreadable, which leaves the list
        // and the grid empty.
        File[] files = sdDir.listFiles();
        if (files != null) {
            for (File f : files) {
                String fullPath = f.getAbsolutePath();
                if (f.isFile()) {
                    String fileExtension = "";
                    // The extension is whatever follows the last dot of the full path, compared in
                    // lower case, so "/sdcard/mineren/a.JPG" gives "jpg" and is kept.
                    if (fullPath.indexOf('.') > 0) {
                        fileExtension = fullPath.substring(fullPath.lastIndexOf('.') + 1);
                    }

                    // A null from getAcceptedFileTypes would accept every file; the version here
                    // returns a fresh list holding only "jpg".
                    if (getAcceptedFileTypes() == null || getAcceptedFileTypes().contains(fileExtension.toLowerCase(Locale.getDefault()))) {
                        fileNames.add(fullPath);
                    }
                }
            }
        }

        final GridView gridview = (GridView) this.findViewById(R.id.myGrid);
        gridview.setAdapter(new ImageAdapter(this, fileNames));
        gridview.setOnItemClickListener((parent, v, position, id) -> {
            // The fileName extra carries the absolute path added during the scan, not only the
            // file name.
            Intent result = new Intent();
            // Picks the name from the scanned list shown in the grid, so it matches the tapped
            // thumbnail.
            result.putExtra("fileName", fileNames.get(position));
            setResult(RESULT_OK, result);
            finish();
        });
    }

    public List<String> getAcceptedFileTypes() {
        List<String> fileTypes = new ArrayList<>();
        fileTypes.add("jpg");
        return fileTypes;
    }

    public class ImageAdapter extends BaseAdapter {
        private Context mContext;
        private List<String> fileNames;

        /**
         * Keyed by full path and never cleared, so each decoded thumbnail stays in memory for the
         * adapter's lifetime.
         */
        HashMap<String, Bitmap> bitmapCache;

        public ImageAdapter(Context c, List<String> fileNames) {
            bitmapCache = new HashMap<>();
            this.fileNames = fileNames;
            mContext = c;
        }

        @Override
        public int getCount() {
            return fileNames.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CheckImage imageView = null;

            // Only new views get the 145 by 145 pixel layout, white background, scaling and
            // padding; recycled CheckImage views already carry them.
            if (convertView == null) {
                imageView = new CheckImage(mContext, null);
                imageView.setLayoutParams(new GridView.LayoutParams(145, 145));
                imageView.setBackgroundColor(getResources().getColor(android.R.color.white));
                imageView.getImageView().setAdjustViewBounds(true);
                imageView.getImageView().setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setPadding(8, 8, 8, 8);
            } else {
                imageView = (CheckImage) convertView;
            }

            Bitmap imageBitmap = null;
            try {
                imageBitmap = bitmapCache.get(fileNames.get(position));
                // A path with no cache entry is decoded with inSampleSize 4, a quarter of each
                // dimension, so a 4000 by 3000 JPEG becomes 1000 by 750.
                if (imageBitmap == null) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 4;
                    imageBitmap = BitmapFactory.decodeFile(fileNames.get(position), options);
                    bitmapCache.put(fileNames.get(position), imageBitmap);
                }
                imageView.setImage(new BitmapDrawable(getResources(), imageBitmap));
                imageView.setChecked(false);
            } catch (Exception e) {
            }

            return imageView;
        }
    }

}
