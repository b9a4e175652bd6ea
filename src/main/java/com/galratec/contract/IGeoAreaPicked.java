/*
 * Callback through which a geo-area picker hands back the chosen summary.
 */
package com.galratec.contract;

import com.galratec.contract.dal.GeoAreaShort;

public interface IGeoAreaPicked {
    void onGeoAreaPicked(GeoAreaShort p_GeoArea);
}
