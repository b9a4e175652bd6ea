/*
 * Shows the metadata tags of the picture set through setQuatenusPicture as a list of name and
 * value rows. initActivity copies the static picture and starts a thread running loadInformation.
 * For a server picture that thread uses QuatenusExifDataLoader; for a local one it reads the file
 * with ExifReader. The thread then posts finalLoadResults to finalLoadHandler. updateResultsInUi
 * turns items into rows and rebuilds the list adapter.
 */
package com.sysato.gallery;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.dornevan.activity.QuatenusFlatActivity;
import com.dornevan.adapters.InformationListAdapter;
import com.dornevan.adapters.InformationListItem;
import com.dornevan.utils.LogUtils;
import com.sysato.QuatenusPicture;
import com.sysato.R;
import com.sysato.dal.QuatenusExifData;
import com.sysato.web.loaders.QuatenusExifDataLoader;

import java.io.File;
import java.util.ArrayList;

public class ImageInfo extends QuatenusFlatActivity {

    private static QuatenusPicture quatenusPicture;
    // Taken before the load thread starts, as an exit clears the static while the thread runs.
    private QuatenusPicture picture;
    private ListView list;
    private ArrayList<InformationListItem> model = null;
    private ArrayList<QuatenusExifData> items = null;
    private InformationListAdapter adapter = null;

    private Runnable loadInformation = new Runnable() {

        @Override
        public void run() {
            // model is reused across loads and cleared rather than replaced.
            if (model == null) {
                model = new ArrayList<InformationListItem>();
            } else {
                model.clear();
            }
            // items is replaced before loading, so a failed local read leaves it empty rather than
            // null or holding old tags.
            items = new ArrayList<QuatenusExifData>();
            if (picture.isInServer()) {
                QuatenusExifDataLoader loader = new QuatenusExifDataLoader(picture.getQuatenusId());
                // The loader is given the fresh items list and this activity.
                loader.load(ImageInfo.this, pref, items, ImageInfo.this);
            } else {
                try {
                    File file = new File(picture.getFullPicturePath());
                    // An exception from ExifReader is only logged, and items stays the empty list
                    // created above.
                    items = ExifReader.getMetadata(file);
                } catch (Exception ex) {
                    LogUtils.d(ImageInfo.class.getSimpleName(), ex.toString());
                }
            }
            finalLoadHandler.post(finalLoadResults);
        }
    };

    @Override
    public String getWindowTitle() {
        return getResources().getString(R.string.generic_information);
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {
        list = (ListView) findViewById(R.id.imageinfo_listview);
        Button btnExit = (Button) findViewById(R.id.imageinfo_exit);
        btnExit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ImageInfo.this.finish();
            }
        });

        picture = quatenusPicture;
        loadThread = new Thread(loadInformation, "loadInformationThread");
        loadThread.start();

    }

    @Override
    public void updateResultsInUi() {
        // Each tag becomes a row with an empty third field.
        for (QuatenusExifData qed : items) {
            model.add(new InformationListItem(qed.getName(), qed.getValue(), ""));
        }

        // With no tags, a toast shows only if the message resource is non-empty. The list is still
        // refreshed and shows no rows, because model was cleared before the load.
        if (items.size() <= 0) {
            String message = getString(R.string.msg_no_exif_data);
            if (message != null && message.length() > 0) {
                Toast toast = Toast.makeText(ImageInfo.this, message, Toast.LENGTH_LONG);
                toast.show();
            }
        }
        refreshList();
    }

    public void refreshList() {
        // Each refresh makes a new adapter rather than updating the old one.
        adapter = new InformationListAdapter(this, list, model);
        list.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.imageinfo;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.geocamera_image_info_title);
    }

    @Override
    public String getEntityDescription() {
        return "";
    }

    @Override
    protected String getHeaderText(int index) {
        // Index 0 gives the window title, 1 gives an empty string, and any other index gives null.
        switch (index) {
            case 0:
                return getWindowTitle();
            case 1:
                return "";
            default:
                return null;
        }
    }

    public static QuatenusPicture getQuatenusPicture() {
        return quatenusPicture;
    }

    public static void setQuatenusPicture(QuatenusPicture quatenusPicture) {
        ImageInfo.quatenusPicture = quatenusPicture;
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
        quatenusPicture = null;
    }

}
