/*
 * Contract for serializable tiles that build their own view at a requested size and report clicks
 * by their integer tag through a replaceable listener.
 */
package com.bravaren.modules;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

public interface IQuatenusModule extends Serializable {

	/**
	 * Values for the imagePosition argument that QuatenusColorModule uses to place its image.
	 */
	int IMAGE_POSITION_CENTER = 0;
	int IMAGE_POSITION_TOP_LEFT = 1;
	int IMAGE_POSITION_TOP_RIGHT = 2;
	int IMAGE_POSITION_BOTTOM_LEFT = 3;
	int IMAGE_POSITION_BOTTOM_RIGHT = 4;

	public interface OnClickListener {
        void onClick(int tag);
    }

    public void start();

    public View getView(Context mContext, int width, int height);
    
    public void setListener(OnClickListener listener);
}
