/*
 * Fragment for the converted-trips tab that inflates its layout into the given container, with
 * static helpers that read the tab's label and icon from resources.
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
public class ActionsProfessionalTripTabConverted extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        // Returns no view when there is no container to attach it to.
        if (container == null) {
            return null;
        }
        // Passes false for attachToRoot because the fragment manager adds the returned view to the
        // container itself.
        LinearLayout v = (LinearLayout) inflater.inflate(R.layout.actionsflatproftriptabconverted, container, false);
        return v;
    }

    public static String getLabel(Context ctx) {
        return ctx.getResources().getString(R.string.actions_prof_trip_converted_trips);
    }

    public static Drawable getTabDrawable(Context ctx) {
        return ctx.getResources().getDrawable(R.drawable.ic_tab_trip_converted);
    }
}
