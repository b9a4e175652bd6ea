/*
 * Wraps one traffic record as a radar entry whose information is shown by passing the record to
 * the owner, if there is one. Going to the entry is switched off: gotoLocation does nothing and
 * isGotoEnabled reports false.
 */
package com.milaren.professional.maps;

import com.dornevan.mycarbase.dal.QuatenusTraffic;
import com.milaren.professional.ui.QuatenusRadarOwner;

public class QuatenusRadarInfoQuatenusTraffic implements QuatenusRadarInfo {

    private QuatenusTraffic quatenusTraffic = null;
    private QuatenusRadarOwner owner;

    public QuatenusRadarInfoQuatenusTraffic(QuatenusTraffic quatenusTraffic, QuatenusRadarOwner owner) {
        this.quatenusTraffic = quatenusTraffic;
        this.owner = owner;
    }

    @Override
    public void showInformation() {
        if (owner!=null) {
            owner.showInformation(this.quatenusTraffic);
        }
    }

    @Override
    public void gotoLocation() {
        // Not used.
    }

    @Override
    public String getMarkerTitle() {
        // The title is built from coordinates, as in QuatenusRadarInfoQuatenusTraffic#lat#lon, so
        // two records at the same point get the same title.
        return QuatenusRadarInfoQuatenusTraffic.class.getSimpleName() +
                "#" +
                quatenusTraffic.getLatitude() +
                "#" +
                quatenusTraffic.getLongitude();
    }

    @Override
    public boolean isGotoEnabled() {
        return false;
    }
}
