/*
 * Grid adapter whose cells are ImageViews filled by an ImageWorker. The cameras come from the
 * worker's ImageWorkerAdapter rather than from this class, so count and items follow whatever
 * model the worker holds. Cell height is kept in shared layout params that setItemHeight replaces,
 * and each cell picks up the new params the next time it is bound.
 */
package com.mineren.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mineren.dal.QuatenusMyCamera;
import com.mineren.grid.ImageWorker;

/**
 * Grid cells of cameras: each cell is the camera's picture, square, loaded by the ImageWorker from
 * the cameras of its adapter. The activity gives the number of columns and the cell height once
 * the grid has its width.
 */
public class ImageGridAdapter extends BaseAdapter {

    private final Context mContext;
    private final ImageWorker mImageWorker;
    /**
     * Starts at 0 until the activity knows the grid width; getView compares each cell against it.
     */
    private int mItemHeight = 0;
    /**
     * Only stored for the caller; the layout in this class does not use it.
     */
    private int mNumColumns = 0;
    private AbsListView.LayoutParams mImageViewLayoutParams;

    public ImageGridAdapter(Context context, ImageWorker imageWorker) {
        super();
        mContext = context;
        mImageWorker = imageWorker;
        mImageViewLayoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public int getCount() {
        // With no worker adapter the grid is empty, not an error.
        return mImageWorker.getAdapter() == null ? 0 : mImageWorker.getAdapter().getSize();
    }

    @Override
    public QuatenusMyCamera getItem(int position) {
        return mImageWorker.getAdapter().getItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The camera id serves as the stable row id.
        return getItem(position).getCameraId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(mImageViewLayoutParams);
        } else {
            imageView = (ImageView) convertView;
        }
        // the cell is as high as it is wide
        if (imageView.getLayoutParams().height != mItemHeight) {
            imageView.setLayoutParams(mImageViewLayoutParams);
        }
        imageView.setContentDescription(getItem(position).getName());
        // Loads by position, so the worker looks the camera up in its own adapter.
        mImageWorker.loadImage(position, imageView);
        return imageView;
    }

    /**
     * Sets the height of the cells; a change redraws the grid.
     */
    public void setItemHeight(int height) {
        // An unchanged height returns early, so no redraw is triggered.
        if (height == mItemHeight) {
            return;
        }
        mItemHeight = height;
        mImageViewLayoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight);
        // Redraws every visible cell, which then picks up the new params in getView.
        notifyDataSetChanged();
    }

    public void setNumColumns(int numColumns) {
        mNumColumns = numColumns;
    }

    public int getNumColumns() {
        return mNumColumns;
    }
}
