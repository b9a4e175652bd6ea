/*
 * SAX handler that builds one QuatenusMyCamera per CameraInRange element and appends it to a list
 * owned by the caller. startElement empties the text buffer valorActual and starts a new camera
 * whenever a CameraInRange opens. endMyElement then matches each closing child tag by name and
 * converts its trimmed text into the matching field. Closing CameraInRange adds the finished
 * camera to the list. startDocument clears that list, so after a parse it holds only that
 * document's cameras.
 */
package com.mineren.xml;

import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.mineren.dal.QuatenusMyCamera;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetCameraInRangeXMLHandler extends QuatenusDefaultHandler {

    /**
     * Camera being filled; it is null until the first CameraInRange opens, so field tags are
     * expected only inside one.
     */
    QuatenusMyCamera quatenusMyCamera = null;
    /**
     * The caller's list, filled in place rather than copied.
     */
    List<QuatenusMyCamera> cameras = null;

    public GetCameraInRangeXMLHandler(List<QuatenusMyCamera> cameras, QuatenusEncryptedResult result) {
        super(result);
        this.cameras = cameras;
    }

    @Override
    public void endMyElement(String localName, String nombre, String qName) throws SAXException {
        // This check comes before the text-length check, so a camera is appended even when the
        // closing tag carries no text.
        if (nombre.equals("CameraInRange")) {
            cameras.add(quatenusMyCamera);
        } else if (valorActual.length() > 0) {
            if (nombre.equals("AuthorizationLogin")) {
                quatenusMyCamera.setAuthorizationLogin(valorActual.toString().trim());
            } else if (nombre.equals("AuthorizationPassword")) {
                quatenusMyCamera.setAuthorizationPassword(valorActual.toString().trim());
            } else if (nombre.equals("CameraDataType")) {
                // A numeric code is stored as the char with that code, not as a digit: text '2'
                // becomes (char) 2, not '2'.
                quatenusMyCamera.setCameraDataType((char) Integer.parseInt(valorActual.toString().trim()));
            } else if (nombre.equals("CameraId")) {
                // Integer.parseInt throws NumberFormatException on non-integer text, and that
                // exception propagates out of this callback.
                quatenusMyCamera.setCameraId(Integer.parseInt(valorActual.toString().trim()));
            } else if (nombre.equals("CameraProvider")) {
                quatenusMyCamera.setCameraProvider(valorActual.toString().trim());
            } else if (nombre.equals("CameraType")) {
                quatenusMyCamera.setCameraType((char) Integer.parseInt(valorActual.toString().trim()));
            } else if (nombre.equals("CameraUrl")) {
                quatenusMyCamera.setCameraUrl(valorActual.toString().trim());
            } else if (nombre.equals("CameraUrlPort")) {
                quatenusMyCamera.setCameraUrlPort(Integer.parseInt(valorActual.toString().trim()));
            } else if (nombre.equals("Code")) {
                quatenusMyCamera.setCode(valorActual.toString().trim());
            } else if (nombre.equals("CompanyId")) {
                quatenusMyCamera.setCompanyId(Integer.parseInt(valorActual.toString().trim()));
            } else if (nombre.equals("CountryId")) {
                quatenusMyCamera.setCountryId(Integer.parseInt(valorActual.toString().trim()));
            } else if (nombre.equals("CountryName")) {
                quatenusMyCamera.setCountryName(valorActual.toString().trim());
            } else if (nombre.equals("Distance")) {
                // Distance is kept as written, with no unit conversion; its unit arrives
                // separately in RangeUnits as text.
                quatenusMyCamera.setDistance(Float.valueOf(valorActual.toString().trim()));
            } else if (nombre.equals("IsEnabled")) {
                // Only the exact text 'true' after trimming gives true; 'True' or '1' give false.
                quatenusMyCamera.setEnabled(valorActual.toString().trim().equals("true"));
            } else if (nombre.equals("Iso3166Alpha2Code")) {
                quatenusMyCamera.setIso3166Alpha2Code(valorActual.toString().trim());
            } else if (nombre.equals("Iso3166Alpha3Code")) {
                quatenusMyCamera.setIso3166Alpha3Code(valorActual.toString().trim());
            } else if (nombre.equals("Latitude")) {
                // Degrees are stored as integer millionths. Text '38.7223' gives about 38722300,
                // possibly off by a unit or two because the text is parsed as a float. The int
                // cast truncates toward zero, also for negative values.
                quatenusMyCamera.setLatitude((int) (Float.valueOf(valorActual.toString().trim()) * 1E06));
            } else if (nombre.equals("Longitude")) {
                quatenusMyCamera.setLongitude((int) (Float.valueOf(valorActual.toString().trim()) * 1E06));
            } else if (nombre.equals("Name")) {
                quatenusMyCamera.setName(valorActual.toString().trim());
            } else if (nombre.equals("RangeUnits")) {
                quatenusMyCamera.setRangeUnits(valorActual.toString().trim());
            } else if (nombre.equals("ContainerCode")) {
                quatenusMyCamera.setContainerCode(valorActual.toString().trim());
            } else if (nombre.equals("ContainerDescription")) {
                quatenusMyCamera.setContainerDescription(valorActual.toString().trim());
            } else if (nombre.equals("ContainerId")) {
                quatenusMyCamera.setContainerId(Integer.parseInt(valorActual.toString().trim()));
            } else if (nombre.equals("CameraUrlThumbnail")) {
                quatenusMyCamera.setCameraUrlThumbnail(valorActual.toString().trim());
            } else if (nombre.equals("CameraUrlThumbnailPort")) {
                quatenusMyCamera.setCameraUrlThumbnailPort(Integer.parseInt(valorActual.toString().trim()));
            } else if (nombre.equals("ThumbnailResolutionWidth")) {
                quatenusMyCamera.setThumbnailResolutionWidth(Integer.parseInt(valorActual.toString().trim()));
            } else if (nombre.equals("ThumbnailResolutionHeight")) {
                quatenusMyCamera.setThumbnailResolutionHeight(Integer.parseInt(valorActual.toString().trim()));
            } else if (nombre.equals("ThumbnailDataType")) {
                quatenusMyCamera.setThumbnailDataType((char) Integer.parseInt(valorActual.toString().trim()));
            } else if (nombre.equals("PanTiltZoomSupport")) {
                quatenusMyCamera.setPanTiltZoomSupport(valorActual.toString().trim().equals("true"));
            } else if (nombre.equals("VideoPath")) {
                quatenusMyCamera.setVideoPath(valorActual.toString().trim());
            } else if (nombre.equals("VideoFormat")) {
                quatenusMyCamera.setVideoFormat(valorActual.toString().trim());
            } else if (nombre.equals("CameraUrlAndroid")) {
                quatenusMyCamera.setCameraUrlAndroid(valorActual.toString().trim());
            } else if (nombre.equals("CameraUrlAndroidPort")) {
                quatenusMyCamera.setCameraUrlAndroidPort(Integer.parseInt(valorActual.toString().trim()));
            } else if (nombre.equals("CameraUrliOSPort")) {
                // The iOS tags are matched with the spelling 'CameraUrliOS' and
                // 'CameraUrliOSPort'.
                quatenusMyCamera.setCameraUrlIosPort(Integer.parseInt(valorActual.toString().trim()));
            } else if (nombre.equals("CameraUrliOS")) {
                quatenusMyCamera.setCameraUrlIos(valorActual.toString().trim());
            } else if (nombre.equals("GeoRegionId")) {
                quatenusMyCamera.setGeoRegionId(Integer.parseInt(valorActual.toString().trim()));
            } else if (nombre.equals("GeoRegionCode")) {
                quatenusMyCamera.setGeoRegionCode(valorActual.toString().trim());
            } else if (nombre.equals("GeoRegionName")) {
                quatenusMyCamera.setGeoRegionName(valorActual.toString().trim());
            } else if (nombre.equals("Origin")) {
                quatenusMyCamera.setOrigin((char) Integer.parseInt(valorActual.toString().trim()));
            } else if (nombre.equals("ParentContainerId")) {
                quatenusMyCamera.setParentContainerId(Integer.parseInt(valorActual.toString().trim()));
            } else if (nombre.equals("ParentContainerCode")) {
                quatenusMyCamera.setParentContainerCode(valorActual.toString().trim());
            } else if (nombre.equals("ParentContainerDescription")) {
                quatenusMyCamera.setParentContainerDescription(valorActual.toString().trim());
            } else if (nombre.equals("ResolutionWidth")) {
                quatenusMyCamera.setResolutionWidth(Integer.parseInt(valorActual.toString().trim()));
            } else if (nombre.equals("ResolutionHeight")) {
                quatenusMyCamera.setResolutionHeight(Integer.parseInt(valorActual.toString().trim()));
            }

        }
        // Cleared after every closing tag, so text from one element never carries into the next
        // field.
        valorActual.delete(0, valorActual.length());
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        // A fresh buffer per document, and the list is cleared so results from an earlier parse
        // into the same list do not remain.
        valorActual = new StringBuilder();
        cameras.clear();
    }

    @Override
    public void startElement(String nameSpace, String localName, String qName, Attributes attributes) throws SAXException {
        // Drops text gathered before this element opened, such as whitespace between tags, so only
        // the element's own content is converted.
        valorActual.delete(0, valorActual.length());
        if (localName.equals("CameraInRange")) {
            // A new object per CameraInRange; the previous one was already added to the list when
            // its closing tag was seen.
            quatenusMyCamera = new QuatenusMyCamera();
        }
    }
}
