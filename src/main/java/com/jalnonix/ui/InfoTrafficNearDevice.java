/*
 * Tab content for the near-device traffic tab: it inflates its layout into the given container, or
 * returns null when there is no container, and supplies the tab's label and icon from resources.
 * InfoTraffic uses the label as the key for this tab.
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

public class InfoTrafficNearDevice extends  Fragment
{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        if (container == null)
        {
            // Bail if there is no container
            return null;
        }
        return (LinearLayout) inflater.inflate(R.layout.infotrafficneardevice, container, false);
    }

    public static String getLabel(Context context)
    {
        return context.getResources().getString(R.string.info_traffic_nearmycar);
    }
    
    public static Drawable getTabDrawable(Context context)
    {
       return  context.getResources().getDrawable(R.drawable.ic_tab_device);
    }

}
