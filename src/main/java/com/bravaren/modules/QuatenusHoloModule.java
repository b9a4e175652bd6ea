/*
 * Supplies a fixed cell with no behaviour: getView inflates its layout and sizes it to the cell,
 * shortening it by 10 pixels before Honeycomb. start and setListener do nothing, so taps on it are
 * never reported, and it keeps no state.
 */
package com.bravaren.modules;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.AbsListView;

import com.bravaren.R;

import java.io.Serializable;

public class QuatenusHoloModule implements IQuatenusModule, Serializable{

    private static final long serialVersionUID = -3461064073242737196L;

    public QuatenusHoloModule(){

    }

    @SuppressLint("NewApi")
	@Override
    public View getView(Context mContext,int sizeW, int sizeH) {
        // The context must be an Activity for this cast to succeed.
        View view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.holo_button_module, null);
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            view.setLayoutParams(new AbsListView.LayoutParams(sizeW, sizeH-10));
        }
        else {
            view.setLayoutParams(new AbsListView.LayoutParams(sizeW, sizeH));
        }
        return view;
    }

    public void start(){

    }

	@Override
	public void setListener(OnClickListener lis) {
		
	}
}
