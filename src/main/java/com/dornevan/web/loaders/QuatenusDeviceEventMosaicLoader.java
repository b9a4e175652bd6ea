/*
 * Fetches the last event of each given device for a tile size through the PostMosaicEvents SOAP
 * call. As a loader it supplies the endpoint, action and body helper to the secure post base
 * class, and GetMosaicEventXMLHandler fills collection from the reply. The static helpers wrap it:
 * device ids are split into chunks, each chunk gets its own loader, and events without a usable
 * address are filled in by reverse geocoding. History events use the same endpoint and action but
 * are sent directly through QuatenusWSUtils with a history soap helper.
 */
package com.dornevan.web.loaders;

import android.content.Context;
import android.location.Address;

import com.dornevan.dal.MosaicEvent;
import com.dornevan.dal.Size;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.utils.GeoUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.soaphelper.QuatenusPostMosaicHistoryEventsSoapHelper;
import com.dornevan.web.soaphelper.QuatenusPostMosaicLastEventsSoapHelper;
import com.dornevan.xml.GetMosaicEventXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class QuatenusDeviceEventMosaicLoader extends QuatenusWSSecurePostLoader<MosaicEvent> {

	/**
	 * Kept because getSoap receives only the preferences, while the soap helper also needs a
	 * context.
	 */
	private Context ctx;
	private int[] deviceIds;
	private Size tileSize;
	private boolean googleMapUseSatteliteImages;

	public QuatenusDeviceEventMosaicLoader(Context ctx, int[] deviceIds, Size tileSize, boolean googleMapUseSatteliteImages) {
		this.ctx = ctx;
		this.deviceIds = deviceIds;
		this.tileSize = tileSize;
		this.googleMapUseSatteliteImages = googleMapUseSatteliteImages;
	}
	
	@Override
	protected String getSoapAction() {
		// The action is wrapped in double quotes, as a SOAPAction header value is written in SOAP
		// 1.1. The history request passes the same string.
		return "\"urn:ISrvEventsGet/PostMosaicEvents\"";
	}

	@Override
	protected String getUrl(Context ctx, ApplicationPreferences app) {
		return String.format("%s%s", app.getUrl(), "/quatenus10/qdats/SrvEventsGet.svc/soap");			
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser(QuatenusEncryptedResult result) {
		return new GetMosaicEventXMLHandler(collection, result);
	}

	@Override
	protected QuatenusSoapHelper getSoap(ApplicationPreferences app) {
		// Each request body carries the device ids, the tile size, the satellite flag and the time
		// zone from the preferences.
		return new QuatenusPostMosaicLastEventsSoapHelper(ctx, app, deviceIds, tileSize, googleMapUseSatteliteImages, app.getTimeZoneId());
	}
	
	
	public static boolean loadLastEventDetailsFromMosaicWS(Context ctx, ApplicationPreferences app, int deviceId, MosaicEvent evt, String mapLanguageMapsWS, QuatenusWSUtils.onWebServiceResult iWebServiceResult) {
		List<MosaicEvent> evts = new ArrayList<MosaicEvent>();
		// The single device goes straight to the per-chunk loader with a zero tile size and no
		// satellite imagery, since only the event details are kept.
		boolean res = loadLastEventDetailsFromMosaicWSMax50(ctx, app, new int[] { deviceId }, new Size(0, 0), false, evts, mapLanguageMapsWS, iWebServiceResult);
		// We must get just detail data
		if (evts.size()>0) {
			MosaicEvent mosaicEvent = evts.get(0);
			// An address that is null, empty or the literal n/a counts as missing and is looked up
			// from the coordinates. The lookup result is kept only when its first address line is
			// non-empty, and then its locality becomes the city.
			if (mosaicEvent.getLocationAddress()==null || mosaicEvent.getLocationAddress().length() ==0 || mosaicEvent.getLocationAddress().equals("n/a")) {
				final Address addr = GeoUtils.searchLocationByPosition(ctx, mosaicEvent.getLatitude(), mosaicEvent.getLongitude());
				if (addr != null && addr.getAddressLine(0) != null && addr.getAddressLine(0).length() > 0){
					mosaicEvent.setLocationAddress(addr.getAddressLine(0));
					mosaicEvent.setCityAddress(addr.getLocality());
				}
			}
			
			// Only the first event is copied into the caller's evt. When none came back, evt is
			// left as it was and the load result is still returned.
			evt.copy(mosaicEvent);
		}
		return res;
	}
	
	
	/**
	 * Loads the last events for any number of devices, clearing evts first and appending each
	 * chunk's events in chunk order.
	 */
	public static boolean loadLastEventDetailsFromMosaicWS(Context ctx, ApplicationPreferences app, int[] deviceIds, Size tileSize, boolean satteliteMapImage, List<MosaicEvent> evts, String mapLanguageMapsWS, QuatenusWSUtils.onWebServiceResult iWebServiceResult) {
		// Each call is limited to 50 devices, so the ids are loaded in chunks
		int[][] partialIds = ArrayUtils.split(deviceIds, 50);
		evts.clear();
		boolean res = true;
		for (int[] ids : partialIds) {		
			List<MosaicEvent> partialEvts = new ArrayList<MosaicEvent>();
			// Success is ANDed across chunks, so one failed chunk makes the whole call return
			// false. Later chunks are still requested and their events kept.
			res &= loadLastEventDetailsFromMosaicWSMax50(ctx, app, ids, tileSize, satteliteMapImage, partialEvts, mapLanguageMapsWS, iWebServiceResult);
			evts.addAll(partialEvts);
		}
		return res; 
	}	
	
	private static boolean loadLastEventDetailsFromMosaicWSMax50(Context ctx, ApplicationPreferences app, int[] deviceIds, Size tileSize, boolean satteliteMapImage, List<MosaicEvent> evts, String mapLanguageMapsWS, QuatenusWSUtils.onWebServiceResult iWebServiceResult) {
		evts.clear();
		// A new loader is built per chunk, since the device ids, tile size and satellite flag are
		// fixed at construction.
		QuatenusWSSecureLoader<MosaicEvent> loader = new QuatenusDeviceEventMosaicLoader(ctx, deviceIds, tileSize, satteliteMapImage);
		long res = loader.load(ctx, app, evts, iWebServiceResult);			
		// Only a positive result from load counts as success.
		return res>0;
	}
	
	public static boolean loadHistoryEventsDetailsFromMosaic(Context ctx, ApplicationPreferences app, int[] deviceIds, Size tileSize, boolean deltasOnly, boolean useCentralSendingAddr, boolean satteliteMapImage, List<MosaicEvent> evts, 
																String mapLanguageMapsWS, String mapLanguageGoogle, String mapLanguageYandex, QuatenusWSUtils.onWebServiceResult iWebServiceResult) {
		evts.clear();
		try {
		        final String url = String.format("%s%s", app.getUrl(), "/quatenus10/qdats/SrvEventsGet.svc/soap");
		        final QuatenusWSUtils wsUtils = new QuatenusWSUtils();
		        final QuatenusPostMosaicHistoryEventsSoapHelper helper = new QuatenusPostMosaicHistoryEventsSoapHelper(ctx, app, deviceIds, tileSize, deltasOnly, useCentralSendingAddr, mapLanguageMapsWS, mapLanguageGoogle, mapLanguageYandex, satteliteMapImage);
		        // Sent directly rather than through a loader, so this request does not pass
		        // through getSoap.
		        final String xml = wsUtils.executeSoapRequest(ctx, app, url, "\"urn:ISrvEventsGet/PostMosaicEvents\"", helper, false, iWebServiceResult);

		        // A null reply is not treated as an error: the method still returns true with evts
		        // empty.
		        if (xml != null) {
		            final List<MosaicEvent> result = new ArrayList<MosaicEvent>();

                    // Parse the response
                    result.clear();
                    QuatenusWSUtils.parseXML(xml, new GetMosaicEventXMLHandler(result, new QuatenusEncryptedResult()));

                    // Add address to the events
				    if (result.size()>0) {
                        for (MosaicEvent evt : result) {
                            // Applies the same missing-address rule and reverse geocoding as the
                            // single-device path to each parsed event.
                            if (evt.getLocationAddress()==null || evt.getLocationAddress().length() ==0 || evt.getLocationAddress().equals("n/a")) {
                                final Address addr = GeoUtils.searchLocationByPosition(ctx, evt.getLatitude(), evt.getLongitude());
                                if (addr != null && addr.getAddressLine(0) != null && addr.getAddressLine(0).length() > 0){
                                    evt.setLocationAddress(addr.getAddressLine(0));
                                    evt.setCityAddress(addr.getLocality());
                                }
                            }
                        }
                        // Events are added only after parsing and address filling, so a parse
                        // failure leaves evts empty.
                        evts.addAll(result);
                    }
                }
                return true;
		} catch (IOException|SAXException|ParserConfigurationException e) {
			// Network and parse failures are logged and reported as false. Other exceptions
			// propagate.
			LogUtils.printException(e);		
	 	}
		return false;
	}
	
}
