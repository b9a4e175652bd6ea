/*
 * Fragment for the day-trips tab that inflates its layout, with static helpers that give the tab's
 * label and icon from resources.
 */
package com.talroro.professional.ui.proftrip;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.zenverio.R;

@Deprecated
public class ActionsProfessionalTripTabTrips extends Fragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
		// With no container to attach to, returns no view.
		if (container == null) {
			return null;
		}
		// Not attached here, since the fragment manager adds the returned view itself.
		LinearLayout v  = (LinearLayout) inflater.inflate(R.layout.actionsflatproftriptabtrips, container, false);
		return v;
    }
	
	public static String getLabel(Context ctx) {
		return ctx.getResources().getString(R.string.actions_prof_trip_day_trips);
	}
	
	public static Drawable getTabDrawable(Context ctx) {
		return ctx.getResources().getDrawable(R.drawable.ic_tab_trip);
	}
}
