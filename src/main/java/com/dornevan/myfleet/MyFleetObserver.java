/*
 * Opens the Radar activity centred on a given location and reports that radar is available;
 * building an instance registers it with MyCarBaseObserver, which QuatenusMyFleet does in
 * onCreate.
 */
package com.dornevan.myfleet;

import android.content.Context;
import android.content.Intent;

import com.dornevan.mycarbase.IMyCarObserver;
import com.dornevan.mycarbase.MyCarBaseObserver;
import com.dornevan.mycarbase.dal.QuatenusLocationWithUI;
import com.milaren.professional.ui.Radar;

public class MyFleetObserver implements IMyCarObserver {

    public MyFleetObserver() {
        MyCarBaseObserver.registerInstance(this);
    }

    @Override
    public void showRadarOnCenter(Context context, QuatenusLocationWithUI dataUI) {
        final Intent i = new Intent(context, Radar.class);
        // The centre is stored on Radar before the activity starts, so the new screen can read it
        // when it opens.
        Radar.setCenter(dataUI);
        context.startActivity(i);
    }

    @Override
    public boolean hasRadar() {
        return true;
    }

}
