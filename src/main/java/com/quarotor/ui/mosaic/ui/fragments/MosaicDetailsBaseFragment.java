/*
 * Saves a bitmap as a PNG in the app's external cache and opens the system share chooser for it;
 * subclasses supply shareImage and reload.
 */
package com.quarotor.ui.mosaic.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.dornevan.dal.MosaicEvent;
import com.dornevan.utils.LogUtils;
import com.zenverio.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Base fragment for mosaic details, with support for sharing a bitmap of the event.
 */
public abstract class MosaicDetailsBaseFragment extends Fragment {

    /**
     * Events that class that extend this base fragment must implement for internal use
     */
    public abstract void shareImage();
    public abstract void reload();

    protected void shareBitmap(MosaicEvent mosaicEvent, Bitmap b) {
        try {
            Context context = getContext();
            // Files go to mosaic/share named by the event's location id, so sharing the same
            // location again overwrites the earlier file.
            File file = new File(context.getExternalCacheDir(), "mosaic/share");
            if (!file.exists())
                file.mkdirs();
            file = new File(file, mosaicEvent.getLocationId() + ".png");
            FileOutputStream outputStream = new FileOutputStream(file);
            b.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();

            Intent shareIntent = new Intent(Intent.ACTION_SEND);

            Uri uri;
            // From Android N a file uri can't be handed to other apps, so a FileProvider content
            // uri with a read grant is used; the authority has to match a provider declared for
            // the package.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".myCarFileProvider", file);
                shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setType("image/*");
            startActivity(Intent.createChooser(shareIntent, getString(R.string.share)));
        } catch (Exception e) {
            LogUtils.d(getClass().toString(), e.toString());
        }
    }

}
