/*
 * SAX handler that turns Device elements into QuatenusDeviceBasic objects and appends them to a
 * list owned by the caller. startElement clears the text buffer and creates a fresh device at each
 * Device tag; endMyElement copies trimmed text from the child elements into that device and adds
 * it to the list when Device closes.
 */
package com.dornevan.mycarbase.xml;

import com.dornevan.dal.QuatenusDeviceBasic;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetBasicDevicesXMLHandler extends QuatenusDefaultHandler {

	QuatenusDeviceBasic dev = null;
	List<QuatenusDeviceBasic> devices = null;
	
	public GetBasicDevicesXMLHandler(List<QuatenusDeviceBasic> devices, QuatenusEncryptedResult result) {
		super(result);
		this.devices = devices;
		
	}

	@Override
	public void endMyElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equals("Device")){
			devices.add(dev);
		} else {				
		
			// Children with empty text are ignored, so they leave the field unset.
			if (valorActual.length() > 0) {	
				
				if (localName.equals("DeviceId")){
					
					dev.setDeviceId (Integer.parseInt(valorActual.toString().trim()));
					
				} else if (localName.equals("Code")){
					
					// Code is prepended and DeviceDescription appended, so Code "A12" and
					// description "Van" give "A12 - Van" whichever element comes first.
					if (dev.getDeviceDescription() == null)
						dev.setDeviceDescription(valorActual.toString().trim());
					else 
						dev.setDeviceDescription(valorActual.toString().trim() + " - " + dev.getDeviceDescription());
					
				} else if (localName.equals("DeviceDescription")) {
					
					if (dev.getDeviceDescription() == null)
						dev.setDeviceDescription(valorActual.toString().trim());
					else 
						dev.setDeviceDescription(dev.getDeviceDescription() + " - " + valorActual.toString().trim());
				} 
			}	
		}

		valorActual.delete (0, valorActual.length());	
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		
		this.valorActual = new StringBuilder();
		// Clearing the caller's list here means each parse replaces earlier results instead of
		// adding to them.
		this.devices.clear();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		this.valorActual.delete(0, this.valorActual.length());
		
		if (localName.equals("Device")){
			dev = new QuatenusDeviceBasic();
		}
	}
	
}
