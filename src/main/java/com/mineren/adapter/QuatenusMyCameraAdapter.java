/*
 * List adapter for camera rows with name, container and a favourite checkbox. A click saves the
 * new favourite state both on the camera and in preferences, then sets a static flag on
 * QuatenusMyCameraActivity so the favourites tab reloads its model. Rows are recycled, so every
 * bind resets the checkbox and gives it a listener tied to that row's camera.
 */
package com.mineren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mineren.activities.QuatenusMyCameraActivity;
import com.mineren.dal.QuatenusMyCamera;
import com.mineren.utils.CameraPreferenceUtils;
import com.zenverio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List rows of cameras: the name, the container and a star that adds the camera to the favourites
 * or takes it out of them.
 */
public class QuatenusMyCameraAdapter extends ArrayAdapter<QuatenusMyCamera> {

    public QuatenusMyCameraAdapter(Context context, List<QuatenusMyCamera> cameras) {
        // A null list becomes an empty one, so the adapter can always be built.
        super(context, R.layout.item_my_camera, cameras == null ? new ArrayList<QuatenusMyCamera>() : cameras);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(R.layout.item_my_camera, parent, false);
        }
        final QuatenusMyCamera camera = getItem(position);

        ((TextView) row.findViewById(R.id.item_my_camera_name)).setText(camera.getName());
        ((TextView) row.findViewById(R.id.item_my_camera_container)).setText(camera.getContainerDescription());

        CheckBox favorite = (CheckBox) row.findViewById(R.id.item_my_camera_favorite);
        // Removes any checked-change listener a recycled row may carry, so setting the state below
        // fires none.
        favorite.setOnCheckedChangeListener(null);
        favorite.setChecked(camera.isFavorite());
        // A new listener on every bind ties a recycled row to its current camera instead of the
        // one it showed before.
        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs the checkbox has already toggled, so isChecked is the
                // new state.
                boolean isFavorite = ((CheckBox) v).isChecked();
                camera.setFavorite(isFavorite);
                CameraPreferenceUtils.saveCameraFavoritesToPref(getContext(), camera.getCameraId(), isFavorite);
                // the favourites tab reads them again when it is next shown
                QuatenusMyCameraActivity.forceFavoritesModelReload = true;
            }
        });
        return row;
    }
}
