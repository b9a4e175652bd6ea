/*
 * SAX handler that collects route points from KML into a caller-supplied list. A LineString start
 * tag opens a new temporary list. The text of a coordinates element inside it is split into
 * space-separated "lng,lat" tuples, following KML order. Closing the LineString appends that
 * temporary list, so several LineStrings are concatenated in document order. valorActual is
 * emptied at every start and end tag, so it holds only the text of the element being closed.
 */
package com.milaren.xml;

import com.google.android.gms.maps.model.LatLng;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetGoogleRouteXMLHandler extends QuatenusDefaultHandler {

    //region Properties

    List<LatLng> routePoints = null;
    /**
     * Null until the first LineString starts; coordinates outside a LineString are skipped by the
     * isInLineString check, so this is never reached as null there.
     */
    List<LatLng> tempPoints = null;
    boolean isInLineString = false;

    //endregion

    //region Constructor

    public GetGoogleRouteXMLHandler(List<LatLng> points, QuatenusEncryptedResult encryptedResult) {
        super(encryptedResult);
        routePoints = points;
    }

    //endregion

    //region Public Methods

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        valorActual = new StringBuilder();
        // The caller's list is emptied at document start, so it only ever holds points from this
        // parse.
        routePoints.clear();//Clear the list, our object filler
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
        valorActual.delete(0, valorActual.length());

        if (localName.equals("LineString")) {
            isInLineString = true;
            tempPoints = new ArrayList<LatLng>();
        }
    }

    @Override
    public void endMyElement(String uri, String localName, String name) throws SAXException {

        if (localName.equals("LineString")) {
            // Points are added only when the LineString closes, not as each coordinates element is
            // read.
            routePoints.addAll(tempPoints);
            isInLineString = false;
        }
        else if (!valorActual.toString().equals("")) {

            if (localName.equals("coordinates") && isInLineString) {
                // Parse every comma separated values
                String[] coorList = valorActual.toString().split(" ");
                for(String str : coorList) {
                    String[] latLong = str.toString().split(",");
                    LatLng latLng = new LatLng(
                            Double.parseDouble(latLong[1]),
                            Double.parseDouble(latLong[0])
                    );
                    tempPoints.add(latLng);
                }
            }
        }

        // Cleared after every element so text from one tag does not leak into the next.
        valorActual.delete(0, valorActual.length());
    }

    //endregion
}
