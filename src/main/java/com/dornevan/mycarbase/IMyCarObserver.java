/*
 * Callback contract telling whether radar is available and showing radar centered on a given
 * location.
 */
package com.dornevan.mycarbase;

import android.content.Context;

import com.dornevan.mycarbase.dal.QuatenusLocationWithUI;

public interface IMyCarObserver {

    boolean hasRadar();

    void showRadarOnCenter(Context context, QuatenusLocationWithUI center);


}
