/*
 * Collects GetDigitalObjectsReturnMediaImage elements into QuatenusDigitalImage objects in the
 * caller's list. The start tag creates the image, and child closing tags set its id as an int plus
 * its upload date, gallery, MIME type, path and thumbnail as strings. The image's own close
 * appends it.
 */
package com.dornevan.xml;

import com.dornevan.dal.QuatenusDigitalImage;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetQuatenusDigitalImageXmlHandler extends QuatenusDefaultHandler {
	QuatenusDigitalImage image = null;
	List<QuatenusDigitalImage> images = null;

	public GetQuatenusDigitalImageXmlHandler(
			List<QuatenusDigitalImage> images, QuatenusEncryptedResult qer) {
		super(qer);
		this.images = images;
	}

	@Override
	public void endMyElement(String namespaceURI, String localName, String qName)
			throws SAXException {

		if (localName.equals("GetDigitalObjectsReturnMediaImage")) {
			this.images.add(image);
		} else if (!valorActual.toString().equals("")) {
			if (localName.equals("DigitalObjectId")) {
				this.image.setDigitalObjectId(this.getCurrentValueAsInt());
			} else if (localName.equals("FileUploadDate")) {
				this.image.setFileUploadDate(this.getCurrentValueAsString());
			} else if (localName.equals("Gallery")) {
				this.image.setGallery(this.getCurrentValueAsString());
			} else if (localName.equals("MimeType")) {
				this.image.setMimeType(this.getCurrentValueAsString());
			} else if (localName.equals("Path")) {
				this.image.setPath(this.getCurrentValueAsString());
			} else if (localName.equals("Thumbnail")) {
				this.image.setThumbnail(this.getCurrentValueAsString());
			}
		}
		// resetea valor
		this.valorActual.delete(0, valorActual.length());
	}

	/**
	 * Reset the cache and values of instance variables after the document
	 * starts.
	 */

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		this.valorActual = new StringBuilder();
		// Emptying the caller's list means each parse returns only the images of the current
		// document.
		this.images.clear();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String,
	 * java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes attributes) throws SAXException {
		// resetea valor
		this.valorActual.delete(0, this.valorActual.length());
		if (localName.equals("GetDigitalObjectsReturnMediaImage")) {
			this.image = new QuatenusDigitalImage();
		}
	}

}
