/*
 * Reads a SAX stream of string elements, each holding one base file path for images, into a list
 * of QuatenusGtiImagesFilePath the caller supplies. startElement creates a holder at each string
 * tag, and endMyElement stores the trimmed text in it and appends it.
 */
package com.dornevan.xml;

import android.util.Log;

import com.dornevan.dal.QuatenusGtiImagesFilePath;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetQuatenusGtiImagesFilePathXmlHandler extends QuatenusDefaultHandler
{
	QuatenusGtiImagesFilePath filePath=null;
	List<QuatenusGtiImagesFilePath> filePaths=null;
	
	public GetQuatenusGtiImagesFilePathXmlHandler(List<QuatenusGtiImagesFilePath> filePaths, QuatenusEncryptedResult encryptedResult) {
		super(encryptedResult);
		this.filePaths=filePaths;
	}

	@Override
	public void endMyElement(String namespaceURI, String localName, String qualifiedName) throws SAXException {
		try {
			// Both tests must pass, so an empty string element creates a holder that is never
			// added.
			if (!valorActual.toString().equals("") && localName.equals("string")){
					filePath.setBaseFilePathForImages(valorActual.toString().trim());
					filePaths.add(filePath);
				}
			} catch (Exception e) {
				// Exceptions raised while filling or adding are logged at info level and not
				// rethrown, and parsing goes on with the next element.
				Log.i("Quatenus Error", e.toString());
			}
		// Cleared after every end tag, whether or not a path was stored.
		valorActual.delete(0, valorActual.length());
	}

	@Override
	public void startDocument() throws SAXException	{
		super.startDocument();
		valorActual = new StringBuilder();
		filePaths.clear();
	}
	
	@Override
	public void startElement(String namespaceURI, String localName, String qualifiedName, Attributes attributes) throws SAXException	{

		valorActual.delete(0, valorActual.length());
		
		if (localName.equals("string"))
			filePath=new QuatenusGtiImagesFilePath();
	}

}
