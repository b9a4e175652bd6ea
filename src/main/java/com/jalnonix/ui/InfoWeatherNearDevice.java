/*
 * Fragment for the near-device weather tab: it inflates its layout and supplies a tab label, which
 * InfoWeather.getTabs uses for the second tab, and a tab icon.
 */
package com.jalnonix.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.zenverio.R;

public class InfoWeatherNearDevice extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With no container there is nowhere to show a view, so it returns null; attachToRoot
		// false leaves attaching the view to the fragment machinery.
		if (container == null) {
			return null;
		}
		LinearLayout fragmentLayout = (LinearLayout) inflater.inflate(R.layout.infoweatherneardevice, container, false);
		return fragmentLayout;
	}

	public static String getLabel(Context ctx) {
		return ctx.getResources().getString(R.string.info_weather_nearmycar);
	}

	public static Drawable getTabDrawable(Context ctx) {
		return ctx.getResources().getDrawable(R.drawable.ic_tab_device);
	}

}
