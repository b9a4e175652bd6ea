/*
 * Tab page for the list of supplies not yet sent, in a fragment that inflates its layout into the
 * given container without attaching it. It returns no view when there is no container. getLabel
 * gives the tab title that ActionsFuelHistory uses as its first tab key, and getTabDrawable gives
 * the tab's icon.
 */
package com.talroro.professional.ui.fuel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.zenverio.R;

public class ActionsFuelHistoryUnsent extends Fragment
{

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState)
    {
        LinearLayout layout;

        // With no container the fragment has nowhere to show a view, so it returns null.
        if (container == null)
        {
            return null;
        }

        layout = (LinearLayout) inflater.inflate(
                R.layout.actionsflatfuelhistoryunsent, container, false);

        return layout;
    }

    /**
     * Get label
     */
    public static String getLabel(Context context)
    {
        return context.getResources()
                .getString(R.string.actions_fuel_history_unsent);
    }

    /**
     * Get tab drawable
     */
    public static Drawable getTabDrawable(Context context)
    {
        return context.getResources().getDrawable(R.drawable.ic_tab_fail);
    }
}
