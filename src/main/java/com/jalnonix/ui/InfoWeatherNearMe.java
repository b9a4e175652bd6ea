/*
 * Fragment for the near-me weather tab: it inflates its layout and supplies a tab label, which
 * InfoWeather.getTabs uses for the first tab, and a tab icon.
 */
package com.jalnonix.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zenverio.R;

public class InfoWeatherNearMe extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Returns no view when there is no container to hold one; the inflated view is not
		// attached here.
		if (container==null) {
			return null;
		}
		View fragmentLayout =
			inflater.inflate(R.layout.infoweathernearme,
				container, false);
		return fragmentLayout;
	}
	
	static public String getLabel(Context ctx) {
		return ctx.getResources().getString(R.string.info_weather_nearme);
	}
	
	static public Drawable getTabDrawable(Context ctx){
		return ctx.getResources().getDrawable(R.drawable.ic_tab_me);
	}

}
