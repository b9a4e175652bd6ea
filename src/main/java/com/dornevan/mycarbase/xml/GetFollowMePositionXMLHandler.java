/*
 * Parses GetFollowMePositionResult elements into the caller's list; each element holds a
 * RefreshRate and nested FollowMePosition locations. startElement opens a result object or a
 * location object. endMyElement writes text into whichever object is current, attaches a closed
 * location to its result, and adds a closed result to the list. The nesting order matters, because
 * a location can only be added while its enclosing result is open.
 */
package com.dornevan.mycarbase.xml;

import com.dornevan.mycarbase.web.dal.GetFollowMePositionResult;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * SAX handler that parses "GetFollowMePositionResult" elements, with their
 * "FollowMePosition" locations, into {@link GetFollowMePositionResult}
 * objects.
 */
public class GetFollowMePositionXMLHandler extends QuatenusDefaultHandler {

    /** Contains parsed XML elements objects. */
    private final List<GetFollowMePositionResult> mFollowMePositionResultList;

    /** Current parsed objects. */
    private GetFollowMePositionResult mFollowMePositionResult;
    private GetFollowMePositionResult.Location mFollowMeLocation;

    /**
     * Creates a new {@link GetFollowMePositionXMLHandler} instance.
     * 
     * @param followMePositionResultList
     *            A {@link List} where parsed XML elements are stored.
     * @param encryptedResult
     *            A {@link QuatenusEncryptedResult} where unencrypted data are
     *            stored.
     */
    public GetFollowMePositionXMLHandler(List<GetFollowMePositionResult> followMePositionResultList,
            QuatenusEncryptedResult encryptedResult) {
        super(encryptedResult);
        this.mFollowMePositionResultList = followMePositionResultList;
    }

    @Override
    public void endMyElement(String uri, String localName, String name) throws SAXException {
        if (localName.equals("FollowMePosition")) {
            mFollowMePositionResult.addLocation(mFollowMeLocation);
            // Nulling the reference ends the location's scope, so a Latitude or Longitude outside
            // a later FollowMePosition finds no object to write to.
            mFollowMeLocation = null;
        } else if (localName.equals("GetFollowMePositionResult")) {
            mFollowMePositionResultList.add(mFollowMePositionResult);
            mFollowMePositionResult = null;
        } else if (!valorActual.toString().equals("")) {
            // For example, a result with RefreshRate 30 and one FollowMePosition holding Latitude
            // 38.7 and Longitude -9.1 yields one list entry with refresh rate 30 and one location.
            // Its coordinates are kept as strings.
            if (localName.equals("RefreshRate"))
                mFollowMePositionResult.setRefreshRate(this.getCurrentValueAsInt());
            else if (localName.equals("Latitude"))
                mFollowMeLocation.setLatitude(this.getCurrentValueAsString());
            else if (localName.equals("Longitude"))
                mFollowMeLocation.setLongitude(this.getCurrentValueAsString());
        }
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        valorActual = new StringBuilder();
        // The caller's list is emptied, so it holds only this document's results.
        this.mFollowMePositionResultList.clear();
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
        valorActual.delete(0, valorActual.length());
        if (localName.equals("GetFollowMePositionResult"))
            mFollowMePositionResult = new GetFollowMePositionResult();
        else if (localName.equals("FollowMePosition"))
            mFollowMeLocation = new GetFollowMePositionResult.Location();
    }
}
